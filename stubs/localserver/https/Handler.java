// Stand-in setting for the SDK's servers: the https handler the JVM takes from
// -Djava.protocol.handler.pkgs=localserver (surefire's argLine). Every https host goes over plain HTTP
// to the local server stand-in on loopback (LocalServer, its port in the system property
// localserver.port): the .example hosts get their answers, any other host (the VPN check's site) gets
// HTTP 404. Before the server starts the port is 0 and connections are refused, so nothing outside is reached.
package localserver.https;

import java.io.IOException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

public class Handler extends URLStreamHandler {
    @Override
    protected URLConnection openConnection(URL u) throws IOException {
        int port = Integer.parseInt(System.getProperty("localserver.port", "0"));
        String file = u.getHost().endsWith(".example") ? u.getFile() : "/outside" + u.getFile();
        // Unlike the JDK's https handler, this ignores the URL's own port and any proxy settings.
        return new URL("http", "127.0.0.1", port, file).openConnection(Proxy.NO_PROXY);
    }
}
