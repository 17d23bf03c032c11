// Stand-in for the maker's MDM engine API: how a master entity gets its records.
package com.garnolor.nme.core.model;

public enum MasterEntityType {
    /** consolidated from instance records */
    CONSOLIDATION(true, false),
    /** authored only */
    AUTHORING(false, true),
    /** consolidated and authored */
    MIXED(true, true),
    /** a view over the consolidation of an instance entity */
    VIRTUAL(true, false);

    private final boolean consolidation;
    private final boolean authoring;

    MasterEntityType(boolean consolidation, boolean authoring) {
        this.consolidation = consolidation;
        this.authoring = authoring;
    }

    public boolean hasConsolidation() {
        return consolidation;
    }

    public boolean hasAuthoring() {
        return authoring;
    }
}
