// Stand-in for the controller device: its FTP port for Connect uploads
// (connect/util/FileTransferHandler: anonymous, binary, active mode), served by Apache FtpServer.
// The FTP root is the directory the stand-in reads its Connect database from.
package standin;

import java.io.File;
import java.util.Collections;

import org.apache.ftpserver.ConnectionConfigFactory;
import org.apache.ftpserver.DataConnectionConfigurationFactory;
import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

class ConnectFtp {
    private FtpServer server;

    void start(String host, int port, File root) throws FtpException {
        FtpServerFactory factory = new FtpServerFactory();
        DataConnectionConfigurationFactory data = new DataConnectionConfigurationFactory();
        data.setActiveLocalAddress(host);
        data.setPassiveAddress(host);
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress(host);
        listener.setPort(port);
        listener.setDataConnectionConfiguration(data.createDataConnectionConfiguration());
        factory.addListener("default", listener.createListener());

        ConnectionConfigFactory connections = new ConnectionConfigFactory();
        connections.setAnonymousLoginEnabled(true);
        factory.setConnectionConfig(connections.createConnectionConfig());

        UserManager users = new PropertiesUserManagerFactory().createUserManager();
        BaseUser anonymous = new BaseUser();
        anonymous.setName("anonymous");
        anonymous.setHomeDirectory(root.getAbsolutePath());
        anonymous.setAuthorities(Collections.<Authority>singletonList(new WritePermission()));
        users.save(anonymous);
        factory.setUserManager(users);

        server = factory.createServer();
        server.start();
    }

    void stop() {
        if (server != null) server.stop();
        server = null;
    }
}
