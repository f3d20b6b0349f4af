/*
 * Deprecated callback interface with one success and one failure message method.
 */
package com.galrelor.common;

@Deprecated public interface ExitListener{
    void ExitSuccess(String msg);
    void fail(String msg);
}
