/*
 * Recruiting data response, with one DataBean per record holding contact details, an invitation
 * time and three status values.
 */
package com.pelvalin.http.model.login.response_new;

import java.util.ArrayList;

/*招聘数据*/
public class RecruitDataBean {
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
     * coachDetailId and wantUserId identify the record and the user. Both are ints and read as 0
     * when missing. The names, position, type, pay and avatar are strings shown as sent.
     */
    public static class DataBean {
        private int coachDetailId;
        private int wantUserId;
        private String headPortraitUrl;
        private String coachNickname;
        private String positionName;
        private String coachTypeName;
        private String coachPrice;
        /**
         * phone and wxName are contact values. They are plain strings and may be null when the
         * JSON leaves them out.
         */
        private String phone;
        private String wxName;
        private String invTime;
        /**
         * seePhoneStatus, invStatus and collectStatus are server-set ints whose values are not
         * defined in this class.
         */
        private int seePhoneStatus;
        private int invStatus;
        private int collectStatus;

        public int getCoachDetailId() {
            return coachDetailId;
        }

        public int getWantUserId() {
            return wantUserId;
        }

        public String getHeadPortraitUrl() {
            return headPortraitUrl;
        }

        public String getCoachNickname() {
            return coachNickname;
        }

        public String getPositionName() {
            return positionName;
        }

        public String getCoachTypeName() {
            return coachTypeName;
        }

        public String getCoachPrice() {
            return coachPrice;
        }

        public String getPhone() {
            return phone;
        }

        public String getWxName() {
            return wxName;
        }

        public String getInvTime() {
            return invTime;
        }

        public int getSeePhoneStatus() {
            return seePhoneStatus;
        }

        public int getInvStatus() {
            return invStatus;
        }

        public int getCollectStatus() {
            return collectStatus;
        }
    }
}
