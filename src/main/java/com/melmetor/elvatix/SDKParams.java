/*
 * Holds string key/value settings in one map and parses them on demand into numeric or boolean
 * types. Values are stored only as strings, so each typed getter reads through getString and
 * converts the text at every call. Missing keys give null from every getter except getInt, which
 * gives 0.
 */
package com.melmetor.elvatix;

import java.util.HashMap;
import java.util.Map;

public class SDKParams {
    private Map<String, String> configs = new HashMap();

    public SDKParams() {
    }

    /**
     * Copies each entry through put; a null map leaves the params empty instead of throwing.
     */
    public SDKParams(Map<String, String> configs) {
        this();
        if (configs != null) {
            for (String key : configs.keySet()) {
                put(key, configs.get(key));
            }
        }
    }

    public boolean contains(String key) {
        return this.configs.containsKey(key);
    }

    public void put(String key, String value) {
        this.configs.put(key, value);
    }

    /**
     * Returns null both for an absent key and for a key stored with a null value.
     */
    public String getString(String key) {
        if (this.configs.containsKey(key)) {
            return this.configs.get(key);
        }
        return null;
    }

    /**
     * Unlike the other getters, a missing key yields 0, not null; non-numeric text such as "abc"
     * makes Integer.parseInt throw NumberFormatException.
     */
    public int getInt(String key) {
        String value = getString(key);
        return value == null ? 0 : Integer.parseInt(value);
    }

    public Float getFloat(String key) {
        String value = getString(key);
        return value == null ? null : Float.valueOf(Float.parseFloat(value));
    }

    public Double getDouble(String key) {
        String value = getString(key);
        return value == null ? null : Double.valueOf(Double.parseDouble(value));
    }

    public Long getLong(String key) {
        String value = getString(key);
        return value == null ? null : Long.valueOf(Long.parseLong(value));
    }

    /**
     * Never throws on bad text: any value other than a case-insensitive "true", e.g. "yes",
     * becomes false.
     */
    public Boolean getBoolean(String key) {
        String value = getString(key);
        return value == null ? null : Boolean.valueOf(Boolean.parseBoolean(value));
    }

    public Short getShort(String key) {
        String value = getString(key);
        return value == null ? null : Short.valueOf(Short.parseShort(value));
    }

    public Byte getByte(String key) {
        String value = getString(key);
        return value == null ? null : Byte.valueOf(Byte.parseByte(value));
    }

    /**
     * One "key=value" line per entry, in HashMap iteration order rather than insertion order.
     */
    public String toString() {
        StringBuilder buf = new StringBuilder();
        for (String key : this.configs.keySet()) {
            buf.append(key).append("=").append(this.configs.get(key)).append("\n");
        }
        return buf.toString();
    }
}
