/*
 * Shows a dialog that asks the user to join a topic's sub-group and, on confirm, asks
 * SquareOptModel to join that group. The static show method packs the topic id and video item into
 * fragment arguments, onCreate reads them back, and onCreateView wires the confirm and close
 * buttons to onClick. joinTopicGroup puts the loading button into its loading state, starts the
 * join and records a join statistic. It then either waits for the model's callback to show the
 * result and dismiss, or, when isSubscribeVipTip is set, opens the share dialog and closes at
 * once.
 */
package com.fentafen.player.friends;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.pelteno.view.toast.Tip;
import com.dx.dxloadingbutton.lib.LoadingButton;
import com.fentafen.commonbusiness.deliver.StatisticsRecoder;
import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;
import com.fentafen.player.R;
import com.fentafen.player.model.SquareOptModel;
import com.fentafen.player.v1.utils.OseaFriendsUtils;

/**
 * Description: 话题 请求加入弹窗
 *     点击加入后调接口加入到话题子群中
 */
public class TopicRequestFollowDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Fragment tag used both to show the dialog and to find a copy that is already showing.
     */
    private static final String TAG_Dialog = "TopicRequestFollowDialog";
    private static final String Params_Key_TopicId = "_topicId";
    private static final String Params_Key_MediaData = "_mediaData";

    private LoadingButton lb;

    private String mTopicId;
    private OseaVideoItem mOseaMediaItem; // 当前的视频

    /**
     * Chooses between two flows, read in initViews and joinTopicGroup. True shows the
     * share-variant text and button label, opens the share dialog after joining and dismisses
     * immediately. False shows the plain text and dismisses from the join callback.
     */
    private boolean isSubscribeVipTip = false; // 申请加入后是否跳转分享


    /**
     * Created lazily on the first join and reused, so repeated taps share one model and one
     * listener.
     */
    private SquareOptModel squareOptModel = null;


    /**
     * Does nothing unless the activity is a FragmentActivity and topicId is non-empty. An
     * IllegalStateException from the fragment manager, such as one from showing after state was
     * saved, is caught, and the dialog simply does not appear.
     */
    public static void show(Activity activity, String topicId, OseaVideoItem mediaItem) {
        if (activity instanceof FragmentActivity) {
            if(!TextUtils.isEmpty(topicId)) {
                try {
                    FragmentManager fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
                    Fragment fragment = fragmentManager.findFragmentByTag(TAG_Dialog);
                    // A copy that exists but is not visible does not block a new one.
                    if (fragment != null && fragment.isVisible()) {
                        return;//避免重复显示
                    }
                    TopicRequestFollowDialog dialog = new TopicRequestFollowDialog();
                    Bundle bundle = new Bundle();
                    bundle.putString(Params_Key_TopicId, topicId);
                    bundle.putSerializable(Params_Key_MediaData, mediaItem);
                    dialog.setArguments(bundle);
                    dialog.show(fragmentManager, TAG_Dialog);
                } catch (IllegalStateException e) {
                }
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getDialog or its window can be null at this point; any exception is ignored, and the
        // dialog keeps its default look.
        try {
            Window window = getDialog().getWindow();
            if (window != null) {
                //动画
                window.getAttributes().windowAnimations = android.R.style.Animation_Dialog;
                // The dialog spans the full width, and its height fits the content.
                window.setLayout(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                getDialog().setCanceledOnTouchOutside(true);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.id_dialog_confirm_btn) {
            joinTopicGroup();
        }else if(id == R.id.icon_action_close){
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Dialog_Common);

        //获取参数
        if (getArguments() != null) {
            mTopicId = getArguments().getString(Params_Key_TopicId);
            mOseaMediaItem = (OseaVideoItem) getArguments().getSerializable(Params_Key_MediaData);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Back press dismisses the dialog the same way the close icon does.
        return new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                dismiss();
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.osp_friend_topic_request_follow_dialog, container, false);

        initViews(view);
        return view;
    }

    private void initViews(View view) {
        lb = (LoadingButton)view.findViewById(R.id.id_dialog_confirm_btn);
        ImageView icon_action_close = (ImageView) view.findViewById(R.id.icon_action_close);
        TextView id_dialog_content_tx = (TextView) view.findViewById(R.id.id_dialog_content_tx);//不跳转分享时显示的文案
        LinearLayout id_dialog_content_tx_1 = (LinearLayout)view.findViewById(R.id.id_dialog_content_tx_1);//跳转分享时显示的文案
        // Exactly one of the two text blocks is visible, chosen by isSubscribeVipTip.
        id_dialog_content_tx_1.setVisibility(isSubscribeVipTip? View.VISIBLE : View.GONE);
        id_dialog_content_tx.setVisibility(isSubscribeVipTip? View.GONE : View.VISIBLE);

        lb.setText(getString(isSubscribeVipTip ? R.string.osml_friend_topic_group_add_and_invent:R.string.osml_friend_topic_group_add));
        lb.setOnClickListener(this);
        icon_action_close.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Logs a "member" event with the item's media type whenever the dialog is destroyed,
        // whether or not the user joined.
        if (mOseaMediaItem != null) {
            new StatisticsRecoder().onEvent("member").p(mOseaMediaItem).p("type", mOseaMediaItem.getMediaType()).record();
        }
    }

    private void joinTopicGroup(){
        // lb is set in initViews; the null check covers a call made before the view exists.
        if(lb!=null){
            lb.startLoading();
        }
        if(squareOptModel == null){
            squareOptModel = new SquareOptModel();
            squareOptModel.setSquareOptModelListener(new SquareOptModel.SquareOptModelAdapter() {
                @Override
                public void onOpGroup(int operationType, boolean isSuccess) {
                    if(lb!=null){
                        if(isSuccess){
                            lb.loadingSuccessful();
                        }else{
                            lb.loadingFailed();
                        }
                    }
                    // In the plain flow the dialog closes here. The 700 ms delay leaves the
                    // button's success or failure state on screen first. dismissAllowingStateLoss
                    // does not throw if the state was already saved by then.
                    if(!isSubscribeVipTip){
                        if(lb!=null){
                            lb.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    dismissAllowingStateLoss();
                                }
                            }, 700);
                        }else{
                            dismissAllowingStateLoss();
                        }
                    }

                    // 1: 加入群组
                    if (operationType == 1) {
                        if (getActivity() != null) {
                            //弹出操作结果提示
                            int resId = isSuccess ? R.string.osml_friend_topic_group_add_success : R.string.osml_friend_topic_group_add_fail;
                            Tip.makeText(getActivity(), getString(resId)).show();
                        }
                    }
                }
            });
        }
        // The join result arrives through the listener above, so the statistic code below can run
        // before onOpGroup does.
        squareOptModel.joinGroup(mTopicId);

        StatisticsRecoder recoder = null;
        // The group id is the media id of the first topic wrapper; with no media item or no
        // wrappers, nothing is recorded.
        if (mOseaMediaItem != null && mOseaMediaItem.getTopicWrapper() != null && !mOseaMediaItem.getTopicWrapper().isEmpty()) {
            recoder = new StatisticsRecoder().p("group_id", mOseaMediaItem.getTopicWrapper().get(0).getMediaId()).onEvent("join_group");
        }

        if(isSubscribeVipTip){
            //进入分享
            if(recoder!=null) recoder.p("op", 4).record();
            if (getActivity() != null) {
                OseaFriendsUtils.showShareDialog(getActivity(),mOseaMediaItem,false);
            }
            // The share flow dismisses right away. A later onOpGroup call still updates the button
            // and toast, but it schedules no dismiss because isSubscribeVipTip is true.
            dismiss();
        }else{
            if(recoder!=null) recoder.p("op", 3).record();
        }
    }
}
