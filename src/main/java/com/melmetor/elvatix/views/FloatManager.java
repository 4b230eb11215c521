/*
 * Keeps one process-wide FloatManager that puts a FloatView into the activity's window through
 * WindowManager. The constructor builds the layout params, taking x from the saved side (screen
 * edge or 0) and y from the saved float position, then hands the same params object and preference
 * manager to the FloatView, which moves and saves itself from then on. showFloatView attaches the
 * view on its first call and afterwards only makes it visible, hideFloatView sets it GONE, and
 * dismisView detaches it and clears the singleton so the next getInstance builds a new manager.
 */
package com.melmetor.elvatix.views;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.melmetor.elvatix.utils.PreferebceManager;

public class FloatManager {

    private boolean isAttachWindow;
    private boolean isShowing;
    private WindowManager windowManager;
    private WindowManager.LayoutParams windowManagerParams,secondwindowManagerParams;
    private FloatView floatView;
    private Activity mContext;

    private PreferebceManager mPreferenceManager;

    static FloatManager instance;

    /**
     * Order matters: params must be filled before initView, because FloatView keeps the same
     * params object and reads the saved side from the preference manager set here.
     */
    private FloatManager(Activity context) {
        mContext = context;
        mPreferenceManager = new PreferebceManager(context);
        windowManagerParams = new WindowManager.LayoutParams();
        secondwindowManagerParams = new WindowManager.LayoutParams();
        windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        intiManagerParams();
        initView();
    }

    /**
     * The context only matters on the first call; later calls return the manager bound to the
     * first Activity until dismisView clears the instance.
     */
    public static FloatManager getInstance(Activity context) {
        if (instance == null){
            instance = new FloatManager(context);
        }
        return instance;
    }

    public void setClickListener(View.OnClickListener listener) {
        floatView.setClickListener(listener);
    }

    private void intiManagerParams() {
        windowManagerParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        windowManagerParams.format = PixelFormat.RGBA_8888;
        // NOT_FOCUSABLE keeps key focus in the activity, and NOT_TOUCH_MODAL lets touches outside
        // the button reach the windows behind it.
        windowManagerParams.flags = windowManagerParams.flags | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_FULLSCREEN;
        windowManagerParams.gravity = Gravity.LEFT | Gravity.TOP;


        int height = mContext.getResources().getDisplayMetrics().heightPixels;
        int width = mContext.getResources().getDisplayMetrics().widthPixels;
        int displayx = 0;
        // The screen width for the current orientation is taken from the two display sizes, e.g.
        // 1080x2340 gives 2340 in landscape and 1080 in portrait; any other orientation leaves it
        // 0.
        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 横向
            displayx = Math.max(height, width);
        } else if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // 竖向
            displayx = Math.min(height, width);
        }
        windowManagerParams.x = mPreferenceManager.isDisplayRight() ? displayx : 0;
        windowManagerParams.y = (int) mPreferenceManager.getFloatY();
        // Writes the computed x back so the saved x follows the current orientation's width.
        mPreferenceManager.setFloatX(windowManagerParams.x);

        windowManagerParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        windowManagerParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        /**
         *
         * 制作子窗口
         */
        secondwindowManagerParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        secondwindowManagerParams.format = PixelFormat.RGBA_8888;
        // Copies the flags of the first params, which already carry the same three bits, so both
        // windows share one flag set.
        secondwindowManagerParams.flags = windowManagerParams.flags | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_FULLSCREEN;
        secondwindowManagerParams.gravity = Gravity.LEFT | Gravity.TOP;

        secondwindowManagerParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        secondwindowManagerParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    private void initView() {
        floatView = new FloatView(mContext);
        floatView.setWindowManagerParams(windowManager, windowManagerParams, mPreferenceManager);
    }

    /**
     * isAttachWindow keeps addView from running twice for the same view, which the window manager
     * would reject.
     */
    public void showFloatView() {
        if (!isAttachWindow){
            windowManager.addView(floatView, windowManagerParams);
            isAttachWindow = true;
        }else {
            floatView.setVisibility(View.VISIBLE);
        }
        isShowing = true;

    }

    /**
     * isShowing stays true after hiding; the next showFloatView only flips visibility back since
     * the view is still attached.
     */
    public void hideFloatView() {
        if (isShowing){
            floatView.setVisibility(View.GONE);
        }
    }

    /**
     * After this, floatView is null, so this manager must not be used again; callers get a new one
     * from getInstance.
     */
    public void dismisView() {
        if (windowManager != null && floatView != null) {
            if (isAttachWindow){
                windowManager.removeViewImmediate(floatView);
            }
            floatView = null;
            isShowing = false;
            isAttachWindow = false;
            instance = null;

        }
        windowManager = null;
    }
}
