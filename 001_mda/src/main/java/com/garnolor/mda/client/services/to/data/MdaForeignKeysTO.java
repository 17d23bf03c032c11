/*
 * Service-call result holding an array of typed data objects as foreign keys. The array reference
 * is stored as given and has no setter.
 */
package com.garnolor.mda.client.services.to.data;

import com.garnolor.mda.client.services.to.MdaServiceCallTO;

public class MdaForeignKeysTO extends MdaServiceCallTO {

    private MdaTypedDataObjectTO[] foreignKeys;

    public MdaForeignKeysTO() {
    }

    public MdaForeignKeysTO(MdaTypedDataObjectTO[] foreignKeys) {
        super();
        this.foreignKeys = foreignKeys;
    }

    public MdaTypedDataObjectTO[] getForeignKeys() {
        return foreignKeys;
    }

}
