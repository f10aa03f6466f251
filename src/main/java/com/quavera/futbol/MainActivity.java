/*
 * Shows the channel grid, share buttons and server-driven alerts. readChannelList listens to the
 * fix_channel/channel document, stores it as the single ChannelList entry, builds a two-by-three
 * placeholder grid in prepareData and attaches a VerticalAdapter in initListView. Each vertical
 * row hosts a HorizontalAdapter over the same shared channelList; it picks each cell's logo and
 * active marker from its row index and position and, on tap, passes the matching address to
 * openChannelUrl, which picks a player screen. The listener is added in onCreate and onResume and
 * removed in onPause, and the first launch redirects to FirstLaunchActivity instead of running the
 * alert checks.
 */
package com.quavera.futbol;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.messaging.FirebaseMessaging;
import com.quavera.futbol.widget.CustomAlert;
import com.startapp.sdk.adsbase.StartAppAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class MainActivity extends AppCompatActivity {

    @BindView(R.id.rv_tv_vertical)
    RecyclerView rv_tv_vertical;

    @BindView(R.id.play_store)
    ImageView play_store;

    @BindView(R.id.img_facebook)
    ImageView img_facebook;

    @BindView(R.id.img_instagram)
    ImageView img_instagram;

    @BindView(R.id.img_twitter)
    ImageView img_twitter;

    @BindView(R.id.img_whatsapp)
    ImageView img_whatsapp;


    /**
     * Two rows of three placeholder strings from prepareData. Only the sizes matter, since they
     * set how many rows and cells exist; the cells never show the strings.
     */
    List<List<String>> mDataList;
    private FirebaseDatabase database;
    private DatabaseReference mRef;

    /**
     * Shared by reference with every adapter. readChannelList clears and refills this same list
     * object, so adapters already holding it see the new entry.
     */
    private List<ChannelList> channelList = new ArrayList<>();

    /**
     * Registration of the channel document listener; it is null while none is active, for example
     * after onPause removes it.
     */
    private ListenerRegistration mChanListener;

    FirebaseFirestore db = FirebaseFirestore.getInstance();

    /**
     * Adapter for one row of three channel cells. Row 0 maps positions 0, 1 and 2 to telefe,
     * telemundo and tn; any other row index maps them to azteca, cn and encuentro. The cell count
     * comes from the row's placeholder list, so a position outside 0 to 2 gets no logo.
     */
    private static class HorizontalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<String> mDataList;
        private Context context;

        /**
         * Stays -1 until VerticalAdapter calls setRowIndex; -1, like any value other than 0,
         * selects the second row's channels.
         */
        private int mRowIndex = -1;
        private List<ChannelList> chList;

        private int[] mColors = {
                Color.RED,
                Color.BLUE,
                Color.GREEN,
                Color.MAGENTA,
                Color.DKGRAY
        };

        public HorizontalAdapter(List<ChannelList> chList) {
            this.chList = chList;
        }

        /**
         * A single listener is shared by every cell of this adapter. It looks up the address at
         * tap time from the current chList entry rather than from anything stored at bind time.
         */
        private View.OnClickListener mItemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is the position written in onBindViewHolder, so a recycled view reports
                // the cell it was last bound to.
                int position = (int) v.getTag();
                // Stays empty when the entry is null or the position is outside 0 to 2. openChannelUrl
                // then sends "" to VideoViewActivity2, since it holds neither "src=" nor "iframe"
                // and ends in neither html nor php.
                String url = "";

                // Precondition: chList holds at least one entry, because get(0) on an empty list
                // throws rather than returning null.
                ChannelList chan = chList.get(0);

                if (chan != null) {

                    /* FIRST ROW CHANNELS */

                    if (mRowIndex == 0) {
                        // Example: tapping the second cell of row 0 gives position 1 and the
                        // telemundo address.
                        switch (position) {
                            case 0:
                                url = chList.get(0).getTelefe();
                                break;
                            case 1:
                                url = chList.get(0).getTelemundo();
                                break;
                            case 2:
                                url = chList.get(0).getTn();
                                break;
                        }

                    } else {

                        /* SECOND ROW CHANNELS */

                        switch (position) {
                            case 0:
                                url = chList.get(0).getAzteca();
                                break;
                            case 1:
                                url = chList.get(0).getCn();
                                break;
                            case 2:
                                url = chList.get(0).getEncuentro();
                                break;
                        }
                    }
                }

                openChannelUrl(v.getContext(), url);
            }
        };

        @Override
        public int getItemCount() {
            // Size of this row's placeholder list, which is 3 for each row prepareData builds;
            // setData must run before the first layout.
            return mDataList.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only returns ItemViewHolder.
            ItemViewHolder viewHolder = (ItemViewHolder) holder;

            // The position is stored as an Integer tag for the click listener to read back.
            viewHolder.itemView.setTag(position);
            if (mRowIndex == 0) {

                /* FIRST ROW CHANNELS */

                switch (position) {
                    case 0:
                        viewHolder.img_channel.setBackgroundResource(R.drawable.telefon);

                        // The active marker shows only when the address is non-null and non-empty;
                        // each case below repeats this rule for its own channel.
                        if (chList.get(0).getTelefe() != null && !chList.get(0).getTelefe().isEmpty()) {
                            viewHolder.img_active.setVisibility(View.VISIBLE);
                        } else {
                            viewHolder.img_active.setVisibility(View.GONE);
                        }
                        break;
                    case 1:
                        viewHolder.img_channel.setBackgroundResource(R.drawable.telemundo);

                        if (chList.get(0).getTelemundo() != null && !chList.get(0).getTelemundo().isEmpty()) {
                            viewHolder.img_active.setVisibility(View.VISIBLE);
                        } else {
                            viewHolder.img_active.setVisibility(View.GONE);
                        }
                        break;
                    case 2:
                        viewHolder.img_channel.setBackgroundResource(R.drawable.tn);

                        if (chList.get(0).getTn() != null && !chList.get(0).getTn().isEmpty()) {
                            viewHolder.img_active.setVisibility(View.VISIBLE);
                        } else {
                            viewHolder.img_active.setVisibility(View.GONE);
                        }
                        break;
                }

            } else {

                /* SECOND ROW CHANNELS */

                switch (position) {
                    case 0:
                        viewHolder.img_channel.setBackgroundResource(R.drawable.azteca);

                        if (chList.get(0).getAzteca() != null && !chList.get(0).getAzteca().isEmpty()) {
                            viewHolder.img_active.setVisibility(View.VISIBLE);
                        } else {
                            viewHolder.img_active.setVisibility(View.GONE);
                        }
                        break;
                    case 1:
                        viewHolder.img_channel.setBackgroundResource(R.drawable.cn);

                        if (chList.get(0).getCn() != null && !chList.get(0).getCn().isEmpty()) {
                            viewHolder.img_active.setVisibility(View.VISIBLE);
                        } else {
                            viewHolder.img_active.setVisibility(View.GONE);
                        }
                        break;
                    case 2:
                        viewHolder.img_channel.setBackgroundResource(R.drawable.encuentro);

                        if (chList.get(0).getEncuentro() != null && !chList.get(0).getEncuentro().isEmpty()) {
                            viewHolder.img_active.setVisibility(View.VISIBLE);
                        } else {
                            viewHolder.img_active.setVisibility(View.GONE);
                        }
                        break;
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Replaced with the parent's context each time a holder is created.
            context = parent.getContext();
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.tv_cell, parent, false);

            return new ItemViewHolder(view);
        }

        public void setData(List<String> data) {
            // This is a reference comparison, so passing the same list object again skips the
            // refresh, and in-place edits to that list would not redraw the row.
            if (mDataList != data) {
                mDataList = data;
                notifyDataSetChanged();
            }
        }

        /**
         * Does not notify by itself; it relies on the refresh that setData requests just before it
         * in VerticalAdapter's bind.
         */
        public void setRowIndex(int index) {
            mRowIndex = index;
        }

        /**
         * Holds the logo and active marker views and attaches the adapter's shared click listener
         * to the whole cell.
         */
        private class ItemViewHolder extends RecyclerView.ViewHolder {

            private ImageView img_channel;
            private ImageView img_active;

            public ItemViewHolder(View itemView) {
                super(itemView);
                img_channel = (ImageView) itemView.findViewById(R.id.img_channel);
                img_active = (ImageView) itemView.findViewById(R.id.img_active);
                itemView.setOnClickListener(mItemClickListener);
            }
        }
    }

    /**
     * Adapter for the vertical list, where each item is a whole horizontal row. The item count is
     * the number of inner lists in mDataList, which is two from prepareData.
     */
    private static class VerticalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<List<String>> mDataList;
        private List<ChannelList> cList;

        public VerticalAdapter(List<ChannelList> cList) {
            this.cList = cList;
        }

        @Override
        public int getItemCount() {
            return mDataList.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            HorizontalListViewHolder viewHolder = (HorizontalListViewHolder) holder;
            // The row position doubles as the row index, so position 0 gets the first channel set
            // and position 1 the second.
            viewHolder.horizontalAdapter.setData(mDataList.get(position));
            viewHolder.horizontalAdapter.setRowIndex(position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.tv_vertical_list, parent, false);

            return new HorizontalListViewHolder(view);
        }

        public void setData(List<List<String>> data) {
            mDataList = data;
            notifyDataSetChanged();
        }

        private class HorizontalListViewHolder extends RecyclerView.ViewHolder {

            private RecyclerView horizontalList;
            private HorizontalAdapter horizontalAdapter;

            /**
             * Each holder builds its own HorizontalAdapter over the shared channel list once;
             * later binds only swap its data and row index.
             */
            public HorizontalListViewHolder(View itemView) {
                super(itemView);
                Context context = itemView.getContext();
                horizontalList = (RecyclerView) itemView.findViewById(R.id.rv_horizontal_list);
                // Lays the row's cells out side by side, left to right.
                horizontalList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
                horizontalAdapter = new HorizontalAdapter(cList);
                horizontalList.setAdapter(horizontalAdapter);
            }
        }
    }

    /**
     * Removing the listener here stops grid rebuilds while the screen is hidden, and onResume adds
     * a new one. Every pause also shows an ad.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mChanListener != null) {
            mChanListener.remove();
            mChanListener = null;
        }
        StartAppAd.showAd(this);
    }

    /**
     * Function to receive an alert
     */
    private void checkAlert() {
        // Reads only the first document of the Alert collection. An absent message or url field
        // counts as empty.
        db.collection("Alert").get()
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        QuerySnapshot querySnapshot = task.getResult();
                        if (querySnapshot == null || querySnapshot.isEmpty()) {
                            return;
                        }
                        String message = Objects.toString(
                                querySnapshot.getDocuments().get(0).getData().get("message"), "");
                        String url = Objects.toString(
                                querySnapshot.getDocuments().get(0).getData().get("url"), "");

                        // The alert is skipped only when both message and url are empty.
                        if (!message.isEmpty() || !url.isEmpty()) {
                            CustomAlert customAlert = new CustomAlert(this);
                            customAlert.showAlert(message, url);
                        }
                    }
                });
    }

    /**
     * Function to receive a blocking alert
     */
    private void checkAlertBlock() {
        // Reads only the first document of Alert_block; a missing titulo, message or url field
        // becomes an empty string.
        db.collection("Alert_block").get()
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        QuerySnapshot querySnapshot = task.getResult();
                        if (querySnapshot == null || querySnapshot.isEmpty()) {
                            return;
                        }
                        String title = Objects.toString(
                                querySnapshot.getDocuments().get(0).getData().get("titulo"), "");
                        String message = Objects.toString(
                                querySnapshot.getDocuments().get(0).getData().get("message"), "");
                        String url = Objects.toString(
                                querySnapshot.getDocuments().get(0).getData().get("url"), "");

                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setMessage(message);
                        builder.setTitle(title);

                        // Not cancelable, so the back button and taps outside cannot dismiss it,
                        // and the user must pick one of the buttons.
                        builder.setCancelable(false);

                        builder.setPositiveButton(
                                "Si",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // With an empty url, Si only dismisses the dialog and the
                                        // screen stays open; otherwise it opens the address in an
                                        // external viewer and closes this screen.
                                        if (!url.isEmpty()) {
                                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                                            finish();
                                        }
                                    }
                                });

                        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // No closes this screen whatever the fields hold.
                                finish();
                            }
                        });

                        AlertDialog alert = builder.create();

                        // The dialog is built in every case but shown only when message or url is
                        // non-empty; a title alone does not show it.
                        if (!message.isEmpty() || !url.isEmpty()) {
                            alert.show();
                        }
                    }
                });
    }

    /**
     * function to get token from firebase
     */
    private void getToken() {
        // The token is only logged; a failure is logged as a warning, and nothing else here uses
        // the result.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(task -> {
                    if (!task.isSuccessful()) {
                        Log.w("Mundo Futbol", "Token not fetched", task.getException());
                        return;
                    }
                    String token = task.getResult();
                    Log.d("Mundo Futbol", "Token " + token);
                });
    }

    /**
     * Function to show list of channels
     */
    private void initListView() {
        // Runs on every snapshot that carries the document, so each firing replaces the layout
        // manager and adapter with fresh ones.
        rv_tv_vertical.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        VerticalAdapter verAdapter = new VerticalAdapter(channelList);
        // mDataList must already be built by prepareData, since getItemCount reads its size.
        verAdapter.setData(mDataList);
        rv_tv_vertical.setAdapter(verAdapter);
    }

    /**
     * Function to add data to list
     */
    private void prepareData() {
        // A new outer list and new inner lists on each call, so the adapters' reference checks
        // always see fresh objects.
        mDataList = new ArrayList<>();

        // The outer loop makes the two rows and the inner loop three cells each; cells beyond
        // position 2 would get no logo or channel.
        for (int i = 0; i < 2; i++) {
            List<String> dataList = new ArrayList<String>();
            for (int j = 0; j < 3; j++) {
                dataList.add("Item." + j);
            }
            mDataList.add(dataList);
        }
    }

    /**
     * Function to get channel list from firebase
     */
    private void readChannelList() {
        // Firestore document whose six string fields hold the channel addresses.
        DocumentReference mChanDocRef = db.collection("fix_channel").document("channel");
        // Each call replaces the previous listener, which onPause also removes. It runs from both
        // onCreate and onResume, and each firing with a document rebuilds the rows.
        if (mChanListener != null) {
            mChanListener.remove();
        }
        // An error or a missing document leaves the grid as it was, since only an existing
        // snapshot reaches the rebuild.
        mChanListener = mChanDocRef.addSnapshotListener((documentSnapshot, e) -> {
            if (documentSnapshot != null && documentSnapshot.exists()) {
                ChannelList chList = new ChannelList();
                // get with String.class gives null for a missing field, which the cells show as
                // having no stream.
                chList.setAzteca(documentSnapshot.get("azteca", String.class));
                chList.setCn(documentSnapshot.get("cn", String.class));
                chList.setEncuentro(documentSnapshot.get("encuentro", String.class));
                chList.setTelefe(documentSnapshot.get("telefe", String.class));
                chList.setTelemundo(documentSnapshot.get("telemundo", String.class));
                chList.setTn(documentSnapshot.get("tn", String.class));

                // Replaces the entry on each firing. Cells read only index 0.
                channelList.clear();
                channelList.add(chList);
                // Runs only once channelList holds the document's entry.
                prepareData();
                initListView();
            }
        });
    }

    private static Toast sToast = null;

    /**
     * Function to open an activity depending of the url
     *
     * @param context -> context of the app
     * @param url     -> url to validate
     */
    public static void openChannelUrl(Context context, String url) {

        // The address travels in a Bundle under live_url, and each target activity receives it as
        // extras.
        Bundle bundle = new Bundle();
        bundle.putString("live_url", url);

        // The branches are checked in order. Without src=, an address ending in html or php opens
        // WebViewActivity; one with neither src= nor iframe opens VideoViewActivity2; anything
        // else opens WebViewActivity2. Example: a page ending .php goes to WebViewActivity, a
        // stream ending .m3u8 goes to VideoViewActivity2, and an embed snippet with src= goes to
        // WebViewActivity2. Because of the order, a value that contains iframe but ends in html
        // and has no src= still reaches WebViewActivity.
        if (!bundle.getString("live_url").contains("src=")
                && (bundle.getString("live_url").endsWith("html")
                || bundle.getString("live_url").endsWith("php"))) {
            Intent openChannel = new Intent(context, WebViewActivity.class);
            openChannel.putExtras(bundle);
            context.startActivity(openChannel);
        } else if (!bundle.getString("live_url").contains("src=")
                && !bundle.getString("live_url").contains("iframe")) {
            Intent openChannel = new Intent(context, VideoViewActivity2.class);
            openChannel.putExtras(bundle);
            context.startActivity(openChannel);
        } else {
            Intent openChannel = new Intent(context, WebViewActivity2.class);
            openChannel.putExtras(bundle);
            context.startActivity(openChannel);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        //Firebase Ref
        database = FirebaseDatabase.getInstance();

        mRef = database.getReference("fix_channel");

        //Get token from firebase
        getToken();
        //Get channel list from firebase
        readChannelList();

        // Defaults to true, so a fresh install or cleared app data counts as a first launch.
        boolean isFirstLaunch = getSharedPreferences("PREFERENCE",
                MODE_PRIVATE)
                .getBoolean("isFirstRun", true);

        if (isFirstLaunch) {
            // finish() does not end this method. The flag write below still runs on the first
            // launch; the alert checks do not.
            startActivity(new Intent(this, FirstLaunchActivity.class));
            finish();
        }

        // commit writes synchronously, so the flag is already stored when FirstLaunchActivity
        // later reopens MainActivity.
        getSharedPreferences("PREFERENCE", MODE_PRIVATE).edit().putBoolean("isFirstRun", false).commit();
        // Both alert checks run only on launches after the first.
        if (!isFirstLaunch) {
            checkAlertBlock();
            checkAlert();
        }
    }

    @Override
    protected void onResume() {
        // Also runs right after onCreate on first start, replacing the listener added there.
        readChannelList();
        super.onResume();
    }

    /**
     * ButterKnife routes taps on these six views here; img_los_view has no bound field and is
     * matched only by its id.
     */
    @OnClick({R.id.play_store,
            R.id.img_facebook,
            R.id.img_instagram,
            R.id.img_twitter,
            R.id.img_whatsapp,
            R.id.img_los_view
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.play_store:
                // Opens the address held in the play_store string resource with whichever app
                // handles ACTION_VIEW.
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(getString(R.string.play_store))));
                break;
            case R.id.img_facebook:
                Intent faceBook = new Intent();
                faceBook.setAction(Intent.ACTION_SEND);
                faceBook.putExtra(Intent.EXTRA_TEXT,
                        "Mirá esta app que encontré para mirar fútbol: play.google.com/store/apps/details?id=com.quavera.futbol");

                faceBook.setType("text/plain");
                // setPackage limits the share to one app. When that app is missing, startActivity
                // throws ActivityNotFoundException and a toast asks the user to install it or sign
                // in.
                faceBook.setPackage("com.facebook.orca");
                try {
                    startActivity(faceBook);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(this,
                            "Primero instale Facebook Messenger o inicie sesión para compartir",
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.img_instagram:
                Intent ig = new Intent();
                ig.setAction(Intent.ACTION_SEND);
                ig.putExtra(Intent.EXTRA_TEXT,
                        "Mirá esta app que encontré para mirar fútbol: play.google.com/store/apps/details?id=com.quavera.futbol");
                ig.setType("text/plain");
                // Same pattern as the case above, with a different target package and toast text.
                ig.setPackage("com.instagram.android");
                try {
                    startActivity(ig);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(this,
                            "Primero instale Instagram o inicie sesión para compartir",
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.img_whatsapp:
                // The raw action string has the same value as Intent.ACTION_SEND.
                Intent sendIntent = new Intent("android.intent.action.SEND");
                sendIntent.setType("text/plain");
                sendIntent.setPackage("com.whatsapp");
                sendIntent.putExtra(Intent.EXTRA_TEXT,
                        "Mirá esta app que encontré para mirar fútbol: play.google.com/store/apps/details?id=com.quavera.futbol");
                try {
                    startActivity(sendIntent);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(this,
                            "Primero instale Whatsapp o inicie sesión para compartir",
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.img_twitter:
                Intent tw = new Intent();
                tw.setAction(Intent.ACTION_SEND);
                tw.putExtra(Intent.EXTRA_TEXT,
                        "Mirá esta app que encontré para mirar fútbol: play.google.com/store/apps/details?id=com.quavera.futbol");
                tw.setType("text/plain");
                // Same single-package share pattern as the cases above.
                tw.setPackage("com.twitter.android");
                try {
                    startActivity(tw);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(this,
                            "Primero instale Twitter o inicie sesión para compartir",
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.img_los_view:
                // Opens the playlist screen inside this app.
                startActivity(new Intent(this, NewPlayListActivity.class));
                break;
        }
    }
}
