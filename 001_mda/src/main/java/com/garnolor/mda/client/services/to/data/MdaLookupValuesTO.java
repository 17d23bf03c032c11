/*
 * Wraps a list of lookup values as a service answer: the outer class holds the list, and each
 * nested MdaLookupValueTO pairs a label to show with the value to store, both as
 * MdaTypedDataObjectTO.
 */
package com.garnolor.mda.client.services.to.data;

import com.garnolor.mda.client.services.to.MdaServiceCallTO;

import java.io.Serializable;
import java.util.List;

/**
 * Lookup values, each a label to show and the key value to store.
 */
public class MdaLookupValuesTO extends MdaServiceCallTO {

    /**
     * Null until setLookupValues is called, because the default constructor creates no list, so
     * readers must allow for null.
     */
    private List<MdaLookupValueTO> lookupValues;

    public MdaLookupValuesTO() {
    }

    public List<MdaLookupValueTO> getLookupValues() {
        return lookupValues;
    }

    public void setLookupValues(List<MdaLookupValueTO> lookupValues) {
        this.lookupValues = lookupValues;
    }

    /**
     * One lookup value: its label and its key value.
     */
    public static class MdaLookupValueTO implements Serializable {

        /**
         * Label and value are the same kind of object, so the shown label and the stored key are
         * kept apart and may differ for one entry.
         */
        private MdaTypedDataObjectTO label;
        private MdaTypedDataObjectTO value;

        public MdaLookupValueTO() {
        }

        public MdaLookupValueTO(MdaTypedDataObjectTO label, MdaTypedDataObjectTO value) {
            this.label = label;
            this.value = value;
        }

        public MdaTypedDataObjectTO getLabel() {
            return label;
        }

        public void setLabel(MdaTypedDataObjectTO label) {
            this.label = label;
        }

        public MdaTypedDataObjectTO getValue() {
            return value;
        }

        public void setValue(MdaTypedDataObjectTO value) {
            this.value = value;
        }
    }
}
