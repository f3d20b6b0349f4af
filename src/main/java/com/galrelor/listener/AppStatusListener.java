/*
 * Two no-argument hooks, one for each visibility transition, returning nothing.
 */
package com.galrelor.listener;

/**
 * APP 前后台状态监听器
 */
public interface AppStatusListener {

    void onForeground();

    void onBackground();
}
