package com.belredex.gooffice.javabean.workFlowBean;

import java.io.Serializable;
import java.util.Date;
import java.util.Vector;

/**
 * WorkFlow:流程信息
 */
public class WorkFlow extends NamedId implements Serializable {

    /** 状态 新建 */
    public static final int STATE_NEW = 0;

    /** 状态 运行中 */
    public static final int STATE_RUNNING = 1;

    /** 状态 已结束 */
    public static final int STATE_DONE = 2;

    private FlowLinkInfo creator;
    private Date createdDate;
    private Vector steps;
    private boolean sendReport;
    private int selectedIndex;
    private int order;
    // 所使用的模板名称
    private String templateName;
    private boolean systemFlow;
    private int type; // 流程种类
    private int status; // 流程状态
    // 父节点id
    private String parentId = "-1";

    /**
     * 功能描述：构造流程
     * 
     * @param id
     *            流程标识
     * @param name
     *            流程名称
     */
    public WorkFlow(int id, String name) {
        // Both constructors set the creation time to the moment of construction and start with an
        // empty step list.
        super(id, name);
        createdDate = new Date();
        steps = new Vector();
    }

    /**
     * 功能描述：空构造函数
     */
    public WorkFlow() {
        // Leaves id and name to whatever NamedId provides by default.
        createdDate = new Date();
        steps = new Vector();
    }

    /**
     * 功能描述：获取流程创建者
     * 
     * @return 返回流程创建者信息
     */
    public FlowLinkInfo getCreator() {
        return creator;
    }

    /**
     * 功能描述：设置流程创建者
     * 
     * @param creator
     *            创建流程者信息
     */
    public void setCreator(FlowLinkInfo creator) {
        this.creator = creator;
    }

    /**
     * 功能描述：获取创建流程日期
     * 
     * @return Date 流程日期信息
     */

    public Date getCreatedDate() {
        return createdDate;
    }

    /**
     * 功能描述：设置创建日期
     * 
     * @param createdDate
     *            创建日期
     */
    public void setCreatedDate(Date createdDate) {
        this.createdDate = createdDate;
    }

    /**
     * 功能描述：获取流程中步骤
     * 
     * @return 返回步骤向量
     */
    public Vector getSteps() {
        // Returns the stored vector itself, so adding or removing elements changes this workflow's
        // steps.
        return steps;
    }

    /**
     * 功能描述：按标识查找步骤
     * 
     * @param id
     *            步骤标识
     * @return 返回查找的步骤，未找到时为null
     */
    public FlowNode findStep(int id) {
        // Linear scan that returns the first step whose id matches. Returns null when none does,
        // including when the list is empty.
        for (int index = 0; index < steps.size(); index++) {
            FlowNode step = (FlowNode) steps.elementAt(index);
            if (step.getId() == id)
                return step;
        }
        return null;
    }

    /**
     * 功能描述：是否需要发送报告
     * 
     * @return 发送报告标识
     */
    public boolean isSendReport() {
        return sendReport;
    }

    /**
     * 功能描述：设置发送报告
     * 
     * @param sendReport
     *            需要发送报告标识
     */
    public void setSendReport(boolean sendReport) {
        this.sendReport = sendReport;
    }

    /**
     * 功能描述：获取选择的索引
     * 
     * @return 返回选择的索引
     */
    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * 功能描述：设置选择的索引
     * 
     * @param selectedIndex
     *            索引号
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    /**
     * 功能描述：获取流程执行的顺序
     * 
     * @return 排序信息
     */
    public int getOrder() {
        return order;
    }

    /**
     * 功能描述：设置流程执行顺序
     * 
     * @param order
     *            排序执行的顺序号
     */
    public void setOrder(int order) {
        this.order = order;
    }

    /**
     * 功能描述：获取模板名称
     * 
     * @return 模板名称
     */
    public String getTemplateName() {
        return templateName;
    }

    /**
     * 功能描述：设置使用的模板名称
     * 
     * @param templateName
     *            模板名
     */
    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    /**
     * 功能描述：是否为系统流程
     * 
     * @return 系统流程标识
     */
    public boolean isSystemFlow() {
        return systemFlow;
    }

    /**
     * 功能描述：设置为系统流程标志
     * 
     * @param systemFlow
     *            是否为系统流程
     */
    public void setSystemFlow(boolean systemFlow) {
        this.systemFlow = systemFlow;
    }

    /**
     * 功能描述：获取流程类型
     * 
     * @return int 流程类型
     */
    public int getType() {
        return type;
    }

    /**
     * 功能描述：设置流程类型
     * 
     * @param type
     *            流程类型
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * 功能描述：是否为新建流程
     * 
     * @return 是否为新建流程
     */
    public boolean isNew() {
        // True only while the id is exactly -1.
        return (this.getId() == -1) ? (true) : (false);
    }

    /**
     * 功能描述：获取流程的状态
     * 
     * @return 流程的状态
     */
    public int getStatus() {
        return status;
    }

    /**
     * 功能描述：设置流程的状态
     * 
     * @param status
     *            定义状态
     */
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * 功能描述：获取父节点Id
     * 
     * @return String 父节点id
     */
    public String getParentId() {
        // Stays "-1" until setParentId is called.
        return parentId;
    }

    /**
     * 功能描述：设置父节点id
     * 
     * @param parentId
     *            - 父节点Id
     */
    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    /**
     * 功能描述：流程设计的摘要
     * 
     * @return 数据摘要信息
     */
    public String toString() {
        // Lines end in "\n\r". The creator must be set before calling this, or reading its value
        // throws NullPointerException. The send-report and system-flow labels are added only when
        // true, with no separator between them.
        StringBuffer buffer = new StringBuffer();
        buffer.append("名称:" + this.getName() + "\n\r");
        buffer.append("模板:" + this.templateName + "\n\r");
        buffer.append("描述:" + this.getDescription() + "\n\r");
        buffer.append("创建人:" + this.getCreator().value + "\n\r");
        buffer.append("创建日期:" + this.getCreatedDate() + "\n\r");
        buffer.append((isSendReport()) ? ("流程结束后,发送协同报告") : (""));
        buffer.append((isSystemFlow()) ? ("系统流程") : (""));
        return buffer.toString();
    }
}
