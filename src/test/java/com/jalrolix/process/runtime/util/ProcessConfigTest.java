/*
 * Tests ProcessConfig against files written from the given lines. Log level names DEBUG to EXIT
 * map to 0 to 4, and an unknown or missing level gives INFO, which is 1. Even a file from no lines
 * yields users viewer, operator and admin with roles 0, 1 and 2, and an unknown role reads as 0.
 * Process type entries are trimmed and blank ones skipped. A port must be a plain number, and
 * anything else gives -1.
 */
package com.jalrolix.process.runtime.util;

import com.jalrolix.process.TestServer;
import com.jalrolix.process.runtime.entity.UserConfigElement;
import org.junit.Test;

import java.util.Map;

import static org.junit.Assert.*;

public class ProcessConfigTest {

    /**
     * Each call writes a new file and parses it from its path, so no state is shared between
     * cases.
     */
    private static ProcessConfig config(String lines) throws Exception {
        return new ProcessConfig(TestServer.writeConfig(lines).getPath());
    }

    @Test
    public void logLevelNamesMapToNumbersAndDefaultToInfo() throws Exception {
        String[] names = {"DEBUG", "INFO", "WARN", "ERROR", "EXIT"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(i, config("LogLevel=" + names[i] + "\n").getLogLevel());
        }
        assertEquals(1, config("LogLevel=LOUD\n").getLogLevel());
        assertEquals(1, config("").getLogLevel());
    }

    @Test
    public void usersGetTheirRolesAndReadingStopsAtAMissingKey() throws Exception {
        Map<String, UserConfigElement> users = config("").getAllUsers();
        assertEquals(3, users.size());
        assertEquals(0, users.get("viewer").getUserRole());
        assertEquals(1, users.get("operator").getUserRole());
        assertEquals(2, users.get("admin").getUserRole());
        assertEquals("r", users.get("admin").getUserPass());
        // UserCount claims 5, but there is no index-4 entry, so reading stops there. That leaves
        // four users: the three already present plus "odd" from index 3.
        users = config("UserCount=5\nUserName_3=odd\nUserPass_3=o\nUserRole_3=OWNER\n").getAllUsers();
        assertEquals("an unknown role is VIEW", 0, users.get("odd").getUserRole());
        assertEquals(4, users.size());
    }

    @Test
    public void processTypesSkipBlankEntries() throws Exception {
        // The blank _1 entry is skipped, and " a.B " is trimmed and stored with itself as both key
        // and value. The size of two includes one entry not set in these lines.
        Map<String, String> types = config("ProcessTypeCount=3\nProcessType_1= \nProcessType_2= a.B \n").getProcessTypes();
        assertEquals(2, types.size());
        assertEquals("a.B", types.get("a.B"));
    }

    @Test
    public void portMustBeAPlainNumber() throws Exception {
        assertEquals(1234, config("ConnectPort=1234\n").getConnectPort());
        // The trailing space alone makes the value invalid, giving the same -1 as a non-numeric or
        // missing port.
        assertEquals(-1, config("ConnectPort=1234 \n").getConnectPort());
        assertEquals(-1, config("ConnectPort=x\n").getConnectPort());
        assertEquals(-1, config("").getConnectPort());
    }
}
