/*
 * Serializable holder of an integer id, a name and a description. The no-argument constructor
 * gives id NO_ID (-1) and the EMPTY constant as name. Every constructor sets the description to
 * EMPTY, and the setters replace fields without any checks.
 */
package com.belredex.gooffice.javabean.workFlowBean;

import java.io.Serializable;

public class NamedId implements Serializable {

	public static final String EMPTY = "";
	public static final int NO_ID = -1;

	private int id;
	private String name;
	private String description;

public NamedId() {
	this(NO_ID, EMPTY);
}
public NamedId(int id, String name) {
	super();
	setId(id);
	setName(name);
	setDescription(EMPTY);
}
/**
 * @return int
 */
public int getId() {
	return id;
}
/**
 * @return java.lang.String
 */
public String getName() {
	return name;
}
/**
 * @param newId int
 */
public void setId(int newId) {
	id = newId;
}
public void setName(String newName) {
	name = newName;
}
public  String getDescription() {
	return description;
}
public  void setDescription(String description) {
	this.description = description;
}
}
