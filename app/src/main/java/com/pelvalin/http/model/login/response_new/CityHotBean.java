/*
 * Hot city response. Unlike most responses here, code is a String, so compare it as text, not as a
 * number.
 */
package com.pelvalin.http.model.login.response_new;

import java.util.ArrayList;

/*热门城市*/
public class CityHotBean {
    private String code;
    private String msg;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * City names sit two levels down: data, then systemPopularCities, then each entry's cityName.
     * Any level may be null.
     */
    public static class DataBean {
        private ArrayList<SystemPopularCitiesBean> systemPopularCities;

        public ArrayList<SystemPopularCitiesBean> getSystemPopularCities() {
            return systemPopularCities;
        }

        public static class SystemPopularCitiesBean {
            private String cityName;

            public String getCityName() {
                return cityName;
            }
        }
    }
}
