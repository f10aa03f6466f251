/*
 * Robolectric tests of the view library's widgets at a 360x640 dp screen with mdpi density, where
 * one dp is one pixel, so the pixel numbers below are also dp. Before each test a fresh Activity
 * gets the app theme and a FrameLayout root. Each test builds one widget, drives it through direct
 * calls, clicks or synthetic MotionEvents, and checks its visible state. Size-dependent checks go
 * through the layout helper, which forces an exact measure and a layout at the origin.
 */
package com.pelteno.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.fentafen.commonview.R;
import com.pelteno.view.itemdecoration.ShareSpaceItemDecoration;
import com.pelteno.view.textview.MainTabView;
import com.pelteno.view.view.EssayViewPager;
import com.pelteno.view.view.FixedViewPager;
import com.pelteno.view.view.LowListView;
import com.pelteno.view.view.MarqueeTextView;
import com.pelteno.view.view.StateLayoutContainer;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The view library's widgets as the screens use them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class ViewsTest {
    /**
     * Both fields are rebuilt in setUp, so no widget state carries over from one test to the next.
     */
    private Activity activity;
    private FrameLayout root;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The theme is set before any widget is built, so views created later resolve the app's
        // attributes.
        activity.setTheme(R.style.AppTheme);
        root = new FrameLayout(activity);
        activity.setContentView(root);
    }

    /**
     * EXACTLY specs force the given size whatever the view asks for; the layout then places it at
     * (0, 0).
     */
    private void layout(View v, int width, int height) {
        v.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, width, height);
    }

    private static MotionEvent touch(int action, float x) {
        // Down time and event time are the same instant, y is fixed at 100 and meta state is 0;
        // only the action and x vary.
        return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, 100, 0);
    }

    @Test
    public void titleBarShowsTitleAndItsBackButtonCallsEveryListenerOnce() {
        SimpleCommNavUi nav = new SimpleCommNavUi(activity);
        root.addView(nav);
        nav.setTitle("Settings");
        // An empty title does not overwrite "Settings", as the next assertion shows.
        nav.setTitle("");
        assertEquals("Settings", ((TextView) nav.findViewById(R.id.title)).getText().toString());
        final List<String> calls = new ArrayList<>();
        SimpleCommNavUi.IOnBackPressed first = () -> calls.add("first");
        nav.setOnBackPressedListener(first);
        // The same listener registered twice is called once, and listeners run in the order they
        // were added.
        nav.setOnBackPressedListener(first);
        nav.setOnBackPressedListener(() -> calls.add("second"));
        nav.findViewById(R.id.title_back_img).performClick();
        assertEquals(Arrays.asList("first", "second"), calls);
        nav.hideRightView();
        // hideRightView uses GONE, so the right area also gives up its space.
        assertEquals(View.GONE, nav.findViewById(R.id.title_more_layout).getVisibility());
    }

    @Test
    public void stateLayoutCoversContentWithLoadingThenErrorWhoseRetryButtonCallsBack() {
        View content = new View(activity);
        root.addView(content);
        final int[] retries = {0};
        // obtain places an overlay beside the content in its parent, which is why root has two
        // children after loading().
        StateLayoutContainer state = StateLayoutContainer.obtain(activity, content)
                .setErrorButtonClickListener(v -> retries[0]++);
        state.loading();
        assertEquals(2, root.getChildCount());
        // The overlay is the second child because it was added after the content.
        ViewGroup overlay = (ViewGroup) root.getChildAt(1);
        assertEquals(View.VISIBLE, overlay.findViewById(R.id.load_progress_bar).getVisibility());
        state.error();
        TextView errorText = overlay.findViewById(R.id.tv_error_desc);
        assertEquals(activity.getString(R.string.def_net_error_text), errorText.getText().toString());
        overlay.findViewById(R.id.btn_error_view).performClick();
        // One click on the error button gives exactly one retry callback.
        assertEquals(1, retries[0]);
        state.content();
        assertEquals(View.VISIBLE, content.getVisibility());
        // content() shows the content and sets the overlay to GONE; the overlay stays attached.
        assertEquals(View.GONE, overlay.getVisibility());
    }

    @Test
    public void fullScreenHidesStatusBarAndStatusBarTakesThemeColour() {
        // true sets FLAG_FULLSCREEN on the window and false clears it.
        ViewUtilsWrapper.showOrHiddenSystemUI(activity, true);
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        ViewUtilsWrapper.showOrHiddenSystemUI(activity, false);
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The boolean overload applies the theme colour; the int overload with 0 gives black.
        ViewUtilsWrapper.setStatusBarBgColor(true, activity);
        assertEquals(activity.getColor(R.color.common_theme_color), activity.getWindow().getStatusBarColor());
        ViewUtilsWrapper.setStatusBarBgColor(0, activity);
        assertEquals(Color.BLACK, activity.getWindow().getStatusBarColor());
    }

    @Test
    public void mainTabIsActiveWhenSelectedAndShowsItsRedDot() {
        // Built with a null AttributeSet, so the tab starts inactive and without a red dot.
        MainTabView tab = new MainTabView(activity, null);
        assertFalse(tab.isActiveTab());
        tab.setSelected(true);
        assertTrue(tab.isActiveTab());
        tab.setRightRedDot(true);
        assertTrue(tab.hasRightRedDot());
    }

    @Test
    public void tabStripTitlesFollowThePagerInColourAndSize() {
        ViewPager pager = new ViewPager(activity);
        pager.setId(View.generateViewId());
        pager.setAdapter(new PagesAdapter(3));
        MagicIndicator indicator = new MagicIndicator(activity);
        root.addView(indicator, new FrameLayout.LayoutParams(360, 44));
        root.addView(pager, new FrameLayout.LayoutParams(360, 400));
        final List<ColorTransitionPagerTitleView> titles = new ArrayList<>();
        CommonNavigator navigator = new CommonNavigator(activity);
        navigator.setAdjustMode(true);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public IPagerTitleView getTitleView(android.content.Context context, int index) {
                ColorTransitionPagerTitleView title = new ColorTransitionPagerTitleView(context);
                title.setNormalColor(Color.GRAY);
                title.setSelectedColor(Color.RED);
                // The scale expected below for the selected title is 1.2, read from getScaleX.
                title.setSelectSize(22, 15);
                title.setText("Tab " + index);
                titles.add(title);
                return title;
            }

            @Override
            public IPagerIndicator getIndicator(android.content.Context context) {
                return new LinePagerIndicator(context);
            }
        });
        indicator.setNavigator(navigator);
        ViewPagerHelper.bind(indicator, pager);
        layout(root, 360, 640);

        assertEquals(3, titles.size());
        assertEquals(Color.RED, titles.get(0).getCurrentTextColor());
        assertEquals(Color.GRAY, titles.get(1).getCurrentTextColor());
        assertEquals(1.2f, titles.get(0).getScaleX(), 0.001f);
        // Half way from page 0 to page 1 both titles are half way between the colours and sizes.
        indicator.onPageScrolled(0, 0.5f, 180);
        assertNotEquals(Color.RED, titles.get(0).getCurrentTextColor());
        // At the midpoint the two titles have equal scale, and title 0 is no longer pure red.
        assertEquals(titles.get(0).getScaleX(), titles.get(1).getScaleX(), 0.001f);
        // Jumps straight to page 2 without smooth scrolling; the ViewPagerHelper binding then
        // moves the selected colour to title 2.
        pager.setCurrentItem(2, false);
        assertEquals(Color.RED, titles.get(2).getCurrentTextColor());
        assertEquals(Color.GRAY, titles.get(0).getCurrentTextColor());
    }

    @Test
    public void lockedPagersLeaveSwipesToTheirChildren() {
        FixedViewPager fixed = new FixedViewPager(activity);
        fixed.setNoScroll(true);
        // With no-scroll on, the pager neither intercepts nor consumes a touch, so it reaches the
        // children.
        assertFalse(fixed.onInterceptTouchEvent(touch(MotionEvent.ACTION_DOWN, 10)));
        assertFalse(fixed.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 10)));

        EssayViewPager essay = new EssayViewPager(activity);
        essay.setAdapter(new PagesAdapter(2));
        essay.enableSwipe(false);
        // Swipe disabled: the pager does not consume the down event.
        assertFalse(essay.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 10)));
        essay.enableSwipe(true);
        // The down at x = 200 is the drag origin; its return value is not checked.
        essay.onInterceptTouchEvent(touch(MotionEvent.ACTION_DOWN, 200));
        // A drag to the left is refused until the pager itself is dragging.
        assertFalse(essay.onInterceptTouchEvent(touch(MotionEvent.ACTION_MOVE, 150)));
    }

    @Test
    public void marqueeTextKeepsItsTextAndStopsScrollingInStopMode() {
        MarqueeTextView marquee = new MarqueeTextView(activity);
        marquee.setText("Now playing: a long title that scrolls");
        root.addView(marquee, new FrameLayout.LayoutParams(100, 40));
        layout(root, 360, 640);
        // Stop mode with the marquee turned off leaves an end ellipsis; the text itself is
        // unchanged.
        marquee.setScrollMode(MarqueeTextView.SCROLL_STOP);
        marquee.setMarquee(false);
        assertEquals(android.text.TextUtils.TruncateAt.END, marquee.getEllipsize());
        assertEquals("Now playing: a long title that scrolls", marquee.getText().toString());
    }

    @Test
    public void lowListViewTakesTheHeightOfAllItsRows() {
        LowListView list = new LowListView(activity);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1,
                Arrays.asList("a", "b", "c", "d", "e", "f", "g", "h", "i", "j")));
        // AT_MOST 100 caps the height, yet the list is expected to be at least ten rows tall; with
        // rows of 48 px that needs 480 px, well above the cap.
        list.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.AT_MOST));
        View row = list.getAdapter().getView(0, null, list);
        // One row measured on its own with an unspecified height gives the unit height for the
        // assertion.
        row.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        assertTrue(list.getMeasuredHeight() >= 10 * row.getMeasuredHeight());
    }

    @Test
    public void shareGridSpacingPutsOuterMarginsOnEdgeCellsAndGapsBetween() {
        RecyclerView grid = new RecyclerView(activity);
        grid.setLayoutManager(new GridLayoutManager(activity, 4));
        // Per the assertions, 10 is the left edge margin, 20 the top, 30 the right and 5 the
        // horizontal gap between cells. The 4 matches the grid's span count.
        grid.addItemDecoration(new ShareSpaceItemDecoration(10, 20, 30, 40, 5, 6, 4, true));
        grid.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View v = new View(parent.getContext());
                v.setLayoutParams(new RecyclerView.LayoutParams(50, 50));
                return new RecyclerView.ViewHolder(v) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                // Four items in four spans make one row, so cell 0 is in the first column and cell
                // 3 in the last.
                return 4;
            }
        });
        root.addView(grid, new FrameLayout.LayoutParams(360, 200));
        layout(root, 360, 640);
        Rect first = new Rect();
        Rect last = new Rect();
        // getDecoratedBoundsWithMargins includes the decoration's insets, so the distance from a
        // cell's edge to its bound is that inset.
        grid.getDecoratedBoundsWithMargins(grid.getChildAt(0), first);
        grid.getDecoratedBoundsWithMargins(grid.getChildAt(3), last);
        View cell0 = grid.getChildAt(0);
        assertEquals(10, cell0.getLeft() - first.left);
        assertEquals(20, cell0.getTop() - first.top);
        View cell3 = grid.getChildAt(3);
        // Cell 3 gets the 5 px gap on its left because a cell sits before it, and the 30 px outer
        // margin on its right because it ends the row.
        assertEquals(5, cell3.getLeft() - last.left);
        assertEquals(30, last.right - cell3.getRight());
    }

    /**
     * Non-static so pages can be created with the outer activity. Each page is a TextView added to
     * the container; a page is recognised by identity with the object returned.
     */
    private class PagesAdapter extends PagerAdapter {
        private final int count;

        PagesAdapter(int count) {
            this.count = count;
        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            TextView page = new TextView(activity);
            page.setText("Page " + position);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
