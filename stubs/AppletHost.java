/*
 * Stand-in for the browser's Java plug-in, the host that WebClientApplet runs in: it gives the
 * applet its parameters (GatewayAddress, GatewayPort, Debug, Video) and a code base through an
 * AppletStub, puts it in a frame and calls init() and start(). Nothing more.
 *
 *   java -cp target/gateway-webclient-1.0.jar stubs/AppletHost.java GatewayAddress=127.0.0.1 GatewayPort=9000
 */
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFrame;

import pelmefen.clients.gateway.webclient.WebClientApplet;

public class AppletHost {
    public static void main(String[] args) throws Exception {
        Map<String, String> parameters = new HashMap<>();
        for (String arg : args) {
            String[] pair = arg.split("=", 2);
            parameters.put(pair[0], pair[1]);
        }
        URL codeBase = new URL("http://localhost/webclient/");
        WebClientApplet applet = new WebClientApplet();
        applet.setStub(new AppletStub() {
            public boolean isActive() { return true; }
            public URL getDocumentBase() { return codeBase; }
            public URL getCodeBase() { return codeBase; }
            public String getParameter(String name) { return parameters.get(name); }
            public AppletContext getAppletContext() { return null; }
            public void appletResize(int width, int height) { }
        });
        JFrame frame = new JFrame("WebClientApplet");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.add(applet);
        frame.setSize(800, 600);
        applet.init();
        applet.start();
        frame.setVisible(true);
    }
}
