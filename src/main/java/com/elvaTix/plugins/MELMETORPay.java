/*
 * Implements the merge SDK's payment interface by handing every PayParams to the shared JJYOUSDK
 * with the Activity given at construction.
 */
package com.elvaTix.plugins;

import android.app.Activity;

import com.melmetor.elvatix.bean.PayParams;
import com.melmetor.elvatix.interfaces.IPay;

public class MELMETORPay implements IPay {
    private Activity context;

    public MELMETORPay(Activity context) {
        this.context = context;
    }

    @Override
    public void pay(PayParams payParams) {
        JJYOUSDK.getInstance().onPay(context, payParams);
    }

    @Override
    public boolean isSupportMethod(String s) {
        // Claims support for every method name.
        return true;
    }
}
