/*
 * Identity switch response. data carries one int, type, which reads as 0 when missing.
 */
package com.pelvalin.http.model.login.response_new;

/*切换身份*/
public class SwitchIdBean {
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
        private int type;

        public int getType() {
            return type;
        }
    }
}
