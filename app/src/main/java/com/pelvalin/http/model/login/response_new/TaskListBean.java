/*
 * Free chat task list response: a code, a message, and one DataBean per task.
 */
package com.pelvalin.http.model.login.response_new;

import java.util.List;

/*免费畅聊任务*/
public class TaskListBean {
    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One task: tid, taskName, taskIntegral and status. The numbers are ints that read as 0 when
     * absent, and this class defines no meanings for status.
     */
    public static class DataBean {
        private int tid;
        private String taskName;
        private int taskIntegral;
        private int status;

        public int getTid() {
            return tid;
        }

        public String getTaskName() {
            return taskName;
        }

        public int getTaskIntegral() {
            return taskIntegral;
        }

        public int getStatus() {
            return status;
        }
    }
}
