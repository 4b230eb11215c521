/*
 * initViews reads the PersonCentre argument, builds an IdentityPresenter with this fragment as its
 * PageCallback, fills the views, and only then attaches listeners. Submitting checks the trimmed
 * name and then the ID, calls onRequestStart, and passes both to presenter.verifyIdentity. When
 * the presenter reports back through onPageLoaded, the fragment calls onFinish and navigates back.
 * The close area ends the activity with RESULT_CANCELED.
 */
package com.pelmevo.gamesdk.ui.account2;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmevo.gamesdk.bean.PersonCentre;
import com.pelmevo.gamesdk.callback.PageCallback;
import com.pelmevo.gamesdk.presenter.IdentityPresenter;
import com.pelmevo.gamesdk.ui.view.SimpleTextWatcher;
import com.pelmevo.gamesdk.ui.widget.ToastPresenter;
import com.pelmevo.gamesdk.utils.ResourceUtil;

/**
 * Real-name screen. If the passed person has isadult == 1, it only shows the stored details and
 * hides the form. Otherwise it shows the form and reports name and ID through IdentityPresenter.
 */
public class IdentityFragment extends BaseFragment implements View.OnClickListener, PageCallback {

    /**
     * Read from the arguments; it must be present because bindViews dereferences it without a
     * check.
     */
    PersonCentre person;
    RelativeLayout closeLayout;
    LinearLayout formLayout;
    TextView nameText;
    TextView idText;
    ImageView clearIcon;
    Button commitButton;
    LinearLayout infoLayout;
    TextView nameLabel;
    TextView idLabel;
    /**
     * The trimmed values from the last submit attempt.
     */
    String inputName;
    String inputId;
    private IdentityPresenter presenter;
    /**
     * Attached only to the ID field, so the clear icon reflects and clears only that field.
     */
    TextWatcher textWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            if (s.toString().length() > 0) {
                clearIcon.setVisibility(View.VISIBLE);
            } else {
                clearIcon.setVisibility(View.GONE);
            }
        }
    };

    private void bindViews() {
        closeLayout = rootView.findViewById(ResourceUtil.getViewId(context, "rl_guanbi_trl"));
        formLayout = rootView.findViewById(ResourceUtil.getViewId(context, "ll_identi1"));
        nameText = rootView.findViewById(ResourceUtil.getViewId(context, "et_name"));
        idText = rootView.findViewById(ResourceUtil.getViewId(context, "et_identi"));
        clearIcon = rootView.findViewById(ResourceUtil.getViewId(context, "iv_clear_trl"));
        commitButton = rootView.findViewById(ResourceUtil.getViewId(context, "bt_commit_trl"));
        infoLayout = rootView.findViewById(ResourceUtil.getViewId(context, "ll_identi2"));
        nameLabel = rootView.findViewById(ResourceUtil.getViewId(context, "tv_name_trl"));
        idLabel = rootView.findViewById(ResourceUtil.getViewId(context, "tv_identi_trl"));

        // The labels are filled whatever isadult is; they are only visible when infoLayout is
        // shown.
        nameLabel.setText(person.getName());
        idLabel.setText(person.getCardid());
        int isadult = person.getIsadult();
        // isadult values other than 0 and 1 change no visibility, so the layout defaults stay; the
        // 0 branch relies on the commit button's default visibility.
        if (isadult == 1) {
            formLayout.setVisibility(View.GONE);
            infoLayout.setVisibility(View.VISIBLE);
            commitButton.setVisibility(View.GONE);
        } else if (isadult == 0) {
            infoLayout.setVisibility(View.GONE);
            formLayout.setVisibility(View.VISIBLE);
        }
    }

    private void setListeners() {
        idText.addTextChangedListener(textWatcher);
        clearIcon.setOnClickListener(this);
        commitButton.setOnClickListener(this);
        closeLayout.setOnClickListener(this);
    }

    private void submit() {
        inputName = nameText.getText().toString().trim();
        inputId = idText.getText().toString().trim();

        // The name is checked before the ID, so at most one message shows per click.
        if (TextUtils.isEmpty(inputName)) {
            ToastPresenter.showToast("請輸入姓名");
            return;
        }

        if (TextUtils.isEmpty(inputId)) {
            ToastPresenter.showToast("請輸入身份證號碼");
            return;
        }
        // onRequestStart runs before the report; onPageLoaded calls onFinish to pair with it.
        onRequestStart();
        presenter.verifyIdentity(inputName, inputId);

    }

    @Override
    public void initViews() {
        Bundle bundle = getArguments();
        person = (PersonCentre) bundle.getSerializable("PersonCentre");
        // The presenter exists before setListeners, so a commit click always finds it.
        presenter = new IdentityPresenter(this);
        bindViews();

        setListeners();

    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == closeLayout.getId()) {
            // The caller sees RESULT_CANCELED when the user closes without submitting.
            activity.setResult(Activity.RESULT_CANCELED);
            activity.finish();
        } else if (viewId == clearIcon.getId()) {
            idText.setText("");
        } else if (viewId == commitButton.getId()) {
            submit();
        }
    }

    @Override
    public void onPageLoaded() {
        // Ends the onRequestStart state begun in submit before leaving the screen.
        onFinish();
        activity.onBackPressed();
    }

    @Override
    public String getLayoutName() {
        return "trl_identi_layout";
    }
}
