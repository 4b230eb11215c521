/*
 * Manages a floating button in the activity's window as a lazily created singleton, along with the
 * menu popup it opens. The constructor prepares two LayoutParams, one for FloatView and one for an
 * overlay button. It then builds FloatView and inflates left and right popup layouts whose four
 * entries share their listeners. A click on FloatView adds a FloatOverlayButton at the float's
 * position and shows the popup on its docked side. Closing the popup restarts FloatView's
 * auto-hide and removes the overlay. show and hide toggle visibility once the view is attached,
 * and destroy detaches everything and clears the singleton.
 */
package com.pelmevo.gamesdk.ui.account.floating;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import android.content.res.Configuration;

import com.pelmevo.gamesdk.presenter.SdkManager;
import com.pelmevo.gamesdk.ui.activity.ContainerActivity;
import com.pelmevo.gamesdk.utils.ResourceUtil;

public class FloatWindowManager {
    private Activity activity;
    /**
     * Shared instance: getInstance creates it and destroy clears it.
     */
    static FloatWindowManager instance;
    private FloatPosition position;
    private WindowManager.LayoutParams floatParams, popupParams;
    private WindowManager windowManager;
    private FloatView floatView;
    private FloatOverlayButton floatButton;
    private int margin = 20;
    private boolean shown, attached;
    private PopupWindow popup;
    private View rightPopupView, leftPopupView;
    private ImageView leftBalanceIcon, rightBalanceIcon;
    private View leftComplaintHint, rightComplaintHint;
    private TextView leftBalanceText, rightBalanceText;
    private int rightAnimStyle, leftAnimStyle, balanceIconRes, accountIconRes;
    /**
     * Null until the first updateHints call, then true whenever any of the three hints is on.
     */
    public Boolean hasHint;

    private boolean giftHintOn = false;
    private boolean complaintHintOn = false;
    private boolean newsHintOn = false;
    private View rightGiftHint, rightNewsHint;
    private View leftGiftHint, leftNewsHint;
    Handler handler = new Handler();

    /**
     * 构造函数
     *
     * @param activity activity实例
     */
    private FloatWindowManager(Activity activity) {
        // position is created before initParams, which reads its side and y. initParams runs
        // before initViews, which hands floatParams to FloatView.
        this.activity = activity;
        position = new FloatPosition(activity);
        floatParams = new WindowManager.LayoutParams();
        popupParams = new WindowManager.LayoutParams();
        windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        initParams();
        initViews();
    }

    /**
     * Not synchronized. The activity argument is used only when no instance exists, so later calls
     * return the existing manager with its first activity until destroy clears it.
     */
    public static FloatWindowManager getInstance(Activity activity) {
        if (instance == null) {
            instance = new FloatWindowManager(activity);
        }
        return instance;
    }

