package com.jalrolix.process;

import com.jalrolix.process.client.ProcessClient;
import com.jalrolix.process.runtime.DomainApplication;
import com.jalrolix.process.runtime.entity.SessionElement;

import java.io.File;
import java.io.FileWriter;
import java.net.ServerSocket;

/**
 * The one server of the test JVM: a temporary configuration on a free port, and clients that log
 * in to it over RMI.
 */
public class TestServer {

    public static final String CODE = "TestDomain";
    /**
     * Stays -1 until the first configure. Later calls reuse the port, so every test reaches the
     * server at the same place.
     */
    private static int port = -1;

    public static File writeConfig(String extraLines) throws Exception {
        File file = File.createTempFile("process", ".properties");
        file.deleteOnExit();
        FileWriter writer = new FileWriter(file);
        // One user per role, plus a second process type whose class can't be loaded.
        writer.write("ApplicationName=Test\nApplicationCode=" + CODE + "\nApplicationHost=localhost\n"
                + "UserCount=3\nUserName_0=viewer\nUserPass_0=v\nUserRole_0=VIEW\n"
                + "UserName_1=operator\nUserPass_1=c\nUserRole_1=CONTROL\n"
                + "UserName_2=admin\nUserPass_2=r\nUserRole_2=RESOURCE\n"
                + "ProcessTypeCount=2\nProcessType_0=com.jalrolix.process.example.CounterProcess\n"
                + "ProcessType_1=com.jalrolix.process.example.MissingProcess\n" + extraLines);
        writer.close();
        return file;
    }

    /** Configures the server with the given LogLevel; the first call picks the port and binds it. */
    public static synchronized void configure(String logLevel) throws Exception {
        if (port == -1) {
            // Port 0 asks the system for a free port; the socket is closed so the server can bind
            // it.
            ServerSocket socket = new ServerSocket(0);
            port = socket.getLocalPort();
            socket.close();
        }
        // extraLines go last.
        DomainApplication.configure(writeConfig("ConnectPort=" + port + "\nLogLevel=" + logLevel + "\n").getPath());
    }

    public static ProcessClient connect() throws Exception {
        ProcessClient client = new ProcessClient();
        client.setHost("localhost");
        client.setPort(port);
        client.setDomainCode(CODE);
        // Only looks up the server and opens no session; calls that need a login go through login.
        client.openServerInstance();
        return client;
    }

    /** A client logged in as the user, or null when the login is refused. */
    public static ProcessClient login(String user, String password) throws Exception {
        ProcessClient client = connect();
        SessionElement session = new SessionElement();
        session.setUserName(user);
        session.setPassword(password);
        session.setIpAddress("localhost");
        client.setSession(session);
        // Returning null on a refused login lets tests assert the refusal with assertNull.
        return client.openConnection() ? client : null;
    }
}
