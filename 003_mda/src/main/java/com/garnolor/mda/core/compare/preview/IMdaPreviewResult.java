/*
 * Carries the model services' preview result together with collections of instance entities and
 * master entities.
 */
package com.garnolor.mda.core.compare.preview;

import com.garnolor.mda.core.model.type.IMdaInstanceEntity;
import com.garnolor.mda.core.model.type.IMdaMasterEntity;
import com.garnolor.nme.core.model.INmeModelServices;

import java.util.Collection;

public interface IMdaPreviewResult {

    INmeModelServices.INmePreviewResult getResult();

    Collection<IMdaInstanceEntity> getInstances();

    Collection<IMdaMasterEntity> getMasters();

}
