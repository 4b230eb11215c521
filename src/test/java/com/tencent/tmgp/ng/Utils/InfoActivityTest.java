package com.tencent.tmgp.ng.Utils;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.telephony.TelephonyManager;

import com.tencent.tmgp.ng.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.CellSignalStrengthGsmBuilder;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.SignalStrengthBuilder;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InfoActivityTest {

    @Test
    public void deviceInfoAnswersTheDevicesValues() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD).putExtra(BatteryManager.EXTRA_LEVEL, 80));
        List<Intent> viewed = new ArrayList<>();
        AppStart start = new AppStart();
        start.others.add(activity -> {
            // the radio reports a GSM signal of -89 dBm (12 on the 0-31 scale); the package installer is started
            shadowOf(activity.getSystemService(TelephonyManager.class)).setSignalStrength(SignalStrengthBuilder.newBuilder()
                    .setCellSignalStrengths(Collections.singletonList(CellSignalStrengthGsmBuilder.newBuilder().setRssi(-89).build())).build());
            Intent started = shadowOf(activity).peekNextStartedActivity();
            if (started != null && Intent.ACTION_VIEW.equals(started.getAction())) viewed.add(started);
            return false;
        });
        String out = start.run(MainBaseActivityTest.AGREED + "GetNetType(); GetPower(); GetSignalNum(); GetVersion(); getModel(); getPhoneMemorySize(); "
                + "loadByte(launcher_agreement.html); installApk(/sdcard/Download/game.apk)");

        String memTotal = Files.readAllLines(Paths.get("/proc/meminfo")).get(0).replaceAll("\\D+", "");
        int assetSize;
        try (InputStream in = app.getAssets().open("launcher_agreement.html")) {
            assetSize = in.available();
        }
        assertTrue(out, out.contains("Unity: GetNetType -> wifi\n> GetPower()\nUnity: GetPower -> " + BatteryManager.BATTERY_HEALTH_GOOD
                + "\n> GetSignalNum()\nUnity: GetSignalNum -> 12\n> GetVersion()\nUnity: GetVersion -> 1.0\n"
                + "> getModel()\nUnity: getModel -> robolectric\n> getPhoneMemorySize()\nUnity: getPhoneMemorySize -> " + Integer.parseInt(memTotal) / 1024
                + "\n> loadByte(launcher_agreement.html)\nUnity: loadByte -> " + assetSize + " bytes"));
        assertEquals(1, viewed.size());
        assertEquals("file:///sdcard/Download/game.apk", viewed.get(0).getDataString());
        assertEquals("application/vnd.android.package-archive", viewed.get(0).getType());
    }

    @Test
    public void loadByteOfAMissingAssetAnswersNoBytes() throws Exception {
        String out = new AppStart().run("js onAgree; wait 2500; loadByte(no_such_asset.bin)");
        assertTrue(out, out.contains("Unity: loadByte -> 0 bytes"));
    }
}
