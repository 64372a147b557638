/*
 * Exchanges Java-serialized objects with the server over HTTP for the workflow editor. Each
 * request writes a command string and then any arguments, and reads back one serialized object.
 * The URL is baseUrl plus a suffix from AppProperties, and the session id travels as a JSESSIONID
 * cookie, so setBaseUrl and setSessionId belong before any request. loadBasicData and
 * loadChartNames fill the cached vectors that the range-checked getters and the field lookup
 * helpers read. Failures are printed rather than thrown.
 */
package com.belredex.gooffice.javabean.workFlowBean;

import com.belredex.ui.DisplayModePanel;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

public class WorkFlowClient {
  /**
   * The applet of this editor supplies person and org ids and receives the user and org names. Its
   * model is serialized by sendFlow.
   */
  private FlowEditor context;

  /**
   * dataUrlSuffix serves the BasicData, ChartName and chart-open requests. chartUrlSuffix serves
   * only sendFlow.
   */
  private String dataUrlSuffix = "";

  private String chartUrlSuffix = "";

  private String sessionId = "";
  String baseUrl;
  /**
   * Holds the last reply vector, and each load call replaces it.
   */
  Vector response;
  Vector fields;
  Vector filteredFields;
  Vector charts;
  Vector items;
  Vector series;
  Vector labels;
  Vector links;
  Vector notes;
  Vector shapes;
  Vector lines;
  Vector tags;
  Vector elements;

  AppProperties appProperties = AppProperties.getInstance();

  /**
   * Every cache starts as an empty vector, so the getters return null instead of throwing before
   * any load has run.
   */
  public WorkFlowClient(FlowEditor context) {
    this.context = context;
    this.fields = new Vector();
    this.items = new Vector();
    this.links = new Vector();
    this.series = new Vector();
    this.labels = new Vector();
    this.notes = new Vector();
    this.lines = new Vector();
    this.tags = new Vector();
    this.elements = new Vector();

    this.filteredFields = new Vector();
    this.charts = new Vector();

    this.dataUrlSuffix = this.appProperties.getProperty("htgo_a002");
    this.chartUrlSuffix = this.appProperties.getProperty("htgo_a001");
  }

  // Keeps the part of the page URL in front of "jsp"
  public void setBaseUrl(String url) {
    // Only the first "jsp" counts. For ".../oa/jsp/edit.jsp" this keeps ".../oa/". A URL without
    // "jsp" gives indexOf -1, and substring then throws.
    this.baseUrl = url.substring(0, url.indexOf("jsp"));
  }

  public void setSessionId(String jsessionId) {
    this.sessionId = jsessionId;
  }

