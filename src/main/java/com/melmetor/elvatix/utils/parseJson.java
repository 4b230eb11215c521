/*
 * Turns an authentication response string into a UToken, choosing the constructor by outcome:
 * empty input gives code -100, a non-zero "code" gives that code with its message, any JSON error
 * gives -102, and success copies the four fields of the nested "data" object.
 */
package com.melmetor.elvatix.utils;

import android.text.TextUtils;
import android.util.Log;

import com.melmetor.elvatix.bean.UToken;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析json
 */
public class parseJson {

    /**
     * 解析token
     */
    public static UToken parseAuthResult(String authResult) {
        if (authResult == null || TextUtils.isEmpty(authResult)) {
            return new UToken(-100, "融合返回,获取token 数据返回空");
        }

        /**
         * {"code":0,"msg":"","data":{"chuid":"<chuid>",
         *                  "uid":"<uid>",
         *                  "token":"<token>",
         *                  "channelid":""
         *              }
         *   }
         */
        String uid = null, token = null, msg = null, channelId = null, chuid = null;
        try {
            JSONObject json = new JSONObject(authResult);
            int state = json.getInt("code");
            // getString throws when "msg" is absent, so a response with a code but no message ends
            // in the -102 branch rather than returning the code.
            msg = json.getString("msg");

            if (state != 0) {
                Log.d("JJYXSDK", "auth failed. the state is " + state);
                return new UToken(state, msg);
            }

            JSONObject data = json.getJSONObject("data");
            // Each getString throws when its key is missing, so all four keys must be present,
            // though "channelid" may be empty.
            uid=data.getString("uid");
            token = data.getString("token");
            channelId = data.getString("channelid");
            chuid = data.getString("chuid");

            return new UToken(uid, chuid, channelId, token, msg, state);

        } catch (JSONException e) {
            e.printStackTrace();
            return new UToken(-102, "融合返回,获取token 数据返回解析异常");
        }
    }

}
