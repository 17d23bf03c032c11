/*
 * Audit settings holding logger audit writers; Lombok generates the accessors, and writers default
 * to null.
 */
package com.garnolor.mda.core.config;

import com.garnolor.mda.core.MdaLoggerAuditWriter;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class MdaAuditConfig {
	private MdaLoggerAuditWriter[] writers;

}
