/*
 * Tests SessionManager. validateUser returns the user's role number (admin is 2) only for an exact
 * name and password match, and -1 otherwise. openSession issues a key but refuses a session
 * without an address. validateSession accepts a session only when its key, user and address match
 * and its last request is within timeOut, and it removes the session once it has expired. Each
 * test builds its own manager, after a single DEBUG setup for the class.
 */
package com.jalrolix.process.runtime;

import com.jalrolix.process.TestServer;
import com.jalrolix.process.runtime.entity.SessionElement;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.Date;

import static org.junit.Assert.*;

public class SessionManagerTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.configure("DEBUG");
    }

    /**
     * The password is always "r", which matches admin, so each case varies only the user, the
     * address or the key.
     */
    private static SessionElement session(String user, String ip, String key) {
        SessionElement session = new SessionElement();
        session.setUserName(user);
        session.setPassword("r");
        session.setIpAddress(ip);
        session.setSessionKey(key);
        return session;
    }

    @Test
    public void usersAreCheckedByNameAndPassword() {
        SessionManager manager = SessionManager.createInstance();
        assertEquals(2, manager.validateUser("admin", "r"));
        assertEquals(-1, manager.validateUser("admin", "R"));
        assertEquals(-1, manager.validateUser("admin", null));
        assertEquals(-1, manager.validateUser(null, "r"));
        // Address and key are both null here, so openSession returns null rather than issuing a
        // key.
        assertNull("no session without an address", manager.openSession(session("admin", null, null)));
    }

    @Test
    public void sessionMustMatchKeyUserAndAddressAndBeRecent() {
        SessionManager manager = SessionManager.createInstance();
        // The key comes from openSession, since the session passed in has none.
        String key = manager.openSession(session("admin", "host-a", null)).getSessionKey();
        assertTrue(manager.validateSession(session("admin", "host-a", key)));
        assertFalse(manager.validateSession(session("operator", "host-a", key)));
        assertFalse(manager.validateSession(session("admin", "host-b", key)));
        // "0" stands for a key the manager never issued.
        assertFalse(manager.validateSession(session("admin", "host-a", "0")));
        assertFalse(manager.validateSession(null));

        // Moves the stored session's last request one second past timeOut. This works because the
        // map holds the same objects that validateSession checks.
        manager.getMapSession().get(key).setLastRequest(new Date(new Date().getTime() - SessionManager.timeOut - 1000));
        assertFalse(manager.validateSession(session("admin", "host-a", key)));
        assertFalse("an expired session is dropped", manager.getMapSession().containsKey(key));
    }
}
