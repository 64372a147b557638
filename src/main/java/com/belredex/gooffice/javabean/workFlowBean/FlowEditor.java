/*
 * Acts as the hub of the flow-chart editor. It creates the drawing controller, the chart model and
 * the permission client, and holds the canvas, applet, status label, toolbar buttons and dialogs,
 * which are injected through setters after construction. Mouse events and tool activations pass
 * through here to the controller, while selection and editing calls go to the model. Depending on
 * the applet's access mode, showByMode shows either read-only information or the editing dialog
 * that matches the selected shape. Every injected part must be set before a method that uses it
 * runs, or that method throws NullPointerException.
 */
package com.belredex.gooffice.javabean.workFlowBean;

import java.applet.Applet;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Label;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Vector;

public class FlowEditor {
  boolean modified = false;
  boolean locked = false;
  Vector undoMarks = new Vector();
  /**
   * Stack read by undoLast: the top entry is popped on each call. An Integer entry also pops one
   * entry from undoMarks, and a NodeCommand entry is restored.
   */
  Vector undoHistory = new Vector();
  DrawFlowButton drawFlowButton;
  FillButton fillButton;
  LinkButton linkButton;
  StartButton startButton;
  EndStepButton endStepButton;
  CheckErrorButton checkErrorButton;
  PickButton pickButton;
  AggregateButton aggregateButton;
  private Label statusLabel;
  private int labelWidth = 300;
  SyncSettingDialog syncDialog;
  WorkFlowDialog startStepDialog;
  StepSettingDialog stepDialog;
  StepEditDialog transitionDialog;
  ProcessEditDialog flowDialog;
  FlowSelectDialog openDialog;
  TextDialog messageDialog;
  ConfirmDialog confirmDialog;
  FlowCanvas canvas;
  DrawingTools controller;
  FlowChart model;
  WorkFlowClient permissionService;
  FlowEditorApplet applet;

  /**
   * The three collaborators get this editor as a back-reference; every other reference field stays
   * null until its setter is called.
   */
  public FlowEditor() {
    controller = new DrawingTools(this);
    model = new FlowChart(this);
    permissionService = new WorkFlowClient(this);
  }

  public void drawActivityStep() {
    controller.useAddNode();
  }

  public void drawStartStep() {
    controller.useStart();
  }

  public void drawEndStep() { //绘制结束步骤
    controller.useEnd();
  }

  public void drawAggregateStep() {
    controller.useAggregate();
  }

  public void connectSteps() {
    controller.useConnect();
  }

  /**
   * The tool switches to fill mode and the current selection is painted at once with the canvas
   * pen colour, then the canvas redraws.
   */
  public void fillSelected() {
    controller.useFill();
    controller.paintColor(model.selectedShape, canvas.penColor);
    repaintCanvas();
  }

  public void selectShapes() {
    controller.useSelect();
  }

  public FlowNode2 getCurrentItem() { //返回当前选择的item
    return model.selectedShape;
  }

  public void resetModel() {
    model.drawSelectionMark();
  }

  public Vector getPathList() {
    return model.shapes;
  }

  public void setCurrentItem(FlowNode2 item) {
    model.applyStyle(item);
  }

  public void setDrawFlowButton(DrawFlowButton drawFlowButton) {
    this.drawFlowButton = drawFlowButton;
  }

  public void setAggregateButton(AggregateButton aggregateButton) {
    this.aggregateButton = aggregateButton;
  }

  public void setStartButton(StartButton startButton) {
    this.startButton = startButton;
  }

  public void setEndStepButton(EndStepButton endStepButton) {
    this.endStepButton = endStepButton;
  }

  public void setCheckErrorButton(CheckErrorButton checkErrorButton) {
    this.checkErrorButton = checkErrorButton;
  }

  public void setPickButton(PickButton pickButton) {
    this.pickButton = pickButton;
  }

  public void setFillButton(FillButton fillButton) {
    this.fillButton = fillButton;
  }

  public void setLinkButton(LinkButton linkButton) {
    this.linkButton = linkButton;
  }

  public void setStatusLabel(Label statusLabel) {
    this.statusLabel = statusLabel;
  }

  public void setLabelWidth(int labelWidth) {
    this.labelWidth = labelWidth;
  }

  public void setCanvas(FlowCanvas canvas) {
    this.canvas = canvas;
  }

  public void setApplet(FlowEditorApplet applet) {
    this.applet = applet;
  }

  public void setFlowDialog(ProcessEditDialog flowDialog) {
    this.flowDialog = flowDialog;
  }

