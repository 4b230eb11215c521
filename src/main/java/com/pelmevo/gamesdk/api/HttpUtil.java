/*
 * Performs one blocking HTTP GET or POST and returns the response body as a UTF-8 string. Before
 * sending, it fills the caller's header and parameter maps with session and device fields read
 * from SdkManager: app id, channel, device id, timestamp, secret, uid and token. It logs a table
 * of the request with token and secret masked, then encodes the parameters into the URL or the
 * POST body. A non-200 status becomes an exception whose message is the status code. A JSON body
 * is logged with credentials masked, while the unmasked text is returned. ApiClient supplies the
 * TLS socket factory.
 */
package com.pelmevo.gamesdk.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;


import com.pelmevo.gamesdk.bean.LoginBean;
import com.pelmevo.gamesdk.bean.User;
import com.pelmevo.gamesdk.open.bean.SDKConfig;
import com.pelmevo.gamesdk.presenter.SdkManager;
import com.pelmevo.gamesdk.utils.DensityUtil;
import com.pelmevo.gamesdk.utils.Logger;
import com.pelmevo.gamesdk.utils.TableFormatter;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtil {

    private static final String TAG = "PelmeVo";
    /**
     * Synchronized on the class, so concurrent callers send one request at a time. The maps passed
     * in are changed in place, and null maps are replaced with new ones. SdkManager must already
     * hold an SDKConfig and a Context, because both are dereferenced without null checks.
     */
    public synchronized static String sendRequest(final String method, String url, Map<String, String> headers, Map<String, String> params) throws IOException, KeyManagementException, NoSuchAlgorithmException {

        LoginBean loginBean = SdkManager.getInstance().getLoginBean();
        if (null == headers) {
            headers = new HashMap<>();
        }
        if (null == params) {
            params = new HashMap<>();
        }
        // The timestamp is in whole seconds, so 12345678 ms becomes "12345". A tts value supplied
        // by the caller is left as is.
        if (!params.containsKey("tts")) {
            params.put("tts", String.valueOf(System.currentTimeMillis() / 1000));
        }
        if (null != loginBean) {
            params.put("secrect", loginBean.getSecrect());
        }
        SDKConfig sdkConfig = SdkManager.getInstance().getSdkConfig();
        headers.put("appid", sdkConfig.getAppid());
        String channelid = sdkConfig.getChannelid();
        // An empty channel in the config falls back to the one read from the app context. If that
        // is also empty, "0" is sent below.
        if (TextUtils.isEmpty(channelid)) {
            channelid = DensityUtil.getChannelId(SdkManager.getInstance().getContext());
        }
        params.put("appid", sdkConfig.getAppid());
        params.put("channelid", channelid.equals("") ? "0" : channelid);
        params.put("devid", DensityUtil.getDeviceId(SdkManager.getInstance().getContext()));
        params.put("simulator", String.valueOf(DensityUtil.isSimulator(SdkManager.getInstance().getContext())));
        // A fixed SDK version string is sent with every request, separate from the host app's
        // versionName.
        params.put("version", "6.5.2");
        params.put("packageType", sdkConfig.getPackageType() + "");
        params.put("versionCode", DensityUtil.getVersionCode(SdkManager.getInstance().getContext()) + "");
        params.put("versionName", DensityUtil.getVersionName(SdkManager.getInstance().getContext()));
        params.put("packageName", SdkManager.getInstance().getContext().getPackageName());
        User user = SdkManager.getInstance().getCurrentUser();
        if (user != null) {
            // A uid the caller passes (the refresh of a saved account) is kept.
            params.put("uid", params.containsKey("uid") ? params.get("uid") : String.valueOf(user.getUid()));
            if (user.getSuserBean() != null) {
                params.put("suid", user.getSuserBean().getSuid());
            }
        }
        Logger.logInfo("請求地址==" + url);

        User currentUser = SdkManager.getInstance().getCurrentUser();

        // The token header is added only while a user is signed in, and its value shows as *** in
        // the log table.
        if (currentUser != null) {

            headers.put("token", currentUser.getToken());
        }

        TableFormatter tableFormatter = new TableFormatter(method);
        tableFormatter.row("Reqeust", url);
        tableFormatter.row("", "---------Head-----------");
        for (String key : headers.keySet()) {
            tableFormatter.row("" + key, "" + maskSecret(key, headers.get(key)));
        }
        tableFormatter.row("", "");
        tableFormatter.row("", "---------Data-----------");
        for (String key : params.keySet()) {
            tableFormatter.row("" + key, "" + maskSecret(key, params.get(key)));
        }
        Logger.logInfo(TAG, tableFormatter.build());

        // For GET, params go into the query, joined with '&' if the URL already has a '?'. Params
        // is never empty here because appid and others were added. The log keeps the URL without
        // them, since they carry the secret.
        String logUrl = url;
        if ("GET".equals(method)) {
            String parameterStr = encodeParameters(params);
            if (url.contains("?")) {
                url = String.format("%s&%s", url, parameterStr);
            } else if (params.size() > 0) {
                url = String.format("%s?%s", url, parameterStr);
            }
        }
        URL httpUrl = new URL(url);
        HttpURLConnection conn = (HttpURLConnection) httpUrl.openConnection();
        // Only HTTPS connections get ApiClient's factory; plain HTTP connections are used as
        // opened.
        if (conn instanceof HttpsURLConnection) {
            ((HttpsURLConnection) conn).setSSLSocketFactory(ApiClient.getInstance().getSocketFactory());
        }
        conn.setRequestMethod(method);
        // Connect and read each wait up to 7 seconds, so a stalled server surfaces as an
        // IOException from getResponseCode or from the read.
        conn.setConnectTimeout(7000);
        conn.setReadTimeout(7000);
        // Output is enabled only for POST, so other methods send no body even though params were
        // built.
        conn.setDoOutput("POST".equals(method));
        conn.setDoInput(true);
        if (headers.size() > 0) {
            for (String key : headers.keySet()) {
                conn.setRequestProperty(key, headers.get(key));
            }
        }
        if ("POST".equals(method)) {
            String parameterStr = encodeParameters(params);
            if (!TextUtils.isEmpty(parameterStr)) {
                // Closing the writer flushes the encoded body into the connection before the
                // response code is requested.
                PrintWriter writer = new PrintWriter(conn.getOutputStream());
                writer.write(parameterStr);
                writer.close();
            }
        }
        int responseCode = conn.getResponseCode();
        Logger.logInfo("請求響應碼===" + responseCode);
        Logger.logInfo("ResponseMessage===" + conn.getResponseMessage());
        // Any status other than 200, including other 2xx codes, is treated as failure. The
        // connection is dropped and an exception with a message such as "404" is thrown.
        if (responseCode != 200) {
            conn.disconnect();
            throw sneakyThrow(new Exception(String.valueOf(responseCode)));
        }
        BufferedInputStream inStream = new BufferedInputStream(conn.getInputStream());
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        // Copies the body in 1 KB chunks until end of stream, so the whole response is held in
        // memory.
        while ((len = inStream.read(buffer)) != -1) {
            outStream.write(buffer, 0, len);
            outStream.flush();
        }
        inStream.close();
        outStream.close();
        String result = outStream.toString("utf-8");
        // This is for logging only. The body is parsed first as an object, then as an array, and
        // each failed parse is ignored, so a non-JSON body is returned without being logged.
        // Masking edits the parsed copy, so result still holds the real token and secret.
        try {
            JSONObject object = new JSONObject(result);
            maskJson(object);
            Logger.logInfo(logUrl, object.toString(4));
        } catch (Exception e) {

        }
        try {
            JSONArray array = new JSONArray(result);
            maskJson(array);
            Logger.logInfo(logUrl, array.toString(4));
        } catch (Exception e) {

        }

        return result;
    }

    /**
     * Joins entries as key=value pairs separated by '&', each URL-encoded as UTF-8 in the map's
     * iteration order; {a=1, b=x y} gives "a=1&b=x+y". The trailing '&' is removed at the end, so
     * the map must not be empty: with an empty map, deleteCharAt(-1) throws.
     */
    private static String encodeParameters(Map<String, String> parameters) {
        StringBuilder stringBuilder = new StringBuilder();

        try {
            for (Map.Entry<String, String> entry : parameters.entrySet()) {
                Logger.logInfo("encodeParameters", entry.getKey(), maskSecret(entry.getKey(), entry.getValue()));
                stringBuilder.append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                        .append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"))
                        .append('&');
            }
            return stringBuilder.deleteCharAt(stringBuilder.length() - 1).toString();
        } catch (UnsupportedEncodingException unsupportedEncodingException) {
            unsupportedEncodingException.printStackTrace();
            return "";
        }
    }

    // keeps session credentials out of the request log
    private static String maskSecret(String key, String value) {
        // Matches the two key names exactly and case-sensitively; every other value is returned
        // unchanged.
        if ("token".equals(key) || "secrect".equals(key)) {
            return "***";
        }
        return value;
    }

    // keeps session credentials out of the response log
    private static void maskJson(Object node) throws JSONException {
        // Recurses through nested objects and arrays and replaces string values under token or
        // secrect keys in place. A number or boolean under those keys is left as it is.
        if (node instanceof JSONObject) {
            JSONObject object = (JSONObject) node;
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = object.get(key);
                if (value instanceof String) {
                    object.put(key, maskSecret(key, (String) value));
                } else {
                    maskJson(value);
                }
            }
        } else if (node instanceof JSONArray) {
            JSONArray array = (JSONArray) node;
            for (int i = 0; i < array.length(); i++) {
                maskJson(array.get(i));
            }
        }
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }


    /**
     * Returns false for a null context or when there is no active network; otherwise it reports
     * whether the active network is available.
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo net = cm.getActiveNetworkInfo();
            if (net != null) {
                return net.isAvailable();
            }
        }
        return false;
    }
}
