package com.jalrolix.process.runtime.entity;

import java.io.Serializable;

/**
 * One parameter of a process: its name and its value, the pair that setParameterConfig takes back
 * as a map entry.
 */
public class ProcessParameterItem implements Serializable {

    private String parameterName;
    /**
     * Kept as Object. CounterProcess stores a Long here, while setParameterConfig accepts any
     * value whose text parses.
     */
    private Object parameterValue;

    public String getParameterName() {
        return parameterName;
    }

    public void setParameterName(String parameterName) {
        this.parameterName = parameterName;
    }

    public Object getParameterValue() {
        return parameterValue;
    }

    public void setParameterValue(Object parameterValue) {
        this.parameterValue = parameterValue;
    }
}
