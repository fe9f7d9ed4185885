/*
 * Plain holder for one order from the game, with the raw JSON text it came from. GamePay shows the
 * description, amount and nickname on screen, and posts every field except jsonStr in its pay
 * form. Only some fields are signed: amount, product, roleid, serverid and extra enter the
 * signature, while des and nickname are sent unsigned.
 */
package com.dratefen.sdk.mvp.model;

/**
 * An order from the game, as getPay reads it from Unity's json.
 */
public class MVPPayBean {
    /**
     * A double, so string concatenation prints it with a decimal point: an amount of 6 appears as
     * 6.0 in the screen, form and signature.
     */
    private double amount;
    private String des;
    private String product;
    private String roleid;
    private String serverid;
    private String extra;
    private String nickname;
    /**
     * The order text as received; GamePay does not read it.
     */
    private String jsonStr;

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public String getRoleid() {
        return roleid;
    }

    public void setRoleid(String roleid) {
        this.roleid = roleid;
    }

    public String getServerid() {
        return serverid;
    }

    public void setServerid(String serverid) {
        this.serverid = serverid;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getJsonStr() {
        return jsonStr;
    }

    public void setJsonStr(String jsonStr) {
        this.jsonStr = jsonStr;
    }
}
