// Stand-in for the web browser that hosts the workflow designer applet: a window holding the applet,
// with the AppletStub and AppletContext a browser gives it (parameters, document and code base,
// showStatus, showDocument, getImage), then init() and start(). The document base is the OA server
// stand-in's page http://localhost:<oa.port>/oa/jsp/workFlow/flowDesign/FlowDesignView.jsp.
// Arguments: [applet class] name=value ... (the applet's parameters; width and height size it).
// Closing the window stops and destroys the applet and ends the program.
package stubs;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Label;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class AppletBrowser implements AppletStub, AppletContext {
    public static final String DEFAULT_APPLET = "com.belredex.gooffice.javabean.workFlowBean.FlowEditorApplet";

    private final Applet applet;

    private final Map<String, String> parameters;

    private final URL documentBase;

    private final Label status = new Label();

    private AppletBrowser(Applet applet, Map<String, String> parameters, int port) throws MalformedURLException {
        this.applet = applet;
        this.parameters = parameters;
        this.documentBase = new URL("http://localhost:" + port + OaServer.PAGE_PATH);
    }

    /** Puts the applet in a shown window, runs init() and start(), and returns the window. */
    public static Frame open(Applet applet, Map<String, String> parameters, int port) throws MalformedURLException {
        final AppletBrowser browser = new AppletBrowser(applet, parameters, port);
        final Frame frame = new Frame(applet.getClass().getName());
        frame.add(applet, BorderLayout.CENTER);
        frame.add(browser.status, BorderLayout.SOUTH);
        frame.setSize(browser.size("width", 900), browser.size("height", 650));
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                frame.dispose();
            }

            public void windowClosed(WindowEvent e) {
                browser.applet.stop();
                browser.applet.destroy();
            }
        });
        applet.setStub(browser);
        // Like a browser, lay the applet out at its page size before init(), which reads getSize().
        frame.setVisible(true);
        frame.validate();
        applet.init();
        frame.validate();
        applet.start();
        return frame;
    }

    public static void main(String[] args) throws Exception {
        int first = args.length > 0 && args[0].indexOf('=') < 0 ? 1 : 0;
        String className = first == 1 ? args[0] : DEFAULT_APPLET;
        Map<String, String> parameters = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
        for (int i = first; i < args.length; i++) {
            int eq = args[i].indexOf('=');
            parameters.put(args[i].substring(0, eq), args[i].substring(eq + 1));
        }
        Applet applet = (Applet) Class.forName(className).getDeclaredConstructor().newInstance();
        Frame frame = open(applet, parameters, OaServer.configuredPort());
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosed(WindowEvent e) {
                System.exit(0);
            }
        });
    }

    private int size(String name, int defaultSize) {
        String value = parameters.get(name);
        return value == null ? defaultSize : Integer.parseInt(value);
    }

    // AppletStub

    public boolean isActive() {
        return applet.isShowing();
    }

    public URL getDocumentBase() {
        return documentBase;
    }

    public URL getCodeBase() {
        try {
            return new URL(documentBase, ".");
        } catch (MalformedURLException ex) {
            throw new IllegalStateException(ex);
        }
    }

    public String getParameter(String name) {
        return parameters.get(name);
    }

    public AppletContext getAppletContext() {
        return this;
    }

    public void appletResize(int width, int height) {
    }

    // AppletContext

    public AudioClip getAudioClip(URL url) {
        return null;
    }

    public Image getImage(URL url) {
        return Toolkit.getDefaultToolkit().getImage(url);
    }

    public Applet getApplet(String name) {
        return null;
    }

    public Enumeration<Applet> getApplets() {
        return Collections.enumeration(Collections.singletonList(applet));
    }

    public void showDocument(URL url) {
        System.out.println("showDocument: " + url);
    }

    public void showDocument(URL url, String target) {
        showDocument(url);
    }

    public void showStatus(String text) {
        status.setText(text);
    }

    public void setStream(String key, InputStream stream) {
    }

    public InputStream getStream(String key) {
        return null;
    }

    public Iterator<String> getStreamKeys() {
        return Collections.<String>emptyIterator();
    }
}
