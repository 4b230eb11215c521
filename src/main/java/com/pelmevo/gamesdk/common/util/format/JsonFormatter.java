/*
 * Turns values into readable text for the log. JSON text is re-indented by two spaces. An Intent
 * is written as a JSON object of its action, its data string and its extras. Input that cannot be
 * formatted comes back as it was given, or as the intent's own toString.
 */
package com.pelmevo.gamesdk.common.util.format;

import android.content.Intent;
import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Readable text for the log: JSON text indented, an intent as its action, data and extras.
 */
public class JsonFormatter {

    public String format(String text) {
        // A null text gives the four letters null, not an exception.
        if (text == null) return "null";
        try {
            String trimmed = text.trim();
            // Only trimmed text that starts with { or [ is parsed. Anything else, such as a plain
            // word, falls through to the last return unchanged.
            if (trimmed.startsWith("{")) return new JSONObject(trimmed).toString(2);
            if (trimmed.startsWith("[")) return new JSONArray(trimmed).toString(2);
        } catch (JSONException e) {
            // Malformed JSON, such as "{a:", returns the original untrimmed text.
            return text;
        }
        return text;
    }

    public String format(Intent intent) {
        if (intent == null) return "null";
        JSONObject json = new JSONObject();
        try {
            json.put("action", intent.getAction());
            json.put("data", intent.getDataString());
            Bundle extras = intent.getExtras();
            if (extras != null) {
                JSONObject values = new JSONObject();
                // Each extra is turned into a string, so nested bundles or arrays show their
                // toString, and a null value shows as null.
                for (String key : extras.keySet()) values.put(key, String.valueOf(extras.get(key)));
                json.put("extras", values);
            }
            return json.toString(2);
        } catch (JSONException e) {
            // Reached only if a put fails. The intent's own toString is the fallback.
            return intent.toString();
        }
    }
}
