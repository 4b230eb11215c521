/*
 * One test runs parseJson.parseAuthResult over empty, refused, incomplete and complete answers and
 * checks the UToken it returns.
 */
package com.melmetor.elvatix.utils;

import com.melmetor.elvatix.bean.UToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ParseJsonTest {

    @Test
    public void authAnswers() {
        // Null and empty input both give -100.
        assertEquals(-100, parseJson.parseAuthResult(null).getCode());
        assertEquals(-100, parseJson.parseAuthResult("").getCode());
        // A nonzero server code and its message pass through unchanged.
        UToken refused = parseJson.parseAuthResult("{\"code\":3,\"msg\":\"token expired\",\"data\":{}}");
        assertEquals(3, refused.getCode());
        assertEquals("token expired", refused.getMsg());
        // Code 0 alone is not enough: data without chuid, empty data and a body that is not JSON
        // all give -102.
        assertEquals(-102, parseJson.parseAuthResult("{\"code\":0,\"msg\":\"ok\",\"data\":{\"uid\":\"u\",\"token\":\"t\",\"channelid\":\"1\"}}").getCode());
        assertEquals(-102, parseJson.parseAuthResult("{\"code\":0,\"data\":{}}").getCode());
        assertEquals(-102, parseJson.parseAuthResult("busy").getCode());
        // Only a full answer that includes chuid gives 0 and fills every field.
        UToken ok = parseJson.parseAuthResult("{\"code\":0,\"msg\":\"ok\",\"data\":{\"uid\":\"u\",\"token\":\"t\",\"channelid\":\"1\",\"chuid\":\"c\"}}");
        assertEquals(0, ok.getCode());
        assertEquals("u", ok.getUserID());
        assertEquals("c", ok.getChuid());
        assertEquals("1", ok.getChannelId());
        assertEquals("t", ok.getToken());
    }
}
