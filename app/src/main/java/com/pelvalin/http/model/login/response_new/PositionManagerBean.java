/*
 * Position management response listing positions together with their status.
 */
package com.pelvalin.http.model.login.response_new;

import java.util.ArrayList;

/*职位管理*/
public class PositionManagerBean {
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
     * One managed position. positionStatus is a server-set int with no meanings defined here, and
     * it reads as 0 when missing. The other values match the position cards in the other
     * responses.
     */
    public static class DataBean {
        private int positionId;
        private int positionStatus;
        private String positionName;
        private String workAddr;
        private String lowDegree;
        private String expNeeds;
        /**
         * Pay stays text here, as in the other position beans.
         */
        private String positionPrice;

        public int getPositionId() {
            return positionId;
        }

        public int getPositionStatus() {
            return positionStatus;
        }

        public String getPositionName() {
            return positionName;
        }

        public String getWorkAddr() {
            return workAddr;
        }

        public String getLowDegree() {
            return lowDegree;
        }

        public String getExpNeeds() {
            return expNeeds;
        }

        public String getPositionPrice() {
            return positionPrice;
        }
    }
}
