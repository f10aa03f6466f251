/*
 * Opens the home screen signed in as user 101 on the group tab, reads the order of the visible
 * texts, and taps the join and exit buttons on group cards. Each change is checked with memberOf,
 * a blocking call through the app's own ApiClient, so the asserts test what the server stores and
 * not only what the screen shows. The exit step rebuilds the home screen, so the joined group is
 * listed in the user's own section.
 */
package com.fentafen.app.topic;

import static com.fentafen.app.ui.ScreenSupport.settle;
import static com.fentafen.app.ui.ScreenSupport.texts;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fentafen.app.MainActivity;
import com.fentafen.app.R;
import com.fentafen.app.ui.ScreenSupport;
import com.fentafen.commonbusiness.api.RxHelp;
import com.fentafen.commonbusiness.api.osea.ApiClient;
import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;
import com.fentafen.testsupport.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The group tab of the home screen: the user's groups, recommended groups, joining and leaving one. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class GroupCenterTest {

    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        TestServer.pointApp();
        ScreenSupport.signIn("101");
        main = ScreenSupport.home("group", "mine");
        // The group list sits under the tab labelled with main_tab_follow.
        ScreenSupport.openTab(main, main.getString(R.string.main_tab_follow));
    }

    @Test
    public void myGroupsRecommendedJoinAndExit() throws Exception {
        // The texts come in screen order and indexOf gives the first occurrence. The chained
        // comparisons check this order: the my-groups heading, her group, the recommended heading,
        // then a recommended group.
        List<String> shown = texts(main.getWindow().getDecorView());
        String mine = main.getString(R.string.mine_my_group);
        String recommended = main.getString(R.string.group_center_category_recommend);
        // seed: alice is in her own "Street food"; the others are recommended
        assertTrue(shown.toString(), shown.indexOf(mine) < shown.indexOf("Street food")
                && shown.indexOf("Street food") < shown.indexOf(recommended)
                && shown.indexOf(recommended) < shown.indexOf("Skateboarding"));

        // join a recommended group: the server lists it among hers
        assertFalse(memberOf("101").contains("Skateboarding"));
        // Only cards laid out on screen are children of the list, so buttonOf can find only a card
        // that is visible.
        RecyclerView list = main.findViewById(R.id.lst_view);
        buttonOf(list, "Skateboarding", R.id.tv_group_participate).performClick();
        settle();
        assertTrue(memberOf("101").contains("Skateboarding"));

        // the tab opened again lists it among hers, where "Exit" leaves it
        main = ScreenSupport.home("group", "mine");
        ScreenSupport.openTab(main, main.getString(R.string.main_tab_follow));
        SystemClock.sleep(600); // taps closer than 500 ms to the last one are dropped
        buttonOf(main.findViewById(R.id.lst_view), "Skateboarding", R.id.tv_group_delete_btn).performClick();
        settle();
        assertFalse(memberOf("101").contains("Skateboarding"));
    }

    /**
     * Scans the list's attached children for a card whose name is the group and that holds the
     * wanted button; a card with that name but without the button is passed over. If none matches
     * it throws AssertionError naming the group, which fails the test.
     */
    private static View buttonOf(RecyclerView list, String group, int button) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View card = list.getChildAt(i);
            TextView name = card.findViewById(R.id.tv_group_name);
            if (name != null && group.equals(name.getText().toString()) && card.findViewById(button) != null) {
                return card.findViewById(button);
            }
        }
        throw new AssertionError("no card with that button for " + group);
    }

    /** The titles of the groups the server lists for userId. */
    private static List<String> memberOf(String userId) {
        // Asks the server for userId's groups with relation "all" and runs the result through
        // RxHelp's transformer. blockingFirst waits on this thread for the first list, so each
        // check sees the server's state at that moment.
        Map<String, Object> params = new HashMap<>();
        params.put("relation", "all");
        params.put("userId", userId);
        List<String> titles = new ArrayList<>();
        for (OseaVideoItem group : ApiClient.getInstance().getApiService().myGroupList(params)
                .compose(RxHelp.<List<OseaVideoItem>>transformerServerDataForFlowable()).blockingFirst()) {
            titles.add(group.getBasic().getTitle());
        }
        return titles;
    }
}
