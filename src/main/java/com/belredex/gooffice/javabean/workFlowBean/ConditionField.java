/*
 * Describes one field that a transition condition can test: a name, a value, a group id and an
 * integer data type code. getDataTypeName turns the code into a display label. getAllowedOperators
 * picks the ConditionRule comparison symbols that suit the type. conflictsWith compares two fields
 * by type and name. The public fields and the getters and setters reach the same state.
 */
package com.belredex.gooffice.javabean.workFlowBean;

import java.io.Serializable;
import java.util.Vector;

/**
 * ConditionField:转换条件中的字段域
 */
public class ConditionField implements Serializable {

    /** 名称 */
    public String name;

    /** 值 */
    public String value;

    /** 组标识 */
    public String groupId = "1";

    /** 数据类型 ，参见常量 */
    public int dataType;

    /** 文本类型 */
    public static final int TYPE_TEXT = 0;

    /** 数字型 */
    public static final int TYPE_NUMBER = 2;

    /** 整型 */
    public static final int TYPE_INTEGER = 1;

    /** 日期类型 */
    public static final int TYPE_DATE = 3;

    /** 日期时间类型 */
    public static final int TYPE_DATETIME = 4;

    /** 布尔类型 */
    public static final int TYPE_BOOLEAN = 5;


    /**
     * 功能描述：获取数据类型名称
     * 
     * @return 名称
     */
    public String getDataTypeName() {
        // TYPE_DATE and TYPE_DATETIME give the same label, and any code outside 0 to 5 falls to
        // the last branch.
        if (dataType == TYPE_TEXT)
            return "文本型数据";
        else if (dataType == TYPE_INTEGER)
            return "整型数据";
        else if (dataType == TYPE_NUMBER)
            return "数字型数据";
        else if (dataType == TYPE_DATE)
            return "日期型数据";
        else if (dataType == TYPE_DATETIME)
            return "日期型数据";
        else if (dataType == TYPE_BOOLEAN)
            return "布尔型数据";
        else
            return "未知数据类型";
    }

    /**
     * 功能描述：获取允许的操作类型
     * <P>
     * 
     * @return 操作类型
     */
    public Vector getAllowedOperators() {
        // A new Vector is built on each call, always starting with equality and inequality.
        Vector operators = new Vector();

        operators.addElement(ConditionRule.EQ_SYMBOL);
        operators.addElement(ConditionRule.NE_SYMBOL);

        if (dataType == TYPE_TEXT || dataType == TYPE_BOOLEAN) {
            return operators;
        }

        // Only the number, date and integer types gain the four ordering symbols; datetime and
        // unknown codes keep just = and !=. For TYPE_INTEGER the result is =, !=, >, >=, <, <=.
        if (dataType == TYPE_NUMBER || dataType == TYPE_DATE
                || dataType == TYPE_INTEGER) {
            operators.addElement(ConditionRule.GT_SYMBOL);
            operators.addElement(ConditionRule.GE_SYMBOL);
            operators.addElement(ConditionRule.LT_SYMBOL);
            operators.addElement(ConditionRule.LE_SYMBOL);
        }

        return operators;
    }

    /**
     * 功能描述：判断是否冲突：数据类型相同而名称不同
     * 
     * @param aField
     *            表单元素域
     */
    public boolean conflictsWith(ConditionField aField) {
        // A conflict needs the same type and names that differ ignoring case, so two number fields
        // named "Amount" and "amount" do not conflict. aField and its name must be non-null, or a
        // NullPointerException is thrown.
        if (aField.dataType != dataType)
            return false;

        if ((aField.name).equalsIgnoreCase(name))
            return false;
        return true;
    }

    /**
     * 功能描述：获取条件字段名称
     * 
     * @return 条件字段名称
     */
    public String getName() {
        return name;
    }

    /**
     * 功能描述：设置条件字段名称
     * 
     * @param name
     *            字段名称
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * 功能描述：获取条件字段值
     * 
     * @return 返回字段值
     */
    public String getValue() {
        return value;
    }

    /**
     * 功能描述：设置字段值
     * 
     * @param value
     *            字段值
     */
    public void setValue(String value) {
        this.value = value;
    }

    /**
     * 功能描述：获取字段分组标识
     * 
     * @return 组标识
     */
    public String getGroupId() {
        return groupId;
    }

    /**
     * 功能描述：设置字段分组标识
     * 
     * @param groupId
     *            字段分组
     */
    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    /**
     * 功能描述：获取字段数据类型
     * 
     * @return 数据类型
     */
    public int getDataType() {
        return dataType;
    }

    /**
     * 功能描述：设置字段数据类型
     * 
     * @param dataType
     *            数据类型
     */
    public void setDataType(int dataType) {
        this.dataType = dataType;
    }
}
