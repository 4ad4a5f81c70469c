// Stand-in for the AMap (Gaode) location SDK (com.amap.api.location), which no registry serves: one fix from system properties.
package com.amap.api.location.core;

/** Error of a fix; code 0 means none. */
public class AMapLocException extends Exception {

    private static final long serialVersionUID = 1L;

    private final int errorCode;

    public AMapLocException() {
        this.errorCode = 0;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
