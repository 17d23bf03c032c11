/*
 * Lists the operations that are allowed. The default constructor gives an empty array, so a
 * default instance never returns null from getOperations.
 */
package com.garnolor.mda.client.services.to.data;

import com.garnolor.mda.client.services.to.MdaServiceCallTO;
import com.garnolor.mda.shared.OperationTO;

import java.util.Arrays;

public class MdaAllowedOperationsTO extends MdaServiceCallTO {

    private OperationTO[] operations = new OperationTO[0];

    public MdaAllowedOperationsTO() {
    }

    /**
     * Stores the caller's array as given, which may be null.
     */
    public MdaAllowedOperationsTO(OperationTO[] operations) {
        this.operations = operations;
    }

    public OperationTO[] getOperations() {
        return operations;
    }

    @Override
    public String toString() {
        return "MdaAllowedOperationsTO [operations=" + Arrays.toString(operations) + "]";
    }
}
