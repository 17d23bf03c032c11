/*
 * Holds string keys for metadata node types and properties, plus link path prefixes; MmmService
 * uses the catalog item, term and originPath names as selector and filter text.
 */
package com.garnolor.mda.mmm;

public class MmmConstants {

	// elements
	public static final String ATTRIBUTES = "attributes";
	public static final String P_NAME = "name";
	public static final String N_CATALOG_ITEM = "catalogItem";
	public static final String P_ORIGIN_PATH = "originPath";
	public static final String P_TERM_INSTANCE = "termInstances";
	public static final String N_TERM = "term";
	public static final String P_TARGET = "target";
	public static final String P_BUSINESS_DEFINITION = "businessDefinition";

	// link prefixes
	public static final String L_ENTITY = "perma/catalogItem/";
	public static final String L_COLUMN = "perma/attribute/";
	public static final String L_TERM = "perma/term/";

}
