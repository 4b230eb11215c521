/*
 * Covers the permission requests, the rights-change event and the photo media scan, each test
 * running a script that starts with the agreement accepted and checking the printed transcript.
 */
package com.tencent.tmgp.ng.Utils;

import android.Manifest;

import com.tencent.tmgp.ng.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.util.ArrayList;
import java.util.Arrays;

import static com.tencent.tmgp.ng.Transcript.count;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainBaseActivityTest {

    /** The player accepts the agreement page and the splash passes on to the game. */
    static final String AGREED = "js onAgree; wait 2500; ";

    /**
     * Prefixes AGREED so that every script begins after the agreement and the splash.
     */
    private static String run(String script) throws Exception {
        return new AppStart().run(AGREED + script);
    }

    @Test
    public void askRightRequestsTheUngrantedAndAnswersRightChange() throws Exception {
        // Only the photo permission is granted beforehand, so the dialog must list just CAMERA.
        // After allow, the game must receive RightChange and CAMERA must read as granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        // The AskRight and SavePhoto lines have no parentheses, so UnityPlayer passes each whole
        // line to AfSdk_Event as an event string.
        String out = run("CanAskRight(android.permission.CAMERA); HasRight(android.permission.CAMERA); AskRight,android.permission.READ_MEDIA_IMAGES,android.permission.CAMERA; allow; HasRight(android.permission.CAMERA)");
        assertTrue(out, out.contains("Unity: CanAskRight -> false\n> HasRight(android.permission.CAMERA)\nUnity: HasRight -> false\n> AskRight,android.permission.READ_MEDIA_IMAGES,android.permission.CAMERA\n"
                + "Permission dialog: android.permission.CAMERA\n> allow\nUnity <- SDKManager.JavaEvent(RightChange)\n> HasRight(android.permission.CAMERA)\nUnity: HasRight -> true"));
    }

    @Test
    public void askRightWithAllGrantedAsksNothing() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        String out = run("AskRight,android.permission.CAMERA");
        // With every requested permission already held, neither a dialog nor RightChange may
        // appear.
        assertFalse(out, out.contains("Permission dialog") || out.contains("RightChange"));
    }

    @Test
    public void savePhotoScansThePathAsAPng() throws Exception {
        String out = run("SavePhoto,/sdcard/DCIM/shot.png; SavePhoto,/sdcard/Pictures/second shot.png");
        // The count makes sure the second event does not scan the first path again. The second
        // path must keep its space, and both scans report image/png, which the shadow records
        // once.
        assertEquals(out, 1, count(out, "Media scan: /sdcard/DCIM/shot.png"));
        assertTrue(out, out.contains("> SavePhoto,/sdcard/Pictures/second shot.png\nMedia scan: /sdcard/Pictures/second shot.png\n"));
        assertEquals(Arrays.asList("image/png"), new ArrayList<>(ShadowMediaScannerConnection.getSavedMimeTypes()));
    }
}
