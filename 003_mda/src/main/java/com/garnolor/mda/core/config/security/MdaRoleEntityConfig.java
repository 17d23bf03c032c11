/*
 * Grants for one entity in a layer: per-workflow-step operations, visible columns, issue and
 * export flags, a row permission string, and custom actions and AI capabilities given as
 * comma-separated strings. The two string setters also build the sets that the permission checks
 * read. Those sets therefore reflect only what passed through setCustomActions and
 * setAiCapatibilities.
 */
package com.garnolor.mda.core.config.security;

import com.garnolor.mda.core.MdaAICapatibility;
import com.garnolor.mda.core.MdaAIPermissionSet;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class MdaRoleEntityConfig {
	
	private String name;
	private MdaRoleWFStepConfig[] steps = new MdaRoleWFStepConfig[0];
	private MdaRoleEntityColumnConfig[] columns = new MdaRoleEntityColumnConfig[0];
	private boolean createIssue = false;
	private boolean export = false;
	private String customActions;
	private String customAiCapatibilities;
	private String row;
	
	private Set<String> customActionSet = new HashSet<>();
	private Set<MdaAICapatibility> aiCapatibilitiesSet = Collections.emptySet();
	
	public void setCustomActions(String customActions) {
		this.customActions = customActions;
		// Example: "approve,reject" gives {"approve", "reject"}. Parts are not trimmed, so
		// "approve, reject" stores " reject" with its space. null gives an empty set.
		customActionSet = customActions == null ? new HashSet<>() : new HashSet<>(Arrays.asList(customActions.split(",")));
	}
	
	public void setAiCapatibilities(String capatibilities) {
		// Stored before parsing because parseAiCapatibilities splits this field, not its argument.
		this.customAiCapatibilities = capatibilities;
		aiCapatibilitiesSet = parseAiCapatibilities(capatibilities);
	}
	
	protected Set<MdaAICapatibility> parseAiCapatibilities(String value) {
		if (value == null)  {
			return Collections.emptySet();
		}
		// Each comma-separated key goes through MdaAIPermissionSet.fromKeyName. Keys it maps to
		// null are dropped, and the capabilities of the remaining sets are merged into one set.
		return Stream.of(customAiCapatibilities.split(","))
				.map(MdaAIPermissionSet::fromKeyName)
				.filter(Objects::nonNull)
				.flatMap(v -> v.getCapatabilites().stream())
				.collect(Collectors.toSet());
	}


	public String getName() {
		return name;
	}

	public MdaRoleWFStepConfig[] getSteps() {
		return steps;
	}

	public MdaRoleEntityColumnConfig[] getColumns() {
		return columns;
	}

	public boolean isCreateIssue() {
		return createIssue;
	}
	
	public boolean isExport() {
		return export;
	}

	public String getCustomActions() {
		return customActions;
	}
	
	public String getCustomAiCapatibilities() {
		return customAiCapatibilities;
	}

	public String getRow() {
		return row;
	}
	
	public Set<String> getCustomActionSet() {
		return customActionSet;
	}
	
	public Set<MdaAICapatibility> getAiCapatibilitiesSet() {
		return aiCapatibilitiesSet;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSteps(MdaRoleWFStepConfig[] steps) {
		this.steps = steps;
	}

	public void setColumns(MdaRoleEntityColumnConfig[] columns) {
		this.columns = columns;
	}

	public void setCreateIssue(boolean createIssue) {
		this.createIssue = createIssue;
	}

	public void setExport(boolean export) {
		this.export = export;
	}

	/**
	 * Sets only the raw string; aiCapatibilitiesSet stays as it was.
	 */
	public void setCustomAiCapatibilities(String customAiCapatibilities) {
		this.customAiCapatibilities = customAiCapatibilities;
	}

	public void setRow(String row) {
		this.row = row;
	}

	

}
