/*
 * A deprecated interface exposing one no-argument onSwitch hook with no result.
 */
package com.galrelor.listener;

/**
 * 切换账号监听器
 */
@Deprecated
public interface SwitchAccountListener {

    void onSwitch();

}
