package com.bridelia.httpclient.exception;

/**
 * A business error code in the answer's envelope, handed to the subscriber's onError.
 */
public class ApiException extends RuntimeException {

    private final int code;

    /**
     * @param body the raw answer (not kept)
     */
    public ApiException(String body, int code, String message) {
        // getMessage returns the message argument, never the body.
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
