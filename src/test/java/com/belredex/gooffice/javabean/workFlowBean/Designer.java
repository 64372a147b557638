package com.belredex.gooffice.javabean.workFlowBean;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Label;
import java.awt.TextComponent;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import stubs.AppletBrowser;
import stubs.OaServer;

/**
 * Test support: the designer opened in the browser stand-in against the OA server stand-in, and
 * the user's clicks, mouse work and dialog answers.
 */
class Designer {
    static OaServer server;

    FlowEditorApplet applet;
    FlowEditor editor;
    Frame frame;

    static Designer open(String... params) throws Exception {
        if (server == null) {
            server = OaServer.start(0);
        }
        Map<String, String> map = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
        map.put("personId", "2");
        map.put("orgId", "1");
        for (String p : params) {
            map.put(p.substring(0, p.indexOf('=')), p.substring(p.indexOf('=') + 1));
        }
        Designer d = new Designer();
        d.applet = new FlowEditorApplet();
        d.frame = AppletBrowser.open(d.applet, map, server.getPort());
        d.editor = d.applet.controller;
        return d;
    }

    /** A start and an end step, connected, under that flow name: the smallest diagram that checks. */
    void drawSmallestFlow(String name) {
        draw(StartButton.class, 50, 100);
        draw(EndStepButton.class, 300, 100);
        click(LinkButton.class);
        drag(55, 105, 305, 105);
        editor.model.properties.setName(name);
    }

    /** Saves the smallest flow from a designer of its own and returns the id the server gave it. */
    static int savedFlow(String name) throws Exception {
        final Designer d = open();
        d.drawSmallestFlow(name);
        answer(() -> d.click(SaveButton.class), "关闭");
        d.close();
        return newestFlow().getId();
    }

    /** The flows the server lists ("ChartName"), by id. */
    static Vector serverFlows() throws Exception {
        Designer d = open();
        d.editor.permissionService.loadChartNames();
        d.close();
        return d.editor.permissionService.charts;
    }

    static WorkFlow newestFlow() throws Exception {
        return (WorkFlow) serverFlows().lastElement();
    }

    void close() {
        frame.dispose();
    }

    /** The tool bar button of that class, clicked. */
    void click(Class<?> buttonClass) {
        Component b = button(buttonClass);
        b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, ""));
    }

    Component button(Class<?> buttonClass) {
        for (Component c : applet.toolPanel.getComponents()) {
            if (buttonClass.isInstance(c)) {
                return c;
            }
        }
        throw new AssertionError("no tool bar button " + buttonClass.getSimpleName());
    }

    void mouse(int id, int x, int y, int clicks) {
        if (id == MouseEvent.MOUSE_PRESSED) {
            // what the user sees before pressing: lines know their arrow heads once painted
            applet.canvas.paint(new BufferedImage(800, 800, BufferedImage.TYPE_INT_RGB).getGraphics());
        }
        applet.canvas.dispatchEvent(new MouseEvent(applet.canvas, id, System.currentTimeMillis(), 0, x, y,
                clicks, false, MouseEvent.BUTTON1));
    }

    /** Press at the first point, drag through the others, release at the last. */
    void drag(int... xy) {
        mouse(MouseEvent.MOUSE_PRESSED, xy[0], xy[1], 1);
        for (int i = 2; i < xy.length; i += 2) {
            mouse(MouseEvent.MOUSE_DRAGGED, xy[i], xy[i + 1], 0);
        }
        mouse(MouseEvent.MOUSE_RELEASED, xy[xy.length - 2], xy[xy.length - 1], 1);
    }

    void clickAt(int x, int y) {
        drag(x, y);
    }

    /** A drawing tool used once at x, y; returns the shape it added. */
    NodeShape draw(Class<?> buttonClass, int x, int y) {
        click(buttonClass);
        clickAt(x, y);
        return (NodeShape) editor.model.shapes.lastElement();
    }

    String status() {
        return applet.statusLabel.getText();
    }

    /**
     * Runs a job that opens modal dialogs; answers each with the button of the given label and
     * returns the text the dialogs showed.
     */
    static String answer(Runnable job, String... buttons) throws Exception {
        Thread t = new Thread(job);
        t.start();
        StringBuilder text = new StringBuilder();
        for (String label : buttons) {
            Dialog d = showingDialog();
            text.append(textOf(d));
            Button b = buttonOf(d, label);
            b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, ""));
            for (long end = System.currentTimeMillis() + 5000; d.isShowing() && System.currentTimeMillis() < end;) {
                Thread.sleep(20);
            }
        }
        t.join(10000);
        return text.toString();
    }

    static Dialog showingDialog() throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            for (Window w : Window.getWindows()) {
                if (w instanceof Dialog && w.isShowing()) {
                    return (Dialog) w;
                }
            }
        }
        throw new AssertionError("no dialog shown");
    }

    static String textOf(Container c) {
        StringBuilder s = new StringBuilder();
        for (Component k : c.getComponents()) {
            if (k instanceof Label) {
                s.append(((Label) k).getText());
            } else if (k instanceof TextComponent) {
                s.append(((TextComponent) k).getText());
            } else if (k instanceof Container) {
                s.append(textOf((Container) k));
            }
        }
        return s.toString();
    }

    static java.awt.List listOf(Container c) {
        for (Component k : c.getComponents()) {
            if (k instanceof java.awt.List) {
                return (java.awt.List) k;
            }
            if (k instanceof Container && listOf((Container) k) != null) {
                return listOf((Container) k);
            }
        }
        return null;
    }

    static Button buttonOf(Container c, String label) {
        for (Component k : c.getComponents()) {
            if (k instanceof Button && label.equals(((Button) k).getLabel())) {
                return (Button) k;
            }
            if (k instanceof Container) {
                Button b = buttonOf((Container) k, label);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }
}
