package com.galrelor.model.response;

/**
 * Data type of the MyCard auth-code response. No field of it is read, so it holds none.
 */
public class MyCardOrderInfo {

}
