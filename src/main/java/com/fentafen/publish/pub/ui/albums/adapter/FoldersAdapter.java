/*
 * Shows a list of photo folders, each row holding the folder's name and a cover image loaded
 * through ImageDisplayProxy with a placeholder drawable. The list starts empty and is replaced
 * wholesale by setFolders, which redraws every row. A tap on a row passes that row's folder to the
 * listener set by setOnFolderItemClickListener, and taps are ignored while no listener is set.
 */
package com.fentafen.publish.pub.ui.albums.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fentafen.img.ImageDisplayProxy;
import com.fentafen.publish.R;
import com.fentafen.publish.pub.data.albums.Folder;

import java.util.ArrayList;
import java.util.List;

public class FoldersAdapter extends RecyclerView.Adapter<FoldersAdapter.ViewHolder> {

  private Context mContext;
  /**
   * Owned by the adapter: setFolders copies the entries in, so later changes to the caller's list
   * do not show until setFolders runs again.
   */
  private List<Folder> mFolderList;
  private OnFolderItemClickListener mOnFolderItemClickListener;

  public FoldersAdapter(Context ctx) {
    mContext = ctx;
    mFolderList = new ArrayList<>();
  }

  @Override
  public int getItemCount() {
    return mFolderList.size();
  }

  @Override
  public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
    viewHolder.mFolderName.setText(mFolderList.get(position).getName());

    // Every folder must have a cover, since getCover().getPath() is read with no null check.
    ImageDisplayProxy.getInstance().loadImage(mContext, viewHolder.mCover,mFolderList.get(position).getCover().getPath(), R.drawable.albums_item_placeholder_color_dmodel);

    // A new listener is set on each bind, replacing the one left from the row's previous position
    // when the row is recycled.
    viewHolder.mRoot.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The listener field is read at click time, so a listener set after binding still receives
        // taps.
        if (mOnFolderItemClickListener != null) {
          mOnFolderItemClickListener.onFolderItemClick(mFolderList.get(position));
        }
      }
    });

  }

  @NonNull
  @Override
  public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
    View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_folder_list_item,viewGroup,false);
    return new ViewHolder(view);
  }

  public void setFolders(List<Folder> folders) {
    mFolderList.clear();
    mFolderList.addAll(folders);
    notifyDataSetChanged();
  }

  public void setOnFolderItemClickListener(OnFolderItemClickListener listener) {
    mOnFolderItemClickListener = listener;
  }

  public interface OnFolderItemClickListener{
    void onFolderItemClick(Folder folder);
  }


  /**
   * Holds the row's views, looked up once per inflated layout, so binding does not search the view
   * tree again.
   */
  static class ViewHolder extends RecyclerView.ViewHolder {

    private View mRoot;
    private ImageView mCover;
    private TextView mFolderName;

    public ViewHolder(@NonNull View itemView) {
      super(itemView);
      mRoot = itemView;
      mCover = itemView.findViewById(R.id.iv_cover);
      mFolderName = itemView.findViewById(R.id.tv_folder_name);
    }
  }



}
