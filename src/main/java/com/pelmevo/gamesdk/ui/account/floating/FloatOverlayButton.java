package com.pelmevo.gamesdk.ui.account.floating;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.pelmevo.gamesdk.utils.DensityUtil;

/**
 * A clear cover over the float ball while its popup is open: a tap on it closes the popup.
 */
public class FloatOverlayButton extends View {
    public FloatOverlayButton(Activity activity) {
        super(activity);
        setBackgroundColor(Color.TRANSPARENT);
        int size = DensityUtil.dp2px(activity, 47);
        setLayoutParams(new ViewGroup.LayoutParams(size, size));
    }
}
