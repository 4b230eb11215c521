/*
 * A round, draggable text button that lives in its own window and edits that window's LayoutParams
 * directly. Each gesture is read in onTouchEvent: movement past 5 px switches to MOVE and drags
 * the window so the touch point stays under the finger; releasing after a drag snaps it to the
 * nearer side with a 250 ms animation and saves x, y and side in PreferebceManager; a short, small
 * release counts as a click and calls the listener. setWindowManagerParams must be called before
 * any touch, since moving and saving use the objects it supplies.
 */
package com.melmetor.elvatix.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melmetor.elvatix.utils.PreferebceManager;
import com.melmetor.elvatix.utils.ScreenUtils;

public class FloatView extends LinearLayout {

    private View.OnClickListener mClickListener;

    private static final int HIDE = 1;
    private static final int MOVE = 2;
    private static final int NORMAL = 3;

    /**
     * Changes go through the handler, so a new state takes effect on a later main-loop pass, not
     * at the send.
     */
    private int state = NORMAL;
    /**
     * Duration of the snap-to-edge animation, in milliseconds.
     */
    private int selfMoveSpeed = 250;
    /**
     * Limit in pixels on how far the touch may travel between down and up, measured in view-local
     * coordinates, for the release to count as a click.
     */
    private static final int MAX_DISTANCE_FOR_CLICK = 100;
    private static final int MAX_INTERVAL_FOR_CLICK = 250;
    private WindowManager windowManager;
    private WindowManager.LayoutParams windowManagerParams;
    private float mRawX;
    private float mRawY;
    /**
     * Offset of the finger inside the view at ACTION_DOWN; subtracting it from the raw position
     * gives the window origin.
     */
    private float mTouchX;
    private float mTouchY;
    private float mUpX;
    private float mUpY;
    /**
     * Stays -1 when the reflective lookup in getStatusHeight fails.
     */
    private int statusBarHeight;
    private int screenHeight;
    private int screenWidth;
    private int screenX;   // X屏幕方向最大值
    private Activity mContext;

    private PreferebceManager mPreferenceManager;

    /**
     * Starts from the saved side and is recomputed on each drag release.
     */
    private boolean isRight;
    private long downTime;

    public FloatView(Activity context) {
        super(context);
        mContext = context;
        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

        TextView textView = new TextView(getContext());
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        textView.setText("我的");
        // Fixes the label at a 47 dp square, which with the oval background gives a circular
        // button.
        textView.setLayoutParams(new ViewGroup.LayoutParams(ScreenUtils.dp2px(mContext, 47.0F), ScreenUtils.dp2px(mContext, 47.0F)));
        statusBarHeight = getStatusHeight(mContext);
        //获取手机屏幕的大小
        screenHeight = mContext.getResources().getDisplayMetrics().heightPixels;
        // 手机屏幕的大小
        screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        // Screen sizes are captured once here; later calls only re-pick the larger or smaller of
        // the same two numbers, which is enough after a rotation since the pair just swaps.
        onOrientationChangedUpdateData();
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        background.setColor(Color.parseColor("#12CDB0"));

        setBackground(background);

        addView(textView);
    }

    public void setWindowManagerParams(WindowManager windowManager, WindowManager.LayoutParams windowManagerParams, PreferebceManager preferenceManager) {
        this.windowManager = windowManager;
        this.windowManagerParams = windowManagerParams;
        this.mPreferenceManager = preferenceManager;
        this.isRight = preferenceManager.isDisplayRight();

    }

