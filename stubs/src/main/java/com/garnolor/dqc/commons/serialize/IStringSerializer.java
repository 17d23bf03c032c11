// Stand-in for the maker's utility library: turns values into text.
package com.garnolor.dqc.commons.serialize;

public interface IStringSerializer {

    /**
     * The text of the value; null for null.
     */
    String serialize(Object value);
}
