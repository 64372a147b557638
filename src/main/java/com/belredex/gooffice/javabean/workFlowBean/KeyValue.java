package com.belredex.gooffice.javabean.workFlowBean;

import java.io.Serializable;

/**
 * KeyValue:名称与描述
 */
public class KeyValue implements Serializable {

    /** 名称 */
    public String name;

    /** 描述信息 */
    public String description;

    /**
     * 功能描述：获取名称
     * 
     * @return 名称
     */
    public String getName() {
        // The fields are public, so these accessors and direct field access read and write the
        // same values. Both stay null until set.
        return name;
    }

    /**
     * 功能描述：设置名称
     * 
     * @param name
     *            标识的名称
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * 功能描述：获取描述
     * 
     * @return 返回描述信息
     */
    public String getDescription() {
        return description;
    }

    /**
     * 功能描述：设置描述
     * 
     * @param description
     *            描述信息
     */
    public void setDescription(String description) {
        this.description = description;
    }
}
