/*
 * Gson target for the reply's "plus_code" object; every other key inside it is ignored.
 */
package com.zalderia.teeth.Common.Location;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Вложенный объект "plus_code" пришедшего JSON.
 */

public class PlusCode {

    /**
     * "<plus code> <place>, <country>".
     */
    @SerializedName("compound_code")
    @Expose
    private String compoundCode;

    /**
     * Null when the reply has no compound_code.
     */
    public String getCompoundCode() {
        return compoundCode;
    }
}
