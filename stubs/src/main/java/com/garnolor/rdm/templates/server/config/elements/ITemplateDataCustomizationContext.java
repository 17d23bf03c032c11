// Stand-in for the maker's RDM templates library: the user's rights a template is fitted to.
package com.garnolor.rdm.templates.server.config.elements;

import com.garnolor.mdm.shared.data.IDataRelationDescriptor;

import java.util.List;
import java.util.Map;

public interface ITemplateDataCustomizationContext {

    String getUsername();

    String getHomeEntity();

    boolean userHasEntityRights(String entity);

    boolean userHasEntityFieldRights(String entityName, String field);

    boolean userHasAction(String entity, String action);

    boolean userHasRelationRights(IDataRelationDescriptor<String> descriptor, Map<String, List<String>> entityColumnProblems);
}
