/*
 * Wraps an inflated input field, a clear button and a password show/hide toggle in one
 * FrameLayout. initViews, run by every constructor, finds the three child views by resource name
 * and wires both buttons to this class's onClick. It also attaches an internal watcher that hides
 * the clear button whenever the text is empty. Callers configure the field through setHint,
 * setInputType and setPassInput, and may add further watchers that run alongside the internal one.
 */
package com.pelmevo.gamesdk.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.pelmevo.gamesdk.utils.DensityUtil;
import com.pelmevo.gamesdk.utils.ResourceUtil;

public class JJPublicEditText extends FrameLayout implements View.OnClickListener {
    private EditText editText;
    private Context context;
    private ImageView clearButton;
    private ImageView passButton;
    private int inputMode;

    public JJPublicEditText(Context context) {
        super(context);
        initViews();
    }

    public JJPublicEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public JJPublicEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        this.context = getContext();
        // Inflating with this as parent attaches the layout's views directly to this FrameLayout,
        // which lets the findViewById calls below find them.
        inflate(this.context, ResourceUtil.getLayoutId(this.context, "trl_public_edittext_layout"), this);
        editText = findViewById(ResourceUtil.getViewId(this.context, "trl_public_edittext_layout_et"));
        clearButton = findViewById(ResourceUtil.getViewId(this.context, "trl_public_edittext_layout_clear"));
        passButton = findViewById(ResourceUtil.getViewId(this.context, "trl_public_edittext_layout_pass_open"));

        clearButton.setOnClickListener(this);
        passButton.setOnClickListener(this);
        editText.addTextChangedListener(textWatcher);
        editText.setHintTextColor(Color.parseColor("#CCCCCC"));
        editText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
    }

    /**
     * Adds a listener rather than replacing one, so the clear-button watcher keeps working.
     */
    public void addTextWatcher(TextWatcher textWatcher) {
        editText.addTextChangedListener(textWatcher);
    }

    /**
     * 输入的内容
     */
    public String getInputText() {
        return editText.getText().toString();
    }

    TextWatcher textWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            // Empty text hides the clear button and any character shows it. Before the first edit,
            // its visibility is whatever the layout sets.
            if (TextUtils.isEmpty(s.toString())) {
                clearButton.setVisibility(GONE);
            } else {
                clearButton.setVisibility(VISIBLE);
            }
        }
    };

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == clearButton.getId()) {
            editText.setText("");
        } else if (viewId == passButton.getId()) {
            // The button's selected flag holds the show/hide state: each tap flips it and hands
            // the new value to DensityUtil.setPasswordVisible.
            passButton.setSelected(!passButton.isSelected());
            DensityUtil.setPasswordVisible(editText, passButton.isSelected());
        }
    }

    public void setHint(String placeholder) {
        editText.setHint(placeholder);
    }

    public void setInputType(int inputType) {
        editText.setInputType(inputType);
    }

    public void setPassInput(boolean pass) {
        passButton.setVisibility(pass ? VISIBLE : GONE);
    }
}
