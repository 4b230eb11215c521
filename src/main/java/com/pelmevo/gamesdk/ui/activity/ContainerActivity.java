/*
 * Hosts a single BaseFragment page chosen by an integer action code. launch and launchWithExtras
 * put that code into the intent extras and also use it as the request code. onCreate maps the code
 * to a fragment, passes it the extras as arguments and adds it to the container layout. The static
 * activities list holds every live instance from onCreate until finish or onDestroy, so finishAll
 * can close them together. Results go first to ActivityResultHelper and then to the current page,
 * and a back press reaches the default handling only when the back flag and the page both allow
 * it.
 */
package com.pelmevo.gamesdk.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.pelmevo.gamesdk.ui.dialog.ActivityResultHelper;
import com.pelmevo.gamesdk.common.util.format.JsonFormatter;
import com.pelmevo.gamesdk.ui.account2.AddChildFragment;
import com.pelmevo.gamesdk.ui.account2.AuthInfoFragment;
import com.pelmevo.gamesdk.ui.account2.BaseFragment;
import com.pelmevo.gamesdk.ui.account2.BindEmailFragment;
import com.pelmevo.gamesdk.ui.account2.BindPhoneFragment;
import com.pelmevo.gamesdk.ui.account2.BindUserFragment;
import com.pelmevo.gamesdk.ui.account2.ChangePasswordFragment;
import com.pelmevo.gamesdk.ui.account2.ChooseSubAccountFragment;
import com.pelmevo.gamesdk.ui.account2.DeleteAccountConfirmFragment;
import com.pelmevo.gamesdk.ui.account2.DeleteAccountFragment;
import com.pelmevo.gamesdk.ui.account2.HelpCenterFragment;
import com.pelmevo.gamesdk.ui.account2.IdentityFragment;
import com.pelmevo.gamesdk.ui.account2.MyVoucherFragment;
import com.pelmevo.gamesdk.ui.account2.PayFragment;
import com.pelmevo.gamesdk.ui.account2.PersonCentreFragment;
import com.pelmevo.gamesdk.ui.account2.RechargeRecordFragment;
import com.pelmevo.gamesdk.ui.account2.WebPageFragment;
import com.pelmevo.gamesdk.utils.Logger;
import com.pelmevo.gamesdk.utils.ResourceUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ContainerActivity extends FragmentActivity {

    /**
     * Action codes double as request codes. The values are not contiguous, and any value onCreate
     * does not match leaves the activity without a page or content view. That includes 0, which is
     * what a missing extra reads as.
     */
    public static final int ACTION_WEB_PAGE = 1;
    public static final int ACTION_PERSON_CENTRE = 8;
    public static final int ACTION_BIND_PHONE = 9;
    public static final int ACTION_CHANGE_PASSWORD = 10;
    public static final int ACTION_IDENTITY = 12;
    public static final int ACTION_MY_VOUCHER = 13;
    public static final int ACTION_RECHARGE_RECORD = 14;
    public static final int ACTION_HELP_CENTER = 15;
    public static final int ACTION_BIND_USER = 17;
    public static final int ACTION_DELETE_ACCOUNT = 20;
    public static final int ACTION_DELETE_ACCOUNT_CONFIRM = 21;
    public static final int ACTION_PAY = 22;
    public static final int ACTION_AUTH_INFO = 23;
    public static final int ACTION_CHOOSE_SUB_ACCOUNT = 24;
    public static final int ACTION_ADD_CHILD = 25;
    public static final int ACTION_BIND_EMAIL = 26;


    private Bundle extras;
    /**
     * Live instances in creation order, added in onCreate and removed in finish or onDestroy.
     * Removal is by identity, so removing an instance twice does nothing.
     */
    public static List<ContainerActivity> activities = new CopyOnWriteArrayList<>();

    public static void finishAll() {
        // The CopyOnWriteArrayList iterates the snapshot taken when the loop starts, so each
        // finish() can remove its activity from the list without disturbing the loop.
        for (ContainerActivity activity : activities) {
            activity.finish();
        }
    }

    public static void launch(Activity activity, int action) {
        launchWithExtras(activity, action, null);
    }

    /**
     * The caller's Bundle is changed in place: "action" is written into it, overwriting any
     * earlier value. For example, launch(activity, ACTION_PAY) starts with extras {action=22}, and
     * the result comes back to activity.onActivityResult with requestCode 22.
     */
    public static void launchWithExtras(Activity activity, int action, Bundle extras) {
        extras = extras == null ? new Bundle() : extras;
        Intent intent = new Intent(activity, ContainerActivity.class);
        extras.putInt("action", action);
        intent.putExtras(extras);
        activity.startActivityForResult(intent, action);
    }

    /**
     * Both toolbar views are optional. The back view goes through onBackPressed, so it obeys the
     * same back rules as the hardware key.
     */
    private void initToolbar() {
        TextView titleTextView = findViewById(ResourceUtil.getViewId(this, "jj_public_toolbar_title"));
        if (titleTextView != null) {
            titleTextView.setText(getTitle());
        }

        View backView = findViewById(ResourceUtil.getViewId(this, "jj_public_toolbar_back"));
        if (backView != null) {
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        }

    }

    /**
     * When false, onBackPressed drops every back request, including clicks on the toolbar back
     * view.
     */
    private boolean backEnabled = true;

    public void setBackEnabled(boolean backEnabled) {
        this.backEnabled = backEnabled;
    }

    @Override
    public void finish() {
        // overridePendingTransition must follow super.finish() for the fade animations to apply to
        // this closing transition.
        super.finish();
        overridePendingTransition(ResourceUtil.getAnimId(this, "trl_alpha_in"), ResourceUtil.getAnimId(this, "trl_alpha_out"));
        activities.remove(this);
    }

    private BaseFragment currentPage;

    /**
     * ActivityResultHelper runs first and its exceptions are swallowed, so the current page still
     * receives every result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            ActivityResultHelper.onActivityResult(this, requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (currentPage != null) {
            currentPage.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // The default handling runs only if back is enabled and the page's shouldHandleBack
        // returns true; otherwise the press ends here.
        if (backEnabled && currentPage.shouldHandleBack()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered first, so finishAll can reach this instance from the start of creation.
        activities.add(this);
        // Window features and flags are set before super.onCreate and setContentView, because
        // requestWindowFeature throws once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= 28) {//9.0适配刘海屏
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
        extras = getIntent().getExtras();
        // -1 is ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, so without an "orientation" extra the
        // system picks the orientation.
        int orientation = extras.getInt("orientation", -1);
        // A missing "action" reads as 0, which matches no page.
        int action = extras.getInt("action");
        setRequestedOrientation(orientation);

        super.onCreate(savedInstanceState);
        Logger.logInfo("action", "" + action);
        if (action >= 1) {
            if (action == ACTION_WEB_PAGE) {
                currentPage = new WebPageFragment();
            } else if (action == ACTION_PERSON_CENTRE) {
                currentPage = new PersonCentreFragment();
            } else if (action == ACTION_BIND_PHONE) {
                currentPage = new BindPhoneFragment();
            } else if (action == ACTION_CHANGE_PASSWORD) {
                currentPage = new ChangePasswordFragment();
            } else if (action == ACTION_IDENTITY) {
                currentPage = new IdentityFragment();
            } else if (action == ACTION_MY_VOUCHER) {
                currentPage = new MyVoucherFragment();
            } else if (action == ACTION_RECHARGE_RECORD) {
                currentPage = new RechargeRecordFragment();
            } else if (action == ACTION_HELP_CENTER) {
                currentPage = new HelpCenterFragment();
            } else if (action == ACTION_DELETE_ACCOUNT) {
                currentPage = new DeleteAccountFragment();
            } else if (action == ACTION_DELETE_ACCOUNT_CONFIRM) {
                currentPage = new DeleteAccountConfirmFragment();
            } else if (action == ACTION_BIND_USER) {
                currentPage = new BindUserFragment();
            } else if (action == ACTION_PAY) {
                currentPage = new PayFragment();
            } else if (action == ACTION_AUTH_INFO) {
                currentPage = new AuthInfoFragment();
            } else if (action == ACTION_CHOOSE_SUB_ACCOUNT) {
                currentPage = new ChooseSubAccountFragment();
            } else if (action == ACTION_ADD_CHILD) {
                currentPage = new AddChildFragment();
            } else if (action == ACTION_BIND_EMAIL) {
                currentPage = new BindEmailFragment();
            }
        }
        // The fade animations apply on opening too, even when no page matched.
        overridePendingTransition(ResourceUtil.getAnimId(this, "trl_alpha_in"), ResourceUtil.getAnimId(this, "trl_alpha_out"));
        if (currentPage != null) {
            // The page gets this same Bundle, including the "action" and "orientation" entries.
            currentPage.setArguments(extras);
            setContentView(ResourceUtil.getLayoutId(this, "trl_activity_container"));
            // A recreated activity gets its page back from the saved state: that one is shown, not a second.
            BaseFragment restored = savedInstanceState == null ? null : (BaseFragment) getSupportFragmentManager().findFragmentById(ResourceUtil.getViewId(this, "trl_fragment_container"));
            if (restored != null) {
                currentPage = restored;
            } else {
                getSupportFragmentManager().beginTransaction().add(ResourceUtil.getViewId(this, "trl_fragment_container"), currentPage).commit();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        activities.remove(this); // also when the system destroys it without finish()
        try {
            // Helper cleanup errors are only printed, so destruction carries on.
            ActivityResultHelper.onDestroy(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The new intent is only logged. It is not stored with setIntent and does not change the
        // page, so getIntent() and the extras keep their launch values.
        super.onNewIntent(intent);
        Logger.logInfo(new JsonFormatter().format(intent.getDataString()));
        Logger.logInfo(new JsonFormatter().format(intent));
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Only defers to the platform; BaseDialog.onStart calls this with true on its host
        // activity.
        super.onWindowFocusChanged(hasFocus);
    }


}
