package com.belredex.gooffice.javabean.workFlowBean;

import java.util.Vector;

/**
 * Transition:转换定义
 */
public class Transition extends NamedId {

    // 转换构造过程起始位置
    int startPosition = -1;

    // 转换构造过程结束位置
    int endPosition = -1;

    private int type; // 0: 必经 1: 可选 2: 条件

    // 转换条件
    private ConditionRule conditions;
    private FlowNode target;
    private FlowNode source;
    public Vector items;

    // 转换下界
    private String lowerBound = "0";

    // 转换上界
    private String upperBound = "0";

    // 默认转换
    private String defaultState = "0";

    // 排它转换
    private String exclusive = "0";

    /**
     * 功能描述：构造转换
     * 
     * @param source
     *            source源步骤
     * @param target
     *            target目标步骤
     */
    private Transition(FlowNode source, FlowNode target) {
        // Every transition starts with its own empty condition rule and an empty item list. Its
        // type starts as 1, optional.
        conditions = new ConditionRule();

        this.source = source;
        // Construction registers this transition with both nodes, so one built by create is
        // already linked; detach undoes this.
        this.source.addIncoming(this);

        this.target = target;
        this.target.addOutgoing(this);

        type = StepType.TYPE_OPTIONAL; // 默认可选类型
        items = new Vector();
    }

    /**
     * 功能描述：创建转换
     * 
     * @param source
     *            source源步骤
     * @param target
     *            target目标步骤
     */
    public static Transition create(FlowNode source, FlowNode target) {
        // Rejects a transition from a node to itself, as judged by FlowNode.equals, with
        // IllegalArgumentException. The constructor is private, so every transition passes this
        // check.
        if (!isDifferent(source, target)) {
            throw new IllegalArgumentException("Invalid Transition");
        }
        return new Transition(source, target);
    }

    /**
     * 功能描述：判断两个步骤是否不等
     * 
     * @param source
     *            源步骤
     * @param target
     *            目标步骤
     */
    static boolean isDifferent(FlowNode source, FlowNode target) {
        return !source.equals(target);
    }

    /**
     * 功能描述：获取目标步骤
     * 
     * @return the target 目标步骤
     */
    public FlowNode getTarget() {
        return target;
    }

    /**
     * 功能描述：获取源步骤
     * 
     * @return the source 源步骤
     */
    public FlowNode getSource() {
        return source;
    }

    /**
     * 功能描述：获取转换类型
     * 
     * @return 转换类型
     */
    public int getType() {
        return type;
    }

    /**
     * 功能描述：获取转换规则
     * 
     * @return 转换规则
     */
    public ConditionRule getCondition() {
        return conditions;
    }

    /**
     * 功能描述：获取转换步骤名称
     * 
     * @return 步骤名称
     */
    public String getTypeName() {
        // Only 0 to 2 are valid. setType accepts any value, so a bad type surfaces here as
        // IllegalArgumentException.
        switch (type) {
        case StepType.TYPE_REQUIRED:
            return "必经步骤";
        case StepType.TYPE_OPTIONAL:
            return "可选步骤";
        case StepType.TYPE_CONDITIONAL:
            return "条件步骤";
        default:
            throw new IllegalArgumentException("不正确的转换类型");
        }
    }

    /**
     * 功能描述：设置转换类型
     * 
     * @param type
     *            参见类型说明
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * 功能描述：设置下界
     * 
     * @param lowerBound
     *            设置下界
     */
    public void setLowerBound(String lowerBound) {
        this.lowerBound = lowerBound;
    }

    /**
     * 功能描述：获取下界值
     * 
     * @return 下界值
     */
    public String getLowerBound() {
        return lowerBound;
    }

    /**
     * 功能描述：设置上界
     * 
     * @param upperBound
     *            上界值
     */
    public void setUpperBound(String upperBound) {
        this.upperBound = upperBound;
    }

    /**
     * 功能描述：获取上界值
     * 
     * @return 上界值
     */
    public String getUpperBound() {
        return upperBound;
    }

    public String getDefaultState() {
        return defaultState;
    }

    public void setDefaultState(String defaultState) {
        this.defaultState = defaultState;
    }

    public String getExclusive() {
        return exclusive;
    }

    public void setExclusive(String exclusive) {
        this.exclusive = exclusive;
    }

    /**
     * 功能描述：从源步骤和目标步骤上移除本转换
     * <P>
     */
    public void detach() {
        // Afterwards source and target are null: a second call throws NullPointerException, and
        // getSource and getTarget return null.
        this.source.removeIncoming(this);
        this.target.removeOutgoing(this);
        this.source = null;
        this.target = null;
    }

    /**
     * 功能描述：获取转换起始位置
     * 
     * @return 起点位置信息
     */
    public int getStartPosition() {
        // Stays -1 until setStartPosition is called; the end position works the same way.
        return startPosition;
    }

    /**
     * 功能描述：获取转换终止位置
     * 
     * @return 返回转换终点
     */
    public int getEndPosition() {
        return endPosition;
    }

    /**
     * 功能描述：设置转换起点
     * 
     * @param startPosition
     *            转换起点
     */
    public void setStartPosition(int startPosition) {
        this.startPosition = startPosition;
    }

    /**
     * 功能描述：设置转换终点
     * 
     * @param endPosition
     *            转换终点
     */
    public void setEndPosition(int endPosition) {
        this.endPosition = endPosition;
    }

    /**
     * 功能描述：向转换中加入元素
     * 
     * @param aCell
     *            元素对象
     */
    public void addItem(Object aCell) {

        items.addElement(aCell);
    }

    /**
     * 功能描述：向转换中插入元素
     * 
     * @param index
     *            插入索引
     * @param aCell
     *            元素对象
     */
    public void insertItem(int index, Object aCell) {

        // The index must lie between 0 and the current size, or Vector throws
        // ArrayIndexOutOfBoundsException.
        items.insertElementAt(aCell, index);
    }

    /**
     * 功能描述：移除转换中的元素
     * 
     * @param aCell
     *            元素对象
     */
    public void removeItem(Object aCell) {

        // Removes only the first element equal to aCell; nothing happens when none matches.
        items.removeElement(aCell);
    }

    /**
     * 功能描述：删除转换中指定位置的元素
     * 
     * @param index
     *            删除的位置
     */
    public void removeItemAt(int index) {

        items.removeElementAt(index);
    }

    /**
     * 功能描述：获取转换中指定位置的元素
     * 
     * @param index
     *            指定位置序号
     * @return 返回指定位置的元素
     */
    public Object getItem(int index) {

        return items.elementAt(index);
    }

    /**
     * 功能描述：清空所有的转换元素
     * 
     */
    public void clearItems() {

        items.removeAllElements();
    }
}
