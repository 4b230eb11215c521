package com.pelmevo.gamesdk.analytics;

import android.os.Handler;
import android.os.Looper;

import com.pelmevo.gamesdk.api.AccountApi;
import com.pelmevo.gamesdk.bean.BaseResponse;
import com.pelmevo.gamesdk.bean.FloatMsgBean;
import com.pelmevo.gamesdk.open.interfaces.OnPublicListener;
import com.pelmevo.gamesdk.presenter.SdkManager;
import com.pelmevo.gamesdk.ui.account.floating.FloatWindowManager;
import com.pelmevo.gamesdk.utils.rx.SafeSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * While a user is logged in, asks the server for the unread counts every minute: they light the
 * float ball's red dots, and a changed count of unread messages and complaints goes to the game's
 * message listener.
 */
public class UnreadMessageChecker {
    private static final long INTERVAL_MS = 60_000;
    private static UnreadMessageChecker instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int lastCount = -1;
    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            check();
            handler.postDelayed(this, INTERVAL_MS);
        }
    };

    public static UnreadMessageChecker getInstance() {
        if (instance == null) {
            instance = new UnreadMessageChecker();
        }
        return instance;
    }

    public void start() {
        stop();
        lastCount = -1;
        handler.post(poll);
    }

    public void stop() {
        handler.removeCallbacks(poll);
    }

    private void check() {
        AccountApi.getInstance().getMessageCount()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SafeSubscriber<BaseResponse<FloatMsgBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<FloatMsgBean> response) {
                        if (response.isSuccess() && response.getResult() != null) {
                            show(response.getResult());
                        }
                    }
                });
    }

    private void show(FloatMsgBean counts) {
        if (SdkManager.getInstance().getActivity() != null) {
            FloatWindowManager.getInstance(SdkManager.getInstance().getActivity())
                    .updateHints(counts.getSingle_card_num() > 0, counts.getComplain_num() > 0, counts.getMsg_num() > 0);
        }
        int count = counts.getMsg_num() + counts.getComplain_num();
        OnPublicListener<Integer> listener = SdkManager.getInstance().getNewMessageReminderListener();
        if (count != lastCount && listener != null) {
            listener.onCallback(count);
        }
        lastCount = count;
    }
}
