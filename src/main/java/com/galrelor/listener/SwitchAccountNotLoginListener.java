/*
 * A deprecated one-method interface whose onSwitch takes no arguments and returns nothing.
 */
package com.galrelor.listener;

@Deprecated
public interface SwitchAccountNotLoginListener {

    void onSwitch();

}
