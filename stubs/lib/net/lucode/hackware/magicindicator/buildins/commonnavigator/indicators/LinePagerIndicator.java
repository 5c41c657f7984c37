// Stand-in for MagicIndicator's LinePagerIndicator (not served by any registry): a line under the
// selected title that slides toward the next one while the pager scrolls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

public class LinePagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;
    public static final int MODE_EXACTLY = 2;

    private int mode = MODE_MATCH_EDGE;
    private float lineHeight, lineWidth, yOffset;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF line = new RectF();
    private List<PositionData> positions = new ArrayList<>();

    public LinePagerIndicator(Context context) {
        super(context);
        lineHeight = 3 * context.getResources().getDisplayMetrics().density;
        lineWidth = 10 * context.getResources().getDisplayMetrics().density;
    }

    public int getMode() { return mode; }

    public void setMode(int mode) { this.mode = mode; }

    public float getLineHeight() { return lineHeight; }

    public void setLineHeight(float lineHeight) { this.lineHeight = lineHeight; }

    public float getLineWidth() { return lineWidth; }

    public void setLineWidth(float lineWidth) { this.lineWidth = lineWidth; }

    public float getYOffset() { return yOffset; }

    public void setYOffset(float yOffset) { this.yOffset = yOffset; }

    public void setColors(int... colors) {
        // Only the first colour is used; the library's LinePagerIndicator blends between the given
        // colours as the pager scrolls.
        if (colors.length > 0) paint.setColor(colors[0]);
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        positions = new ArrayList<>(dataList);
    }

    private float[] span(PositionData p) {
        if (mode == MODE_WRAP_CONTENT) return new float[]{p.contentLeft, p.contentRight};
        if (mode == MODE_EXACTLY) {
            float mid = (p.left + p.right) / 2f;
            return new float[]{mid - lineWidth / 2, mid + lineWidth / 2};
        }
        return new float[]{p.left, p.right};
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (positions.isEmpty()) return;
        float[] a = span(positions.get(Math.min(position, positions.size() - 1)));
        float[] b = span(positions.get(Math.min(position + 1, positions.size() - 1)));
        float bottom = getHeight() - yOffset;
        line.set(a[0] + (b[0] - a[0]) * positionOffset, bottom - lineHeight,
                a[1] + (b[1] - a[1]) * positionOffset, bottom);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Corners are always rounded by half the line height; the library's indicator takes a
        // settable round radius that starts at zero.
        canvas.drawRoundRect(line, lineHeight / 2, lineHeight / 2, paint);
    }
}
