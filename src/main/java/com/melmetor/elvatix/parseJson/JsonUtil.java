/*
 * Turns JSON text from the payment service into Java objects, either generically by reflection or
 * through two hand-written parsers for order and signed-URL responses. The generic path goes
 * through the single shared instance: toObjct parses the text, keeps the result in the instance's
 * jsonObject field, and then fills a new object by reflection. parseOrder and parseSignUrl are
 * static and read nested objects by key. They copy the code and msg fields only when the code is
 * not 0, and they catch only JSONException, returning whatever they had filled in so far.
 */
package com.melmetor.elvatix.parseJson;

import android.text.TextUtils;
import android.util.Log;

import com.melmetor.elvatix.bean.Order;
import com.melmetor.elvatix.pay.activitys.SignUrl;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {
	private static final String TAG = "jsonUtil";
	/**
	 * Lazily created shared instance; its jsonObject field is overwritten by every toObjct call.
	 */
	private static JsonUtil jsonUtil;  
	private JSONObject jsonObject;  
	  
	private JsonUtil(){}  
	  
	public static JsonUtil newJsonUtil(){
		if(jsonUtil == null){
			jsonUtil = new JsonUtil(); 
		}
		return jsonUtil;
	}

	/**
	 * Returns null instead of throwing when the text is not a JSON object, so the callers must
	 * handle null.
	 */
	private JSONObject getJsonObject(String res){
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(res);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}
	
	/**
	 * If the text fails to parse, getObject receives null and this returns null rather than
	 * throwing.
	 */
	public <T> T toObjct(String res ,Class<T> clazz) throws Exception{
		jsonObject = getJsonObject(res);
				
		return getObject(jsonObject, clazz);
	}
	
	private int getInt(String name) throws JSONException{
		if(jsonObject !=null){
			return jsonObject.getInt(name);
		}else{
			return -1;
		}
	}
	
	private double getDouble(String name) throws JSONException{
		if(jsonObject !=null){
			return jsonObject.getDouble(name);
		}else{ 
			return -1;
		}
	}
	
	/**
	 * Creates the object with clazz.newInstance(), so clazz needs an accessible no-argument
	 * constructor. Only fields declared directly on clazz are filled, and only those of type int,
	 * double, String or long; fields of any other type keep their defaults.
	 */
	private  <T> T getObject(JSONObject jsonObject, Class<T> clazz) throws Exception{
		
		if(jsonObject !=null){
			Field[] fields;
			Field f;
			T t = clazz.newInstance();
			fields = clazz.getDeclaredFields();
			for(int i =0;i < fields.length; i++){
				f = fields[i];
				f.setAccessible(true);
				
				Log.e(TAG, "f.getType()=="+f.getType());
				
				Type type = f.getGenericType();
				
				// The opt* getters never throw on a missing key: a missing int or long becomes 0,
				// a missing double becomes NaN, and a missing string becomes an empty string.
				if(type.equals(int.class)){
					f.setInt(t,  jsonObject.optInt(f.getName()));
				}else if(type.equals(double.class)){
					f.setDouble(t,  jsonObject.optDouble(f.getName()));
				}else if(type.equals(String.class) ){
					f.set(t,  jsonObject.optString(f.getName()));
				}else if(type.equals(long.class) ){
					// The long is boxed here, and Field.set unboxes it again for the primitive
					// field.
					f.set(t,  jsonObject.optLong(f.getName()));
				}
				
			}
			return t;
		}else{
			return null;
		}
	}
	
	private static String getFieldValue(Class<?> clazz,  
	        Object obj) throws IllegalArgumentException,  
	        IllegalAccessException {  
	    StringBuffer sb = new StringBuffer();  
	  
	    Field[] fields = clazz.getFields();  
	    for (int i = 0; i < fields.length; i++) {  
	        sb.append(fields[i].getName() + "=" + fields[i].get(obj));  
	        sb.append("\n");  
	    }  
	    return sb.toString();  
	}
	
	/**
	 *  把订单笔结果封装到order内
	 */
	public static Order parseOrder(String str){ 
		// The Order is returned in every case. On success only data is set; on an error code only
		// code and msg are set.
		Order order = new Order(); 
		try {    
             JSONObject json = new JSONObject(str); 
             // A missing "code" key also reads as 0 and is handled as success. For example,
             // {"code":3,"msg":"x"} skips the data block and sets order.code to 3 and order.msg to
             // "x".
             int code = json.optInt("code");
             //0:成功   其他相应错误码
             if(code == 0){
            	 order.setData(order.new Data());
            	 JSONObject data = json.optJSONObject("data");
            	 order.getData().setOrderid(data.optString("orderid"));
            	 order.getData().setAmount(data.optInt("amount"));
            	 order.getData().setItem_id(data.optString("item_id"));
            	 order.getData().setItem_name(data.optString("item_name"));
            	 order.getData().setFcm(data.optInt("fcm"));
            	 //paylist
            	 Order.Paylist paylist = order.new Paylist();
            	 order.getData().setPaylist(paylist);
            	 JSONObject paylistJson = data.optJSONObject("paylist");
            	 JSONObject aliJson = paylistJson.optJSONObject("ali");
            	 JSONObject bankJson = paylistJson.optJSONObject("bank");
            	 JSONObject wxJson = paylistJson.optJSONObject("wx");
            	 //ali
            	 Order.Ali ali = order.new Ali();
                 order.getData().getPaylist().setAli(ali);
                 order.getData().getPaylist().getAli().setEnabled(aliJson.optString("enabled"));
                 order.getData().getPaylist().getAli().setPayid(aliJson.optString("payid"));
                 //bank
                 Order.Bank bank = order.new Bank();
                 order.getData().getPaylist().setBank(bank);
                 order.getData().getPaylist().getBank().setEnabled(bankJson.optString("enabled"));
                 order.getData().getPaylist().getBank().setPayid(bankJson.optString("payid"));
                 //wx
                 Order.Wx wx = order.new Wx();
                 order.getData().getPaylist().setWx(wx);
                 order.getData().getPaylist().getWx().setEnabled(wxJson.optString("enabled"));
                 order.getData().getPaylist().getWx().setPayid(wxJson.optString("payid"));
                 // The mini-program fields (appid, path, userName and the two type flags) are read
                 // only when the WeChat entry has enabled equal to "1".
                 if(wx.getEnabled().equals("1")){
                	 order.getData().getPaylist().getWx().setAppid(wxJson.optString("appid"));
                	 order.getData().getPaylist().getWx().setIsminiprogram(wxJson.optInt("isminiprogram"));
                	 order.getData().getPaylist().getWx().setMiniprogramType(wxJson.optInt("miniprogramType"));
                	 order.getData().getPaylist().getWx().setPath(wxJson.optString("path"));
                	 order.getData().getPaylist().getWx().setUserName(wxJson.optString("userName"));
                 }
                 //voucher
                 Order.Voucher voucher = order.new Voucher();
                 order.getData().setVoucher(voucher);
                 JSONObject voucherJson = data.optJSONObject("voucher");
                 order.getData().getVoucher().setEnabled(voucherJson.optInt("enabled"));
                 JSONArray voucherItemJson = voucherJson.optJSONArray("voucherlist"); 
                 // The Voucher's own list object is set back on it and then filled in place.
                 ArrayList<Order.voucherItem> voucherlist = voucher.voucherlist;
                 order.getData().getVoucher().setVoucherlist(voucherlist);
                 // With no voucherlist array, the method returns here and leaves the list as
                 // Voucher created it.
                 if(voucherItemJson == null){
                	 return order;
                 }
                 // Each item is added before it is read back with get(i), so the index matches
                 // only while the list starts out empty.
                 for(int i=0; i < voucherItemJson.length(); i++){
                	 Order.voucherItem voucheritem = order.new voucherItem();
                	 order.getData().getVoucher().getVoucherlist().add(voucheritem);
                	 JSONObject itemJson = voucherItemJson.optJSONObject(i); 
                	 order.getData().getVoucher().getVoucherlist().get(i).setVoucherid(itemJson.optString("voucherid"));
                	 order.getData().getVoucher().getVoucherlist().get(i).setDesc(itemJson.optString("desc"));
                	 order.getData().getVoucher().getVoucherlist().get(i).setMoney(itemJson.optDouble("money"));
                 }
             }else{
            	 order.code = code;
            	 order.msg = json.optString("msg");
             }
         } catch (JSONException e) { 
             e.printStackTrace();
         }  
		return order;
	}
	
	/**
	 * Follows the same code/msg pattern as parseOrder, but for the signing response, which carries
	 * the orderid and a single pay object.
	 */
	public static SignUrl parseSignUrl(String str) {
		SignUrl signUrl = new SignUrl();
		try {  
            JSONObject json = new JSONObject(str);
            
            int code = json.optInt("code");
            //0:成功   其他相应错误码
            if(code == 0){
            	signUrl.setData(signUrl.new Data());
            	JSONObject dataJson = json.optJSONObject("data");
            	signUrl.getData().setOrderid(dataJson.optString("orderid"));
            	JSONObject payJson = dataJson.optJSONObject("pay");
            	SignUrl.Pay pay = signUrl.new Pay();
            	signUrl.getData().setPay(pay);
            	signUrl.getData().getPay().setIswap(payJson.optInt("iswap"));
            	signUrl.getData().getPay().setIsminiprogram(payJson.optInt("isminiprogram"));
            	// The callback URL is set only when it is non-empty, so an absent or blank value
            	// leaves Pay's own default unchanged.
            	String callbackurl = payJson.optString("callbackurl","");
            	if(!TextUtils.isEmpty(callbackurl)) {
					signUrl.getData().getPay().setCallbackurl(callbackurl);
				}
            	signUrl.getData().getPay().setPayurl(payJson.optString("payurl"));
            	signUrl.getData().getPay().setPayid(payJson.optString("payid"));
            	// The mini-program details (type, userName, path, appid) are read only when
            	// isminiprogram is exactly 1.
            	if(signUrl.getData().getPay().getIsminiprogram() == 1){
            		signUrl.getData().getPay().setMiniprogramType(payJson.optInt("miniprogramType"));
            		signUrl.getData().getPay().setUserName(payJson.optString("userName"));
            		signUrl.getData().getPay().setPath(payJson.optString("path"));
            		signUrl.getData().getPay().setAppid(payJson.optString("appid"));
            	}
            }else{
            	signUrl.code = code;
            	signUrl.msg = json.optString("msg");
            }
        } catch (JSONException e) { 
            e.printStackTrace();
        } 
		return signUrl;
	}
}
