/*
 * Exposes a registry of long-running processes over RMI, letting remote clients manage them and
 * read their logs. The constructor binds the instance under the configured application code,
 * falling back to a registry it creates on the configured port, and GetInstance keeps one shared
 * instance. Processes live in a map keyed by process code, and every remote method is synchronized
 * on the manager, so only one call touches that map at a time. Each remote call first checks the
 * caller's session with DomainApplication.sessionManager and, for most actions, the role stored
 * for that session. Manager events go to the manager's own log container, while each process
 * carries a log container of its own.
 */
package com.jalrolix.process.runtime;

import com.jalrolix.process.log.JavaLogProxy;
import com.jalrolix.process.log.LogElement;
import com.jalrolix.process.log.container.LogContainer;
import com.jalrolix.process.runtime.entity.ActionResultMessage;
import com.jalrolix.process.runtime.entity.ProcessElement;
import com.jalrolix.process.runtime.entity.ProcessParameterItem;
import com.jalrolix.process.runtime.entity.SessionElement;

import java.rmi.Naming;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

public class ProcessManager extends UnicastRemoteObject implements
        IProcessManager {

    /**
     * Event log for the manager itself, filled by every remote call and read back through
     * getEventLog and getEventNewLog.
     */
    private LogContainer logContainer;
    /**
     * Registered processes keyed by process code; a later put with the same code replaces the
     * earlier entry without stopping it.
     */
    private Map<String, AbstractProcess> mapProcesses = new HashMap<String, AbstractProcess>();

    /**
     * Builds the log container first, since the constructor's failure paths and every later call
     * rely on it being set.
     */
    protected ProcessManager() throws RemoteException {

        this.logContainer = new LogContainer(new JavaLogProxy(Logger.getLogger(ProcessManager.class.getName())));
        // The same port serves both the remote URL and any registry created locally.
        int thisPort = DomainApplication.configuration.getConnectPort();
        try {

            try {
                // With host "localhost", port 1099 and code "APP", the URL is
                // "//localhost:1099/APP"; rebind replaces any object already bound under that
                // name.
                Naming.rebind("//"+DomainApplication.configuration.getApplicationHost()+":" + thisPort + "/"
                        + DomainApplication.configuration.getApplicationCode(), this);
            } catch (Exception ex) {
                // No registry reachable: create a local one and bind there
                Registry registry = LocateRegistry.createRegistry(thisPort);
                // Any failure of the first bind, not only a missing registry, ends up here; if the
                // port is already taken, createRegistry throws a RemoteException.
                registry.rebind(DomainApplication.configuration.getApplicationCode(), this);
            }
        } catch (RemoteException e) {
            // A RemoteException from the fallback path is printed and then rethrown, so
            // GetInstance fails and leaves instance null.
            e.printStackTrace();
            throw e;
        }
    }
    /**
     * Shared instance created lazily by GetInstance.
     */
    protected static ProcessManager instance = null;

    /**
     * Looks up the role from the server-side session map rather than trusting the client's copy;
     * returns -1 when the key is unknown, so every role check below rejects it. Role 1 allows
     * process control and commands, while role 2 or more is also needed to read or change
     * parameters and status.
     */
    private int storedRole(SessionElement session) {
        SessionElement stored = DomainApplication.sessionManager.getMapSession().get(session.getSessionKey());
        return stored != null ? stored.getUserRole() : -1;
    }

    /**
     * The first call builds and binds the manager; later calls return that same object.
     */
    public static ProcessManager GetInstance() throws RemoteException {
        if (instance == null) {
            instance = new ProcessManager();
            return instance;
        } else {
            return instance;
        }
    }

    /**
     * Returns null for an invalid session; otherwise one summary per registered process. The
     * warning level is the highest level in the process log, or -1 when the log is absent or
     * empty: levels 1, 3, 2 give 3.
     */
    @Override
    public synchronized List<ProcessElement> getListProcessCode(SessionElement session) throws RemoteException {
        if (!DomainApplication.sessionManager.validateSession(session)) {
            return null;
        }
        Iterator<String> iteProcessCodes = mapProcesses.keySet().iterator();
        List<ProcessElement> lstElm = new ArrayList<ProcessElement>();
        while (iteProcessCodes.hasNext()) {
            AbstractProcess proc = mapProcesses.get(iteProcessCodes.next());
            if (proc != null) {
                ProcessElement elm = new ProcessElement();
                elm.setProcessCode(proc.getProcessCode());
                elm.setProcessName(proc.getName());
                elm.setIsRunning(proc.isRunning());
                elm.setIsStart(proc.isStarted());
                int curLevel = -1;
                if (proc.getLogContainer() != null && proc.getLogContainer().getQueueLog() != null) {
                    Iterator<LogElement> iterators = proc.getLogContainer().getQueueLog().iterator();
                    int level = curLevel;
                    while (iterators.hasNext()) {
                        LogElement elmIte = iterators.next();
                        // The assignment sits inside the condition, so level is updated only for
                        // non-null entries; when elmIte is null, the short-circuit skips it.
                        if (elmIte != null && (level = elmIte.getLevel()) > curLevel) {
                            curLevel = level;
                        }
                    }
                }
                elm.setWarnningLevel(curLevel);
                lstElm.add(elm);

            }
        }
        return lstElm;
    }

    /**
     * Registers a process in memory without a session check, for server-side callers; it is not
     * part of the remote interface.
     */
    public synchronized boolean addTask(AbstractProcess process) {
        if (process == null) {
            return false;
        }
        mapProcesses.put(process.getProcessCode(), process);
        return true;
    }

    /**
     * Stops at the first null and returns false, but processes earlier in the list are already
     * registered by then; a null list throws.
     */
    public synchronized boolean addTaskList(List<AbstractProcess> lstProcess) {
        for (AbstractProcess process : lstProcess) {
            if (process == null) {
                return false;
            }
            mapProcesses.put(process.getProcessCode(), process);
        }
        return true;
    }

    /**
     * Removal is looked up by the process's code, so any registered process with that code is
     * removed, even if it is a different object.
     */
    public synchronized boolean removeTask(AbstractProcess process) {
        if (process == null) {
            return false;
        }
        if (mapProcesses.containsKey(process.getProcessCode())) {
            // Only a process that reports itself alive is asked to stop; if stopping fails, it
            // stays registered and false is returned.
            if (process.isAlive()) {
                if (!process.stopProcess()) {
                    this.logContainer.warn("Can't stop proccess " + process.getName());
                    return false;
                }
            }
            this.mapProcesses.remove(process.getProcessCode());
            // The callback runs after the entry is gone from the map, so the process is no longer
            // listed while it runs.
            process.removeTaskCallBack();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same steps as the overload above, but the process is taken from the map by its code.
     */
    public synchronized boolean removeTask(String processCode) {
        if (processCode == null) {
            return false;
        }
        if (mapProcesses.containsKey(processCode)) {
            AbstractProcess process = mapProcesses.get(processCode);
            if (process.isAlive()) {
                if (!process.stopProcess()) {
                    this.logContainer.warn("Can't stop proccess " + process.getName());
                    return false;
                }
            }
            this.mapProcesses.remove(processCode);
            process.removeTaskCallBack();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Creates a process from a configured type name, then registers it. The type is a key in the
     * configuration's process types map, and its value is the class name; that class is built
     * through its no-argument constructor.
     */
    @Override
    public synchronized boolean addTask(SessionElement session, String processType, Map<String, Object> parameterConfig) throws RemoteException {

        // The session is logged before validation, so a null session throws here rather than
        // returning false.
        logContainer.info(session.getUserName() + "@" + session.getIpAddress() + " try to add process");
        if (!DomainApplication.sessionManager.validateSession(session)) {
            return false;
        }
        if (storedRole(session) < 1) {
            logContainer.warn(session.getUserName() + "@" + session.getIpAddress() + " No role to start process!!!");
            return false;
        }
        if (processType == null || processType.trim().length() != 0) {
            if (!DomainApplication.configuration.getProcessTypes().containsKey(processType)) {
                logContainer.error(session.getUserName() + "@" + session.getIpAddress() + " process Type is not Valid");
                return false;
            } else {
                try {
                    AbstractProcess process = (AbstractProcess) Class.forName(DomainApplication.configuration.getProcessTypes().get(processType)).getDeclaredConstructor().newInstance();
                    // Each new process gets its own log container, named after its class and
                    // tagged with its process code.
                    LogContainer processLog = new LogContainer(new JavaLogProxy(Logger.getLogger(process.getClass().getName())));
                    processLog.setProcessCode(process.getProcessCode());
                    process.setLogContainer(processLog);
                    // A null result, or one whose result flag is false, rejects the process before
                    // it is ever registered.
                    ActionResultMessage result = process.setNewParameterConfig(parameterConfig);
                    if (result == null || !result.isResult()) {
                        logContainer.warn(session.getUserName() + "@" + session.getIpAddress() + " parameters of new process are not valid: " + (result != null ? result.getMessage() : null));
                        return false;
                    }
                    return addTask(process);
                } catch (Exception ex) {
                    logContainer.error(session.getUserName() + "@" + session.getIpAddress() + " can't create process of type " + processType + ": " + ex);
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Checks session and role 1, then delegates to removeTask(String), which stops a live process
     * before dropping it.
     */
    @Override
    public synchronized boolean removeTask(SessionElement session, String processCode) throws RemoteException {
        AbstractProcess process = this.mapProcesses.get(processCode);
        logContainer.info(session.getUserName() + "@" + session.getIpAddress() + " try to remove process " + (process != null ? process.getName() : processCode));
        if (!DomainApplication.sessionManager.validateSession(session)) {
            return false;
        }
        if (storedRole(session) < 1) {
            logContainer.warn(session.getUserName() + "@" + session.getIpAddress() + " No role to remove process!!!");
            return false;
        }
        return removeTask(processCode);
    }

    @Override
    public synchronized boolean startTask(SessionElement session, String processCode) throws RemoteException {
        AbstractProcess process = this.mapProcesses.get(processCode);
        logContainer.info(session.getUserName() + "@" + session.getIpAddress() + " try to start process " + (process != null ? process.getName() : processCode));
        if (!DomainApplication.sessionManager.validateSession(session)) {
            return false;
        }
        if (storedRole(session) < 1) {
            logContainer.warn(session.getUserName() + "@" + session.getIpAddress() + " No role to start process!!!");
            return false;
        }

        // Stays false when the code is unknown, so the failure branch also logs an unknown code.
        boolean result = false;
        if (DomainApplication.sessionManager.validateSession(session) && mapProcesses.containsKey(processCode)) {
            result = mapProcesses.get(processCode).startProcess();
        }
        if (result) {
            logContainer.info(session.getUserName() + "@" + session.getIpAddress() + " started process " + (process != null ? process.getName() : processCode) + " successfully");
        } else {
            logContainer.warn(session.getUserName() + "@" + session.getIpAddress() + " started process " + (process != null ? process.getName() : processCode) + " failed!!!");
        }
        return result;
    }

    @Override
    public synchronized String stopTask(SessionElement session, String processCode) throws RemoteException {
        AbstractProcess process = this.mapProcesses.get(processCode);
        logContainer.info(session.getUserName() + "@" + session.getIpAddress() + " try to stop process " + (process != null ? process.getName() : processCode));
        if (!DomainApplication.sessionManager.validateSession(session)) {
            return processCode;
        }
        if (storedRole(session) < 1) {
            logContainer.warn(session.getUserName() + "@" + session.getIpAddress() + " No role to stop process!!!");
            return processCode;
        }
        String result = processCode;
        if (DomainApplication.sessionManager.validateSession(session) && mapProcesses.containsKey(processCode)) {
            if (mapProcesses.get(processCode).stopProcess()) {
                // A stopped thread cannot be restarted, so replace it with a fresh copy keeping the same log
                AbstractProcess cloneProcess = mapProcesses.get(processCode).cloneProcess();
                // Sharing the old container keeps the log history and sequence numbers visible
                // under the replacement.
                cloneProcess.setLogContainer(mapProcesses.get(processCode).getLogContainer());
                mapProcesses.remove(processCode);
                mapProcesses.put(cloneProcess.getProcessCode(), cloneProcess);
                result = cloneProcess.getProcessCode();
            }
        }
        if (!result.equals(processCode)) {
            logContainer.info(session.getUserName() + "@" + session.getIpAddress() + " stopped process " + (process != null ? process.getName() : processCode) + " successfully");
        } else {
            logContainer.warn(session.getUserName() + "@" + session.getIpAddress() + " stopped process " + (process != null ? process.getName() : processCode) + " failed!!!");
        }
        return result;
    }

    @Override
    public synchronized boolean suspendTask(SessionElement session, String processCode) throws RemoteException {
        AbstractProcess process = this.mapProcesses.get(processCode);
        logContainer.info(session.getUserName() + "@" + session.getIpAddress() + " try to suspend process " + (process != null ? process.getName() : processCode));
        if (!DomainApplication.sessionManager.validateSession(session)) {
            return false;
        }
        if (storedRole(session) < 1) {
            logContainer.warn(session.getUserName() + "@" + session.getIpAddress() + " No role to suspend process!!!");
            return false;
        }
        boolean result = false;
        if (DomainApplication.sessionManager.validateSession(session) && mapProcesses.containsKey(processCode)) {
            result = mapProcesses.get(processCode).suspendProcess();
        }
        if (result) {
            logContainer.info(session.getUserName() + "@" + session.getIpAddress() + " suspended process " + (process != null ? process.getName() : processCode) + " successfully");
        } else {
            logContainer.warn(session.getUserName() + "@" + session.getIpAddress() + " suspended process " + (process != null ? process.getName() : processCode) + " failed!!!");
        }
        return result;

    }

    @Override
    public synchronized boolean resumeTask(SessionElement session, String processCode) throws RemoteException {
        AbstractProcess process = this.mapProcesses.get(processCode);

        logContainer.info(session.getUserName() + "@" + session.getIpAddress() + " try to resume process " + (process != null ? process.getName() : processCode));
        if (!DomainApplication.sessionManager.validateSession(session)) {
            return false;
        }
        if (storedRole(session) < 1) {
            logContainer.warn(session.getUserName() + "@" + session.getIpAddress() + " No role to resume process!!!");
            return false;
        }
        boolean result = false;
        if (DomainApplication.sessionManager.validateSession(session) && mapProcesses.containsKey(processCode)) {
            result = mapProcesses.get(processCode).resumeProcess();
        }
        if (result) {
            logContainer.info(session.getUserName() + "@" + session.getIpAddress() + " resumed process " + (process != null ? process.getName() : processCode) + " successfully");
        } else {
            logContainer.warn(session.getUserName() + "@" + session.getIpAddress() + " resumed process " + (process != null ? process.getName() : processCode) + " failed!!!");
        }
        return result;

    }

    /**
     * Needs role 2 or more; returns null both when access is refused and when the code is unknown.
     */
    @Override
    public synchronized List<ProcessParameterItem> getParameterConfig(SessionElement session, String processCode) throws RemoteException {
        AbstractProcess process = this.mapProcesses.get(processCode);
        logContainer.info(session.getUserName() + "@" + session.getIpAddress() + " try to get parameter of  process " + (process != null ? process.getName() : processCode));
        if (!DomainApplication.sessionManager.validateSession(session)) {
            return null;
        }
        if (storedRole(session) < 2) {
            logContainer.warn(session.getUserName() + "@" + session.getIpAddress() + " No role to getParameter process!!!");
            return null;
        }
        if (DomainApplication.sessionManager.validateSession(session) && mapProcesses.containsKey(processCode)) {
            return this.mapProcesses.get(processCode).getParameterConfig();
        }
        return null;
    }

    /**
     * Same access rule as getParameterConfig; the status map comes straight from the process.
     */
    @Override
    public synchronized Map<String, Object> getProcessStatus(SessionElement session, String processCode) throws RemoteException {
        AbstractProcess process = this.mapProcesses.get(processCode);
        logContainer.info(session.getUserName() + "@" + session.getIpAddress() + " try to getStatus of process " + (process != null ? process.getName() : processCode));
        if (!DomainApplication.sessionManager.validateSession(session)) {
            return null;
        }
        if (storedRole(session) < 2) {
            logContainer.warn(session.getUserName() + "@" + session.getIpAddress() + " No role to getStatus of process!!!");
            return null;
        }
        if (DomainApplication.sessionManager.validateSession(session) && mapProcesses.containsKey(processCode)) {
            return this.mapProcesses.get(processCode).getProcessStatus();
        }
        return null;
    }

    /**
     * Always returns a message object: the process's own result, or the default holding false and
     * a generic message when the role is too low or the code or session is rejected.
     */
    @Override
    public synchronized ActionResultMessage setParameterConfig(SessionElement session, String processCode, Map<String, Object> mapConfig) throws RemoteException {
        AbstractProcess process = this.mapProcesses.get(processCode);
        logContainer.info(session.getUserName() + "@" + session.getIpAddress() + " try to update process " + (process != null ? process.getName() : processCode));
        ActionResultMessage actionResult = new ActionResultMessage();
        actionResult.setResult(false);
        actionResult.setMessage("Unknow exception");
        if (storedRole(session) < 2) {
            logContainer.warn(session.getUserName() + "@" + session.getIpAddress() + " No role to update parameter of process!!!");
            actionResult.setMessage("No role to update parameter of process!!!");
            return actionResult;
        }
        ActionResultMessage result = null;
        if (DomainApplication.sessionManager.validateSession(session) && mapProcesses.containsKey(processCode)) {
            // setParameterConfig changes a process already registered, unlike
            // setNewParameterConfig, which addTask uses on a process that is not yet registered.
            result = this.mapProcesses.get(processCode).setParameterConfig(mapConfig);
        }
        if (result != null && result.isResult()) {
            logContainer.info(session.getUserName() + "@" + session.getIpAddress() + " updated process " + (process != null ? process.getName() : processCode) + " successfully");
        } else {
            logContainer.warn(session.getUserName() + "@" + session.getIpAddress() + " updated process " + (process != null ? process.getName() : processCode) + " failed!!!");
        }
        return result != null ? result : actionResult;
    }

    /**
     * Reports true once the command has been handed to the process, since commandActionNonValue
     * yields no result to check.
     */
    @Override
    public synchronized boolean executeCommandNonValue(SessionElement session, String processCode, String[] args) throws RemoteException {
        AbstractProcess process = this.mapProcesses.get(processCode);
        logContainer.info(session.getUserName() + "@" + session.getIpAddress() + " try to execute command of " + (process != null ? process.getName() : processCode));
        if (storedRole(session) < 1) {
            logContainer.warn(session.getUserName() + "@" + session.getIpAddress() + " No role to execute command of process!!!");
            return false;
        }
        boolean result = false;
        if (DomainApplication.sessionManager.validateSession(session) && mapProcesses.containsKey(processCode)) {
            this.mapProcesses.get(processCode).commandActionNonValue(args);

            result = true;
        }
        return result;
    }

    /**
     * Returns the process's command result as it is, or null when access is refused or the code is
     * unknown.
     */
    @Override
    public synchronized Object executeCommand(SessionElement session, String processCode, String[] args) throws RemoteException {
        AbstractProcess process = this.mapProcesses.get(processCode);
        logContainer.info(session.getUserName() + "@" + session.getIpAddress() + " try to execute command of process " + (process != null ? process.getName() : processCode));
        if (storedRole(session) < 1) {
            logContainer.warn(session.getUserName() + "@" + session.getIpAddress() + " No role to execute command of process!!!");
            return null;
        }
        Object result = null;
        if (DomainApplication.sessionManager.validateSession(session) && mapProcesses.containsKey(processCode)) {
            result = this.mapProcesses.get(processCode).commandAction(args);
        }
        return result;
    }

    /**
     * Server-wide variant with no process code: it only writes the arguments to the manager log,
     * so args ["x", "y"] log "System said: x y".
     */
    @Override
    public synchronized boolean executeCommandNonValue(SessionElement session, String[] args) throws RemoteException {
        logContainer.info(session.getUserName() + "@" + session.getIpAddress() + " try to execute command");

        boolean result = false;
        if (DomainApplication.sessionManager.validateSession(session)) {
            String str = "System said:";
            if (args != null && args.length > 0) {
                for (String s : args) {
                    str += " " + s;
                }
            }
            this.logContainer.info(str);
            return true;
        }
        return result;
    }

    @Override
    public synchronized Object executeCommand(SessionElement session, String[] args) throws RemoteException {
        logContainer.info(session.getUserName() + "@" + session.getIpAddress() + " try to execute command");
        Object result = null;
        if (DomainApplication.sessionManager.validateSession(session)) {
            return null;
        }
        return result;
    }

    /**
     * Copies the queue into a new list, so the caller gets a serializable snapshot, not the live
     * queue; null for an unknown code.
     */
    @Override
    public synchronized List<LogElement> getProcessLog(SessionElement session, String processCode) throws RemoteException {
        if (!DomainApplication.sessionManager.validateSession(session)) {
            return null;
        }
        List<LogElement> lstElms = null;
        if (this.mapProcesses.containsKey(processCode)) {
            Iterator<LogElement> iterElm = this.mapProcesses.get(processCode).getLogContainer().getQueueLog().iterator();
            lstElms = new ArrayList<LogElement>();
            while (iterElm.hasNext()) {
                lstElms.add(iterElm.next());
            }
        }
        return lstElms;
    }

    /**
     * Which entries count as new for startSeq is decided by the process's log container; null for
     * an unknown code.
     */
    @Override
    public synchronized List<LogElement> getProcessNewLog(SessionElement session, String processCode, long startSeq) throws RemoteException {
        if (!DomainApplication.sessionManager.validateSession(session)) {
            return null;
        }

        if (this.mapProcesses.containsKey(processCode)) {
            return this.mapProcesses.get(processCode).getLogContainer().getQueueNewLog(startSeq);
        }
        return null;
    }

    /**
     * Delegates the login to the session manager, which sets role and session key on success; the
     * result, or null, goes back to the client.
     */
    @Override
    public synchronized SessionElement openSession(SessionElement session) throws RemoteException {
        if (session == null) {
            logContainer.warn("Have unknow user try to log in to system");
            return null;
        }
        logContainer.info(session.getUserName() + "@" + session.getIpAddress() + " try to logIn to system ");
        SessionElement result = DomainApplication.sessionManager.openSession(session);

        if (result != null) {
            logContainer.info(session.getUserName() + "@" + session.getIpAddress() + " logged in successfully");
        } else {
            logContainer.warn(session.getUserName() + "@" + session.getIpAddress() + " resumed process logged in failed!!!");
        }
        return result;
    }

    /**
     * Only a session that still validates can be closed, so an expired one reports failure.
     */
    @Override
    public synchronized boolean closeSession(SessionElement session) throws RemoteException {

        logContainer.info(session.getUserName() + "@" + session.getIpAddress() + " try to log out from system");
        boolean result = false;
        if (DomainApplication.sessionManager.validateSession(session)) {
            result = DomainApplication.sessionManager.closeSession(session);
        }
        if (result) {
            logContainer.info(session.getUserName() + "@" + session.getIpAddress() + " logged out successfully");
        } else {
            logContainer.warn(session.getUserName() + "@" + session.getIpAddress() + " logged out failed!!!");
        }
        return result;
    }

    /**
     * No role is needed; any valid session may list all live sessions.
     */
    @Override
    public synchronized List<SessionElement> getListSession(SessionElement session) throws RemoteException {
        if (!DomainApplication.sessionManager.validateSession(session)) {
            return null;
        }
        return DomainApplication.sessionManager.getAllSession();
    }

    /**
     * Snapshot of the manager's own event log, built the same way as getProcessLog.
     */
    @Override
    public synchronized List<LogElement> getEventLog(SessionElement session) throws RemoteException {
        if (!DomainApplication.sessionManager.validateSession(session)) {
            return null;
        }
        Iterator<LogElement> iterElm = this.logContainer.getQueueLog().iterator();
        List<LogElement> lstElms = new ArrayList<LogElement>();
        while (iterElm.hasNext()) {
            lstElms.add(iterElm.next());
        }
        return lstElms;
    }

    @Override
    public synchronized List<LogElement> getEventNewLog(SessionElement session, long startSeq) throws RemoteException {
        if (!DomainApplication.sessionManager.validateSession(session)) {
            return null;
        }
        return this.logContainer.getQueueNewLog(startSeq);
    }

    /**
     * Returns the configured class names, which are the map's values, not the type keys that
     * addTask accepts.
     */
    @Override
    public synchronized List<String> getListProcessType(SessionElement session) throws RemoteException {
        if (!DomainApplication.sessionManager.validateSession(session)) {
            return null;
        }

        List<String> types = new ArrayList<String>();
        Iterator<String> strs = DomainApplication.configuration.getProcessTypes().values().iterator();
        while (strs.hasNext()) {
            types.add(strs.next());
        }
        return types;
    }

    /**
     * Picks start for a process never started and resume otherwise; Java monitors are reentrant,
     * so calling the synchronized methods from here does not block. Session and role checks happen
     * inside the chosen call.
     */
    @Override
    public synchronized boolean startOrResumeTask(SessionElement session, String processCode) throws RemoteException {
        if (mapProcesses.containsKey(processCode)) {
            AbstractProcess process = mapProcesses.get(processCode);
            if (process != null) {
                if (!process.isStarted()) {
                    return this.startTask(session, processCode);
                } else {
                    return this.resumeTask(session, processCode);
                }
            }
        }
        return false;
    }

    /**
     * Lets a client check that the remote object answers; it needs no session.
     */
    @Override
    public synchronized boolean testConnection() throws RemoteException {
        return true;
    }

    public LogContainer getLogContainer() {
        return logContainer;
    }
}
