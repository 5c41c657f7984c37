// Stand-in for MagicIndicator's PositionData (not served by any registry): a title's bounds and
// its text's bounds inside the navigator.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.model;

public class PositionData {
    public int left, right, bottom, contentLeft, contentRight;
}
