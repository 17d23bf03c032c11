// Stand-in for the maker's MDM engine API: an action of a master entity's consolidation.
package com.garnolor.nme.core.model;

public interface INmeConsolidationAction {
}
