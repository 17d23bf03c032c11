// Stand-in for the maker's RDM templates library: finds and evaluates UI templates.
package com.garnolor.rdm.templates.server;

import com.garnolor.dqc.expressions.model.data.IObject;
import com.garnolor.mdm.shared.to.templates.TemplateConfigModelTO;
import com.garnolor.mdm.shared.to.templates.TemplateRequestConfigTO;
import com.garnolor.rdm.templates.server.config.TemplateModelInstance;
import com.garnolor.rdm.templates.server.config.elements.ITemplateDataCustomizationContext;

import java.util.Map;
import java.util.Set;

public interface ITemplateEngine {

    /**
     * The template named exactName, or else the one for the requested entity; null if none fits.
     */
    TemplateModelInstance findTemplate(String exactName, TemplateRequestConfigTO request, String username, ITemplateDataCustomizationContext context);

    TemplateConfigModelTO exportInstance(TemplateModelInstance instance);

    /**
     * The instance's parts evaluated over the objects, each Base64 encoded.
     */
    Set<String> evaluateTemplateParts(String templateInstanceId, IObject[] objects);

    /**
     * CSS definitions by name.
     */
    Map<String, String> getCssDefinitions();
}
