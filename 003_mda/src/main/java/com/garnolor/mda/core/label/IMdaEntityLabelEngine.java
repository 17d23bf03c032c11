package com.garnolor.mda.core.label;

/**
 * Label lookups for one entity or one master layer, built by IMdaLabelEngineFactory.
 * getEntityLabel and getColumnLabel return null when no label is defined, so callers must handle
 * null.
 */
public interface IMdaEntityLabelEngine {

    /**
     * Returns entity label.
     *
     * @param plural
     *            <code>true</code> for plural, <code>false</code> for singular name
     *
     * @return Entity label or null if not defined.
     *
     */
    String getEntityLabel(boolean plural);

    /**
     * For given entity column returns column label.
     *
     * @param columnName
     *            column name
     *
     * @return column label or null if not defined.
     *
     */
    String getColumnLabel(String columnName);

    /**
     * Returns master layer label.
     *
     * @return master layer label
     *
     */
    String getLayerLabel();

    /**
     * Returns entity row label.
     *
     * @return row label
     *
     */
    String getRowLabel();

    /**
     * Returns custom action label.
     *
     * @param name
     *            unique name of action
     *
     * @return custom action label
     */
    String getCustomActionLabel(String name);

    /**
     * Returns custom action description.
     *
     * @param description
     *            unique name of action
     *
     * @return custom action description
     */
    String getCustomActionDescription(String description);
}
