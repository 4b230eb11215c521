/*
 * A TextView whose text size is set to 14dp in every constructor, which replaces any size given
 * through XML attributes.
 */
package com.pelmevo.gamesdk.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * 统一TextView字体大小为14
 */
public class JJTextView extends TextView {
    private Context context;

    public JJTextView(Context context) {
        super(context);
        initView(context);
    }

    public JJTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public JJTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // The dip unit keeps the size the same across screen densities; unlike sp, it ignores the
        // user's font scale.
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
    }


}
