/*
 * Browser applet hosting the flow-chart editor. init reads the page parameters and wires a
 * FlowEditor controller to its permission service, dialogs, canvas, toolbar buttons, status label
 * and mouse listeners, then lays them out. start then shows a loading window and creates the
 * canvas's off-screen buffer. Unless runMode is test, it loads permission data and default
 * properties, and it loads the flow named by flowId. Every button takes this applet as its
 * ActionListener, and actionPerformed forwards each click to the button's own activate method.
 */
package com.belredex.gooffice.javabean.workFlowBean;

import com.belredex.ui.LabelButton;

import java.applet.Applet;
import java.awt.Adjustable;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Label;
import java.awt.Panel;
import java.awt.ScrollPane;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

/**
 *  流程图绘制工具
 */
public class FlowEditorApplet extends Applet implements ActionListener {
    private boolean initialized;

    private final String TEXT_COLOR_PARAM = "textColor"; 					// 标签颜色参数
    
    private final String BACKGROUND_COLOR_PARAM = "backgroundColor";		// 背景颜色参数
   
    private final String PEN_COLOR_PARAM = "penColor";						// 画笔颜色参数
    
    private final String FILL_COLOR_PARAM = "fillColor";					// 填充颜色参数
    
    /**
     * getParameter matches this literal name, so the page must use exactly the same spelling.
     */
    private final String TEMPLATE_ID_PARAM = "tempateId";					// 模板ID参数
    
    private final String FLOW_TYPE_PARAM = "flowType";						// 流程类型参数
    
    private final String FLOW_ID_PARAM = "flowId";							// 流程图ID参数
    
    private final String PERSON_ID_PARAM = "personId";						// 人员ID参数
    
    private final String ACCESS_MODE_PARAM = "accessMode";					// 访问方式参数
    
    private final String EXIT_URL_PARAM = "exitURL";						// URL退出参数
    
    private final String RUN_MODE_PARAM = "runMode";						// 测试方式参数

    public static final String ACCESS_READ = "view";						// 只读方式
    
    /**
     * In start, this mode and modify load the flow with false as the second argument; every other
     * mode passes true.
     */
    public static final String ACCESS_READ_FLOW = "viewFlow";				// 流程图只读方式

    /**
     * The three DEFAULT_ values replace a missing flowType, personId or templateId parameter in
     * loadParameters.
     */
    public static final String DEFAULT_FLOW_TYPE = "1"; 					// 默认流程类型

    public static final String DEFAULT_PERSON_ID = "2"; 					// 默认人员

    public static final String DEFAULT_TEMPLATE_ID = "3";					//默认模板
      
    FlowCanvas canvas;														// Applet中的画布类
    
    Color textColor;						
    
    Color backgroundColor;

    Color penColor;

    Color fillColor;
    
    Color statusColor;			

    String templateId;  												// 模板ID

    String go01;

    String personId; 													// 人员ID

    String orgId;

    String userName;

    String orgName;

    String orderText;

    String parentId;

    String accessMode;													//访问方式

    String flowId;  													// 流程图ID

    String flowType;													// 流程类型
    
    String exitURL;														// URL退出值
    
    String unusedField;
    
    String exitUrlValue;
    
	/**
	* 默认runMode为测试
	*/
    String runMode = "test";
    URL imageUrl;
    /**
     * Overwritten in loadParameters by the imgURL parameter; init then turns it into imageUrl, the
     * base from which the toolbar icons are loaded.
     */
    String imgURL = "";

