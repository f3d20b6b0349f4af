/*
 * Extends PlatformSdk with four empty analytics overrides and three no-op overloads with shorter
 * parameter lists, such as onUnlockAchievement taking only a category; manual and auto login stay
 * abstract.
 */
package com.galrelor.sdk.base;

public abstract class SimplePlatformSdk extends PlatformSdk {
    @Override
    public void onAchieveLevel(String level) {

    }

    @Override
    public void onCompleteRegistration(String method) {

    }

    public void onCompleteTutorial(String contentName, boolean success) {

    }

    @Override
    public void onInitiateCheckout(String productId, String price) {

    }

    public void onPurchase(String orderId) {

    }

    public void onUnlockAchievement(String achievementCategory) {

    }

    @Override
    public void onRoleUp(String roleName, String roleLevel) {

    }
}
