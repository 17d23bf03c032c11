/*
 * Top-level mutable configuration bean for the module, gathering file names and paths, nested
 * sections for GUI, audit, AI, MMM and gRPC, the notification manager, deployments and a secret.
 * It does no loading or validation itself: each field is set through its setter and read back
 * unchanged through its getter. Most fields default to null, but a few start with values so
 * readers can use them without setting them first: the label file name, a GUI config, an empty
 * audit config and an empty deployment array.
 */
package com.garnolor.mda.core.config;

import com.garnolor.mda.core.config.ai.MdaAiConfigBean;
import com.garnolor.mda.core.config.mmm.MdaMmmConfig;
import com.garnolor.mda.core.notifications.IMdaNotificationManager;

public class MdaConfigBean {

    private String templatePath;

    @Deprecated
    private JmsServiceBean jmsService;

    private String permissions;

    private String workflow;

    /**
     * Used as the label file name until setLabelFile replaces it, and setLabelFile also accepts
     * null.
     */
    private String labelFile = "label.properties";

    /**
     * Built during field initialisation by createDefaultGui, so getGui returns a config even when
     * no GUI section is set.
     */
    private MdaGuiConfig gui = createDefaultGui();

    private String validations;

    private String lookupsFile;

    private String filterDefinitionsFile;

    private String displaySettings;

    /**
     * Starts as an empty audit config whose writers stay null until they are set.
     */
    private MdaAuditConfig audit = new MdaAuditConfig();

    private String samples;

    private String dataNavigation;

    private String hierarchy;

    private String dashboardSettings;

    private IMdaNotificationManager notificationManager;

    private MdaAiConfigBean aiConfig;

    private MdaMmmConfig mmmConfig;

    private String mdmSecret;

    /**
     * Starts empty rather than null so callers can iterate it when no deployments are configured;
     * setDeployments(null) would remove that guarantee.
     */
    private DeploymentConfig[] deployments = new DeploymentConfig[0];

    /**
     * Left null unless set, so readers must check it before using the gRPC section.
     */
    private MdaGrpcConfig grpc;

    private String rdmFeUrl;

    /**
     * Called from the gui field initialiser, so it runs before any constructor body; it sets the
     * locale to "en" and keeps the MdaGuiConfig row count default of 100.
     */
    private MdaGuiConfig createDefaultGui() {
        MdaGuiConfig mdaGuiConfig = new MdaGuiConfig();
        mdaGuiConfig.setDefaultLocale("en");
        return mdaGuiConfig;
    }

    public String getTemplatePath() {
        return templatePath;
    }

    @Deprecated
    public JmsServiceBean getJmsService() {
        return jmsService;
    }

    public String getPermissions() {
        return permissions;
    }

    public String getWorkflow() {
        return workflow;
    }

    public String getLabelFile() {
        return labelFile;
    }

    public MdaGuiConfig getGui() {
        return gui;
    }

    public String getValidations() {
        return validations;
    }
    public String getLookupsFile() {
        return lookupsFile;
    }

    public String getFilterDefinitionsFile() {
        return filterDefinitionsFile;
    }

    public String getDisplaySettings() {
        return displaySettings;
    }

    public MdaAuditConfig getAudit() {
        return audit;
    }

    public String getSamples() {
        return samples;
    }

    public String getDataNavigation() {
        return dataNavigation;
    }

    public String getHierarchy() {
        return hierarchy;
    }

    public String getDashboardSettings() {
        return dashboardSettings;
    }

    public IMdaNotificationManager getNotificationManager() {
        return notificationManager;
    }

    public MdaAiConfigBean getAiConfig() {
        return aiConfig;
    }

    public MdaMmmConfig getMmmConfig() {
        return mmmConfig;
    }

    public String getMdmSecret() {
        return mdmSecret;
    }

    /**
     * Returns the stored array itself, so edits to its elements change this configuration.
     */
    public DeploymentConfig[] getDeployments() {
        return deployments;
    }

    public MdaGrpcConfig getGrpc() {
        return grpc;
    }

    public String getRdmFeUrl() {
        return rdmFeUrl;
    }

    public void setTemplatePath(String templatePath) {
        this.templatePath = templatePath;
    }

    @Deprecated
    public void setJmsService(JmsServiceBean jmsService) {
        this.jmsService = jmsService;
    }

    public void setPermissions(String permissions) {
        this.permissions = permissions;
    }

    public void setWorkflow(String workflow) {
        this.workflow = workflow;
    }

    public void setLabelFile(String labelFile) {
        this.labelFile = labelFile;
    }

    /**
     * Accepts null, after which getGui returns null instead of the default config.
     */
    public void setGui(MdaGuiConfig gui) {
        this.gui = gui;
    }

    public void setValidations(String validations) {
        this.validations = validations;
    }

    public void setLookupsFile(String lookupsFile) {
        this.lookupsFile = lookupsFile;
    }

    public void setFilterDefinitionsFile(String filterDefinitionsFile) {
        this.filterDefinitionsFile = filterDefinitionsFile;
    }

    public void setDisplaySettings(String displaySettings) {
        this.displaySettings = displaySettings;
    }

    /**
     * Replacing the audit section drops the default instance, and passing null makes getAudit
     * return null.
     */
    public void setAudit(MdaAuditConfig audit) {
        this.audit = audit;
    }

    public void setSamples(String samples) {
        this.samples = samples;
    }

    public void setDataNavigation(String dataNavigation) {
        this.dataNavigation = dataNavigation;
    }

    public void setHierarchy(String hierarchy) {
        this.hierarchy = hierarchy;
    }

    public void setDashboardSettings(String dashboardSettings) {
        this.dashboardSettings = dashboardSettings;
    }

    public void setNotificationManager(IMdaNotificationManager notificationManager) {
        this.notificationManager = notificationManager;
    }

    public void setAiConfig(MdaAiConfigBean aiConfig) {
        this.aiConfig = aiConfig;
    }

    public void setMmmConfig(MdaMmmConfig mmmConfig) {
        this.mmmConfig = mmmConfig;
    }

    public void setMdmSecret(String mdmSecret) {
        this.mdmSecret = mdmSecret;
    }

    public void setDeployments(DeploymentConfig[] deployments) {
        this.deployments = deployments;
    }

    public void setGrpc(MdaGrpcConfig grpc) {
        this.grpc = grpc;
    }

    public void setRdmFeUrl(String rdmFeUrl) {
        this.rdmFeUrl = rdmFeUrl;
    }
}
