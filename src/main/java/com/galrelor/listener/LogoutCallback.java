/*
 * Success and failure hooks, each given only a message string.
 */
package com.galrelor.listener;

public interface LogoutCallback {

    void onSuccess(String msg);

    void onFailure(String msg);
}
