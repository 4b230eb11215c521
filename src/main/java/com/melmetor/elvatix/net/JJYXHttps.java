/*
 * Performs one blocking HTTP request with HttpURLConnection and returns the response body as a
 * UTF-8 string. A POST sends the parameters form-encoded in the body, while a GET relies on the
 * caller having put them in the URL. Any status other than 200 is thrown as an Exception carrying
 * the code. The body is logged, and pretty-printed as JSON when it parses as an object or array.
 */
package com.melmetor.elvatix.net;

import android.text.TextUtils;

import com.melmetor.elvatix.utils.Logs;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class JJYXHttps {

    /**
     * Synchronized on the class, so only one request runs at a time. The six pool threads in
     * JJYXHttpManage therefore queue here. Null header or parameter maps are replaced with empty
     * ones before use.
     */
    public static synchronized String doHttpReqeust(String requestType, String reqeustUrl, Map<String, String> messageHead, Map<String, String> param) throws Exception {
        HttpURLConnection conn;
        URL url;
        if (messageHead == null) {
            messageHead = new HashMap<>();
        }
        if (param == null) {
            param = new HashMap<>();
        }
        url = new URL(reqeustUrl);
        conn = (HttpURLConnection) url.openConnection();
        conn.setRequestMethod(requestType);
        // Seven-second connect and read limits. Exceeding either throws SocketTimeoutException,
        // which the POST task reports as N200_OUT.
        conn.setConnectTimeout(7 * 1000);
        conn.setReadTimeout(7 * 1000);
        conn.setDoOutput(true);
        conn.setDoInput(true);
        Iterator<String> iter = messageHead.keySet().iterator();
        while (iter.hasNext()) {
            String key = iter.next();
            String value = messageHead.get(key);
            conn.setRequestProperty(key, value);
        }
        // Only POST writes a body, and only when the encoded parameters are non-empty. The param
        // map is not read for a GET.
        if("POST".equals(requestType)){
            String body =encodeParameters(param);
            if(!TextUtils.isEmpty(body)){
                PrintWriter writer = new PrintWriter(conn.getOutputStream());
                // 请求提交实体
                writer.write(body);
                //刷新请求
                writer.flush();
            }
        }


        int responseCode = conn.getResponseCode();
        Logs.i("请求响应码===" + responseCode);
        Logs.i("ResponseMessage===" + conn.getResponseMessage());
        // Thrown as a plain Exception with the status code as its message, not an IOException, so
        // the POST task maps it to N200U.
        if (responseCode != HttpURLConnection.HTTP_OK) {
            throw new Exception(String.valueOf(responseCode));
        }

        // Copies the stream in 1 KB chunks. The finally block closes the stream and disconnects
        // even if a read fails.
        BufferedInputStream bis = new BufferedInputStream(conn.getInputStream());
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        byte[] buffer = new byte[1024];
        int len = -1;
        try {
            while ((len = bis.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
                baos.flush();
            }
        } finally {
            bis.close();
            conn.disconnect();
        }
        baos.close();
        String success = baos.toString("utf-8");
        try {

            Logs.i(success);
        } catch (Exception e) {
        }
        // Each parse is only for logging, and a failure is swallowed. A body that is neither a
        // JSON object nor an array is still returned unchanged.
        try {
            Logs.i(reqeustUrl, "\r\n", new JSONObject(success).toString(4));
        } catch (Exception e) {
        }
        try {
            Logs.i(reqeustUrl, "\r\n", new JSONArray(success).toString(4));
        } catch (Exception e) {
        }
        return success;


    }



    /**
     * Same encoding as in JJYXHttpManage: URL-encoded key=value pairs joined by &, with no
     * trailing &, and "" for an empty map.
     */
    private static String encodeParameters(Map<String, String> map) {
        StringBuilder buf = new StringBuilder();

        try {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                Logs.i("JJYXHttps",entry.getKey(), "encodeParameters=", entry.getValue());
                buf.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8")).append('&');
            }

            if (buf.length() > 0) {
                buf.deleteCharAt(buf.length() - 1);
            }
            return buf.toString();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
    }

}
