/*
 * Service-call response holding an array of validation messages, built from either an array or a
 * collection.
 */
package com.garnolor.mda.client.services.to.data;

import com.garnolor.mda.client.services.to.MdaServiceCallTO;

import java.util.Collection;

public class MdaValidationResponseTO extends MdaServiceCallTO {
    private static final long serialVersionUID = 7987581698472165637L;

    private MdaValidationMessageTO[] messages;

    public MdaValidationResponseTO() {
    }

    public MdaValidationResponseTO(MdaValidationMessageTO[] validationMessageTOS) {
        messages = validationMessageTOS;
    }

    public MdaValidationResponseTO(Collection<MdaValidationMessageTO> msgs) {
        // A null collection leaves messages null. An empty one gives a zero-length array, because
        // toArray returns an array sized to the collection.
        this(msgs != null ? msgs.toArray(new MdaValidationMessageTO[0]) : null);
    }

    public MdaValidationMessageTO[] getMessages() {
        return messages;
    }

    public void setMessages(MdaValidationMessageTO[] messages) {
        this.messages = messages;
    }
}
