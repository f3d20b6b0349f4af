package com.galrelor.model.response;

/**
 * Visitor lookup response parsed by Gson; only the visitor's uid is read.
 */
public class VisitorRsp {

    /**
     * Null when the reply has no "uid" key, since Gson then leaves it unset.
     */
    private String uid;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

}
