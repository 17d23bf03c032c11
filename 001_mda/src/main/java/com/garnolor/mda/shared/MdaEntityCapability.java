/*
 * Lists eleven entity capability constants that carry no data.
 */
package com.garnolor.mda.shared;

public enum MdaEntityCapability {

  IDENTIFY,
  HIERARCHY_VIEW,
  FILTER,
  VALIDATION,
  EXPORT,
  CREATE_ISSUE,
  COMPARE,
  CUSTOM_ACTION,
  MERGE_PREVIEW,
  VIRTUAL,
  DICTIONARY,
}
