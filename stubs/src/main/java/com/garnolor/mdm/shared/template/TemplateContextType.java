// Stand-in for the maker's MDM shared library: whether a validation message concerns a row or a field.
package com.garnolor.mdm.shared.template;

public enum TemplateContextType {
    ROW, FIELD
}
