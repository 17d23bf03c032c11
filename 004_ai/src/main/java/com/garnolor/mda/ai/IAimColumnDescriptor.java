/*
 * Describes one column by its name and type, plus a flag read through isEngine.
 */
package com.garnolor.mda.ai;

public interface IAimColumnDescriptor {
    String getName();

    String getType();

    boolean isEngine();
}
