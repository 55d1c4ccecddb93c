/*
 * Region list response made of code and name pairs.
 */
package com.pelvalin.http.model.login.response_new;

import java.util.ArrayList;

/*省市区*/
public class CountyBean {
    private int code;
    private String msg;
    private ArrayList<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ArrayList<DataBean> getData() {
        return data;
    }

    /**
     * code is a String, so any leading zeros are kept as sent. A missing key reads as null.
     */
    public static class DataBean {
        private String code;
        private String name;

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }
    }
}
