package com.melmetor.elvatix;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class SDKParamsTest {

    @Test
    public void gettersOnMissingOddAndCopiedValues() {
        Map<String, String> map = new HashMap<>();
        map.put("n", "abc");
        map.put("b", "TRUE");
        map.put("y", "yes");
        SDKParams params = new SDKParams(map);
        map.put("later", "1");
        assertFalse(params.contains("later"));
        assertEquals(0, params.getInt("missing"));
        assertNull(params.getLong("missing"));
        assertNull(params.getBoolean("missing"));
        assertTrue(params.getBoolean("b"));
        assertFalse(params.getBoolean("y"));
        try {
            params.getInt("n");
            fail();
        } catch (NumberFormatException expected) {
        }
        assertFalse(new SDKParams(null).contains("n"));
    }

    @Test
    public void theConfigAssetHoldsTheParams() {
        SDKParams params = JJYXSDK.getInstance().getSDKParams();
        assertEquals(0, params.getInt("JJYX_PLUGIN_PackageType"));
        assertEquals("10001", JJYXSDK.getInstance().getAppID());
        assertTrue(JJYXSDK.getInstance().getInitURL().startsWith("http://mixapi.example/"));
    }
}
