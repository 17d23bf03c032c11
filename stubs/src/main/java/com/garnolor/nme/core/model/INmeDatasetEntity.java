// Stand-in for the maker's MDM engine API: a dataset entity (records read through the engine).
package com.garnolor.nme.core.model;

import com.garnolor.nme.core.mda.api.IMdmEntityId;

import java.util.Optional;

public interface INmeDatasetEntity extends INmeEntityBase {

    IMdmEntityId getEntityId();

    Optional<IMdmEntityId> getDetailEntity();
}
