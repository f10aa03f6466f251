/*
 * Binds a list of Draft records to RecyclerView rows, each showing a thumbnail, a title and a
 * delete button. The listener given to setOnItemListener is copied into the public
 * onItemClickListener field each time a view holder is created. Row clicks and delete clicks both
 * read that field, so the listener should be set before the list first creates its holders.
 */
package com.fentafen.publish.draft;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fentafen.commonbusiness.image.ImageDisplayOption;
import com.fentafen.img.ImageDisplayProxy;
import com.fentafen.publish.R;
import com.fentafen.videoedit.ui.drafts.data.Draft;

import java.util.List;

public class DraftBoxAdapter extends RecyclerView.Adapter<DraftBoxAdapter.CarViewHolder> {

    private Context mContext;
    private List<Draft> mItemlist;
    private OnDraftItemClickListener mOnItemClickListener;
    public OnDraftItemClickListener onItemClickListener;
    private String defaultTitle;

    public DraftBoxAdapter(Context context, List<Draft> list) {
        mContext = context;
        mItemlist = list;
        defaultTitle = context.getString(R.string.draft_text);
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty instead of failing.
        return mItemlist == null ? 0 : mItemlist.size();
    }


    @Override
    public void onBindViewHolder(CarViewHolder holder, final int position) {
        Draft item = mItemlist.get(position);
        String iconUri = Uri.parse("file://" + item.thumbnailPath).toString();
        ImageDisplayProxy.getInstance().loadImage(mContext, holder.imageView, iconUri, ImageDisplayOption.getDefaultOptionForFrameVideo());
        // A draft whose title is null or empty shows the draft_text string instead.
        holder.textView.setText(TextUtils.isEmpty(item.title) ? defaultTitle : item.title);
        // The delete handler looks up the draft by the position captured at bind time, while a row
        // click uses getLayoutPosition at the moment of the click.
        holder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.deleteDraft(mItemlist.get(position));
                }
            }
        });
    }

    @Override
    public CarViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.draft_layout_item, parent, false);
        CarViewHolder holder = new CarViewHolder(view, mOnItemClickListener);
        return holder;
    }

    public void setOnItemListener(OnDraftItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public class CarViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView imageView;
        TextView textView;
        Button button;

        /**
         * Writes the listener onto the outer adapter rather than the holder, so the value from the
         * most recently created holder is used by every row.
         */
        public CarViewHolder(View itemView, OnDraftItemClickListener listener) {
            super(itemView);
            onItemClickListener = listener;
            imageView = (ImageView) itemView.findViewById(R.id.iv_draft_icon);
            textView = (TextView) itemView.findViewById(R.id.tv_draft_title);
            button = (Button) itemView.findViewById(R.id.btn_draft_delete);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (onItemClickListener != null) {
                onItemClickListener.setOnItemClickListener(view, getLayoutPosition());
            }
        }
    }

    public interface OnDraftItemClickListener {
        void setOnItemClickListener(View view, int position);

        void deleteDraft(Draft draft);
    }
}
