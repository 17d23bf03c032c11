/*
 * Copies the four values of another endpoint config into fields once, at construction, so the
 * getters return those stored values and later changes to the source config do not show through.
 */
package com.garnolor.mda.internal.core.hierarchy;

import com.garnolor.mda.core.hierarchy.IMdaHierarchyView;

public class MdaHierarchyEndpointConfig implements IMdaHierarchyView.IMdaHierarchyEndpointConfig {
    private String label;
    private String relName;
    private float x;
    private float y;

    /**
     * Each getter on the source is called exactly once; a null config throws NullPointerException
     * on the first line.
     */
    public MdaHierarchyEndpointConfig(IMdaHierarchyView.IMdaHierarchyEndpointConfig config) {
        this.label = config.getLabel();
        this.relName = config.getRelName();
        this.x = config.getXPosition();
        this.y = config.getYPosition();
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public String getRelName() {
        return relName;
    }

    @Override
    public float getXPosition() {
        return this.x;
    }

    @Override
    public float getYPosition() {
        return this.y;
    }

}
