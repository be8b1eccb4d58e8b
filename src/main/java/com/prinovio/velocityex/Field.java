/*
 * A plain holder for one query result column: its name, label, type name and comment. The SQL
 * helper fills each field through the setters.
 */
package com.prinovio.velocityex;

public class  Field {
	String fieldname;
	String fieldlabel;
	String fieldtype;
	/**
	 * The SQL helper sets this to the column's remark, or to the column name when that remark is
	 * null or empty.
	 */
	String comment;

	public String getFieldname() {
		return fieldname;
	}

	public void setFieldname(String fieldname) {
		this.fieldname = fieldname;
	}

	public String getFieldlabel() {
		return fieldlabel;
	}

	public void setFieldlabel(String fieldlabel) {
		this.fieldlabel = fieldlabel;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getFieldtype() {
		return fieldtype;
	}

	public void setFieldtype(String fieldtype) {
		this.fieldtype = fieldtype;
	}
}
