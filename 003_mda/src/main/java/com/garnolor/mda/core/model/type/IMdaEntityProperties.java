package com.garnolor.mda.core.model.type;

import com.garnolor.mda.core.model.IMdaEntityId;
import com.garnolor.nme.core.model.op.INmeMatchingOperation;

import java.util.Collection;
import java.util.Collections;

/**
 * List of entity properties for UI purposes and entity access. Each entity is own entity properties.
 *
 */
public interface IMdaEntityProperties {

	/**
	 * Detail entity identification. When defined then entity is well usable for detail view and referenced master entity. Only for instance detail entity.
	 *
	 * @return null when there is no relation
	 * @deprecated getDetailEntity represents operation will be dropped
	 */
	@Deprecated
	default IMdaEntityId getDetailEntity() {
		// Null means no detail entity; callers must check before use.
		return null;
	}

	/**
	 * Return list of allowed identity strategy. Can be empty or null.
	 *
	 * @return
	 */
	default Collection<INmeMatchingOperation.INmeMatchingDefinition> getMatchingDefinitions() {
        // The default is an empty immutable list, yet implementations may still return null.
        return Collections.emptyList();
    }

	/**
	 * Flag information about using in instance entity pending operation.
	 *
	 * @return
	 */
	default boolean hasInstanceOperation() {
		// By default the entity is not used in instance pending operations.
		return false;
	}

}
