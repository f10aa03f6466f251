package com.fentafen.publish.pub.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.fentafen.commonbusiness.base.BaseRxActivity;
import com.fentafen.commonbusiness.component.ComponentManager;
import com.fentafen.commonbusiness.component.upload.IPublishCallback;
import com.fentafen.commonbusiness.component.upload.IUploadProvider;
import com.fentafen.commonbusiness.component.upload.UploadDataItem;
import com.fentafen.commonbusiness.component.upload.UploadFileItem;
import com.fentafen.commonbusiness.deliver.Statistics;
import com.fentafen.commonbusiness.eventbus.LoginEvent;
import com.fentafen.commonbusiness.model.RewardCoinEvent;
import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;
import com.fentafen.commonbusiness.tools.cp.PluginCooperationProxy;
import com.fentafen.commonbusiness.tools.utils.PluginStatistics;
import com.fentafen.commonbusiness.user.LoginStrategy;
import com.fentafen.commonbusiness.user.PvUserInfo;
import com.fentafen.commonbusiness.user.UserImpl;
import com.fentafen.core.util.KeyboardUtils;
import com.fentafen.core.util.Logger;
import com.fentafen.core.util.Util;
import com.fentafen.publish.R;
import com.fentafen.publish.VSPublishSource;
import com.fentafen.publish.pub.data.PhotoCollection;
import com.fentafen.publish.pub.data.albums.Image;
import com.fentafen.publish.pub.data.link.Link;
import com.fentafen.publish.pub.util.TopicABManager;
import com.fentafen.publish.pub.widget.CustomDialog;
import com.fentafen.publish.topic.VSTopicHistory;
import com.fentafen.publish.topic.model.IVSTopicCreateCallback;
import com.fentafen.publish.topic.model.VSTopicCreator;

import java.net.ConnectException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Hosts PublishMsgFragment and the publish button. It requires login before publishing and can
 * create a topic first.
 */
public class PublishMsgActivity extends BaseRxActivity implements View.OnClickListener {

    public static final String EXTRA_DATA_TOPIC_ID       = "extra_data_topic_id";
    public static final String EXTRA_DATA_TOPIC_Name     = "extra_data_topic_name";
    public static final String EXTRA_DATA_TO_PUBLISH_LINK = "toPublishLink";
    public static final String EXTRA_DATA_POST_LINK_URL = "postLinkUrl";
    public static final String EXTRA_DATA_PAGE_FROM = "extra_data_page_from";
    private PublishMsgFragment mPublishMsgFragment;
    private TextView           mActionText;
    private TextView           mTvTitle;
    private String mNewTopicId;

