// Stand-in for the ZAW channel SDK (com.zawsdk), which cannot be had here.
package com.zawsdk.model;

public class PaymentInfo {
    private int appid;
    private String appKey;
    private String agent;
    private String uid;
    private String istest;
    private String amount;
    private String billno;
    private String extrainfo;
    private String subject;
    private String roleid;
    private String rolename;
    private String rolelevel;
    private String serverid;
    private String productid;

    public int getAppid() {
        return appid;
    }

    public void setAppid(int appid) {
        this.appid = appid;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setAgent(String agent) {
        this.agent = agent;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setIstest(String istest) {
        this.istest = istest;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getBillno() {
        return billno;
    }

    public void setBillno(String billno) {
        this.billno = billno;
    }

    public void setExtrainfo(String extrainfo) {
        this.extrainfo = extrainfo;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getRoleid() {
        return roleid;
    }

    public void setRoleid(String roleid) {
        this.roleid = roleid;
    }

    public String getRolename() {
        return rolename;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }

    public String getRolelevel() {
        return rolelevel;
    }

    public void setRolelevel(String rolelevel) {
        this.rolelevel = rolelevel;
    }

    public String getServerid() {
        return serverid;
    }

    public void setServerid(String serverid) {
        this.serverid = serverid;
    }

    public String getProductid() {
        return productid;
    }

    public void setProductid(String productid) {
        this.productid = productid;
    }
}
