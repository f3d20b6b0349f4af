/*
 * One entry of the reward list in PayConfig: an int amount and a double award, read from keys of
 * the same names and 0 when absent.
 */
package com.galrelor.model.response;

public class Reward {

    private int amount;

    private double award;

    public int getAmount() {
        return amount;
    }

    public double getAward() {
        return award;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setAward(double award) {
        this.award = award;
    }

}
