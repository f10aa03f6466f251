/*
 * Checks how MainActivity.openChannelUrl sends a channel value to one of three screens, and how
 * each screen uses the value it receives in the "live_url" extra. routeOf drives the router from a
 * bare host activity and reads back the intent it started, while withUrl builds the same kind of
 * intent so each screen can be launched directly. Page screens must load the URL into a WebView
 * with JavaScript on, the embed screen must wrap an iframe into HTML, and the player screen must
 * feed the stream to ExoPlayer and follow pause and resume. The match-list test reads the shipped
 * data file and idles the main looper so its answers arrive.
 */
package com.quavera.futbol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ui.PlayerView;
import com.quavera.futbol.widget.ExoPlayerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * A channel's URL picks its screen (MainActivity.openChannelUrl), and each screen shows the stream its way.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class ChannelScreensTest {

    /**
     * Returns the started screen's short class name with its dots removed, so ".WebViewActivity"
     * becomes "WebViewActivity". It also asserts that the URL reaches that screen unchanged. If
     * nothing was started, getNextStartedActivity returns null and the test fails.
     */
    private static String routeOf(String url) {
        // A plain platform Activity serves as host, so the routing is checked without the home
        // screen's own startup.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MainActivity.openChannelUrl(host, url);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(url, started.getStringExtra("live_url"));
        return started.getComponent().getShortClassName().replace(".", "");
    }

    /**
     * The Activity is built but never started; it only supplies the Context for the intent's
     * component.
     */
    private static Intent withUrl(Class<? extends Activity> screen, String url) {
        return new Intent(Robolectric.buildActivity(Activity.class).get(), screen).putExtra("live_url", url);
    }

    @Test
    public void urlKindDecidesTheScreen() {
        // Both a .php page and an .html page go to the page screen.
        assertEquals("WebViewActivity", routeOf("https://streams.example/a/canal.php"));
        assertEquals("WebViewActivity", routeOf("https://streams.example/a/player.html"));
        // A page that is also an embed (src=) goes to the embed screen.
        assertEquals("WebViewActivity2", routeOf("https://streams.example/a/canal.php?src=x.html"));
        // Bare iframe markup routes the same way as a page URL that carries src=.
        assertEquals("WebViewActivity2", routeOf("<iframe src=\"https://streams.example/a/embed\"></iframe>"));
        // An .m3u8 playlist goes to the player screen.
        assertEquals("VideoViewActivity2", routeOf("https://streams.example/a/live.m3u8"));
        // An unset channel still opens the player (with nothing to play).
        assertEquals("VideoViewActivity2", routeOf(""));
    }

    @Test
    public void pageChannelLoadsItsPageAndEmbedChannelWrapsItsIframe() {
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class,
                withUrl(WebViewActivity.class, "https://streams.example/a/canal.php")).setup().get();
        WebView pageView = page.findViewById(R.id.web_view);
        // The shadow records the argument of the last loadUrl call, so this proves the page was
        // loaded as given.
        assertEquals("https://streams.example/a/canal.php", shadowOf(pageView).getLastLoadedUrl());
        assertTrue(pageView.getSettings().getJavaScriptEnabled());

        WebViewActivity2 embed = Robolectric.buildActivity(WebViewActivity2.class,
                withUrl(WebViewActivity2.class, "src=\"https://streams.example/a/embed\"")).setup().get();
        String html = shadowOf((WebView) embed.findViewById(R.id.web_view2)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<iframe src=\"https://streams.example/a/embed\" allowfullscreen></iframe>"));
    }

    @Test
    public void streamChannelPlaysInTheExoPlayerViewAndPausesWhileAway() {
        // The controller is kept so the test can drive the activity's lifecycle after setup.
        org.robolectric.android.controller.ActivityController<VideoViewActivity2> controller = Robolectric.buildActivity(VideoViewActivity2.class,
                withUrl(VideoViewActivity2.class, "https://streams.example/a/live.m3u8")).setup();
        // The ExoPlayerView is expected as the first child of the content root, and the library's
        // PlayerView as its first child.
        ExoPlayerView player = (ExoPlayerView) ((android.view.ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
        com.google.android.exoplayer2.Player exo = ((PlayerView) player.getChildAt(0)).getPlayer();
        assertEquals("https://streams.example/a/live.m3u8", exo.getCurrentMediaItem().localConfiguration.uri.toString());
        assertTrue(exo.getPlayWhenReady());
        // Pausing the activity must clear playWhenReady, and resuming must set it again.
        controller.pause();
        assertEquals(false, exo.getPlayWhenReady());
        controller.resume();
        assertTrue(exo.getPlayWhenReady());
        // Runs the rest of the lifecycle so the activity ends in the destroyed state.
        controller.pause().stop().destroy();
    }

    @Test
    public void rtspChannelOpensThePlayerWithoutCrashing() {
        VideoViewActivity2 screen = Robolectric.buildActivity(VideoViewActivity2.class,
                withUrl(VideoViewActivity2.class, "rtsp://streams.example/a/live")).setup().get();
        assertFalse(screen.isFinishing());
    }

    @Test
    public void todaysMatchesListEachMatchWithItsLinksWhichOpenLikeChannels() {
        FutbolTestData.useShipped();
        NewPlayListActivity list = Robolectric.buildActivity(NewPlayListActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        View root = list.getWindow().getDecorView();
        // Measuring and laying out at the 360x640 size of the qualifiers makes the RecyclerViews
        // create their item views, so the child counts below count bound items.
        root.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 360, 640);
        assertEquals("Partidos de hoy", ((TextView) list.findViewById(R.id.txt_tv)).getText().toString());
        RecyclerView matches = list.findViewById(R.id.rv_tv_vertical);
        // The shipped data holds two matches; the first is River - Boca, live, with two links.
        assertEquals(2, matches.getChildCount());
        View first = matches.getChildAt(0);
        assertEquals("River - Boca", ((TextView) first.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals("En vivo", ((TextView) first.findViewById(R.id.txtStatus)).getText().toString());
        RecyclerView links = first.findViewById(R.id.rvUrl);
        assertEquals(2, links.getChildCount());
        assertEquals("Enlace 2", ((TextView) links.getChildAt(1)).getText().toString());
        // Tapping a link goes through the same routing as a channel; the second link is a page, so
        // WebViewActivity opens.
        links.getChildAt(1).performClick();
        assertEquals(WebViewActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }
}
