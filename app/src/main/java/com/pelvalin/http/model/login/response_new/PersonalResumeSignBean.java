/*
 * Interview schedule response, with one DataBean per scheduled interview holding its time, company
 * and position.
 */
package com.pelvalin.http.model.login.response_new;

import java.util.ArrayList;

/*面试日程*/
public class PersonalResumeSignBean {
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
     * interviewTime is a String, so any comparison with the clock needs parsing. positionId links
     * the entry back to a position and reads as 0 if absent.
     */
    public static class DataBean {
        private int positionId;
        private String interviewTime;
        private String companyName;
        private String positionName;
        private String positionPrice;

        public int getPositionId() {
            return positionId;
        }

        public String getInterviewTime() {
            return interviewTime;
        }

        public String getCompanyName() {
            return companyName;
        }

        public String getPositionName() {
            return positionName;
        }

        public String getPositionPrice() {
            return positionPrice;
        }
    }
}
