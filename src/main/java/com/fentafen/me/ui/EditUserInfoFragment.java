/*
 * Lets the signed-in user edit their nickname, summary, osea id, gender, birthday and avatar, and
 * saves them all in one upload. initData fills the fields from UserManager's cached user info. It
 * then wires listeners that enable the nav-bar save item when a field differs from its cached
 * value. An avatar comes from the camera (request code 1) or the gallery (code 2) and then goes
 * through a crop (code 3); pendingCropUri holds the crop target until the crop returns, when it
 * becomes cropUri, whose path the save uploads. On a successful upload, UserManager's info is
 * updated, tracking events fire and the host activity is finished after a short delay.
 */
package com.fentafen.me.ui;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelteno.view.CircleImageView;
import com.pelteno.view.SimpleCommNavUi;
import com.pelteno.view.toast.Tip;
import com.fentafen.commonbusiness.base.CommonActivityFragment;
import com.fentafen.commonbusiness.deliver.EventTracker;
import com.fentafen.commonbusiness.eventbus.UserAccountInfoEditEvent;
import com.fentafen.commonbusiness.file.UserInfoUploader;
import com.fentafen.commonbusiness.file.progress.UploadListener;
import com.fentafen.commonbusiness.global.CountFormatter;
import com.fentafen.commonbusiness.global.VideoPathUtils;
import com.fentafen.commonbusiness.image.ImageOptions;
import com.fentafen.commonbusiness.model.UserBasic;
import com.fentafen.commonbusiness.model.UserIdentity;
import com.fentafen.commonbusiness.model.v3.user.OseaUserInfo;
import com.fentafen.commonbusiness.permission.PermissionCallback;
import com.fentafen.commonbusiness.permission.PermissionManager;
import com.fentafen.commonbusiness.ui.PlayerActionDispatcher;
import com.fentafen.commonbusiness.ui.ToastUtils;
import com.fentafen.commonbusiness.user.UserManager;
import com.fentafen.img.ImageLoader;
import com.fentafen.me.R;
import com.fentafen.me.crop.CropPathUtils;
import com.fentafen.me.crop.ImageCropper;
import com.fentafen.utils.system.SystemUtils;
import com.fentafen.utils.utils.StringUtils;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;

import com.fentafen.core.util.Logger;
import com.fentafen.utils.net.NetWorkTypeUtils;
import org.greenrobot.eventbus.EventBus;

/**
 * 编辑个人信息
 * 在保存前需要先对用户昵称进行判空。
 */
public class EditUserInfoFragment extends CommonActivityFragment implements MineAvatarEditDialog.OnAvatarClickListener, View.OnClickListener {

    private static final String TAG = "EditUserInfoFragment";
    
    @BindView(R.id.setting_user_name_txt)
    EditText settingUserNameTxt;// 用户昵称

    @BindView(R.id.setting_user_info_txt)
    EditText settingUserInfoTxt;// 用户签名

    @BindView(R.id.setting_osea_number_txt)
    EditText settingOseaNumberTxt;// osea_identify账号

    @BindView(R.id.setting_osea_number_count)
    TextView settingOseaNumberCount;// osea_identify字符数

    @BindView(R.id.setting_osea_number_tip)
    TextView settingOseaNumberTip;// osea_identify提示

    @BindView(R.id.mine_user_icon)
    CircleImageView mUseIconImg;// 用户头像

    @BindView(R.id.mine_user_gender_edittext)
    EditText mUserGenderTxt; // 用户性别

    @BindView(R.id.mine_user_birthday_edittext)
    EditText mUserBirthdayTxt; // 用户生日
    /**
     * Argument key read by restoreFocus; its value chooses which field gets focus and the keyboard
     * when the page opens, and any other value or no arguments leaves every field unfocused.
     */
    public static final String FOCUS_POSITION_KEY = "edit_focus_position";
    public static final String FOCUS_USERNAME_VALUE = "edit_focus_at_username";
    public static final String FOCUS_OSEA_ID_VALUE = "edit_focus_at_osea_id";
    public static final String FOCUS_SUMMARY_VALUE = "edit_focus_at_summary";

