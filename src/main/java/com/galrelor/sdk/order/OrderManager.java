/*
 * Keeps one order record of type M in memory and delegates storage to an OrderCache, which must be
 * set through setOrderCache before init, read or save is called.
 */
package com.galrelor.sdk.order;

import android.content.Context;

import com.galrelor.sdk.order.cache.OrderCache;

/**
 * description:处理订单信息的抽象类
 */
public abstract class OrderManager<M> {

    protected M mOrderInfo;

    protected OrderCache<M> mOrderCache;

    /**
     * 从本地缓存中读取订单信息
     */
    public void init(Context context) {
        // save does not update mOrderInfo, so this field reflects the cache only as of the last
        // init call.
        mOrderInfo = read(context);
    }

    /**
     * 提供订单信息数据
     */
    public M read(Context context) {
        return mOrderCache.read(context);
    }

    /**
     * 保存订单信息
     */
    public void save(Context context, M orderInfo) {
        mOrderCache.save(context, orderInfo);
    }

    /**
     * 设置处理订单的缓存
     *
     * @param orderCache 缓存类
     */
    public void setOrderCache(OrderCache<M> orderCache) {
        this.mOrderCache = orderCache;
    }
}
