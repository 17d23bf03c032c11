/*
 * Lists four endpoint positions: left, right, top and bottom.
 */
package com.garnolor.mda.core.config.hierarchy;

public enum MdaHierarchyEndpointPosition {
    LEFT, RIGHT, TOP, BOTTOM;
}