  public void setStepDialog(StepSettingDialog stepDialog) {
    this.stepDialog = stepDialog;
  }

  public void setStartStepDialog(WorkFlowDialog startStepDialog) {
    this.startStepDialog = startStepDialog;
  }

  public void setSyncDialog(SyncSettingDialog syncDialog) {
    this.syncDialog = syncDialog;
  }

  public void setTransitionDialog(StepEditDialog transitionDialog) {
    this.transitionDialog = transitionDialog;
  }

  public void setOpenDialog(FlowSelectDialog openDialog) {
    this.openDialog = openDialog;
  }

  public void setMessageDialog(TextDialog messageDialog) {
    this.messageDialog = messageDialog;
  }

  public void setConfirmDialog(ConfirmDialog confirmDialog) {
    this.confirmDialog = confirmDialog;
  }

  /**
   * Only a press calls repaintCanvas here; the release, move, drag and double-click forwards below
   * do not.
   */
  public void pressAt(int x, int y) {
    controller.mousePressed(x, y);
    repaintCanvas();
  }

  public void releaseAt(int x, int y) {
    controller.mouseReleased(x, y);
  }

  public void moveAt(int x, int y) {
    controller.mouseMoved(x, y);
  }

  public void dragAt(int x, int y) {
    controller.mouseDragged(x, y);
  }

  public void doubleClickAt(int x, int y) {
    controller.mouseDoubleClicked(x, y);
  }

  public void createStep() {
    model.deselect();
  }

  public void addItem(FlowNode2 item) {
    model.select(item);
  }

  public void newChart() {
    model.reset();
  }

  public void deleteSelected() {
    model.deleteSelected();
  }

  private void repaintCanvas() {
    canvas.repaint();
  }

  /**
   * Chooses behaviour by applet.accessMode, compared ignoring case. "view" and "viewFlow" give
   * read-only views, and any other value opens the editing dialogs; a null mode throws
   * NullPointerException.
   */
  public void showByMode() {
    if (applet.accessMode.equalsIgnoreCase("view")) {
      checkViewSelection();
    }
    else if (applet.accessMode.equalsIgnoreCase("viewFlow")) {
      showFlowInfo();
    }
    else {
      showDialog();
    }
  }

  private void showFlowInfo() {
    // For a node, the header follows the node text directly, then CRLF, then each permitted field
    // value with its own CRLF. Two fields A and B give: node text, header, CRLF, A, CRLF, B, CRLF.
    StringBuffer sb = new StringBuffer();
    if (model.selectedShape instanceof NodeShape) {
      FlowNode node = ((NodeShape) model.selectedShape).node;

      sb.append(node.toString());

      Vector ret = permissionService.findFields(node.getNote());

      sb.append("具有操作权限的表单元素:");
      sb.append("\r\n");
      for (int i = 0; i < ret.size(); i++) {

        sb.append( ( (ConditionField) ret.elementAt(i)).value);
        sb.append("\r\n");
      }
      showMessage(sb.toString());

    }

    if (model.selectedShape instanceof ConnectionLine) {
      showMessage("步骤类型:" + String.valueOf( ( (ConnectionLine)
                                               model.selectedShape).getLink().getType()));

    }

    // With nothing selected, the chart-level properties are shown instead.
    if (model.selectedShape == null) {
      showMessage(model.properties.toString());
    }


    canvas.repaint();
  }

  private void checkViewSelection() {
    String url = null;
    if (model.selectedShape instanceof NodeShape) {
      url = String.valueOf( ( (NodeShape) model.selectedShape).node.getViewUrl());
    }
    if (url == null) {
      return;
    }
  }

  public void exitPage() {
    // Asks the hosting page to run goOut(2) through evalJs. The result, or the failure, is only
    // printed to standard output.
    String jsCmd = "goOut(2)";
    boolean ok = false;
    String evalReturn = null;
    try {
      evalReturn = "" + evalJs(applet, jsCmd);
      ok = true;
    }
    catch (InvocationTargetException except) {
      // For a failure inside the script call, the wrapped cause is reported rather than the
      // reflection wrapper.
      evalReturn = "" + except.getTargetException();
    }
    catch (Exception except) {
      evalReturn = "" + except;
    }
    if (ok) {
      System.out.println("eval succeeded,  " + evalReturn);
    }
    else {
      System.out.println("eval failed  " + evalReturn);
    }

  }

