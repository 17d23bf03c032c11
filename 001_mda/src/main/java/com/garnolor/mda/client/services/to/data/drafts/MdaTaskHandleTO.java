/*
 * Describes one queued task as a snapshot: an id, a name, result and message texts, and three
 * timestamps for when it was enqueued, started and finished. Values are set only by the
 * seven-argument constructor, and the no-argument form leaves id at 0 and every other field null.
 */
package com.garnolor.mda.client.services.to.data.drafts;

import com.garnolor.mda.client.services.to.MdaServiceCallTO;

import java.util.Date;

public class MdaTaskHandleTO extends MdaServiceCallTO {

    private long id;
    private String name;
    private String result;
    private String message;
    private Date enqueueTimestamp;
    private Date startTimestamp;
    private Date finishTimestamp;

    public MdaTaskHandleTO() {
    }

    public MdaTaskHandleTO(long id, String name, String result, String message,
                           Date enqueueTimestamp, Date startTimestamp, Date finishTimestamp) {
        this.id = id;
        this.name = name;
        this.result = result;
        this.message = message;
        // The Date objects are stored as passed rather than copied, so later changes made to them
        // by the caller show through the getters.
        this.enqueueTimestamp = enqueueTimestamp;
        this.startTimestamp = startTimestamp;
        this.finishTimestamp = finishTimestamp;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public Date getEnqueueTimestamp() {
        return enqueueTimestamp;
    }

    public Date getStartTimestamp() {
        return startTimestamp;
    }

    public Date getFinishTimestamp() {
        return finishTimestamp;
    }
}