    private void doPublishInner() {
        IUploadProvider iUploadProvider = (IUploadProvider) ComponentManager.getInstance().getProvider("component.osea.publish.publish");
        // Publishing is silently skipped when either the fragment or the upload provider is
        // missing.
        if (null != mPublishMsgFragment && null != iUploadProvider) {
            iUploadProvider.initialize(getApplicationContext());
            final String shootId = mPublishMsgFragment.getShootId();
            String filterEnterContent = filterEnter(mPublishMsgFragment.getContentMsg());
            String topic = mPublishMsgFragment.getTopicId();
            // A topic id that is empty or shorter than 8 characters is replaced by mNewTopicId,
            // which may itself be null.
            if(TextUtils.isEmpty(topic) || topic.length() < 8) {
                topic = mNewTopicId;
            }
            if (!TextUtils.isEmpty(topic)) {
                // 发布内容中包含topic id，需要更新topic id数据的最后使用时间
                VSTopicHistory vsTopicHistory = VSTopicHistory.create(PublishMsgActivity.this);
                vsTopicHistory.put(topic);
            }
            Link link = mPublishMsgFragment.getLinkData();
            UploadDataItem.Builder builder =
                    new UploadDataItem.Builder(null == link ? 1 : 3, shootId);
            builder.setTitle(filterEnterContent)
                    .setLinkTitle(null == link ? "":link.getTitle())
                    .setLinkUrl(null == link ? "":link.getUrl())
                    .setLaunch(String.valueOf(63))
                    .setTopic(topic)
                    .setSource(4);
            int publicSatus = mPublishMsgFragment.getPublishStatus();
            if (!getIntent().getBooleanExtra(EXTRA_DATA_TO_PUBLISH_LINK, false)) {
                if (!Util.isEmpty(mPublishMsgFragment.getSelectedImages())) {
                    boolean publicAllow = true;
                    for (Image image : mPublishMsgFragment.getSelectedImages()) {
                        if (null == image) {
                            continue;
                        }
                        boolean isLockImage = image.isLock();
                        builder.addUploadFileItem(new UploadFileItem.Builder(1)
                                .setFilePath(image.getPath())
                                .setKey(UUID.randomUUID().toString())
                                .setLock(10 != publicSatus && isLockImage)
                                .setWidth(image.getWidth())
                                .setHeight(image.getHeight())
                                .build());
                        if (isLockImage) {
                            // 有一张图片加锁时，沿用原有的发布状态
                            publicAllow = false;
                        }
                    }
                    // Any locked image keeps the fragment's status. With no locked image the
                    // status becomes 10. For example, status 5 with no locked images becomes 10,
                    // while status 5 with one locked image stays 5.
                    if (10 != publicSatus && publicAllow) {
                        builder.setPublicStatus(10);
                    }
                    else {
                        builder.setPublicStatus(publicSatus);
                    }
                }
                else {
                    // Without images, the status is set only when the privacy status is 1.
                    // Otherwise the builder's default stays.
                    if(1 == mPublishMsgFragment.getPermissionPrivacyStatus()){
                        builder.setPublicStatus(10);
                    }
                }
            } else {
                // In link mode only the link logo is uploaded; selected images are ignored.
                String filePath = "";
                if(null != link) {
                    filePath = link.getLogoImgPath();
                }
                if(!TextUtils.isEmpty(filePath)) {
                    builder.addUploadFileItem(new UploadFileItem.Builder(1)
                            .setFilePath(filePath)
                            .setKey(UUID.randomUUID().toString()).build());
                }
                builder.setPublicStatus(publicSatus);
            }
            iUploadProvider.publish(builder.build(), new IPublishCallback() {
                @Override
                public void onFailed(int errorCode) {
                }

                @Override
                public void onSuccess() {
                    // Runs only after a successful publish. The draft is cleared and the shared
                    // photo collection released before finishing.
                    mPublishMsgFragment.clearDraftInfo();
                    KeyboardUtils.hideSoftInput(PublishMsgActivity.this);
                    PhotoCollection.getInstance().release();
                    EventBus.getDefault().post(new RewardCoinEvent(16));
                    finish();
                }
            });
        }
    }


    /*======== 以下逻辑和上面的业务无关，主要目的删除文本中连续回车 ======== */
    private String filterEnter(String text) {
        // Collapses runs of newlines into one. For example, "a\n\n\nb" becomes "a\nb", and a
        // single trailing newline is kept. The text must not be null.
        StringBuilder sb = new StringBuilder();
        char[] datas = text.toCharArray();
        for (int i = 0; i < datas.length; i++) {
            if (datas[i] == '\n' && i + 1 < datas.length) {
                if (datas[i + 1] != '\n') {
                    sb.append(datas[i]);
                }
            } else {
                sb.append(datas[i]);
            }
        }
        return sb.toString();
    }

    public static Intent getCallingIntent(Context context) {
        return  getCallingIntent(context, false, null);
    }

    public static Intent getCallingIntent(Context context,boolean isLinkType, String url) {
        Intent intent = new Intent(context, PublishMsgActivity.class);
        intent.putExtra(PublishMsgActivity.EXTRA_DATA_TO_PUBLISH_LINK,isLinkType);
        intent.putExtra(PublishMsgActivity.EXTRA_DATA_POST_LINK_URL,url);
        return intent;
    }

