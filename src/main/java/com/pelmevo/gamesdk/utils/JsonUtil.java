/*
 * Turns server JSON text into SDK beans. The static parsers build a JSONObject from the raw string
 * and read fixed keys with the opt* getters, so absent keys become 0 or empty strings instead of
 * errors. The response parsers check "code" first and fill a result bean only when it is 0. Parse
 * errors are printed, and the caller gets null, an empty list, -1 or a partly filled response
 * instead of an exception. The single lazily made instance keeps the last parsed object in a
 * field, which parseToBean sets before it fills a bean by reflection.
 */
package com.pelmevo.gamesdk.utils;

import android.text.TextUtils;
import android.util.Log;

import com.pelmevo.gamesdk.bean.BaseResponse;
import com.pelmevo.gamesdk.bean.CanuseCommonBean;
import com.pelmevo.gamesdk.bean.InitBean;
import com.pelmevo.gamesdk.bean.SignUrl;
import com.pelmevo.gamesdk.bean.User;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 简单json解析类
 */
public class JsonUtil {
    private static final String TAG = "jsonUtil";

    /**
     * Holds the object parsed by the last parseToBean call, which getInt and getDouble read; it is
     * null when that data was not valid JSON. Every caller of getInstance shares this value.
     */
    private JSONObject jsonObject;

