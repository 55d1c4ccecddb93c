/*
 * Response with the user's own face test result: a nickname, an image url and salary text.
 */
package com.pelvalin.http.model.login.response_new;

/*我的颜值测试*/
public class UserFaceBean {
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
     * Holds the same three values as a FaceRecordBean record, but the two are separate types, so
     * neither can be passed where the other is expected.
     */
    public static class DataBean {
        private String nickName;
        private String imgUrl;
        private String salary;

        public String getNickName() {
            return nickName;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getSalary() {
            return salary;
        }
    }
}
