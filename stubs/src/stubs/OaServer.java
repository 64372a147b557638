// Stand-in for the OA server that hosts the workflow designer applet: its data endpoint (htgo_a002:
// BasicData, ChartName, OpenChart, OpenReadChart) and save endpoint (htgo_a001: Save, Delete), as
// WorkFlowClient writes and reads them, and the designer page FlowDesignView.jsp. Serves
// http://localhost:<oa.port>/oa/ on the loopback address only. Flows are kept in memory; the basic
// data comes from the file named by -Doa.data (default stubs/basic-data.properties).
package stubs;

import com.belredex.gooffice.javabean.workFlowBean.AppProperties;
import com.belredex.gooffice.javabean.workFlowBean.ConditionField;
import com.belredex.gooffice.javabean.workFlowBean.FlowLinkInfo;
import com.belredex.gooffice.javabean.workFlowBean.KeyValue;
import com.belredex.gooffice.javabean.workFlowBean.OptionItem;
import com.belredex.gooffice.javabean.workFlowBean.WorkFlow;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.Vector;

public class OaServer {
    public static final int DEFAULT_PORT = 8089;

    public static final String PAGE_PATH = "/oa/jsp/workFlow/flowDesign/FlowDesignView.jsp";

    private final HttpServer server;

    private final String dataFile;

    private final Map<Integer, WorkFlow> flows = new TreeMap<Integer, WorkFlow>();

    private int lastId;

    private OaServer(int port, String dataFile) throws IOException {
        this.dataFile = dataFile;
        AppProperties properties = AppProperties.getInstance();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/oa/" + properties.getProperty("htgo_a002"), exchange -> serve(exchange, true));
        server.createContext("/oa/" + properties.getProperty("htgo_a001"), exchange -> serve(exchange, false));
        server.createContext(PAGE_PATH, this::handlePage);
    }

    /** The port from -Doa.port, else 8089. */
    public static int configuredPort() {
        return Integer.getInteger("oa.port", DEFAULT_PORT);
    }

    /** Starts a server on the port (0: any free port) with the data file of -Doa.data. */
    public static OaServer start(int port) throws IOException {
        OaServer oa = new OaServer(port, System.getProperty("oa.data", "stubs/basic-data.properties"));
        oa.server.start();
        return oa;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : configuredPort();
        OaServer oa = start(port);
        System.out.println("OA server stand-in: http://localhost:" + oa.getPort() + PAGE_PATH);
    }