    /**
     * The controller exists before init runs, because init hands it to every dialog, button and
     * listener.
     */
    public FlowEditorApplet() {
        initialized = false;
        layout = new BorderLayout();
        controller = new FlowEditor();
    }
    private URL getImageUrl() {
     return imageUrl;
   }
    /**
     * 初始化界面
     */
    public void init() {
        // Must run first: the colours, runMode, accessMode and session id read here are all used
        // further down in init.
        loadParameters();//读取参数
        try {
            imageUrl = new URL(imgURL);
        } catch (Exception _ex) {
            // A bad or missing imgURL is only printed; imageUrl stays null and init continues.
            System.out.println("imgUrl=" + imgURL);
        }
        //获得访问的主机名
        host = getCodeBase().getHost();
        //设置布局
        setLayout(layout);

        String flowStr = this.getDocumentBase().toString();
        
        // Test mode replaces the document base with a fixed local page, so the permission service
        // works outside a real hosting page.
        if (runMode != null && runMode.equals("test")) {
            flowStr="http://localhost/oa/jsp/workFlow/flowDesign/FlowDesignView.jsp";
        }
        // loadBasicData() in start() depends on the base URL and session ID set here.
        controller.permissionService.setBaseUrl(flowStr);
        // The session id comes from the ssid page parameter and is null when the page omits it.
        controller.permissionService.setSessionId(ssid);

        controller.setApplet(this);

    //获得图标
    appIcon=this.getImage(getCodeBase(),"images/htci.gif");
    
     //获得应用图标
    htciImage= this.getImage(getCodeBase(),"images/htci.gif");
    
    //创建一个滚动面板
    scrollPane = new ScrollPane();
	//创建一个Frame
    frame = new Frame();
	//设置窗口图标
	frame.setIconImage(appIcon);
	//图形属性对话框
	ProcessEditDialog flowDialog=new ProcessEditDialog(frame,"图形属性",true,controller);
	//流程步骤属性

	StepSettingDialog stepDialog=new StepSettingDialog(frame,"步骤属性",true,controller);
	//开始步骤属性
	WorkFlowDialog startStepDialog=new WorkFlowDialog(frame,"开始步骤属性",true,controller);
	//结束步骤属性
	SyncSettingDialog syncDialog =new SyncSettingDialog(frame,"结束步骤属性",true,controller);
	//查看步骤属性
	StepEditDialog transitionDialog=new StepEditDialog(frame,"步骤属性",true,controller);
	//显示消息对话框
	TextDialog messageDialog=new TextDialog(frame,"系统对话框",true,controller);
	//对话框
	ConfirmDialog confirmDialog=new ConfirmDialog(frame,"确认对话框",true,controller);

        // Built here, and built again in start if null, because start discards it after closing
        // it.
        progressWindow = new LoadingFrame();
        progressWindow.setIconImage(appIcon);

        // Created before any button: FlowCanvas registers itself through setCanvas, and the icon
        // FillButton reads editor.canvas in its constructor.
        this.canvas=new FlowCanvas(controller, backgroundColor, penColor, fillColor, textColor, 800, 800);
        // Assigned directly because no FlowCanvas constructor takes a text colour.
        this.canvas.textColor=textColor;
        this.canvas.setBackground(backgroundColor);
        this.canvas.setForeground(penColor);
        //
        toolIcon=getImage(getImageUrl(),"images/htsave.gif");
        LabelButton saveButton=new SaveButton (this, controller, toolIcon );
        saveButton.setText("保存流程图");
        //
        toolIcon=getImage(getImageUrl(),"images/htdelete_file.gif");
        LabelButton deleteButton  = new DeleteButton (this, controller, toolIcon );
        deleteButton.setText("删除流程图");
		//
		toolIcon=getImage(getImageUrl(),"images/htselect.gif");
		LabelButton selectButton=new PickButton(this, controller, toolIcon );
		selectButton.setText("选择或者移动图形");
        //
        toolIcon=getImage(getImageUrl(),"images/htstart.gif");
        LabelButton startButton = new StartButton (this, controller, toolIcon );
        startButton.setText("绘制开始流程步骤");
        //
        toolIcon=getImage(getImageUrl(),"images/htend.gif");
        LabelButton endStepButton =new EndStepButton (this, controller, toolIcon );
        endStepButton.setText("绘制结束流程步骤");
		//
		toolIcon=getImage(getImageUrl(),"images/htconverge.gif");
		LabelButton synchronButton =new AggregateButton(this, controller, toolIcon);
		synchronButton.setText("绘制多路同步步骤");
		//
		toolIcon=getImage(getImageUrl(),"images/htactivities.gif");
		LabelButton drawFlowButton=new DrawFlowButton(this, controller, toolIcon);
		drawFlowButton.setText("绘制普通流程步骤");
		//
		toolIcon=getImage(getImageUrl(),"images/httransition.gif");
		LabelButton linkLineButton=new LinkButton(this, controller, toolIcon);
		linkLineButton.setText("连接图形");
		//
		toolIcon=getImage(getImageUrl(),"images/htcheck.gif");
		LabelButton checkLineButton=new CheckErrorButton(this, controller, toolIcon);
		checkLineButton.setText("检查图形中存在的错误");
		//
		toolIcon=getImage(getImageUrl(),"images/htdelete.gif");
		LabelButton deleteImageButton=new ImageButton(this, controller, toolIcon);
		deleteImageButton.setText("删除选取的图形");
		//
		toolIcon=getImage(getImageUrl(),"images/htproperties.gif");
		LabelButton propertiesButton=new ImageButton2(this, controller, toolIcon);
		propertiesButton.setText("显示属性");
		//
        toolIcon=getImage(getImageUrl(),"images/htexit.gif");
        LabelButton exitButton=new ExitButton(this, controller, toolIcon);
	    exitButton.setText("不存储修改退出");
        //
        toolIcon=getImage(getImageUrl(),"images/htopen.gif");
        ToolButton openButton=new ToolButton(this, controller, toolIcon);
        //
        toolIcon=getImage(getImageUrl(),"images/htnew.gif");
        ImageButton3 newButton=new ImageButton3(this, controller, toolIcon);
        //
        toolIcon=getImage(getImageUrl(),"images/htfill.gif");
        FillButton fillButton=new FillButton(this, controller, toolIcon);
        //
        HelpButton undoButton=new HelpButton(this, controller);
        //
        toolPanel=new Panel();
        // The insertion order below is the left-to-right order of the toolbar.
        toolPanel.setLayout(new FlowLayout(FlowLayout.LEFT ,5 ,5));
        toolPanel.add(newButton);
        toolPanel.add(openButton);
        toolPanel.add(saveButton);
        toolPanel.add(deleteButton);
        toolPanel.add(selectButton);
        toolPanel.add(startButton);
        toolPanel.add(endStepButton);
        toolPanel.add(synchronButton);
        toolPanel.add(drawFlowButton);
        toolPanel.add(linkLineButton);
        toolPanel.add(checkLineButton);
        toolPanel.add(deleteImageButton);
        toolPanel.add(propertiesButton);
        toolPanel.add(fillButton);
        toolPanel.add(undoButton);
        toolPanel.add(exitButton);
        // The toolbar shares the background colour that the canvas is also given.
        toolPanel.setBackground(backgroundColor);
	// Only modify mode shows the toolbar; other modes keep the scrollable canvas and the status
	// bar but offer no editing buttons. accessMode is never null here because loadParameters gives
	// it a default.
	if(accessMode.equalsIgnoreCase("modify")){
        //Main Panel
		add(toolPanel, "North");
	}
        //Center Scroll Pane
        add(scrollPane,"Center");
	Adjustable vertical=scrollPane.getVAdjustable();
	Adjustable horizon=scrollPane.getHAdjustable();
	// Each scroll-arrow click moves the view of the canvas by 10 pixels.
	horizon.setUnitIncrement(10);
	vertical.setUnitIncrement(10);
        scrollPane.setSize(300,300);
        // The canvas's preferred size of 815x815 decides how far the scroll pane can scroll.
        scrollPane.add(canvas,null);
        statusLabel=new Label();
        // The width is taken from the applet's size at init time; the label text stays blank
        // outside modify mode.
        statusLabel.setSize(new Dimension(this.getSize().width,50));
        statusPanel=new Panel();
        statusPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
	if(accessMode.equalsIgnoreCase("modify")){
			statusLabel.setText("状态提示");
		}
        // statusColor is never null by this point, since loadParameters always parses either the
        // supplied colour or a default.
        statusPanel.setBackground(statusColor);
        statusPanel.add(statusLabel);
		add(statusPanel, "South");
        //Dialog
        controller.setFlowDialog(flowDialog);
        controller.setStepDialog(stepDialog);
        controller.setSyncDialog(syncDialog);
        controller.setStartStepDialog(startStepDialog);
        controller.setTransitionDialog(transitionDialog);
        controller.setMessageDialog(messageDialog);
		controller.setConfirmDialog(confirmDialog);
        controller.setOpenDialog(new FlowSelectDialog(frame,"打开图形",true,controller));
        //Basics
        controller.setStatusLabel(statusLabel);
        controller.setLabelWidth(getSize().width);
        //MouseListener
        FlowMouseListener l=new FlowMouseListener(controller);
        canvas.addMouseListener(l);
        //MouseMotionListener
        MouseDragHandler motion=new MouseDragHandler(controller);
        canvas.addMouseMotionListener(motion);

        //
        this.setVisible(true);
	
    }

