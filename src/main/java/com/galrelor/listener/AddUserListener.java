/*
 * Declares one no-argument execute hook that returns nothing.
 */
package com.galrelor.listener;

public interface AddUserListener {

    void execute();

}
