/*
 * Holds the state of one managed process as a mutable serializable bean: a code and a name,
 * running and started flags, and a warning level. Each field is read and written through a plain
 * getter and setter with no checks. The accessors isIsRunning and isIsStart map to bean properties
 * named isRunning and isStart.
 */
package com.jalrolix.process.runtime.entity;

import java.io.Serializable;

public class ProcessElement implements Serializable {

    private String processCode;
    private boolean isRunning;
    private String processName;
    private boolean isStart;
    private int warnningLevel;

    public boolean isIsRunning() {
        return isRunning;
    }

    public void setIsRunning(boolean isRunning) {
        this.isRunning = isRunning;
    }

    public String getProcessCode() {
        return processCode;
    }

    public void setProcessCode(String processCode) {
        this.processCode = processCode;
    }

    public int getWarnningLevel() {
        return warnningLevel;
    }

    public void setWarnningLevel(int warnningLevel) {
        this.warnningLevel = warnningLevel;
    }

    public String getProcessName() {
        return processName;
    }

    public void setProcessName(String processName) {
        this.processName = processName;
    }

    public boolean isIsStart() {
        return isStart;
    }

    public void setIsStart(boolean isStart) {
        this.isStart = isStart;
    }

}
