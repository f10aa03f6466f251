package com.fentafen.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.fentafen.aspect.hp.HpManager;
import com.fentafen.commonbusiness.ApplicationModule;
import com.fentafen.commonbusiness.model.GlobalBean;
import com.fentafen.commonbusiness.model.TabBean;
import com.fentafen.commonbusiness.db.HpInfo;
import com.fentafen.testsupport.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Collections;

/**
 * The stamina (HP) quota on the home screen: watching costs HP; at or below the low limit
 * (20 % of the maximum) the home screen says HP is not enough, at 0 that it is used up. Until a
 * maximum is known there is no limit.
 */
@RunWith(RobolectricTestRunner.class)
public class HpQuotaTest {

    @Test
    public void watchingSpendsHpDownToTheLimit() throws Exception {
        TestServer.pointApp();
        GlobalBean config = AppStartTest.serverConfig();
        TabBean home = new TabBean();
        home.setPageName("homepage");
        home.setIsShow(true);
        config.setTabList(Collections.singletonList(home));
        ApplicationModule.getInstance().setGlobalBean(config);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppStartTest.settle();
        HpManager hp = HpManager.getInstance(main);

        // no quota known yet: every event is allowed and nothing is counted
        hp.hpEvent(80);
        assertTrue(hp.checkIfEventAllowed());
        assertFalse(hp.checkIfHpEmpty());

        HpInfo info = hpInfo(hp);
        info.maxHp = 100;
        info.currentHp = 24;
        hp.hpEvent(80);                      // watch: 24 - 2 = 22, still above 20
        assertTrue(hp.checkIfEventAllowed());
        hp.hpEvent(80);                      // 20: not enough any more
        AppStartTest.settle();
        assertFalse(hp.checkIfEventAllowed());
        TextView counter = main.findViewById(R.id.change_energy_container);
        TextView toast = main.findViewById(R.id.pretend_toast);
        assertEquals("20/100", counter.getText().toString());
        assertEquals(View.VISIBLE, toast.getVisibility());
        assertEquals(main.getString(R.string.hp_less_tip), toast.getText().toString());

        for (int i = 0; i < 5; i++) {
            hp.hpEvent(81);                  // downloads cost 4 each, never below 0
        }
        AppStartTest.settle();
        assertTrue(hp.checkIfHpEmpty());
        assertEquals("0/100", counter.getText().toString());
        assertEquals(main.getString(R.string.hp_empty_tip), toast.getText().toString());
        hp.hpEvent(2);                       // a share gives 10 back
        assertEquals("10/100", hp.getShowHpString());
    }

    private static HpInfo hpInfo(HpManager hp) throws Exception {
        Field f = HpManager.class.getDeclaredField("hpInfo");
        f.setAccessible(true);
        return (HpInfo) f.get(hp);
    }
}
