/*
 * Response listing a recruiter's positions in short form: only the name, the location and the pay
 * text.
 */
package com.pelvalin.http.model.login.response_new;

import java.util.ArrayList;

/*招聘者的职位*/
public class RecruitMsgBean {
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
     * No position id is kept here, so this object alone cannot match an entry back to a position.
     */
    public static class DataBean {
        private String positionName;
        private String workAddr;
        private String positionPrice;

        public String getPositionName() {
            return positionName;
        }

        public String getWorkAddr() {
            return workAddr;
        }

        public String getPositionPrice() {
            return positionPrice;
        }
    }
}
