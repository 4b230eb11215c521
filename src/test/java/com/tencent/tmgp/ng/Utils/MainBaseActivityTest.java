package com.tencent.tmgp.ng.Utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import com.tencent.tmgp.ng.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainBaseActivityTest {

    /** The player accepts the agreement page and the splash passes on to the game. */
    static final String AGREED = "js onAgree; wait 2500; ";

    /** The permission dialog, the user allowing all it asks; it keeps each request it saw. */
    private final List<String[]> asked = new ArrayList<>();

    private boolean allow(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null || (!asked.isEmpty() && asked.get(asked.size() - 1) == request.requestedPermissions)) return false;
        asked.add(request.requestedPermissions);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        int[] granted = new int[request.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        return true;
    }

    private String run(String script) throws Exception {
        AppStart start = new AppStart();
        start.others.add(this::allow);
        return start.run(AGREED + script);
    }

    @Test
    public void askRightRequestsTheUngrantedAndAnswersRightChange() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        String out = run("CanAskRight(android.permission.CAMERA); HasRight(android.permission.CAMERA); AskRight,android.permission.READ_MEDIA_IMAGES,android.permission.CAMERA; HasRight(android.permission.CAMERA)");
        assertEquals(1, asked.size());
        assertEquals(Arrays.asList(Manifest.permission.CAMERA), Arrays.asList(asked.get(0)));
        assertTrue(out, out.contains("Unity: CanAskRight -> false\n> HasRight(android.permission.CAMERA)\nUnity: HasRight -> false\n> AskRight,android.permission.READ_MEDIA_IMAGES,android.permission.CAMERA\n"
                + "Unity <- SDKManager.JavaEvent(RightChange)\n> HasRight(android.permission.CAMERA)\nUnity: HasRight -> true"));
    }

    @Test
    public void askRightWithAllGrantedAsksNothing() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        String out = run("AskRight,android.permission.CAMERA");
        assertTrue(asked.isEmpty());
        assertFalse(out, out.contains("RightChange"));
    }

    @Test
    public void savePhotoScansThePathAsAPng() throws Exception {
        run("SavePhoto,/sdcard/DCIM/shot.png");
        assertEquals(Arrays.asList("/sdcard/DCIM/shot.png"), new ArrayList<>(ShadowMediaScannerConnection.getSavedPaths()));
        assertEquals(Arrays.asList("image/png"), new ArrayList<>(ShadowMediaScannerConnection.getSavedMimeTypes()));
    }
}
