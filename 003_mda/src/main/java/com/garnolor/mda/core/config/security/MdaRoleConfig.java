/*
 * Configuration of one role, looked up by name: the workflows it may use and the entities it may
 * reach in the instance, master and dataset layers.
 */
package com.garnolor.mda.core.config.security;

public class MdaRoleConfig {

	private String name;
	private String description;
	/**
	 * Empty by default, so a role without workflows sees no workflow, step or transition.
	 */
	private MdaRoleWorkflowConfig[] workflows = new MdaRoleWorkflowConfig[0];
	/**
	 * Null when unset; init and the INSTANCE lookup both guard against that.
	 */
	private MdaRoleInstanceLayerConfig instanceLayer;
	private MdaRoleMasterLayerConfig[] masterLayers = new MdaRoleMasterLayerConfig[0];;
	/**
	 * Null when unset, so DATASET lookups then find nothing.
	 */
	private MdaRoleDataSetLayerConfig datasetLayer;
	public String getName() {
		return name;
	}
	public String getDescription() {
		return description;
	}
	public MdaRoleWorkflowConfig[] getWorkflows() {
		return workflows;
	}

	public MdaRoleInstanceLayerConfig getInstanceLayer() {
		return instanceLayer;
	}
	public MdaRoleMasterLayerConfig[] getMasterLayers() {
		return masterLayers;
	}
	
	public MdaRoleDataSetLayerConfig getDatasetLayer() {
		return datasetLayer;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setWorkflows(MdaRoleWorkflowConfig[] workflows) {
		this.workflows = workflows;
	}
	public void setInstanceLayer(MdaRoleInstanceLayerConfig instanceLayer) {
		this.instanceLayer = instanceLayer;
	}
	public void setMasterLayers(MdaRoleMasterLayerConfig[] masterLayers) {
		this.masterLayers = masterLayers;
	}
	public void setDatasetLayer(MdaRoleDataSetLayerConfig datasetLayer) {
		this.datasetLayer = datasetLayer;
	}
	
	
}
