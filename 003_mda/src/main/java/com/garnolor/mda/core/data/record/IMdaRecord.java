/*
 * Extends the nme record interface with validation messages and a lookup of system column values,
 * each returned as a value that may carry an override.
 */
package com.garnolor.mda.core.data.record;

import com.garnolor.mda.core.validations.IMdaDetailValidationsResult;
import com.garnolor.mda.shared.MdaSystemColumnType;
import com.garnolor.nme.core.mda.api.IMdmRecord;
import com.garnolor.nme.core.mda.api.filter.IMdmValueWithOverride;

public interface IMdaRecord extends IMdmRecord {

  IMdaDetailValidationsResult getValidationMessages();

  /**
   * Returns system attribute value
   *
   * @param columnType column type
   * @return value
   */
  IMdmValueWithOverride getSystemValue(MdaSystemColumnType columnType);

}
