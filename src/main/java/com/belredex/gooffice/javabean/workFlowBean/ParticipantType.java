/*
 * Defines the kinds of workflow participant as integer ids 1 to 16, each paired with a display
 * label, and converts between the two. createById and the public constructor build an instance
 * holding a type id, passing an id of -1 and an empty name to the superclass. getIdByLabel and
 * fromLabel map a label back to a type, and getLabel maps the stored id to its label. name2 and
 * code are plain properties set and read through their accessors.
 */
package com.belredex.gooffice.javabean.workFlowBean;

public class ParticipantType extends NamedId {
  /**
   * Any int can be stored through the public constructor or setTypeId. Only getLabel checks it, by
   * throwing for values outside 1 to 16.
   */
  private int typeId;
  private String name2;
  private String code;
  public final static int TYPE_DEPT = 1;
  public final static int TYPE_SPECIAL_ROLE = 2;
  public final static int TYPE_DEPT_ROLE = 3;
  public final static int TYPE_PERSON = 4;
  public final static int TYPE_INITIATOR = 5;
  public final static int TYPE_INITIATOR_DEPT = 6;
  public final static int TYPE_INITIATOR_DEPT_ROLE = 7;
  public final static int TYPE_NONE = 8;
  public final static int TYPE_ROBOT = 9;
  public final static int TYPE_POST = 10;
  public final static int TYPE_POST_GROUP = 11;
  public final static int TYPE_ROLE_GROUP = 12;
  public final static int TYPE_RELATION = 13;
  public final static int TYPE_USER_SPECIFIED = 14;
  public final static int TYPE_SUPERIOR_DEPT_ROLE = 15;
  public final static int TYPE_COMMON_ROLE = 16;

  /**
   * The CODE and SCOPE strings hold the same digits as the matching TYPE ids; for example
   * CODE_PERSON and SCOPE_PERSON are "4" where TYPE_PERSON is 4.
   */
  public final static String CODE_DEPT = "1";
  public final static String CODE_SPECIAL_ROLE = "2";
  public final static String CODE_DEPT_ROLE = "3";
  public final static String CODE_INITIATOR = "5";

  public final static String CODE_PERSON = "4";
  public final static String SCOPE_DEPT = "1";
  public final static String SCOPE_SPECIAL_ROLE = "2";
  public final static String SCOPE_DEPT_ROLE = "3";
  public final static String SCOPE_PERSON = "4";
  public final static String DEPT_LABEL = "部门";
  public final static String SPECIAL_ROLE_LABEL = "专用角色";
  public final static String COMMON_ROLE_LABEL = "通用角色";

  public final static String DEPT_ROLE_LABEL = "部门+角色";
  public final static String PERSON_LABEL = "人员";
  public final static String INITIATOR_LABEL = "发起人";
  public final static String INITIATOR_DEPT_LABEL = "发起人所在部门";
  public final static String INITIATOR_DEPT_ROLE_LABEL = "发起人所在部门+角色";
  public final static String SUPERIOR_DEPT_ROLE_LABEL = "上级部门+角色";
  public final static String NONE_LABEL = "无";
  public final static String ROBOT_LABEL = "机器人";
  public final static String POST_LABEL = "岗位";
  public final static String POST_GROUP_LABEL = "岗位组";
  public final static String ROLE_GROUP_LABEL = "角色组";

  public final static String RELATION_LABEL = "关系人";
  public final static String USER_SPECIFIED_LABEL = "用户指定";

  /**
   * Reached only through the one-argument constructor, so every instance starts with id -1 and an
   * empty name and differs only in its type id.
   */
  private ParticipantType(int id, String name, int typeId) {
    super(id, name);
    this.setTypeId(typeId);
  }

  public ParticipantType(int typeId) {
    this(-1, "", typeId);
  }

