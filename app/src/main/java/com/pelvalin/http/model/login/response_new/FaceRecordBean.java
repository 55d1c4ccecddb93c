/*
 * Face test record response. data carries a count and a list of records, each with a nickname,
 * salary text and an image url.
 */
package com.pelvalin.http.model.login.response_new;

import java.util.List;

/*颜值测试记录*/
public class FaceRecordBean {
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

    public static class DataBean {
        /**
         * count is sent separately from the list, and nothing here ties it to faceRecordList's
         * size. Both read as 0 or null when absent.
         */
        private int count;
        private List<FaceRecordListBean> faceRecordList;

        public int getCount() {
            return count;
        }

        public List<FaceRecordListBean> getFaceRecordList() {
            return faceRecordList;
        }

        /**
         * One record. salary is a String, so it is shown exactly as sent.
         */
        public static class FaceRecordListBean {
            private String nickName;
            private String salary;
            private String imgUrl;

            public String getNickName() {
                return nickName;
            }

            public String getSalary() {
                return salary;
            }

            public String getImgUrl() {
                return imgUrl;
            }
        }
    }
}
