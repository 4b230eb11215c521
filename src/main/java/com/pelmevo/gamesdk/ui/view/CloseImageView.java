/*
 * An ImageView that sets its own close icon, looked up by drawable name, at construction. The one-
 * and two-argument constructors chain to the three-argument one, so the icon is set however the
 * view is created.
 */
package com.pelmevo.gamesdk.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.pelmevo.gamesdk.utils.ResourceUtil;

public class CloseImageView extends ImageView {
    public CloseImageView(Context context) {
        this(context,null);
    }

    public CloseImageView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CloseImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setImageResource(ResourceUtil.getDrawableId(context,"ic_guangbi_trl"));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }
}
