/*
 * Enum of the three constants CREATE, EDIT and VIEW.
 */
package com.garnolor.mda.client.services.to.data;

public enum MdaIssueModeTO {
    CREATE, EDIT, VIEW
}
