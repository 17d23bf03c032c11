/*
 * Wraps one long id for JSON under the key "l", so id lists serialize as objects such as {"l":42}
 * rather than bare numbers.
 */
package com.garnolor.mda.internal.core.edit.dto.data;

import com.fasterxml.jackson.annotation.JsonProperty;

public class LongDTO {

    @JsonProperty("l")
    private long value;

    /**
     * The Long argument is unboxed on assignment, so a null argument throws NullPointerException
     * here.
     */
    public LongDTO(Long value) {
        this.value = value;
    }

    public long getValue() {
        return value;
    }

    public LongDTO() {
    }
}
