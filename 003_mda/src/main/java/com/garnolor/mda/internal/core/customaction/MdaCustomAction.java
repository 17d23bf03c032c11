/*
 * Adapts an NME custom action to the MDA custom-action interface. The label and description are
 * looked up once, at construction, through the label engine using the action's name; the name and
 * execute calls are passed on to the wrapped action every time.
 */
package com.garnolor.mda.internal.core.customaction;

import com.garnolor.mda.core.customaction.IMdaCustomAction;
import com.garnolor.mda.core.label.IMdaEntityLabelEngine;
import com.garnolor.nme.core.model.customaction.INmeCustomActions;

public class MdaCustomAction implements IMdaCustomAction{

    private final INmeCustomActions.INmeCustomAction customAction;

    private final String label;
    private final String description;

    public MdaCustomAction(INmeCustomActions.INmeCustomAction customAction, IMdaEntityLabelEngine labelEngine){
        this.customAction = customAction;

        this.label = labelEngine.getCustomActionLabel(customAction.getName());
        this.description = labelEngine.getCustomActionDescription(customAction.getName());
    }

    @Override
    public String getName() {
        return this.customAction.getName();
    }

    @Override
    public String getLabel() {
        return this.label;
    }

    @Override
    public String getDescription() {
        return this.description;
    }

    @Override
    public INmeCustomActions.INmeCustomActionResult execute(long id) {
        // The record id and the returned result pass through unchanged.
        return this.customAction.execute(id);
    }
}
