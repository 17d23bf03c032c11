/*
 * Supplies display options: a format pattern per column data type, the configured type formats, a
 * related-record count and compare toggles with a threshold.
 */
package com.garnolor.mda.core;

import com.garnolor.mda.core.config.MdaDisplaySettingsConfig;
import com.garnolor.nme.core.model.EntityColumnType;

public interface IMdaDisplaySettings {
		
	String getFormatPattern(EntityColumnType dataType);

	MdaDisplaySettingsConfig.DataTypeFormatConfig[] getDataTypeFormats();
	
	int getCountOfRelatedRecords();

	boolean isVerticalCompareEnabled();
	
	int verticalCompareRecordThreshold();

	boolean isDatasetCompareEnabled();
}
