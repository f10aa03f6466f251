package com.fentafen.publish.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fentafen.commonbusiness.user.PvUserInfo;
import com.fentafen.publish.R;
import com.fentafen.publish.pub.ui.PublishMsgActivity;
import com.fentafen.testsupport.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * Choosing a topic for a post: a typed name that no topic has is offered as a new topic, by name.
 */
@RunWith(RobolectricTestRunner.class)
public class TopicSearchActivityTest {

    /** The topic page as the post page opens it, its search opened and text typed: the list once it shows a row. */
    private static RecyclerView search(String text) throws Exception {
        TestServer.pointApp();
        PvUserInfo.getInstance().setToken(TestServer.server().signIn("101"));
        PvUserInfo.getInstance().setUserId("101");
        PublishMsgActivity post = Robolectric.buildActivity(PublishMsgActivity.class).setup().get();
        post.findViewById(R.id.publishTopic).performClick();
        Intent opened = shadowOf(post).getNextStartedActivity();

        TopicSearchActivity search = Robolectric.buildActivity(TopicSearchActivity.class, opened).setup().get();
        search.findViewById(R.id.topicTopbar2Search).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) search.findViewById(R.id.topicSearchTopbarInput)).setText(text);
        RecyclerView list = search.findViewById(R.id.topicSearchTopic);
        for (int i = 0; i < 250 && list.getChildCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            View root = search.getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
        }
        return list;
    }

    private static String title(View row) {
        return ((TextView) row.findViewById(R.id.topicItemTitle)).getText().toString();
    }

    /** Whether a view shows in the input's row, right of the input. */
    private static boolean besideTheInput(View input, View button) {
        int[] in = new int[2];
        int[] at = new int[2];
        input.getLocationInWindow(in);
        button.getLocationInWindow(at);
        int middle = at[1] + button.getHeight() / 2;
        return button.isShown() && at[0] >= in[0] + input.getWidth() && middle > in[1] && middle < in[1] + input.getHeight();
    }

    @Test
    public void aTypedNameThatNoTopicHasIsOfferedAsANewTopic() throws Exception {
        RecyclerView list = search("Night market");
        assertEquals("New topic: Night market", title(list.getChildAt(0)));
        // clear and cancel stand in the search bar, after the typed text
        View input = list.getRootView().findViewById(R.id.topicSearchTopbarInput);
        assertTrue(besideTheInput(input, list.getRootView().findViewById(R.id.topicSearchTopbarClear)));
        assertTrue(besideTheInput(input, list.getRootView().findViewById(R.id.topicSearchTopbarCancel)));
        // the search bar is the page's only one: the recommended page's entry goes with it
        assertFalse(list.getRootView().findViewById(R.id.topicTopbar2Search).isShown());
    }

    @Test
    public void theTopicsMatchingATypedNameShowUnderTheNewTopicRow() throws Exception {
        RecyclerView list = search("cat");
        assertEquals("New topic: cat", title(list.getChildAt(0)));
        // the match is the next row, on screen
        assertTrue(list.getChildCount() > 1);
        View match = list.getChildAt(1);
        assertEquals("Cats", title(match));
        assertTrue(match.getBottom() <= list.getHeight());
        // with topics listed, the no-match tip is not shown
        assertFalse(list.getRootView().findViewById(R.id.topicSearchNoDataText).isShown());
    }
}
