// Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves.
package com.lidroid.xutils.exception;

/** Failure of a request: an I/O error or a status of 300 or more. */
public class HttpException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * There is no getExceptionCode here, unlike xUtils; the status is only in the message.
     */
    public HttpException(String detailMessage) {
        super(detailMessage);
    }

    public HttpException(Throwable throwable) {
        super(throwable.getMessage(), throwable);
    }
}
