/*
 * A Unity player activity that can keep the navigation bar hidden. InitSystemUI, run from
 * onCreate, saves the starting visibility flags and installs a listener. SetCtrlSystemUI switches
 * hiding on or off through the UI thread. While hiding is on, a bar that reappears is hidden again
 * by a 7-second timer.
 */
package com.tencent.tmgp.ng.Utils;

import android.os.Bundle;
import android.view.View;

import com.tencent.tmgp.ng.UnityPlayerActivity;

import java.util.Timer;
import java.util.TimerTask;

public class SystemUI_Activity extends UnityPlayerActivity {

    /**
     * Visibility flags read from the decor view during onCreate. They are restored when hiding is
     * switched off.
     */
    int SystemUIType;
    int SystemUIType_Hide;
    /**
     * IsCtrlHide is the requested hide state. IsTimesHide is true while a re-hide timer is
     * pending, so repeated visibility changes schedule only one timer.
     */
    boolean IsCtrlHide = false;
    boolean IsTimesHide = false;

    void HideSystemUI() {
        // This is called from a Timer thread, so the view change is posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HideSystemUI_In();
            }
        });
    }

    void HideSystemUI_In() {
        // IsTimesHide is cleared on both paths so that the next visibility change can schedule a
        // new timer.
        if (!IsCtrlHide) {
            IsTimesHide = false;
            return;
        }
        final View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(SystemUIType_Hide);
        IsTimesHide = false;
    }


    void InitSystemUI() {
        final View decorView = getWindow().getDecorView();
        SystemUIType = decorView.getSystemUiVisibility();

        SystemUIType_Hide = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;

        // Re-hide the system UI a while after it was brought back
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int systemUiType) {
                // Example: hiding is on and the user swipes the bar in at t=0. One timer is
                // scheduled, the bar is hidden again at about t=7s, and further changes before
                // then schedule nothing.
                if (IsCtrlHide && !IsTimesHide) {
                    IsTimesHide = true;
                    new Timer().schedule(new TimerTask() {
                        @Override
                        public void run() {
                            if (!IsCtrlHide) {
                                IsTimesHide = false;
                                return;
                            }
                            HideSystemUI();
                        }
                    }, 7000);
                }
            }
        });


    }

    public void SetCtrlSystemUI(final boolean hide) {

        // Cleared at once on the calling thread, so a pending timer that fires before the
        // UI-thread step sees hiding off and does nothing.
        IsCtrlHide = false;

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                SetCtrlSystemUI_In(hide);

            }
        });

    }

    void SetCtrlSystemUI_In(boolean hide){

        final View decorView = getWindow().getDecorView();
        if (hide)
        {
            decorView.setSystemUiVisibility(SystemUIType_Hide);
            IsCtrlHide = true;
        }
        else
        {
            // Restores the saved flags and leaves IsCtrlHide false, so the listener stops
            // re-hiding.
            decorView.setSystemUiVisibility(SystemUIType);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the captured flags reflect whatever the parent activity
        // set.
        InitSystemUI();
    }
}
