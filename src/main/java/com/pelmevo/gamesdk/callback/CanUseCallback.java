package com.pelmevo.gamesdk.callback;

import com.pelmevo.gamesdk.bean.CanuseCommonBean;

/**
 * The vouchers list view.
 */
public interface CanUseCallback {
    void onCanUse(CanuseCommonBean bean);
}
