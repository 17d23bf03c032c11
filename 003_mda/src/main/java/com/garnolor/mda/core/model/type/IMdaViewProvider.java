package com.garnolor.mda.core.model.type;

import com.garnolor.mda.core.data.IMdaEntityDetailView;

import java.util.Collection;
import java.util.Collections;

/**
 * Provider with view capability using. Read only and instance entities can cannot have related view.
 *
 */
public interface IMdaViewProvider<ENTITY extends IMdaEntityBase<ENTITY>> {

	/**
	 * Return list of related views. Return empty list when entity does not define any view or entity does not support view.
	 *
	 * @return
	 */
	default Collection<String> getDetailViewsNames() {
		// Empty and immutable by default; callers cannot add view names to it.
		return Collections.emptyList();
	}

	/**
	 * Return default detail view. Must be available for every entity that can have any related view definition.
	 *
	 * @return
	 */
	default IMdaEntityDetailView<ENTITY, ?> getDefaultDetailView() {
		// Throws a plain RuntimeException, not UnsupportedOperationException, so catch blocks for
		// the latter miss it.
		throw new RuntimeException("Method is not supported ");
	}

	/**
	 * Return detail view definition
	 *
	 * @return detail view
	 */
	default IMdaEntityDetailView<ENTITY, ?> getView(final String name) {
		// Null, not Optional, for any name; callers must check.
		return null;
	}


}
