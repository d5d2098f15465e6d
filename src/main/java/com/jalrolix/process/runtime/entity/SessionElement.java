/*
 * Records one client session as a mutable serializable bean: who connected and from where, the
 * role granted, when it logged in, and counters for its requests and last event. Every accessor is
 * a plain getter or setter with no validation, so callers must keep the fields consistent.
 */
package com.jalrolix.process.runtime.entity;

import java.io.Serializable;
import java.util.Date;

public class SessionElement implements Serializable {
    private String sessionKey;
    private String ipAddress;
    private String osName;
    private String clientApp;
    private String userName;
    private String password;
    /**
     * Uses the same numbering that ProcessConfig.getAllUsers assigns from VIEW, CONTROL and
     * RESOURCE; an unset role stays 0.
     */
    private int userRole;   //0-view, 1-control, 2-full resournce
    private Date timeLogIn;
    /**
     * A boxed Long, so it is null until set, and unboxing it before then throws
     * NullPointerException.
     */
    private Long requestCount;
    private Date lastRequest;
    private String lastEvent;
    

    public String getClientApp() {
        return clientApp;
    }

    public void setClientApp(String clientApp) {
        this.clientApp = clientApp;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getLastEvent() {
        return lastEvent;
    }

    public void setLastEvent(String lastEvent) {
        this.lastEvent = lastEvent;
    }

    public Date getLastRequest() {
        return lastRequest;
    }

    /**
     * Both Date setters keep the caller's object itself, so later changes the caller makes to it
     * show up here.
     */
    public void setLastRequest(Date lastRequest) {
        this.lastRequest = lastRequest;
    }

    public String getOsName() {
        return osName;
    }

    public void setOsName(String osName) {
        this.osName = osName;
    }

    public Long getRequestCount() {
        return requestCount;
    }

    public void setRequestCount(Long requestCount) {
        this.requestCount = requestCount;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public Date getTimeLogIn() {
        return timeLogIn;
    }

    public void setTimeLogIn(Date timeLogIn) {
        this.timeLogIn = timeLogIn;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getUserRole() {
        return userRole;
    }

    public void setUserRole(int userRole) {
        this.userRole = userRole;
    }
}
