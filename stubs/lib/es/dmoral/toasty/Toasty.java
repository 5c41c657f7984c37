// Stand-in for Toasty (es.dmoral.toasty, not served by any registry): a toast with an optional icon
// on a tinted rounded background, built in code.
package es.dmoral.toasty;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

public class Toasty {
    public static final int LENGTH_SHORT = Toast.LENGTH_SHORT;
    public static final int LENGTH_LONG = Toast.LENGTH_LONG;
    private static boolean tintIcon = true;

    public static Toast custom(Context context, CharSequence message, int iconRes, int tintColorRes,
                               int duration, boolean withIcon, boolean shouldTint) {
        return custom(context, null, message, iconRes == 0 ? null : ContextCompat.getDrawable(context, iconRes),
                ContextCompat.getColor(context, tintColorRes), 0xFFFFFFFF, duration, withIcon, shouldTint);
    }

    public static Toast custom(Context context, int messageRes, int iconRes, int tintColorRes,
                               int duration, boolean withIcon, boolean shouldTint) {
        return custom(context, context.getString(messageRes), iconRes, tintColorRes, duration, withIcon, shouldTint);
    }

    public static Toast custom(Context context, CharSequence title, CharSequence message, Drawable icon,
                               int tintColor, int textColor, int duration, boolean withIcon, boolean shouldTint) {
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad / 2, pad, pad / 2);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(pad);
        background.setColor(shouldTint ? tintColor : 0xFF353A3E);
        row.setBackground(background);
        // With withIcon set and no icon, this skips the icon silently, where the library's Toasty
        // throws an IllegalArgumentException.
        if (withIcon && icon != null) {
            if (tintIcon) icon.mutate().setTint(textColor);
            ImageView iconView = new ImageView(context);
            iconView.setImageDrawable(icon);
            row.addView(iconView);
        }
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setPadding(pad / 2, 0, 0, 0);
        for (CharSequence text : new CharSequence[]{title, message}) {
            if (text == null) continue;
            TextView view = new TextView(context);
            view.setText(text);
            view.setTextColor(textColor);
            texts.addView(view);
        }
        row.addView(texts);
        Toast toast = new Toast(context);
        toast.setDuration(duration);
        toast.setView(row);
        return toast;
    }

    public static class Config {
        private boolean tint = true;

        public static Config getInstance() {
            return new Config();
        }

        public Config tintIcon(boolean tintIcon) {
            this.tint = tintIcon;
            return this;
        }

        public void apply() {
            Toasty.tintIcon = tint;
        }
    }
}
