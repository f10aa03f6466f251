/*
 * Shows a live list read from the Firestore document NewPlayList/list. A snapshot listener added
 * in onCreate maps each fresh snapshot through toPlayList and hands the result to showPlayList,
 * which replaces the vertical list's adapter. Each row holds a horizontal list of numbered link
 * buttons that pass their URL to MainActivity.openChannelUrl. onDestroy removes the listener.
 */
package com.quavera.futbol;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.ListenerRegistration;
import com.quavera.futbol.databinding.TitleItemBinding;
import com.quavera.futbol.databinding.TvCardviewLayoutBinding;
import com.quavera.futbol.models.NewPlayList;
import com.quavera.futbol.models.NewPlayListItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Today's matches, from the NewPlayList/list document: its title on top, then one row per match (title,
 * status and a button per stream link); a link opens like a channel does (MainActivity.openChannelUrl).
 */
public class NewPlayListActivity extends AppCompatActivity {

    private TvCardviewLayoutBinding binding;

    FirebaseFirestore db = FirebaseFirestore.getInstance();

    /**
     * Kept so that onDestroy can stop the updates; otherwise snapshots could still reach
     * showPlayList after the activity is gone.
     */
    private ListenerRegistration listRegistration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = TvCardviewLayoutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.rvTvVertical.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        // The listener runs once with the current document and again on every change. A missing
        // document, or an error (null snapshot), leaves the list already on screen unchanged.
        listRegistration = db.collection("NewPlayList").document("list").addSnapshotListener((documentSnapshot, e) -> {
            if (documentSnapshot != null && documentSnapshot.exists()) {
                showPlayList(toPlayList(documentSnapshot.getData()));
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (listRegistration != null) {
            listRegistration.remove();
        }
        super.onDestroy();
    }

    @SuppressWarnings("unchecked")
    private static NewPlayList toPlayList(Map<String, Object> data) {
        NewPlayList playList = new NewPlayList();
        playList.setTitle((String) data.get("title"));
        ArrayList<NewPlayListItem> items = new ArrayList<>();
        List<Map<String, Object>> rows = (List<Map<String, Object>>) data.get("playListItems");
        if (rows != null) {
            for (Map<String, Object> row : rows) {
                NewPlayListItem item = new NewPlayListItem();
                item.setTitle((String) row.get("title"));
                item.setStatus((String) row.get("status"));
                // urlList is copied into a new ArrayList, so each item owns its own list. A
                // missing urlList becomes empty, and that row then shows no buttons.
                item.setUrlList(row.get("urlList") == null ? new ArrayList<>() : new ArrayList<>((List<String>) row.get("urlList")));
                items.add(item);
            }
        }
        playList.setPlayListItems(items);
        return playList;
    }

    private void showPlayList(NewPlayList playList) {
        binding.txtTv.setText(playList.getTitle());
        // Each snapshot gets a new adapter, so every row is rebuilt rather than compared with the
        // old ones.
        binding.rvTvVertical.setAdapter(new ItemAdapter(playList.getPlayListItems()));
    }

    private static class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.Holder> {
        private final List<NewPlayListItem> items;

        ItemAdapter(List<NewPlayListItem> items) {
            this.items = items;
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            TitleItemBinding row = TitleItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            // The layout manager is set once per created row; binding only swaps the adapter.
            row.rvUrl.setLayoutManager(new LinearLayoutManager(parent.getContext(), RecyclerView.HORIZONTAL, false));
            return new Holder(row);
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            NewPlayListItem item = items.get(position);
            holder.row.txtTitle.setText(item.getTitle());
            holder.row.txtStatus.setText(item.getStatus());
            // A new UrlAdapter is made on each bind because a recycled row may now show another
            // match's links.
            holder.row.rvUrl.setAdapter(new UrlAdapter(item.getUrlList()));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        static class Holder extends RecyclerView.ViewHolder {
            final TitleItemBinding row;

            Holder(TitleItemBinding row) {
                super(row.getRoot());
                this.row = row;
            }
        }
    }

    /** One button per stream link of a match, labelled by its number. */
    private static class UrlAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<String> urls;

        UrlAdapter(List<String> urls) {
            this.urls = urls;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The cast requires url_button's root view to be a TextView.
            TextView button = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.url_button, parent, false);
            return new RecyclerView.ViewHolder(button) { };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            TextView button = (TextView) holder.itemView;
            String url = urls.get(position);
            // Labels count from 1: position 0 is formatted into stream_link as 1, position 2 as 3.
            button.setText(button.getContext().getString(R.string.stream_link, position + 1));
            // url is captured at bind time, so a recycled button opens the link it currently
            // shows.
            button.setOnClickListener(v -> MainActivity.openChannelUrl(v.getContext(), url));
        }

        @Override
        public int getItemCount() {
            return urls.size();
        }
    }
}
