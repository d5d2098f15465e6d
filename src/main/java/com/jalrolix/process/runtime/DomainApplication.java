/*
 * Sets up the process-wide static services from a configuration file path. configure loads
 * ProcessConfig first, because its log level is passed to the shared LogManager, and then obtains
 * the session, log and process manager singletons.
 */
package com.jalrolix.process.runtime;

import com.jalrolix.process.log.manager.LogManager;
import com.jalrolix.process.runtime.util.ProcessConfig;

import java.rmi.RemoteException;

public class DomainApplication {

    public static String       fileConfigPath = null;
    public static LogManager   logManager;
    public static ProcessManager processManager;
    public static ProcessConfig  configuration;
    public static SessionManager sessionManager;

    public static boolean configure(String fileConfigPath) throws RemoteException, Exception {

        // A null or blank path skips all setup and still returns true, leaving the static fields
        // as they were; any setup failure is printed and rethrown.
        if (fileConfigPath != null && fileConfigPath.trim().length() > 0) {
            DomainApplication.fileConfigPath = fileConfigPath;
            try {
                configuration = new ProcessConfig(DomainApplication.fileConfigPath);
                sessionManager = SessionManager.createInstance();
                logManager = LogManager.createInstance();
                logManager.setLogLevel(configuration.getLogLevel());
                processManager = ProcessManager.GetInstance();
            }
            catch (Exception ex) {
                ex.printStackTrace();
                throw ex;
            }
        }	    
	    return true;
	}
}
