package com.pelmevo.gamesdk;

import com.pelmevo.gamesdk.analytics.UnreadMessageChecker;
import com.pelmevo.gamesdk.presenter.SdkManager;
import com.pelmevo.gamesdk.ui.account.floating.FloatWindowManager;
import com.pelmevo.gamesdk.ui.dialog.BaseDialog;

import java.lang.reflect.Field;

/** Starts each test on a fresh SDK: the singletons a process start would create anew. */
final class SdkState {
    private SdkState() {
    }

    static void reset() throws Exception {
        UnreadMessageChecker.getInstance().stop();
        BaseDialog.instances.clear();
        for (Class<?> type : new Class<?>[]{SdkManager.class, FloatWindowManager.class}) {
            Field field = type.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
    }
}