    /**
     * Reads the init settings from the "data" object of the response. Any exception, such as
     * invalid JSON or a missing "data" object, returns null rather than a partly filled bean.
     */
    public static InitBean parseInitBean(String respString) {
        InitBean initBean = new InitBean();
        try {
            JSONObject response = new JSONObject(respString).getJSONObject("data");
            initBean.setRealname(response.optInt("realname"));
            initBean.setOpenfcm(response.optInt("openfcm"));
            initBean.setOpenreg(response.optInt("openreg"));
            initBean.setComplainUrl(response.optString("complainUrl"));
            // opensuser is read as text and then parsed, so both "1" and 1 give 1. A missing or
            // non-numeric value throws NumberFormatException, and the whole method then returns
            // null.
            initBean.setOpensuser(Integer.parseInt(response.optString("opensuser")));
            initBean.setTplType(response.optInt("tplType"));
            initBean.setCheckgifturl(response.optString("checkgifturl"));
            initBean.setGifturl(response.optString("gifturl"));
            initBean.setNewsUrl(response.optString("newsUrl"));
            return initBean;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static JsonUtil sJsonUtil;

    /**
     * single instance
     * 
     * @return the JsonUtil
     */
    public static JsonUtil getInstance() {
        // Created on the first call and reused afterwards, so all callers share one jsonObject
        // field.
        if (sJsonUtil == null) {
            sJsonUtil = new JsonUtil();
            return sJsonUtil;
        } else {
            return sJsonUtil;
        }
    }

    private JsonUtil() {
    }

    /**
     * 从jsonobject中填充泛型实例对象
     * 
     * @param json
     *            the jsonObject
     * @param cls
     *            class
     * @return the t generic'd object
     * @throws IllegalAccessException
     * @throws InstantiationException
     */
    private <T> T fillBean(JSONObject json, Class<T> cls)
            throws IllegalAccessException, InstantiationException {
        // cls.newInstance needs an accessible no-argument constructor, or it throws to the caller.
        // A null json returns null before any instance is made.
        T instance;
        // 若json为null则return null(当cls不合法的时候,
        // 直接newInstance()也会抛InstantiationException)
        if (json != null)
            instance = cls.newInstance();
        else
            return null;

        // 使用反射,得到cls类的所有字段
        Field[] fields = cls.getDeclaredFields();
        // Only fields declared on cls itself are filled, not inherited ones. Primitive int, double
        // and long fields and String fields are set; any other type, including boxed Integer,
        // keeps its default. A missing key gives 0, NaN, 0L or an empty string.
        for (int i = 0; i < fields.length; i++) {
            Field f = fields[i];
            f.setAccessible(true);
            // Goes straight to Log, so unlike Logger this line is not switched off by
            // StorageKeys.ENABLED.
            Log.e(TAG, "f.getType()==" + f.getType());
            Type type = f.getGenericType();
            json.opt(f.getName());
            if (type.equals(Integer.TYPE)) {
                f.setInt(instance, json.optInt(f.getName()));
            } else if (type.equals(Double.TYPE)) {
                f.setDouble(instance, json.optDouble(f.getName()));
            } else if (type.equals(String.class)) {
                f.set(instance, json
                        .optString(f.getName()));

            } else if (type.equals(Long.TYPE)) {
                f.set(instance, json.optLong(f.getName()));
            } else {
                continue;
            }

        }
        return instance;

    }

    /**
     * 用StringBuffer把cls类的字段和对应的值输出
     * 
     * @param cls
     *            the class
     * @param instance
     *            the bean instance
     * @return the string out put
     * @throws IllegalAccessException
     */
    public static String dumpFields(Class<?> cls, Object instance)
            throws IllegalAccessException {
        // getFields lists only public fields, inherited ones included, so this can differ from the
        // declared fields that fillBean writes. Each field becomes one "name=value" line.
        StringBuffer sb = new StringBuffer();
        Field[] fields = cls.getFields();
        for (int i = 0; i < fields.length; i++) {
            sb.append(fields[i].getName()).append("=")
                    .append(fields[i].get(instance));
            sb.append("\n");
        }
        return sb.toString();
    }

    public static User parseUserInfo(String json) {
        return new User();
    }

    public static User parseUserDetail(String json) {
        return new User();
    }

    /**
     * Joins each element's name and content with an underscore, so {"name":"a","content":"b"}
     * gives "a_b" and a missing content gives "a_". Text that is not a JSON array gives an empty
     * list. An element that is not an object stops parsing there, and the entries read so far are
     * returned.
     */
    public static List<String> parseNameContentList(final String data) {

        List<String> nameContentList = new ArrayList<String>();

        try {
            JSONArray arr = new JSONArray(data);
            JSONObject obj = null;
            StringBuffer sb = new StringBuffer();
            String name = "", content = "";
            for (int i = 0; i < arr.length(); i++) {
                obj = arr.getJSONObject(i);
                name = obj.optString("name");
                content = obj.optString("content");
                sb.append(name).append("_").append(content);

                nameContentList.add(sb.toString());

                sb.setLength(0);

            }



        } catch (JSONException e) {
            e.printStackTrace();
        }




        return nameContentList;
    }

    public static User parseUserSummary(String resultString) {
        return new User();
    }

    /**
     * A non-zero code returns a response holding only that code and msg, with no result. On
     * success the SignUrl is attached first and then filled, so a JSONException part way through
     * leaves it partly filled. Only JSONException is caught here.
     */
    public static BaseResponse<SignUrl> parseSignUrlResponse(String data) {
        BaseResponse<SignUrl> response = new BaseResponse<SignUrl>();
        SignUrl signUrl = new SignUrl();
        JSONObject json = null;
        JSONObject payJson;
        try {
            json = new JSONObject(data);
            int code = -1;
            // optInt returns 0 when "code" is absent, so a reply without a code is handled as
            // success.
            code = json.optInt("code");
            if (code != 0) {
                response.setCode(code);
                response.setMessage(json.optString("msg"));
                return response;
            } else {
                response.setResult(signUrl);
                json = json.optJSONObject("data");
                signUrl.setOrderid(json.optString("orderid"));
                payJson = json.optJSONObject("pay");
                signUrl.setPay(signUrl.new Pay());
                signUrl.getPay().setIswap(payJson.optInt("iswap"));
                signUrl.getPay().setIsminiprogram(
                        payJson.optInt("isminiprogram"));
                // An absent or empty callbackurl leaves the callback unset. Otherwise the value
                // passes through AesUrlUtils.decrypt before it is stored.
                String callbackurl = payJson.optString("callbackurl", "");
                if (!TextUtils.isEmpty(callbackurl)) {
                    String deCallbackurl = AesUrlUtils
                            .decrypt(callbackurl);
                    Logger.logInfo("deCallbackurl", deCallbackurl);
                    signUrl.getPay().setCallbackurl(deCallbackurl);
                }

                signUrl.getPay().setPayurl(payJson.optString("payurl"));
                signUrl.getPay().setPayid(payJson.optString("payid"));

                // The mini-program fields are read only when isminiprogram is exactly 1.
                if (signUrl.getPay().getIsminiprogram() == 1) {
                    signUrl.getPay().setMiniprogramType(
                            payJson.optInt("miniprogramType"));
                    signUrl.getPay().setUserName(payJson.optString("userName"));
                    signUrl.getPay().setPath(payJson.optString("path"));
                    signUrl.getPay().setAppid(payJson.optString("appid"));
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return response;
    }

    /**
     * Uses the same code check as parseSignUrlResponse. The voucher list and the total are set
     * before the array is checked, so a reply without "voucher" still yields an empty list and the
     * total.
     */
    public static BaseResponse<CanuseCommonBean> parseCanuseResponse(
            String data) {
        BaseResponse<CanuseCommonBean> response = new BaseResponse<CanuseCommonBean>();
        CanuseCommonBean commonBean = new CanuseCommonBean();
        JSONObject json = null;
        JSONObject datajson;
        JSONArray voucherArr;
        JSONObject newjson;
        try {
            json = new JSONObject(data);
            int code = -1;
            code = json.optInt("code");
            if (code != 0) {
                response.setCode(code);
                response.setMessage(json.optString("msg"));
                return response;
            } else {
                response.setResult(commonBean);
                datajson = json.optJSONObject("data");
                voucherArr = datajson.optJSONArray("voucher");
                commonBean.setVoucher(new ArrayList<CanuseCommonBean.VoucherItem>());
                commonBean.setTotal(datajson.optInt("total"));
                if (voucherArr == null) {
                    return response;
                }
                for (int i = 0; i < voucherArr.length(); i++) {
                    // Each item is added before it is filled; the list started empty, so get(i)
                    // returns this same item.
                    CanuseCommonBean.VoucherItem item = commonBean.new VoucherItem();
                    commonBean.getVoucher().add(item);

                    newjson = voucherArr.optJSONObject(i);

                    commonBean.getVoucher().get(i)
                            .setName(newjson.optString("name"));
                    commonBean.getVoucher().get(i)
                            .setDesc(newjson.optString("desc"));
                    commonBean.getVoucher().get(i)
                            .setMoney(newjson.optString("money"));

                    commonBean.getVoucher().get(i)
                            .setEtime(newjson.optString("etime"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return response;
    }

    /**
     * Returns -1 only when data is not valid JSON; a missing "code" key gives 0.
     */
    public static int parseCode(String data){
        JSONObject resultJson = null;
        int code = -1;
        try {
            resultJson = new JSONObject(data);
            code = resultJson.optInt("code");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return code;
    }
    
    public static String parseMsg(String data){
        JSONObject resultJson = null;
        String msg = "";
        try {
            resultJson = new JSONObject(data);
            msg = resultJson.optString("msg","");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return msg;
    }

    private JSONObject createJsonObject(String data) {
        JSONObject json = null;
        try {
            json = new JSONObject(data);
        } catch (JSONException e) {
            Logger.logError(TAG, "create jsonobject exception");
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Returns -1 when no object has been parsed. A missing or non-numeric key throws JSONException
     * from getInt.
     */
    private int getInt(String key) throws JSONException {
        if (jsonObject != null) {
            return jsonObject.getInt(key);
        } else {
            return -1;
        }

    }

    private double getDouble(String key) throws JSONException {
        if (jsonObject != null) {
            return jsonObject.getDouble(key);
        } else {
            return -1;
        }

    }

    /**
     * Parses data, stores the result in the shared jsonObject field, then fills a new cls instance
     * from it. Invalid JSON returns null.
     */
    public <T> T parseToBean(String data, Class<T> cls)
            throws IllegalAccessException, InstantiationException {
        return fillBean(this.jsonObject = createJsonObject(data), cls);
    }
}
