/*
 * Job detail response. data holds one position with its poster, company, map location and activity
 * counts, all read-only after parsing. code and msg carry the server's status and message
 * alongside it.
 */
package com.pelvalin.http.model.login.response_new;

/*职位详情*/
public class JobDetailsBean {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Flat detail record. userId and positionId are ints here, while the request params carry
     * userId as a Long, so moving a value between them needs a widening or narrowing step.
     */
    public static class DataBean {
        private int userId;
        private int positionId;
        private String nickname;
        /**
         * resumeStatus and callStatus are plain ints whose meanings the server sets. A missing key
         * reads as 0.
         */
        private int resumeStatus;
        private int callStatus;
        private String positionName;
        private String positionPrice;
        private String workAddr;
        private String lowDegree;
        private String expNeeds;
        private String headPortraitUrl;
        private String companyName;
        /**
         * positionMent and companyImgUrl are text kept as sent, and the url is not checked here.
         */
        private String positionMent;
        private String companyImgUrl;
        private String companyFina;
        private String companyScale;
        private String companyType;
        /**
         * Absent coordinates read as 0.0 and 0.0, which is a real point on the map, so by value
         * alone they cannot be told from a true location.
         */
        private double latitude;
        private double longitude;
        /**
         * Four activity counters for the position. Each is an int and reads as 0 when its key is
         * missing.
         */
        private int resumeNum;
        private int seePhoneNum;
        private int callNums;
        private int interviewNum;

        public int getUserId() {
            return userId;
        }

        public int getPositionId() {
            return positionId;
        }

        public String getNickname() {
            return nickname;
        }

        public int getResumeStatus() {
            return resumeStatus;
        }

        public int getCallStatus() {
            return callStatus;
        }

        public String getPositionName() {
            return positionName;
        }

        public String getPositionPrice() {
            return positionPrice;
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

        public String getHeadPortraitUrl() {
            return headPortraitUrl;
        }

        public String getCompanyName() {
            return companyName;
        }

        public String getPositionMent() {
            return positionMent;
        }

        public String getCompanyImgUrl() {
            return companyImgUrl;
        }

        public String getCompanyFina() {
            return companyFina;
        }

        public String getCompanyScale() {
            return companyScale;
        }

        public String getCompanyType() {
            return companyType;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public int getResumeNum() {
            return resumeNum;
        }

        public int getSeePhoneNum() {
            return seePhoneNum;
        }

        public int getCallNums() {
            return callNums;
        }

        public int getInterviewNum() {
            return interviewNum;
        }
    }
}
