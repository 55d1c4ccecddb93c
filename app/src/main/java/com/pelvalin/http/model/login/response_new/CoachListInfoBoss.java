/*
 * Position list response with a status code, a message, and one DataBean per position. Every value
 * is read-only, so the object only carries parsed JSON to whatever displays the list.
 */
package com.pelvalin.http.model.login.response_new;

import java.util.ArrayList;

/*职位列表*/
public class CoachListInfoBoss {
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
     * One position card. It holds the position, its pay, location, experience and degree needs,
     * the poster's nickname and avatar, and the company's name, type, companyFina and scale.
     */
    public static class DataBean {
        private int positionId;
        private String positionName;
        /**
         * Pay is kept as text, so a range or a unit arrives as written and cannot be treated as a
         * number directly.
         */
        private String positionPrice;
        private String nickname;
        private String workAddr;
        private String expNeeds;
        private String companyType;
        /**
         * positionType is numeric while companyType above is text, so the two are compared in
         * different ways.
         */
        private int positionType;
        private String lowDegree;
        private String companyName;
        private String companyFina;
        private String companyScale;
        private String headPortraitUrl;

        public int getPositionId() {
            return positionId;
        }

        public String getPositionName() {
            return positionName;
        }

        public String getPositionPrice() {
            return positionPrice;
        }

        public String getNickname() {
            return nickname;
        }

        public String getWorkAddr() {
            return workAddr;
        }

        public String getExpNeeds() {
            return expNeeds;
        }

        public String getCompanyType() {
            return companyType;
        }

        public int getPositionType() {
            return positionType;
        }

        public String getLowDegree() {
            return lowDegree;
        }

        public String getCompanyName() {
            return companyName;
        }

        public String getCompanyFina() {
            return companyFina;
        }

        public String getCompanyScale() {
            return companyScale;
        }

        public String getHeadPortraitUrl() {
            return headPortraitUrl;
        }
    }
}
