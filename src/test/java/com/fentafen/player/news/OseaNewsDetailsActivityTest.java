/*
 * Tests the article screen, OseaNewsDetailsActivity, opened through the scheme dispatcher with
 * article id 1031. It waits for the header web view to load the server's article address and
 * checks the author bar. It then acts as the page in the JS bridge, whose first answer lets the
 * comments and related posts fill the list. Next it follows the author, opens the font dialog
 * through the share panel, picks the largest size and reads the data the app sent to the page.
 * pageAnswersLastCall reads the last message the app pushed into the page and returns an answer
 * through the WebViewClient. It uses the web and activity fields, so the test sets both before
 * calling it.
 */
package com.fentafen.player.news;

import static com.fentafen.player.comment.Session.server;
import static com.fentafen.player.comment.Session.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import com.fentafen.app.scheme.SchemeDisptachImpl;
import com.fentafen.commonbusiness.global.NewSPTools;
import com.fentafen.player.R;
import com.fentafen.player.comment.Session;
import com.fentafen.testsupport.TestServer;
import com.pelteno.view.webview.base.jsbridge.BridgeWebView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * An article opened from its app link: the article page of the server loads in the web view
 * under the author bar; once the page has loaded and answered the font call, the comments and the
 * related posts load below it; the author can be followed, and the font dialog sends the chosen
 * size to the page and keeps it.
 */
@RunWith(RobolectricTestRunner.class)
public class OseaNewsDetailsActivityTest {

    private BridgeWebView web;
    private OseaNewsDetailsActivity activity;

    @Before
    public void setUp() {
        TestServer.pointApp();
        Session.signIn("105");
    }

    /** Plays the article page: it answers the app's last bridge call with the given data. */
    private JSONObject pageAnswersLastCall(String data) throws Exception {
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        // A height of 20000 px lets the list lay out its rows without any scrolling.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 20000); // the article header joins the window, where its posts run
        // Waits until the app has pushed a message into the page through _handleMessageFromNative.
        waitFor(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).contains("_handleMessageFromNative"));
        // Captures everything between the quotes, up to the ');' that ends the loaded URL.
        Matcher m = Pattern.compile("_handleMessageFromNative\\('(.*)'\\);$").matcher(shadowOf(web).getLastLoadedUrl());
        assertTrue(m.find());
        // The message is escaped as a JS string literal; dropping each backslash before a
        // character turns {\"callbackId\":\"c1\"} into {"callbackId":"c1"}, plain JSON.
        JSONObject call = new JSONObject(m.group(1).replaceAll("\\\\(.)", "$1"));
        // One response whose responseId is the call's callbackId, so the app's callback for that
        // very call receives the data.
        JSONArray answer = new JSONArray().put(new JSONObject().put("responseId", call.getString("callbackId")).put("responseData", data));
        WebViewClient bridge = shadowOf(web).getWebViewClient();
        bridge.shouldOverrideUrlLoading(web, "yy://__QUEUE_MESSAGE__/");
        // Follows the bridge script's two-step send: first the signal that a message is queued,
        // then the URL-encoded queue returned as the fetch result.
        bridge.shouldOverrideUrlLoading(web, "yy://return/_fetchQueue/" + URLEncoder.encode(answer.toString(), "UTF-8"));
        // Returns the data the app put in the answered call, so the caller can check what was sent
        // to the page.
        return new JSONObject(call.getString("data"));
    }

    @Test
    public void articleAuthorCommentsRelatedFollowAndFont() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // The dispatcher starts an intent, which the test then builds the activity from.
        SchemeDisptachImpl.schemeJumpInfo(home, "osea://web/n?nid=1031", 0);
        Intent intent = shadowOf(home).getNextStartedActivity();
        activity = Robolectric.buildActivity(OseaNewsDetailsActivity.class, intent).setup().get();
        waitFor(() -> activity.findViewById(R.id.news_details_header_webview) != null
                && shadowOf((BridgeWebView) activity.findViewById(R.id.news_details_header_webview)).getLastLoadedUrl() != null);
        web = activity.findViewById(R.id.news_details_header_webview);
        // the server's article address with the app's query after its own
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(TestServer.server().baseUrl() + "h5/news-1031.html?from=app&nStatus="));
        assertEquals("bruno", ((TextView) activity.findViewById(R.id.friend_user_name_tx)).getText().toString());

        // Robolectric loads no page, so the page-finished callback is called by hand to let the
        // app send its first bridge call.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        pageAnswersLastCall("{\"code\":200}");
        ListView list = activity.findViewById(android.R.id.list);
        // More than three rows means comments and related posts joined the list, beyond what the
        // header alone would give.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 3);
        assertTrue(list.getAdapter().getCount() > 3);

        activity.findViewById(R.id.friend_subscribe_right_tx).performClick();
        // The condition never holds, so this only waits out waitFor's full span, time for the
        // follow request to reach the server before the server is asked.
        waitFor(() -> false);
        assertTrue(server("follow/list", "userId=105").toString().contains("\"102\""));

        // "more" opens the share panel, whose font entry opens the font dialog
        activity.findViewById(R.id.news_details_page_more).performClick();
        View panel = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        panel.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        // Gives the panel a 720 px width and up to 1280 px height, then lays it out at the height
        // it measured.
        panel.layout(0, 0, 720, panel.getMeasuredHeight());   // the panel's rows bind their entries
        ((View) withText(panel, activity.getString(com.fentafen.me.R.string.osml_share_font)).getParent()).performClick();
        Dialog fonts = ShadowDialog.getLatestDialog();
        assertTrue(fonts instanceof OseaNewsDetailsMoreDialogV2);
        View bar = fonts.findViewById(R.id.progress_font); // the largest of five stops: style 3
        bar.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(80, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 720, 80);
        // Touching at x 719, the last pixel of the 720 px bar, selects the far-right stop.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 719, 40, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 719, 40, 0));
        // The default of 1 means a size that was never stored fails the check.
        assertEquals(3, NewSPTools.getInstance().getInt("osea_news_details_font_size", 1));
        // Changing the size made a new bridge call; answering it returns that call's data, which
        // must carry the chosen size.
        JSONObject sent = pageAnswersLastCall("{\"code\":200}");
        assertTrue(sent.toString(), sent.toString().contains("\"fontSize\":3"));
        assertNotNull(activity);
    }

    /**
     * Depth-first search in child order for the first TextView whose text matches; contentEquals
     * also compares styled text, and null means there is no match.
     */
    private static TextView withText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return (TextView) v;
        }
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            TextView found = withText(((android.view.ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
