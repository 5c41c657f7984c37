// Stand-in for the maker's ShapeTextView widget (com.collects.pkg, not published): a plain
// TextView.
package com.collects.pkg.widget.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class ShapeTextView extends TextView {
    public ShapeTextView(Context context) {
        super(context);
    }

    public ShapeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
