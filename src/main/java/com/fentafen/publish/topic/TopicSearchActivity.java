/*
 * Lets the user pick a topic. It hosts a recommendation fragment and a search fragment in two
 * containers and shows one at a time. switchFragment creates each fragment once, resets its
 * arguments with the uid and opener code from the launch intent, and records the page in lastPage,
 * which back handling reads: back on search returns to recommendations, back on recommendations
 * closes the screen. The fragments call back through ITopicView. goBack with an item returns the
 * topic's media id and cleaned title as RESULT_OK and finishes. shootTopicClick rebroadcasts the
 * topic id locally when the launcher supplied a broadcast action.
 */
package com.fentafen.publish.topic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.pelteno.view.ViewUtilsWrapper;
import com.fentafen.commonbusiness.deliver.Statistics;
import com.fentafen.commonbusiness.model.v3.ModelBusinessUtils;
import com.fentafen.commonbusiness.model.v3.media.OseaMediaBasic;
import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;
import com.fentafen.core.base.BaseActivity;
import com.fentafen.core.util.KeyboardUtils;
import com.fentafen.publish.R;
import com.fentafen.publish.topic.view.ITopicView;

import java.util.HashMap;
import java.util.Map;

public class TopicSearchActivity extends BaseActivity implements ITopicView, View.OnClickListener {

    private TopicRecommendFragment fragmentRecommend;
    private TopicSearchFragment fragmentSearch;
    private ViewGroup topicRecommend;
    private ViewGroup topicSearch;

    private final int PAGE_RECOMMEND = 0;
    private final int PAGE_SEARCH = 1;

    /**
     * Tracks which page is showing; onBackPressed uses it to choose between leaving and returning
     * to recommendations.
     */
    private int lastPage = PAGE_RECOMMEND;

    private String type;
    private String shootId;
    private String source;

    private static final String TAG = "TopicSearchActivity";

    /**
     * Opener codes passed as from. The recommendation fragment checks for OPEN_BY_HOST to decide
     * whether to notify TopicManager, and a missing value defaults to OPEN_BY_PUBLISH.
     */
    public static final  int OPEN_BY_PUBLISH = 16;
    public static final  int OPEN_BY_HOST = 17;

    private static final String EXTRA_TYPE = "extra_type";
    private static final String EXTRA_SHOOTID = "extra_shoot_id";
    private static final String EXTRA_SOURCE = "extra_source";
    private static final String EXTRA_FROM = "extra_from";
    private static final String EXTRA_UID = "extra_uid";
    private static final String EXTRA_BROADCAST_ACTION = "extra_broadcast_action";
    private static final String EXTRA_MEDIAID = "extra_mediaId";
    // 不带统计
    public static void startWithoutStatictis(Activity context, int reqCode, int from, String uid,String mediaId) {
        // Puts only uid, from and mediaId. type, shootId and source stay unset, so onCreate reads
        // null for them and the show event carries a null source.
        Intent intent = new Intent(context, TopicSearchActivity.class);
        intent.putExtra(EXTRA_UID, uid);
        intent.putExtra(EXTRA_FROM, from);
        intent.putExtra(EXTRA_MEDIAID, mediaId);
        context.startActivityForResult(intent, reqCode);
    }

    // 不带统计
    public static void startWithoutStatictis(Fragment context, int reqCode, int from, String uid,String mediaId) {
        // Same extras as the Activity variant. Because the fragment starts the activity, the
        // result is delivered to that fragment.
        Intent intent = new Intent(context.getContext(), TopicSearchActivity.class);
        intent.putExtra(EXTRA_UID, uid);
        intent.putExtra(EXTRA_FROM, from);
        intent.putExtra(EXTRA_MEDIAID, mediaId);
        context.startActivityForResult(intent, reqCode);
    }

    /**
     * Puts every extra except the broadcast action, so shootTopicClick sends nothing for this
     * launch.
     */
    public static void start(Activity context, int reqCode, int from, String type, String shootId, String source, String uid) {
        Intent intent = new Intent(context, TopicSearchActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_SHOOTID, shootId);
        intent.putExtra(EXTRA_SOURCE, source);
        intent.putExtra(EXTRA_UID, uid);
        intent.putExtra(EXTRA_FROM, from);
        context.startActivityForResult(intent, reqCode);
    }

    /**
     * The broadcast action is stored only when non-empty, which lets shootTopicClick later send
     * the chosen topic id as a local broadcast.
     */
    public static void start(Activity context, int reqCode, int from, String type, String shootId, String source, String uid, String broadcastAction) {
        Intent intent = new Intent(context, TopicSearchActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_SHOOTID, shootId);
        intent.putExtra(EXTRA_SOURCE, source);
        intent.putExtra(EXTRA_UID, uid);
        intent.putExtra(EXTRA_FROM, from);
        if (!TextUtils.isEmpty(broadcastAction)) {
            intent.putExtra(EXTRA_BROADCAST_ACTION, broadcastAction);
        }
        context.startActivityForResult(intent, reqCode);
    }

