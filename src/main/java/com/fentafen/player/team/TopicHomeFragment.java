/*
 * Shows the home page of one topic group: a header with the group's stats and follow button, a
 * floating player, tabbed pages, and a fan-shaped upload menu. onCreate reads the group from the
 * arguments, creates the GroupOperator and sends a daily-register request. onViewCreated then lays
 * out and binds the header, hooks two anchor callbacks to the scroll layout, creates the player
 * and starts loading the tabs. Results from GroupOperator come back through groupOpListener, and
 * EventBus events feed into the same shared `group` field. Nearly every handler reads that field,
 * and the follow-button and header methods redraw from it. The view work in onViewCreated depends
 * on onCreate having already set `group` and `groupPresenter`.
 */
package com.fentafen.player.team;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.pelteno.view.recyclerview.view.ScrollableHelper;
import com.pelteno.view.recyclerview.view.ScrollableLayout;
import com.pelteno.view.sectormenu.SectorMenuButton;
import com.pelteno.view.sectormenu.SectorMenuItem;
import com.pelteno.view.sectormenu.SectorMenuListener;
import com.pelteno.view.statusbar.StatusBarUtils;
import com.pelteno.view.view.BlurredView;
import com.pelteno.view.view.SwipebleViewPager;
import com.fentafen.commonbusiness.api.ApiResponse;
import com.fentafen.commonbusiness.api.RetData;
import com.fentafen.commonbusiness.api.RxSchedulers;
import com.fentafen.commonbusiness.api.osea.ApiClient;
import com.fentafen.commonbusiness.base.FragmentUtils;
import com.fentafen.commonbusiness.component.ComponentManager;
import com.fentafen.commonbusiness.component.upload.PublishProviderProxy;
import com.fentafen.commonbusiness.component.upload.VideoEditorComponent;
import com.fentafen.commonbusiness.deliver.EventTracker;
import com.fentafen.commonbusiness.deliver.StatisticsBuilder;
import com.fentafen.commonbusiness.eventbus.BottomClickEvent;
import com.fentafen.commonbusiness.eventbus.NavigationGroupDataEvent;
import com.fentafen.commonbusiness.eventbus.LoginEvent;
import com.fentafen.commonbusiness.eventbus.TopicSubscribeEvent;
import com.fentafen.commonbusiness.global.GlobalConfig;
import com.fentafen.commonbusiness.global.ToastUtils;
import com.fentafen.commonbusiness.model.ShareBean;
import com.fentafen.commonbusiness.model.v1.CommmonStrTypeNavDataWrap;
import com.fentafen.commonbusiness.model.v3.OseaMediaBindGroup;
import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;
import com.fentafen.commonbusiness.ui.Tips;
import com.fentafen.commonbusiness.user.LoginStrategy;
import com.fentafen.commonbusiness.user.UserManager;
import com.fentafen.commonbusiness.user.UserManager2;
import com.fentafen.commonbusiness.user.UserManager2.LoginNavigatorBuilder;
import com.fentafen.commonbusiness.utils.TaskManger;
import com.fentafen.commonbusiness.utils.TabHelper;
import com.fentafen.commonbusiness.utils.ClipboardSuperlinkChecker;
import com.fentafen.core.gpuinfo.GpuChecker;
import com.fentafen.core.util.FileUtils;
import com.fentafen.utils.system.DensityUtils;
import com.fentafen.utils.utils.StringUtils;
import com.fentafen.img.ImageLoader;
import com.fentafen.player.R;
import com.fentafen.player.R2;
import com.fentafen.player.model.GroupOperator;
import com.fentafen.player.player.AbsPlayerFragmentForSquare;
import com.fentafen.player.player.FloatPlayerFragment;
import com.fentafen.player.player.FloatViewPlayerManagerFragment;
import com.fentafen.player.player.MainPagerAdapter;
import com.fentafen.player.player.IBasePageFragment;
import com.fentafen.player.playercard.CardDataItemForPlayer;
import com.fentafen.utils.system.ClipboardUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.functions.Consumer;

import net.lucode.hackware.magicindicator.MagicIndicator;

import org.greenrobot.eventbus.Subscribe;

import com.fentafen.commonbusiness.utils.FeatureSwitch;
import com.fentafen.utils.logger.DebugLog;
import com.fentafen.player.playercard.CardStyleUtil;

/**
 * Acts as the click listener for the follow, back and share views and as the listener for the
 * upload sector menu, and adds EventBus handlers for tabs, login, follow changes and bottom-bar
 * clicks.
 */
