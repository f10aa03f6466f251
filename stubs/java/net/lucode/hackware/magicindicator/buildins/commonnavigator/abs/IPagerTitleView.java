// Stand-in for MagicIndicator (not served on Maven Central): a tab title that follows the pager.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    /** The page of this title is being scrolled away from (leavePercent 0 to 1). */
    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    /** The page of this title is being scrolled to (enterPercent 0 to 1). */
    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