    public static void start(Fragment context, int reqCode, int from, String type, String shootId, String source, String uid) {
        Intent intent = new Intent(context.getContext(), TopicSearchActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_SHOOTID, shootId);
        intent.putExtra(EXTRA_SOURCE, source);
        intent.putExtra(EXTRA_UID, uid);
        intent.putExtra(EXTRA_FROM, from);
        context.startActivityForResult(intent, reqCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtilsWrapper.setStatusBarBgColor(true, this);
        setContentView(R.layout.activity_topic_search);

        // Launch extras are read once here; any that were not supplied are null.
        type = getIntent().getStringExtra(EXTRA_TYPE);
        shootId = getIntent().getStringExtra(EXTRA_SHOOTID);
        source = getIntent().getStringExtra(EXTRA_SOURCE);
        broadcastAction = getIntent().getStringExtra(EXTRA_BROADCAST_ACTION);

        topicRecommend = findViewById(R.id.topicFragmentRecommend);
        topicSearch = findViewById(R.id.topicFragmentSearch);
        findViewById(R.id.topicTopbarBack).setOnClickListener(this);
        findViewById(R.id.topicTopbar2Search).setOnClickListener(this);
        // Opens on the recommendation page, which also sets lastPage.
        switchFragment(PAGE_RECOMMEND);
        Map<String, String> map = new HashMap<String, String>();
        map.put("page", "56");
        map.put("source", source);
        Statistics.onEventDeliverForAll("choose_grouplist_show", map);
    }

    private void switchFragment(int page) {
        // lastPage is set first so back handling matches the page about to be shown.
        lastPage = page;
        final Bundle b = new Bundle();
        b.putString("uid",getIntent().getStringExtra(EXTRA_UID));
        // Both fragments get the same uid and from values. from defaults to OPEN_BY_PUBLISH when
        // the launcher gave none.
        b.putInt("from",getIntent().getIntExtra(EXTRA_FROM,OPEN_BY_PUBLISH));

        switch (page) {
            case PAGE_RECOMMEND:
                // Each fragment is created and added on first use and reused afterwards. Its
                // container's visibility decides whether it is seen.
                if (fragmentRecommend == null) {
                    fragmentRecommend = TopicRecommendFragment.newInstance();
                    addFragment(getSupportFragmentManager(), fragmentRecommend, R.id.topicFragmentRecommend);
                }
                fragmentRecommend.setArguments(b);
                topicRecommend.setVisibility(View.VISIBLE);
                topicSearch.setVisibility(View.GONE);
                break;

            case PAGE_SEARCH:
                if (fragmentSearch == null) {
                    fragmentSearch = TopicSearchFragment.newInstance();
                    addFragment(getSupportFragmentManager(), fragmentSearch, R.id.topicFragmentSearch);
                }
                fragmentSearch.setArguments(b);
                topicRecommend.setVisibility(View.GONE);
                topicSearch.setVisibility(View.VISIBLE);
                // The keyboard opens with the search page; goHome hides it again.
                fragmentSearch.showKeyboard();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.topicTopbar2Search) {
            switchFragment(PAGE_SEARCH);
        } else if (id == R.id.topicTopbarBack) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        switch (lastPage) {
            case PAGE_RECOMMEND:
                super.onBackPressed();
                break;
            case PAGE_SEARCH:
                goHome();
                break;
        }
    }

    @Override
    public void goHome() {
        switchFragment(PAGE_RECOMMEND);
        KeyboardUtils.hideSoftInput(this);
    }

    @Override
    public void shootPageShow(String shootId) {

    }

    /**
     * Null unless the activity was launched through the start variant that takes a broadcast
     * action.
     */
    private String broadcastAction;

    @Override
    public void shootTopicClick(int selectType, int clickType, String topicId) {
        // Without a broadcast action the click is not forwarded anywhere.
        if (!TextUtils.isEmpty(broadcastAction)){
            Intent intent = new Intent();
            intent.setAction(broadcastAction);
            intent.putExtra("TopicId",topicId);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
    }

    @Override
    public void goBack(OseaVideoItem param) {
        // Search markers are stripped from the title before it is returned as the topic name.
        OseaMediaBasic basic = param.getBasic();
        String name = ModelBusinessUtils.clearSearchFlag(basic.getTitle());
        Intent intent = new Intent();
        intent.putExtra("EXTRA_TOPIC_MEDIAID", basic.getMediaId());
        intent.putExtra("EXTRA_TOPIC_NAME", name);
        // The caller reads EXTRA_TOPIC_MEDIAID and EXTRA_TOPIC_NAME from the result intent.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void goBack() {
        // Finishes without calling setResult, so the caller gets Android's default cancelled
        // result.
        finish();
    }
}
