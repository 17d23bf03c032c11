/*
 * GUI defaults of locale "en" and 100 rows, with accessors generated by Lombok @Data.
 */
package com.garnolor.mda.core.config;

import lombok.Data;
import lombok.NonNull;

@Data
@NonNull
public class MdaGuiConfig {
	private String defaultLocale = "en";
	private int rowCount = 100;
}
