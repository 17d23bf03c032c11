// Stand-in for the maker's RDM templates library: a template chosen for one request.
package com.garnolor.rdm.templates.server.config;

/**
 * A template found for a request; its id is the template name.
 */
public class TemplateModelInstance {

    private final TemplateModelPrototype prototype;

    public TemplateModelInstance(TemplateModelPrototype prototype) {
        this.prototype = prototype;
    }

    public String getId() {
        return prototype.getName();
    }

    public TemplateModelPrototype getPrototype() {
        return prototype;
    }
}
