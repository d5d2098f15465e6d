/*
 * Client-side wrapper around a remote IProcessManager looked up over Java RMI. It exposes task
 * control, parameter, status, command, session and log calls, and each one forwards the stored
 * session to the server. Callers set host, port and domainCode, then call openServerInstance to
 * bind the server stub and openConnection to obtain a session. Until a stub is bound, every
 * forwarding method returns a default failure value (null, false, the given process code, or a
 * failed result message) without contacting anything. The client also remembers the last log
 * sequence it has seen, per process code and for the event log, so the "new log" calls ask only
 * for entries after what was already returned.
 */
package com.jalrolix.process.client;

import com.jalrolix.process.log.LogElement;
import com.jalrolix.process.runtime.IProcessManager;
import com.jalrolix.process.runtime.entity.ActionResultMessage;
import com.jalrolix.process.runtime.entity.ProcessElement;
import com.jalrolix.process.runtime.entity.ProcessParameterItem;
import com.jalrolix.process.runtime.entity.SessionElement;

import java.io.Serializable;
import java.rmi.AccessException;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProcessClient implements Serializable
{
    /**
     * Session token sent with every server call; it is replaced by whatever openSession returns,
     * so a failed openConnection leaves it null.
     */
    private SessionElement session = null;
    private Registry registry = null;
    private IProcessManager server;
    private String host = null;
    /**
     * -1 marks the port as unset; openServerInstance refuses to connect while it is -1.
     */
    private int port = -1;
    /**
     * Name under which the IProcessManager is bound in the remote registry; used as the lookup
     * key.
     */
    private String domainCode = null;
    /**
     * connectedSessions and allProcesses are only stored and returned through their accessors;
     * nothing in this class fills them.
     */
    private List<SessionElement> connectedSessions;
    private List<ProcessElement> allProcesses;
    /**
     * Last log sequence returned per process code, used as the cursor for getProcessNewLog; a code
     * with no entry starts from 0.
     */
    private Map<String, Long> mapCurrentLogSeqs = new HashMap<String, Long>();
    /**
     * Cursor for the event log, shared across all processes; 0 means nothing has been read yet.
     */
    private long currentEventSeq = 0;
    public SessionElement getSession() {
        return session;
    }
   
    public void setSession(SessionElement session) {
        this.session = session;
    }
    
    /**
     * Precondition: host, port and domainCode must all be set, otherwise false is returned and
     * server keeps its previous value. LocateRegistry.getRegistry only builds a local reference,
     * so an unreachable registry surfaces as an exception from lookup. Each failure is printed and
     * rethrown unchanged, so the caller sees the original exception type.
     */
    public boolean openServerInstance() throws Exception
    {
        if(host == null || port == -1 || domainCode == null)
            return false;
        
        try
        {
            registry = LocateRegistry.getRegistry(host, port);
            server = (IProcessManager) registry.lookup(domainCode);
            return true;
        }
        catch (NotBoundException ex)
        {
            ex.printStackTrace();
            throw ex;
        }
        catch (AccessException ex)
        {
            ex.printStackTrace();
            throw ex;
        }
        catch (RemoteException ex)
        {
            ex.printStackTrace();
            throw ex;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            throw ex;
        }
    }
    
    /**
     * Passes the current session (null on a first call) to the server and keeps the returned one;
     * true only when the server handed back a non-null session.
     */
    public boolean openConnection() throws RemoteException
    {
        if(server == null)
            return false;
        session = server.openSession(session);
        if(session != null)
        {
            return true;
        }
        else
            return false;
    }
    
    public List<ProcessElement> getListProcessCode() throws RemoteException
    {
        if(server == null)
            return null;
        return server.getListProcessCode(session);
    }

    public List<String> getListProcessTypes() throws RemoteException
    {
        if(server == null)
            return null;
        return server.getListProcessType(session);
    }
    
    public boolean addTask(String processType, Map<String, Object> parameterConfig) throws RemoteException
    {
        if(server == null)
            return false;
        return server.addTask(session, processType, parameterConfig);
    }
    
    public boolean removeTask(String processCode) throws RemoteException
    {
        if(server == null)
            return false;
        return server.removeTask(session, processCode);
    }
    
    public boolean startTask(String processCode) throws RemoteException
    {
        if(server == null)
            return false;
        return server.startTask(session, processCode);
    }
    
    /**
     * Unlike the other task calls, this returns the given process code when no server is bound;
     * otherwise the server's string is passed through.
     */
    public String stopTask(String processCode) throws RemoteException
    {
        if(server == null)
            return processCode;
        return server.stopTask(session, processCode);
    }
    
    public boolean suspendTask(String processCode) throws RemoteException
    {
        if(server == null)
            return false;
        return server.suspendTask(session, processCode);
    }
    
    public boolean resumeTask(String processCode) throws RemoteException
    {
        if(server == null)
            return false;
        return server.resumeTask(session, processCode);
    }
    
    public List<ProcessParameterItem> getParameterConfig(String processCode) throws RemoteException
    {
        if(server == null)
            return null;
        return server.getParameterConfig(session, processCode);
    }
    
    public Map<String, Object> getProcessStatus(String processCode) throws RemoteException
    {
        if(server == null)
            return null;
        return server.getProcessStatus(session, processCode);
    }
    
    /**
     * The prepared failure result is returned only when no server is bound; with a server, the
     * server's own result message is returned as is.
     */
    public ActionResultMessage setParameterConfig(String processCode, Map<String, Object> mapConfig) throws RemoteException
    {
        ActionResultMessage actionResult = new ActionResultMessage();
        actionResult.setResult(false);
        actionResult.setMessage("Unknow exception");
        if(server == null)
        {
            actionResult.setMessage("Server is null");
            return actionResult;
        }
        return server.setParameterConfig(session, processCode, mapConfig);
    }
    
    /**
     * The process-code overloads of executeCommandNonValue and executeCommand pass the code along;
     * the other two send only the session and arguments.
     */
    public boolean executeCommandNonValue(String processCode, String[] args) throws RemoteException
    {
        if(server == null)
            return false;
        return server.executeCommandNonValue(session, processCode, args);
    }
    
    public Object executeCommand(String processCode, String[] args) throws RemoteException
    {
        if(server == null)
            return null;
        
        return server.executeCommand(session, processCode, args);
    }
    
    public boolean executeCommandNonValue(String[] args) throws RemoteException
    {
        if(server == null)
            return false;
        return server.executeCommandNonValue(session, args);
    }
    
    public Object executeCommand(String[] args) throws RemoteException
    {
        if(server == null)
            return null;
        return server.executeCommand(session, args);
    }
    
    /**
     * Fetches the full log for one process and moves its cursor to the sequence of the last
     * element, which is taken as the newest. Example: entries 5, 6, 7 set the cursor to 7. A null
     * or empty list leaves the cursor untouched.
     */
    public List<LogElement> getProcessLog(String processCode) throws RemoteException
    {
        if(server == null)
            return null;
        List<LogElement> listElms = server.getProcessLog(session, processCode);
        
        if(listElms != null && listElms.size() > 0)
        {
            Long endSeq = listElms.get(listElms.size()-1).getSequence();
            mapCurrentLogSeqs.put(processCode, endSeq);
        }
        return listElms;
    }
    
    /**
     * Sends the stored cursor as the start sequence, or 0 for a process never read, then advances
     * the cursor to the last element received. Example: cursor 7 and a reply holding 8 and 9 leave
     * the cursor at 9; an empty reply keeps it at 7.
     */
    public List<LogElement> getProcessNewLog(String processCode) throws RemoteException
    {
        if(server == null)
            return null;
        long startSeq = 0;
        if(mapCurrentLogSeqs.get(processCode) != null)
        {
            startSeq = mapCurrentLogSeqs.get(processCode);
        }
        List<LogElement> listElms = server.getProcessNewLog(session, processCode,startSeq);
        if(listElms != null && listElms.size() > 0)
        {
            Long endSeq = listElms.get(listElms.size()-1).getSequence();
            mapCurrentLogSeqs.put(processCode, endSeq);
        }
        return listElms;
    }

    /**
     * Asks the server to close the session but keeps the local session reference, so a later
     * openConnection passes that old session to openSession.
     */
    public boolean closeConcection() throws RemoteException
    {
        if(server == null)
            return false;
        return server.closeSession(session);
    }
    
    public List<SessionElement> getListSession() throws RemoteException
    {
        if(server == null)
            return null;
        return server.getListSession(session);
    }
    
    /**
     * Same cursor logic as getProcessLog, but for the single event stream tracked in
     * currentEventSeq.
     */
    public List<LogElement> getEventLog() throws RemoteException
    {
        if(server == null)
            return null;
        List<LogElement> listElms = server.getEventLog(session);
        
        if(listElms != null && listElms.size() > 0)
        {
            Long endSeq = listElms.get(listElms.size()-1).getSequence();
            this.currentEventSeq = endSeq;
        }
        return listElms;
    }
    
    public List<LogElement> getEventNewLog() throws RemoteException
    {
        if(server == null)
            return null;
        List<LogElement> listElms = server.getEventNewLog(session, currentEventSeq);
        if(listElms != null && listElms.size() > 0)
        {
            Long endSeq = listElms.get(listElms.size()-1).getSequence();
            this.currentEventSeq = endSeq;
        }
        return listElms;
    }
    
    public boolean startOrResumeTask(String processCode) throws RemoteException
    {
        if(server == null)
            return false;
        return server.startOrResumeTask(session, processCode);
    }
    
    /**
     * Any exception from the remote call is printed and turned into false, so this can be polled
     * without a try block.
     */
    public boolean testConnnection()
    {
        if(server == null)
            return false;
        try
        {
            return server.testConnection();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            return false;
        }
        
    }

    /**
     * @return the domainCode
     */
    public String getDomainCode()
    {
        return domainCode;
    }

    /**
     * @param domainCode the domainCode to set
     */
    public void setDomainCode(String domainCode)
    {
        this.domainCode = domainCode;
    }

    /**
     * @return the host
     */
    public String getHost()
    {
        return host;
    }

    /**
     * @param host the host to set
     */
    public void setHost(String host)
    {
        this.host = host;
    }

    /**
     * @return the port
     */
    public int getPort()
    {
        return port;
    }

    /**
     * @param port the port to set
     */
    public void setPort(int port)
    {
        this.port = port;
    }

    /**
     * @return the allProcesses
     */
    public List<ProcessElement> getAllProcesses()
    {
        return allProcesses;
    }

    /**
     * @param allProcesses the allProcesses to set
     */
    public void setAllProcesses(List<ProcessElement> allProcesses)
    {
        this.allProcesses = allProcesses;
    }

    /**
     * @return the connectedSessions
     */
    public List<SessionElement> getConnectedSessions()
    {
        return connectedSessions;
    }

    /**
     * @param connectedSessions the connectedSessions to set
     */
    public void setConnectedSessions(List<SessionElement> connectedSessions)
    {
        this.connectedSessions = connectedSessions;
    }
}