    public void start() {
	if(progressWindow==null){
	    progressWindow = new LoadingFrame();
	    progressWindow.setIconImage(appIcon);
	}
	// Shown before the possibly slow loads below and closed in finally, whatever they throw.
	progressWindow.showCentered();
        //创建画布的缓冲图片
        bufferImage= createImage(canvas.getSize().width, canvas.getSize().height);
        // Reached through the controller, which the canvas registered itself with in its
        // constructor, so this is the same object as this.canvas.
        controller.canvas.setBuffer(bufferImage);
        try {
            // A null runMode, from a page without that parameter, counts as non-test, so
            // permission data and default properties are loaded.
            if(this.runMode==null||!this.runMode.equals("test")){
                 //权限判定
                controller.permissionService.loadBasicData();

                //添加默认属性
                controller.model.setDefaultProperties();
            }
            // A null, empty or "-1" flowId means a new chart, so nothing is loaded and the canvas
            // stays empty.
            if((flowId!=null)&&!flowId.equals("")&&!flowId.equals("-1")){
            // Example: accessMode "view" takes the else branch and loads with true, while "modify"
            // or "viewFlow" loads with false.
            if(this.accessMode.equalsIgnoreCase("modify")||this.accessMode.equalsIgnoreCase(this.ACCESS_READ_FLOW))
                {
                controller.model.loadFlow(flowId, false);
            }else{
                controller.model.loadFlow(flowId, true);
            }
                controller.canvas.repaint();
            }


        } catch(Exception e) {
            // Any load failure shows its message in the status label and is printed, and start
            // still finishes normally.
            controller.setStatus(e.getMessage());
            e.printStackTrace();
        }finally{
	    progressWindow.closeWindow();

	    
            // Cleared so that a later start call builds a fresh loading window.
            progressWindow=null;
        }


    }

