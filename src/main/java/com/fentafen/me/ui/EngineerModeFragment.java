/*
 * Shows and edits engineer settings. initViews copies the current EngineerCache values into the
 * switches and text fields, and each handler writes one setting to EngineerCache for the running
 * app and to SPTools so that it survives a restart. The server handlers also call
 * ApiClientCreator.dynamicSwitchBaseUrl at once, so requests made after a pick go to the new
 * address. Each handler takes the tapped View and reads its checked state from it.
 */
package com.fentafen.me.ui;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentafen.commonbusiness.api.osea.ApiClientCreator;
import com.fentafen.commonbusiness.base.CommonActivityFragment;
import com.fentafen.commonbusiness.model.v1.DevEnv;
import com.fentafen.commonbusiness.engineermode.EngineerCache;
import com.fentafen.commonbusiness.global.SPTools;
import com.fentafen.me.R;
import com.pelteno.view.view.SwitchButton;

import java.util.List;

/**
 * Engineer mode (norelease channel only): debug switches kept in EngineerCache and saved under
 * the SPTools keys EngineerCache.init reads back, and the choice of the API server (a listed
 * environment, a developer environment or a typed domain).
 */
public class EngineerModeFragment extends CommonActivityFragment {

    /**
     * None of these fields is assigned in this class; initViews and the handlers need them bound
     * first, which useButterKnife returning true asks of the base class.
     */
    EditText pushId;
    TextView pushSure;
    RelativeLayout pushContainer;
    SwitchButton switchEngineermodeDebug;
    SwitchButton switchEngineermodeEventPost;
    SwitchButton switchEngineermodeLoginDebug;
    SwitchButton switchEngineermodeLocalServerDebug;
    SwitchButton switchEngineermodeLocalSoDebug;
    SwitchButton ignoreServerConfig;
    TextView engineermodeAbidGroupValueView;
    SwitchButton chaJianConfig;
    EditText url;
    Button url_sure_btn;
    EditText edtSoAdress;
    TextView urlSelect;
    TextView urlselect2;
    SwitchButton debugInfoButton;

    @Override
    public int getPageDef() {
        return 7;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.engineer_mode_fragment;
    }

    @Override
    protected boolean useButterKnife() {
        return true;
    }

    @Override
    protected boolean useEventBus() {
        return false;
    }

    @Override
    protected void initViews() {
        // The NoEvent setter restores each switch without firing its listener, so opening the page
        // does not write the settings back.
        switchEngineermodeDebug.setCheckedImmediatelyNoEvent(EngineerCache.isDebugMode());
        switchEngineermodeEventPost.setCheckedImmediatelyNoEvent(EngineerCache.isEventPostToTestAddress());
        switchEngineermodeLoginDebug.setCheckedImmediatelyNoEvent(EngineerCache.isLoginDebugMode());
        switchEngineermodeLocalSoDebug.setCheckedImmediatelyNoEvent(EngineerCache.getLocalSoSwitch());
        ignoreServerConfig.setCheckedImmediatelyNoEvent(EngineerCache.isIgnoreServerConfig());
        debugInfoButton.setCheckedImmediatelyNoEvent(EngineerCache.isShowDebugInfo());
        edtSoAdress.setText(EngineerCache.getLocalSoAdress());
        pushId.setText(EngineerCache.getId());
        urlSelect.setText(EngineerCache.getDataDomain());
    }

    private static boolean checked(View v) {
        // Any view that is not a SwitchButton reads as off, so a handler called with another view
        // saves false.
        return v instanceof SwitchButton && ((SwitchButton) v).isChecked();
    }

    public void setupDebugMode(View v) {
        EngineerCache.setDebugMode(checked(v));
        SPTools.getInstance().putBoolean("debug_mode", checked(v));
    }

    public void setupEventPostAddressSwitch(View v) {
        EngineerCache.setEventPostToTestAddress(checked(v));
        SPTools.getInstance().putBoolean("event_post_switch", checked(v));
    }

