package com.garnolor.mda.client.services.to.data;

/**
 * Draft search; history asks for the drafts' history too.
 */
public class MdaDraftSearchRequestTO extends MdaBaseSearchRequestTO {

    private boolean history;

    public MdaDraftSearchRequestTO() {
    }

    public boolean isHistory() {
        return history;
    }

    public void setHistory(boolean history) {
        this.history = history;
    }
}
