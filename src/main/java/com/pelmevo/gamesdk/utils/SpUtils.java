package com.pelmevo.gamesdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelmevo.gamesdk.presenter.SdkManager;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Wraps one SharedPreferences file per name, and the instance is cached for the life of the
 * process.
 */
public final class SpUtils {

    private static final Map<String, SpUtils> instances = new ConcurrentHashMap<String, SpUtils>();

    private SharedPreferences prefs;

    private SpUtils(final String name) {
        // Needs SdkManager to hold a context before the first instance is created.
        prefs = SdkManager.getInstance().getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private SpUtils(final String name, final int mode) {
        prefs = SdkManager.getInstance().getContext().getSharedPreferences(name, mode);
    }

    /**
     * 获取默认存储工具类
     * 
     * @return {@link SpUtils}
     */
    public static SpUtils getDefault() {
        return getInstance("", Context.MODE_PRIVATE);
    }

    /**
     * 获取默认存储工具类
     * 
     * @param mode
     *            存储工具类操作模式
     * @return {@link SpUtils}
     */
    public static SpUtils getInstance(final int mode) {
        return getInstance("", mode);
    }

    /**
     * 获取存储工具类
     * 
     * @param name
     *            存储工具类名
     * @return {@link SpUtils}
     */
    public static SpUtils getInstance(String name) {
        return getInstance(name, Context.MODE_PRIVATE);
    }

    /**
     * 获取存储工具类
     * 
     * @param name
     *            存储工具类名
     * @param mode
     *            存储工具类操作模式
     * @return {@link SpUtils}
     */
    public static SpUtils getInstance(String name, int mode) {
        // Null, empty and whitespace-only names all share the file "spUtils".
        if (isBlank(name))
            name = "spUtils";
        // mode is used only when the instance for this name is first created. Later calls with
        // another mode get the cached instance.
        SpUtils spUtils = instances.get(name);
        if (spUtils == null) {
            synchronized (SpUtils.class) {
                spUtils = instances.get(name);
                if (spUtils == null) {
                    spUtils = new SpUtils(name, mode);
                    instances.put(name, spUtils);
                }
            }
        }
        return spUtils;
    }

    private static boolean isBlank(String str) {
        if (str == null) {
            return true;
        }
        int length = str.length();
        for (int i = 0; i < length; i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * 将float值保存到默认的存储工具类
     * 
     * @param key
     * @param value
     */
    public void putFloat(final String key, final float value) {
        putFloat(key, value, false);
    }

    /**
     * 将float值保存到默认的存储工具类
     * {@link SharedPreferences.Editor#apply()} 和 {@link SharedPreferences.Editor#commit()}
     * 
     * @param key
     * @param value
     * @param isCommit
     */
    public void putFloat(final String key, final float value, final boolean isCommit) {
        // commit writes to disk on the calling thread, and its result is discarded here. apply
        // updates memory at once and writes in the background. Each put uses its own editor, so
        // separate puts are separate edits.
        if (isCommit)
            prefs.edit().putFloat(key, value).commit();
        else
            prefs.edit().putFloat(key, value).apply();
    }

    /**
     * 将int值保存到默认的存储工具类
     * 
     * @param key
     * @param value
     */
    public void putInt(final String key, final int value,
            final boolean isCommit) {
        if (isCommit)
            prefs.edit().putInt(key, value).commit();
        else
            prefs.edit().putInt(key, value).apply();
    }

    /**
     * 将long值保存到默认的存储工具类
     * 
     * @param key
     * @param value
     */
    public void putLong(final String key, final long value) {
        putLong(key, value, false);
    }

    /**
     * 将long值保存到默认的存储工具类
     * 
     * @param key
     * @param value
     */
    public void putLong(final String key, final long value,
            final boolean isCommit) {
        if (isCommit)
            prefs.edit().putLong(key, value).commit();
        else
            prefs.edit().putLong(key, value).apply();
    }

    /**
     * 将String值保存到默认的存储工具类
     * 
     * @param key
     * @param value
     */
    public void putString(final String key, final String value) {
        putString(key, value, false);
    }

    /**
     * 将String值保存到默认的存储工具类
     * 
     * @param key
     * @param value
     */
    public void putString(final String key, final String value,
            final boolean isCommit) {
        if (isCommit)
            prefs.edit().putString(key, value).commit();
        else
            prefs.edit().putString(key, value).apply();
    }

    /**
     * 将Set<String>值保存到默认的存储工具类
     * 
     * @param key
     * @param value
     */
    public void putStringSet(final String key, final Set<String> value) {
        putStringSet(key, value, false);
    }

    /**
     * 将Set<String>值保存到默认的存储工具类
     * 
     * @param key
     * @param value
     */
    public void putStringSet(final String key, final Set<String> value,
            final boolean isCommit) {
        if (isCommit)
            prefs.edit().putStringSet(key, value).commit();
        else
            prefs.edit().putStringSet(key, value).apply();
    }

    /**
     * 返回从默认的存储工具类中存储的Set<String>值
     * 
     * @param key
     * @param defValue
     *            默认返回值
     * @return Set<String>
     */
    public Set<String> getStringSet(final String key,
            final Set<String> defValue) {
        // As with SharedPreferences, the returned set should not be modified.
        return prefs.getStringSet(key, defValue);
    }

    /**
     * 将int值保存到默认的存储工具类
     * 
     * @param key
     * @param value
     */
    public void putInt(final String key, final int value) {
        putInt(key, value, false);
    }

    /**
     * 将boolean值保存到默认的存储工具类
     * 
     * @param key
     * @param value
     */
    public void putBoolean(final String key, final boolean value) {
        putBoolean(key, value, false);
    }

    /**
     * 将boolean值保存到默认的存储工具类 这里会使用 {@link SharedPreferences.Editor#apply()} 和
     * {@link SharedPreferences.Editor#commit()} 两个方法异步或同步执行
     * 
     * @param key
     * @param value
     * @param isCommit
     *            异步或同步执行
     */
    public void putBoolean(final String key, final boolean value,
            final boolean isCommit) {
        if (isCommit)
            prefs.edit().putBoolean(key, value).commit();
        else
            prefs.edit().putBoolean(key, value).apply();
    }

    /**
     * 清空本地存储的所有值 这里会使用 {@link SharedPreferences.Editor#apply()} 和
     * {@link SharedPreferences.Editor#commit()} 两个方法异步或同步执行
     * 
     * @param isCommit
     *            异步或同步执行
     * @see SharedPreferences.Editor#clear()
     */
    public void clear(final boolean isCommit) {
        if (isCommit)
            prefs.edit().clear().commit();
        else
            prefs.edit().clear().apply();
    }

    /**
     * 返回从默认的存储工具类中存储的float值
     * 
     * @param key
     * @param defValue
     *            默认返回值
     * @return float
     */
    public float getFloat(final String key, final float defValue) {
        // Reading a key stored with another type throws ClassCastException.
        return prefs.getFloat(key, defValue);
    }

    /**
     * 返回从默认的存储工具类中存储的long值
     * 
     * @param key
     * @param defValue
     *            默认返回值
     * @return Long
     */
    public long getLong(final String key, final long defValue) {
        return prefs.getLong(key, defValue);
    }

    /**
     * 返回从默认的存储工具类中存储的String值
     * 
     * @param key
     * @return
     */
    public String getString(final String key) {
        return getString(key, "");
    }

    /**
     * 返回从默认的存储工具类中存储的String值
     * 
     * @param key
     * @param defValue
     *            默认返回值
     * @return
     */
    public String getString(final String key, final String defValue) {
        return prefs.getString(key, defValue);
    }

    /**
     * 返回从默认的存储工具类中存储的int值
     * 
     * @param key
     * @param defValue
     *            默认返回值
     * @return int
     */
    public int getInt(final String key, final int defValue) {
        return prefs.getInt(key, defValue);
    }

    public int getInt(final String key) {
        // -1 is the value for a missing key, so a stored -1 can only be told apart through
        // contains.
        return getInt(key, -1);
    }

    /**
     * 返回从默认的存储工具类中存储的boolean值
     * 
     * @param key
     * @param defValue
     *            默认返回值
     * @return boolean
     */

    public boolean getBoolean(final String key, final boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    /**
     * Removes every key in this file only, asynchronously.
     */
    public void clearAll() {
        clear(false);
    }

    public void remove(final String key, final boolean isCommit) {
        if (isCommit)
            prefs.edit().remove(key).commit();
        else
            prefs.edit().remove(key).apply();
    }

    public long getLong(final String key) {
        return getLong(key, -1L);
    }

    public float getFloat(final String key) {
        return getFloat(key, -1.0F);
    }

    public boolean getBoolean(final String key) {
        return getBoolean(key, false);
    }

    public Set<String> getStringSet(final String key) {
        return getStringSet(key, Collections.<String> emptySet());
    }

    /**
     * 同SharedPreferences
     */
    public Map<String, ?> getAll() {
        return prefs.getAll();
    }

    public boolean contains(final String key) {
        return prefs.contains(key);
    }

    public void remove(final String key) {
        remove(key, false);
    }
}
