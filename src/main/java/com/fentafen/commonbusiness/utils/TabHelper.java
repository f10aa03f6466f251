/*
 * Builds a MagicIndicator tab strip for a ViewPager from a list of titles. The two shorter
 * overloads fill in default normal and selected colors, font size 17, focus enlargement on and
 * adjust mode off, then delegate to the full overload. The full overload installs a
 * CommonNavigator whose adapter creates one color-transition title view per title string plus a
 * line indicator. It then binds the indicator to the pager so that tabs and pages follow each
 * other.
 */
package com.fentafen.commonbusiness.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class TabHelper {

    /**
     * Receives each title view after it is configured, so callers can style or tag it by position
     * before it is shown.
     */
    public interface OnViewCreateLinstener {
        void onGetTitleView(IPagerTitleView titleView, int position);
    }

    public static void initDefualtTab(Context context, final List<String> titles, final ViewPager viewPager, MagicIndicator indicator, OnViewCreateLinstener viewCreateLinstener) {
        // The first color is for unselected titles and the second for the selected title; no third
        // color is passed, so the indicator line keeps its default paint.
        initDefualtTab(context, titles, viewPager, indicator,new int[]{Color.parseColor("#771C1E2D"),Color.parseColor("#1C1E2D")}, viewCreateLinstener);
    }

    public static void initDefualtTab(Context context, final List<String> titles, final ViewPager viewPager,
                                MagicIndicator indicator, int[] colorInts,
                                OnViewCreateLinstener viewCreateLinstener) {
        initDefualtTab(context, titles, viewPager, indicator,colorInts,17, viewCreateLinstener, true, false);
    }

    public static void initDefualtTab(Context context, final List<String> titles, final ViewPager viewPager,
                                       MagicIndicator indicator, final int[] colorInts, final int fontSizes,
                                       final OnViewCreateLinstener linstener, final boolean enbaleFocusBigger,
                                      boolean adjustMode) {
        // A null pager, indicator or context leaves the indicator untouched; titles is not checked
        // here and is only read later by the adapter.
        if (viewPager == null || indicator == null || context == null) {
            return;
        }
        CommonNavigator commonNavigator = new CommonNavigator(context);
        // When true, the navigator fits all titles into its width instead of letting them scroll.
        commonNavigator.setAdjustMode(adjustMode);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // titles is captured by reference, and its current size is returned each time the
                // navigator asks.
                return titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                // Colors apply only when at least two are given; otherwise the title view keeps
                // its own defaults.
                if (colorInts != null && colorInts.length >= 2) {
                    simplePagerTitleView.setNormalColor(colorInts[0]);
                    simplePagerTitleView.setSelectedColor(colorInts[1]);
                }
                if (enbaleFocusBigger) {
                    // setSelectSize is called only when enabled, with 22 and the normal size
                    // fontSizes.
                    simplePagerTitleView.setSelectSize(22, fontSizes);
                }
                simplePagerTitleView.setText(titles.get(index));
                // A plain number passed to setTextSize is taken in scaled sp units.
                simplePagerTitleView.setTextSize(fontSizes);
                simplePagerTitleView.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Jumps to the tapped page without a smooth-scroll animation.
                        viewPager.setCurrentItem(index, false);
                    }
                });

                if (linstener != null) {
                    // The listener runs last, so anything it changes overrides the settings made
                    // above.
                    linstener.onGetTitleView(simplePagerTitleView, index);
                }
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // An optional third color tints the underline; with only two colors, as the
                // default overload passes, the library's default paint color stays.
                if (colorInts != null && colorInts.length >= 3) {
                    indicator.getPaint().setColor(colorInts[2]);
                }
                return indicator;
            }
        });

        indicator.setNavigator(commonNavigator);
        // Binding forwards pager scroll and selection events to the indicator; without it, the
        // highlighted title would not follow page changes.
        ViewPagerHelper.bind(indicator, viewPager);
    }

}
