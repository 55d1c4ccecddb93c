/*
 * City search response whose data is a plain list of matching city names rather than objects.
 */
package com.pelvalin.http.model.login.response_new;

import java.util.ArrayList;

/*搜索城市*/
public class CitySearchBean {
    private int code;
    private String msg;
    private ArrayList<String> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ArrayList<String> getData() {
        return data;
    }
}
