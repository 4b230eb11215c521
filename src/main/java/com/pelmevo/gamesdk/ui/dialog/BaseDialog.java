/*
 * Base for full-screen dialogs that share a static stack. Each instance joins instances when
 * constructed and leaves it in onStop. updateVisibility shows only the newest entry's content view
 * and hides the rest, so stacked dialogs reveal one page at a time. Each dialog also owns a
 * LoadingDialog, toggled by onRequestStart and onFinish, and stays registered with SdkManager's
 * lifecycle callbacks until it is dismissed. The platform dismiss listener is always this
 * instance, which forwards to any listener given to setOnDismissListener.
 */
package com.pelmevo.gamesdk.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmevo.gamesdk.callback.ActivityCallbacks;
import com.pelmevo.gamesdk.presenter.SdkManager;
import com.pelmevo.gamesdk.ui.widget.LoadingDialog;
import com.pelmevo.gamesdk.utils.Logger;
import com.pelmevo.gamesdk.utils.ResourceUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BaseDialog extends Dialog implements DialogInterface.OnDismissListener, ActivityCallbacks {
    public Context context;
    public View contentView;
    public LayoutInflater inflater;
    LoadingDialog loadingDialog;//每个dialog带一个loading
    /**
     * Ordered by construction, not by show(), so a dialog that is built but not yet shown already
     * counts as newest. Example: with [A, B, C] only C's content is visible; after C stops, B
     * becomes visible.
     */
    public static List<BaseDialog> instances = new CopyOnWriteArrayList<>();
    DialogInterface.OnDismissListener onDismissListener;

    /**
     * An override returning true gets a full-screen window with a transparent status bar and
     * short-edge cutout layout on API 28 and later.
     */
    public boolean usesNotchLayout() {
        return false;
    }

    /**
     * Runs on the UI thread of SdkManager's activity and skips only dialogs whose class equals cls
     * exactly, not its subclasses. Dialogs dismissed here may leave instances in onStop during the
     * loop; the list is iterated as a snapshot, so the loop is not disturbed.
     */
    public static void dismissExcept(final Class<? extends BaseDialog> cls) {
        SdkManager.getInstance().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (BaseDialog d : instances) {
                    if (cls != null && d.getClass().equals(cls)) {
                        continue;
                    }
                    if (d != null) {
                        try {
                            if (d.isShowing()) {
                                Logger.logInfo("JJDialog dismiss:", d.getClass().getName());
                                d.dismiss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }


    /**
     * With null, dismissExcept skips no dialog.
     */
    public static void dismissAll() {
        dismissExcept(null);
    }

    public BaseDialog(Context context) {
        this(context, ResourceUtil.getStyleId(context, "trl_dialog_style"));
    }

    public BaseDialog(Context context, int style) {
        super(context, style);
        this.context = context;
        instances.add(this);
        // Not cancelable by default, so the back key and outside touches do not close the dialog
        // unless setCancelable(true) is called later.
        setCancelable(false);
        initDialog();
    }

    private void initDialog() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        loadingDialog = new LoadingDialog(context);
        inflater = LayoutInflater.from(context);
        // Registered here and removed in onDismiss, so the ActivityCallbacks hooks fire only
        // between construction and dismissal.
        SdkManager.getInstance().getLifecycleCallbacks().add(this);
        // The platform listener is fixed to this instance. The public setOnDismissListener
        // override only stores the caller's listener, and onDismiss calls it after unregistering.
        super.setOnDismissListener(this);

    }

    private void applyWindowLayout() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        if (usesNotchLayout()) {
            if (Build.VERSION.SDK_INT >= 28) {//9.0适配刘海屏
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                getWindow().setStatusBarColor(Color.TRANSPARENT);//设置状态栏透明
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }
        }
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;
        // The animation style is resolved against SdkManager's activity, not this dialog's
        // context.
        lp.windowAnimations = ResourceUtil.getStyleId(SdkManager.getInstance().getActivity(), "public_DialogRightAnim");
        lp.horizontalMargin = 0;
        lp.verticalMargin = 0;
        lp.dimAmount = 0.5f;
        getWindow().setAttributes(lp);
        // Clearing the decor padding lets the MATCH_PARENT window reach the screen edges.
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.logInfo("onCreate");
    }

    public void setTitleText(String title) {
        // Needs contentView to be set. Both views are optional, and the back container dismisses
        // this dialog.
        RelativeLayout back = contentView.findViewById(ResourceUtil.getViewId(context, "rl_back_jjyx"));
        TextView titleTextView = contentView.findViewById(ResourceUtil.getViewId(context, "tv_title_trl"));
        if (titleTextView != null) {
            titleTextView.setText(title);
        }
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    public void onRequestStart() {//显示本dialog自带的loading
        // The isShowing checks make repeated calls neither show the loading dialog again nor
        // dismiss it twice.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void onFinish() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        // This overload leaves contentView unset and does not apply the window layout; only the
        // View overload does both.
        super.setContentView(layoutResID);
    }

    @Override
    protected void onStart() {
        // After starting, the host's onWindowFocusChanged(true) is called, which requires the
        // context to be an Activity.
        super.onStart();
        Logger.logInfo("onStart");
        ((Activity) context).onWindowFocusChanged(true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.logInfo("onStop");
        // Leaving the stack and then rerunning updateVisibility brings the next-newest dialog's
        // content back into view.
        instances.remove(this);
        updateVisibility();

    }

    public void updateVisibility() {
        // The last entry is made VISIBLE and every other one GONE, reading each entry's
        // contentView.
        for (int i = 0; i < instances.size(); i++) {
            BaseDialog dialog = instances.get(i);
            Logger.logInfo("\u68e7\u4e2d\u7684JJDialog", dialog.getClass().getName());
            View contentView = dialog.contentView;
            if (i == instances.size() - 1) {
                contentView.setVisibility(View.VISIBLE);
            } else {
                contentView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Logger.logInfo("JJDialog onWindowFocusChanged" + hasFocus);
        updateVisibility();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        // Only the first view is kept as contentView, so updateVisibility keeps toggling it after
        // later calls. The window layout is reapplied on every call.
        if (contentView == null) {
            contentView = view;
        }
        applyWindowLayout();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Logger.logInfo("onBackPressed");
    }

    @Override
    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
        Logger.logError("setOnDismissListener" + instances.size());
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        SdkManager.getInstance().getLifecycleCallbacks().remove(this);
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }

    /**
     * The ActivityCallbacks hooks are empty here; an override of any of them receives calls only
     * while the dialog is registered.
     */
    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResult) {

    }

    @Override
    public void show() {
        super.show();
        // Re-evaluates the stack after showing. The order comes from construction, so showing an
        // older dialog does not bring it to the front.
        updateVisibility();
    }
}
