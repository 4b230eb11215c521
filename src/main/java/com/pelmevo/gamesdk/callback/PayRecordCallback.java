/*
 * Gets one loaded page of recharge records, on top of BaseCallback's start and finish of the
 * loading state.
 */
package com.pelmevo.gamesdk.callback;

import com.pelmevo.gamesdk.bean.PayRecord;

/**
 * The recharge records view.
 */
public interface PayRecordCallback extends BaseCallback {
    void onPayRecord(PayRecord payRecord);
}
