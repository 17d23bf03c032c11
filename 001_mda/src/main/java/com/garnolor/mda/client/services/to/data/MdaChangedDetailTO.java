/*
 * Pairs a detail with a second detail that is meant to be edited. The constructor builds the
 * second detail from a duplicate of the first record, so changes to the edited side are kept apart
 * from data.
 */
package com.garnolor.mda.client.services.to.data;

import com.garnolor.mda.shared.util.MdaDuplicator;

import java.io.Serializable;

public class MdaChangedDetailTO implements Serializable {

    private static final long serialVersionUID = -7296512832419283526L;

    private MdaDetailTO data;
    private MdaDetailTO editedData;

    public MdaChangedDetailTO() {
        super();
    }

    public MdaChangedDetailTO(MdaDetailTO data) {
        super();
        this.data = data;
        // Only the duplicated record is carried into the new detail, so its drafts and flags keep
        // their defaults. A null data argument throws NullPointerException.
        this.editedData = new MdaDetailTO(MdaDuplicator.duplicate(data.getRecord()));
    }

    public MdaDetailTO getData() {
        return data;
    }

    public void setData(MdaDetailTO data) {
        this.data = data;
    }

    public MdaDetailTO getEditedData() {
        return editedData;
    }

    public void setEditedData(MdaDetailTO editedData) {
        this.editedData = editedData;
    }

    @Override
    public String toString() {
        return "data=[" + data + "]\nedit=[" + editedData + "]";
    }
}
