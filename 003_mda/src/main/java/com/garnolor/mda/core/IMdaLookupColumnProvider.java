/*
 * Finds the lookup column of a given MDA entity, accepting any entity base type.
 */
package com.garnolor.mda.core;

import com.garnolor.mda.core.model.IMdaColumn;
import com.garnolor.mda.core.model.type.IMdaEntityBase;

public interface IMdaLookupColumnProvider {
	IMdaColumn findLookupColumn(IMdaEntityBase<?> entity);
}
