package com.galrelor.model.result;

/**
 * Real-name lookup result; the age is set only when the user is already verified, and stays 0
 * otherwise.
 */
public class RealNameResult extends CallbackResult {

    /**
     * 0 means not verified, so it cannot be told apart from a verified age of 0.
     */
    private int age;

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }
}
