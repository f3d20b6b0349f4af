/*
 * Base for channel SDKs that overrides four analytics hooks with empty bodies and adds three no-op
 * overloads with shorter parameter lists, such as onPurchase taking only an order id.
 */
package com.galrelor.sdk.base;

public abstract class SimpleChannelSdk extends ChannelSdk {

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
