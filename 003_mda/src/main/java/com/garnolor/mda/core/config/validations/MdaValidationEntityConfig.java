/*
 * Describes one entity of the instance layer: its name, a string naming an identify service, and
 * the validation service configuration attached to it. Unlike the array fields in this package,
 * validationService has no default and stays null until set.
 */
package com.garnolor.mda.core.config.validations;

public class MdaValidationEntityConfig {
    
    private String name;
    private String identifyService;

    private MdaValidationServiceConfig validationService;
    
    public MdaValidationServiceConfig getValidationService() {
        return validationService;
    }

    public void setValidationService(MdaValidationServiceConfig validationService) {
        this.validationService = validationService;
    }
    
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdentifyService() {
        return identifyService;
    }

    public void setIdentifyService(String identifyService) {
        this.identifyService = identifyService;
    }
}
