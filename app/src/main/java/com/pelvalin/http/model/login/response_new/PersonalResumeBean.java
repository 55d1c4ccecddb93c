/*
 * Response for positions the user applied to or saved, with one DataBean per position holding its
 * poster and creation time.
 */
package com.pelvalin.http.model.login.response_new;

import java.util.ArrayList;

/*投递/收藏的职位*/
public class PersonalResumeBean {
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
     * Position summary: id, name, pay text, poster nickname and avatar, location, and experience
     * and degree needs. All but positionId are strings, and positionId reads as 0 when its key is
     * absent.
     */
    public static class DataBean {
        private int positionId;
        private String positionName;
        private String positionPrice;
        private String nickname;
        /**
         * createTime stays text as sent. Sorting it as a string matches time order only if every
         * value has the same format.
         */
        private String createTime;
        private String headPortraitUrl;
        private String workAddr;
        private String expNeeds;
        private String lowDegree;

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

        public String getCreateTime() {
            return createTime;
        }

        public String getHeadPortraitUrl() {
            return headPortraitUrl;
        }

        public String getWorkAddr() {
            return workAddr;
        }

        public String getExpNeeds() {
            return expNeeds;
        }

        public String getLowDegree() {
            return lowDegree;
        }
    }
}
