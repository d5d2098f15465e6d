package com.jalrolix.process.runtime.entity;

import java.io.Serializable;

/**
 * Outcome of an action on a process: whether it succeeded and a message telling why.
 */
public class ActionResultMessage implements Serializable {

    /**
     * False when the action was refused or failed; the message then gives the reason, such as a
     * parse error.
     */
    private boolean result;
    private String message;

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
