/*
 * A TextView that shows a fixed version label: the hard-coded version string with "v" in front.
 * Every constructor chains to the three-argument one, which sets the text.
 */
package com.pelmevo.gamesdk.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class VersionTextView extends TextView{

    public VersionTextView(Context context) {
        this(context,null);
    }

    public VersionTextView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public VersionTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setText(String.format("v%s", "6.5.2"));
    }


}
