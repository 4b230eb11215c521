package com.pelmevo.gamesdk.common.util.format;

import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Makes a value readable for the log: a JSON object text is indented, an Intent is written as its
 * URI with its extras, anything else as its text.
 */
public class JsonFormatter {
    public String format(Object value) {
        if (value instanceof Intent) {
            Intent intent = (Intent) value;
            Bundle extras = intent.getExtras();
            return intent.toUri(0) + (extras == null ? "" : " " + extras);
        }
        String text = String.valueOf(value);
        try {
            return new JSONObject(text).toString(2);
        } catch (JSONException e) {
            return text;
        }
    }
}
