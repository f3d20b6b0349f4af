/*
 * Adds no fields; carries only the inherited code and message.
 */
package com.galrelor.model.result;

public class InitResult extends CallbackResult {

}
