/*
 * Carries per-request options for an HTTP call: a time value, a retry count, optional header data,
 * a result code and a request type. The constructor sets the defaults for all of them.
 */
package com.fenvevan.flowsdk.entity;

import java.util.HashMap;

public class OkHttpInfo {
    private long time;
    private int retryNum;
    private HashMap<String, Object> headerData = null;
    private int ret;
    private String type;//请求类型

    public OkHttpInfo() {
        this.time = 15;
        this.retryNum = 0;
        // headerData stays null until setHeaderData is called, so code that reads getHeaderData
        // must handle null. The getter returns the stored map itself, so later changes to that map
        // show up here.
        this.headerData = null;
        this.ret = -999;
        this.type = "text";
    }


    public long getTime() {
        return time;
    }

    public int getRetryNum() {
        return retryNum;
    }

    public HashMap<String, Object> getHeaderData() {
        return headerData;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setRetryNum(int retryNum) {
        this.retryNum = retryNum;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public void setHeaderData(HashMap<String, Object> headerData) {
        this.headerData = headerData;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
