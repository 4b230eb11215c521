/*
 * Base screen that switches between the subclass's content view and an empty view that shows
 * either a progress bar or an error text. Subclasses supply both views and the reload action
 * emptyViewLoadind. The error text doubles as a retry button: tapping it shows the loading state
 * and calls emptyViewLoadind again.
 */
package com.melmetor.elvatix.pay.activitys;

import android.app.Activity;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melmetor.elvatix.utils.ResourceHelper;

public abstract class BaseActivity extends Activity {
    ProgressBar progressBar;
    TextView textView;
    /**
     * Sends navigation clicks to onNavigationOnClick, so subclasses can override the back
     * behaviour in one place.
     */
    private View.OnClickListener navClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onNavigationOnClick(v);
        }
    };

    public static void showPassword(EditText eT, boolean isShow) {
        if (isShow) {
            eT.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            eT.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // Moves the cursor back to the end of the text after the display mode changes.
        eT.setSelection(eT.getText().length());
    }

    /**
     * error tip
     */
    public String getRequestErrorText(String msg) {
        // Adds a "tap to retry" suffix, for example "Timeout" becomes "Timeout/点击重试".
        return String.format("%s/点击重试", msg);
    }

    /**
     * 显示错误信息 code:***
     */
    public String respToast(String msg, int code) {
        // Appends the code in parentheses, for example ("Failed", 500) gives "Failed(500)".
        return String.format("%s(%s)", msg, code);
    }

    protected void onNavigationOnClick(View view) {
        finish();
    }


    public void setEditTextErrorHint(EditText editText, String msg) {
        editText.setError(msg);
        editText.requestFocus();
    }

    /**
     * The retry handler shows the loading state before starting the subclass's reload.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showLoading();
            emptyViewLoadind();

        }
    };

    protected abstract void emptyViewLoadind();

    /**
     * The text and progress views are looked up by resource name only the first time either
     * showLoading or showError runs. That same step attaches the retry listener, so both methods
     * need getEmptyView() to return a non-null view that contains them.
     */
    protected void showLoading() {
        getContentView().setVisibility(View.GONE);
        getEmptyView().setVisibility(View.VISIBLE);
        if (textView == null) {
            textView = (TextView) getEmptyView().findViewById(ResourceHelper.id(getApplicationContext(),"tv_empty_view"));
            progressBar = (ProgressBar) getEmptyView().findViewById(ResourceHelper.id(getApplicationContext(),"pb_empty_view"));
            textView.setOnClickListener(onClickListener);
        }
        textView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the progress bar and shows msg in the tappable text view.
     */
    protected void showError(String msg) {
        getContentView().setVisibility(View.GONE);
        getEmptyView().setVisibility(View.VISIBLE);
        if (textView == null) {
            textView = (TextView) getEmptyView().findViewById(ResourceHelper.id(getApplicationContext(),"tv_empty_view"));
            progressBar = (ProgressBar) getEmptyView().findViewById(ResourceHelper.id(getApplicationContext(),"pb_empty_view"));
            textView.setOnClickListener(onClickListener);
        }
        progressBar.setVisibility(View.GONE);
        textView.setVisibility(View.VISIBLE);
        textView.setText(msg);
    }

    protected void showContent() {
        getEmptyView().setVisibility(View.GONE);
        getContentView().setVisibility(View.VISIBLE);
    }

    /**
     * Hides both views, for example while nothing should be shown.
     */
    protected void unshow() {
        getEmptyView().setVisibility(View.GONE);
        getContentView().setVisibility(View.GONE);
    }

    protected abstract View getContentView();

    protected abstract View getEmptyView();

    protected void onMenuItemClick(MenuItem menuItem) {
    }

}
