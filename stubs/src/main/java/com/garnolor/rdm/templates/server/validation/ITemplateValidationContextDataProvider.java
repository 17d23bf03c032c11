// Stand-in for the maker's RDM templates library: what template validation may ask of the data model.
package com.garnolor.rdm.templates.server.validation;

import com.garnolor.mdm.shared.data.IDescriptorProvider;
import com.garnolor.rdm.templates.server.types.IExpressionTypeResolver;

public interface ITemplateValidationContextDataProvider {

    boolean hasTemplatableEntity(String name);

    boolean hasEntityField(String entity, String field);

    IDescriptorProvider getDescriptorProvider();

    IExpressionTypeResolver getTypeResolver();
}
