/*
 * Gson fills this from a payment configuration reply: a list of PayType entries, a list of Reward
 * entries, a nested Product with its amount and name, and several scalars. The int fields glob,
 * money and rate default to 0 when absent, and the lists and product stay null rather than empty,
 * so callers check for null before looping. Product.amount is a String while platformMoney is an
 * int, so comparing them needs parsing first.
 */
package com.galrelor.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PayConfig {

    private String activity;

    private int glob;

    /**
     * Each element of the "paylist" array becomes a PayType, in the same order as the JSON array.
     */
    @SerializedName("paylist")
    private List<PayType> payList;

    /**
     * Read from "money" as a whole number; a fractional JSON value fails parsing.
     */
    @SerializedName("money")
    private int platformMoney;

    @SerializedName("purl")
    private String platformPayUrl;

    private Product product;

    private int rate;

    /**
     * No SerializedName, so the JSON array must be under "reward".
     */
    private List<Reward> reward;

    public String getActivity() {
        return activity;
    }

    public int getGlob() {
        return glob;
    }

    public List<PayType> getPayList() {
        return payList;
    }

    public int getPlatformMoney() {
        return platformMoney;
    }

    public String getPlatformPayUrl() {
        return platformPayUrl;
    }

    public Product getProduct() {
        return product;
    }

    public int getRate() {
        return rate;
    }

    public List<Reward> getReward() {
        return reward;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public void setGlob(int glob) {
        this.glob = glob;
    }

    public void setPayList(List<PayType> payList) {
        this.payList = payList;
    }

    public void setPlatformMoney(int platformMoney) {
        this.platformMoney = platformMoney;
    }

    public void setPlatformPayUrl(String platformPayUrl) {
        this.platformPayUrl = platformPayUrl;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public void setReward(List<Reward> reward) {
        this.reward = reward;
    }

    /**
     * Static nested so Gson can build it from the "product" object on its own; amount and
     * productName come from keys of the same names.
     */
    public static class Product {

        private String amount;

        private String productName;

        public String getAmount() {
            return amount;
        }

        public String getProductName() {
            return productName;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

    }

}
