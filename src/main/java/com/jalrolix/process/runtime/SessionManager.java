/*
 * Keeps logged-in user sessions in memory and decides whether a request's session is still valid.
 * A login checks the user name and password against the configured users, copies the configured
 * role onto the session and stores it under a fresh random key. Each later validation matches key,
 * user name and IP address and renews the idle timer, dropping sessions idle longer than the
 * timeout. The session map is shared by reference through getMapSession, which ProcessManager
 * reads for roles.
 */
package com.jalrolix.process.runtime;

import com.jalrolix.process.runtime.entity.SessionElement;
import com.jalrolix.process.runtime.entity.UserConfigElement;
import com.jalrolix.process.runtime.util.MD5Impl;
import com.jalrolix.process.runtime.util.ProcessConfig;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SessionManager {

    /**
     * Idle limit in milliseconds: 30 × 60 × 1000 = 1,800,000, which is 30 minutes.
     */
    protected final static long timeOut = 30 * 60 * 1000;
    private static SessionManager instance = null;
    private Map<String, SessionElement> mapSession = new HashMap<String, SessionElement>();

    protected SessionManager() {
    }

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized SessionManager createInstance() {
        if (instance == null) {
            instance = new SessionManager();
        }
        return instance;
    }

    /**
     * Returns sessions used within the timeout and removes expired ones from the map through the
     * iterator while walking it.
     */
    public synchronized List<SessionElement> getAllSession() {
        List<SessionElement> lstSessions = new ArrayList<SessionElement>();
        Iterator<SessionElement> ite = this.mapSession.values().iterator();
        while (ite.hasNext()) {
            SessionElement s = ite.next();
            if (s.getLastRequest() != null) {
                if (new Date().getTime() - s.getLastRequest().getTime() <= timeOut) {
                    lstSessions.add(s);
                } else {
                    ite.remove();
                }
            } else {
                s.setLastRequest(new Date());
            }
        }
        return lstSessions;
    }

    /**
     * Hands out the live map, not a copy; reads through it bypass this class's synchronization.
     */
    public Map<String, SessionElement> getMapSession() {
        return mapSession;
    }

    public void setMapSession(Map<String, SessionElement> mapSession) {
        this.mapSession = mapSession;
    }

    /**
     * The role comes from the user configuration, never from the client's element; a failed login
     * or a missing IP address gives null.
     */
    public synchronized SessionElement openSession(SessionElement elm) {
        if (elm == null) {
            return null;
        }
        int role;

        if ((role = validateUser(elm.getUserName(), elm.getPassword())) != -1) {
            elm.setUserRole(role);
        } else {
            return null;
        }
        if (elm.getIpAddress() != null) {
            Date timeLogIn = new Date();
            elm.setTimeLogIn(timeLogIn);
            elm.setLastRequest(new Date());
            // The random long makes two logins by the same user from the same IP in the same
            // second still produce different keys.
            String key = elm.getUserName() + elm.getIpAddress() + new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(elm.getTimeLogIn()) + new SecureRandom().nextLong();

            String sessionKey = MD5Impl.encode(key);
            elm.setSessionKey(sessionKey);

            // If the hashed key is already present, the existing session is returned and the new
            // element is not stored.
            if (this.mapSession.containsKey(elm.getSessionKey())) {
                return this.mapSession.get(elm.getSessionKey());
            } else {
                this.mapSession.put(elm.getSessionKey(), elm);
                return elm;
            }
        }
        return null;
    }

    public synchronized boolean closeSession(SessionElement session) {
        if (this.validateSession(session)) {
            this.mapSession.remove(session.getSessionKey());
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the configured role for a matching name and password, else -1; the password is
     * compared as stored, with String.equals.
     */
    public int validateUser(String userName, String password) {
        if (userName != null) {
            Map<String, UserConfigElement> mapUsers = ProcessConfig.getConfiguration().getAllUsers();
            if (mapUsers != null && mapUsers.containsKey(userName)) {
                UserConfigElement elm = mapUsers.get(userName);
                if (password != null && password.equals(elm.getUserPass())) {
                    return elm.getUserRole();
                }
            }
        }
        return -1;
    }

    /**
     * Valid only if the key is present and both user name and IP match the stored session. A
     * stored session last used 31 minutes ago (1,860,000 ms > 1,800,000) is removed, and false is
     * returned.
     */
    public synchronized boolean validateSession(SessionElement elm) {
        if (elm != null) {
            if (elm.getSessionKey() != null) {
                if (this.mapSession.containsKey(elm.getSessionKey())) {
                    SessionElement elmCpr = this.mapSession.get(elm.getSessionKey());
                    if (elm.getUserName() != null && elmCpr.getUserName() != null && elm.getUserName().equals(elmCpr.getUserName())) {
                        if (elm.getIpAddress() != null && elmCpr.getIpAddress() != null && elm.getIpAddress().equals(elmCpr.getIpAddress())) {
                            if (elmCpr.getLastRequest() != null) {

                                if (new Date().getTime() - elmCpr.getLastRequest().getTime() <= timeOut) {
                                    // Each successful check restarts the 30-minute window.
                                    elmCpr.setLastRequest(new Date());
                                    return true;
                                } else {
                                    this.mapSession.remove(elmCpr.getSessionKey());
                                }
                            } else {
                                elmCpr.setLastRequest(new Date());
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }
}
