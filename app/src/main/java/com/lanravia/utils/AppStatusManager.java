package com.lanravia.utils;

/**
 * The app's state for this process, kept in memory only: "01" until the start screen sets "06",
 * so a screen that finds "01" knows the process was started again without the start screen.
 */
public class AppStatusManager {

    private static final AppStatusManager INSTANCE = new AppStatusManager();

    private String status = "01";

    public static AppStatusManager getInstance() {
        return INSTANCE;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
