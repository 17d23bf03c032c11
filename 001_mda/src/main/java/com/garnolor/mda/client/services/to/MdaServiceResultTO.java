package com.garnolor.mda.client.services.to;

/**
 * Service answer carrying one result value.
 *
 * @param <T> type of the result
 */
public class MdaServiceResultTO<T> extends MdaServiceCallTO {

    private T result;

    public MdaServiceResultTO() {
    }

    public MdaServiceResultTO(T result) {
        this.result = result;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }
}