    /**
     * Created on the first avatar tap and reused afterwards; onDestroyView clears it only if it is
     * still showing at that moment.
     */
    private MineAvatarEditDialog avatarEditDialog;
    /**
     * Baseline taken from UserManager in initData; the text watchers, the gender dialog and the
     * success handler compare edits against it.
     */
    private OseaUserInfo userInfo;
    private Bitmap avatarBitmap;

    /**
     * The save label and its container are always enabled or disabled as a pair, so both must be
     * updated together.
     */
    private TextView navMoreTxt;
    private View navMoreItem;

    /**
     * Output location for camera captures, made once by ensureCameraUri and reused; the crop
     * result in case 3 is accepted only while this is non-null, which is why the gallery path also
     * creates it.
     */
    private Uri cameraUri;
    /**
     * The accepted cropped avatar; its path is sent as the avatar on save, and an empty string is
     * sent while it is null.
     */
    private Uri cropUri;
    /**
     * Crop target of the crop now running; it becomes cropUri only when the crop returns OK, so a
     * cancelled crop keeps the previous avatar.
     */
    private Uri pendingCropUri;

    /**
     * Writes the picked date as year-month-day with month plus one because DatePicker months start
     * at zero, and without zero padding, so month index 0 and day 7 appear as "-1-7".
     */
    private DatePickerDialog.OnDateSetListener birthdaySetListener =
            new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                    if (mUserBirthdayTxt != null) {
                        StringBuffer stringBuffer = new StringBuffer();
                        stringBuffer.append(year).append("-").append((month + 1)).append("-").append(dayOfMonth);
                        mUserBirthdayTxt.setText(stringBuffer.toString());
                    }
                    if(navMoreItem!=null){
                        // Compares with the last saved birthday, where null counts as empty; this
                        // only turns save on and never turns it off.
                        if(!StringUtils.nullToEmpty(birthday).equals(mUserBirthdayTxt.getText().toString())) {
                            navMoreItem.setEnabled(true);
                            navMoreTxt.setEnabled(true);
                        }
                    }
                }
            };

    /**
     * Makes the osea id read-only and clears its counter and tip; restoreFocus and onClick both
     * check isEnabled, so a locked id is neither focused nor uploaded.
     */
    private void disableOseaNumberEdit() {
        settingOseaNumberTxt.setFocusable(false);
        settingOseaNumberTxt.setFocusableInTouchMode(false);
        settingOseaNumberTxt.setEnabled(false);
        settingOseaNumberCount.setText("");
        settingOseaNumberTip.setVisibility(View.GONE);
    }

    /**
     * Shows the counter at once with the current text length, because the text watcher only
     * updates it on later edits.
     */
    private void enableOseaNumberEdit() {
        settingOseaNumberTxt.setFocusable(true);
        settingOseaNumberTxt.setFocusableInTouchMode(true);
        settingOseaNumberTxt.requestFocus();
        settingOseaNumberTxt.setEnabled(true);
        settingOseaNumberCount.setText(getString(R.string.setting_osea_account_number_count,
                settingOseaNumberTxt.getText().toString().length()));
        settingOseaNumberTip.setVisibility(View.VISIBLE);
    }

    /**
     * Resolves the picked content Uri to a file path through SystemUtils; returns null for a
     * missing intent, and case 2 of onActivityResult skips the crop on null.
     */
    private String getSelectedImagePath(Intent data) {
        if (data == null) {
            return null;
        }
        Uri inputUri = data.getData();
        String selectedPath = SystemUtils.getPathFromUri(getContext(), inputUri);
        Logger.d(TAG, "select img :" + selectedPath);
        return selectedPath;
    }

    /**
     * Forces the keyboard hidden; called before the avatar dialog opens, when save is tapped and
     * when the view is destroyed.
     */
    private void adjustSoftInputMode(){
        // 隐藏软键盘
        if (getHostActivity() != null &&
                getHostActivity().getWindow() != null) {
            getHostActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }

    /**
     * Lazily creates and caches the capture Uri so repeated captures reuse one location; if
     * creation returns null, the callers skip the camera, gallery crop and crop result steps.
     */
    private Uri ensureCameraUri(Context context) {
        if (cameraUri != null) {
            return cameraUri;
        }
        cameraUri = VideoPathUtils.createImageUri(context);
        return cameraUri;
    }

    public EditUserInfoFragment() {

    }

    /**
     * Order matters here: the save item is built first because every watcher touches it, and all
     * fields are filled before the watchers are added, so the initial setText calls do not enable
     * save.
     */
    @Override
    protected void initData() {

        userInfo = UserManager.getInstance().getUserInfo();

        if (navUi != null) {
            navUi.setTitle(R.string.setting_edit_profile);
            navMoreItem = navUi.addMenu(getContext(), R.layout.common_nav_more_txt_item, this);
            navMoreTxt = navMoreItem.findViewById(R.id.nav_item_more_txt);
            navMoreTxt.setText(R.string.setting_save);
            navMoreTxt.setVisibility(View.VISIBLE);
            // Save starts disabled and is only turned on by an edit, a gender or birthday pick, or
            // a new avatar.
            navMoreTxt.setEnabled(false);
            navMoreItem.setEnabled(false);
        }

        // 继续初始化数据
        UserBasic userBasic = null;
        UserIdentity userIdentity = null;
        // Identity is read only when basic info is present, so without basic info the osea id
        // field keeps its layout defaults.
        if (userInfo != null) {
            userBasic = userInfo.getUserBasic();
            userIdentity = userInfo.getUserIdentity();
        }
        if (userBasic != null) {
            settingUserNameTxt.setText(StringUtils.nullToEmpty(userBasic.getUserName()));
            settingUserInfoTxt.setText(StringUtils.nullToEmpty(userBasic.getSummary()));
            if (userIdentity != null) {
                String userOseaId = StringUtils.nullToEmpty(userIdentity.getIdName());
                settingOseaNumberTxt.setText(userOseaId);
                // An existing id that passes CountFormatter's check stays editable; any other
                // value, including empty, locks the field.
                if (CountFormatter.isValidOseaId(userOseaId)) {
                    enableOseaNumberEdit();
                } else {
                    disableOseaNumberEdit();
                }
            }
            sex = userBasic.getSex();
            // Sex "1" maps to the boy label and "2" to the girl label, the same mapping onClick
            // and onGenderEdit use; any other value leaves the gender field blank.
            if (!TextUtils.isEmpty(sex) && (sex.equals("1") || sex.equals("2"))) {
                mUserGenderTxt.setText(getString(sex.equals("1") ? R.string.mine_sex_boy : R.string.mine_sex_girl));
            }
            birthday = userBasic.getBirthday();
            if (!TextUtils.isEmpty(birthday)) {
                mUserBirthdayTxt.setText(birthday);
            }
            String userIcon;
            // When offline, the default avatar URL from UserManager is shown instead of the user's
            // own icon.
            if (NetWorkTypeUtils.isNetworkAvailable(getContext())) {
                userIcon = userBasic.getUserIcon();
            } else {
                userIcon = UserManager.getInstance().getDefaultAvatarUrl();
            }
            ImageLoader.getInstance().displayImage(getContext(), mUseIconImg, userIcon, ImageOptions.getDefaultOptions());
        }

        settingUserNameTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Save state is set from this field alone, so editing the nickname back to its
                // original value disables save even if another field was changed before.
                boolean enable = false;
                if(userInfo != null && userInfo.getUserBasic() != null) {
                    if(!TextUtils.equals(userInfo.getUserBasic().getUserName(), editable.toString())) {
                        enable = true;
                    }
                }
                navMoreItem.setEnabled(enable);
                navMoreTxt.setEnabled(enable);
            }
        });
        settingUserNameTxt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Tracks on finger-up only; returning false lets the EditText still handle the
                // touch and place the cursor.
                if(MotionEvent.ACTION_UP == motionEvent.getAction()) {
                    EventTracker.trackEvent("user_edit_click_nickname");
                }
                return false;
            }
        });
        settingUserInfoTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Same rule as the nickname watcher, checked against the stored summary.
                boolean enable = false;
                if(userInfo != null && userInfo.getUserBasic() != null) {
                    if(!TextUtils.equals(userInfo.getUserBasic().getSummary(), editable.toString())) {
                        enable = true;
                    }
                }
                navMoreItem.setEnabled(enable);
                navMoreTxt.setEnabled(enable);
            }
        });
        settingUserInfoTxt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if(MotionEvent.ACTION_UP == motionEvent.getAction()) {
                    EventTracker.trackEvent("user_edit_click_summary");
                }
                return false;
            }
        });
        settingOseaNumberTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The counter shows the current length through a format string and is cleared when
                // the text is empty.
                if (!TextUtils.isEmpty(editable.toString())) {
                    settingOseaNumberCount.setText(getString(R.string.setting_osea_account_number_count, editable.toString().length()));
                } else {
                    settingOseaNumberCount.setText("");
                }
                boolean enable = false;
                if(userInfo != null && userInfo.getUserIdentity() != null) {
                    // A null stored id counts as empty, so an empty field matching an empty id
                    // leaves save disabled.
                    if(!TextUtils.equals(StringUtils.nullToEmpty(userInfo.getUserIdentity().getIdName()), editable.toString())) {
                        enable = true;
                    }
                }
                navMoreItem.setEnabled(enable);
                navMoreTxt.setEnabled(enable);
            }
        });
        // 恢复焦点
        restoreFocus(getArguments());
    }

    @Override
    public int getPageDef() {
        return 12;
    }

    /**
     * Last saved sex code and birthday, set in initData and refreshed from the upload result so
     * later picks compare against what was saved.
     */
    private String sex;
    private String birthday;

    /**
     * Each branch posts its work so focus and the cursor are applied once the view is laid out;
     * the cursor goes to the end of the text and the keyboard is forced visible. With no arguments
     * the root view takes focus and the keyboard is hidden; the osea id branch applies only while
     * that field is enabled.
     */
    private void restoreFocus(Bundle arguments) {
        if (arguments != null) {
            String pos = arguments.getString(FOCUS_POSITION_KEY, null);
            if (FOCUS_USERNAME_VALUE.equals(pos)) {
                settingUserNameTxt.post(new Runnable() {
                    @Override
                    public void run() {
                        if (settingUserNameTxt != null) {
                            settingUserNameTxt.setFocusableInTouchMode(true);
                            settingUserNameTxt.setFocusable(true);
                            settingUserNameTxt.requestFocus();
                            if (settingUserNameTxt.getText() != null) {
                                settingUserNameTxt.setSelection(settingUserNameTxt.getText().toString().length());
                            }
                            if (getHostActivity() != null &&
                                    getHostActivity().getWindow() != null) {
                                getHostActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                            }
                        }
                    }
                });
            } else if (FOCUS_SUMMARY_VALUE.equals(pos)) {
                settingUserInfoTxt.post(new Runnable() {
                    @Override
                    public void run() {
                        settingUserInfoTxt.setFocusableInTouchMode(true);
                        settingUserInfoTxt.setFocusable(true);
                        settingUserInfoTxt.requestFocus();
                        settingUserInfoTxt.setSelection(settingUserInfoTxt.getText().toString().length());
                        if (getHostActivity() != null &&
                                getHostActivity().getWindow() != null) {
                            getHostActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                        }
                    }
                });
            } else if (FOCUS_OSEA_ID_VALUE.equals(pos) && settingOseaNumberTxt.isEnabled()) {
                settingOseaNumberTxt.post(new Runnable() {
                    @Override
                    public void run() {
                        if (settingOseaNumberTxt != null) {
                            settingOseaNumberTxt.setFocusableInTouchMode(true);
                            settingOseaNumberTxt.setFocusable(true);
                            settingOseaNumberTxt.requestFocus();
                            settingOseaNumberTxt.setSelection(settingOseaNumberTxt.getText().toString().length());
                            if (getHostActivity() != null &&
                                    getHostActivity().getWindow() != null) {
                                getHostActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                            }
                        }
                    }
                });
            }
        } else {
            rootView.post(new Runnable() {
                @Override
                public void run() {
                    if (rootView != null) {
                        rootView.setFocusable(true);
                        rootView.setFocusableInTouchMode(true);
                        rootView.requestFocus();
                    }
                    if (getHostActivity() != null &&
                            getHostActivity().getWindow() != null) {
                        getHostActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    }
                }
            });
        }
    }

    /**
     * Lazily builds the dialog with this fragment as listener, so takePhoto, pickAvatarFromAbum
     * and dismiss are called back from it.
     */
    private void showAvatarEditDialog() {
        if (avatarEditDialog == null) {
            avatarEditDialog = new MineAvatarEditDialog(getHostActivity(), this);
        }
        avatarEditDialog.show();
    }

    /**
     * Asks for camera and read-storage permission, then starts the camera with request code 1,
     * writing into cameraUri. On API N and newer the intent also carries a read-grant flag. Any
     * exception from starting the camera, such as no camera app being present, is caught and only
     * printed; a denial shows a tip.
     */
    @Override
    public void takePhoto() {
        EventTracker.trackEvent("user_edit_click_take_photo");
        PermissionManager.requestPermissions(getHostActivity(),
                getString(R.string.permission_desc),
                new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE},
                1,
                new PermissionCallback() {
                    @Override
                    public void onGranted(int requestCode) {
                        ensureCameraUri(getContext());
                        if (cameraUri != null) {
                            try {
                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                intent.addCategory(Intent.CATEGORY_DEFAULT);
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                    intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                                } else {
                                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                                }
                                startActivityForResult(intent, 1);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onDenied(int requestCode) {
                        Tip.makeText(getHostActivity(), getString(R.string.permission_request_failed)).show();
                    }
                });
    }

    /**
     * Dialog callback with nothing to do here.
     */
    @Override
    public void dismiss() {

    }

    /**
     * Hides the keyboard first so it does not stay over the avatar dialog.
     */
    @OnClick(R.id.user_icon_edit_touch_area)
    void onAvatarEdit() {
        EventTracker.trackEvent("user_edit_click_portrait");
        adjustSoftInputMode();
        showAvatarEditDialog();
    }

    /**
     * The picker always opens on today's date, not on the birthday already in the field.
     */
    @OnClick(R.id.mine_user_birthday_edittext)
    void onBirthdayEdit() {
        final Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        new DatePickerDialog(getHostActivity(),2, birthdaySetListener, year, month, day).show();
    }

    /**
     * Save handler, bound as the nav menu's click listener. A nickname that is blank after
     * trimming is rejected with a tip before anything is tracked or uploaded. The osea id is sent
     * only when its field is enabled and differs from the identity in UserManager's current info,
     * otherwise null. Gender is sent as "1" or "2" from the label shown, or null when it matches
     * neither.
     */
    @Override
    public void onClick(View v) {//保存资料
        adjustSoftInputMode();
        if(TextUtils.isEmpty(settingUserNameTxt.getText().toString().trim())) {
            Tip.makeText(getHostActivity(), R.string.mine_username_null_not_allowed).show();
            return;
        }
        EventTracker.trackEvent("isme_save");
        // Dismissed on both success and failure if it is showing; the upload's cancel callback
        // leaves it alone.
        final Dialog loadingDialog = ToastUtils.getLoadingDialogFactory().createLoadingDialog(getHostActivity(),getString(R.string.tip_buffering),false);
        boolean changedOseaId = false;
        if (settingOseaNumberTxt.isEnabled() && UserManager.getInstance().getUserInfo() != null
                && UserManager.getInstance().getUserInfo().getUserIdentity() != null
                && !StringUtils.nullToEmpty(settingOseaNumberTxt.getText().toString())
                .equals(UserManager.getInstance().getUserInfo().getUserIdentity().getIdentity())) {
            changedOseaId = true;
        }
        // Copied into final locals so the anonymous listener below can read them.
        final boolean oseaIdChanged = changedOseaId;
        String gender = null;
        if(getString(R.string.mine_sex_boy).equals(StringUtils.nullToEmpty(mUserGenderTxt.getText().toString()))){
            gender = "1";
        }else if(getString(R.string.mine_sex_girl).equals(StringUtils.nullToEmpty(mUserGenderTxt.getText().toString()))){
            gender = "2";
        }
        final String userGender = gender;
        UserInfoUploader.upload("1",
                cropUri == null ? "" : StringUtils.nullToEmpty(cropUri.getPath()),
                StringUtils.nullToEmpty(settingUserNameTxt.getText().toString()),
                oseaIdChanged ? StringUtils.nullToEmpty(settingOseaNumberTxt.getText().toString()) : null,
                gender,
                StringUtils.nullToEmpty(mUserBirthdayTxt.getText().toString()),
                CountFormatter.formatSummary(StringUtils.nullToEmpty(settingUserInfoTxt.getText().toString())),
                new UploadListener() {
                    // The result indices follow the log line below: 0 icon URL, 1 name, 2 osea id,
                    // 3 sex, 4 birthday, 5 summary.
                    @Override
                    public void onSuccess(Object... objects) {
                        // The avatar is refreshed only when the server returns an icon URL; the
                        // local crop path is then stored as the user icon as well.
                        if (!TextUtils.isEmpty((String) objects[0])) {
                            ImageLoader.getInstance().displayImage(getContext(), mUseIconImg, (String) objects[0], ImageOptions.getDefaultOptions());
                            if (cropUri != null) {
                                UserManager.getInstance().setUserIcon(cropUri.getPath());
                            }
                        }
                        HashMap<String, String> map = null;
                        int infoChangeCount = 0;
                        // Birthday and gender changes are counted against the baseline and each
                        // one tracked with its new value; these two are the only changes counted.
                        if(mUserBirthdayTxt != null && userInfo != null && userInfo.getUserBasic() != null) {
                            if(!StringUtils.nullToEmpty(mUserBirthdayTxt.getText().toString()).equals(userInfo.getUserBasic().getBirthday())) {
                                map = new HashMap<>();
                                map.put("age", mUserBirthdayTxt.getText().toString());
                                EventTracker.trackEvent("age", map);
                                infoChangeCount++;
                            }
                        }
                        if(userInfo != null && userInfo.getUserBasic() != null
                                && !StringUtils.nullToEmpty(userGender).equals(userInfo.getUserBasic().getSex())) {
                            map = new HashMap<>();
                            map.put("gender", userGender);
                            EventTracker.trackEvent("gender", map);
                            infoChangeCount++;
                        }
                        if(Logger.isEnabled()) {
                            Logger.info("EditUserInfoFragment", "upload succeed userIcon : " + objects[0] + "  userName : " + objects[1]
                                    + " oseaId : " + objects[2] + " sex : " + objects[3] + " birthday : " + objects[4] + " summary : " + objects[5]);
                        }
                        if(oseaIdChanged) {
                            // 上传成功，上报osea id 绑定成功日志
                            EventTracker.trackEvent("setting_kdid_success");
                        }
                        // Updating these makes later gender and birthday picks compare against
                        // what was just saved.
                        sex = (String) objects[3];
                        birthday = (String) objects[4];
                        UserManager.getInstance().updateUserInfo((String) objects[0], (String) objects[1], (String) objects[2],
                                (String) objects[3], (String) objects[4], (String) objects[5]);
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        if (getHostActivity() != null) {
                            Tip.makeText(getHostActivity(),R.string.mine_info_save_succeed_tips).show();
                        }
                        // Finishing is delayed by 1400 ms, and only when some view in the host has
                        // focus; otherwise the page stays open after the tip.
                        if (getHostActivity() != null && getHostActivity().getCurrentFocus() != null) {
                            getHostActivity().getCurrentFocus().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (getHostActivity() != null) {
                                        finishActivity();
                                    }
                                }
                            }, 1400);
                        }
                        // The edit event is posted only when birthday or gender changed; nickname,
                        // summary or avatar changes alone do not post it.
                        if(infoChangeCount > 0) {
                            EventBus.getDefault().post(UserAccountInfoEditEvent.InfoChange);
                        }
                    }

                    @Override
                    public void onCancel() {
                    }

                    // Shows the server's message, or a default error text when the message is
                    // empty.
                    @Override
                    public void onFailure(String msg) {
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        if (getHostActivity() != null) {
                            Tip.makeText(getHostActivity(), TextUtils.isEmpty(msg) ?
                                    getString(R.string.mine_info_update_error) : msg)
                                    .show();
                        }
                    }
                });
    }

    /**
     * Does nothing without cached basic info. Item 0 is the boy label, which maps to code "1", and
     * item 1 maps to "2"; save is enabled when the pick differs from the saved sex, but is never
     * disabled here.
     */
    @OnClick(R.id.mine_user_gender_edittext)
    void onGenderEdit() {
        if (userInfo == null || userInfo.getUserBasic() == null) {
            return;
        }
        final String[] genderOptions = {getString(R.string.mine_sex_boy), getString(R.string.mine_sex_girl)};
        AlertDialog.Builder builder = new AlertDialog.Builder(getHostActivity(), R.style.CommonDialogTheme);
        builder.setItems(genderOptions, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mUserGenderTxt != null) {
                    mUserGenderTxt.setText(genderOptions[which]);
                    dialog.dismiss();
                }
                if(!(which == 0 ? "1" : "2").equals(sex)) {
                    navMoreItem.setEnabled(true);
                    navMoreTxt.setEnabled(true);
                }
            }
        });
        builder.show();
    }

    /**
     * Creates cameraUri even though the gallery does not write to it, because the crop result in
     * case 3 is only accepted while it is non-null; the gallery result returns with request code
     * 2.
     */
    @Override
    public void pickAvatarFromAbum() {
        EventTracker.trackEvent("user_edit_click_pick_from_gallery");
        ensureCameraUri(getContext());
        if (cameraUri != null) {
            ImageCropper.openGallery(getContext(), this, 2);
        }
    }

    /**
     * Results other than OK are ignored, so cancelling the camera, gallery or crop leaves cropUri
     * and the shown avatar unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1: {
                    // The crop output path is kept in pendingCropUri and moved to cropUri only
                    // when the crop result comes back. Request code 3 marks the crop result.
                    PlayerActionDispatcher.getInstance().startCrop(getContext(), this, cameraUri, pendingCropUri = Uri.parse(CropPathUtils.getCropPath(getContext())), 3);
                    // Save is enabled as soon as a photo is taken, before the crop finishes.
                    if(!navMoreItem.isEnabled()) {
                        navMoreItem.setEnabled(true);
                        navMoreTxt.setEnabled(true);
                    }
                }
                break;
                case 2: {
                    String srcFilePath = getSelectedImagePath(data);
                    if (srcFilePath != null) {
                        ensureCameraUri(getContext());
                        File srcFile = new File(srcFilePath);
                        // The chosen file is passed to the cropper as a file Uri and cropped into
                        // a fresh crop Uri.
                        PlayerActionDispatcher.getInstance().startCrop(getContext(), this, Uri.fromFile(srcFile), pendingCropUri = Uri.parse(CropPathUtils.getCropPath(getContext())), 3);
                    }
                }
                // A picked image with no resolvable path starts no crop and leaves save as it was.
                break;
                case 3: {
                    // The crop output becomes the avatar to upload and is shown at once from its
                    // local path with Glide.
                    if (cameraUri != null) {
                        showProgress();
                        cropUri = pendingCropUri;
                        String path = cropUri.getPath();
                        com.bumptech.glide.Glide.with(this).load(path).into(mUseIconImg);
                        if(!navMoreItem.isEnabled()) {
                            navMoreItem.setEnabled(true);
                            navMoreTxt.setEnabled(true);
                        }
                    }
                }
                break;
                default:
                    break;
            }
        }
    }

    /**
     * Callers check that the host activity is non-null first.
     */
    private void finishActivity() {
        getHostActivity().finish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pan mode makes the window shift rather than resize when the keyboard opens;
        // onDestroyView and adjustSoftInputMode later replace it with the always-hidden state.
        getHostActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    public void onDestroyView() {
        // The keyboard is hidden before the view goes away so it does not stay open over the next
        // screen.
        adjustSoftInputMode();
        super.onDestroyView();
        if (avatarEditDialog != null && avatarEditDialog.isShowing()) {
            avatarEditDialog.dismiss();
            avatarEditDialog = null;
        }
        if(avatarBitmap != null) {
            avatarBitmap.recycle();
            avatarBitmap = null;
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.setting_edit_user_profile_fragment_ui;
    }

    @Override
    protected boolean useButterKnife() {
        return true;
    }
}