    private void initParams() {
        //设置params
        floatParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        floatParams.format = PixelFormat.RGBA_8888;
        // These flags are OR-ed onto those of a fresh LayoutParams. Not focusable keeps key input
        // away from the button, and not touch modal lets touches outside it reach the windows
        // behind.
        floatParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_FULLSCREEN;
        // Top-left gravity makes x and y offsets from the top-left corner.
        floatParams.gravity = Gravity.TOP | Gravity.LEFT;
        int screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        int rightMost;
        // rightMost is the long screen side in landscape and the short side in portrait, e.g. 2340
        // on a 1080 × 2340 display held in landscape. It is 0 when the orientation is neither.
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            rightMost = Math.max(screenHeight, screenWidth);
        } else if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            rightMost = Math.min(screenHeight, screenWidth);
        } else {
            rightMost = 0;
        }

        floatParams.x = position.isDisplayRight() ? rightMost : 0;
        floatParams.y = (int) position.getFloatY();
        // The chosen x is written back into position, so a right-docked float stores rightMost as
        // its x.
        position.setFloatX(floatParams.x);
        floatParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        floatParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        popupParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        popupParams.format = PixelFormat.RGBA_8888;
        popupParams.flags = floatParams.flags | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_FULLSCREEN;
        popupParams.gravity = Gravity.TOP | Gravity.START;
        popupParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        popupParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    private void initViews() {
        floatView = new FloatView(activity);
        floatView.setNoDuplicateClickListener(expandListener);
        // FloatView receives this same floatParams object, so any x and y it writes there are what
        // expandListener later copies to the overlay.
        floatView.setWindowParams(windowManager, floatParams, position);

        // Both popup layouts are inflated once here and reused for every popup shown.
        rightPopupView = View.inflate(activity, ResourceUtil.getLayoutId(activity, "trl_float_popup_window_right"), null);
        leftPopupView = View.inflate(activity, ResourceUtil.getLayoutId(activity, "trl_float_popup_window_left"), null);
        balanceIconRes = ResourceUtil.getDrawableId(activity, "ic_zhuanghu_trl");
        accountIconRes = ResourceUtil.getDrawableId(activity, "ic_zhanghuaq_trl");
        rightAnimStyle = ResourceUtil.getStyleId(activity, "trl_popupWindowRightAnimation");
        leftAnimStyle = ResourceUtil.getStyleId(activity, "trl_popupWindowAnimation");

        bindPopupListeners();
    }

    /**
     * Both layouts use the same view ids, so each lookup is done once per side. Each menu action
     * shares one listener between the two sides, and both sides' hint views are kept for
     * updateHints.
     */
    private void bindPopupListeners() {
        LinearLayout leftNews, leftAccount, leftRecharge, leftComplain,
                rightNews, rightAccount, rightRecharge, rightComplain;

        leftNews = leftPopupView.findViewById(ResourceUtil.getViewId(activity, "ll_news"));
        leftAccount = leftPopupView.findViewById(ResourceUtil.getViewId(activity, "ll_zhanghuaq"));
        leftRecharge = leftPopupView.findViewById(ResourceUtil.getViewId(activity, "ll_chongzhi"));
        leftComplain = leftPopupView.findViewById(ResourceUtil.getViewId(activity, "ll_tousu"));

        rightNews = rightPopupView.findViewById(ResourceUtil.getViewId(activity, "ll_news"));
        rightAccount = rightPopupView.findViewById(ResourceUtil.getViewId(activity, "ll_zhanghuaq"));
        rightRecharge = rightPopupView.findViewById(ResourceUtil.getViewId(activity, "ll_chongzhi"));
        rightComplain = rightPopupView.findViewById(ResourceUtil.getViewId(activity, "ll_tousu"));

        leftNews.setOnClickListener(newsClickListener);
        rightNews.setOnClickListener(newsClickListener);

        leftAccount.setOnClickListener(accountClickListener);
        rightAccount.setOnClickListener(accountClickListener);

        leftRecharge.setOnClickListener(rechargeClickListener);
        rightRecharge.setOnClickListener(rechargeClickListener);

        leftComplain.setOnClickListener(complainClickListener);
        rightComplain.setOnClickListener(complainClickListener);

        leftBalanceText = leftPopupView.findViewById(ResourceUtil.getViewId(activity, "tv_zhanghu_trl"));
        rightBalanceText = rightPopupView.findViewById(ResourceUtil.getViewId(activity, "tv_zhanghu_trl"));

        leftBalanceIcon = leftPopupView.findViewById(ResourceUtil.getViewId(activity, "iv_zhanghu_trl"));
        rightBalanceIcon = rightPopupView.findViewById(ResourceUtil.getViewId(activity, "iv_zhanghu_trl"));

        leftGiftHint = leftPopupView.findViewById(ResourceUtil.getViewId(activity, "view_gift_hint"));
        rightGiftHint = rightPopupView.findViewById(ResourceUtil.getViewId(activity, "view_gift_hint"));

        leftComplaintHint = leftPopupView.findViewById(ResourceUtil.getViewId(activity, "view_tousu_hint"));
        rightComplaintHint = rightPopupView.findViewById(ResourceUtil.getViewId(activity, "view_tousu_hint"));

        leftNewsHint = leftPopupView.findViewById(ResourceUtil.getViewId(activity, "view_news_hint"));
        rightNewsHint = rightPopupView.findViewById(ResourceUtil.getViewId(activity, "view_news_hint"));
    }

    View.OnClickListener newsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Bundle bundle = new Bundle();
            // The title means announcement centre, and the Url comes from the config's news URL.
            // The refresh flag travels to the web page activity as an extra.
            bundle.putString("Title", "公告中心");
            bundle.putString("Url", SdkManager.getInstance().getConfig().getNewsUrl());
            bundle.putBoolean("isActivityResultRefreshMsgState", true);
            ContainerActivity.launchWithExtras(SdkManager.getInstance().getActivity(), ContainerActivity.ACTION_WEB_PAGE, bundle);
            dismissPopup();
        }
    };
    View.OnClickListener complainClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Bundle bundle = new Bundle();
            // The title means complaint feedback, and the Url comes from the config's complaint
            // URL.
            bundle.putString("Title", "投訴反饋");
            bundle.putString("Url", SdkManager.getInstance().getConfig().getComplainUrl());
            bundle.putBoolean("isActivityResultRefreshMsgState", true);
            ContainerActivity.launchWithExtras(SdkManager.getInstance().getActivity(), ContainerActivity.ACTION_WEB_PAGE, bundle);
            dismissPopup();
        }
    };
    View.OnClickListener rechargeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Bundle bundle = new Bundle();
            // The title means benefits centre, and the Url comes from the config's gift URL.
            bundle.putString("Title", "福利中心");
            bundle.putString("Url", SdkManager.getInstance().getConfig().getGifturl());
            bundle.putBoolean("isActivityResultRefreshMsgState", true);
            // Any orientation other than 0 is sent as 1, so 2 becomes 1.
            int orientation = SdkManager.getInstance().getSdkConfig().getOrientation() == 0 ? 0 : 1;
            bundle.putInt("orientation", orientation);
            ContainerActivity.launchWithExtras(SdkManager.getInstance().getActivity(), ContainerActivity.ACTION_WEB_PAGE, bundle);
            dismissPopup();
        }
    };
    View.OnClickListener accountClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens the personal centre from the stored activity rather than SdkManager's, with no
            // extras.
            ContainerActivity.launchWithExtras(activity, ContainerActivity.ACTION_PERSON_CENTRE, null);
            dismissPopup();
        }
    };

    private NoDuplicateClickListener expandListener = new NoDuplicateClickListener() {
        @Override public synchronized void onNoDuplicateClick(View view) {
            // Builds a new overlay for each click, and the popup's dismiss listener removes it.
            // Clicking the overlay closes the popup.
            floatButton = new FloatOverlayButton(activity);
            floatButton.setOnClickListener(new NoDuplicateClickListener() {
                @Override
                public void onNoDuplicateClick(View view) {
                    dismissPopup();
                }
            });
            // floatParams is the object FloatView holds, so the overlay opens at the float's
            // current x and y.
            popupParams.x = floatParams.x;
            popupParams.y = floatParams.y;
            windowManager.addView(floatButton, popupParams);
            View popupView;
            if (floatView.getIsRight()) {
                popupView = rightPopupView;
            } else {
                popupView = leftPopupView;
            }
            // Creates a new PopupWindow each time, wrapping whichever preinflated layout matches
            // FloatView's docked side.
            popup = new PopupWindow(popupView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            popup.setTouchable(true);
            // Turning clipping off lets the popup extend past the screen edges.
            popup.setClippingEnabled(false);
            popup.setOutsideTouchable(true);

            popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Runs on every dismiss, whether it comes from the overlay, a menu action or
                    // hide. Nulling floatButton stops a later path from removing the overlay
                    // twice.
                    floatView.scheduleAutoHide();
                    if (floatButton != null) {
                        windowManager.removeView(floatButton);
                        floatButton = null;
                    }
                }
            });
            if (popup.isShowing()) {
                return;
            }
            if (floatView.getIsRight()) {
                popup.setAnimationStyle(rightAnimStyle);
                // Placed with RIGHT or LEFT gravity and zero offset; floatView supplies only the
                // window token.
                popup.showAtLocation(floatView, Gravity.RIGHT, 0, 0);
            } else {
                popup.setAnimationStyle(leftAnimStyle);
                popup.showAtLocation(floatView, Gravity.LEFT, 0, 0);
            }
        }
    };

    /**
     * The first call adds floatView to the window manager. Later calls only make it visible again,
     * since hide sets it GONE instead of removing it. Every call restores its position and
     * restarts auto-hide.
     */
    public void show() {
        if (!attached) {
            windowManager.addView(floatView, floatParams);
            attached = true;
        } else {
            floatView.setVisibility(View.VISIBLE);
        }
        shown = true;

        floatView.restorePosition();
        floatView.scheduleAutoHide();
    }

    private int dockPosition;

    public void setDockY(int y) {
        dockPosition = y;
    }

    /**
     * Stores the three flags and sets hasHint, then shows or hides the matching dot on both popup
     * layouts and asks FloatView to refresh its hint. For example, (false, true, false) sets
     * hasHint true and shows only the complaint dots. After destroy, floatView is null and the
     * refresh is skipped.
     */
    public void updateHints(boolean gift, boolean complaint, boolean news) {
        giftHintOn = gift;
        complaintHintOn = complaint;
        newsHintOn = news;
        hasHint = (gift || complaint || news);

        if (leftGiftHint != null) {
            leftGiftHint.setVisibility(gift ? View.VISIBLE : View.GONE);
        }
        if (rightGiftHint != null) {
            rightGiftHint.setVisibility(gift ? View.VISIBLE : View.GONE);
        }
        if (leftComplaintHint != null) {
            leftComplaintHint.setVisibility(complaint ? View.VISIBLE : View.GONE);
        }
        if (rightComplaintHint != null) {
            rightComplaintHint.setVisibility(complaint ? View.VISIBLE : View.GONE);
        }
        if (leftNewsHint != null) {
            leftNewsHint.setVisibility(news ? View.VISIBLE : View.GONE);
        }
        if (rightNewsHint != null) {
            rightNewsHint.setVisibility(news ? View.VISIBLE : View.GONE);
        }
        if (floatView != null) {
            floatView.refreshHint();
        }
    }

    /**
     * Hides floatView only after show has run. An open popup is dismissed, which also removes the
     * overlay through its dismiss listener, though the popup field keeps its reference until
     * dismissPopup. The position is restored either way.
     */
    public void hide() {
        if (shown) {
            floatView.setVisibility(View.GONE);
        }
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
        floatView.restorePosition();
    }

    /**
     * Closes an open popup with its overlay, detaches the view and clears the singleton, so the
     * next getInstance builds a new manager for the given activity.
     */
    public void destroy() {
        // Does nothing once floatView is null, so repeated calls have no effect. dismissPopup runs
        // first, while floatView is still set, because the popup's dismiss listener calls
        // floatView.scheduleAutoHide.
        if (windowManager != null && floatView != null) {
            dismissPopup();
            if (attached) {
                windowManager.removeViewImmediate(floatView);
            }
            floatView = null;
            shown = false;
            attached = false;
            instance = null;
            floatButton = null;
        }
    }

    /**
     * Does nothing when no popup exists. Clearing the field lets the next click create a fresh
     * popup, and the dismiss listener removes the overlay.
     */
    public void dismissPopup() {
        if (popup != null) {
            popup.dismiss();
            popup = null;
        }
    }
}
