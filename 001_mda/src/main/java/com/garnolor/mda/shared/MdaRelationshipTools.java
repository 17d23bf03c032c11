/*
 * Splits colon-joined relationship names into their parts.
 */
package com.garnolor.mda.shared;

public class MdaRelationshipTools {

  private static final String CHAR_SEPARATOR = ":";

  public static String[] splitToSubrelations(String relationName) {
    if (relationName == null) {
      return null;
    }
    String[] subRelations = null;

    // The separator must appear after position zero: "a:b" gives [a, b], while "ab" or ":b" gives
    // null.
    if (relationName.indexOf(CHAR_SEPARATOR) > 0) {
      subRelations = relationName.split(CHAR_SEPARATOR);
    }
    return subRelations;
  }

}
