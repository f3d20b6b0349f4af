/*
 * Adds to OtherPlatformSdk four analytics overrides with empty bodies and three no-op overloads
 * with shorter parameter lists, while subclasses keep its direct login delegation unchanged.
 */
package com.galrelor.sdk.base;

public abstract class SimpleOtherPlatformSdk extends OtherPlatformSdk {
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
