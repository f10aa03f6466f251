/*
 * Drives a compose screen that pairs a text message with either up to nine picked photos or one
 * external link, plus an optional topic and a visibility permission choice. init wires the edit
 * box, photo grid, link views and keyboard listener, builds a fresh Draft with a random id, then
 * overlays any saved draft whose media type matches the current mode. Text, photo, link and topic
 * edits flow into mDraft, which Gson serializes into preferences under "draft_data", either on a
 * disk executor or synchronously. Most changes end in updatePublishBtnStatus, which enables the
 * host activity's action only when the current mode has content. The inner PermissionAdapter keeps
 * mTopicPermission, the per-item privacy state and the photo adapter's permission in step.
 */
package com.fentafen.publish.pub.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.fentafen.commonbusiness.api.RxHelp;
import com.fentafen.commonbusiness.api.ServerDataResult;
import com.fentafen.commonbusiness.api.osea.ApiClient;
import com.fentafen.commonbusiness.deliver.Statistics;
import com.fentafen.commonbusiness.model.OseaVideoItemWrapper;
import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;
import com.fentafen.commonbusiness.tools.utils.PluginStatistics;
import com.fentafen.commonbusiness.user.PvUserInfo;
import com.fentafen.core.sharePreferences.PreferencesHelper;
import com.fentafen.core.util.AppExecutors;
import com.fentafen.publish.R;
import com.fentafen.publish.pub.base.BaseFragment;
import com.fentafen.publish.pub.data.ILinkParser;
import com.fentafen.publish.pub.data.PermissionItem;
import com.fentafen.publish.pub.data.PhotoCollection;
import com.fentafen.publish.pub.data.albums.AddButton;
import com.fentafen.publish.pub.data.albums.Image;
import com.fentafen.publish.pub.data.albums.Span;
import com.fentafen.publish.pub.data.draft.Draft;
import com.fentafen.publish.pub.data.link.Link;
import com.fentafen.publish.pub.data.link.LinkParserFactory;
import com.fentafen.publish.pub.ui.adapter.OnRecyclerItemTouchListener;
import com.fentafen.publish.pub.ui.adapter.PublishItemTouchCallback;
import com.fentafen.publish.pub.ui.adapter.SelectedPhotosAdapter;
import com.fentafen.publish.pub.ui.albums.AlbumsActivity;
import com.fentafen.publish.pub.ui.photo.PhotoDetailActivity;
import com.fentafen.publish.pub.util.DensityUtils;
import com.fentafen.publish.pub.util.ImageUtils;
import com.fentafen.publish.pub.util.TopicABManager;
import com.fentafen.publish.pub.widget.BBLengthFilter;
import com.fentafen.publish.pub.widget.GridSpacingItemDecoration;
import com.fentafen.publish.pub.widget.SuperEditText;
import com.fentafen.publish.topic.TopicSearchActivity;
import com.fentafen.publish.topic.TopicSearchFragment;
import com.fentafen.publish.topic.utils.TopicSearchUtils;
import com.fentafen.utils.device.KeyboardUtils;
import com.fentafen.utils.device.SoftKeyboardStateHelper;
import com.fentafen.utils.logger.DebugLog;
import com.fentafen.utils.system.UIUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Serves as the click listener for the link views, as the LinkInputFragment callback that receives
 * a confirmed URL through attachLink, and as the photo adapter's privacy callback that forwards
 * into the permission adapter.
 */
public class PublishMsgFragment extends BaseFragment implements View.OnClickListener, LinkInputFragment.InputCallback, SelectedPhotosAdapter.PrivacyCallback {
    private static final String TAG = "PublishMsgFragment";
    /**
     * Request code for AlbumsActivity; the picked images are read back from PhotoCollection in
     * onActivityResult, not from the result intent.
     */
    private static final int REQUEST_CODE = 10010;
    /**
     * Request code for TopicSearchActivity; its result is decoded by TopicSearchUtils in
     * onActivityResult.
     */
    private static final int REQUEST_CODE_TOPIC = 104;
    /**
     * Bound to the looper of the thread that constructs the fragment; it is used only to post the
     * five second auto-dismiss of the drag tips popup.
     */
    private Handler mHandler = new Handler();
    /**
     * Replaced as a whole by recoverDraftContent when a matching saved draft exists, so other code
     * must read it through this field rather than keep its own reference.
     */
    private Draft mDraft;
    private RecyclerView mSelectedPhotoList;
    private SelectedPhotosAdapter mSelectedPhotosAdapter;
    private SuperEditText mEditMessage;
    private AddButton mAddButton;
    /**
     * Holds Image items followed by the mAddButton sentinel, which is present only while fewer
     * than nine images are listed; getSelectedImages relies on the sentinel being last. The same
     * list is handed to the photo adapter and to PublishItemTouchCallback.
     */
    private List<Span> mSelectedPhotos;
    /**
     * Limits the drag tips popup to the first successful album result of this fragment instance.
     */
    private boolean isFirstSelectedPic = true;
    private static final int PERMISSION_REQUEST_CODE = 10086;
    private ItemTouchHelper mItemTouchHelper;
    private RelativeLayout mTrashCanArea;
    private ImageView mIvTrashCan;
    private TextView mTvDeleteMsg;
    /**
     * Last drag state reported by dragState; the keyboard-closed listener uses it to show the
     * trash area that was held back while the keyboard was up.
     */
    private boolean mTrashCanFlags;
    private boolean isKeyboardShow = false;

    private View mFlLinkContainer;// 存放链接 的容器
    private FrameLayout mFlLRIconBlock;// 存放左右icon的容器
    private TextView mTvLinkContent;// 链接的内容
    private ImageView mIvLinkBigIcon;// 外链大的icon
    private View mTvAddLink;// 点击添加链接
    private View mIvLinkDefaultIcon;// 外链 icon占位符
    private View mFlLinkIconContainer;// 外链icon的容器
    private ImageView mIvLinkIcon;// 外链icon
    private View mFlLinkBizContainer;// 发送外链时 内容区的容器

    private PopupWindow mPopupTips;// 选择图片后 的弹框
    private TextView topicText;//话题展示文本
    private CheckBox topicCheckBox;
    private TextView topicHint;//可添加话题的提示
    private OseaVideoItem topicEntity;//话题实体
    /**
     * Backs both the serialized draft and the counter of how often the drag tips popup was shown;
     * init must call helper.init before recoverDraftContent reads from it.
     */
    private PreferencesHelper helper = PreferencesHelper.newInstance("osea_publish");
    private Disposable requestTopicDisposable;
    private Disposable parseLinkDisposable;
    /**
     * Permission values are chosen by list position in setCheckItemIndex: position 0 gives ALL, 1
     * gives CREW and 2 gives HCREW; ALL is the starting value.
     */
    public static final int PUB_PERMISSION_TYPE_HCREW = 8;
    public static final int PUB_PERMISSION_TYPE_CREW = 9;
    public static final int PUB_PERMISSION_TYPE_ALL = 10;
    private int mTopicPermission = PUB_PERMISSION_TYPE_ALL;
    private PermissionAdapter mPubPermissionAdapter = null;
    private View publishPermissionLayout = null;//权限UI的布局
    private RecyclerView topicPermissionRV = null;//权限UI

