/*
 * Holds the x and y coordinates of a hierarchy object in the diagram as floats, set through the
 * two-argument constructor or the setters.
 */
package com.garnolor.mda.client.services.to.data.hierarchy;

import java.io.Serializable;

/**
 * Position of a hierarchy object in the diagram.
 */
public class MdaHierarchyObjectPositionTO implements Serializable {

    /**
     * Both coordinates are 0 after the default constructor; no unit or range is applied here.
     */
    private float x;

    private float y;

    public MdaHierarchyObjectPositionTO() {
    }

    public MdaHierarchyObjectPositionTO(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }
}