  /**
   * Validates before building: each of the sixteen TYPE constants is accepted. Anything else, such
   * as 0 or 17, throws IllegalArgumentException with the bad value appended to the message.
   */
  public static ParticipantType createById(int typeId) {
    switch (typeId) {
      case TYPE_DEPT:
      case TYPE_SPECIAL_ROLE:
      case TYPE_DEPT_ROLE:
      case TYPE_PERSON:
      case TYPE_INITIATOR:
      case TYPE_INITIATOR_DEPT:
      case TYPE_INITIATOR_DEPT_ROLE:
      case TYPE_NONE:
      case TYPE_ROBOT:
      case TYPE_POST:
      case TYPE_POST_GROUP:
      case TYPE_ROLE_GROUP:
      case TYPE_RELATION:
      case TYPE_USER_SPECIFIED:
      case TYPE_SUPERIOR_DEPT_ROLE:
      case TYPE_COMMON_ROLE:
        // A new instance is built on every call; nothing is cached between calls.
        return new ParticipantType(typeId);
      default:
        throw new IllegalArgumentException("不正确的参与者类型" + String.valueOf(
            typeId));
    }
  }

  /**
   * Strict lookup: labels are compared ignoring case, and an unknown label throws
   * IllegalArgumentException. A null label throws NullPointerException at the first comparison.
   */
  public static int getIdByLabel(String label) {
    if (label.equalsIgnoreCase(SPECIAL_ROLE_LABEL)) {
      return TYPE_SPECIAL_ROLE;
    }
    if (label.equalsIgnoreCase(DEPT_LABEL)) {
      return TYPE_DEPT;
    }
    if (label.equalsIgnoreCase(DEPT_ROLE_LABEL)) {
      return TYPE_DEPT_ROLE;
    }
    if (label.equalsIgnoreCase(COMMON_ROLE_LABEL)) {
      return TYPE_COMMON_ROLE;
    }
    if (label.equalsIgnoreCase(PERSON_LABEL)) {
      return TYPE_PERSON;
    }
    if (label.equalsIgnoreCase(INITIATOR_LABEL)) {
      return TYPE_INITIATOR;
    }
    if (label.equalsIgnoreCase(INITIATOR_DEPT_LABEL)) {
      return TYPE_INITIATOR_DEPT;
    }
    if (label.equalsIgnoreCase(INITIATOR_DEPT_ROLE_LABEL)) {
      return TYPE_INITIATOR_DEPT_ROLE;
    }
    if (label.equalsIgnoreCase(SUPERIOR_DEPT_ROLE_LABEL)) {
      return TYPE_SUPERIOR_DEPT_ROLE;
    }
    if (label.equalsIgnoreCase(NONE_LABEL)) {
      return TYPE_NONE;
    }
    if (label.equalsIgnoreCase(ROBOT_LABEL)) {
      return TYPE_ROBOT;
    }
    if (label.equalsIgnoreCase(POST_LABEL)) {
      return TYPE_POST;
    }
    if (label.equalsIgnoreCase(POST_GROUP_LABEL)) {
      return TYPE_POST_GROUP;
    }
    if (label.equalsIgnoreCase(ROLE_GROUP_LABEL)) {
      return TYPE_ROLE_GROUP;
    }
    if (label.equalsIgnoreCase(RELATION_LABEL)) {
      return TYPE_RELATION;
    }
    if (label.equalsIgnoreCase(USER_SPECIFIED_LABEL)) {
      return TYPE_USER_SPECIFIED;
    }
    throw new IllegalArgumentException("不正确的参与者名称" + String.valueOf(
        label));
  }