    private void loadFragment() {
        // A fragment restored by the fragment manager is reused. Intent extras and the link title
        // are applied only when a new one is created.
        mPublishMsgFragment = (PublishMsgFragment) getSupportFragmentManager().findFragmentById(R.id.frame_content);
        if (null == mPublishMsgFragment) {
            Intent intent = getIntent();
            String topicId = intent.getStringExtra(EXTRA_DATA_TOPIC_ID);
            String topicName = intent.getStringExtra(EXTRA_DATA_TOPIC_Name);
            boolean toPublishLink = intent.getBooleanExtra(EXTRA_DATA_TO_PUBLISH_LINK,false);
            String url =  intent.getStringExtra(EXTRA_DATA_POST_LINK_URL);
            // A missing page source is recorded as -1.
            int pageFrom = intent.getIntExtra(EXTRA_DATA_PAGE_FROM,-1);
            if (toPublishLink) {
                mTvTitle.setVisibility(View.VISIBLE);
                mTvTitle.setText(R.string.title_publish_link);
            }
            mPublishMsgFragment = PublishMsgFragment.newInstance(topicId,topicName,toPublishLink, url,pageFrom);
        }
        getSupportFragmentManager().beginTransaction().add(R.id.frame_content, mPublishMsgFragment).commit();
    }

    /**
     * 未登录进行登录
     */
    private void login() {
        UserImpl.getInstance().login(this, "login_from_ugc_publish", LoginStrategy.UPLOAD_TAG);
    }

