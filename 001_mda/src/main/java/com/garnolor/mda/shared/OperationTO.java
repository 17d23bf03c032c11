/*
 * Enumerates record operations; MdaTemplateActions maps some of them to template action names.
 */
package com.garnolor.mda.shared;

public enum OperationTO {

    EDIT,

    CREATE,

    DELETE,

    ACTIVATE,

    MERGE_MASTER,

    MERGE_INSTANCE,

    SPLIT,

    OWNERSHIP,

    UNISOLATE,

    REMOVE_MATCH,

    REMATCH_INSTANCE,

    REMATCH_MASTER
}
