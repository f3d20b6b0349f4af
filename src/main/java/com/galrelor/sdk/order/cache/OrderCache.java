package com.galrelor.sdk.order.cache;

import android.content.Context;

/**
 * description:处理订单的缓存类
 */
public abstract class OrderCache<M> {

    /**
     * 保存订单数据
     */
    public abstract void save(Context context, M orderInfo);

    /**
     * 读取数据
     */
    public abstract M read(Context context);
}
