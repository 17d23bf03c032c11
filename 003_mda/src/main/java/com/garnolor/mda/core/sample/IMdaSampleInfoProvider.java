/*
 * Looks up sample info for an entity id paired with a model id.
 */
package com.garnolor.mda.core.sample;

import com.garnolor.mda.core.model.IMdaEntityId;

public interface IMdaSampleInfoProvider {

    public IMdaSampleInfo getSampleInfo(IMdaEntityId entityId, IMdaEntityId modelId);

}