  /**
   * Uses the same label-to-type pairs as getIdByLabel, but an unmatched label yields a TYPE_NONE
   * instance instead of an exception. A null label still throws NullPointerException.
   */
  public static ParticipantType fromLabel(String label) {

    if (label.equalsIgnoreCase(SPECIAL_ROLE_LABEL)) {
      return new ParticipantType(TYPE_SPECIAL_ROLE);
    }
    if (label.equalsIgnoreCase(DEPT_LABEL)) {
      return new ParticipantType(TYPE_DEPT);
    }
    if (label.equalsIgnoreCase(COMMON_ROLE_LABEL)) {
      return new ParticipantType(TYPE_COMMON_ROLE);
    }
    if (label.equalsIgnoreCase(DEPT_ROLE_LABEL)) {
      return new ParticipantType(TYPE_DEPT_ROLE);
    }
    if (label.equalsIgnoreCase(PERSON_LABEL)) {
      return new ParticipantType(TYPE_PERSON);
    }
    if (label.equalsIgnoreCase(INITIATOR_LABEL)) {
      return new ParticipantType(TYPE_INITIATOR);
    }
    if (label.equalsIgnoreCase(INITIATOR_DEPT_LABEL)) {
      return new ParticipantType(TYPE_INITIATOR_DEPT);
    }
    if (label.equalsIgnoreCase(INITIATOR_DEPT_ROLE_LABEL)) {
      return new ParticipantType(TYPE_INITIATOR_DEPT_ROLE);
    }
    if (label.equalsIgnoreCase(SUPERIOR_DEPT_ROLE_LABEL)) {
      return new ParticipantType(TYPE_SUPERIOR_DEPT_ROLE);
    }
    if (label.equalsIgnoreCase(NONE_LABEL)) {
      return new ParticipantType(TYPE_NONE);
    }
    if (label.equalsIgnoreCase(ROBOT_LABEL)) {
      return new ParticipantType(TYPE_ROBOT);
    }
    if (label.equalsIgnoreCase(POST_LABEL)) {
      return new ParticipantType(TYPE_POST);
    }
    if (label.equalsIgnoreCase(POST_GROUP_LABEL)) {
      return new ParticipantType(TYPE_POST_GROUP);
    }
    if (label.equalsIgnoreCase(ROLE_GROUP_LABEL)) {
      return new ParticipantType(TYPE_ROLE_GROUP);
    }
    if (label.equalsIgnoreCase(RELATION_LABEL)) {
      return new ParticipantType(TYPE_RELATION);
    }
    if (label.equalsIgnoreCase(USER_SPECIFIED_LABEL)) {
      return new ParticipantType(TYPE_USER_SPECIFIED);
    }
    // Because the fallback is also TYPE_NONE, the result for an unknown label equals the result
    // for NONE_LABEL itself.
    return new ParticipantType(TYPE_NONE);
  }

  public int getTypeId() {
    return typeId;
  }

  public void setTypeId(int typeId) {
    this.typeId = typeId;
  }

  public String getName2() {
    return name2;
  }

  public void setName2(String name2) {
    this.name2 = name2;
  }

  public String getCode() {
    return code;
  }

  public void setCode(String code) {
    this.code = code;
  }
  public String getLabel() {
    // Reverse of getIdByLabel: each of the sixteen ids maps to the one label that getIdByLabel
    // turns back into the same id, so label round trips hold for ids 1 to 16.
    switch (typeId) {
      case TYPE_DEPT:
        return DEPT_LABEL;
      case TYPE_SPECIAL_ROLE:
        return SPECIAL_ROLE_LABEL;
      case TYPE_DEPT_ROLE:
        return DEPT_ROLE_LABEL;
      case TYPE_COMMON_ROLE:
        return COMMON_ROLE_LABEL;
      case TYPE_PERSON:
        return PERSON_LABEL;
      case TYPE_INITIATOR:
        return INITIATOR_LABEL;
      case TYPE_INITIATOR_DEPT:
        return INITIATOR_DEPT_LABEL;
      case TYPE_INITIATOR_DEPT_ROLE:
        return INITIATOR_DEPT_ROLE_LABEL;
      case TYPE_SUPERIOR_DEPT_ROLE:
        return SUPERIOR_DEPT_ROLE_LABEL;
      case TYPE_NONE:
        return NONE_LABEL;
      case TYPE_ROBOT:
        return ROBOT_LABEL;
      case TYPE_POST:
        return POST_LABEL;
      case TYPE_POST_GROUP:
        return POST_GROUP_LABEL;
      case TYPE_ROLE_GROUP:
        return ROLE_GROUP_LABEL;
      case TYPE_RELATION:
        return RELATION_LABEL;
      case TYPE_USER_SPECIFIED:
        return USER_SPECIFIED_LABEL;
      default:
        throw new IllegalArgumentException("不正确的参与者类型名称");
    }
  }
}
