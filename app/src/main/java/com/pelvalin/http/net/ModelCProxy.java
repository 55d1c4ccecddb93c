/*
 * One lazily created instance holds app-wide network settings such as domanName, versionCode,
 * versionName, payUrl, clienttype, packageName and the common-params interceptor. Each setter
 * except setCommonParamsInterceptor returns the instance, so configuration can be chained from
 * getInstance(). Getters return whatever was last set, or null if nothing was. Nothing enforces
 * that setup happens before reads, so callers must configure the instance before anything reads
 * these values.
 */
package com.pelvalin.http.net;

import com.pelvalin.http.BuildConfig;

import okhttp3.Interceptor;

public class ModelCProxy {

    private BuildConfig buildConfig;
    private String domanName;
    private String versionCode,versionName,payUrl,jmessageAppKey,source;
    /**
     * Static, unlike the other settings, although it is read and written through instance methods.
     */
    private static String fileUp;


    private String clienttype;
    private String qiniuUrl;
    private String packageName;

    public String getVersionName() {
        return versionName;
    }

    public ModelCProxy setVersionName(String versionName) {
        this.versionName = versionName;
        return this;
    }

    public String getQiniuUrl() {
        return qiniuUrl;
    }

    public ModelCProxy setQiniuUrl(String qiNiuUrl) {
        this.qiniuUrl = qiNiuUrl;
        return this;
    }

    public String getFileUp() {
        return fileUp;
    }

    public ModelCProxy setFileUp(String fileUp) {
        // Writes the class-level field, so the value does not depend on which reference made the
        // call.
        ModelCProxy.fileUp = fileUp;
        return this;
    }

    public String getPackageName() {
        return packageName;
    }

    public ModelCProxy setPackageName(String packageName) {
        this.packageName = packageName;
        return this;
    }

    private Interceptor interceptor;

    public String getClienttype() {
        return clienttype;
    }

    public ModelCProxy setClienttype(String clienttype) {
        this.clienttype = clienttype;
        return this;
    }

    public String getJMessageAppKey() {
        return jmessageAppKey;
    }

    public ModelCProxy setJMessageAppKey(String jmessageAppKey) {
        this.jmessageAppKey = jmessageAppKey;
        return this;
    }

    public String getSource() {
        return source;
    }

    public ModelCProxy setSource(String source) {
        this.source = source;
        return this;
    }

    /**
     * Private, so getInstance is the only way to obtain an object.
     */
    private ModelCProxy() {
    }

    private static ModelCProxy mInstance;

    public static ModelCProxy getInstance() {
        // The outer check skips locking once the instance exists. The inner check, inside the
        // lock, stops two threads that both saw null from each creating an instance.
        if (mInstance == null) {
            synchronized (ModelCProxy.class) {
                if (mInstance == null) {
                    mInstance = new ModelCProxy();
                }
            }
        }
        return mInstance;
    }

    public String getDomanName() {
        return domanName;
    }

    public ModelCProxy setDomanName(String domanName) {
        this.domanName = domanName;
        return this;
    }

    public ModelCProxy setBuildConfig(BuildConfig buildConfig) {
        this.buildConfig = buildConfig;
        return this;
    }


    public BuildConfig getBuildConfig() {
        return buildConfig;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public ModelCProxy setVersionCode(String versionCode) {
        this.versionCode = versionCode;
        return this;
    }

    public ModelCProxy setPayUrl(String payUrl) {
        this.payUrl = payUrl;
        return this;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public Interceptor getCommonParamsInterceptor() {
        return interceptor;
    }

    /**
     * Returns void, unlike the other setters, so it must be called apart from any setter chain.
     */
    public void setCommonParamsInterceptor(Interceptor commonParamsInterceptor) {
        interceptor = commonParamsInterceptor;
    }
}
