/*
 * Declares the remote RMI operations for managing processes. They cover listing process types and
 * processes, adding and removing tasks, and starting, stopping, suspending and resuming tasks by
 * process code. They also read and set parameters, run commands, and read process and event logs,
 * either in full or after a lastIndex. Every method can throw RemoteException, and every method
 * except testConnection takes a SessionElement, the type that openSession returns.
 */
package com.jalrolix.process.runtime;

import com.jalrolix.process.log.LogElement;
import com.jalrolix.process.runtime.entity.ActionResultMessage;
import com.jalrolix.process.runtime.entity.ProcessElement;
import com.jalrolix.process.runtime.entity.ProcessParameterItem;
import com.jalrolix.process.runtime.entity.SessionElement;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

public interface IProcessManager extends Remote{

    // get list process type by session
    public List<String> getListProcessType(SessionElement sessionElm) throws RemoteException;
    
    //get list process
    public List<ProcessElement> getListProcessCode(SessionElement sessionElm) throws RemoteException;

    //add task category
    public boolean addTask(SessionElement sessionElm,String processType,Map<String,Object> mapProperty) throws RemoteException;

    //remove task
    public boolean removeTask(SessionElement sessionElm,String processCode) throws RemoteException;

    // start task
    public boolean startTask(SessionElement sessionElm,String processCode) throws RemoteException;

    //stop task
    public String stopTask(SessionElement sessionElm,String processCode) throws RemoteException;

    /**
     * Returns only a boolean, unlike stopTask, which returns a String.
     */
    public boolean suspendTask(SessionElement sessionElm,String processCode) throws RemoteException;

    public boolean resumeTask(SessionElement sessionElm,String processCode) throws RemoteException;

    //get parameter config
    public List<ProcessParameterItem> getParameterConfig(SessionElement sessionElm,String processCode) throws RemoteException;

    /**
     * Returns a map of names to values rather than the list of ProcessParameterItem that
     * getParameterConfig returns.
     */
    public Map<String, Object> getProcessStatus(SessionElement sessionElm,String processCode)throws RemoteException;

    // set parameter config
    public ActionResultMessage setParameterConfig(SessionElement sessionElm,String processCode,Map<String,Object> newConfigParams) throws RemoteException;

    //execute command
    public boolean executeCommandNonValue(SessionElement sessionElm,String processCode,String[] commandParams) throws RemoteException;

    /**
     * Takes the same arguments as executeCommandNonValue but returns the command's result as an
     * Object.
     */
    public Object executeCommand(SessionElement sessionElm,String processCode,String[] commandParams) throws RemoteException;

    /**
     * This overload and the next take no processCode, so their commands are not tied to one
     * process by the signature.
     */
    public boolean executeCommandNonValue(SessionElement sessionElm,String[] commandParams) throws RemoteException;

    public Object executeCommand(SessionElement sessionElm,String[] commandParams) throws RemoteException;

    //get log
    public List<LogElement> getProcessLog(SessionElement sessionElm,String processCode) throws RemoteException;

    //get new log
    public List<LogElement> getProcessNewLog(SessionElement sessionElm,String processCode,long lastIndex) throws RemoteException;

    //open session
    public SessionElement openSession(SessionElement sessionElm) throws RemoteException;

    //close session
    public boolean closeSession(SessionElement sessionElm) throws RemoteException;

   //get list session
    public List<SessionElement> getListSession(SessionElement sessionElm) throws RemoteException;

    //get event log
    public List<LogElement> getEventLog(SessionElement sessionElm) throws RemoteException;

    //get new event log
    public List<LogElement> getEventNewLog(SessionElement sessionElm,long lastIndex) throws RemoteException;

    /**
     * Takes the same session and process code arguments as startTask and resumeTask, and returns a
     * boolean.
     */
    public boolean startOrResumeTask (SessionElement sessionElm,String processCode) throws RemoteException;

    /**
     * The only method here that takes no SessionElement; it has no arguments at all.
     */
    public boolean testConnection() throws RemoteException;
    
}
