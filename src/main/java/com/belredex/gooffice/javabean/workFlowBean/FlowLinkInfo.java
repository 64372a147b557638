/*
 * Serializable bean of public string fields for a link's label, value, display settings and
 * visibility. Only label, value and visibleFlag have accessors.
 */
package com.belredex.gooffice.javabean.workFlowBean;

public class FlowLinkInfo
    implements java.io.Serializable {
  public FlowLinkInfo() {

  }

  public String label;
  public String value;
  public String extra;
  public String tag;
  public String colorCode;
  public String fontName;
  /**
   * visibleFlag is the only field with a default, "1". Every other field stays null until it is
   * assigned.
   */
  public String visibleFlag = "1";

  public String getLabel() {
    return label;
  }

  public void setLabel(String label) {
    this.label = label;
  }

  public String getValue() {
    return value;
  }

  public void setValue(String value) {
    this.value = value;
  }

  public String getVisibleFlag() {
    return visibleFlag;
  }

  public void setVisibleFlag(String visibleFlag) {
    this.visibleFlag = visibleFlag;
  }
}
