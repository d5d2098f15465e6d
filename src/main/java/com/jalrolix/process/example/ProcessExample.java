/*
 * Runs the library end to end in one JVM. It configures the server from the properties file named
 * by the first argument and registers a CounterProcess with its own log directly on the process
 * manager. It then logs in as a client with the user and password from the command line. Through
 * that client it lists processes and types, adds a task of the first configured type, starts,
 * suspends, inspects, resumes and stops the counter, removes every listed process and closes the
 * session. Exit code 2 means too few arguments, 1 a refused login and 0 a completed run.
 */
package com.jalrolix.process.example;

import com.jalrolix.process.client.ProcessClient;
import com.jalrolix.process.log.JavaLogProxy;
import com.jalrolix.process.log.LogElement;
import com.jalrolix.process.log.container.LogContainer;
import com.jalrolix.process.runtime.DomainApplication;
import com.jalrolix.process.runtime.entity.ProcessElement;
import com.jalrolix.process.runtime.entity.ProcessParameterItem;
import com.jalrolix.process.runtime.entity.SessionElement;

import java.net.InetAddress;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

/**
 * Starts the server from a properties file, registers one counter, then steers it as a client.
 * Usage: ProcessExample config.properties user password
 */
public class ProcessExample {

    public static void main(String[] args) throws Exception {
        if (args.length < 3) {
            System.out.println("usage: ProcessExample <config.properties> <user> <password>");
            System.exit(2);
        }
        // Must run first: it fills DomainApplication.processManager and configuration, which
        // everything below reads.
        DomainApplication.configure(args[0]);

        CounterProcess counter = new CounterProcess();
        // The log container is tagged with the counter's code and attached before addTask, so the
        // process has its log from the moment it is registered.
        LogContainer counterLog = new LogContainer(new JavaLogProxy(Logger.getLogger(CounterProcess.class.getName())));
        counterLog.setProcessCode(counter.getProcessCode());
        counter.setLogContainer(counterLog);
        DomainApplication.processManager.addTask(counter);

        ProcessClient client = new ProcessClient();
        // The client is pointed at the host, port and domain code from the same configuration, so
        // it reaches the server just configured.
        client.setHost(DomainApplication.configuration.getApplicationHost());
        client.setPort(DomainApplication.configuration.getConnectPort());
        client.setDomainCode(DomainApplication.configuration.getApplicationCode());
        SessionElement session = new SessionElement();
        session.setUserName(args[1]);
        session.setPassword(args[2]);
        session.setIpAddress(InetAddress.getLoopbackAddress().getHostAddress());
        client.setSession(session);

        // The && short-circuits: a failed open skips the connection test; the outcome is only
        // printed, and the run goes on either way.
        System.out.println("connected: " + (client.openServerInstance() && client.testConnnection()));
        // openConnection performs the login; a refusal ends the run with exit code 1.
        if (!client.openConnection()) {
            System.out.println("login refused for " + args[1]);
            System.exit(1);
        }
        // Role and session key are filled into the session by the login, not by the lines above.
        System.out.println("logged in, role " + client.getSession().getUserRole() + ", session " + client.getSession().getSessionKey());
        printProcesses(client.getListProcessCode());
        List<String> types = client.getListProcessTypes();
        System.out.println("types: " + types);

        Map<String, Object> parameters = new HashMap<String, Object>();
        // The value is passed as text; CounterProcess.setParameterConfig parses it, so "200"
        // becomes 200 ms.
        parameters.put("Interval", "200");
        // types.get(0) throws IndexOutOfBoundsException if no process type is configured.
        System.out.println("add task " + types.get(0) + ": " + client.addTask(types.get(0), parameters));
        printProcesses(client.getListProcessCode());

        // Steers the counter registered directly above, not the task just added by type.
        String code = counter.getProcessCode();
        System.out.println("start " + code + ": " + client.startTask(code));
        // With the default 1000 ms interval, 1.5 s allows one or two counting steps before the
        // suspend.
        Thread.sleep(1500);
        System.out.println("suspend: " + client.suspendTask(code));
        List<ProcessParameterItem> items = client.getParameterConfig(code);
        // getParameterConfig can return null when the call is refused, so the loop is guarded.
        if (items != null) {
            for (ProcessParameterItem item : items) {
                System.out.println("parameter " + item.getParameterName() + " = " + item.getParameterValue());
            }
        }
        System.out.println("status: " + client.getProcessStatus(code));
        System.out.println("resume: " + client.resumeTask(code));
        Thread.sleep(1500);
        printLog(client.getProcessNewLog(code));
        // stopTask answers with the code of the process left in place of the stopped one, which is
        // why the list is printed again.
        String newCode = client.stopTask(code);
        System.out.println("stop: replaced by " + newCode);
        printProcesses(client.getListProcessCode());
        // The list is fetched once and then each entry is removed, including the added task and
        // the copy left by stopTask.
        for (ProcessElement elm : client.getListProcessCode()) {
            System.out.println("remove " + elm.getProcessCode() + ": " + client.removeTask(elm.getProcessCode()));
        }
        printProcesses(client.getListProcessCode());
        printLog(client.getEventNewLog());
        System.out.println("close session: " + client.closeConcection());
        // System.exit ends the JVM explicitly instead of waiting for any other threads still
        // alive.
        System.exit(0);
    }

    private static void printProcesses(List<ProcessElement> processes) {
        // A null list means the call was refused and prints " refused"; an empty list prints "
        // none".
        System.out.println("processes:" + (processes == null ? " refused" : processes.isEmpty() ? " none" : ""));
        if (processes != null) {
            for (ProcessElement elm : processes) {
                System.out.println("  " + elm.getProcessCode() + " " + elm.getProcessName() + " running=" + elm.isIsRunning()
                        + " started=" + elm.isIsStart() + " warning=" + elm.getWarnningLevel());
            }
        }
    }

    private static void printLog(List<LogElement> log) {
        if (log != null) {
            for (LogElement elm : log) {
                System.out.println("  log " + elm.getSequence() + " [" + elm.getLevel() + "] " + elm.getMessage());
            }
        }
    }
}
