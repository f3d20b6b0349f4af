package com.galrelor.sdk.base;

/**
 * Analytics hooks an SDK may forward to its tracking service.
 */
public interface EventLog {
    /**
     * 用户注册事件. 在用户完成注册后调用该方法。<br/>
     *
     * @param method 注册的方法
     */
    void onCompleteRegistration(String method);

    /**
     * 用户登录事件. 在用户登录后调用该方法。<br/>
     *
     * @param method 登录的方法
     */
    void onUserLogin(String method);

    /**
     * 用户付款事件. 在客户购买并收到付款确认后调用该方法。<br/>
     *
     * @param currency   比如：购买的货币是美元，则参数为USD，其它货币以此类推。<b>注意全部大写</b>
     * @param orderPrice 总订单价格（可以为0）
     * @param orderId    全平台唯一的订单ID
     */
    void onPurchase(String currency, String orderPrice, String orderId);

    /**
     * <p>
     * 完成新手引导/新手教程事件。
     * </p>
     * 统计所有新手成功完成的情况，根据完成新手引导的项目做标记，比如标记为完成了新手任务、新完成了第二手任务，或者完成了某个特定里程碑，比如完成了创建角色。
     *
     * @param tutorialId   新手项目ID
     * @param tutorialName 新手项目名称。<b>注意首字母大写</b>。比如“游戏简介”
     * @param success      是否成功
     */
    void onCompleteTutorial(String tutorialId, String tutorialName, boolean success);

    /**
     * <p>
     * 开始新手引导/新手教程事件。
     * </p>
     * 在介绍新手引导项目时调用该方法。 比如新手引导向导和欢迎页
     *
     * @param tutorialId   新手项目ID
     * @param tutorialName 新手项目名字。<b>注意首字母大写</b>。比如游戏简介
     */
    void onStartTutorial(String tutorialId, String tutorialName);

    /**
     * 添加/提交支付信息事件。<br/>
     * 在客户看到你所提供的商品或服务的重要信息时调用该方法，比如在确认邮寄信息时
     *
     * @param price         价格
     * @param productId     商品ID
     */
    void onInitiateCheckout(String productId, String price);


    /**
     * 加入成就事件。在用户解锁一项成就或奖励后调用该方法。<br/>比如通关游戏，但没达到所有目标项的满分。<br/>
     *
     * @param description 成就描述
     */
    void onUnlockAchievement(String achievementId, String description);

    /**
     * 达成级别/等级事件。在达到一个特定的目标后调用该方法。<br/>
     *
     * @param level 等级
     */
    void onAchieveLevel(String level);

    // 以下两项为自定义项目

    void onRoleUp(String roleName, String roleLevel);

    void onStartLevel(String level);
}
