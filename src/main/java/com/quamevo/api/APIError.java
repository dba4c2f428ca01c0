package com.quamevo.api;

/**
 * Why an API call failed: the HTTP code (or -1 for no answer) and a message.
 */
public class APIError {
    public final int code;
    public final String message;

    public APIError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "APIError{" + code + ", " + message + "}";
    }
}
