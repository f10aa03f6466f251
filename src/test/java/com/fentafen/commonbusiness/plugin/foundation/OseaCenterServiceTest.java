/*
 * The service is created with Robolectric, and its binder is turned into an IpcChannel through the
 * generated Stub's asInterface, as a client would do. setUp injects HookForOseaRemote into
 * OseaServerCooperationProxy, empties the DeliverCacheModel table and sets the network offline.
 * The test later sends notices through that same proxy singleton. It records what each Client
 * hears in order and compares the whole list, so an extra, missing or reordered notice fails it.
 */
package com.fentafen.commonbusiness.plugin.foundation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.fentafen.commonbusiness.db.DeliverCacheModel;
import com.fentafen.commonbusiness.db.FlowManagerWrapper;
import com.fentafen.commonbusiness.deliver.pc.HookForOseaRemote;
import com.fentafen.commonbusiness.global.Global;
import com.fentafen.commonbusiness.plugin.proxy.OseaServerCooperationProxy;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The bound center service: clients send statistics events and register callbacks; the app's
 * login notice reaches every registered client, other notices only the one named.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OseaCenterServiceTest {

    @Before
    public void setUp() {
        Global.setGlobalContext(RuntimeEnvironment.getApplication());
        // The database must be ready before the table is emptied and before the service writes the
        // event into it.
        FlowManagerWrapper.initFlowManager();
        SQLite.delete().from(DeliverCacheModel.class).execute();
        OseaServerCooperationProxy.getInstance().inject(new HookForOseaRemote());
        // offline, so the event stays in the statistics cache where the test can see it
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
    }

    /**
     * Extends the generated callback Stub so it can be passed over the channel. Each notice is
     * logged as its name, plus a colon and the osea_data string when a Bundle comes with it.
     */
    private static class Client extends ClientCallback.Stub {
        final String name;
        final List<String> events = new ArrayList<>();

        Client(String name) {
            this.name = name;
        }

        @Override
        public void onServerEvent(String what, Bundle data) {
            events.add(what + (data == null ? "" : ":" + data.getString("osea_data")));
        }

        @Override
        public String getClientName() {
            return name;
        }
    }

    @Test
    public void clientsReachTheAppAndHearItsNotices() throws Exception {
        ServiceController<OseaCenterService> controller = Robolectric.buildService(OseaCenterService.class).create();
        IpcChannel channel = IpcChannel.ChannelStub.asInterface(controller.get().onBind(new Intent()));

        // The cached row is polled for, up to 100 tries 30 ms apart, and is expected to keep the
        // event field of the JSON sent here.
        channel.simpleGeneralChannel("editor", new JSONObject().put("event", "edit_done").toString());
        List<DeliverCacheModel> rows = null;
        for (int i = 0; i < 100; i++) {
            rows = SQLite.select().from(DeliverCacheModel.class).queryList();
            if (!rows.isEmpty()) {
                break;
            }
            Thread.sleep(30);
        }
        assertEquals("edit_done", new JSONObject(rows.get(0).getData()).getString("event"));
        // No login notice has been sent yet, so getUserInfo for this client is expected to return
        // null.
        assertNull(channel.getUserInfo("editor"));

        Client editor = new Client("editor");
        Client player = new Client("player");
        channel.bindRemoteCallback("editor", editor);
        channel.bindRemoteCallback("player", player);

        // Both clients are bound at this point, so both hear the login with its JSON payload.
        OseaServerCooperationProxy.getInstance().outerNotifyServiceUserLoginEvent(true, new User(), "{\"userId\":\"101\"}");
        // Only player is named, so only player hears the refresh, which comes with no Bundle.
        OseaServerCooperationProxy.getInstance().outerNotifyClient("player", "osea_refresh", null);
        // After editor unbinds, the logout reaches player alone, and editor's list stops at the
        // login.
        channel.unBindRemoteCallback("editor", editor);
        OseaServerCooperationProxy.getInstance().outerNotifyServiceUserLoginEvent(false, null, null);

        assertEquals("[osea_userLogin:{\"userId\":\"101\"}]", editor.events.toString());
        assertEquals("[osea_userLogin:{\"userId\":\"101\"}, osea_refresh, osea_userLogout]", player.events.toString());
        // Ends the service's lifecycle once the checks are done.
        controller.destroy();
    }
}
