/*
 * Deprecated callback interface with one success and one failure message method.
 */
package com.galrelor.common;

@Deprecated public interface InitListener {
	 void Success(String msg);
	 void fail(String msg);
}
