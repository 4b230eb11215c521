/*
 * Reads a mode from the trl_status_bar_mode XML attribute and looks up the platform
 * status_bar_height dimension in pixels. In mode 0 the layout ignores its children's sizes and
 * measures itself to exactly that height. In mode 1 the height becomes top padding and normal
 * LinearLayout measuring applies. All of this happens once, during construction.
 */
package com.pelmevo.gamesdk.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.pelmevo.gamesdk.R;

/**
 * The layout's trl_status_bar_mode sets the mode. Mode 0, the default, reserves an empty strip as
 * tall as the status bar. Mode 1 keeps normal layout and pushes the children down with top padding
 * of that height.
 */
public class StatusBarPaddingLayout extends LinearLayout {
    private int mode; // 0:占位模式;1:填充模式

    /**
     * Stays 0 when the platform dimension is not found or the API level is below KitKat, so either
     * mode then adds no height.
     */
    private int statusBarHeight;

    public StatusBarPaddingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyStatusBarPadding(attrs);
    }

    public StatusBarPaddingLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyStatusBarPadding(attrs);
    }

    // 设置背景透明
    public StatusBarPaddingLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Passes only defStyleAttr to super, so defStyleRes has no effect; only this constructor
        // forces a transparent background.
        super(context, attrs, defStyleAttr);
        applyStatusBarPadding(attrs);
        setBackgroundResource(android.R.color.transparent);
    }

    /**
     * 填充statusBar高度
     *
     * @param attrs
     */
    private void applyStatusBarPadding(AttributeSet attrs) {
        // The TypedArray is recycled right after the one read, as the framework requires.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.StatusBarPaddingLayout);
        mode = a.getInt(R.styleable.StatusBarPaddingLayout_trl_status_bar_mode, 0);
        a.recycle();
        // getIdentifier returns 0 when the dimen does not exist, which the > 0 check below relies
        // on.
        int statusBarHeightResId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (statusBarHeightResId > 0) {
                // Gives whole pixels: a 24dp value on a 3x density screen becomes 72.
                statusBarHeight = getResources().getDimensionPixelSize(statusBarHeightResId);
            }
        } else {
            statusBarHeight = 0;
        }
        // 填充模式
        if (mode == 1) {
            // Replaces any top padding set in XML and keeps the other three sides.
            setPadding(getPaddingLeft(), statusBarHeight, getPaddingRight(),
                    getPaddingBottom());

        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is forced to statusBarHeight whatever heightMeasureSpec says, and children are
        // never measured. Any mode other than 0 falls to normal measuring, and only mode 1 added
        // padding.
        if (mode == 0) { // 占位模式
            setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), statusBarHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
