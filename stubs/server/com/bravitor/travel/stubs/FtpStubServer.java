// Stand-in for the photo upload FTP server (TourismGetApiImpl.FTP_HOST, FTP_USER, FTP_PWD):
// Apache FtpServer on 127.0.0.1:18021 (property travel.ftp.port) with the one user travel/travel, who may write; the files
// uploaded land in a folder of their own, where tests read them back.
package com.bravitor.travel.stubs;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class FtpStubServer {
    public static final int PORT = Integer.getInteger("travel.ftp.port", 18021);
    private static final String USER = "travel";
    private static final String PASSWORD = "travel";

    private static FtpServer server;
    private static File root;

    /** Starts the server unless it is running. */
    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        Ports.free(PORT);
        root = Files.createTempDirectory("ftp-stub").toFile();
        FtpServerFactory serverFactory = new FtpServerFactory();
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress("127.0.0.1");
        listener.setPort(PORT);
        serverFactory.addListener("default", listener.createListener());

        UserManager users = new PropertiesUserManagerFactory().createUserManager();
        BaseUser user = new BaseUser();
        user.setName(USER);
        user.setPassword(PASSWORD);
        user.setHomeDirectory(root.getAbsolutePath());
        List<Authority> authorities = new ArrayList<Authority>();
        authorities.add(new WritePermission());
        user.setAuthorities(authorities);
        users.save(user);
        serverFactory.setUserManager(users);

        server = serverFactory.createServer();
        server.start();
        Ports.hold(PORT, FtpStubServer::stop);
    }

    /** Stops the server if it is running; the files it received stay. */
    public static synchronized void stop() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** The file uploaded under this name (it may not exist yet). */
    public static File file(String name) {
        return new File(root, name);
    }
}
