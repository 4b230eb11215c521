/*
 * Adds an auto-hide timer and a red hint dot to the merge layer's float view. A touch down brings
 * the ball back to its saved height and side at full opacity. A touch up starts a 3-second timer,
 * after which tuck moves it half past its edge at half opacity. setWindowParams must run before
 * restorePosition or a tuck, because both read the stored params and position.
 */
package com.pelmevo.gamesdk.ui.account.floating;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.pelmevo.gamesdk.utils.DensityUtil;

/**
 * The channel's float ball: the merge layer's draggable ball that snaps to an edge, which after a
 * few idle seconds tucks half behind its edge, and carries a red dot while there are unread hints.
 */
public class FloatView extends com.melmetor.elvatix.views.FloatView {
    private static final long AUTO_HIDE_MS = 3000;
    /**
     * The handler is bound to the main looper, so tuck runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final View hintDot;
    private WindowManager.LayoutParams params;
    private FloatPosition position;
    /**
     * A single Runnable instance lets removeCallbacks cancel a pending tuck.
     */
    private final Runnable tuck = new Runnable() {
        @Override
        public void run() {
            tuck();
        }
    };

    public FloatView(Activity activity) {
        super(activity);
        hintDot = new View(activity);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.RED);
        hintDot.setBackground(dot);
        // A 10 dp dot that stays hidden until refreshHint finds a hint.
        int size = DensityUtil.dp2px(activity, 10);
        hintDot.setLayoutParams(new LinearLayout.LayoutParams(size, size));
        hintDot.setVisibility(GONE);
        addView(hintDot);
    }

    public void setNoDuplicateClickListener(NoDuplicateClickListener listener) {
        setClickListener(listener);
    }

    public void setWindowParams(WindowManager windowManager, WindowManager.LayoutParams params, FloatPosition position) {
        this.params = params;
        this.position = position;
        setWindowManagerParams(windowManager, params, position);
    }

    /** Back to the saved side and height, whole and opaque. */
    public void restorePosition() {
        // Cancels any pending tuck so it cannot fire just after the restore.
        handler.removeCallbacks(tuck);
        setAlpha(1f);
        // Only y is written into params directly. x goes through updateViewPosition: the saved
        // float X on the right side, 0 on the left.
        params.y = (int) position.getFloatY();
        if (isAttachedToWindow()) {
            updateViewPosition(getIsRight() ? (int) position.getFloatX() : 0);
        }
    }

    public void scheduleAutoHide() {
        // Removing first restarts the 3-second wait on each call instead of queuing several tucks.
        handler.removeCallbacks(tuck);
        handler.postDelayed(tuck, AUTO_HIDE_MS);
    }

    private void tuck() {
        // A tuck that fires after the view has left the window does nothing.
        if (!isAttachedToWindow()) {
            return;
        }
        setAlpha(0.5f);
        // For example, a 100 px wide ball on the right with params.x 900 moves to 950. On the left
        // it moves to -50, leaving half showing.
        int half = getWidth() / 2;
        updateViewPosition(getIsRight() ? params.x + half : -half);
    }

    public void refreshHint() {
        // Boolean.TRUE.equals treats a null hasHint as no hint. The view's context must be an
        // Activity for this cast.
        hintDot.setVisibility(Boolean.TRUE.equals(FloatWindowManager.getInstance((Activity) getContext()).hasHint) ? VISIBLE : GONE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            restorePosition();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            scheduleAutoHide();
        }
        // The base class still gets every event, so dragging and clicks keep working.
        return super.onTouchEvent(event);
    }
}
