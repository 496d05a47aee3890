/* Stand-in for MagicIndicator (not served): a tab title that follows the pager. The app overrides
 * onLeave/onEnter under the names a/b.
 * The selected title is fully entered (b with 1), the others fully left (a with 1). */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/**
 * Unlike the library's interface, this one declares no onSelected or onDeselected.
 */
public interface IPagerTitleView {

    /** onLeave: percent goes 0 to 1 as the pager moves away from this title. */
    void a(int index, int totalCount, float leavePercent, boolean leftToRight);

    /** onEnter: percent goes 0 to 1 as the pager moves onto this title. */
    void b(int index, int totalCount, float enterPercent, boolean leftToRight);
}
