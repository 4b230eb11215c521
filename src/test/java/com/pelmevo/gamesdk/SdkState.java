/*
 * Puts the SDK's static state back to what a new process would find, so no test sees another's
 * leftovers. It stops the unread-message checker, zeroes the code-sent time, and empties the
 * dialog and preference caches. It then nulls the static instance field of each listed class.
 */
package com.pelmevo.gamesdk;

import com.pelmevo.gamesdk.analytics.UnreadMessageChecker;
import com.pelmevo.gamesdk.presenter.SdkManager;
import com.pelmevo.gamesdk.ui.account.floating.FloatWindowManager;
import com.pelmevo.gamesdk.ui.dialog.BaseDialog;
import com.pelmevo.gamesdk.utils.SpUtils;

import java.lang.reflect.Field;

/** Starts each test on a fresh SDK: the singletons (and cached prefs) a process start would create anew. */
public final class SdkState {
    private SdkState() {
    }

    public static void reset() throws Exception {
        UnreadMessageChecker.getInstance().stop();
        com.pelmevo.gamesdk.constants.ApiConstants.CODE_SENT_TIME = 0; // no code sent yet
        BaseDialog.instances.clear();
        // The preference map is private, so it is reached by reflection and cleared in place.
        Field prefs = SpUtils.class.getDeclaredField("instances");
        prefs.setAccessible(true);
        ((java.util.Map<?, ?>) prefs.get(null)).clear();
        for (Class<?> type : new Class<?>[]{SdkManager.class, FloatWindowManager.class, com.pelmevo.gamesdk.analytics.UserStore.class,
                com.pelmevo.gamesdk.api.AccountApi.class, com.pelmevo.gamesdk.api.ApiClient.class}) {
            // Each class in the loop must declare a static field named exactly instance, or
            // getDeclaredField throws and reset fails.
            Field field = type.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
    }
}