    // Prints what goes wrong (the HTTP server would only drop it) and answers 500.
    private void serve(HttpExchange exchange, boolean data) throws IOException {
        try {
            if (data) {
                handleData(exchange);
            } else {
                handleSave(exchange);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            reply(exchange, 500, String.valueOf(ex).getBytes(StandardCharsets.UTF_8), "text/plain");
        }
    }

    // Data endpoint: BasicData, ChartName, OpenChart, OpenReadChart; each answers one Vector.
    private void handleData(HttpExchange exchange) throws Exception {
        try (ObjectInputStream in = new ObjectInputStream(exchange.getRequestBody())) {
            String command = (String) in.readObject();
            Vector answer = new Vector();
            if (command.equals("BasicData")) {
                answer = basicData((String) in.readObject(), (String) in.readObject());
                if (answer == null) {
                    reply(exchange, 403, "unknown user".getBytes(StandardCharsets.UTF_8), "text/plain");
                    return;
                }
            } else if (command.equals("ChartName")) {
                synchronized (flows) {
                    answer.addElement(new Vector(flows.values()));
                }
            } else if (command.equals("OpenChart") || command.equals("OpenReadChart")) {
                answer.addElement(findFlow((String) in.readObject()));
            } else {
                throw new IOException("unknown command " + command);
            }
            replyObject(exchange, answer);
        }
    }

    // Save endpoint: the command, then the WorkFlow; answers a message String.
    private void handleSave(HttpExchange exchange) throws Exception {
        try (ObjectInputStream in = new ObjectInputStream(exchange.getRequestBody())) {
            String command = (String) in.readObject();
            WorkFlow flow = (WorkFlow) in.readObject();
            String message;
            synchronized (flows) {
                if (command.equals("Save")) {
                    if (flow.getId() <= 0) {
                        flow.setId(++lastId);
                    }
                    lastId = Math.max(lastId, flow.getId());
                    flows.put(flow.getId(), flow);
                    message = "流程图已保存，编号：" + flow.getId();
                } else if (command.equals("Delete")) {
                    message = flows.remove(flow.getId()) != null
                            ? "流程图已删除，编号：" + flow.getId()
                            : "流程图不存在，编号：" + flow.getId();
                } else {
                    throw new IOException("unknown command " + command);
                }
            }
            System.out.println("OA server stand-in: " + message);
            replyObject(exchange, message);
        }
    }

    // The page that hosts the applet; goOut(n) is the page function the applet's exit calls.
    private void handlePage(HttpExchange exchange) throws IOException {
        String page = "<html><head><meta charset=\"UTF-8\"><title>流程设计</title>"
                + "<script>function goOut(n) { window.close(); }</script></head><body>"
                + "<applet code=\"com.belredex.gooffice.javabean.workFlowBean.FlowEditorApplet\""
                + " width=\"900\" height=\"650\"></applet></body></html>";
        reply(exchange, 200, page.getBytes(StandardCharsets.UTF_8), "text/html; charset=UTF-8");
    }

    private WorkFlow findFlow(String flowId) {
        synchronized (flows) {
            try {
                return flows.get(Integer.valueOf(flowId.trim()));
            } catch (RuntimeException ex) {
                return null;
            }
        }
    }

    // The 11 elements WorkFlowClient.loadBasicData reads, or null for a user the data file lacks.
    private Vector basicData(String userId, String orgId) throws IOException {
        Properties data = new Properties();
        try (Reader reader = new InputStreamReader(Files.newInputStream(Paths.get(dataFile)), StandardCharsets.UTF_8)) {
            data.load(reader);
        }
        Vector users = links(data, "user");
        Vector orgs = links(data, "org");
        String userName = nameOf(users, userId);
        System.out.println("OA server stand-in: BasicData user " + userId + " org " + orgId
                + (userName == null ? ": unknown user" : ""));
        if (userName == null) {
            return null;
        }
        String orgName = nameOf(orgs, orgId);
        Vector answer = new Vector();
        answer.addElement(userName);
        answer.addElement(orgName == null ? "" : orgName);
        answer.addElement(fields(data));
        answer.addElement(departments(data));
        answer.addElement(keyValues(data, "orgRole"));
        answer.addElement(links(data, "post"));
        answer.addElement(keyValues(data, "specRole"));
        answer.addElement(users);
        answer.addElement(links(data, "robot"));
        answer.addElement(links(data, "step"));
        answer.addElement(links(data, "subject"));
        return answer;
    }

    private static String nameOf(Vector links, String id) {
        for (int i = 0; i < links.size(); i++) {
            FlowLinkInfo link = (FlowLinkInfo) links.elementAt(i);
            if (link.label.equals(id)) {
                return link.value;
            }
        }
        return null;
    }

    // Entries <kind>.1, <kind>.2, ... up to the first missing one, split at commas.
    private static Vector<String[]> entries(Properties data, String kind) {
        Vector<String[]> result = new Vector<String[]>();
        String entry;
        for (int n = 1; (entry = data.getProperty(kind + "." + n)) != null; n++) {
            String[] parts = entry.split(",", -1);
            for (int i = 0; i < parts.length; i++) {
                parts[i] = parts[i].trim();
            }
            result.addElement(parts);
        }
        return result;
    }

    // field.n = code, caption, data type (0-5), group (0 hide, 1 show, 2 edit, 3 background write)
    private static Vector fields(Properties data) {
        Vector result = new Vector();
        for (String[] parts : entries(data, "field")) {
            ConditionField field = new ConditionField();
            field.name = parts[0];
            field.value = parts[1];
            field.dataType = Integer.parseInt(parts[2]);
            field.groupId = parts[3];
            result.addElement(field);
        }
        return result;
    }

    // department.n = id, name
    private static Vector departments(Properties data) {
        Vector result = new Vector();
        for (String[] parts : entries(data, "department")) {
            OptionItem item = new OptionItem();
            item.itemId = parts[0];
            item.itemName = parts[1];
            result.addElement(item);
        }
        return result;
    }

    // orgRole.n / specRole.n = id, name
    private static Vector keyValues(Properties data, String kind) {
        Vector result = new Vector();
        for (String[] parts : entries(data, kind)) {
            KeyValue role = new KeyValue();
            role.name = parts[0];
            role.description = parts[1];
            result.addElement(role);
        }
        return result;
    }

    // user/org/post/robot/step.n = id, name; subject.n = id, name, kind (1 user, 2 post, 3 org, 4 group)
    private static Vector links(Properties data, String kind) {
        Vector result = new Vector();
        for (String[] parts : entries(data, kind)) {
            FlowLinkInfo link = new FlowLinkInfo();
            link.label = parts[0];
            link.value = parts[1];
            if (parts.length > 2) {
                link.visibleFlag = parts[2];
            }
            result.addElement(link);
        }
        return result;
    }

    private static void replyObject(HttpExchange exchange, Object answer) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(answer);
        }
        reply(exchange, 200, bytes.toByteArray(), "application/octet-stream");
    }

    private static void reply(HttpExchange exchange, int status, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
