/*
 * Holds app-wide settings in one lazily created instance: context, course and subject ids,
 * signature id, user, environment name and a name resolver. Callers write through setters and read
 * back anywhere via getInstance. setSignatureId also initialises the signature utilities with
 * whatever context is held at that moment, so setContext is expected to run first. getBaseUrl
 * picks the API host from the env string.
 */
package com.evdanix.specialarea.config;

import android.content.Context;

import com.evdanix.signature.SignatureUtils;
import com.evdanix.specialarea.model.bean.UserBean;

/**
 * 管理Application上下文、配置等信息。
 */
public class AppConfig {

    private Context context;
    /**
     * 课程ID
     */
    private int skuId;
    /**
     * 科目ID
     */
    private int subjectId;
    /**
     * 签名
     */
    private int signatureId;
    /**
     * 用户信息
     */
    private UserBean user;
    /**
     * Defaults to "test", so getBaseUrl returns the test host until setEnv changes it.
     */
    private String env = "test";

    private boolean enabled = true;

    private boolean verbose = false;

    private NameResolver provider;

    private AppConfig() {

    }

    public NameResolver getProvider() {
        return provider;
    }

    public void setProvider(NameResolver provider) {
        this.provider = provider;
    }

    public void setIds(int skuId, int subjectId) {
        this.skuId = skuId;
        this.subjectId = subjectId;
    }

    public void setSignatureId(int signatureId) {
        this.signatureId = signatureId;

        // Passes the context stored right now, which is null if setContext has not been called
        // yet.
        SignatureUtils.init(context, signatureId);
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public void setEnv(String env) {
        this.env = env;
    }

    public void setContext(Context context) {
        this.context = context;
    }


    public int getSkuId() {
        return skuId;
    }

    public void setVerbose(boolean verbose) {
        this.verbose = verbose;
    }

    public UserBean getUser() {
        if (user == null) {
            // With no user set, each call returns a fresh placeholder with id -1 and empty
            // strings. It is not stored, so changes made to it are lost.
            return new UserBean(-1, "", "");
        }

        return user;
    }

    public int getSubjectId() {
        return subjectId;
    }

    public int getSignatureId() {
        return signatureId;
    }

    public Context getContext() {
        return context;
    }

    public String getEnv() {
        return env;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public static AppConfig getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public String getBaseUrl() {
        // Exact, case-sensitive match: "rdtest" selects the second host, and any other value, such
        // as "prod" or "Test", falls to the last one. A null env throws NullPointerException here.
        if (env.equals("test")) {
            return "http://api.test.example/";
        } else if (env.equals("rdtest")) {
            return "https://api.rd.example/";
        } else {
            return "https://api.example/";
        }
    }


    /**
     * The JVM initialises this holder, and so builds the single instance, on the first getInstance
     * call.
     */
    static class InstanceHolder {
        static final AppConfig INSTANCE = new AppConfig();
    }
}
