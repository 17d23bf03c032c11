// Stand-in for the maker's RDM templates library: answers template requests from the templates manager.
package com.garnolor.rdm.templates.server.manager;

import com.garnolor.dqc.expressions.model.data.IObject;
import com.garnolor.mdm.be.shared.filesystem.FilesystemException;
import com.garnolor.mdm.be.shared.match.RegexMatcher;
import com.garnolor.mdm.be.shared.messages.MemoryMessageStorage;
import com.garnolor.mdm.be.shared.messages.ServerMessageSeverity;
import com.garnolor.mdm.shared.ReplacementProcessor;
import com.garnolor.mdm.shared.to.templates.TemplateConfigModelTO;
import com.garnolor.mdm.shared.to.templates.TemplateRequestConfigTO;
import com.garnolor.rdm.templates.server.ITemplateEngine;
import com.garnolor.rdm.templates.server.config.TemplateModelInstance;
import com.garnolor.rdm.templates.server.config.TemplateModelPrototype;
import com.garnolor.rdm.templates.server.config.elements.ITemplateDataCustomizationContext;
import com.garnolor.rdm.templates.server.expressions.TemplateExpressionObject;
import com.garnolor.rdm.templates.server.validation.ITemplateValidationContextDataProvider;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Finds templates by name or entity and evaluates the parts whose condition holds, replacing each
 * {@code ${field}} by the field's value in the given objects.
 */
public class TemplateEngine<T> implements ITemplateEngine {

    private final TemplatesManager<T> manager;
    private final MemoryMessageStorage messages;

    public TemplateEngine(TemplatesManager<T> manager, MemoryMessageStorage messages) {
        this.manager = manager;
        this.messages = messages;
    }

    /**
     * (Re)loads the templates.
     */
    public void initialize(T context, ITemplateValidationContextDataProvider contextDataProvider) throws FilesystemException, IOException {
        manager.load(context, contextDataProvider);
    }

    public void dropTemplates() {
        manager.drop();
    }

    /**
     * The entity is the context's home entity, else the requested one. Null also when the user has no
     * rights to the requested entity.
     */
    @Override
    public TemplateModelInstance findTemplate(String exactName, TemplateRequestConfigTO request, String username, ITemplateDataCustomizationContext context) {
        String entity = request == null || request.getEntity() == null ? null : context != null ? context.getHomeEntity() : request.getEntity();
        if (entity != null && context != null && !context.userHasEntityRights(entity)) {
            return null;
        }
        TemplateModelPrototype template = manager.find(exactName, entity);
        return template == null ? null : new TemplateModelInstance(template);
    }

    @Override
    public TemplateConfigModelTO exportInstance(TemplateModelInstance instance) {
        if (instance == null) {
            return null;
        }
        TemplateConfigModelTO to = new TemplateConfigModelTO();
        to.setInstanceId(instance.getId());
        to.setName(instance.getPrototype().getName());
        to.setEntity(instance.getPrototype().getEntity());
        return to;
    }

    @Override
    public Set<String> evaluateTemplateParts(String templateInstanceId, IObject[] objects) {
        TemplateModelPrototype template = manager.find(templateInstanceId, null);
        if (template == null) {
            messages.report(ServerMessageSeverity.WARNING, "Unknown template instance '" + templateInstanceId + "'", null);
            return Collections.emptySet();
        }
        ReplacementProcessor processor = new ReplacementProcessor("${", "}");
        Set<String> parts = new LinkedHashSet<>();
        for (Map.Entry<String, String> part : template.getParts().entrySet()) {
            String[] condition = template.getConditions().getOrDefault(part.getKey(), "").split("=", 2);
            if (!condition[0].isEmpty()) {
                Object value = getValue(objects, condition[0]);
                if (value == null || value.toString().isEmpty() || condition.length == 2 && !condition[1].equals(value.toString())) {
                    continue;
                }
            }
            String evaluated = processor.evaluate(part.getValue(), new RegexMatcher(), key -> getValue(objects, key));
            parts.add(Base64.getEncoder().encodeToString(evaluated.getBytes(StandardCharsets.UTF_8)));
        }
        return parts;
    }

    private static Object getValue(IObject[] objects, String field) {
        for (IObject object : objects) {
            Object value = object instanceof TemplateExpressionObject ? ((TemplateExpressionObject) object).getValue(field) : null;
            if (value != null) {
                return value;
            }
        }
        return null;
    }

    @Override
    public Map<String, String> getCssDefinitions() {
        return manager.getCssDefinitions();
    }
}
