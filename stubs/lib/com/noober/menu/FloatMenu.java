// Stand-in for FloatMenu (com.noober.menu, not served by any registry): a popup list of text items
// shown at a screen point; a tap reports the item's position and closes the menu.
package com.noober.menu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

public class FloatMenu extends PopupWindow {
    public interface OnItemClickListener {
        void onClick(View v, int position);
    }

    private final Context context;
    private final View anchor;
    private final LinearLayout list;
    private OnItemClickListener listener;

    public FloatMenu(Context context, View anchor) {
        super(context);
        this.context = context;
        this.anchor = anchor;
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        setContentView(list);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public void items(String... items) {
        list.removeAllViews();
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < items.length; i++) {
            final int position = i;
            TextView item = new TextView(context);
            item.setText(items[i]);
            item.setTextColor(Color.BLACK);
            item.setPadding(pad * 2, pad, pad * 2, pad);
            item.setOnClickListener(v -> {
                dismiss();
                if (listener != null) listener.onClick(v, position);
            });
            list.addView(item);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void show(Point point) {
        // The point is used as given; the library's FloatMenu moves the menu left or up when the
        // point is near the right or bottom edge, so it stays on screen.
        showAtLocation(anchor, Gravity.TOP | Gravity.START, point.x, point.y);
    }
}
