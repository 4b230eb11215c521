/*
 * A text view that shows the chosen country code's name and creates a CountryCodeDialog when
 * tapped. It starts on the first entry of the SDK config's country code list. It replaces the
 * selection whenever the dialog's callback delivers a new CountryCodeBean, and
 * getCurrentCountryCode returns the current choice.
 */
package com.pelmevo.gamesdk.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.pelmevo.gamesdk.bean.CountryCodeBean;
import com.pelmevo.gamesdk.bean.PublicBean;
import com.pelmevo.gamesdk.presenter.SdkManager;
import com.pelmevo.gamesdk.ui.account.CountryCodeDialog;

public class SelectCountryCodeView extends TextView implements View.OnClickListener{
    private Context context;
    private CountryCodeBean currentCode;

    public SelectCountryCodeView(Context context) {
        this(context,null);
    }

    public SelectCountryCodeView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public SelectCountryCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);

        setOnClickListener(this);

        // Requires the configured list to hold at least one entry, since get(0) on an empty list
        // throws.
        currentCode=SdkManager.getInstance().getConfig().getCountryCode().get(0);
        setText(currentCode.getName());
    }

    /**
     * 获取当前选择的地区
     */
    public CountryCodeBean getCurrentCountryCode(){
        return currentCode;
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==this.getId()){
            new CountryCodeDialog(context, new PublicBean<CountryCodeBean>() {
                @Override
                public void onCallback(CountryCodeBean data) {
                    // The dialog reports the pick through this callback; the view keeps the bean
                    // and shows its name.
                    currentCode=data;
                    setText(currentCode.getName());
                }
            });
        }
    }
}
