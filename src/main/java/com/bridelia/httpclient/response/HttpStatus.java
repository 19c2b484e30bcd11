package com.bridelia.httpclient.response;

/**
 * The envelope of every API answer: {"message":{"code":0,"message":"..."},"data":...}. Code 0 is
 * success; any other code is a business error.
 */
public class HttpStatus<T> {

    private MessageBean message;
    private T data;

    public MessageBean getMessageBean() {
        return message;
    }

    public T getData() {
        return data;
    }

    /**
     * An answer without the message part is not an error.
     */
    public boolean isCodeInvalid() {
        // Only a present message with a nonzero code is invalid. Code 1001 is invalid; code 0 is
        // not.
        return message != null && message.getCode() != 0;
    }

    public static class MessageBean {
        private int code;
        private String message;

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }
}
