// Stand-in for the maker's MDM shared library: what a client asks a template for.
package com.garnolor.mdm.shared.to.templates;

import java.io.Serializable;

public class TemplateRequestConfigTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String entity;

    public TemplateRequestConfigTO() {
    }

    public String getEntity() {
        return entity;
    }

    public void setEntity(String entity) {
        this.entity = entity;
    }
}
