/*
 * Groups the settings for listing drafts: a cap on how many drafts apply, a sort column, a filter
 * definition, an extra restriction expression and custom field definitions. Every field starts
 * with a non-null default, so a config that sets nothing still yields a complete object.
 */
package com.garnolor.mda.core.config.draft.filter;

import com.garnolor.mda.core.config.search.MdaFilterEntityConfig;
import com.garnolor.nme.shared.MdmDraftColumn;

public class MdaDraftSettingsConfig {

    /** Custom count of drafts limit */
    private int countOfDrafts = 3;

    /**
     * The default sorts by draft creation time in ascending order, as traced in the nested class
     * below.
     */
    private DraftFilterSortColumn sortColumn = new DraftFilterSortColumn();

    /**
     * Reuses the filter definition type from the search config, so draft filters are written in
     * the same shape as search filters.
     */
    private MdaFilterEntityConfig.MdaFilterDefinitionConfig filter = new MdaFilterEntityConfig.MdaFilterDefinitionConfig();

    /** Additional restrictions in form of expression */
    private String restriction = "";

    private MdaDraftCustomFieldConfig customFieldDefinition = new MdaDraftCustomFieldConfig();

    public int getCountOfDrafts() {
        return countOfDrafts;
    }

    public DraftFilterSortColumn getSortColumn() {
        return sortColumn;
    }

    public MdaFilterEntityConfig.MdaFilterDefinitionConfig getFilter() {
        return filter;
    }

    public String getRestriction() {
        return restriction;
    }

    public MdaDraftCustomFieldConfig getCustomFieldDefinition() {
        return customFieldDefinition;
    }

    public void setCountOfDrafts(int countOfDrafts) {
        this.countOfDrafts = countOfDrafts;
    }

    public void setSortColumn(DraftFilterSortColumn sortColumn) {
        this.sortColumn = sortColumn;
    }

    public void setFilter(MdaFilterEntityConfig.MdaFilterDefinitionConfig filter) {
        this.filter = filter;
    }

    public void setRestriction(String restriction) {
        this.restriction = restriction;
    }

    public void setCustomFieldDefinition(MdaDraftCustomFieldConfig customFieldDefinition) {
        this.customFieldDefinition = customFieldDefinition;
    }

    public static class DraftFilterSortColumn {

        /**
         * Stored as the enum constant's name rather than the enum itself, so any column name can
         * be set as plain text; with desc left false the order is ascending.
         */
        private String name = MdmDraftColumn.TIME_CREATE.name();
        private boolean desc = false;

        public String getName() {
            return name;
        }

        public boolean isDesc() {
            return desc;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setDesc(boolean desc) {
            this.desc = desc;
        }
    }

}
