/*
 * Checks the notch answers, first with Robolectric's default screen and then with a vendor name
 * and that vendor's notch feature declared.
 */
package com.tencent.tmgp.ng.Utils;

import android.os.Build;

import com.tencent.tmgp.ng.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiuHaiActivityTest {

    @Test
    public void aScreenWithoutCutoutHasNoNotchAndRunsFullScreen() throws Exception {
        // With no display cutout every safe inset is zero and the game runs full screen.
        String out = new AppStart().run(MainBaseActivityTest.AGREED + "GetLiuHai(); GetSafeInsets(); IsFullScreen()");
        assertTrue(out, out.contains("Unity: GetLiuHai -> 0\n> GetSafeInsets()\nUnity: GetSafeInsets -> 0,0,0,0\n"
                + "> IsFullScreen()\nUnity: IsFullScreen -> true"));
    }

    @Test
    public void aVendorsNotchFlagGives64AndStays() throws Exception {
        // MANUFACTURER is a static final field, so it is set by reflection. With the vendor name
        // and the feature both set, GetLiuHai must answer 64, and asking again after a wait checks
        // that the value does not change.
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "OPPO");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature("com.oppo.feature.screen.heteromorphism", true);
        String out = new AppStart().run(MainBaseActivityTest.AGREED + "GetLiuHai(); wait 100; GetLiuHai()");
        assertTrue(out, out.contains("Unity: GetLiuHai -> 64\n> wait 100\n> GetLiuHai()\nUnity: GetLiuHai -> 64"));
    }
}
