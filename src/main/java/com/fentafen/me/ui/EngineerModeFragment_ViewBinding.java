/*
 * Connects the views of the engineer-mode layout to fields of an EngineerModeFragment and sends
 * clicks on ten of those views to the fragment's handler methods; unbind undoes both. The
 * constructor looks each id up under the given root view and casts it to the expected widget type.
 * For each clickable view it also keeps the view in a private field of its own, so unbind can
 * detach the listener later. The constructor runs first, with a root that holds every listed id,
 * and unbind may run only once: a second call throws IllegalStateException. Each listener is a
 * DebouncingOnClickListener, which suppresses rapid repeated clicks.
 */
package com.fentafen.me.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelteno.view.view.SwitchButton;
import com.fentafen.me.R;

public class EngineerModeFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being filled; unbind sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  private EngineerModeFragment target;

  /**
   * Each View field below keeps a click target so unbind can clear its listener; they are needed
   * because unbind nulls the fragment's own fields before it reaches the listeners.
   */
  private View switchDebugView;

  private View switchEventPostView;

  private View switchLoginDebugView;

  private View switchLocalServerDebugView;

  private View switchLocalSoDebugView;

  private View switchIgnoreServerConfigView;

  private View testUrlBtnView;

  /**
   * Holds the lay_test_url_input2 view, which the fragment also receives as urlSelect and which
   * triggers selectDomain.
   */
  private View urlInput2View;

  private View switchDebugInfoView;

  /**
   * Holds the _url3 view, which is bound only for its click; the fragment gets no field for it.
   */
  private View url3View;

  @UiThread
  public EngineerModeFragment_ViewBinding(final EngineerModeFragment target, View source) {
    this.target = target;

    View view;
    // Views that are fields only are found and cast in one step and get no listener.
    target.pushId = Utils.findRequiredViewAsType(source, R.id.push_id, "field 'pushId'", EditText.class);
    target.pushSure = Utils.findRequiredViewAsType(source, R.id.push_sure, "field 'pushSure'", TextView.class);
    target.pushContainer = Utils.findRequiredViewAsType(source, R.id.push_container, "field 'pushContainer'", RelativeLayout.class);
    // Views that are both field and click target follow four steps: find once, cast into the
    // fragment field, remember the raw view, attach the listener; every switch below repeats this
    // pattern.
    view = Utils.findRequiredView(source, R.id.switch_engineermode_debug, "field 'switchEngineermodeDebug' and method 'setupDebugMode'");
    target.switchEngineermodeDebug = Utils.castView(view, R.id.switch_engineermode_debug, "field 'switchEngineermodeDebug'", SwitchButton.class);
    switchDebugView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked switch itself is passed to the handler.
        target.setupDebugMode(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.switch_engineermode_event_post, "field 'switchEngineermodeEventPost' and method 'setupEventPostAddressSwitch'");
    target.switchEngineermodeEventPost = Utils.castView(view, R.id.switch_engineermode_event_post, "field 'switchEngineermodeEventPost'", SwitchButton.class);
    switchEventPostView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setupEventPostAddressSwitch(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.switch_engineermode_login_debug, "field 'switchEngineermodeLoginDebug' and method 'setupLoginDebugSwitch'");
    target.switchEngineermodeLoginDebug = Utils.castView(view, R.id.switch_engineermode_login_debug, "field 'switchEngineermodeLoginDebug'", SwitchButton.class);
    switchLoginDebugView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setupLoginDebugSwitch(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.switch_engineermode_localserver_debug, "field 'switchEngineermodeLocalServerDebug' and method 'setupLocalServerDebugSwitch'");
    target.switchEngineermodeLocalServerDebug = Utils.castView(view, R.id.switch_engineermode_localserver_debug, "field 'switchEngineermodeLocalServerDebug'", SwitchButton.class);
    switchLocalServerDebugView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setupLocalServerDebugSwitch(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.switch_engineermode_local_so_debug, "field 'switchEngineermodeLocalSoDebug' and method 'setupLocalSoDebugSwitch'");
    target.switchEngineermodeLocalSoDebug = Utils.castView(view, R.id.switch_engineermode_local_so_debug, "field 'switchEngineermodeLocalSoDebug'", SwitchButton.class);
    switchLocalSoDebugView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setupLocalSoDebugSwitch(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.switch_engineermode_ignore_server_config, "field 'ignoreServerConfig' and method 'setupIgnoreServerConfigDebugSwitch'");
    target.ignoreServerConfig = Utils.castView(view, R.id.switch_engineermode_ignore_server_config, "field 'ignoreServerConfig'", SwitchButton.class);
    switchIgnoreServerConfigView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setupIgnoreServerConfigDebugSwitch(v);
      }
    });
    // These three are fields only; chaJianConfig is a SwitchButton but gets no click handler in
    // this class.
    target.engineermodeAbidGroupValueView = Utils.findRequiredViewAsType(source, R.id.tv_engineermode_abid_group_value, "field 'engineermodeAbidGroupValueView'", TextView.class);
    target.chaJianConfig = Utils.findRequiredViewAsType(source, R.id.switch_chajian_debug, "field 'chaJianConfig'", SwitchButton.class);
    target.url = Utils.findRequiredViewAsType(source, R.id.lay_test_url_input, "field 'url'", EditText.class);
    // test_url_btn calls setupDomain, while _url3 further down calls setupDomain2.
    view = Utils.findRequiredView(source, R.id.test_url_btn, "field 'url_sure_btn' and method 'setupDomain'");
    target.url_sure_btn = Utils.castView(view, R.id.test_url_btn, "field 'url_sure_btn'", Button.class);
    testUrlBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setupDomain(v);
      }
    });
    target.edtSoAdress = Utils.findRequiredViewAsType(source, R.id.edt_so_adress, "field 'edtSoAdress'", EditText.class);
    // lay_test_url_input2 is cast to TextView, unlike lay_test_url_input, which is an EditText,
    // and a click on it calls selectDomain.
    view = Utils.findRequiredView(source, R.id.lay_test_url_input2, "field 'urlSelect' and method 'selectDomain'");
    target.urlSelect = Utils.castView(view, R.id.lay_test_url_input2, "field 'urlSelect'", TextView.class);
    urlInput2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectDomain(v);
      }
    });
    target.urlselect2 = Utils.findRequiredViewAsType(source, R.id.test_url_tip3, "field 'urlselect2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.switch_debug_info, "field 'debugInfoButton' and method 'debugInfoSwitch'");
    target.debugInfoButton = Utils.castView(view, R.id.switch_debug_info, "field 'debugInfoButton'", SwitchButton.class);
    switchDebugInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.debugInfoSwitch(v);
      }
    });
    // Only a method is bound here, so there is no castView call and no fragment field.
    view = Utils.findRequiredView(source, R.id._url3, "method 'setupDomain2'");
    url3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setupDomain2(v);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    // The target is read into a local and the field is nulled before any other work, so a second
    // call fails at the check instead of running twice.
    EngineerModeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields keeps the fragment from holding views after the bindings are released.
    target.pushId = null;
    target.pushSure = null;
    target.pushContainer = null;
    target.switchEngineermodeDebug = null;
    target.switchEngineermodeEventPost = null;
    target.switchEngineermodeLoginDebug = null;
    target.switchEngineermodeLocalServerDebug = null;
    target.switchEngineermodeLocalSoDebug = null;
    target.ignoreServerConfig = null;
    target.engineermodeAbidGroupValueView = null;
    target.chaJianConfig = null;
    target.url = null;
    target.url_sure_btn = null;
    target.edtSoAdress = null;
    target.urlSelect = null;
    target.urlselect2 = null;
    target.debugInfoButton = null;

    // Listeners are removed through the saved references, and each one is non-null once the
    // constructor has finished.
    switchDebugView.setOnClickListener(null);
    switchDebugView = null;
    switchEventPostView.setOnClickListener(null);
    switchEventPostView = null;
    switchLoginDebugView.setOnClickListener(null);
    switchLoginDebugView = null;
    switchLocalServerDebugView.setOnClickListener(null);
    switchLocalServerDebugView = null;
    switchLocalSoDebugView.setOnClickListener(null);
    switchLocalSoDebugView = null;
    switchIgnoreServerConfigView.setOnClickListener(null);
    switchIgnoreServerConfigView = null;
    testUrlBtnView.setOnClickListener(null);
    testUrlBtnView = null;
    urlInput2View.setOnClickListener(null);
    urlInput2View = null;
    switchDebugInfoView.setOnClickListener(null);
    switchDebugInfoView = null;
    url3View.setOnClickListener(null);
    url3View = null;
  }
}
