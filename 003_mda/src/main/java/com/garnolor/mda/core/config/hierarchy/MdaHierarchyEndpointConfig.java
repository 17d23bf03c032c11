/*
 * Base settings shared by hierarchy endpoint strategies: relationship name, label and the side of
 * the view where the endpoint sits. setAxisPosition turns that side plus an axis value into x and
 * y coordinates. createConfig exposes them through an inner object that reads these fields at call
 * time, so later changes show through.
 */
package com.garnolor.mda.core.config.hierarchy;

import com.garnolor.mda.core.hierarchy.IMdaEndpointStrategy;
import com.garnolor.mda.core.hierarchy.IMdaHierarchyView;

public abstract class MdaHierarchyEndpointConfig implements IMdaEndpointStrategy {

    private String relName;
    private String label;
    private MdaHierarchyEndpointPosition position = MdaHierarchyEndpointPosition.LEFT;

    private float xPosition;
    private float yPosition;

    @Override
    public String getRelName() {
        return relName;
    }

    public void setRelName(String relName) {
        this.relName = relName;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public MdaHierarchyEndpointPosition getPosition() {
        return position;
    }

    public void setPosition(MdaHierarchyEndpointPosition position) {
        this.position = position;
    }

    @Override
    public void setAxisPosition(float axisPosition) {

        xPosition = axisPosition;
        yPosition = axisPosition;

        // The side pins one coordinate to an edge and leaves the other at the axis value. For
        // example, 0.4 with RIGHT gives x=1, y=0.4, and with TOP gives x=0.4, y=0. Position must
        // not be null, because switching on a null enum throws.
        switch (position) {

            case LEFT:
                xPosition = 0;
                break;
            case RIGHT:
                xPosition = 1;
                break;
            case TOP:
                yPosition = 0;
                break;
            case BOTTOM:
                yPosition = 1;
                break;
        }
    }

    @Override
    public MdaHierarchyEndpointPosition getHierarchyEndpointPosition() {
        return position;
    }


    @Override
    public IMdaHierarchyView.IMdaHierarchyEndpointConfig createConfig() {
        return new IMdaHierarchyView.IMdaHierarchyEndpointConfig() {
            @Override
            public String getLabel() {
                // Falls back to the relationship name when no label is set.
                return label != null ? label : relName;
            }

            @Override
            public String getRelName() {
                return relName;
            }

            @Override
            public float getXPosition() {
                return xPosition;
            }

            @Override
            public float getYPosition() {
                return yPosition;
            }
        };
    }
}
