// Stand-in for the maker's MDM shared library: a found template instance as sent to the client.
package com.garnolor.mdm.shared.to.templates;

import java.io.Serializable;

public class TemplateConfigModelTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String instanceId;
    private String name;
    private String entity;

    public TemplateConfigModelTO() {
    }

    public String getInstanceId() {
        return instanceId;
    }

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEntity() {
        return entity;
    }

    public void setEntity(String entity) {
        this.entity = entity;
    }
}
