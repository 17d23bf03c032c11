/*
 * Lists six constant kinds that a column definition can carry as its cleanse type.
 */
package com.garnolor.mda.client.services.to.definitions;

import java.io.Serializable;

public enum MdaCleanseColumnTypeTO implements Serializable {
    SRC,
    STD,
    CIO,
    SCO,
    EXP,
    OTHER
}
