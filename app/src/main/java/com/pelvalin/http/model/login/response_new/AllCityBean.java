/*
 * Response holding a status code, a message, and a list of letter groups of city names.
 */
package com.pelvalin.http.model.login.response_new;

import java.util.ArrayList;

/*全部城市（按首字母分组）*/
public class AllCityBean {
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
     * One group: code keys the group and cityList holds its city names. Either may be null when
     * the JSON leaves it out.
     */
    public static class DataBean {
        private String code;
        private ArrayList<String> cityList;

        public String getCode() {
            return code;
        }

        public ArrayList<String> getCityList() {
            return cityList;
        }
    }
}