    /**
     * Any text change refreshes the publish action and flags the content as changed so that
     * onPause writes the text into the draft.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            updatePublishBtnStatus();
            hasChangeInputContent = true;
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    /**
     * Popup pointing at a photo's privacy control; dismissed whenever that control is tapped.
     */
    private PopupWindow mPrivacyPopupTips;
    private boolean hasPrivacyTipsShownOnce;//主动提示权限: 只提示一次

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message_pub;
    }

    @Override
    protected void init(View rootView, Bundle savedInstanceState) {
        // Must run first, since recoverDraftContent below reads the saved draft through this
        // helper.
        helper.init(getContext());
        mEditMessage = rootView.findViewById(R.id.et_message);
        mEditMessage.setFocusable(true);
        mEditMessage.setFocusableInTouchMode(true);
        mEditMessage.requestFocus();
        mEditMessage.addTextChangedListener(mTextWatcher);
        // Caps typed or pasted text at 5000 characters.
        InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(5000);
        mEditMessage.setFilters(new InputFilter[]{lengthFilter});
        // SuperEditText reports reaching its font limit through this listener, which only shows a
        // toast.
        mEditMessage.setOnMaxFontNumListener(new BBLengthFilter.OnMaxFontNumListener() {
            @Override
            public void onMaxFontNum() {
                showMessage(R.string.max_font_num);
            }
        });
        mSelectedPhotoList = rootView.findViewById(R.id.rv_selected_photo_list);
        mTrashCanArea = rootView.findViewById(R.id.rv_trash_can_area);
        mIvTrashCan = rootView.findViewById(R.id.iv_trash_can);
        mTvDeleteMsg = rootView.findViewById(R.id.tv_trash_can_msg);
        // Tapping this area refocuses the message box and opens the soft keyboard.
        View whfView = rootView.findViewById(R.id.whf_view);
        publishPermissionLayout = rootView.findViewById(R.id.publishPermissionLayout);
        topicPermissionRV = rootView.findViewById(R.id.publishPermissionList);

        initLinkUi(rootView);

        whfView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditMessage.setFocusable(true);
                mEditMessage.setFocusableInTouchMode(true);
                mEditMessage.requestFocus();
                KeyboardUtils.showKeyboard(getContext());
            }
        });
        // The keyboard listener needs a host activity, so it is skipped when the fragment is not
        // attached.
        if (getActivity() != null) {
            new SoftKeyboardStateHelper(getActivity()).addSoftKeyboardStateListener(new SoftKeyboardStateHelper.SoftKeyboardStateListener() {
                @Override
                public void onSoftKeyboardOpened(int keyboardHeightInPx) {
                    isKeyboardShow = true;

                }

                @Override
                public void onSoftKeyboardClosed() {
                    isKeyboardShow = false;
                    mEditMessage.clearFocus();
                    mTrashCanArea.setVisibility(mTrashCanFlags ? View.VISIBLE : View.GONE);
                }
            });
        }
        // The random id also serves as the shoot id passed to topic search; a restored draft keeps
        // its own id.
        mDraft = new Draft();
        mDraft.setId(UUID.randomUUID().toString());
        boolean toPublishLink = false;
        if (getArguments() != null) {
            toPublishLink = getArguments().getBoolean("toPublishLink", false);
        }
        // Media type 3 marks the photo and text mode and 6 the link mode; recoverDraftContent
        // ignores a saved draft whose type differs, so a link draft is never restored into photo
        // mode and the reverse.
        int mediaType = 3;
        if (toPublishLink) {
            mediaType = 6;
        }
        mDraft.setMediaType(mediaType);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The topic id from the arguments is stored even without a name; a ready topic entity
            // is built only when both id and name are non-empty, otherwise requestTopic later
            // fetches the topic by id.
            String topicId = bundle.getString("extra_data_topic_id");
            String topicName = bundle.getString("extra_data_topic_name");
            mDraft.setTopic(topicId);
            if (!TextUtils.isEmpty(topicId) && !TextUtils.isEmpty(topicName)) {
                topicEntity = TopicSearchFragment.createVideoItemForTopic(topicName);
                topicEntity.setMediaId(topicId);
                topicEntity.getBasic().setMediaId(topicId);
            }
        }

        // Order matters: the grid and mSelectedPhotos must exist before recoverDraftContent fills
        // them, and recovery may replace mDraft, including its topic, before the topic block below
        // reads mDraft.getTopic(). For example, an argument id "A" with no name and a saved draft
        // of the same type with topic "B" leads to requestTopic("B"), while an argument id with a
        // name calls refreshTopic, which writes the argument id back into the draft.
        initRecyclerView();
        recoverDraftContent();

        // When topics are disabled neither the topic views nor the permission list are set up, and
        // mPubPermissionAdapter stays null.
        if (TopicABManager.isTopicSupported()) {
            initTopic(rootView);
            if (topicEntity == null) {
                requestTopic(mDraft.getTopic());
            } else {
                refreshTopic(topicEntity);
            }
            List<PermissionItem> permissionItems = getDefaultPermissionItems();
            this.initPermissionUI(permissionItems);
        }

    }

    /**
     * Shared with PermissionAdapter as the same list object, so the check flags set in
     * setCheckItemIndex are what the adapter binds.
     */
    private List<PermissionItem> mPermissionItemList = null;

    /**
     * Creates one item per title string and pairs it with the description at the same index, so
     * the description array needs at least as many entries as the titles; only the first item
     * starts checked. The capacity of 3 is only an initial size.
     */
    private List<PermissionItem> getDefaultPermissionItems() {
        // 默认参数
        List<PermissionItem> items = mPermissionItemList = new ArrayList<>(3);
        String[] titles = getContext().getResources().getStringArray(R.array.publish_permission_title);
        String[] descs = getContext().getResources().getStringArray(R.array.publish_permission_desc);
        for (int i = 0; i < titles.length; ++i) {
            PermissionItem item = new PermissionItem();
            item.title = titles[i];
            item.desc = descs[i];
            item.isCheck = i == 0 ? true : false;
            mPermissionItemList.add(item);
        }
        return items;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        toLinkModeIfNeed();
    }

    private void initLinkUi(View view) {
        mTvAddLink = view.findViewById(R.id.tv_click_to_add_link);
        mTvAddLink.setOnClickListener(this);
        mFlLinkContainer = view.findViewById(R.id.fl_link_content_container);
        mTvLinkContent = view.findViewById(R.id.tv_link_content);
        mTvLinkContent.setOnClickListener(this);
        View ivRemoveLink = view.findViewById(R.id.iv_remove_link);
        ivRemoveLink.setOnClickListener(this);
        mIvLinkDefaultIcon = view.findViewById(R.id.iv_link_default_icon);
        mFlLinkIconContainer = view.findViewById(R.id.fl_link_icon_container);
        mIvLinkIcon = view.findViewById(R.id.iv_link_icon);
        mIvLinkBigIcon = view.findViewById(R.id.iv_link_big_icon);
        mIvLinkBigIcon.setOnClickListener(this);
        mFlLinkBizContainer = view.findViewById(R.id.ll_link_container);
        mFlLRIconBlock = view.findViewById(R.id.fl_leftright_icon_block);
    }

    /**
     * Lays the photos out in a three-column grid with 3dp spacing, starting with only the add
     * button in the list.
     */
    private void initRecyclerView() {
        mSelectedPhotosAdapter = new SelectedPhotosAdapter(getActivity(), this);
        mSelectedPhotoList.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        mSelectedPhotoList.addItemDecoration(new GridSpacingItemDecoration(DensityUtils.dp2px(getResources(), 3), 3));
        mSelectedPhotoList.setAdapter(mSelectedPhotosAdapter);
        mAddButton = new AddButton();
        mSelectedPhotos = new ArrayList<>();
        mSelectedPhotos.add(mAddButton);
        mSelectedPhotosAdapter.setImages(mSelectedPhotos);
        PublishItemTouchCallback callback = new PublishItemTouchCallback(mSelectedPhotosAdapter, mSelectedPhotos);
        mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(mSelectedPhotoList);
        // A tap on the add button starts photo picking behind a storage permission check; a tap on
        // a photo either toggles its privacy icon or opens the photo detail screen at that
        // position.
        mSelectedPhotoList.addOnItemTouchListener(new OnRecyclerItemTouchListener(mSelectedPhotoList) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh, View view) {
                if (vh instanceof SelectedPhotosAdapter.ButtonHolder) {
                    // Both read and write storage are requested when either is missing;
                    // onRequestPermissionsResult then looks only at the first result.
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
                    } else {
                        toSelectPhotos();
                        sendAddPicClickEvent();
                    }

                } else {
                    if (view.getId() == R.id.iv_item_private) {
                        DebugLog.d(TAG, "onItemClick: view = [" + view + "]");
                        // Toggles privacy for the tapped adapter position and removes the privacy
                        // hint popup if it is showing.
                        mSelectedPhotosAdapter.updatePrivacyStatus(vh.getAdapterPosition());
                        dismissPrivacyPopupTips();
                    } else {
                        // Sends a fixed page and source pair with the click event before opening
                        // the detail screen.
                        Map<String, String> map = new HashMap<>();
                        map.put("page", "15");
                        map.put("source", String.valueOf(63));
                        PluginStatistics.onSimpleEvent("shoot_page_click", map);
                        Intent intent = PhotoDetailActivity.getCallingIntent(getActivity(), vh.getAdapterPosition(), true);
                        startActivity(intent);
                    }

                }
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
                // The add button cannot be dragged; every other cell starts a drag on long press.
                if (!(vh instanceof SelectedPhotosAdapter.ButtonHolder)) {
                    mItemTouchHelper.startDrag(vh);
                }
            }
        });
        callback.initDragData(getContext());
        callback.setDragListener(new PublishItemTouchCallback.DragListener() {
            @Override
            public void clearView() {
                if (mSelectedPhotos.size() < 9 && !mSelectedPhotos.contains(mAddButton)) {
                    mSelectedPhotos.add(mAddButton);
                    mSelectedPhotosAdapter.setImages(mSelectedPhotos);
                }
                updatePublishBtnStatus();
                if (mSelectedPhotos.size() == 1) {
                    PhotoCollection.getInstance().clearSelectedImages();
                    // Besides removing the stored draft, this resets hasChangeInputContent, so the
                    // current text is saved again only after the next edit.
                    clearDraftInfo();
                } else {
                    // Copies the grid order back into PhotoCollection and the draft so that a
                    // reorder or removal is persisted.
                    PhotoCollection.getInstance().setSelectedImages(getSelectedImages());
                    mDraft.setImages(PhotoCollection.getInstance().getSelectedImages());
                    saveDraftAsync();
                }
            }

            @Override
            public void deleteState(boolean isInDeleteArea) {
                if (isInDeleteArea) {
                    mTrashCanArea.setBackgroundResource(R.color.photo_trash_can_area_pressed_color);
                    mTvDeleteMsg.setText(getString(R.string.drag_release_delete));
                } else {
                    mTrashCanArea.setBackgroundResource(R.color.photo_trash_can_area_normal_color);
                    mTvDeleteMsg.setText(getString(R.string.drag_to_delete));
                }
                mIvTrashCan.setSelected(isInDeleteArea);
            }

            @Override
            public void dragState(boolean isDrag) {
                if (!isKeyboardShow) {
                    mTrashCanArea.setVisibility(isDrag ? View.VISIBLE : View.GONE);
                } else {
                    KeyboardUtils.hideKeyboard(getContext());
                }
                mTrashCanFlags = isDrag;
            }

            @Override
            public void delete() {
                sendClickEvent("102");
            }

        });
    }

    /**
     * Writes an empty string and then removes the key; recoverDraftContent returns early in either
     * case.
     */
    public void clearDraftInfo() {
        hasChangeInputContent = false;
        helper.commitString("draft_data", "");
        helper.remove("draft_data");
    }

    /**
     * Shows the topic row and captures its views; refreshTopic depends on these fields, so it must
     * only run after this method.
     */
    private void initTopic(View view) {
        View publishTopic = view.findViewById(R.id.publishTopic);
        publishTopic.setVisibility(View.VISIBLE);
        topicCheckBox = (CheckBox) view.findViewById(R.id.publishTopicIcon);
        topicText = (TextView) view.findViewById(R.id.publishTopicText);
        topicHint = (TextView) view.findViewById(R.id.publishTopicHint);
        //添加图片后，选择话题
        publishTopic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendChooseGroupClickEvent();
                String userId = PvUserInfo.getInstance().getUserId();
                // The chosen topic returns through onActivityResult under REQUEST_CODE_TOPIC; the
                // shoot id and current user id are passed along with fixed page values.
                TopicSearchActivity.start(PublishMsgFragment.this, REQUEST_CODE_TOPIC, 16, "4", getShootId(), String.valueOf(63), userId);
            }
        });
    }

    /**
     * A null topic clears the draft topic to "" and shows the add-topic hint; otherwise the draft
     * stores the topic media id as a string and the row shows its title.
     */
    private void refreshTopic(OseaVideoItem video) {
        topicEntity = video;
        if (video == null) {
            mDraft.setTopic("");
            topicCheckBox.setChecked(false);
            topicText.setText(R.string.publish_topic);
            topicHint.setVisibility(View.VISIBLE);
        } else {
            mDraft.setTopic(String.valueOf(topicEntity.getMediaId()));
            topicCheckBox.setChecked(true);
            topicText.setText(topicEntity.getBasic().getTitle());
            topicHint.setVisibility(View.GONE);
        }
    }

    /**
     * An empty id does nothing; any earlier request still in flight is disposed first, so only the
     * latest response can update the row.
     */
    private void requestTopic(String id) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("videoId", id);
        disposable();
        requestTopicDisposable = ApiClient.getInstance().getApiService()
                .getVideoDetails(params)
                .compose(RxHelp.applySchedulers_io2main_flowable())
                .compose(RxHelp.applySchedulers_io2main_flowable())
                .subscribe(new Consumer<ServerDataResult<OseaVideoItemWrapper>>() {
                    @Override
                    public void accept(ServerDataResult<OseaVideoItemWrapper> videoItemWrapperBiliResponse) throws Exception {
                        // Only a response whose media has type 7 updates the topic; any other
                        // reply, and any error, leaves the topic row unchanged.
                        if (videoItemWrapperBiliResponse.getData() != null && videoItemWrapperBiliResponse.getData().getMedia() != null && videoItemWrapperBiliResponse.getData().getMedia().getMediaType() == 7) {
                            refreshTopic(videoItemWrapperBiliResponse.getData().getMedia());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    /**
     * Disposes only the topic request; the link parse subscription is handled separately in
     * parseLink and onDestroyView.
     */
    private void disposable() {
        if (requestTopicDisposable != null && !requestTopicDisposable.isDisposed()) {
            requestTopicDisposable.dispose();
            requestTopicDisposable = null;
        }
    }

    private void dismissPrivacyPopupTips() {
        if (mPrivacyPopupTips != null && mPrivacyPopupTips.isShowing()) {
            mPrivacyPopupTips.dismiss();
        }
    }

    /**
     * Reuses one popup and places it 40dp above the grid's top-left corner on screen; each call
     * posts its own five second dismiss.
     */
    private void showPopupWindow() {
        if (mPopupTips == null) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_drag_thumb_delete_tips, null);
            mPopupTips = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        mPopupTips.setFocusable(true);
        mPopupTips.setOutsideTouchable(true);
        mPopupTips.setAnimationStyle(android.R.style.Animation_Toast);
        mPopupTips.setBackgroundDrawable(new ColorDrawable());
        int[] location = new int[2];
        mSelectedPhotoList.getLocationOnScreen(location);
        mPopupTips.showAtLocation(mSelectedPhotoList, Gravity.NO_GRAVITY, location[0], location[1] - DensityUtils.dp2px(getResources(), 40));
        // 5秒自动隐藏
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mPopupTips != null && mPopupTips.isShowing()) {
                    mPopupTips.dismiss();
                }
            }
        }, 5000);
    }

    /**
     * Shows the privacy hint at most once per fragment instance, and only while the permission is
     * something other than ALL.
     */
    private void showPrivacyPopupIfNeed() {
        if (hasPrivacyTipsShownOnce) {
            return;
        }
        if (mTopicPermission != PUB_PERMISSION_TYPE_ALL) {
            showPrivacyPopupTips();
            hasPrivacyTipsShownOnce = true;
        }
    }

    /**
     * 展示私密图片的提示
     */
    private void showPrivacyPopupTips() {
        // Sizes the popup from one grid cell. For example, a 1080px-wide screen at density 3 gives
        // (1080 − 114) / 3 = 322px per cell, a popup 322 − 78 = 244px wide and an x offset of
        // 12px.
        int width = (UIUtils.getScreenWidth(mContext) - DensityUtils.dp2px(mContext.getResources(), 38)) / 3;
        int finalWidth = width - DensityUtils.dp2px(mContext.getResources(), 26);
        int offsetX = DensityUtils.dp2px(getResources(), 4);
        if (mPrivacyPopupTips == null) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.popup_privacy_tips_layout, null);
            mPrivacyPopupTips = new PopupWindow(view, finalWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        mPrivacyPopupTips.setFocusable(true);
        mPrivacyPopupTips.setOutsideTouchable(true);
        mPrivacyPopupTips.setAnimationStyle(android.R.style.Animation_Toast);
        mPrivacyPopupTips.setBackgroundDrawable(new ColorDrawable());
        int[] location = new int[2];
        mSelectedPhotoList.getLocationOnScreen(location);
        // Places the popup 8dp below the grid's top; if that lands within 60dp of the top of the
        // screen it is pushed down by one cell plus 2dp. At density 3 a grid top of 100px gives
        // 124px, which is at most 180px, so it becomes 124 + 322 + 6 = 452px.
        int offsetY = location[1] + DensityUtils.dp2px(getResources(), 8);
        if (offsetY <= DensityUtils.dp2px(getResources(), 60)) {
            offsetY += width + DensityUtils.dp2px(getResources(), 2);
        }
        mPrivacyPopupTips.showAtLocation(mSelectedPhotoList, Gravity.NO_GRAVITY, location[0] + offsetX, offsetY);
    }

    private void toSelectPhotos() {
        startActivityForResult(AlbumsActivity.getCallingIntent(getActivity()), REQUEST_CODE);
    }

    /**
     * Link mode swaps the photo grid for the link block and changes the hint; a preset URL opens
     * the link input dialog at once, prefilled with it.
     */
    private void toLinkModeIfNeed() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            boolean isLinkModel = bundle.getBoolean("toPublishLink", false);
            String linkUrl = bundle.getString("postLinkUrl");
            if (isLinkModel) {
                mFlLinkBizContainer.setVisibility(View.VISIBLE);
                mSelectedPhotoList.setVisibility(View.GONE);
                mEditMessage.setHint(R.string.hint_link_input);
                if (!TextUtils.isEmpty(linkUrl)) {
                    // 展示输入框
                    showInputFragment(linkUrl);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Any of the three link views reopens the input dialog prefilled with the URL held in the
        // content view's tag, or "" when none is stored.
        if (v.getId() == R.id.tv_click_to_add_link
                || v.getId() == R.id.tv_link_content
                || v.getId() == R.id.iv_link_big_icon) {
            Object tag = mTvLinkContent.getTag(R.id.tv_link_content);
            String url = "";
            if (tag != null) {
                url = tag.toString().trim();
            }
            showInputFragment(url);
        } else if (v.getId() == R.id.iv_remove_link) {
            resetLinkState();
        }
    }

    /**
     * The dialog reports a confirmed URL back through attachLink, since this fragment is
     * registered as its callback.
     */
    private void showInputFragment(String url) {
        LinkInputFragment inputFragment = LinkInputFragment.newInstance(url);
        inputFragment.setConfirmCallback(this);
        inputFragment.show(getChildFragmentManager(), "LinkInputFragment");
    }

    /**
     * Setting the tag to "" is what link mode's publish check reads as having no link.
     */
    private void resetLinkState() {
        mTvAddLink.setVisibility(View.VISIBLE);
        mFlLinkContainer.setVisibility(View.GONE);
        mTvLinkContent.setText("");
        mFlLRIconBlock.setVisibility(View.VISIBLE);
        mIvLinkBigIcon.setVisibility(View.GONE);
        mTvLinkContent.setTag(R.id.tv_link_content, "");
        mIvLinkDefaultIcon.setVisibility(View.VISIBLE);
        mFlLinkIconContainer.setVisibility(View.GONE);
        updatePublishBtnStatus();
    }

    @Override
    public void attachLink(String linkUrl) {
        if (!TextUtils.isEmpty(linkUrl)) {
            Object tag = mTvLinkContent.getTag(R.id.tv_link_content);
            if (tag != null && TextUtils.equals(linkUrl, tag.toString())) {
                return;
            }
            mTvAddLink.setVisibility(View.GONE);
            mFlLinkContainer.setVisibility(View.VISIBLE);
            mTvLinkContent.setText(R.string.tips_link_parsing);
            mTvLinkContent.setTextColor(getResources().getColor(R.color.color_a7a7a9));
            mIvLinkDefaultIcon.setVisibility(View.VISIBLE);
            mFlLinkIconContainer.setVisibility(View.GONE);
            // Parse results are delivered on the main thread after this method returns, so the tag
            // set on the next line is already in place when parseLinkError reads it.
            parseLink(linkUrl);
            mTvLinkContent.setTag(R.id.tv_link_content, linkUrl);
        }
    }

    private void parseLink(String url) {
        // Disposing the previous parse keeps a slower result for an older URL from overwriting the
        // display for the newest one.
        if (parseLinkDisposable != null) {
            parseLinkDisposable.dispose();
        }
        parseLinkDisposable = Observable.create(new ObservableOnSubscribe<Link>() {
            @Override
            public void subscribe(final ObservableEmitter<Link> emitter) throws Exception {
                // Parser type 1 comes from the shared factory; the parser is given the activity
                // and the captured URL.
                ILinkParser linkParser = LinkParserFactory.shared().createLinkParser(1);
                linkParser.parseLink(getActivity(), url, new ILinkParser.ILinkParserCallback() {
                    @Override
                    public void onParseSucceed(Link link) {
                        emitter.onNext(link);
                    }

                    // A page whose content failed to parse still emits its Link, and the
                    // subscriber below then decides between success and error display by whether
                    // the link carries a URL.
                    @Override
                    public void onParseContentFailed(Link link) {
                        emitter.onNext(link);
                    }

                    @Override
                    public void onParseUrlInvalidate(Link link) {
                        // An invalid URL is signalled as an error carrying the marker message
                        // "invalidateUrl", which the error consumer below matches to tell it apart
                        // from other failures.
                        emitter.onError(new RuntimeException("invalidateUrl"));
                    }
                });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Link>() {
            @Override
            public void accept(Link link) throws Exception {
                if (TextUtils.isEmpty(link.getUrl())) {
                    parseLinkError(link);
                } else {
                    parseLinkSuccess(link);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
                String msg = throwable.getMessage();
                // The marker error clears the link entirely; any other failure keeps a Link built
                // from the raw URL so the post can still carry it.
                if (throwable instanceof RuntimeException && "invalidateUrl".equals(msg)) {
                    parseLinkFailed();
                } else {
                    parseLinkError(new Link(url));
                }
            }
        });
    }

    /**
     * Clears the draft link and the tag and returns the view to the add-link prompt, so in link
     * mode the publish action is turned off.
     */
    private void parseLinkFailed() {
        mDraft.setLink(null);
        showMessage(R.string.invalidate_url_tips);
        mTvLinkContent.setTag(R.id.tv_link_content, "");
        mIvLinkBigIcon.setVisibility(View.GONE);
        mTvAddLink.setVisibility(View.VISIBLE);
        mFlLinkContainer.setVisibility(View.GONE);
        updatePublishBtnStatus();
    }

    /**
     * Keeps the link in the draft and shows the raw URL from the tag with the default icon,
     * leaving the publish action enabled in link mode.
     */
    public void parseLinkError(Link link) {
        mDraft.setLink(link);
        mIvLinkDefaultIcon.setVisibility(View.VISIBLE);
        mIvLinkBigIcon.setVisibility(View.GONE);
        mFlLinkIconContainer.setVisibility(View.GONE);
        Object tag = mTvLinkContent.getTag(R.id.tv_link_content);
        String url = "";
        if (tag != null) {
            url = tag.toString().trim();
        }
        mTvLinkContent.setText(url);
        mTvLinkContent.setTextColor(getResources().getColor(R.color.color_3e4751));
        updatePublishBtnStatus();
    }

    public void parseLinkSuccess(Link link) {
        mDraft.setLink(link);
        mTvLinkContent.setTextColor(getResources().getColor(R.color.color_3e4751));
        String title = link.getTitle();
        // Shows the page title, falling back to the URL when the title is empty.
        mTvLinkContent.setText(TextUtils.isEmpty(title) ? link.getUrl() : title);
        String logoPath = link.getLogoImgPath();
        if (!TextUtils.isEmpty(logoPath)) {
            Bitmap imageBitmap = ImageUtils.getImageBitmap(getActivity(), logoPath);
            // Cover type 2 shows the logo as a small icon beside the text; any other type shows it
            // as a large image and hides the left and right icon block. The bitmap is loaded on
            // the main thread.
            int type = link.getLinkCoverType();
            if (2 == type) { // 小图
                mIvLinkDefaultIcon.setVisibility(View.GONE);
                mFlLinkIconContainer.setVisibility(View.VISIBLE);
                mIvLinkBigIcon.setVisibility(View.GONE);
                mIvLinkIcon.setImageBitmap(imageBitmap);
                mFlLRIconBlock.setVisibility(View.VISIBLE);
            } else { // 大图
                mFlLRIconBlock.setVisibility(View.GONE);
                mIvLinkBigIcon.setVisibility(View.VISIBLE);
                mIvLinkBigIcon.setImageBitmap(imageBitmap);
            }
        }
        updatePublishBtnStatus();
    }

    private void sendAddPicClickEvent() {
        sendClickEvent("101");
    }

    private void sendChooseGroupClickEvent() {
        sendClickEvent("103");
    }

    // 权限点击
    private void sendPermissionClickEvent(int permissionType) {
        Map<String, String> params = new HashMap<>();
        boolean isLinkModel = getArguments().getBoolean("toPublishLink", false);
        params.put("page", isLinkModel ? "54" : "52");
        params.put("source", String.valueOf(getArguments().getInt("extra_data_page_from", -1)));
        params.put("btn", "104");
        params.put("state", String.valueOf(permissionType));
        Statistics.onEventDeliverForAll("post_page_click", params);
    }

    /**
     * The page value depends on link mode and the source is the creation source from the
     * arguments, -1 when absent.
     */
    private void sendClickEvent(String value) {
        Map<String, String> params = new HashMap<>();
        boolean isLinkModel = getArguments().getBoolean("toPublishLink", false);
        params.put("page", isLinkModel ? "54" : "52");
        params.put("source", String.valueOf(getArguments().getInt("extra_data_page_from", -1)));
        params.put("btn", value);
        Statistics.onEventDeliverForAll("post_page_click", params);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results from either screen are ignored.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (REQUEST_CODE == requestCode) {
            // The album screen leaves its selection in PhotoCollection; it replaces the grid
            // contents wholesale and is saved into the draft before the add button is re-appended.
            List<Image> images = PhotoCollection.getInstance().getSelectedImages();
            mSelectedPhotos.clear();
            mSelectedPhotos.addAll(images);
            mDraft.setImages(images);
            saveDraftAsync();
            // This runs before the add button is re-added; getSelectedImages counts correctly with
            // or without the sentinel present.
            updatePublishBtnStatus();
            if (mSelectedPhotos.size() < 9) {
                mSelectedPhotos.add(mAddButton);
            }
            mSelectedPhotosAdapter.setImages(mSelectedPhotos);

            if (isFirstSelectedPic) {
                isFirstSelectedPic = false;
                // The stored count is checked before it is incremented, so the popup appears for
                // counts 0, 1, 2 and 3 and then stops: at most four times across fragment
                // instances, and once per instance.
                int count = helper.getInt("count_of_select_pic", 0);
                if (count <= 3) {
                    count++;
                    helper.applyInt("count_of_select_pic", count);
                    showPopupWindow();
                }
            }

        } else if (REQUEST_CODE_TOPIC == requestCode) {
            TopicSearchUtils.onSimpleTopicResult(data, new TopicSearchUtils.TopicResultCallback() {
                @Override
                public void onResult(OseaVideoItem topic) {
                    refreshTopic(topic);
                }
            });
        }

    }

    public String getShootId() {
        return mDraft.getId();
    }

    /**
     * Counts every entry except the add button, which is assumed to be last, and casts the rest to
     * Image. For example, [img, img, add] yields two images and nine images with no sentinel
     * yields all nine.
     */
    public List<Image> getSelectedImages() {
        List<Image> result = new ArrayList<>();
        int count = mSelectedPhotos.contains(mAddButton) ? mSelectedPhotos.size() - 1 : mSelectedPhotos.size();
        for (int i = 0; i < count; i++) {
            result.add((Image) mSelectedPhotos.get(i));
        }
        return result;
    }

    public String getContentMsg() {
        // Whitespace-only text counts as empty; otherwise the untrimmed text is returned.
        if (TextUtils.isEmpty(mEditMessage.getText().toString().trim())) {
            return "";
        }
        return mEditMessage.getText().toString();
    }

    public Link getLinkData() {
        return mDraft.getLink();
    }

    public OseaVideoItem getTopicEntity() {
        return topicEntity;
    }

    /**
     * Returns "" when no topic or topic basic data is set.
     */
    public String getTopicId() {
        if (topicEntity != null && topicEntity.getBasic() != null) {
            return topicEntity.getBasic().getMediaId();
        }
        return "";
    }

    private void saveDraftAsync() {
        // Serializes the current draft on the disk executor; any exception is printed and the
        // write is dropped.
        AppExecutors.getInstance().diskIO().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String json = new Gson().toJson(mDraft);
                    helper.commitString("draft_data", json);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void saveDraftAsyncAfterInputChange() {
        // The message text only enters the draft here, so it must be copied in before saving.
        mDraft.setContent(mEditMessage.getText().toString());
        saveDraftAsync();
    }

    /**
     * Writes the draft on the calling thread and returns once the commit has finished; failures
     * are printed and ignored.
     */
    public void saveDraftSync() {
        try {
            String json = new Gson().toJson(mDraft);
            helper.commitString("draft_data", json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean hasChangeInputContent = false;

    @Override
    public void onPause() {
        super.onPause();
        // Saves only if the text changed since the last save; the flag is cleared first so the
        // next pause skips saving unless the user types again.
        if (hasChangeInputContent) {
            hasChangeInputContent = false;
            saveDraftAsyncAfterInputChange();
        }
    }

    public void recoverDraftContent() {
        // Keeps the fresh draft when nothing is stored, the JSON fails to parse, or the stored
        // media type differs from the current mode.
        String draftData = helper.getString("draft_data", "");
        if (TextUtils.isEmpty(draftData)) {
            return;
        }
        Draft draft = null;
        try {
            draft = new Gson().fromJson(draftData, Draft.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (draft == null || draft.getMediaType() != mDraft.getMediaType()) {
            return;
        }
        // Works on a copy of the parsed draft; a stored draft without an id gets a new random one.
        mDraft = draft.copy();

        if (TextUtils.isEmpty(mDraft.getId())) {
            mDraft.setId(UUID.randomUUID().toString());
        }
        // Setting the text fires the watcher, which refreshes the publish action and marks the
        // content as changed.
        mEditMessage.setText(mDraft.getContent());
        mEditMessage.setSelection(mEditMessage.getText().length());

        if (mDraft.getImages() == null || mDraft.getImages().isEmpty()) {
            // do nothing
        } else {
            mSelectedPhotos.clear();
            // Nine or more restored images leave no add button; fewer get the sentinel appended,
            // and PhotoCollection is seeded so the album screen starts from the same selection.
            if (mDraft.getImages().size() < 9) {
                mSelectedPhotos.addAll(mDraft.getImages());
                mSelectedPhotos.add(mAddButton);
            } else {
                mSelectedPhotos.addAll(mDraft.getImages());
            }
            PhotoCollection.getInstance().setSelectedImages(mDraft.getImages());
            mSelectedPhotosAdapter.setImages(mSelectedPhotos);
        }
        Link link = mDraft.getLink();
        if (link == null) {
            // do nothing
        } else {
            // Shows the saved logo as the small icon when present, then the title or the URL; the
            // tag receives the URL so link mode's publish check sees a link.
            String logoPath = link.getLogoImgPath();
            if (!TextUtils.isEmpty(logoPath)) {
                mIvLinkDefaultIcon.setVisibility(View.GONE);
                mFlLinkIconContainer.setVisibility(View.VISIBLE);
                Bitmap bitmap = ImageUtils.getImageBitmap(getActivity(), logoPath);
                mIvLinkIcon.setImageBitmap(bitmap);
            }
            String title = link.getTitle();
            mTvAddLink.setVisibility(View.GONE);
            mFlLinkContainer.setVisibility(View.VISIBLE);
            String url = link.getUrl();
            if (!TextUtils.isEmpty(title)) {
                mTvLinkContent.setText(title);
            } else {
                mTvLinkContent.setText(url);
            }
            mTvLinkContent.setTag(R.id.tv_link_content, url);
        }
        updatePublishBtnStatus();
    }

    public void updatePublishBtnStatus() {
        // Does nothing unless the host is PublishMsgActivity. Link mode needs a non-empty URL tag,
        // while the photo mode needs non-blank text or at least one image.
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (activity instanceof PublishMsgActivity) {
            Bundle data = getArguments();
            boolean enable = false;
            if (data.getBoolean("toPublishLink", false)) {
                Object tag = mTvLinkContent.getTag(R.id.tv_link_content);
                enable = tag != null && !TextUtils.isEmpty((String) tag);

            } else {
                boolean hasInputMsg = !TextUtils.isEmpty(getContentMsg());
                List<Image> images = getSelectedImages();
                boolean hasSelectPic = !images.isEmpty();
                enable = hasInputMsg || hasSelectPic;
            }
            ((PublishMsgActivity) activity).setActionTextEnable(enable);
        }
    }

    /**
     * notifyDataSetChanged binds on a later layout pass, so clearing the auto-switch position and
     * the locked item here already applies to that rebinding.
     */
    public void updatePermissionUI() {
        if (mPubPermissionAdapter != null) {
            mPubPermissionAdapter.notifyDataSetChanged();
            mPubPermissionAdapter.mLastAutoSwitchPos = -1;
            mPubPermissionAdapter.disabledNoAllPrivacyItem = null;
        }
    }

    public int getPublishStatus() {
        return mTopicPermission;
    }

    public int getPermissionPrivacyStatus() {
        // Reports the privacy status of the first checked permission item, or 0 when no item is
        // checked.
        PermissionItem selectedPermissionItem = mPubPermissionAdapter.getSelectedPermissionItem();
        if (selectedPermissionItem != null) {
            return selectedPermissionItem.permissionPrivacyStatus;
        }

        return 0;
    }

    @Override
    public void privacyStatus(boolean isPrivate, boolean isAutoSwitch) {
        mPubPermissionAdapter.switchPrivacyStatus(isPrivate, isAutoSwitch);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Activity activity = getActivity();
        // Asks for the keyboard to be visible on entry and for the window to pan rather than
        // resize when it opens.
        if (activity != null && activity.getWindow() != null) {
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposes the topic request and link parsing so their callbacks cannot reach views after
        // they are gone.
        disposable();
        if (parseLinkDisposable != null) {
            parseLinkDisposable.dispose();
            parseLinkDisposable = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PERMISSION_REQUEST_CODE) {
            return;
        }
        // Only the first grant result, the read permission, decides whether the album opens.
        if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            toSelectPhotos();
        } else {
            showMessage(R.string.storage_permission_tips);
        }
    }

    private void showMessage(int resId) {
        Toast.makeText(getActivity(), resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Every argument is stored under the keys that init, toLinkModeIfNeed and the statistics
     * helpers read back.
     */
    public static PublishMsgFragment newInstance(String topicId, String topicName, boolean toPublishLink, String postLinkUrl, int createFrom) {
        PublishMsgFragment fragment = new PublishMsgFragment();
        Bundle bundle = new Bundle();
        bundle.putString("extra_data_topic_id", topicId);
        bundle.putString("extra_data_topic_name", topicName);
        bundle.putBoolean("toPublishLink", toPublishLink);
        bundle.putString("postLinkUrl", postLinkUrl);
        bundle.putInt("extra_data_page_from", createFrom);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Holds one permission row: its checkbox, title and description, and the privacy block with
     * its two options.
     */
    private class PublishPermissionViewHolder extends RecyclerView.ViewHolder {
        ViewGroup itemRoot;
        CheckBox itemCB;
        TextView titleTV;
        TextView descTV;

        LinearLayout llPermissionPrivacyBlock;
        TextView tvAllPrivate;
        TextView tvNotAllPrivate;

        PublishPermissionViewHolder(View itemView) {
            super(itemView);
            itemRoot = itemView.findViewById(R.id.permission_item_layout);
            itemCB = itemView.findViewById(R.id.item_CB);
            titleTV = itemView.findViewById(R.id.title_TV);
            descTV = itemView.findViewById(R.id.desc_TV);
            llPermissionPrivacyBlock = itemView.findViewById(R.id.ll_permission_privacy_block);
            tvAllPrivate = itemView.findViewById(R.id.tv_all_private);
            tvNotAllPrivate = itemView.findViewById(R.id.tv_not_all_private);
        }
    }

    /**
     * Binds the permission rows that share the mPermissionItemList list and writes the user's
     * choice back into the fragment's mTopicPermission.
     */
    private class PermissionAdapter extends RecyclerView.Adapter<PublishPermissionViewHolder> {

        List<PermissionItem> permissionItems;
        /**
         * Position whose privacy block stays visible after an automatic switch back to the default
         * item; -1 when none.
         */
        private int mLastAutoSwitchPos = -1;
        /**
         * Item whose "not all private" option ignores taps after an automatic switch, until
         * updatePermissionUI clears it.
         */
        private PermissionItem disabledNoAllPrivacyItem;
        /**
         * The privacy block is shown in photo mode only; link mode disables it.
         */
        private boolean isPublishPicture;

        PermissionAdapter(List<PermissionItem> itemDomains) {
            this.permissionItems = itemDomains;
            isPublishPicture = !getArguments().getBoolean("toPublishLink", false);
        }

        @Override
        public int getItemCount() {
            if (permissionItems == null)
                return 0;
            else
                return permissionItems.size();
        }

        @Override
        public PublishPermissionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.mmt_rv_item_publish_permission, parent, false);
            PublishPermissionViewHolder holder = new PublishPermissionViewHolder(view);
            return holder;
        }

        /**
         * Returns the first item flagged as checked, or null when the list is null or nothing is
         * checked.
         */
        PermissionItem getSelectedPermissionItem() {
            if (permissionItems != null) {
                for (PermissionItem item : permissionItems) {
                    if (item.isCheck) {
                        return item;
                    }
                }
            }
            return null;
        }

        @Override
        public void onBindViewHolder(final PublishPermissionViewHolder holder, final int position) {
            final PermissionItem itemDomain = permissionItems.get(position);

            holder.itemCB.setChecked(itemDomain.isCheck);
            holder.titleTV.setText(itemDomain.title);
            holder.descTV.setText(itemDomain.desc);
            // Tapping a row resets that item's privacy to status 0, all private, before making it
            // the checked row.
            holder.itemRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 权限item点击后，全部私密设置为选中
                    holder.tvAllPrivate.setSelected(true);
                    itemDomain.permissionPrivacyStatus = 0;

                    setCheckItemIndex(holder.getAdapterPosition(), itemDomain.permissionPrivacyStatus);
                }
            });

            updatePrivacyStatus(holder, isPublishPicture, position, itemDomain);
        }

        void updatePrivacyStatus(final PublishPermissionViewHolder holder, boolean isPublishPicture, final int position, final PermissionItem itemDomain) {
            // The block shows for the checked non-first row in photo mode, or for the row last
            // auto-switched away from as long as it is not position 0.
            boolean shouldShowPrivacyBlock = isPublishPicture && position != 0 && itemDomain.isCheck;
            holder.llPermissionPrivacyBlock.setVisibility(mLastAutoSwitchPos == position && position != 0 || shouldShowPrivacyBlock ? View.VISIBLE : View.GONE);
            holder.tvAllPrivate.setSelected(itemDomain.permissionPrivacyStatus == 0);
            holder.tvNotAllPrivate.setSelected(itemDomain.permissionPrivacyStatus == 1);
            holder.tvAllPrivate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Toggles all private: an option that was already selected becomes status 1,
                    // otherwise 0, and the row becomes the checked one.
                    boolean isSelected = holder.tvAllPrivate.isSelected();
                    holder.tvAllPrivate.setSelected(!isSelected);
                    itemDomain.permissionPrivacyStatus = isSelected ? 1 : 0;
                    itemDomain.isCheck = true;

                    //  全部私密，从非全部私密变到全部私密时，反馈下状态
                    if (itemDomain.permissionPrivacyStatus == 0 && holder.tvNotAllPrivate.isSelected()) {
                        // The event is sent only when all private is chosen while "not all
                        // private" still shows selected; position 1 reports 108 and any other
                        // position 110.
                        sendClickEvent(position == 1 ? "108" : "110");
                    }
                    setCheckItemIndex(position, itemDomain.permissionPrivacyStatus);
                }
            });
            holder.tvNotAllPrivate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An item locked by an automatic switch ignores taps on this option.
                    if (itemDomain.equals(disabledNoAllPrivacyItem)) {
                        return;
                    }
                    sendClickEvent(position == 1 ? "109" : "111");
                    boolean isSelected = holder.tvNotAllPrivate.isSelected();
                    holder.tvNotAllPrivate.setSelected(!isSelected);
                    itemDomain.isCheck = true;
                    // Selecting this option sets status 1 and clears the all private selection;
                    // deselecting it returns the status to 0.
                    itemDomain.permissionPrivacyStatus = isSelected ? 0 : 1;

                    //不允许私密，选中时，取消全部私密的选中
                    if (!isSelected && holder.tvAllPrivate.isSelected()) {
                        holder.tvAllPrivate.setSelected(false);
                    }

                    setCheckItemIndex(position, itemDomain.permissionPrivacyStatus);
                }
            });
        }

        /**
         * Positions above 2 leave mTopicPermission unchanged but still become the only checked
         * item. The chosen permission and privacy status are pushed to the photo adapter and
         * reported as an event.
         */
        public void setCheckItemIndex(int pos, int permissionPrivacyStatus) {
            switch (pos) {
                case 0:
                    mTopicPermission = PUB_PERMISSION_TYPE_ALL;
                    break;
                case 1:
                    mTopicPermission = PUB_PERMISSION_TYPE_CREW;
                    break;
                case 2:
                    mTopicPermission = PUB_PERMISSION_TYPE_HCREW;
                    break;
                default:
                    break;
            }

            if (mPermissionItemList != null) {
                for (int i = 0; i < mPermissionItemList.size(); ++i) {
                    PermissionItem data = mPermissionItemList.get(i);
                    data.isCheck = (i == pos);
                }
                updatePermissionUI();
            }

            int privacyStatus = permissionPrivacyStatus;
            mSelectedPhotosAdapter.setCurrentPermission(mTopicPermission, privacyStatus);
            sendPermissionClickEvent(mTopicPermission);
        }

        public void switchPrivacyStatus(boolean isPrivate, boolean autoSwitch) {
            if (permissionItems != null) {
                PermissionItem defaultPermissionItem = null;
                for (int i = 0; i < permissionItems.size(); ++i) {
                    PermissionItem item = permissionItems.get(i);
                    // A manual change sets the checked item's status to 0 when private and to 1
                    // otherwise.
                    if (!autoSwitch) {
                        if (item.isCheck) {
                            int newPrivacyStatus = isPrivate ? 0 : 1;
                            if (item.permissionPrivacyStatus != newPrivacyStatus) {
                                item.permissionPrivacyStatus = newPrivacyStatus;
                            }
                        }
                    } else {
                        // 取消已选中的权限项，并自动设置默认权限项为选中
                        if (i == 0) {
                            defaultPermissionItem = item;
                        }
                        if (item.isCheck) {
                            item.isCheck = false;
                            defaultPermissionItem.isCheck = true;
                            mTopicPermission = PUB_PERMISSION_TYPE_ALL;
                            mLastAutoSwitchPos = i;
                            item.permissionPrivacyStatus = -1;
                            disabledNoAllPrivacyItem = item;
                        }
                        mSelectedPhotosAdapter.setCurrentPermission(mTopicPermission, 1);
                    }
                }
                notifyDataSetChanged();
            }
        }
    }

    /**
     * 初始化发布权限UI
     */
    public void initPermissionUI(List<PermissionItem> visibleItemList) {
        // When topics are disabled the permission layout is hidden and no adapter is created.
        if (TopicABManager.isTopicSupported()) {
            publishPermissionLayout.setVisibility(View.VISIBLE);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            topicPermissionRV.setLayoutManager(layoutManager);
            mPubPermissionAdapter = new PermissionAdapter(visibleItemList);
            topicPermissionRV.setAdapter(mPubPermissionAdapter);
        } else {
            publishPermissionLayout.setVisibility(View.GONE);
        }
    }


}
