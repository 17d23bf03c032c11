/*
 * Lists the AI matching operations that permission sets grant and that canPerformAI checks.
 */
package com.garnolor.mda.core;

public enum MdaAICapatibility {
	INIT,
	RESTART,
	STATUS,
	EVALUATE,
	UPDATE,
	EXTRACT_RULE,
}
