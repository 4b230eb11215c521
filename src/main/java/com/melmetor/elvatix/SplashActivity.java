/*
 * Shows a splash image, then opens the game activity. On first launch, if the agreement HTML asset
 * has content and no acceptance is stored, it shows a UserAgreementDialog first. Accepting it
 * stores "isReadAgreement" in the "Merge_SP" preferences so later launches skip the dialog. In
 * both paths appendAnimation runs a 2000 ms fade-in, and the animation's end callback starts the
 * game activity by class name and finishes the splash.
 */
package com.melmetor.elvatix;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.melmetor.elvatix.ui.dialog.UserAgreementDialog;
import com.melmetor.elvatix.utils.Logs;
import com.melmetor.elvatix.utils.MergeSPUtils;
import com.melmetor.elvatix.utils.SDKTools;

public class SplashActivity extends Activity {
    String mAgreementHtmlFileName = "launcher_agreement.html";
    String mAgreementHtmlFilePath = String.format("%s%s", "file:///android_asset/", this.mAgreementHtmlFileName);
    private ImageView mImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout and view are resolved by name at runtime against the app's package; a missing
        // name makes getIdentifier return 0.
        setContentView(getResources().getIdentifier("jjyx_splash", "layout", getPackageName()));
        this.mImage = (ImageView) findViewById(getResources().getIdentifier("jjyx_splash_img", "id", getPackageName()));
        boolean isReadAgreeMent = MergeSPUtils.getInstance("Merge_SP").getBoolean("isReadAgreement", false);
        // The dialog appears only when SDKTools.getAssetConfigs returns non-empty text for the
        // agreement file and the stored flag is still false; otherwise the splash goes straight to
        // the animation.
        if (!TextUtils.isEmpty(SDKTools.getAssetConfigs(this, this.mAgreementHtmlFileName)) && !isReadAgreeMent) {
            Logs.i("弹出协议页面");
            new UserAgreementDialog(this, this.mAgreementHtmlFilePath, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logs.i("同意协议");
                    // The flag is saved before animating, so the dialog is not shown again even if
                    // starting the game activity later fails.
                    MergeSPUtils.getInstance("Merge_SP").put("isReadAgreement", true);
                    SplashActivity.this.appendAnimation();
                }
            }).show();
            // Returning here stops appendAnimation from running now; it runs only after the user
            // accepts in the dialog.
            return;
        }
        Logs.i("没找到协议页面");
        appendAnimation();
    }

    private void appendAnimation() {
        // Wrapped in runOnUiThread because it is reached both from onCreate and from the dialog's
        // click listener.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SplashActivity.this.mImage.setImageResource(SplashActivity.this.getResources().getIdentifier("jjyx_splash", "drawable", SplashActivity.this.getPackageName()));
                SplashActivity.this.mImage.setVisibility(View.GONE);
                SplashActivity.this.mImage.setVisibility(View.VISIBLE);
                AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
                // With a repeat count of 0, the REVERSE mode has no effect. The image fades in
                // once over 2000 ms, then the game starts.
                alphaAnimation.setRepeatMode(Animation.REVERSE);
                alphaAnimation.setRepeatCount(0);
                alphaAnimation.setDuration(2000L);
                SplashActivity.this.mImage.setAnimation(alphaAnimation);
                alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The game starts only when the fade finishes, so the splash stays on
                        // screen for the full 2000 ms.
                        SplashActivity.this.startGameActivity();
                    }
                });
                alphaAnimation.startNow();
            }
        });
    }

    private void startGameActivity() {
        try {
            // The target activity is loaded by a hard-coded class name, so it needs no
            // compile-time reference. If loading or starting it fails, the stack trace is printed
            // and the splash stays open because finish is skipped.
            Class<?> gameActivity = Class.forName("com.tencent.tmgp.ng.MainActivity");
            startActivity(new Intent(this, gameActivity));
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
