/*
 * Holds one condition of a transition: the field tested, an integer operator code, the value
 * compared, and a relation code saying whether all or any rules must hold. It also keeps string
 * range, priority, expression and default settings. getOperatorSymbol and setOperatorSymbol
 * translate between operator codes 1 to 6 and the symbol strings, which ConditionField also offers
 * as allowed operators. OP_EQUAL and MATCH_ALL share the value 1 but belong to different fields:
 * the operator and the relation.
 */
package com.belredex.gooffice.javabean.workFlowBean;

/**
 * ConditionRule:条件规则
 */
public class ConditionRule extends NamedId {

    /** 等于操作符 */
    public static final int OP_EQUAL = 1;

    /** 不等于操作符 */
    public static final int OP_NOT_EQUAL = 2;

    /** 满足所有规则 */
    public static final int MATCH_ALL = 1;

    /** 满足任何规则 */
    public static final int MATCH_ANY = 2;

    /** 大于操作符 */
    public static final int OP_GREATER = 3;

    /** 大于等于操作符 */
    public static final int OP_GREATER_EQUAL = 4;

    /** 小于操作符 */
    public static final int OP_LESS = 5;

    /** 小于等于操作符 */
    public static final int OP_LESS_EQUAL = 6;

    /** 等于符号表示 */
    public static final String EQ_SYMBOL = "=";

    /** 不等于符号表示 */
    public static final String NE_SYMBOL = "!=";

    /** 大于符号表示 */
    public static final String GT_SYMBOL = ">";

    /** 大于等于符号表示 */
    public static final String GE_SYMBOL = ">=";

    /** 小于符号表示 */
    public static final String LT_SYMBOL = "<";

    /** 小于等于符号表示 */
    public static final String LE_SYMBOL = "<=";

    /** 字段名称 */
    private String fieldName;

    /** 操作符：1 等于 2 不等于 3 大于 4 大于等于 5 小于 6 小于等于 */
    private int operator;

    /** 字段值 */
    private String value;

    /** 关系 1 满足所有规则 2 满足任一规则 */
    private int relation;

    /** 最大值 */
    private String maxValue = "5";

    /** 最小值 */
    private String minValue = "0";

    /** 优先级 */
    private String priority;

    /** 逻辑表达式 */
    private String expression;

    /** 默认值 */
    private String defaultValue;

    /**
     * 功能描述：设置字段名称
     * 
     * @param fieldName
     *            表单字段元素名称
     */
    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    /**
     * 功能描述：获取字段名称
     * 
     * @return 字段名称
     */
    public String getFieldName() {
        return fieldName;
    }

    /**
     * 功能描述：设置条件值
     * 
     * @param value
     *            条件满足值
     */
    public void setValue(String value) {
        this.value = value;
    }

    /**
     * 功能描述：获取条件值
     * 
     * @return 条件满足值
     */
    public String getValue() {
        return value;
    }

    /**
     * 功能描述：获取操作符
     * 
     * @return 操作符
     */
    public String getOperatorSymbol() {
        // operator starts at 0, so a new rule returns the empty string here until an operator is
        // set; code 4, for example, gives ">=".
        switch (operator) {
        case OP_EQUAL:
            return EQ_SYMBOL;
        case OP_NOT_EQUAL:
            return NE_SYMBOL;
        case OP_GREATER:
            return GT_SYMBOL;
        case OP_GREATER_EQUAL:
            return GE_SYMBOL;
        case OP_LESS:
            return LT_SYMBOL;
        case OP_LESS_EQUAL:
            return LE_SYMBOL;
        default:
            return "";
        }
    }


    /**
     * 功能描述：设置输入符号
     * 
     * @param operator
     *            操作符 = != > >= < <=
     */
    public void setOperatorSymbol(String operator) {
        // Each test compares the whole string, so ">=" sets code 4 and never 3. A string matching
        // no symbol leaves the current code unchanged, and null throws a NullPointerException.
        if (operator.equalsIgnoreCase(EQ_SYMBOL))
            setOperator(OP_EQUAL);
        if (operator.equalsIgnoreCase(NE_SYMBOL))
            setOperator(OP_NOT_EQUAL);
        if (operator.equalsIgnoreCase(GT_SYMBOL))
            setOperator(OP_GREATER);
        if (operator.equalsIgnoreCase(GE_SYMBOL))
            setOperator(OP_GREATER_EQUAL);
        if (operator.equalsIgnoreCase(LT_SYMBOL))
            setOperator(OP_LESS);
        if (operator.equalsIgnoreCase(LE_SYMBOL))
            setOperator(OP_LESS_EQUAL);
    }

    /**
     * 功能描述：获取操作符代码
     * 
     * @return 操作符代码
     */
    public int getOperator() {
        return operator;
    }

    /**
     * 功能描述：设置操作符代码
     * 
     * @param operator
     *            操作符1 相等 2 不等 3大于 4大于等于 5小于 6小于等于
     */
    public void setOperator(int operator) {
        // No range check is made: codes outside 1 to 6 are stored and later map to the empty
        // symbol.
        this.operator = operator;
    }

    /**
     * 功能描述：设置规则的关系
     * 
     * @param relation
     *            1 满足所有规则 2 满足任一规则
     */
    public void setRelation(int relation) {
        // The value is meant to be MATCH_ALL or MATCH_ANY; the field starts at 0, which is
        // neither.
        this.relation = relation;
    }

    /**
     * 功能描述：获取规则的关系
     * 
     * @return 返回 relation 参见{@link #setRelation}
     */
    public int getRelation() {
        return relation;
    }

    /**
     * 功能描述：设置最小值
     * 
     * @param minValue
     *            最小值
     */
    public void setMinValue(String minValue) {
        // The range bounds are kept as strings, defaulting to "0" and "5"; nothing here parses
        // them or checks that the minimum stays below the maximum.
        this.minValue = minValue;
    }

    /**
     * 功能描述：获取最小值
     * 
     * @return 最小值
     */
    public String getMinValue() {
        return minValue;
    }

    /**
     * 功能描述：设置最大值
     * 
     * @param maxValue
     *            最大值
     */
    public void setMaxValue(String maxValue) {
        this.maxValue = maxValue;
    }

    /**
     * 功能描述：获取最大值
     * 
     * @return 最大值
     */
    public String getMaxValue() {
        return maxValue;
    }

    /**
     * Priority, expression and default value start as null until set.
     */
    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public String getExpression() {
        return expression;
    }

    public void setExpression(String expression) {
        this.expression = expression;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }
}
