// Stand-in for the maker's RDM templates library: a template as loaded from its file.
package com.garnolor.rdm.templates.server.config;

import java.util.Map;

/**
 * A named template for an entity, with its model (view slot), its parts (name to text) and the
 * parts' conditions (name to condition; a part without one is always shown).
 */
public class TemplateModelPrototype {

    private final String name;
    private final String entity;
    private final Model model;
    private final Map<String, String> parts;
    private final Map<String, String> conditions;

    public TemplateModelPrototype(String name, String entity, Model model, Map<String, String> parts, Map<String, String> conditions) {
        this.name = name;
        this.entity = entity;
        this.model = model;
        this.parts = parts;
        this.conditions = conditions;
    }

    public String getName() {
        return name;
    }

    public String getEntity() {
        return entity;
    }

    public Model getModel() {
        return model;
    }

    public Map<String, String> getParts() {
        return parts;
    }

    public Map<String, String> getConditions() {
        return conditions;
    }

    public static class Model {

        private final boolean dynamic;
        private final Mappings mappings;

        public Model(boolean dynamic, Mappings mappings) {
            this.dynamic = dynamic;
            this.mappings = mappings;
        }

        public boolean isDynamic() {
            return dynamic;
        }

        public Mappings getMappings() {
            return mappings;
        }
    }

    /**
     * Where the template is shown, e.g. ENTITY_LABEL or DATA_ROW_DETAIL_TAB.
     */
    public static class Mappings {

        private final String slot;

        public Mappings(String slot) {
            this.slot = slot;
        }

        public String getSlot() {
            return slot;
        }
    }
}
