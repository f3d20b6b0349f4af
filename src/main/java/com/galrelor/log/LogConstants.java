package com.galrelor.log;

class LogConstants
{
    /**
     * Package-private fallback tag, visible only inside com.galrelor.log.
     */
    static final String DEFAULT_TAG = "NO_TAG";
}
