/*
 * Exercises the process manager and the client against the shared test server. Processes are
 * registered directly on DomainApplication.processManager or added by type through a client. They
 * are then listed, run, steered and removed by clients logged in as viewer, operator and admin.
 * The tests fix the role each call needs. A viewer may list, read logs and send system commands.
 * Run control, process commands and removal are refused to a viewer and allowed to the operator.
 * Parameters and status are refused to the operator and allowed to the admin, and adding by type
 * is allowed to the admin but not to a viewer. A refused call answers false, null or an unchanged
 * code instead of throwing. All tests share one manager, so they find processes by their own codes
 * or by a before-and-after difference, never by absolute counts.
 */
package com.jalrolix.process.runtime;

import com.jalrolix.process.TestServer;
import com.jalrolix.process.client.ProcessClient;
import com.jalrolix.process.example.CounterProcess;
import com.jalrolix.process.log.JavaLogProxy;
import com.jalrolix.process.log.LogElement;
import com.jalrolix.process.log.container.LogContainer;
import com.jalrolix.process.runtime.entity.ActionResultMessage;
import com.jalrolix.process.runtime.entity.ProcessElement;
import com.jalrolix.process.runtime.entity.ProcessParameterItem;
import com.jalrolix.process.runtime.entity.SessionElement;
import com.jalrolix.process.runtime.util.MD5Impl;
import org.junit.BeforeClass;
import org.junit.Test;

import java.rmi.NotBoundException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import static org.junit.Assert.*;

