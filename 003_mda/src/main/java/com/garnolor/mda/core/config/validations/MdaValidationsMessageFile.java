package com.garnolor.mda.core.config.validations;

/**
 * A properties file of validation messages for one language. The file name is resolved in the
 * folder of the validations file.
 */
public class MdaValidationsMessageFile {

    private String fileName;
    private String language;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

}