  public void loadBasicData() {
    ObjectOutputStream out = null;
    ObjectInputStream in = null;
    try {
      URL dataUrl = new URL(baseUrl + this.dataUrlSuffix);
      HttpURLConnection dataUrlConn = (HttpURLConnection)dataUrl.openConnection();
      dataUrlConn.setDoOutput(true);
      dataUrlConn.setDoInput(true);
      dataUrlConn.setDefaultUseCaches(false);
      dataUrlConn.setUseCaches(false);
      dataUrlConn.setRequestProperty("connection", "Keep-Alive");
      dataUrlConn.setRequestProperty("Content-Type", "application/octet-stream");
      dataUrlConn.setAllowUserInteraction(false);
      dataUrlConn.setRequestProperty("Cookie", "JSESSIONID=" + this.sessionId + ";Path=/oa;secure;HttpOnly");

      dataUrlConn.setRequestMethod("POST");

      // The request body must be written and flushed before getInputStream, because the reply is
      // only read after the whole request is sent.
      dataUrlConn.connect();

      out = new ObjectOutputStream(dataUrlConn.getOutputStream());
      // The server reads the command first, then the person id, then the org id, so the order of
      // these writes is fixed.
      out.writeObject("BasicData");
      out.writeObject(this.context.applet.personId);
      out.writeObject(this.context.applet.orgId);
      out.flush();

      in = new ObjectInputStream(dataUrlConn.getInputStream());
      // Reply layout: 0 is the user name, 1 the org name, and 2 to 10 the field, series, item,
      // label, link, note, line, tag and element vectors. A shorter reply throws partway through,
      // and the assignments made before that point stay in effect.
      this.response = (Vector)in.readObject();
      this.context.applet.userName = (String)this.response.elementAt(0);
      this.context.applet.orgName = (String)this.response.elementAt(1);
      this.fields = (Vector)this.response.elementAt(2);
      this.series = (Vector)this.response.elementAt(3);
      this.items = (Vector)this.response.elementAt(4);
      this.labels = (Vector)this.response.elementAt(5);
      this.links = (Vector)this.response.elementAt(6);
      this.notes = (Vector)this.response.elementAt(7);
      this.lines = (Vector)this.response.elementAt(8);
      this.tags = (Vector)this.response.elementAt(9);
      this.elements = (Vector)this.response.elementAt(10);

      // The finally block closes these streams again. closeQuietly swallows any error from that
      // second close.
      out.close();
      in.close();

    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
    finally {
      closeQuietly(out, in);
    }
  }

  /**
   * Each stream is closed separately, and exceptions are ignored, so one failing close does not
   * stop the others.
   */
  private static void closeQuietly(java.io.Closeable... streams) {
    for (int i = 0; i < streams.length; i++) {
      try { if (streams[i] != null) streams[i].close(); } catch (Exception e) { }
    }
  }

  public void setTagFilter(String tags) {
  }

  public void setLineFilter(String lines) {
  }

  public void clearCache() {
  }

  public void setNoteFilter(String notes) {
  }

  public String lookupValue(String itemCode, String fieldCode) {
    return "";
  }

  /**
   * Sends the bare "ChartName" command to the data URL. Element 0 of the reply becomes the charts
   * list that getChart reads.
   */
  public void loadChartNames() {
    ObjectOutputStream out = null;
    ObjectInputStream in = null;
    try {
      URL dataUrl = new URL(baseUrl + this.dataUrlSuffix);
      URLConnection dataUrlConn = dataUrl.openConnection();
      dataUrlConn.setDoOutput(true);
      dataUrlConn.setDoInput(true);
      dataUrlConn.setDefaultUseCaches(false);
      dataUrlConn.setUseCaches(false);
      dataUrlConn.setRequestProperty("Content-Type", "application/octet-stream");
      dataUrlConn.setRequestProperty("Cookie", "JSESSIONID=" + this.sessionId + ";Path=/oa;secure;HttpOnly");
      dataUrlConn.setAllowUserInteraction(false);

      out = new ObjectOutputStream(dataUrlConn.getOutputStream());
      out.writeObject("ChartName");
      out.flush();
      // The output is closed before the reply is read. With a URLConnection, the request goes out
      // when getInputStream is called.
      out.close();

      in = new ObjectInputStream(dataUrlConn.getInputStream());
      this.response = (Vector)in.readObject();
      this.charts = ((Vector)this.response.elementAt(0));
      in.close();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
    finally {
      closeQuietly(out, in);
    }
  }

  /**
   * readOnly picks the "OpenReadChart" command over "OpenChart", and the chart id follows it.
   * Element 0 of the reply is returned, and any failure returns null.
   */
  public WorkFlow openChart(String chartId, boolean readOnly) {
    WorkFlow chart=null;
    ObjectOutputStream out = null;
    ObjectInputStream in = null;
    try {
      URL dataUrl = new URL(baseUrl + this.dataUrlSuffix);
      URLConnection dataUrlConn = dataUrl.openConnection();
      dataUrlConn.setDoOutput(true);
      dataUrlConn.setDoInput(true);
      dataUrlConn.setDefaultUseCaches(false);
      dataUrlConn.setUseCaches(false);

      dataUrlConn.setRequestProperty("connection", "Keep-Alive");
      dataUrlConn.setRequestProperty("Cookie", "JSESSIONID=" + this.sessionId + ";Path=/oa;secure;HttpOnly");
      dataUrlConn.setRequestProperty("Content-Type", "application/octet-stream");
      dataUrlConn.setAllowUserInteraction(false);
      dataUrlConn.connect();

      out = new ObjectOutputStream(dataUrlConn.getOutputStream());
      if (readOnly)
        out.writeObject("OpenReadChart");
      else {
        out.writeObject("OpenChart");
      }
      out.writeObject(chartId);
      out.flush();
      out.close();

      in = new ObjectInputStream(dataUrlConn.getInputStream());
      // The available() count is only printed and does not affect how the reply is read.
      int eba = in.available();
      System.out.println("ServerData openChartById eba=" + eba);
      this.response = (Vector)in.readObject();
      System.out.println("ServerData openChartById ebb");
      chart = (WorkFlow)this.response.elementAt(0);

      in.close();
    } catch (ClassNotFoundException ex) {
      System.out.println("ServerData openChartById ebc" + ex.getMessage());
      ex.printStackTrace();
      chart = null;
    }
    catch (Exception ex)
    {
      System.out.println("ServerData openChartById eb");
      ex.printStackTrace();
      chart = null;
    }
    finally {
      closeQuietly(out, in);
    }
    return chart;
  }

  /**
   * Posts the command and then the model's properties to the chart URL. Returns the server's
   * string reply, or "" if anything fails.
   */
  public String sendFlow(String command)
  {
    String result = "";
    ObjectOutputStream out = null;
    ObjectInputStream in = null;
    try {
      URL chartUrl = new URL(baseUrl + this.chartUrlSuffix);
      URLConnection chartUrlConn = chartUrl.openConnection();
      chartUrlConn.setDoOutput(true);
      chartUrlConn.setDoInput(true);
      chartUrlConn.setDefaultUseCaches(false);
      chartUrlConn.setUseCaches(false);
      chartUrlConn.setRequestProperty("Content-Type", "application/octet-stream");
      chartUrlConn.setRequestProperty("Cookie", "JSESSIONID=" + this.sessionId + ";Path=/oa;secure;HttpOnly");
      chartUrlConn.setAllowUserInteraction(false);

      out = new ObjectOutputStream(chartUrlConn.getOutputStream());
      out.writeObject(command);
      // saveToModel must run before properties is written, so the serialized properties reflect
      // the current editor state.
      this.context.model.saveToModel();
      out.writeObject(this.context.model.properties);
      out.flush();

      out.close();

      in = new ObjectInputStream(chartUrlConn.getInputStream());
      result = (String)in.readObject();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
    finally {
      closeQuietly(out, in);
    }
    return result;
  }

  public String getSummary() {
    return "";
  }

  /**
   * This getter and the ones below it return null for an index outside 0 to size-1 rather than
   * throwing.
   */
  public WorkFlow getChart(int index) {
    if ((index < 0) || (index >= this.charts.size())) {
      return null;
    }
    return (WorkFlow)this.charts.elementAt(index);
  }

  public KeyValue getItem(int index)
  {
    if ((index < 0) || (index >= this.items.size())) {
      return null;
    }
    return (KeyValue)this.items.elementAt(index);
  }

  public KeyValue getLink(int index)
  {
    if ((index < 0) || (index >= this.links.size())) {
      return null;
    }
    return (KeyValue)this.links.elementAt(index);
  }

  public OptionItem getSeries(int index)
  {
    if ((index < 0) || (index >= this.series.size())) {
      return null;
    }
    return (OptionItem)this.series.elementAt(index);
  }

  public FlowLinkInfo getLabel(int index)
  {
    if ((index < 0) || (index >= this.labels.size())) {
      return null;
    }
    return (FlowLinkInfo)this.labels.elementAt(index);
  }

  public FlowLinkInfo getNote(int index)
  {
    if ((index < 0) || (index >= this.notes.size())) {
      return null;
    }
    return (FlowLinkInfo)this.notes.elementAt(index);
  }

  public FlowLinkInfo getLine(int index)
  {
    if ((index < 0) || (index >= this.lines.size())) {
      return null;
    }
    return (FlowLinkInfo)this.lines.elementAt(index);
  }

  /**
   * Reads the elements vector filled from reply slot 10.
   */
  public FlowLinkInfo getShape(int index)
  {
    if ((index < 0) || (index >= this.elements.size())) {
      return null;
    }
    return (FlowLinkInfo)this.elements.elementAt(index);
  }

  public ConditionField getField(int index)
  {
    if ((index < 0) || (index >= this.fields.size())) {
      return null;
    }
    return (ConditionField)this.fields.elementAt(index);
  }

  public ConditionField getFilteredField(int index) {
    if ((index < 0) || (index >= this.filteredFields.size())) {
      return null;
    }
    return (ConditionField)this.filteredFields.elementAt(index);
  }

  /**
   * Rebuilds filteredFields from scratch, keeping the fields for which conflictsWith(sourceField)
   * is true. getFilteredField reads the result.
   */
  public void filterFields(ConditionField sourceField) {
    this.filteredFields.removeAllElements();
    for (Enumeration fields = this.fields.elements(); fields.hasMoreElements(); ) {
      ConditionField field = (ConditionField)fields.nextElement();
      if (field.conflictsWith(sourceField))
        this.filteredFields.addElement(field);
    }
  }

  /**
   * Joins the names at the given indexes in array order, separated by commas. With fields A, B, C,
   * the indexes {2, 0} give "C,A" and 5 is skipped. A negative index is not skipped, and elementAt
   * then throws.
   */
  public String joinFieldNames(int[] indexes)
  {
    String result = "";
    ConditionField field = null;

    for (int i = 0; i < indexes.length; i++) {
      if (indexes[i] < this.fields.size()) {
        field = (ConditionField)this.fields.elementAt(indexes[i]);
        if (!result.equalsIgnoreCase(""))
          result = result + ",";
        result = result + field.name;
      }
    }
    return result;
  }

  /**
   * Every mode text is followed by a comma, so panels "A" and "B" give "A,B," and an empty vector
   * gives "".
   */
  public String joinNames(Vector fields) {
    String result = "";
    DisplayModePanel field = null;

    for (int i = 0; i < fields.size(); i++) {
      field = (DisplayModePanel)fields.elementAt(i);
      result = result + field.getModeText() + ",";
    }

    return result;
  }

  /**
   * For each comma token, in order, adds the index of every field whose name matches ignoring
   * case. Indexes are added as strings. StringTokenizer drops empty tokens, and a name given twice
   * yields its index twice.
   */
  public Vector findFieldIndexes(String fieldNames)
  {
    Vector indexes = new Vector();
    if (fieldNames == null) {
      return indexes;
    }
    StringTokenizer st = new StringTokenizer(fieldNames, ",");
    while (st.hasMoreTokens()) {
      String fieldName = st.nextToken();
      for (int i = 0; i < this.fields.size(); i++) {
        if (((ConditionField)this.fields.elementAt(i)).name.equalsIgnoreCase(fieldName)) {
          indexes.addElement(String.valueOf(i));
        }
      }
    }
    return indexes;
  }

  /**
   * Works like findFieldIndexes but collects the ConditionField objects themselves.
   */
  public Vector findFields(String fieldNames) {
    ConditionField field = null;
    Vector foundFields = new Vector();
    if (fieldNames == null) {
      return foundFields;
    }
    StringTokenizer st = new StringTokenizer(fieldNames, ",");
    while (st.hasMoreTokens()) {
      String fieldName = st.nextToken();
      for (Enumeration fields = this.fields.elements(); fields.hasMoreElements(); ) {
        field = (ConditionField)fields.nextElement();
        if (field.name.equalsIgnoreCase(fieldName)) {
          foundFields.addElement(field);
        }
      }
    }
    return foundFields;
  }

  /**
   * Pairs names and values by position and sets groupId on each matching field. Returns the live
   * fields vector, not a copy. If fieldNames is not null, values must not be null either, or split
   * throws. For example, names "a,b" with values ",x" leave a unchanged and set b's groupId to
   * "x".
   */
  public Vector assignValues(String fieldNames, String values)
  {
    ConditionField field = null;
    String fieldName = "";
    String fieldValue = "";
    if (fieldNames == null) {
      return this.fields;
    }

    for (int i = 0; i < this.fields.size(); i++) {
      field = (ConditionField)this.fields.elementAt(i);

      // A limit of -1 keeps trailing empty entries, so "a,b," splits into three parts and names
      // stay aligned with values. Extra names or values beyond the shorter array are ignored.
      String[] nameArr = fieldNames.split(",", -1);
      String[] valueArr = values.split(",", -1);
      for (int j = 0; (j < nameArr.length) && (j < valueArr.length); j++) {
        fieldName = nameArr[j];
        fieldValue = valueArr[j];
        if (field.name.equalsIgnoreCase(fieldName) && (fieldValue.length() > 0)) {
          ((ConditionField)this.fields.elementAt(i)).groupId = fieldValue;

          // Stops at the first matching pair with a non-empty value, so later duplicates of the
          // same name do not override it.
          break;
        }
      }
    }

    return this.fields;
  }
}
