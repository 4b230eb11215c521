/*
 * An EditText with the SDK's common look: black text, light grey hint, 14dp size and autofill
 * switched off. Each constructor calls initView after super, so the style applies whether the view
 * is built in code or from XML.
 */
package com.pelmevo.gamesdk.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.EditText;

public class JJEditText extends EditText {
    public JJEditText(Context context) {
        super(context);
        initView();
    }

    public JJEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public JJEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }
    private void initView() {
        setTextColor(Color.BLACK);
        setHintTextColor(Color.parseColor("#CCCCCC"));
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        // Autofill importance exists only from API 26, so older devices skip this call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setImportantForAutofill(IMPORTANT_FOR_AUTOFILL_NO);
        }
    }

    /**
     * 输入的内容
     */
    public String getInputText() {
        return getText().toString();
    }
}
