/*
 * Shows a short text bar in an application window near the bottom centre of the activity, slides
 * it in, then slides it out and removes the window. showMessage waits 500 ms, adds the window if
 * needed and calls showHint, which schedules hideHint on hideTimer. hideHint schedules the removal
 * on the same handler, so a newer message clears both pending steps. The visible flag tracks
 * whether rootView is attached and guards every add and remove.
 */
package com.pelmevo.gamesdk.ui.account.floating;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmevo.gamesdk.presenter.SdkManager;
import com.pelmevo.gamesdk.utils.ResourceUtil;

public class FloatHintView {
    private int displayOffset = 90;
    private Activity activity;
    private WindowManager.LayoutParams layoutParams;
    private WindowManager windowManager;
    private View rootView, hintBar;
    private TextView nameText;
    ImageView typeIcon;
    private boolean visible;

    TranslateAnimation showAnimation, hideAnimation;
    /**
     * -1 marks that the bar height has not been read yet.
     */
    int barHeight = -1;
    /** Runs the pending hide and removal, which a newer message cancels. */
    private final Handler hideTimer = new Handler();

    /**
     * Handlers here use the looper of the thread that creates them, so construct this view and
     * call it on a thread with a Looper, normally the main thread.
     */
    public FloatHintView(Activity activity) {
        this.activity = activity;
        windowManager = (WindowManager)activity.getSystemService(Context.WINDOW_SERVICE);
        createView();
    }

    private void showHint() {
        if (barHeight == -1) {
            barHeight = hintBar.getLayoutParams().height;
        }

        if (showAnimation == null) {
            // Offsets are absolute pixels. With a 60 px bar this moves it 120 px down from its
            // laid-out place, and fill-after keeps it there.
            showAnimation = new TranslateAnimation(0, 0, 0, barHeight * 2f);
            showAnimation.setFillAfter(true);
        }
        showAnimation.setDuration(400);

        // Hiding starts 2500 ms after the show begins, so the bar rests for about 2.1 s after the
        // 400 ms slide. A newer message cancels the earlier one's hide and removal.
        hideTimer.removeCallbacksAndMessages(null);
        hideTimer.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideHint();
            }
        }, 2500);
        hintBar.startAnimation(showAnimation);
    }

    private void hideHint() {
        if (barHeight == -1) {
            barHeight = hintBar.getLayoutParams().height;
        }

        if (hideAnimation == null) {
            // Starts where the show animation ends, at 2 × barHeight, and ends at -barHeight, e.g.
            // 120 to -60 px for a 60 px bar.
            hideAnimation = new TranslateAnimation(0, 0, barHeight * 2f,  -barHeight);
            hideAnimation.setFillAfter(true);
        }
        hideAnimation.setDuration(400);

        // Removal waits 500 ms, just past the 400 ms slide. The visible check keeps it from
        // removing a window that removeHint already took away.
        hideTimer.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (visible) {
                    windowManager.removeViewImmediate(rootView);
                    visible = false;
                }
            }
        }, 500);
        hintBar.startAnimation(hideAnimation);
    }

    public void createView(){
        rootView = LayoutInflater.from(activity).inflate(ResourceUtil.getLayoutId(activity,"trl_bottom_floatview_layout"), null, false);
        hintBar = rootView.findViewById(ResourceUtil.getViewId(activity, "liear_tophint_an_trl"));
        typeIcon = rootView.findViewById(ResourceUtil.getViewId(activity,"image_tophint_usertype_trl"));
        final String iconPrefix = "ic_float_no_transparent_trl_";
        // Looks the icon up by name, the prefix followed by the config's template type, so type 2
        // gives "ic_float_no_transparent_trl_2".
        int iconId = ResourceUtil.getDrawableId(activity, iconPrefix + SdkManager.getInstance().getConfig().getTplType());
        typeIcon.setImageResource(iconId);
        typeIcon.getDrawable().setAlpha(255);
        nameText = rootView.findViewById(ResourceUtil.getViewId(activity,"tv_tophint_name_trl"));

        layoutParams = new WindowManager.LayoutParams();
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        layoutParams.format = PixelFormat.RGBA_8888;
        // The window is neither focusable nor touchable, so it never takes input and touches pass
        // to the windows beneath.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        int screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
        // With bottom gravity, y is measured up from the bottom edge, so on a 1920 px tall display
        // the bar sits 384 px above it.
        layoutParams.y = (int) (screenHeight * 0.2);
    }

    public void showMessage(final String msg) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                nameText.setText(msg);
                if (!visible) {
                    windowManager.addView(rootView, layoutParams);
                    visible = true;
                }
                showHint();
            }
        }, 500);
    }

    public void removeHint() {
        if (visible) {
            windowManager.removeViewImmediate(rootView);
            // Clearing the animations makes the next show rebuild them, while barHeight keeps its
            // cached value.
            showAnimation = null;
            hideAnimation = null;
            visible = false;
        }
    }

    /**
     * Changes only the text; it neither attaches nor animates the bar.
     */
    public void setHintText(String text) {
        if (nameText != null) {
            nameText.setText(text);
        }
    }
}