public class TopicHomeFragment extends AbsPlayerFragmentForSquare
        implements View.OnClickListener, SectorMenuListener {
    /**
     * Created in onCreate with groupOpListener as its callback; add, exit and video-info requests
     * all return through that listener.
     */
    private GroupOperator groupPresenter;
    /**
     * Assigned in initUploadMenu; until then showUploadMenu returns at once.
     */
    private SectorMenuButton sectorMenuButton;
    @BindView(R2.id.nav_user_name_txt)
    TextView navUserNameTxt;
    @BindView(R2.id.magic_indicator)
    MagicIndicator magicIndicator;
    @BindView(R2.id.user_top_nav_ly)
    RelativeLayout userTopNavLy;
    @BindView(R2.id.user_head_ly)
    RelativeLayout userHeadLy;
    /**
     * Stays null until initTabs gets a non-empty list, and selectTab dereferences it, so no tab
     * may be selected before that.
     */
    private MainPagerAdapter<CommmonStrTypeNavDataWrap> tabAdapter;
    /**
     * Set in initPlayerFragment, which onViewCreated runs before it starts the tab task, so
     * initTabs can pass it to the adapter; it may stay null after a restore if no fragment has the
     * tag.
     */
    private FloatPlayerFragment floatPlayer;
    /**
     * Comes from the "params_mediaitem" argument. onVideoInfo replaces it with a fresh object, and
     * the follow handlers change its relation in place.
     */
    private OseaMediaBindGroup group;
    @BindView(R2.id.scroll_layout)
    ScrollableLayout scrollLayout;
    @BindView(R2.id.view_pager)
    SwipebleViewPager viewPager;
    /**
     * Index of the last tab whose tabSource is 48; it keeps its previous value, 0 at first, when
     * no tab has that source.
     */
    private int defaultTabIndex = 0;
    /**
     * Nothing in this class assigns it after the initializer; it decides whether page scrolls
     * re-sync the floating player and whether a newly selected page stops its playback.
     */
    private boolean autoSync = true;
    @BindView(R2.id.add_follow_tx)
    TextView followBtn;
    @BindView(R2.id.add_follow_tx_nav)
    TextView followBtnNav;
    @BindView(R2.id.describe_tx)
    TextView describeTx;
    @BindView(R2.id.title)
    TextView title;
    @BindView(R2.id.show_data_1)
    TextView showData1;
    @BindView(R2.id.show_data_2)
    TextView showData2;
    @BindView(R2.id.show_data_3)
    TextView showData3;
    @BindView(R2.id.team_number_ly)
    LinearLayout teamNumberLy;
    @BindView(R2.id.blurred_bg)
    BlurredView mBlurredBg;
    @BindView(R2.id.top_info_group_ly)
    RelativeLayout topInfoGroupLy;
    @BindView(R2.id.tips_ly)
    Tips tipsLy;
    @BindView(R2.id.head_info_loading)
    ProgressBar headInfoLoading;
    @BindView(R2.id.title_back_img)
    ImageView titleBackImg;
    @BindView(R2.id.share)
    View shareView;
    @BindView(R2.id.bottom_gap)
    View bottomGap;
    /**
     * Read once in onCreate and passed unchanged to the video editor under the same key.
     */
    private String videoConfig;
    /**
     * While true, FrontPanelOutCallback leaves both follow buttons as they are; refreshFollowState
     * sets it back to false whenever a relation exists.
     */
    private boolean followBtnSuppressed = false;
    /**
     * Holds the last position handed to selectTab.
     */
    private int currentPage = 0;
    /**
     * Becomes true once a cover load starts and is never reset, so bindGroup after each video-info
     * reply does not start the cover load again.
     */
    private boolean headBgLoading = false;
    /**
     * Set once the cover bitmap arrives; after that, HeaderMoveScrollCallback stops putting the
     * image background on the stuck nav bar, so it stays transparent.
     */
    private boolean navBgSet = false;

    /**
     * Receives results for requests made through groupPresenter; each override calls super first
     * and then updates this page.
     */
    private GroupOperator.SquareOptCallback groupOpListener = new GroupOperator.GroupOpListener() {
        @Override
        public void onOpGroup(int opType, boolean sucess) {
            super.onOpGroup(opType, sucess);
            // A failed call or a missing relation only shows a toast, so both follow buttons keep
            // the state they had.
            if (group.getRelation() == null || !sucess) {
                com.fentafen.commonbusiness.ui.ToastUtils.getInstance().show(getContext(), getResources().getString(R.string.player_module_opt_fail));
                return;
            }
            // Type 1 marks the relation as joined and type 2 as left; any other type only redraws
            // the buttons.
            if (opType == 1) {
                group.getRelation().onAddGroupSucess();

            } else if (opType == 2) {
                group.getRelation().onExitGroupSucess();
            }
            refreshFollowState();
        }

        @Override
        public void onVideoInfo(String mediaId, OseaVideoItem video) {
            super.onVideoInfo(mediaId, video);
            // Hides the spinner that requestGroupInfo showed.
            headInfoLoading.setVisibility(View.GONE);
            OseaMediaBindGroup videoItem = new OseaMediaBindGroup(video);
            DebugLog.d(TAG, ">>> video = " + video + " ,oseaMediaBindGroup = " + videoItem);
            // Replaces the whole group with one built from the video, so later clicks, shares and
            // events see its relation and stats.
            group = videoItem;
            // headBgLoading is already set after the first cover load, so rebinding here refreshes
            // only the follow state and the text.
            bindGroup(group);
        }
    };

    private void showUploadMenu() {
        if (sectorMenuButton == null) {
            return;
        }
        // The clipboard text only decides whether to consult ClipboardSuperlinkChecker, which then
        // decides whether a tip is shown at all.
        String url = ClipboardUtil.getInstance(getContext()).getClipText();
        if (GpuChecker.getInstance().enabled()) {
            if (!TextUtils.isEmpty(url)) {
                // anchor the clipboard tip beside the first sub button
                RectF buttonRect = sectorMenuButton.getSubButtonRect(1);
                int contentWidth = DensityUtils.dip2px(getContext(), 142);
                int diffX = com.fentafen.utils.system.DensityUtils.dp2px(getContext(), 15.0f);
                // The tip's left edge is the button's left edge, minus the tip width, plus one
                // sub-button size. For example, left 600 px, width 426 px (142 dp at 3x) and size
                // 120 px give 294.
                int leftoffset = (int) buttonRect.left - contentWidth + sectorMenuButton.getSubButtonSize();
                // Raises the tip by one sub-button size plus 15 dp; top 900, size 120 and 45 px
                // give 735, placing it above the button.
                int topOffset = (int) buttonRect.top - sectorMenuButton.getSubButtonSize() - diffX;
                ClipboardSuperlinkChecker.getInstance().checkAndShowAvailableLinkTip(sectorMenuButton, leftoffset, topOffset, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the tip does what sub button 1 (link post) does and then closes
                        // the menu.
                        onSubButtonClick(1);
                        TopicHomeFragment.this.sectorMenuButton.collapse();
                    }
                });
            }
        }
    }

    /**
     * Long.parseLong throws on an id that is not numeric. A ret of 1 notifies TeamManager and a
     * ret of 2 shows a failure toast; other values and a null data field are ignored, and errors
     * are only logged.
     */
    private void registerForGroup(String groupId) {
        // The subscription is handed to addRxDestroy rather than kept in a field here.
        addRxDestroy(ApiClient.getInstance().getGroupApi().dailyRegister(Long.parseLong(groupId)).compose(RxSchedulers.applySchedulers()).subscribe(new Consumer<ApiResponse<RetData>>() {
            @Override
            public void accept(ApiResponse<RetData> response) throws Exception {
                if (response.getData() != null) {
                    int ret = response.getData().getRet();
                    if (ret == 1) {
                        TeamManager.getInstance().onDailyRegistered(requireActivity());
                    } else if (ret == 2) {
                        ToastUtils.showToast(getString(R.string.group_daily_register_fail));
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Log.d(TAG, "registerForGroup-api-exception:" + throwable.getMessage());
            }
        }));
    }

    /**
     * Returns an empty string when the feature switch has no API host; otherwise it appends "v1/"
     * directly to the normalized path, with no separator added here.
     */
    private String getAppHost() {
        String host = "";
        if (!TextUtils.isEmpty(FeatureSwitch.getApiHost())) {
            host = FileUtils.normalizePath(FeatureSwitch.getApiHost()) + "v1/";
        }
        return host;
    }

    /**
     * Redraws the follow buttons first, then the texts, then the background; a null group changes
     * nothing.
     */
    private void bindGroup(OseaMediaBindGroup group) {
        if (group != null) {
            refreshFollowState();
            fillGroupInfo(group);
            loadHeadBackground();
        }
    }

    /**
     * With no relation, it leaves the buttons and followBtnSuppressed unchanged. Otherwise it
     * keeps both buttons identical in selected state and text, so the header button and the
     * nav-bar button always match.
     */
    private void refreshFollowState() {

        if (group.getRelation() != null) {
            followBtnSuppressed = false;
            if (!group.getRelation().isSubscribe()) {
                followBtn.setSelected(false);
                followBtnNav.setSelected(false);
                followBtn.setText(getResources().getString(R.string.str_102026));
                followBtnNav.setText(getResources().getString(R.string.str_102026));
            } else {
                followBtn.setSelected(true);
                followBtnNav.setSelected(true);
                followBtn.setText(getResources().getString(R.string.osml_friend_topic_group_added));
                followBtnNav.setText(getResources().getString(R.string.osml_friend_topic_group_added));
            }
        }
    }

    /**
     * Stats and basic info are each optional, and a missing part leaves its views as they were;
     * showData1 is not touched here.
     */
    private void fillGroupInfo(OseaMediaBindGroup group) {
        if (group.getStat() != null) {
            showData2.setText(String.valueOf(group.getStat().getGroupMember()));
            showData3.setText(String.valueOf(group.getStat().getParticipate()));
        }
        if (group.getBasic() != null) {
            describeTx.setText(StringUtils.nullToEmpty(group.getBasic().getSummary()));
            // The title goes into both the header title and the nav name, so the swap in
            // HeaderMoveScrollCallback shows the same text.
            title.setText(group.getBasic().getTitle());
            navUserNameTxt.setText(group.getBasic().getTitle());
        }
    }

    /**
     * On first creation it adds a new player under a fixed tag. On a restore it reuses the player
     * the child manager brought back instead of adding a second one, and only resets its page def.
     */
    private void initPlayerFragment(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            floatPlayer = new FloatViewPlayerManagerFragment();
            floatPlayer.setUsedInWhichPage(getPageDef());
            fragmentTransaction.replace(R.id.player_module_square_play_framelayout, (Fragment) floatPlayer, "tagInFragmentSquarePlayFragment");
            fragmentTransaction.commit();
        } else {
            floatPlayer = (FloatPlayerFragment) FragmentUtils.findFragmentByTag(this, "tagInFragmentSquarePlayFragment");
            if (floatPlayer != null) {
                floatPlayer.setUsedInWhichPage(getPageDef());
            }
        }
    }


    /**
     * Builds four menu items when GpuChecker allows video and three otherwise. onSubButtonClick
     * handles 1 as a link post, 2 as video and 3 as an image post, so the three-item menu uses a
     * listener that remaps the numbers.
     */
    private void initUploadMenu(View rootView) {
        sectorMenuButton = rootView.findViewById(R.id.upload_btn);
        final List<SectorMenuItem> buttonItems = new ArrayList<>();
        boolean supportVideo = GpuChecker.getInstance().enabled();
        int[] drawables = null;
        if (supportVideo) {
            drawables = new int[]{R.mipmap.ic_add_post, R.mipmap.ic_post_hyperlink, R.mipmap.ic_upload_video, R.mipmap.ic_post_article};
        } else {
            drawables = new int[]{R.mipmap.ic_add_post, R.mipmap.ic_post_hyperlink, R.mipmap.ic_post_article};
            // The menu shape is changed only for the three-item menu; the four-item menu keeps its
            // default.
            sectorMenuButton.setMenuShape(110, 160, 60);
        }
        for (int d : drawables) {
            SectorMenuItem sel = SectorMenuItem.create(getContext(), d, 0.0F);
            sel.setColorRes(getContext(), R.color.colorAccent);
            buttonItems.add(sel);
        }
        sectorMenuButton.setButtonItems(buttonItems);
        // With video, this fragment receives the events directly; otherwise the anonymous listener
        // forwards them after remapping the type.
        sectorMenuButton.setButtonEventListener(supportVideo ? this : new SectorMenuListener() {
            @Override
            public void onMainButtonClick() {
                TopicHomeFragment.this.onMainButtonClick();
            }

            @Override
            public void onSubButtonClick(int type) {
                // without the video entry the third button maps to type 3
                if (type == 1) {
                    type = 1;
                } else if (type == 2) {
                    type = 3;
                }
                // Any type other than 1 or 2 reaches onSubButtonClick unchanged.
                TopicHomeFragment.this.onSubButtonClick(type);
            }

            @Override
            public void onMenuCollapse() {
                TopicHomeFragment.this.onMenuCollapse();
            }
        });
    }


    /**
     * A null or empty list returns and leaves tabAdapter unset. Each call builds a new adapter,
     * sets it on the pager and adds one more page-change listener.
     */
    private void initTabs(List<CommmonStrTypeNavDataWrap> tabInfoList) {
        if (tabInfoList == null || tabInfoList.isEmpty()) {
            return;
        }
        int i = 0;
        List<String> titleList = new ArrayList<>(tabInfoList.size());
        for (CommmonStrTypeNavDataWrap data : tabInfoList) {
            titleList.add(data.title);
            data.setPageDef(data.tabSource);
            CardStyleUtil.toPageDef(data.tabSource);
            // With sources [10, 48, 20], defaultTabIndex becomes 1; if 48 appears twice, the later
            // index wins.
            if (data.tabSource == 48) {
                defaultTabIndex = i;
            }
            i++;
        }
        // The last argument is true only when there are three titles or fewer: three tabs give
        // true, four give false.
        TabHelper.initDefualtTab(getContext(), titleList, viewPager, magicIndicator,
                new int[]{Color.parseColor("#88899D"), Color.parseColor("#3C3D4A"), Color.parseColor("#FD415F")},
                15, null, false, titleList.size() <= 3);
        tabAdapter = new MainPagerAdapter<>(getChildFragmentManager());
        tabAdapter.setPageDataList(tabInfoList);
        // Pages get the floating player to play into, and get this fragment as their callback,
        // whose two callback methods do nothing here.
        tabAdapter.setOuterSquarePlayCooperation(this.floatPlayer);
        tabAdapter.setPlayerSquareDataFragmentCallback(this);
        viewPager.setAdapter(tabAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Re-syncs the floating player on every scroll step so it follows the page while
                // the pager swipes.
                if (autoSync) {
                    if (floatPlayer != null) {
                        floatPlayer.syncLocation();
                    }
                }

            }

            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }

        });
        // Posted to the decor view so that tab 0 is loaded after the pager has laid out its pages;
        // ViewPager does not call onPageSelected for the first item. It selects 0, not
        // defaultTabIndex.
        this.requireActivity().getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                selectTab(0);
            }
        });
    }

    /**
     * Shows the header spinner, which onVideoInfo hides; called when the view is created and again
     * after a login.
     */
    private void requestGroupInfo() {
        headInfoLoading.setVisibility(View.VISIBLE);
        groupPresenter.requestVideoInfo(group.getMediaId());
    }

    /**
     * Keeps the header title pinned at the top, offset by dp_9 plus the status bar. As the header
     * collapses it slides the title toward the nav-bar name, fades the share view, and swaps title
     * and name once stuck.
     */
    private class HeaderMoveScrollCallback extends ScrollableLayout.AnchorChangeImpl {
        private int titleOffsetX = 0;
        private int titleOffsetY = 0;

        HeaderMoveScrollCallback(int statusBarOffset) {
            super(title, Gravity.TOP, (int) getResources().getDimension(R.dimen.dp_9) + statusBarOffset);
        }

        @Override
        public void onchange(float leftPercent, int currentPosition, boolean stuck) {
            // The offsets are measured on the first callback, when both views have been laid out;
            // if the measured X difference is 0, it is measured again on the next call.
            if (titleOffsetX == 0) {
                titleOffsetX = navUserNameTxt.getLeft() - title.getLeft();
                titleOffsetY = navUserNameTxt.getTop() - title.getTop();
            }
            // Exactly one of the two name views is visible: the nav name while stuck, the header
            // title otherwise.
            navUserNameTxt.setVisibility(stuck ? View.VISIBLE : View.INVISIBLE);
            title.setVisibility(stuck ? View.INVISIBLE : View.VISIBLE);
            if (stuck) {
                // The image background is used only until the cover has arrived; once it has, the
                // stuck nav bar stays transparent.
                if (!navBgSet)
                    userTopNavLy.setBackgroundResource(R.mipmap.group_top_bg);
            } else {
                userTopNavLy.setBackgroundResource(com.fentafen.player.R.color.transparent);
            }
            // With leftPercent 0.25, the share view has alpha 0.75, and the title moves a quarter
            // of titleOffsetX, for example 50 px of 200.
            shareView.setAlpha(1 - leftPercent);
            title.setTranslationX(titleOffsetX * leftPercent);
            DebugLog.d("ScrollableLayout", " distan2XMove * (1- leftPercent) = " + titleOffsetX * (1 - leftPercent) + " currentY = " + currentPosition + ", leftPercent = " + leftPercent);
        }
    }

    /**
     * Anchored at the follow button, offset by dp_7 plus the status bar. As the header collapses,
     * the blur grows, the info panel and bottom gap fade, and the follow button moves into the nav
     * bar when stuck.
     */
    private class FrontPanelOutCallback extends ScrollableLayout.AnchorChangeImpl {
        FrontPanelOutCallback(int statusBarOffset) {
            super(followBtn, Gravity.TOP, statusBarOffset + (int) getResources().getDimension(R.dimen.dp_7));
        }

        @Override
        public void onchange(float leftPercent, int currentPosition, boolean stuck) {
            if (mBlurredBg != null) {
                mBlurredBg.setBlurredLevel(leftPercent);
            }
            topInfoGroupLy.setAlpha(1 - leftPercent);
            bottomGap.setAlpha(1 - leftPercent);
            // While suppressed, the blur and fades above still apply; only the follow-button swap
            // is skipped.
            if (followBtnSuppressed) {
                return;
            }
            followBtn.setVisibility(stuck ? View.GONE : View.VISIBLE);
            followBtnNav.setVisibility(stuck ? View.VISIBLE : View.GONE);
            // The nav follow button only takes clicks while the header is stuck.
            followBtnNav.setEnabled(stuck);
        }
    }

    /**
     * The page value is "51" here, although getPageDef returns 60. The callers pass "4" for a
     * link, "3" for video and "1" for an image post, and the group id is left out when the basic
     * info is missing.
     */
    private void reportReleaseClick(String buttonType) {
        HashMap<String, String> values = new HashMap<>();
        values.put("page", "51");
        values.put("type", buttonType);
        if (group != null && group.getBasic() != null) {
            values.put("group_id", group.getBasic().getMediaId());
        }
        EventTracker.track("release_button_click", values);
    }

    /**
     * Starts at most one cover load, and only when the group has a logo. The overridden
     * setResource sends the bitmap to the blurred view instead of setting it on the image view,
     * then clears the nav-bar background and sets navBgSet. Otherwise the default header image
     * goes straight into the origin view, and headBgLoading stays false.
     */
    private void loadHeadBackground() {
        if (headBgLoading) {
            return;
        }
        if (!TextUtils.isEmpty(group.getLogo())) {
            headBgLoading = true;
            ImageLoader.with(getContext()).asBitmap()
                    .load(group.getCover())
                    .placeholder(R.mipmap.team_head_bg)
                    .override(com.fentafen.utils.system.DensityUtils.getScreenWidth(getContext()), com.fentafen.utils.system.DensityUtils.dp2px(getContext(), 217.0f))
                    .thumbnail(0.2f)
                    .into(new BitmapImageViewTarget(mBlurredBg.getOriginView()) {
                        @Override
                        protected void setResource(Bitmap bitmap) {
                            if (mBlurredBg != null) {
                                mBlurredBg.setOriginBitmap(bitmap);
                            }
                            if (userTopNavLy != null) {
                                navBgSet = true;
                                userTopNavLy.setBackgroundResource(com.fentafen.player.R.color.transparent);
                            }
                        }
                    });
        } else {
            ImageLoader.with(getContext())
                    .load(R.mipmap.team_head_bg)
                    .override(com.fentafen.utils.system.DensityUtils.getScreenWidth(getContext()), com.fentafen.utils.system.DensityUtils.dp2px(getContext(), 217.0f))
                    .into(mBlurredBg.getOriginView());
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.player_team_home_fragment_ly;
    }

    @Override
    public int getPageDef() {
        // This value is the page def passed to the player, stored in the pending login action and
        // matched in onLogin, and sent with shares and posts.
        return 60;
    }

    @Override
    protected void handleMessageImpl(Message msg) {
    }

    /**
     * The status bar is translucent from onCreate, so the nav bar, the head area and the title
     * margin each grow by its height. For example, a 72 px status bar turns a 150 px nav bar into
     * 222 px. Each call adds the height again, so it must run once per view. The returned height
     * offsets both anchor callbacks.
     */
    public int applyStatusBarOffset() {
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(getContext());
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) userTopNavLy.getLayoutParams();
        lp.height += statusBarHeight;
        userTopNavLy.setLayoutParams(lp);
        lp = (ViewGroup.MarginLayoutParams) userHeadLy.getLayoutParams();
        lp.height += statusBarHeight;
        userHeadLy.setLayoutParams(lp);
        lp = (ViewGroup.MarginLayoutParams) title.getLayoutParams();
        lp.topMargin = lp.topMargin + statusBarHeight;
        title.setLayoutParams(lp);
        // Lets the scroll layout re-measure after the header has grown.
        scrollLayout.refresh();
        return statusBarHeight;
    }

    /**
     * A bottom-bar click scrolls the pager back to defaultTabIndex with animation.
     */
    @Subscribe
    public void onBottomClick(BottomClickEvent event) {
        if (viewPager != null) {
            viewPager.setCurrentItem(defaultTabIndex, true);
        }
    }

    /**
     * The follow buttons report "op" 2 when the user is joined or the relation is unknown, and 1
     * otherwise. A logged-out user gets a pending action (request code 21, this group's id, page
     * 60), which onLogin replays. A logged-in user toggles membership, and the result arrives in
     * groupOpListener.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.add_follow_tx || id == R.id.add_follow_tx_nav) {
            new StatisticsBuilder().putString("group_id", group.getMediaId())
                    .putInt("op", (group == null || group.getRelation() == null || group.getRelation().isSubscribe()) ? 2 : 1)
                    .event("join_group")
                    .report();
            if (!UserManager.getInstance().isLogin()) {
                LoginNavigatorBuilder builder = new LoginNavigatorBuilder()
                        .setRequestCode(21).setTarget(group.getMediaId()).setPageDef(getPageDef());
                UserManager2.getInstance().addPendingAction(builder);
                UserManager2.getInstance().login(this.requireActivity(), "login_from_follow", LoginStrategy.ADD_GROUP);
            } else {
                if (group == null || group.getRelation() == null) {
                    return;
                }
                if (!group.getRelation().isSubscribe()) {
                    groupPresenter.addGroup(group.getMediaId());
                } else {
                    groupPresenter.exitGroup(group.getMediaId());
                }
            }
        } else if (id == com.fentafen.player.R.id.title_back_img) {
            requireActivity().onBackPressed();
        } else if (id == R.id.share) {
            // The share content is built from the current group and this page's def.
            ShareBean shareBean = ShareBean.translateFromPerfectVideo(group, getPageDef());
            UserManager2.getInstance().share(requireActivity(), shareBean);
        }
    }

    /**
     * Without a group in the arguments it returns before creating groupPresenter or sending the
     * daily register. The page-time helper gets the media id as arg2 and "fromSource", default 0,
     * as arg1.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        videoConfig = GlobalConfig.getInstance().getString("osea.video.config", "");
        StatusBarUtils.setTranslucent(requireActivity());
        Bundle args = getArguments();
        if (args != null) {
            group = (OseaMediaBindGroup) args.getSerializable("params_mediaitem");
        }
        if (group == null) {
            return;
        }
        if (uiShowRecordHelper != null) {
            uiShowRecordHelper.setArg2(group.getMediaId());
            int fromSource = getArguments().getInt("fromSource", 0);
            uiShowRecordHelper.setArg1(fromSource);
        }
        groupPresenter = new GroupOperator();
        groupPresenter.setCallback(groupOpListener);
        // The register request uses the basic info's media id, not group.getMediaId().
        registerForGroup(group.getBasic().getMediaId());
    }

    @Subscribe
    public void onInitSearchTab(NavigationGroupDataEvent event) {
        // Tabs can arrive through this event as well as through the task started in onViewCreated.
        initTabs(event.getNavDataWraps());
    }

    /**
     * Only a login is handled, not a logout. Pending actions for page 60, this group, request code
     * 21 and not yet consumed are replayed as a follow click. Group info is then fetched again so
     * the relation matches the new user.
     */
    @Subscribe
    public void onLogin(LoginEvent event) {
        if (event.isLogin()) {
            // for follow
            if (UserManager2.getInstance().getPendingActions() != null && !UserManager2.getInstance().getPendingActions().isEmpty()) {
                List<LoginNavigatorBuilder> builders = UserManager2.getInstance().getPendingActions();
                List<LoginNavigatorBuilder> toBeConsumer = null;
                for (LoginNavigatorBuilder builder : builders) {
                    if (builder.pageDef == getPageDef()) {
                        if (toBeConsumer == null) {
                            toBeConsumer = new ArrayList<>();
                        }
                        if (!builder.consumed && builder.target != null && builder.target instanceof String) {
                            if (TextUtils.equals((String) builder.target, group.getMediaId())) {
                                if (21 == builder.requestCode) {
                                    // The user is now logged in, so this takes the join or leave
                                    // branch of onClick.
                                    onClick(followBtn);
                                    builder.consumed = true;
                                    toBeConsumer.add(builder);
                                }
                            }
                        }
                    }
                }
                // Removal waits until the loop has finished, because removing from the list inside
                // its for-each would throw ConcurrentModificationException.
                if (toBeConsumer != null) {
                    for (LoginNavigatorBuilder b : toBeConsumer) {
                        builders.remove(b);
                    }
                }
            }
            requestGroupInfo();
        }
    }

    /**
     * Keeps this page in step with follow changes made elsewhere. Events for another group, or
     * with an empty id, are ignored.
     */
    @Subscribe
    public void onTopicPermissionEvent(TopicSubscribeEvent event) {
        if (DebugLog.isDebug()) {
            DebugLog.i(TAG, event.toString());
        }
        if (TextUtils.isEmpty(event.groupId) || group == null || !TextUtils.equals(event.groupId, group.getMediaId())) {
            return;
        }
        if (group.getRelation() == null) {
            return;
        }
        if (event.isSubscribe()) {
            // The model is updated even when the fragment is detached, so it is current when the
            // page is shown again.
            group.onAddGroupSucess();
        } else {
            group.onExitGroupSucess();
        }
        // The views are redrawn only while the fragment is added.
        if (!isAdded()) {
            return;
        }
        refreshFollowState();
        fillGroupInfo(group);
    }

    /**
     * The steps run in order for reasons. The status-bar offset comes first because both anchor
     * callbacks take it. The player is created before the tab task, so initTabs can pass it on.
     * Group info is requested last, once the spinner and views are ready.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tipsLy.showTipDefault(Tips.TipType.HideTip);
        final int statusBarOffset = applyStatusBarOffset();
        initUploadMenu(view);
        followBtn.setOnClickListener(this);
        followBtnNav.setOnClickListener(this);
        titleBackImg.setOnClickListener(this);
        shareView.setOnClickListener(this);
        bindGroup(group);
        scrollLayout.addAnchorMoveLinstener(new HeaderMoveScrollCallback(statusBarOffset).setEnableInterceptor(false));
        scrollLayout.addAnchorMoveLinstener(new FrontPanelOutCallback(statusBarOffset));
        initPlayerFragment(savedInstanceState);


        // Task 5 supplies the tab list; a null result leaves the tabs unbuilt until a
        // NavigationGroupDataEvent arrives.
        TaskManger.getInstance().startTask(5, new TaskManger.OldValueCallBackAdapter<List<CommmonStrTypeNavDataWrap>>(false) {
            @Override
            public void onOldSucess(List<CommmonStrTypeNavDataWrap> data) {
                if (data != null) {
                    initTabs(data);
                }
            }
        });
        requestGroupInfo();
    }

    /**
     * Reports the click with page "51" and the group id when known, then may show the clipboard
     * link tip.
     */
    @Override
    public void onMainButtonClick() {
        HashMap<String, String> values = new HashMap<>();
        values.put("page", "51");
        if (group != null && group.getBasic() != null) {
            values.put("group_id", group.getBasic().getMediaId());
        }
        EventTracker.track("add_button_click", values);
        showUploadMenu();
    }

    /**
     * Each post type passes the group's id and title, or empty strings when the basic info is
     * missing. Type 1 uses the available clipboard link and then clears it so it is not offered
     * again. Type 2 returns without a report when the editor component is absent.
     */
    @Override
    public void onSubButtonClick(int type) {
        if (type == 1) {
            PublishProviderProxy.getInstance().enterLinkPublishActivity(requireActivity(), group.getBasic() != null ? group.getBasic().getMediaId() : "", group.getBasic() != null ? group.getBasic().getTitle() : "", ClipboardSuperlinkChecker.getInstance().getAvailableSuperlinkUrl(), getPageDef());
            ClipboardSuperlinkChecker.getInstance().clearUsedSuperlinkUrl();
            reportReleaseClick("4");
        } else if (type == 2) { // 剪辑
            VideoEditorComponent editorComponent = (VideoEditorComponent) ComponentManager.getInstance().getComponent("component.osea.videoeditor");
            if (editorComponent == null) {
                return;
            }
            Map<String, String> map = new HashMap<>();
            // Besides the host and the video config, the editor gets the group's media id and
            // title as the outer topic.
            map.put("app_host", getAppHost());
            map.put("osea.video.config", videoConfig);
            map.put("outerInput_topicId", group.getMediaId());
            map.put("outerInput_topicName", group.getBasic() != null ? group.getBasic().getTitle() : "");
            editorComponent.launch(requireActivity(), 2, map);
            reportReleaseClick("3");
        } else if (type == 3) {
            PublishProviderProxy.getInstance().enterImagePublishActivity(requireActivity(), group.getBasic() != null ? group.getBasic().getMediaId() : "", group.getBasic() != null ? group.getBasic().getTitle() : "", getPageDef());
            reportReleaseClick("1");
        }
    }

    @Override
    public void onMenuCollapse() {
        // Closing the menu also removes the clipboard link tip shown by showUploadMenu.
        ClipboardSuperlinkChecker.getInstance().dismiss();
    }

    @Override
    public void setUsedInWhichPage(int whichPage, String commonIntentSourceId, int position, List<CardDataItemForPlayer> dataList) {
        // The group home's pages take their page from their tab (MainPagerAdapter); nothing to switch here.
    }

    @Override
    public void onCardDataLoaded(int currentPage, @Nullable String dataKey, int dataSize, @Nullable List<CardDataItemForPlayer> data) {

    }

    /**
     * tabAdapter must be set. The selected page loads its list for this group's id and, when
     * autoSync is on, stops its playback. A scrollable page becomes the child that the header
     * collapse follows.
     */
    protected void selectTab(int position) {
        currentPage = position;
        // The instanceof checks are false for a null fragment, so a page that does not exist yet
        // is skipped.
        Fragment fragment = tabAdapter.getCurrent(position);
        if (fragment instanceof IBasePageFragment) {
            ((IBasePageFragment) fragment).loadData(true, group.getMediaId());
            if (autoSync) {
                ((IBasePageFragment) fragment).safeStopPlay(1);
            }
        }
        if (scrollLayout != null && fragment != null && fragment instanceof ScrollableHelper.ScrollableContainer) {
            ScrollableHelper.ScrollableContainer child = (ScrollableHelper.ScrollableContainer) fragment;
            scrollLayout.getHelper().setCurrentScrollableContainer(child);
        }
    }

    @Override
    protected boolean enableRecordPageUseTime() {
        // Returns true to turn on the base class's page-time recording; onCreate fills in its
        // helper's arguments.
        return true;
    }

    @Override
    protected boolean useButterKnife() {
        return true;
    }

    @Override
    protected boolean isEventBusEnabled() {
        // Returns true because this fragment relies on its four @Subscribe handlers.
        return true;
    }
}
