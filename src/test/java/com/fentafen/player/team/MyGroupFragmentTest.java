/*
 * Signs in as user 102 and opens CommonWithTitleActivity with a "page" extra naming
 * MyGroupFragment. It polls through Session.waitFor, measuring and laying out the decor view at
 * 720×1280 on each round, until the pager holds two page views whose lists both have items. It
 * then checks the first group name on each tab and that tapping the joined group starts
 * TopicHomeActivity. The helpers read one page's list, its first row's name and its item count.
 */
package com.fentafen.player.team;

import static com.fentafen.player.comment.Session.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fentafen.commonbusiness.base.CommonWithTitleActivity;
import com.fentafen.player.R;
import com.fentafen.player.comment.Session;
import com.fentafen.testsupport.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * "My groups" hosted by CommonWithTitleActivity (its page extra names the fragment): the created
 * tab lists the groups the user made, the joined tab those joined; a group opens its home.
 */
@RunWith(RobolectricTestRunner.class)
public class MyGroupFragmentTest {

    @Before
    public void setUp() {
        TestServer.pointApp();
        Session.signIn("102");
    }

    @Test
    public void createdAndJoinedTabsListTheGroups() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonWithTitleActivity.class)
                .putExtra("page", MyGroupFragment.class.getName());
        CommonWithTitleActivity activity = Robolectric.buildActivity(CommonWithTitleActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewPager_my_group);
        View root = activity.getWindow().getDecorView();
        // Layout runs inside the condition so that each round builds item views for adapters that
        // arrived since the last round.
        waitFor(() -> {
            root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 720, 1280);
            return pager.getChildCount() == 2 && count(pager, 0) > 0 && count(pager, 1) > 0;
        });
        // bruno made Skateboarding (100000202) and joined Street food (100000201)
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Skateboarding", name(list(pager, 0).getChildAt(0)));
        assertEquals("Street food", name(list(pager, 1).getChildAt(0)));
        list(pager, 1).getChildAt(0).performClick();
        // Robolectric only records the started intent; TopicHomeActivity itself is not created.
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(TopicHomeActivity.class.getName(), home.getComponent().getClassName());
    }

    private static String name(View item) {
        return ((TextView) item.findViewById(R.id.tv_group_name)).getText().toString();
    }

    private static RecyclerView list(ViewPager pager, int page) {
        // Returns null when the page's view has no rv_inner_group, and count treats that as zero
        // items.
        return pager.getChildAt(page).findViewById(R.id.rv_inner_group);
    }

    private static int count(ViewPager pager, int page) {
        RecyclerView list = list(pager, page);
        // Both a missing list and a list with no adapter count as 0, so the wait keeps polling
        // instead of throwing.
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }
}
