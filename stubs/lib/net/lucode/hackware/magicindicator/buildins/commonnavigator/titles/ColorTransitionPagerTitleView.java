// Stand-in for MagicIndicator's ColorTransitionPagerTitleView (not served by any registry): the
// simple tab title; it switches color on selection.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;

public class ColorTransitionPagerTitleView extends SimplePagerTitleView {
    public ColorTransitionPagerTitleView(Context context) {
        super(context);
    }
}
