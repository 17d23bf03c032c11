/*
 * Describes one validation finding: a severity, a code and message text, the entity and record
 * identifier it concerns, the columns involved and the template context. It is a plain
 * serializable holder. Every field can be set through the full constructor or its own setter, and
 * nothing is checked or copied.
 */
package com.garnolor.mda.client.services.to.data;

import com.garnolor.mdm.shared.template.TemplateContextType;
import com.garnolor.mdm.shared.to.IdTO;

import java.io.Serializable;

public class MdaValidationMessageTO implements Serializable {
	private static final long serialVersionUID = 6205698010795478466L;

	/**
	 * Declared in ascending order, so ordinal() and compareTo rank INFO below WARNING, and WARNING
	 * below ERROR.
	 */
	public static enum MdaValidationMessageSeverityTO {
		INFO, WARNING, ERROR;
	}

	private String expCode;
	private String message;
	private MdaValidationMessageSeverityTO severity;
	private MdaColumnIdTO[] columns;
	private MdaEntityIdTO entityId;
	private IdTO id;
	private TemplateContextType context;

	public MdaValidationMessageTO() {
	}

	public MdaValidationMessageTO(TemplateContextType context, String expCode, String message, MdaValidationMessageSeverityTO severity, MdaEntityIdTO entityId, IdTO id, MdaColumnIdTO[] columns) {
		this.context = context;
		this.expCode = expCode;
		this.message = message;
		this.severity = severity;
		this.entityId = entityId;
		this.id = id;
		// The columns array is kept by reference, so later changes to the caller's array show
		// through getColumns.
		this.columns = columns;
	}

	public MdaEntityIdTO getEntityId() {
		return entityId;
	}

	public void setEntityId(MdaEntityIdTO entityId) {
		this.entityId = entityId;
	}

	public IdTO getId() {
		return id;
	}

	public void setId(IdTO id) {
		this.id = id;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getExpCode() {
		return expCode;
	}

	public void setExpCode(String expCode) {
		this.expCode = expCode;
	}

	public MdaColumnIdTO[] getColumns() {
		return columns;
	}

	public void setColumns(MdaColumnIdTO[] columns) {
		this.columns = columns;
	}

	public MdaValidationMessageSeverityTO getSeverity() {
		return severity;
	}

	public void setSeverity(MdaValidationMessageSeverityTO severity) {
		this.severity = severity;
	}

	public TemplateContextType getContext() {
		return context;
	}

	public void setContext(TemplateContextType context) {
		this.context = context;
	}
}