    /**
     * Each event source must implement Activatable; the cast throws ClassCastException for any
     * other source.
     */
    public void actionPerformed(ActionEvent e) {
        ((Activatable)e.getSource()).activate();
    }

    /**
     * Reads the first six characters as rrggbb hex pairs: "0A1B2C" gives red 10, green 27 and blue
     * 44. Shorter text throws StringIndexOutOfBoundsException, and non-hex digits make
     * Integer.decode throw NumberFormatException.
     */
    private Color parseColor(String s) {
        StringBuffer rstr = new StringBuffer("0x"+s.substring(0,2));
        StringBuffer gstr = new StringBuffer("0x"+s.substring(2,4));
        StringBuffer bstr = new StringBuffer("0x"+s.substring(4,6));
        int r = Integer.decode(rstr.toString()).intValue();
        int g = Integer.decode(gstr.toString()).intValue();
        int b = Integer.decode(bstr.toString()).intValue();
        return new Color(r,g,b);
    }

    /**
     * Missing parameters fall back to fixed defaults; for example, order becomes "0" and parentId
     * "-1". ssid, flowId, orgId, go_01, exitURL, imgURL and runMode stay null when absent.
     */
    private void loadParameters() {
        String textColorStr = getParameter(TEXT_COLOR_PARAM);
        String bgColorStr = getParameter(BACKGROUND_COLOR_PARAM);
        String penColorStr = getParameter(PEN_COLOR_PARAM);
        String fillColorStr = getParameter(FILL_COLOR_PARAM);
        String statusColorStr = getParameter("statusColor");
        ssid = getParameter("ssid");
        templateId = getParameter(TEMPLATE_ID_PARAM);
        flowType = getParameter(FLOW_TYPE_PARAM);
        flowId = getParameter(FLOW_ID_PARAM);
        go01 = getParameter("go_01");
        personId = getParameter(PERSON_ID_PARAM);
        orgId = getParameter("orgId");
        orderText = getParameter("order");
        parentId = getParameter("parentId");
        accessMode = getParameter(ACCESS_MODE_PARAM);
        exitUrlValue=getParameter(EXIT_URL_PARAM);
        this.imgURL = getParameter("imgURL");
        // This replaces the "test" field initializer, possibly with null.
        runMode = getParameter(RUN_MODE_PARAM);


        if(templateId==null)
        {
            templateId =  DEFAULT_TEMPLATE_ID;
        }
        if(personId==null)
        {
            personId = DEFAULT_PERSON_ID;
        }
        if(flowType==null)
        {
            flowType = DEFAULT_FLOW_TYPE;
        }
        if(orderText==null)
        {
            orderText = "0";
        }
        if(parentId==null)
        {
            parentId = "-1";
        }
        //如果没有传递accessMode默认为modify
        if(accessMode==null){
        accessMode="modify";
        }
        // If any of the four main colors is missing, all five are reset, which discards a supplied
        // statusColor. When all four are given, a supplied statusColor is parsed as supplied and a
        // missing one takes the default.
        if(textColorStr==null || bgColorStr==null ||
            penColorStr==null || fillColorStr==null) {
            textColorStr = "FF0000";
            bgColorStr   = "FFFFFF";
            penColorStr  = "0000FF";
            fillColorStr = "0000FF";
            statusColorStr = "78C8FB";
        }
        textColor   = parseColor(textColorStr);//标签颜色
        backgroundColor   = parseColor(bgColorStr);//背景颜色
        penColor    = parseColor(penColorStr);//画笔颜色
        fillColor   = parseColor(fillColorStr);//填充颜色
        // Reached with null only when all four main colours were given but statusColor was not.
        if(statusColorStr==null){
            statusColorStr = "78C8FB";
        }
        statusColor = parseColor(statusColorStr);//状态栏颜色

    }

