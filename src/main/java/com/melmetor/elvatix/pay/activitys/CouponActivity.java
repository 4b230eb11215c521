/*
 * Coupon screen that only inflates its layout. It returns null for both the content and the empty
 * view and leaves the reload hook empty, so none of the base class's loading or error switching is
 * used here.
 */
package com.melmetor.elvatix.pay.activitys;

import android.os.Bundle;
import android.view.View;

import com.melmetor.elvatix.R;

/**
 * 优惠卷
 */
public class CouponActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.merge_activity_coupon);
    }

    @Override
    protected void emptyViewLoadind() {

    }

    @Override
    protected View getContentView() {
        return null;
    }

    @Override
    protected View getEmptyView() {
        return null;
    }
}
