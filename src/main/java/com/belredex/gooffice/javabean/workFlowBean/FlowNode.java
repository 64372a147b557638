/*
 * Holds one workflow step: an id and name from NamedId, a participant type, a shape kind, a canvas
 * position, and lists of incoming and outgoing transitions. It also carries many step options,
 * mostly as strings with "0" or "1" defaults. NodeShape reads the shape kind, x, y, name and
 * getMode to size, place and draw the node. It reads the id, name and participant type to decide
 * whether the node is complete. The add and remove methods touch only this node's own lists, so
 * the node at the other end of a transition must be updated separately.
 */
package com.belredex.gooffice.javabean.workFlowBean;

import java.util.Date;
import java.util.Vector;

public class FlowNode
    extends NamedId {
  //形状常量
  //节点起始位置
  public final static int KIND_START = 0;
  //节点终止位置
  public final static int KIND_END = 1;
  /**
   * KIND_ACTIVITY is the shape kind the constructor always sets. NodeShape draws it as a 60 by 30
   * box with the name centered.
   */
  public final static int KIND_ACTIVITY = 2;
  /**
   * TYPE_A to TYPE_E are the ints 0 to 4. NodeShape compares the shape kind with TYPE_D, so a
   * shape kind of 3 is drawn as the converge box with its image.
   */
  public final static int TYPE_A = 0;
  public final static int TYPE_B = 1;
  public final static int TYPE_C = 2;
  public final static int TYPE_D = 3;
  public final static int TYPE_E = 4;

  //参与类型
  private ParticipantType participantType; //参与类型

  //催办间隔
  private int urgeDays; //催办间隔
  //允许催办功能
  private boolean urgeEnabled; //允许催办功能

  /**
   * These flags and the urge settings start as false and 0, since no constructor sets them.
   */
  private boolean allowBack;
  private boolean allowJump;

  private boolean multiSign; //多人串签
  private boolean viewAll; //有权查看所有流程内容
  private boolean syncStep; //同步步骤

  /**
   * displayFlags, step, note and viewUrl start as null. toString does not read any of them.
   */
  private String displayFlags; //栏位显示方式, 与note中的栏位一一对应
  private String step; //按钮
  /**
   * The option fields are strings, not booleans or ints. They start with the defaults shown;
   * stepKind starts at "1", while the others here start at "0". No setter checks the value.
   */
  private String attachmentMode = "0"; //附件处理
  private String rejectMode = "0"; //退回
  private String stepKind = "1"; //类别: 通知, 审批, 处理
  private String syncMode = "0"; //当前同步
  private String collectCount = "0"; //汇聚步骤数
  private String allowOpinion = "0"; //是否可发表意见
  private String allowForward = "0"; //是否可转发
  private String allowSign = "0"; //是否可加签
  private String readAttachment = "0"; //是否阅读附件
  private String allowDelete = "0"; //是否可删除
  private String multiUser = "0"; //是否为多人处理
  private String viewUrl; //步骤查看页面

  /**
   * Both Vectors hold Transition objects. The getters return these same Vectors, not copies, so a
   * caller that edits them changes the node's links.
   */
  private Vector outgoingLinks; //出线
  private Vector incomingLinks; //入线
  private String note; //注释

  /**
   * rawMode is stored as given. getMode folds it into 0, 1 or 3 before NodeShape uses it as its
   * level.
   */
  private int rawMode = 0; //模式
  private int shapeKind; //形状

  /**
   * x and y are the top-left corner that NodeShape copies into posX and posY when it is built.
   */
  private int x; //矩形坐标位置
  private int y;

  private Date startDate;
  private Date endDate;


  /**
   * The int participant type is turned into an object through ParticipantType.createById. The
   * shape kind starts as KIND_ACTIVITY, and both link lists start empty. AddNodeTool passes id -1
   * and then overwrites it with setId.
   */
  public FlowNode(int id, String name, int participantType) {
    super(id, name);

    this.shapeKind = KIND_ACTIVITY;

    this.rawMode = 0;
    this.outgoingLinks = new Vector();
    this.incomingLinks = new Vector();
    this.participantType = ParticipantType.createById(participantType);
  }

  public FlowNode() {
    // Id -1 with an empty name is what NodeShape.isComplete treats as incomplete.
    this(-1, "", ParticipantType.TYPE_NONE);
  }

  /**
   * addElement keeps duplicates, so adding the same transition twice lists it twice.
   */
  public void addIncoming(Transition transition) {
    this.incomingLinks.addElement(transition);
  }

  public void addOutgoing(Transition transition) {
    this.outgoingLinks.addElement(transition);
  }

  /**
   * removeElement drops only the first matching entry. If the transition is not listed, nothing
   * changes.
   */
  public void removeIncoming(Transition trans) {
    this.incomingLinks.removeElement(trans);
  }

  public void removeOutgoing(Transition trans) {
    this.outgoingLinks.removeElement(trans);
  }

  public ParticipantType getParticipantType() {
    return participantType;
  }

  public void setParticipantType(ParticipantType pt) {
    this.participantType = pt;
  }

  /**
   * toString shows urgeDays only while urgeEnabled is true. No range is checked, so 0 or negative
   * values are stored as given.
   */
  public int getUrgeDays() {
    return urgeDays;
  }

  public void setUrgeDays(int days) {
    urgeDays = days;
  }

  public boolean isUrgeEnabled() {
    return urgeEnabled;
  }

  public void setUrgeEnabled(boolean flag) {
    urgeEnabled = flag;
  }

  public boolean isAllowBack() {
    return allowBack;
  }

  public void setAllowBack(boolean flag) {
    this.allowBack = flag;
  }

  public boolean isAllowJump() {
    return allowJump;
  }

  public void setAllowJump(boolean flag) {
    this.allowJump = flag;
  }

  public boolean isMultiSign() {
    return multiSign;
  }

  public void setMultiSign(boolean flag) {
    multiSign = flag;
  }

  public boolean isViewAll() {
    return viewAll;
  }

  public void setViewAll(boolean viewAll) {
    this.viewAll = viewAll;
  }

  public boolean isSyncStep() {
    return syncStep;
  }

  public void setSyncStep(boolean syncStep) {
    this.syncStep = syncStep;
  }

  public String getDisplayFlags() {
    return displayFlags;
  }

  public void setDisplayFlags(String displayFlags) {
    this.displayFlags = displayFlags;
  }

  public String getStep() {
    return step;
  }

  public void setStep(String step) {
    this.step = step;
  }

  public String getAttachmentMode() {
    return attachmentMode;
  }

  public void setAttachmentMode(String attachmentMode) {
    this.attachmentMode = attachmentMode;
  }

  public String getRejectMode() {
    return rejectMode;
  }

  public void setRejectMode(String rejectMode) {
    this.rejectMode = rejectMode;
  }

  public String getStepKind() {
    return stepKind;
  }

  public void setStepKind(String stepKind) {
    this.stepKind = stepKind;
  }

  public String getSyncMode() {
    return syncMode;
  }

  public void setSyncMode(String syncMode) {
    this.syncMode = syncMode;
  }

  public String getCollectCount() {
    return collectCount;
  }

  public void setCollectCount(String collectCount) {
    this.collectCount = collectCount;
  }

  public String getAllowOpinion() {
    return allowOpinion;
  }

  public void setAllowOpinion(String allowOpinion) {
    this.allowOpinion = allowOpinion;
  }

  public String getAllowForward() {
    return allowForward;
  }

  public void setAllowForward(String allowForward) {
    this.allowForward = allowForward;
  }

  public String getAllowSign() {
    return allowSign;
  }

  public void setAllowSign(String allowSign) {
    this.allowSign = allowSign;
  }

  public String getReadAttachment() {
    return readAttachment;
  }

  public void setReadAttachment(String readAttachment) {
    this.readAttachment = readAttachment;
  }

  public String getAllowDelete() {
    return allowDelete;
  }

  public void setAllowDelete(String allowDelete) {
    this.allowDelete = allowDelete;
  }

  public String getMultiUser() {
    return multiUser;
  }

  public void setMultiUser(String multiUser) {
    this.multiUser = multiUser;
  }

  public String getViewUrl() {
    return viewUrl;
  }

  public Vector getOutgoingLinks() {
    return outgoingLinks;
  }

  public Vector getIncomingLinks() {
    return incomingLinks;
  }

  public int getShapeKind() {
    return this.shapeKind;
  }

  /**
   * Changing the kind after a NodeShape exists does not resize that shape. Width and height are
   * fixed in NodeShape's constructor, but the paint routine is chosen from the current kind on
   * every paint.
   */
  public void setShapeKind(int shapeKind) {
    this.shapeKind = shapeKind;
  }

  public String getNote() {
    return this.note;
  }

  public void setNote(String note) {
    this.note = note;
  }

  public int getX() {
    return x;
  }

  /**
   * Changing x or y later does not move an existing NodeShape, because the shape copies the
   * position only when it is constructed.
   */
  public void setX(int x) {
    this.x = x;
  }

  public int getY() {
    return y;
  }

  public void setY(int y) {
    this.y = y;
  }

  /**
   * Raw modes 1 and 2 both map to 1, and 3 maps to 3. Everything else, including 0, negatives and
   * values of 4 or more, maps to 0. For example, setRawMode(2) gives getMode() == 1, and
   * setRawMode(5) gives 0.
   */
  public int getMode() {
    if (rawMode == 1 || rawMode == 2) {
      return 1;
    }
    if (rawMode == 3) {
      return 3;
    }
    return 0;
  }

  public void setRawMode(int mode) {
    this.rawMode = mode;
  }

  public Date getStartDate() {
    return startDate;
  }

  public void setStartDate(Date startDate) {
    this.startDate = startDate;
  }

  public Date getEndDate() {
    return endDate;
  }

  public void setEndDate(Date endDate) {
    this.endDate = endDate;
  }

  /**
   * Builds the CRLF-separated text that NodeShape returns as its label. The first line is the id
   * and name, then the description, then the participant label with its name in parentheses, then
   * the urge days. A null part is skipped but its CRLF is still added, so a node with only an id
   * yields one line followed by empty lines.
   */
  public String toString() {
    StringBuffer buffer = new StringBuffer();
    buffer.append("编码:"); //NOI18N
    buffer.append(getId());
    buffer.append( (getName() != null) ? (":名称:" + getName()) : ""); //NOI18N
    buffer.append("\r\n"); //NOI18N
    buffer.append( (getDescription() != null) ? ("简介:" + getDescription()) : ""); //NOI18N
    buffer.append("\r\n"); //NOI18N
    buffer.append( (getParticipantType() != null) ?
                  ("参与类型:" + getParticipantType().getLabel() +
                   ( (getParticipantType().getName() != null) ?
                    ("(" + getParticipantType().getName() + ")") : "")) : "");
    buffer.append("\r\n"); //NOI18N
    buffer.append(isUrgeEnabled() ? ("催办天数:" + getUrgeDays()) : "");
    buffer.append("\r\n"); //NOI18N
    return buffer.toString();
  }
    
	/**
	 * From here on, each option is a string field with a plain setter and getter and no
	 * validation, so null or any text can be stored. Most defaults are "0". timerSetMode,
	 * timerMonth, smartRemind and dynamicEnabled start at "1", and autoRemind starts at "2".
	 */
	private String extraFlag = "0";
	public void setExtraFlag(String extraFlag) {
		this.extraFlag = extraFlag;
	}
	public String getExtraFlag() {
		return extraFlag;
	}
	//锁定名称
	private String lockName = "0";
	public void setLockName(String lockName) {
		this.lockName = lockName;
	}
	public String getLockName() {
		return lockName;
	}
	//是否事宜棍1
	private String affairFlag = "0";
	public void setAffairFlag(String affairFlag) {
		this.affairFlag = affairFlag;
	}
	public String getAffairFlag() {
		return affairFlag;
	}
	//定时分组列表
	private String timerGroupList = "0";
	public void setTimerGroupList(String timerGroupList) {
		this.timerGroupList = timerGroupList;
	}
	public String getTimerGroupList() {
		return timerGroupList;
	}
	//定时设置方式
	private String timerSetMode = "1";
	public void setTimerSetMode(String timerSetMode) {
		this.timerSetMode = timerSetMode;
	}
	public String getTimerSetMode() {
		return timerSetMode;
	}
	//流程超过期限是否对定时者告警
	private String overdueAlarm = "0";
	public void setOverdueAlarm(String overdueAlarm) {
		this.overdueAlarm = overdueAlarm;
	}
	public String getOverdueAlarm() {
		return overdueAlarm;
	}
	//是否定时实现人员
	private String timerPerformer = "0";
	public void setTimerPerformer(String timerPerformer) {
		this.timerPerformer = timerPerformer;
	}
	public String getTimerPerformer() {
		return timerPerformer;
	}
	//节点定时月
	private String timerMonth = "1";
	/**
	 * timerMonth defaults to "1", while timerHour, timerWeek and timerDay default to "0". Code
	 * that reads the timer fields must therefore not treat "0" everywhere as unset.
	 */
	public void setTimerMonth(String timerMonth) {
		this.timerMonth = timerMonth;
	}
	public String getTimerMonth() {
		return timerMonth;
	}
	//节点定时时
	private String timerHour = "0";
	public void setTimerHour(String timerHour) {
		this.timerHour = timerHour;
	}
	public String getTimerHour() {
		return timerHour;
	}
	//节点定时周
	private String timerWeek = "0";
	public void setTimerWeek(String timerWeek) {
		this.timerWeek = timerWeek;
	}
	public String getTimerWeek() {
		return timerWeek;
	}
	//节点定时日
	private String timerDay = "0";
	public void setTimerDay(String timerDay) {
		this.timerDay = timerDay;
	}
	public String getTimerDay() {
		return timerDay;
	}
	//是否节点自定义定时器
	private String customTimer = "0";
	public void setCustomTimer(String customTimer) {
		this.customTimer = customTimer;
	}
	public String getCustomTimer() {
		return customTimer;
	}
	//办结前触发后台程序
	private String beforeFinishProgram = "0";
	public void setBeforeFinishProgram(String beforeFinishProgram) {
		this.beforeFinishProgram = beforeFinishProgram;
	}
	public String getBeforeFinishProgram() {
		return beforeFinishProgram;
	}
	//提交前触发后台程序
	private String beforeSubmitProgram = "0";
	public void setBeforeSubmitProgram(String beforeSubmitProgram) {
		this.beforeSubmitProgram = beforeSubmitProgram;
	}
	public String getBeforeSubmitProgram() {
		return beforeSubmitProgram;
	}
	//最后是否自动发送专属提醒
	private String autoRemind = "2";
	/**
	 * autoRemind is the only option that starts at "2", so it may hold more than the two values
	 * the "0"/"1" options use.
	 */
	public void setAutoRemind(String autoRemind) {
		this.autoRemind = autoRemind;
	}
	public String getAutoRemind() {
		return autoRemind;
	}
	//专属提醒文本
	private String remindText = "0";
	/**
	 * remindText starts as the string "0" rather than null or empty. A check for no text has to
	 * handle that value.
	 */
	public void setRemindText(String remindText) {
		this.remindText = remindText;
	}
	public String getRemindText() {
		return remindText;
	}
	//流程结束后触发程序
	private String afterEndProgram = "0";
	public void setAfterEndProgram(String afterEndProgram) {
		this.afterEndProgram = afterEndProgram;
	}
	public String getAfterEndProgram() {
		return afterEndProgram;
	}
	//流程运行中智能提醒
	private String smartRemind = "1";
	/**
	 * smartRemind and dynamicEnabled both start as "1", unlike most neighbouring options.
	 */
	public void setSmartRemind(String smartRemind) {
		this.smartRemind = smartRemind;
	}
	public String getSmartRemind() {
		return smartRemind;
	}
	//是否允许动态功能
	private String dynamicEnabled = "1";
	public void setDynamicEnabled(String dynamicEnabled) {
		this.dynamicEnabled = dynamicEnabled;
	}
	public String getDynamicEnabled() {
		return dynamicEnabled;
	}
	//是否支持静默办理
	private String silentHandling = "0";
	public void setSilentHandling(String silentHandling) {
		this.silentHandling = silentHandling;
	}
	public String getSilentHandling() {
		return silentHandling;
	}
	//干涉恢复后是否自动流转
	private String autoFlowAfterResume = "0";
	public void setAutoFlowAfterResume(String autoFlowAfterResume) {
		this.autoFlowAfterResume = autoFlowAfterResume;
	}
	public String getAutoFlowAfterResume() {
		return autoFlowAfterResume;
	}
	//干涉前强制保存表单
	private String saveFormBeforeIntervene = "0";
	public void setSaveFormBeforeIntervene(String saveFormBeforeIntervene) {
		this.saveFormBeforeIntervene = saveFormBeforeIntervene;
	}
	public String getSaveFormBeforeIntervene() {
		return saveFormBeforeIntervene;
	}
	//干涉自定义处理按钮
	private String interveneButtons = "0";
	public void setInterveneButtons(String interveneButtons) {
		this.interveneButtons = interveneButtons;
	}
	public String getInterveneButtons() {
		return interveneButtons;
	}
	//节点干涉期限
	private String interveneDeadline = "0";
	public void setInterveneDeadline(String interveneDeadline) {
		this.interveneDeadline = interveneDeadline;
	}
	public String getInterveneDeadline() {
		return interveneDeadline;
	}
	//节点干涉接收人类型
	private String interveneReceiverType = "0";
	public void setInterveneReceiverType(String interveneReceiverType) {
		this.interveneReceiverType = interveneReceiverType;
	}
	public String getInterveneReceiverType() {
		return interveneReceiverType;
	}
	//是否独立对话 1
	private String standaloneDialog = "0";
	public void setStandaloneDialog(String standaloneDialog) {
		this.standaloneDialog = standaloneDialog;
	}
	public String getStandaloneDialog() {
		return standaloneDialog;
	}
	//流转前触发程序
	private String beforeFlowProgram = "0";
	public void setBeforeFlowProgram(String beforeFlowProgram) {
		this.beforeFlowProgram = beforeFlowProgram;
	}
	public String getBeforeFlowProgram() {
		return beforeFlowProgram;
	}

}
