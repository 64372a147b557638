/*
 * Step category with four integer codes, each paired with a display label through NamedId's
 * code-and-name constructor. The constructor is private, so instances come only from fromCode,
 * which builds a new object on each call. The static REQUIRED, OPTIONAL and CONDITIONAL values are
 * therefore distinct objects from later fromCode results, and there is no static value for the
 * free type.
 */
package com.belredex.gooffice.javabean.workFlowBean;

/**
 * StepType:步骤类型
 */
public class StepType extends NamedId {

    /** 必经步骤 */
    public static final int TYPE_REQUIRED = 0;

    /** 可选步骤 */
    public static final int TYPE_OPTIONAL = 1;

    /** 条件步骤 */
    public static final int TYPE_CONDITIONAL = 2;

    /** 自由步骤 */
    public static final int TYPE_FREE = 3;

    /** 必经步骤标识 */
    public static final String REQUIRED_LABEL = "必经步骤";

    /** 可选步骤标识 */
    public static final String OPTIONAL_LABEL = "可选步骤";

    /** 条件步骤标识 */
    public static final String CONDITIONAL_LABEL = "条件步骤";

    /** 自由步骤标识 */
    public static final String FREE_LABEL = "自由步骤";

    /** 必经步骤 */
    public static StepType REQUIRED = fromCode(TYPE_REQUIRED);

    /** 可选步骤 */
    public static StepType OPTIONAL = fromCode(TYPE_OPTIONAL);

    /** 条件步骤 */
    public static StepType CONDITIONAL = fromCode(TYPE_CONDITIONAL);

    private StepType(int code, String name) {
        super(code, name);
    }

    /**
     * 功能描述：步骤转换类型
     * 
     * @param code
     *            步骤类型标识
     * @return 返回指定类型
     */
    public static StepType fromCode(int code) {
        // fromCode(3) gives code 3 with the free-step label; fromCode(4) throws
        // IllegalArgumentException with 4 appended to the message.
        switch (code) {
        case TYPE_REQUIRED:
            return new StepType(0, StepType.REQUIRED_LABEL);
        case TYPE_OPTIONAL:
            return new StepType(1, StepType.OPTIONAL_LABEL);
        case TYPE_CONDITIONAL:
            return new StepType(2, StepType.CONDITIONAL_LABEL);
        case TYPE_FREE:
            return new StepType(3, StepType.FREE_LABEL);
        default:
            throw new IllegalArgumentException("不正确的步骤类型" + code);
        }
    }
}
