/*
 * Runs the device-information calls in a game script and compares each answer printed in the
 * transcript with a value the test sets up or reads itself. The network type comes from a shadowed
 * Wi-Fi connection, the memory size from the host's /proc/meminfo, and the byte count from the
 * same asset opened directly.
 */
package com.tencent.tmgp.ng.Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tencent.tmgp.ng.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InfoActivityTest {

    @Test
    public void deviceInfoAnswersTheDevicesValues() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // A connected Wi-Fi network set as the active one is what GetNetType must report as wifi.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        String out = new AppStart().run(MainBaseActivityTest.AGREED + "GetNetType(); GetPower(); GetSignalNum(); GetVersion(); getModel(); getPhoneMemorySize(); "
                + "loadByte(launcher_agreement.html); installApk(/sdcard/Download/game.apk)");

        // Strips every non-digit from the first meminfo line, so "MemTotal: 16318412 kB" gives
        // 16318412, and the expected answer is that divided by 1024 in integer arithmetic, 15935.
        // The file is read on the machine running the test.
        String memTotal = Files.readAllLines(Paths.get("/proc/meminfo")).get(0).replaceAll("\\D+", "");
        int assetSize;
        try (InputStream in = app.getAssets().open("launcher_agreement.html")) {
            // UnityPlayer prints a byte-array answer as its length followed by "bytes", so the
            // expected count is taken from the same asset.
            assetSize = in.available();
        }
        assertTrue(out, out.contains("Unity: GetNetType -> wifi\n> GetPower()\nUnity: GetPower -> 80"
                + "\n> GetSignalNum()\nUnity: GetSignalNum -> 12\n> GetVersion()\nUnity: GetVersion -> 1.0\n"
                + "> getModel()\nUnity: getModel -> robolectric\n> getPhoneMemorySize()\nUnity: getPhoneMemorySize -> " + Integer.parseInt(memTotal) / 1024
                + "\n> loadByte(launcher_agreement.html)\nUnity: loadByte -> " + assetSize + " bytes"));
        assertTrue(out, out.contains("> installApk(/sdcard/Download/game.apk)\nStarted: VIEW file:///sdcard/Download/game.apk application/vnd.android.package-archive"));
    }

    @Test
    public void loadByteOfAMissingAssetAnswersNoBytes() throws Exception {
        String out = new AppStart().run("js onAgree; wait 2500; loadByte(no_such_asset.bin)");
        // A missing asset must give an empty array, since a null answer would be printed as null
        // rather than 0 bytes.
        assertTrue(out, out.contains("Unity: loadByte -> 0 bytes"));
    }
}
