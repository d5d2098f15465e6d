/*
 * Checks how a LogContainer filters, numbers and trims its entries, using the shared server that
 * TestServer configures. A container takes its level threshold from the configured LogLevel when
 * it is created, and setLogLevel changes it later. From the assertions, info is level 1, warn 2,
 * error 3 and exit 4. Stored entries get sequence numbers from 1 upward, with no gaps for entries
 * that were filtered out. The queue is capped by the manager's maximum, and getQueueNewLog returns
 * only the entries after a given sequence.
 */
package com.jalrolix.process.log;

import com.jalrolix.process.TestServer;
import com.jalrolix.process.log.container.LogContainer;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.List;
import java.util.logging.Logger;

import static org.junit.Assert.*;

public class LogContainerTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.configure("DEBUG");
    }

    private static LogContainer quietContainer() {
        Logger logger = Logger.getLogger(LogContainerTest.class.getName());
        // Turning off parent handlers keeps test entries off the console.
        logger.setUseParentHandlers(false);
        return new LogContainer(new JavaLogProxy(logger));
    }

    @Test
    public void containersMadeAfterConfiguringKeepTheConfiguredLevel() throws Exception {
        // A container made after a WARN configuration drops info and keeps only the warn entry, at
        // level 2.
        TestServer.configure("WARN");
        LogContainer container = quietContainer();
        container.info("i");
        container.warn("w");
        assertEquals(1, container.getQueueLog().size());
        assertEquals(2, container.getQueueLog().peek().getLevel());
        // DEBUG is restored because every test in the JVM shares the one configured server.
        TestServer.configure("DEBUG");
        container = quietContainer();
        container.debug("d");
        assertEquals(1, container.getQueueLog().size());
    }

    @Test
    public void storesFromTheThresholdUpWithContiguousSequences() {
        LogContainer container = quietContainer();
        container.setLogLevel(2);
        container.debug("d");
        container.info("i");
        container.log(1, "i");
        container.warn("w");
        container.error("e");
        container.log(3, "e");
        container.exit("x");
        int[] levels = {2, 3, 3, 4};
        int i = 0;
        for (LogElement elm : container.getQueueLog()) {
            assertEquals(levels[i], elm.getLevel());
            // The sequences come out as 1 to 4 with no gaps, so filtered calls use up no numbers.
            assertEquals(++i, elm.getSequence());
        }
        assertEquals(levels.length, i);
    }

    @Test
    public void queueIsTrimmedToTheManagersBoundAndNewLogStartsAfterTheSequence() {
        LogContainer container = quietContainer();
        container.setLogLevel(0);
        int max = container.getManager().getMaxLogElement();
        for (int i = 0; i < max + 100; i++) {
            container.info("entry " + i);
        }
        // After max+100 entries the queue keeps max+1, so the oldest kept entry is sequence
        // max+100 - (max+1) + 1 = 100.
        assertEquals(max + 1, container.getQueueLog().size());
        assertEquals(100, container.getQueueLog().peek().getSequence());
        // Only entries with a sequence above max+98 are returned: max+99 and max+100.
        List<LogElement> fresh = container.getQueueNewLog(max + 98);
        assertEquals(2, fresh.size());
        assertEquals(max + 99, fresh.get(0).getSequence());
        assertEquals(max + 100, fresh.get(1).getSequence());
        // Asking from the last sequence yields an empty list, not null.
        assertTrue(container.getQueueNewLog(max + 100).isEmpty());
    }
}