    /**
     * If the orientation is neither landscape nor portrait, screenX keeps its previous value (0
     * before the first success).
     */
    private void onOrientationChangedUpdateData() {
        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 横向
            screenX = Math.max(screenHeight, screenWidth);
        } else if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            //竖向
            screenX = Math.min(screenHeight, screenWidth);
        }
    }

    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HIDE:
                    state = HIDE;
                    break;
                case MOVE:
                    state = MOVE;
                    break;
                case NORMAL:
                    state = NORMAL;
                    break;
            }
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mRawX = event.getRawX();
        mRawY = event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mTouchX = event.getX();
                mTouchY = event.getY();
                downTime = System.currentTimeMillis();
                // Refreshed on every press so the edge chosen on release matches the current
                // orientation.
                onOrientationChangedUpdateData();
                if (state == HIDE) {
                    handler.sendEmptyMessage(NORMAL);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (state == HIDE) {
                    handler.sendEmptyMessage(NORMAL);
                }
                // Offsets are view-local; since each update moves the window so the finger sits
                // back at (mTouchX, mTouchY), they shrink again and the view follows in steps
                // larger than 5 px.
                int jitterX = Math.abs((int) (event.getX() - mTouchX));
                int jitterY = Math.abs((int) (event.getY() - mTouchY));
                if (jitterX > 5 || jitterY > 5) {
                    handler.sendEmptyMessage(MOVE);
                    updateViewPosition();
                }
                break;

            case MotionEvent.ACTION_UP:
                mUpX = (int) event.getX();
                mUpY = (int) event.getY();
                if (state == MOVE) {

                    // Integer division then widening, e.g. screenX 1080 gives 540, so a release at
                    // raw x 700 snaps right and one at 540 snaps left.
                    float middleX = screenX / 2;
                    if (mRawX <= middleX) {
                        isRight = false;
                    } else {
                        isRight = true;
                    }
                    updateViewSelfMove();
                } else if (Math.abs(mUpX - mTouchX) < MAX_DISTANCE_FOR_CLICK &&
                        Math.abs(mUpY - mTouchY) < MAX_DISTANCE_FOR_CLICK &&
                        System.currentTimeMillis() - downTime < MAX_INTERVAL_FOR_CLICK) {
                    onClick();
                }
                break;
        }
        // Every event is consumed so this view receives the whole gesture, including its MOVE and
        // UP events.
        return true;
    }

    private void onClick() {
        if (mClickListener != null) {
            mClickListener.onClick(this);
        }
    }

    public void setClickListener(View.OnClickListener listener) {
        mClickListener = listener;
    }

    public boolean getIsRight() {
        return isRight;
    }

    private void updateViewPosition() {
        // Window origin is the raw finger position minus the offset inside the view, e.g. raw x
        // 500 with mTouchX 20 gives x 480.
        windowManagerParams.x = (int) (mRawX - mTouchX);
        windowManagerParams.y = (int) (mRawY - mTouchY);
        windowManager.updateViewLayout(this, windowManagerParams);
    }

    /**
     * Changes only x and keeps y, so the snap animation slides horizontally.
     */
    public void updateViewPosition(int x) {
        windowManagerParams.x = x;
        windowManager.updateViewLayout(this, windowManagerParams);
    }

    private void updateViewSelfMove() {
        float finalX;
        if (isRight) {
            finalX = screenX;
        } else {
            finalX = 0;
        }
        // The target is saved before the animation starts; y is the same value the last drag
        // update gave the window.
        mPreferenceManager.setFloatX(finalX);
        mPreferenceManager.setFloatY(mRawY - mTouchY);
        mPreferenceManager.setDisplayRight(isRight);
        // X轴移动动画
        ValueAnimator animator = ValueAnimator.ofFloat(windowManagerParams.x, finalX);
        animator.setDuration(selfMoveSpeed);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Returns the state to NORMAL once the snap finishes.
                handler.sendEmptyMessage(NORMAL);
            }
        });
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float i = (float) animation.getAnimatedValue();
                updateViewPosition((int) i);
            }
        });
        // 开启动画
        animator.start();
    }

    /**
     * Reads the status bar dimension id from the platform's internal resource class by reflection;
     * any failure there is caught and gives -1.
     */
    public static int getStatusHeight(Context context) {

        int statusHeight = -1;
        try {
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            int height = Integer.parseInt(clazz.getField("status_bar_height").get(object).toString());
            statusHeight = context.getResources().getDimensionPixelSize(height);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusHeight;
    }
}