    public String getAppletInfo() {
        return "流程图绘制Applet";
    }

    /**
     * Describes only the four colour parameters; the other parameters read in loadParameters are
     * not listed.
     */
    public String[][] getParameterInfo() {
        String[][] pinfo =
        {
            {  TEXT_COLOR_PARAM, "String", "label color, format \"rrggbb\"" },
            {  BACKGROUND_COLOR_PARAM, "String", "Background color, format \"rrggbb\"" },
            {  PEN_COLOR_PARAM, "String", "Foreground color, format \"rrggbb\"" },
            {  FILL_COLOR_PARAM, "String", "Fill color, format \"rrggbb\"" },
        };
        return pinfo;
    }

    /**
     * Controller shared by the canvas and by every button, dialog and mouse listener built in
     * init.
     */
    FlowEditor controller;
    private BorderLayout layout;
    //工具条
    Image toolIcon;
    Panel toolPanel;
    Panel statusPanel;
    // 创建临时内存图片
    Image bufferImage;
    Image appIcon;
    Image htciImage;
    Image htciImageCopy;
    //
    Graphics graphics;
    LoadingFrame progressWindow;
    //获得主机名称
    String host;
    Frame frame;
    ScrollPane scrollPane;
    //标题签
    Label statusLabel;
    String ssid;
}
