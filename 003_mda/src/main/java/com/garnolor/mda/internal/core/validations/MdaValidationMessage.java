/*
 * Carries one validation result: a code, a message text, the entity it concerns, optional column
 * names, an id and a severity. The two factories fix the template context: fromDqi builds a
 * ROW-context message with no columns, and fromValidation builds a FIELD-context message tied to
 * the given columns. Apart from the entity id, which can be replaced later, every field is set
 * once in the constructor.
 */
package com.garnolor.mda.internal.core.validations;

import com.garnolor.mda.client.services.to.data.MdaEntityIdTO;
import com.garnolor.mdm.shared.template.TemplateContextType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class MdaValidationMessage {

	/**
	 * Pairs a level with an optional numeric score. Only unknown() forces the score to null; the
	 * other factories pass on whatever score the caller gives, null included.
	 */
	public static class Severity{
		public enum Level{
			UNKNOWN, INFO, WARNING, ERROR;
		}
		
		public Level level;
		public Long score;
		
		public Severity(Level level, Long score) {
			super();
			this.level = level;
			this.score = score;
		}

		public static Severity unknown() {
			return new Severity(Level.UNKNOWN, null);
		}
		
		public static Severity info(Long score) {
			return new Severity(Level.INFO, score);
		}
		
		public static Severity warning(Long score) {
			return new Severity(Level.WARNING, score);
		}

		public static Severity error(Long score) {
			return new Severity(Level.ERROR, score);
		}
		
		/**
		 * Returns false both for a null severity and for an UNKNOWN level, so callers can treat an
		 * absent severity and an unknown one the same way.
		 */
		public static boolean isKnown(Severity sev) {
			return sev != null && !Level.UNKNOWN.equals(sev.level);
		}
	}
	
	protected final String expCode;
	
	protected final String message;
	
	protected MdaEntityIdTO entityIdTO;
	
	protected final Severity severity;
	
	protected final Long id;
	
	private final List<String> columnNames = new ArrayList<>();
	
	private final TemplateContextType context;
	
	/**
	 * Private, so every message gets its context from one of the two factories. Column names are
	 * copied into this message's own list, and a null collection leaves that list empty.
	 */
	private MdaValidationMessage(TemplateContextType context, String expCode, String message, MdaEntityIdTO entityIdTO, Collection<String> columnNames, Long id, Severity severity) {
		super();
		this.context = context;
		this.expCode = expCode;
		this.message = message;
		this.entityIdTO = entityIdTO;
		this.id = id;
		this.severity = severity;
		if (columnNames != null) {
			this.columnNames.addAll(columnNames);
		}
	}
	
	public static MdaValidationMessage fromDqi(String expCode, String message, MdaEntityIdTO entityIdTO, Long id, Severity severity) {
		return new MdaValidationMessage(TemplateContextType.ROW, expCode, message, entityIdTO, null, id, severity);
	}
	
	public static MdaValidationMessage fromValidation(String expCode, String message, MdaEntityIdTO entity, Collection<String> columns, Long id, Severity severity) {
		return new MdaValidationMessage(TemplateContextType.FIELD, expCode, message, entity, columns, id, severity);
	}

	public String getExpCode() {
		return expCode;
	}

	public String getMessage() {
		return message;
	}

	public MdaEntityIdTO getEntityIdTO() {
		return entityIdTO;
	}

	public void setEntityIdTO(MdaEntityIdTO entityIdTO) {
		this.entityIdTO = entityIdTO;
	}

	public Severity getSeverity() {
		return severity;
	}

	public Long getId() {
		return id;
	}

	/**
	 * Returns the internal list itself rather than a copy; for messages built by fromDqi the list
	 * is empty.
	 */
	public Collection<String> getColumnNames() {
		return columnNames;
	}

	public TemplateContextType getContext() {
		return context;
	}
	
}
