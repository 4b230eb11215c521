package com.pelmevo.gamesdk.bean;

import java.io.Serializable;

/**
 * A phone country code with its country's name.
 */
public class CountryCodeBean implements Serializable {
    private String name;
    private String code;

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}
