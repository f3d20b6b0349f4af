package com.galrelor.model;

/**
 * Pay parameters of the deprecated payment call, filled by the game through its setters. appId,
 * appKey and agent are overwritten from AppConfig by the SDK and are not carried into PayParams.
 */
public class PaymentInfo {
    /**
     * These three start null, unlike the order fields, and toPayParams never reads them.
     */
    private String appId;
    private String appKey;
    private String agent;
    /**
     * Same defaults as PayParams: every field starts as "".
     */
    private String serverId = "";
    private String orderId = "";
    private String amount = "";
    private String extraInfo = "";
    private String productId = "";
    private String productName = "";
    private String productDesc = "";
    private String isTest = "";
    private String roleName = "";
    private String roleLevel = "";
    private String roleId = "";
    private String name = "";
    private String subject = "";

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setAgent(String agent) {
        this.agent = agent;
    }

    /**
     * Each setter takes null as well; the "" default is then lost and toPayParams copies the null.
     */
    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setIsTest(String isTest) {
        this.isTest = isTest;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    /**
     * Copies the order fields into a new PayParams; null values are copied as they are.
     */
    public PayParams toPayParams() {
        // A new PayParams on each call, so the game may call this again after changing a setter
        // and get the new values.
        PayParams params = new PayParams();
        params.serverId = serverId;
        params.orderId = orderId;
        params.amount = amount;
        params.extraInfo = extraInfo;
        params.productId = productId;
        params.productName = productName;
        params.productDesc = productDesc;
        params.isTest = isTest;
        params.roleName = roleName;
        params.roleLevel = roleLevel;
        params.roleId = roleId;
        params.name = name;
        params.subject = subject;
        return params;
    }
}
