/*
 * Holds the top-level fields Gson reads from a geocoding JSON reply, named like ICity's key,
 * language and latlng query parameters, plus a nested plus code object; @Expose matters only if
 * Gson excludes unannotated fields.
 */
package com.zalderia.teeth.Common.Location;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Класс описывает корневую структуру пришедшего JSON
 */

public class City {

    @SerializedName("key")
    @Expose
    private String key;
    @SerializedName("language")
    @Expose
    private String language;
    @SerializedName("latlng")
    @Expose
    private String latlng;
    /**
     * Maps the JSON key "plus_code" to this field; when the reply lacks it, Gson leaves the field
     * null.
     */
    @SerializedName("plus_code")
    @Expose
    private PlusCode plusCode;

    public PlusCode getPlusCode() {
        return plusCode;
    }

    public void setPlusCode(PlusCode plusCode) {
        this.plusCode = plusCode;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setLatlng(String latlng) {
        this.latlng = latlng;
    }

    public String getKey() {
        return key;
    }

    public String getLanguage() {
        return language;
    }

    public String getLatlng() {
        return latlng;
    }
}