public class ProcessManagerTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.configure("DEBUG");
    }

    /** A counter with its own log, as the caller of the library makes it. */
    private static CounterProcess counter() {
        // Delegates so the anonymous subclasses in the failure test get the same setup as a plain
        // counter.
        return counter(new CounterProcess());
    }

    private static CounterProcess counter(CounterProcess process) {
        // The log is tagged with the process code before registration, so the process's entries
        // carry that code.
        LogContainer log = new LogContainer(new JavaLogProxy(Logger.getLogger(CounterProcess.class.getName())));
        log.setProcessCode(process.getProcessCode());
        process.setLogContainer(log);
        // A 20 ms interval keeps steps short, so stop and join finish quickly; the text "20" is
        // parsed to 20L, which the parameter test asserts.
        process.setParameterConfig(Collections.<String, Object>singletonMap("Interval", "20"));
        return process;
    }

    private static CounterProcess register() {
        CounterProcess process = counter();
        assertTrue(DomainApplication.processManager.addTask(process));
        return process;
    }

    private static ProcessElement listed(ProcessClient client, String code) throws Exception {
        // Fetches a fresh list on every call, so it reflects the server as it is now; it returns
        // null when the code is not listed.
        return listed(client.getListProcessCode(), code);
    }

    private static ProcessElement listed(List<ProcessElement> processes, String code) {
        for (ProcessElement elm : processes) {
            if (elm.getProcessCode().equals(code)) {
                return elm;
            }
        }
        return null;
    }

    private static boolean hasMessage(List<LogElement> log, String message) {
        for (LogElement elm : log) {
            // Matches on a substring, because callback messages end with the current count.
            if (elm.getMessage().contains(message)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void clientReachesTheServerBoundUnderItsCode() throws Exception {
        ProcessClient client = TestServer.connect();
        // Only the connection is tested here; no login is needed for it.
        assertTrue(client.testConnnection());
        ProcessClient unset = new ProcessClient();
        // A client with no host or port returns false instead of throwing.
        assertFalse(unset.openServerInstance());
        assertFalse(unset.testConnnection());
        ProcessClient wrong = new ProcessClient();
        wrong.setHost("localhost");
        wrong.setPort(client.getPort());
        // Same host and port but a different domain code fails the lookup with NotBoundException,
        // which shows the server is bound under its own code.
        wrong.setDomainCode("Other");
        try {
            wrong.openServerInstance();
            fail("an unbound code was found");
        } catch (NotBoundException expected) {
        }
    }

    @Test
    public void registeredProcessesAreListedUntilRemoved() throws Exception {
        ProcessClient client = TestServer.login("viewer", "v");
        CounterProcess single = register();
        CounterProcess first = counter();
        CounterProcess second = counter();
        assertTrue(DomainApplication.processManager.addTaskList(Arrays.<AbstractProcess>asList(first, second)));
        assertNotNull(listed(client, single.getProcessCode()));
        assertNotNull(listed(client, first.getProcessCode()));
        assertNotNull(listed(client, second.getProcessCode()));

        // Removal by object works on a task that was never started.
        assertTrue("a task never started is removed", DomainApplication.processManager.removeTask(first));
        assertNull(listed(client, first.getProcessCode()));
        single.startProcess();
        // Removal by code stops a live task; join waits up to 5 s for its thread to end.
        assertTrue(DomainApplication.processManager.removeTask(single.getProcessCode()));
        single.join(5000);
        assertFalse("a live task is stopped before it is removed", single.isAlive());
        assertNull(listed(client, single.getProcessCode()));
        // A second removal of the same code returns false.
        assertFalse(DomainApplication.processManager.removeTask(single.getProcessCode()));
    }

    @Test
    public void loginGivesAnMd5SessionKeyAndTheConfiguredRole() throws Exception {
        // Pins encode to the known MD5 digest of "abc".
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5Impl.encode("abc"));
        SessionElement session = TestServer.login("operator", "c").getSession();
        // The operator is configured as CONTROL, which the session reports as 1.
        assertEquals(1, session.getUserRole());
        assertTrue(session.getSessionKey().matches("[0-9a-f]{32}"));
        // Builds the user, address and login time as text and checks that the key is not simply
        // the MD5 of that text.
        String guessable = "operator" + "localhost" + new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(session.getTimeLogIn());
        assertNotEquals("the key is not made of the user, address and time alone", MD5Impl.encode(guessable), session.getSessionKey());
        // A wrong password and an unknown user both make login return null.
        assertNull(TestServer.login("operator", "wrong"));
        assertNull(TestServer.login("nobody", "c"));
    }

    @Test
    public void closedSessionIsRefused() throws Exception {
        ProcessClient client = TestServer.login("viewer", "v");
        boolean listed = false;
        for (SessionElement session : client.getListSession()) {
            listed |= session.getSessionKey().equals(client.getSession().getSessionKey());
        }
        assertTrue(listed);
        // After a close, calls made with that session return null, and closing again returns
        // false.
        assertTrue(client.closeConcection());
        assertNull(client.getListProcessCode());
        assertNull(client.getListSession());
        assertFalse(client.closeConcection());
    }

    @Test
    public void listShowsNameFlagsHighestLogLevelAndTypes() throws Exception {
        CounterProcess process = register();
        ProcessClient client = TestServer.login("viewer", "v");
        ProcessElement elm = listed(client, process.getProcessCode());
        assertEquals("Counter", elm.getProcessName());
        assertFalse(elm.isIsStart());
        assertFalse(elm.isIsRunning());
        // -1 means the process has no log entry yet.
        assertEquals(-1, elm.getWarnningLevel());
        process.getLogContainer().error("broken");
        process.getLogContainer().info("fine again");
        // An error (3) followed by an info (1) still reports 3, so the value is the highest level
        // seen, not the latest one.
        assertEquals(3, listed(client, process.getProcessCode()).getWarnningLevel());
        assertTrue(client.getListProcessTypes().contains(CounterProcess.class.getName()));
        // Both configured types are listed, including the one whose class cannot be loaded, so the
        // list comes from configuration.
        assertEquals(2, client.getListProcessTypes().size());
        DomainApplication.processManager.removeTask(process);
    }

    @Test
    public void addingByTypeCreatesAListedProcessWithItsParameters() throws Exception {
        String type = CounterProcess.class.getName();
        Map<String, Object> parameters = Collections.<String, Object>singletonMap("Interval", "30");
        assertFalse(TestServer.login("viewer", "v").addTask(type, parameters));
        ProcessClient admin = TestServer.login("admin", "r");
        // An unknown type, an unloadable configured class and an unparsable interval are all
        // refused, so the diff below sees exactly one new process.
        assertFalse(admin.addTask("no.such.Type", parameters));
        assertFalse("a configured class that can't be loaded", admin.addTask("com.jalrolix.process.example.MissingProcess", parameters));
        assertFalse(admin.addTask(type, Collections.<String, Object>singletonMap("Interval", "soon")));
        List<ProcessElement> before = admin.getListProcessCode();
        assertTrue(admin.addTask(type, parameters));
        List<ProcessElement> after = admin.getListProcessCode();
        assertEquals(before.size() + 1, after.size());
        String code = null;
        for (ProcessElement elm : after) {
            // The new code is the one missing from the earlier list; this assumes nothing else
            // registers a process in between.
            if (listed(before, elm.getProcessCode()) == null) {
                code = elm.getProcessCode();
            }
        }
        assertEquals(30L, admin.getParameterConfig(code).get(0).getParameterValue());
        assertTrue(admin.startTask(code));
        // The first entry comes from preProcess and carries the new code, so a process added by
        // type also gets a tagged log.
        LogElement first = admin.getProcessLog(code).get(0);
        assertEquals("counter ready, interval 30 ms", first.getMessage());
        assertEquals(code, first.getProcessCode());
        assertTrue(admin.removeTask(code));
    }

    @Test
    public void removingNeedsControlRoleAndStopsALiveTaskFirst() throws Exception {
        CounterProcess idle = register();
        CounterProcess running = register();
        running.startProcess();
        ProcessClient viewer = TestServer.login("viewer", "v");
        assertFalse(viewer.removeTask(idle.getProcessCode()));
        // A refused removal leaves the process listed.
        assertNotNull(listed(viewer, idle.getProcessCode()));
        ProcessClient operator = TestServer.login("operator", "c");
        assertTrue(operator.removeTask(idle.getProcessCode()));
        // Removing a running task also stops its thread, as the join below confirms.
        assertTrue(operator.removeTask(running.getProcessCode()));
        running.join(5000);
        assertFalse(running.isAlive());
        assertNull(listed(operator, idle.getProcessCode()));
        assertNull(listed(operator, running.getProcessCode()));
        assertFalse(operator.removeTask(idle.getProcessCode()));
    }

    @Test
    public void runControlNeedsControlRoleAndStopLeavesAFreshCopy() throws Exception {
        CounterProcess process = register();
        String code = process.getProcessCode();
        ProcessClient viewer = TestServer.login("viewer", "v");
        assertFalse(viewer.startTask(code));
        assertFalse(viewer.startOrResumeTask(code));
        // A refused stop returns the same code and leaves the process unstarted.
        assertEquals(code, viewer.stopTask(code));
        assertFalse(process.isStarted());

        ProcessClient operator = TestServer.login("operator", "c");
        assertTrue(operator.startTask(code));
        assertTrue(listed(operator, code).isIsRunning());
        // A task that is already started cannot be started again.
        assertFalse("a started task is not started twice", operator.startTask(code));
        assertTrue(operator.suspendTask(code));
        ProcessElement suspended = listed(operator, code);
        // While suspended the task counts as started but not running.
        assertTrue(suspended.isIsStart());
        assertFalse(suspended.isIsRunning());
        Object count = process.getProcessStatus().get("Count");
        Thread.sleep(100);
        // The count stays the same over 100 ms, about five 20 ms intervals, so the steps really
        // halted.
        assertEquals(count, process.getProcessStatus().get("Count"));
        // startOrResumeTask resumes a suspended task; the resumeTask call after it also succeeds
        // on a task that is already running.
        assertTrue(operator.startOrResumeTask(code));
        assertTrue(listed(operator, code).isIsRunning());
        assertTrue(operator.resumeTask(code));

        // Stopping returns the code of a fresh copy that takes the stopped process's place: the
        // original thread ends, its code disappears, and the copy is listed but not started.
        String copy = operator.stopTask(code);
        assertNotEquals(code, copy);
        process.join(5000);
        assertFalse(process.isAlive());
        assertNull(listed(operator, code));
        assertFalse(listed(operator, copy).isIsStart());
        // The copy's log holds the stop callback's message.
        assertTrue("the copy keeps the log", hasMessage(operator.getProcessLog(copy), "counter stopped at"));
        assertTrue(operator.startOrResumeTask(copy));
        // The copy can be started, and stopping it yields yet another code.
        assertNotEquals(copy, operator.stopTask(copy));
    }

    /**
     * The timeout turns a hang in run control into a test failure.
     */
    @Test(timeout = 20000)
    public void aFailedProcessEndsWithoutBlockingRunControl() throws Exception {
        // A preProcess that returns false makes both start calls answer false, yet stop still
        // leaves a copy.
        CounterProcess notReady = counter(new CounterProcess() {
            @Override
            public boolean preProcess() {
                return false;
            }
        });
        // Starting succeeds because preProcess passes; the first step throws after 200 ms and the
        // thread ends.
        CounterProcess broken = counter(new CounterProcess() {
            @Override
            public void elmProcess() throws Exception {
                Thread.sleep(200);
                throw new IllegalStateException("broken step");
            }
        });
        DomainApplication.processManager.addTaskList(Arrays.<AbstractProcess>asList(notReady, broken));
        ProcessClient operator = TestServer.login("operator", "c");
        assertFalse(operator.startTask(notReady.getProcessCode()));
        assertFalse(operator.startOrResumeTask(notReady.getProcessCode()));
        assertNotEquals(notReady.getProcessCode(), operator.stopTask(notReady.getProcessCode()));

        assertTrue(operator.startTask(broken.getProcessCode()));
        broken.join(5000);
        // The exception message reaches the process log.
        assertTrue(hasMessage(operator.getProcessLog(broken.getProcessCode()), "broken step"));
        assertFalse(listed(operator, broken.getProcessCode()).isIsRunning());
        assertTrue(operator.suspendTask(broken.getProcessCode()));
        // Suspending an ended process still returns true, but resuming it returns false.
        assertFalse(operator.resumeTask(broken.getProcessCode()));
        assertNotEquals(broken.getProcessCode(), operator.stopTask(broken.getProcessCode()));
    }

    @Test
    public void parametersAndStatusNeedResourceRole() throws Exception {
        String code = register().getProcessCode();
        Map<String, Object> slower = Collections.<String, Object>singletonMap("Interval", "50");
        ProcessClient operator = TestServer.login("operator", "c");
        assertNull(operator.getParameterConfig(code));
        assertNull(operator.getProcessStatus(code));
        // The operator gets null for reads and a failed result for writes.
        assertFalse(operator.setParameterConfig(code, slower).isResult());

        ProcessClient admin = TestServer.login("admin", "r");
        ProcessParameterItem item = admin.getParameterConfig(code).get(0);
        assertEquals("Interval", item.getParameterName());
        // 20L is the value set in counter().
        assertEquals(20L, item.getParameterValue());
        assertTrue(admin.setParameterConfig(code, slower).isResult());
        assertEquals(50L, admin.getProcessStatus(code).get("Interval"));
        ActionResultMessage refused = admin.setParameterConfig(code, Collections.<String, Object>singletonMap("Interval", "soon"));
        assertFalse(refused.isResult());
        assertNotNull(refused.getMessage());
        // A refused value returns a message and leaves the interval at 50.
        assertEquals(50L, admin.getProcessStatus(code).get("Interval"));
        // An unknown code gives a failed result, not an exception.
        assertFalse(admin.setParameterConfig("no such code", slower).isResult());
        DomainApplication.processManager.removeTask(code);
    }

    @Test
    public void commandsReachTheProcessOrTheEventLog() throws Exception {
        CounterProcess process = register();
        String code = process.getProcessCode();
        ProcessClient client = TestServer.login("viewer", "v");
        assertNull(client.executeCommand(code, new String[]{"add", "5"}));
        assertFalse(client.executeCommandNonValue(code, new String[]{"reset"}));
        // The viewer's refused commands never reach the process; the count stays 0.
        assertEquals(0L, process.getProcessStatus().get("Count"));
        ProcessClient operator = TestServer.login("operator", "c");
        // "add 5" on a count of 0 returns 5.
        assertEquals(5L, operator.executeCommand(code, new String[]{"add", "5"}));
        assertTrue(operator.executeCommandNonValue(code, new String[]{"reset"}));
        assertEquals(0L, process.getProcessStatus().get("Count"));
        assertFalse(operator.executeCommandNonValue("no such code", new String[]{"reset"}));
        // A command with no code goes to the system rather than a process; "add" returns null
        // there.
        assertNull(client.executeCommand(new String[]{"add", "1"}));
        assertTrue(client.executeCommandNonValue(new String[]{"hello", "world"}));
        List<LogElement> events = client.getEventLog();
        // A system command without a return value is logged to the event log as "System said: "
        // followed by its words joined by spaces.
        assertEquals("System said: hello world", events.get(events.size() - 1).getMessage());
        DomainApplication.processManager.removeTask(code);
    }

    @Test
    public void newLogsGiveOnlyEntriesAfterTheLastSeen() throws Exception {
        CounterProcess process = register();
        String code = process.getProcessCode();
        process.getLogContainer().info("one");
        ProcessClient client = TestServer.login("viewer", "v");
        List<LogElement> all = client.getProcessLog(code);
        assertEquals("one", all.get(all.size() - 1).getMessage());
        // Right after a full read there is nothing new, so the full read also marks what this
        // client has seen; after one more entry, only "two" comes back.
        assertTrue(client.getProcessNewLog(code).isEmpty());
        process.getLogContainer().info("two");
        List<LogElement> fresh = client.getProcessNewLog(code);
        assertEquals(1, fresh.size());
        assertEquals("two", fresh.get(0).getMessage());
        assertNull(client.getProcessLog("no such code"));

        List<LogElement> seen = client.getEventNewLog();
        long last = seen.get(seen.size() - 1).getSequence();
        client.executeCommandNonValue(new String[]{"ping"});
        List<LogElement> events = client.getEventNewLog();
        // New events start after the last sequence already read, and a read right after that
        // returns nothing.
        assertTrue(events.get(0).getSequence() > last);
        assertTrue(hasMessage(events, "System said: ping"));
        assertTrue(client.getEventNewLog().isEmpty());
        DomainApplication.processManager.removeTask(code);
    }
}
