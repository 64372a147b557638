// Stand-in for the browser's JavaScript bridge netscape.javascript.JSObject, as the designer's exit
// uses it (FlowEditor.evalJs: getWindow(applet), then eval("goOut(2)")). The page is the window that
// holds the applet (stubs.AppletBrowser); its one function goOut(n) closes that window. Load it in
// place of the JDK's module jdk.jsobject with --limit-modules java.se,jdk.httpserver.
package netscape.javascript;

import java.applet.Applet;
import java.awt.Component;
import java.awt.Window;

public class JSObject {
    private final Window page;

    private JSObject(Window page) {
        this.page = page;
    }

    /** The page of the applet: the window that holds it. */
    public static JSObject getWindow(Applet applet) {
        Component c = applet;
        while (c != null && !(c instanceof Window)) {
            c = c.getParent();
        }
        if (c == null) {
            throw new IllegalStateException("the applet is on no page");
        }
        return new JSObject((Window) c);
    }

    /** Runs a call of a page function; the page has goOut(n), which closes the page. */
    public Object eval(String script) {
        if (!script.trim().matches("goOut\\(\\s*\\d*\\s*\\);?")) {
            throw new IllegalArgumentException("no such page function: " + script);
        }
        page.dispose();
        return null;
    }
}
