// Stand-in for MagicIndicator (not served on Maven Central): the mark under the current tab title.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.graphics.Rect;

import java.util.List;

public interface IPagerIndicator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /** Where each title lies in the navigator, after layout. */
    void onPositionDataProvide(List<Rect> dataList);
}
