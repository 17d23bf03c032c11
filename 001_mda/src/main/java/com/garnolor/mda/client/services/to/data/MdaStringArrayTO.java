/*
 * Wraps a plain string array as a service answer, extending MdaServiceCallTO like the other
 * service results.
 */
package com.garnolor.mda.client.services.to.data;

import com.garnolor.mda.client.services.to.MdaServiceCallTO;

/**
 * Service answer carrying an array of strings.
 */
public class MdaStringArrayTO extends MdaServiceCallTO {

    /**
     * Null until set; the same array is stored and returned.
     */
    private String[] values;

    public MdaStringArrayTO() {
    }

    public String[] getValues() {
        return values;
    }

    public void setValues(String[] values) {
        this.values = values;
    }
}