  /**
   * The start, end and activity kinds open different dialogs at fixed sizes; the sync step (3)
   * shares the sync dialog with the end kind. Any other kind opens nothing. A null selection opens
   * the form dialog.
   */
  private void showDialog() {
    if (model.selectedShape instanceof NodeShape) {
      switch ( ( (NodeShape) model.selectedShape).node.getShapeKind()) {
        case FlowNode.KIND_START:
          startStepDialog.setSize(480, 400);
          startStepDialog.setLocation(150, 100);
          startStepDialog.show();
          break;
        case 3:
        case FlowNode.KIND_END:
          syncDialog.setSize(480, 260);
          syncDialog.setLocation(150, 100);
          syncDialog.show();
          break;
        case FlowNode.KIND_ACTIVITY:
          stepDialog.setSize(480, 400);
          stepDialog.setLocation(150, 100);
          stepDialog.show();
          break;
      }
    }

    if (model.selectedShape instanceof ConnectionLine) {
      transitionDialog.setSize(450, 430);
      transitionDialog.setLocation(150, 100);
      transitionDialog.show();
    }

    if (model.selectedShape == null) {
      flowDialog.setSize(430, 340);
      flowDialog.setLocation(150, 100);
      flowDialog.show();
    }

    canvas.repaint();
  }

  /**
   * Chart names are loaded from the permission client before the 500 by 400 open dialog is shown.
   */
  public void showRoleDialog() {
    permissionService.loadChartNames();
    openDialog.setSize(500, 400);
    openDialog.setLocation(150, 100);
    openDialog.show();
    canvas.repaint();
  }

  public void showMessage(String msg) {
    messageDialog.setSize(400, 250);
    messageDialog.setLocation(250, 200);
    messageDialog.setMessage(msg);
    messageDialog.show();
    canvas.repaint();
  }

  /**
   * show blocks until dispose only when the dialog was built modal. In that case the return value
   * is the button the user pressed, and a frame close returns the value left by the previous
   * press.
   */
  public boolean confirm(String msg) {
    confirmDialog.setSize(320, 145);
    confirmDialog.setLocation(250, 200);
    confirmDialog.setMessage(msg);
    confirmDialog.show();
    return confirmDialog.isConfirmed();

  }

  /**
   * Resizes the label on every call, to labelWidth wide (300 by default) at the height the status
   * bar gave it, so its centred text stays inside the bar.
   */
  public void setStatus(String status) {
    statusLabel.setSize(new Dimension(labelWidth, statusLabel.getSize().height));
    statusLabel.setText(status);
  }

  public void setCanvasCursor(Cursor cursor) {
    canvas.setCursor(cursor);
  }

  public void paintModel(Graphics g) {
    model.paintFlow(g);
  }

  /**
   * An empty history does nothing. When the top entry is an Integer, undoMarks must be non-empty,
   * or lastElement throws NoSuchElementException.
   */
  public void undoLast() {
    if (undoHistory.size() > 0) {
      Object obj = undoHistory.lastElement();
      undoHistory.removeElementAt(undoHistory.size() - 1);
      if (obj instanceof Integer) {
        Object mark = undoMarks.lastElement();
        undoMarks.removeElementAt(undoMarks.size() - 1);
      }
      if (obj instanceof NodeCommand) {
        ( (NodeCommand) obj).restore();
      }
      repaintCanvas();
    }
  }

  /**
   * Reaches the browser's JSObject by reflection, so this class has no compile-time dependency on
   * it. A missing class surfaces as ClassNotFoundException.
   */
  public static Object evalJs(Applet app, String jsCmd) throws
      java.lang.ClassNotFoundException, java.lang.IllegalAccessException,
      java.lang.reflect.InvocationTargetException {
    Method getWindowMethod = null;
    Method evalMethod = null;

    Class jsClass = Class.forName("netscape.javascript.JSObject");
    Method[] methods = jsClass.getMethods();
    // Methods are matched by name only; if several share a name, the last one in the array wins.
    for (int i = 0; i < methods.length; i++) {
      if (methods[i].getName().compareTo("getWindow") == 0) {
        getWindowMethod = methods[i];
      }
      else if (methods[i].getName().compareTo("eval") == 0) {
        evalMethod = methods[i];
      }
    }

    Object[] params = new Object[1];
    params[0] = app;
    Object window;
    // getWindow is static, so the receiver passed here is ignored and the applet is its only
    // argument. The same array is then reused to pass the command to eval on the returned window.
    window = getWindowMethod.invoke(jsClass, params);
    params[0] = jsCmd;
    return evalMethod.invoke(window, params);
  }

}