    private void publish() {
        String userId = VSPublishSource.getInstance().getUserId();
        String token = VSPublishSource.getInstance().getToken();
        // Both user id and token are required. Otherwise login starts, and onUserLoginEvent calls
        // publish again.
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(token)) {
            if (getIntent().getBooleanExtra(EXTRA_DATA_TO_PUBLISH_LINK, false)) {
                // 发布link需要判断是否填写link
                Link link = mPublishMsgFragment.getLinkData();
                if (null == link || TextUtils.isEmpty(link.getUrl())) {
                    Toast.makeText(getApplicationContext(), R.string.propt_empty_link_url, Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            final OseaVideoItem topicItem = mPublishMsgFragment.getTopicEntity();
            if(TopicABManager.isTopicSupported() && topicItem != null && TextUtils.isEmpty(topicItem.getMediaId())) {
                // 需要在后台创建topic
                mNewTopicId = null;
                String userID = PvUserInfo.getInstance().getUserId();
                VSTopicCreator.create().setCallback(new IVSTopicCreateCallback() {
                    @Override
                    public void onSuccess(OseaVideoItem entity) {
                        // A null result publishes nothing.
                        if(entity == null) {
                            return;
                        }
                        if(!TextUtils.isEmpty(entity.getMediaId())) {
                            // 新创建的topic数据需要写入到最近使用的topic的数据库中去
                            VSTopicHistory topicCreator = VSTopicHistory.create(PublishMsgActivity.this);
                            topicCreator.put(entity.getMediaId());
                            mNewTopicId = entity.getMediaId();
                        }
                        // Publishes even when the new topic has no media id. doPublishInner then
                        // falls back to the fragment's topic id or mNewTopicId.
                        doPublishInner();
                        Bundle bundle = new Bundle();
                        bundle.putString("topicId",String.valueOf(entity.getMediaId()));
                        bundle.putString("topicName",entity.getBasic().getTitle());
                        PluginCooperationProxy.getInstance().notifyToOuter("topic_create",bundle);
                    }

                    @Override
                    public void onFailed(Throwable t) {
                        // Topic creation failure publishes nothing.
                        Toast.makeText(PublishMsgActivity.this, R.string.topic_create_failed, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onConnectFailed(ConnectException ce) {

                    }
                }).request(userID, topicItem.getBasic().getTitle(), "");
            }
            else {
                doPublishInner();
            }
            return;
        }
        Logger.d("publish video logout");
        login();
    }

    private void sendBackClickEvent(String state) {
        Map<String,String> map = new HashMap();
        // The page is "54" in link mode and "52" otherwise. The state is "1" when the draft is
        // saved and "0" when it is discarded.
        map.put("page",getIntent().getBooleanExtra(EXTRA_DATA_TO_PUBLISH_LINK, false) ? "54" : "52");
        map.put("source",""+getIntent().getIntExtra(EXTRA_DATA_PAGE_FROM,-1));
        map.put("btn","107");// (107,贴子返回)
        map.put("state",state);
        Statistics.onEventDeliverForAll("post_page_click",map);
    }

    private void sendPublishClickEvent() {
        Map<String,String> map = new HashMap();
        map.put("page",getIntent().getBooleanExtra(EXTRA_DATA_TO_PUBLISH_LINK, false) ? "54" : "52");
        map.put("source",""+getIntent().getIntExtra(EXTRA_DATA_PAGE_FROM,-1));
        map.put("btn","106");// (106,贴子完成)
        Statistics.onEventDeliverForAll("post_page_click",map);
    }

    private void sendPublishShowEvent() {
        Map<String,String> map = new HashMap();
        map.put("page",getIntent().getBooleanExtra(EXTRA_DATA_TO_PUBLISH_LINK, false) ? "54" : "52");
        map.put("source",""+getIntent().getIntExtra(EXTRA_DATA_PAGE_FROM,-1));
        Statistics.onEventDeliverForAll("post_page_show",map);
    }

    @Override
    protected int getPageDef() {
        return 64;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // With no text and no images, the draft is discarded without asking. Both dialog choices
        // release the photo collection and finish.
        if (TextUtils.isEmpty(mPublishMsgFragment.getContentMsg()) && mPublishMsgFragment.getSelectedImages().isEmpty()) {
            mPublishMsgFragment.clearDraftInfo();
            KeyboardUtils.hideSoftInput(this);
            PhotoCollection.getInstance().release();
            finish();
        } else {
            CustomDialog customDialog = new CustomDialog(this, getString(R.string.draft_tips_content), getString(R.string.draft_tips_confirm),
                    getString(R.string.draft_tips_cancel));
            customDialog.setOnDialogDismissListener(new CustomDialog.OnDialogDismissListener() {
                @Override
                public void onCancel() {
                    sendBackClickEvent("0");
                    mPublishMsgFragment.clearDraftInfo();
                    KeyboardUtils.hideSoftInput(PublishMsgActivity.this);
                    PhotoCollection.getInstance().release();
                    finish();
                }

                @Override
                public void onConfirm() {
                    sendBackClickEvent("1");
                    mPublishMsgFragment.saveDraftSync();
                    KeyboardUtils.hideSoftInput(PublishMsgActivity.this);
                    PhotoCollection.getInstance().release();
                    finish();
                }
            });
            customDialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_action_back) {
            onBackPressed();
        } else if (id == R.id.tv_publish) {
            // The click event is sent even when the button is not enabled.
            sendPublishClickEvent();

            // The selected state acts as the enabled flag. It is set only through
            // setActionTextEnable.
            boolean isEnable = mActionText.isSelected();
            if (isEnable) {
                OseaVideoItem topicItem =  mPublishMsgFragment.getTopicEntity();
                // When topics are supported, publishing needs a topic that has a media id.
                if(TopicABManager.isTopicSupported() && (topicItem == null || TextUtils.isEmpty(topicItem.getMediaId()))) {
                    Toast.makeText(this, R.string.txt_group_null_tips, Toast.LENGTH_SHORT).show();
                } else {
                    publish();
                }
            }
            else {
                if (getIntent().getBooleanExtra(EXTRA_DATA_TO_PUBLISH_LINK, false)) {
                    Toast.makeText(this, R.string.propt_empty_link_url, Toast.LENGTH_SHORT).show();
                }
                else {
                    Toast.makeText(this, R.string.txt_publish_empty_tips, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);
        findViewById(R.id.tv_selected_tips_num).setVisibility(View.GONE);
        mTvTitle = findViewById(R.id.tv_title);
        mTvTitle.setVisibility(View.GONE);
        findViewById(R.id.tv_title).setVisibility(View.GONE);
        findViewById(R.id.iv_top_arrow).setVisibility(View.GONE);
        mActionText = findViewById(R.id.tv_publish);
        mActionText.setVisibility(View.VISIBLE);
        // Publishing starts disabled until the fragment enables it.
        mActionText.setSelected(false);
        findViewById(R.id.tv_advance).setVisibility(View.GONE);
        findViewById(R.id.iv_action_back).setOnClickListener(this);
        mActionText.setOnClickListener(this);
        loadFragment();
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(15));
        params.put("source", String.valueOf(63));
        PluginStatistics.onSimpleEvent("shoot_page_show", params);
        sendPublishShowEvent();
    }

    public void setActionTextEnable(boolean enable) {
        mActionText.setSelected(enable);
    }

    @Subscribe
    public void onUserLoginEvent(LoginEvent event) {
        // Only a login retries publish. A logout event is ignored.
        if (event.isLogin()) {
            publish();
        }
    }
}
