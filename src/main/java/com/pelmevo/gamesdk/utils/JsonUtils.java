package com.pelmevo.gamesdk.utils;

import com.google.gson.Gson;

/**
 * The SDK's one Gson.
 */
public class JsonUtils {
    public static final Gson gson = new Gson();
}
