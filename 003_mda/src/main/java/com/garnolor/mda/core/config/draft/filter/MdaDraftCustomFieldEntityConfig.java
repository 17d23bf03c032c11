package com.garnolor.mda.core.config.draft.filter;

import lombok.Data;

/**
 * Custom field expression of one entity in a custom field layer.
 */
@Data
public class MdaDraftCustomFieldEntityConfig {

    private String name;
    private String expression;
    private String defaultExpression = "";

}
