/*
 * Wraps what request builds; callers branch on isSuccess and isError and take data through
 * getData.
 */
package com.mimevan.shufa.core.action;

/**
 * A backend reply: success, an error with a message to show, or a login token that the backend doesn't know.
 */
public class ActionResult {

    public static final int OK = 0;
    public static final int NOT_LOGGED_IN = 401;
    public static final int FAILED = -1;

    final int code;
    final String message;
    final Object data;

    public ActionResult(int code, String message, Object data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public boolean isSuccess() {
        return code == OK;
    }

    public boolean isError() {
        // NOT_LOGGED_IN is neither success nor error, so callers can handle it apart; FAILED and
        // every other code count as errors.
        return code != OK && code != NOT_LOGGED_IN;
    }

    public <T> T getData(Class<T> type) {
        // Throws ClassCastException on a type mismatch; null data returns null.
        return type.cast(data);
    }

    public String getMessage() {
        return message;
    }
}