    public void setupLoginDebugSwitch(View v) {
        EngineerCache.setIsLoginDebugMode(checked(v));
        SPTools.getInstance().putBoolean("login_debug_mode", checked(v));
    }

    public void setupLocalServerDebugSwitch(View v) {
        // This switch drives the MP4 pre-cache flag of EngineerCache.
        EngineerCache.setPreCacheForMp4(checked(v));
        SPTools.getInstance().putBoolean("play_mp4_pre_cache_switch", checked(v));
    }

    public void setupLocalSoDebugSwitch(View v) {
        EngineerCache.setLocalSoSwitch(checked(v));
        // The address is read from its text field only when the switch is toggled, so an address
        // typed afterwards is not saved until the switch is toggled again.
        EngineerCache.setLocalSoAdress(edtSoAdress.getText().toString());
        SPTools.getInstance().putBoolean("use_local_so_switch", checked(v));
        SPTools.getInstance().putString("use_local_so_adress", edtSoAdress.getText().toString());
    }

    public void setupIgnoreServerConfigDebugSwitch(View v) {
        EngineerCache.setIsIgnoreServerConfig(checked(v));
        SPTools.getInstance().putBoolean("ignore_server_config_debug_mode", checked(v));
    }

    public void debugInfoSwitch(View v) {
        EngineerCache.setShowDebugInfo(checked(v));
        SPTools.getInstance().putBoolean("debug_info", checked(v));
    }

    /**
     * Uses the typed domain as the API server (environment index -2, a custom domain).
     */
    public void setupDomain(View v) {
        String domain = url.getText().toString().trim();
        // Blank or whitespace-only input is ignored, which leaves the current server in place.
        if (TextUtils.isEmpty(domain)) {
            return;
        }
        // -2 marks a typed domain, and the same -2 is saved under event_env_index for the next
        // start.
        EngineerCache.setCurrentEnvIndex(-2);
        EngineerCache.setDataDomain(domain);
        SPTools.getInstance().putString("data_domain", domain);
        SPTools.getInstance().putInt("event_env_index", -2);
        ApiClientCreator.dynamicSwitchBaseUrl(true, domain);
        urlSelect.setText(domain);
    }

    /**
     * Picks one of the listed environments ("label @url").
     */
    public void selectDomain(View v) {
        final String[] envs = EngineerCache.getSupportEnv();
        new AlertDialog.Builder(getActivity()).setItems(envs, (dialog, which) -> {
            // The domain comes from the picked entry through validDomain. Only the index is saved
            // to SPTools; the domain itself goes to EngineerCache for this run.
            String domain = EngineerCache.validDomain(envs[which]);
            EngineerCache.setCurrentEnvIndex(which);
            EngineerCache.setDataDomain(domain);
            SPTools.getInstance().putInt("event_env_index", which);
            // The first listed environment is switched with false, every other one with true.
            ApiClientCreator.dynamicSwitchBaseUrl(which != 0, domain);
            urlSelect.setText(domain);
        }).show();
    }

    /**
     * Picks one of the developer environments the server listed.
     */
    public void setupDomain2(View v) {
        // If there are no developer environments, no dialog is shown.
        final List<DevEnv> devEnvs = EngineerCache.getDevEnv();
        if (devEnvs == null || devEnvs.isEmpty()) {
            return;
        }
        String[] names = new String[devEnvs.size()];
        for (int i = 0; i < names.length; i++) {
            // Each entry is listed by its oseaapi value, and a pick is looked up again by the same
            // index in devEnvs, the list the dialog captured when it opened.
            names[i] = devEnvs.get(i).oseaapi;
        }
        new AlertDialog.Builder(getActivity()).setItems(names, (dialog, which) -> {
            EngineerCache.setDevEnvIndex(which);
            // Saved under its own key, event_env_index2, separately from the listed-environment
            // index.
            SPTools.getInstance().putInt("event_env_index2", which);
            ApiClientCreator.dynamicSwitchBaseUrl(devEnvs.get(which));
            urlselect2.setText(devEnvs.get(which).oseaapi);
        }).show();
    }
}
