package com.garnolor.mda.core.model.type;

import com.garnolor.mda.core.IMdaSecurityProvider;
import com.garnolor.mda.core.model.IMdaColumn;

import java.util.Set;

/**
 * Utility class for lookup columns. Must be implemented via given column.
 * Lookup relationship can define in code via {@link IMdaConstants#LABEL_SYMBOL}.
 * <p>Prefix <b>lc_</b> define relationship for current entity</p>
 * <p>Prefix <b>lc_x_[indexOfRel(integer)]_</b> define relationship for target entity. This identifier define must defined backward relation but instance collection will be payload model ids.</p>
 *
 */
public interface IMdaLookupProvider {

	/**
	 * Find all records for given filter.
	 *
	 * @param filter
	 * @param rowLimit
	 * @param securityProvider
	 * @return
	 */
	IMdaLookupValues loadLookupSuggestion(final String filter, final int rowLimit, final IMdaSecurityProvider securityProvider);

	/**
	 * Load stored key collections into lookup collections.
	 */
	IMdaLookupValues loadLookupValues(final Set<Object> keyValues, final IMdaSecurityProvider securityProvider);

	/**
	 * Relation parent column.
	 *
	 * @return
	 */
	IMdaColumn getKeyColumn();

	/**
	 * Relation child column.
	 *
	 * @return
	 */
	IMdaColumn getLabelColumn();

	/**
	 * Get lookup entity.
	 *
	 * @return
	 */
	IMdaEntityBase<?> getLookupEntity();

}
