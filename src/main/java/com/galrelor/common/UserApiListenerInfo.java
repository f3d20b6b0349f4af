/*
 * Deprecated listener whose logout hook does nothing unless a subclass overrides it.
 */
package com.galrelor.common;

@Deprecated public class UserApiListenerInfo {
	public void onLogout (Object data) {
	}
}
