/*
 * Describes a dataset entity in the mda model. Its properties expose the optional detail entity as
 * an mda entity id. Its capabilities are FILTER and EXPORT, plus COMPARE when the display settings
 * enable dataset comparison. It reports no system columns. The detail entity is read from the nme
 * dataset once, at construction, while the display settings are consulted on every capability
 * request.
 */
package com.garnolor.mda.internal.core.model.type;

import com.garnolor.mda.core.IMdaEngineContext;
import com.garnolor.mda.core.model.IMdaEntityId;
import com.garnolor.mda.core.model.type.IMdaDataSet;
import com.garnolor.mda.core.model.type.IMdaEntityProperties;
import com.garnolor.mda.internal.core.model.MdaEntityId;
import com.garnolor.mda.internal.core.model.MdaSystemColumn;
import com.garnolor.mda.shared.MdaEntityCapability;
import com.garnolor.nme.core.mda.api.IMdmEntityId;
import com.garnolor.nme.core.mda.api.IMdmEntityServiceApi;
import com.garnolor.nme.core.model.INmeDatasetEntity;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Optional;
import java.util.Set;

public class MdaDataSet extends MdaEntityBase<IMdaDataSet, INmeDatasetEntity> implements IMdaDataSet {

  /**
   * Captured once from the nme dataset. It stays empty when the dataset has no detail entity.
   */
  private final Optional<IMdmEntityId> detailEntity;
  private IMdaEngineContext.IMdaEntityContext entityContext;

  public MdaDataSet(INmeDatasetEntity nmeEntity, IMdmEntityServiceApi entityServiceApi,
                    IMdaEngineContext.IMdaEntityContext entityContext, MdaEntityId mdaEntityId) {
    super(nmeEntity, entityContext, mdaEntityId, entityServiceApi);
    detailEntity = nmeEntity.getDetailEntity();
    this.entityContext = entityContext;
  }

  @Override
  public IMdaEntityProperties getProperties() {
    return new IMdaEntityProperties() {
      @Override
      public IMdaEntityId getDetailEntity() {
        // Wraps the nme entity id in a new MdaEntityId on each call, or returns null when there is
        // no detail entity.
        return detailEntity.map(MdaEntityId::new).orElse(null);
      }
    };
  }

  @Override
  public Set<MdaEntityCapability> getCapabilities() {
    // A new mutable set is built on each call, so it reflects the display settings current at that
    // moment.
    HashSet<MdaEntityCapability> caps = new HashSet<>();
    caps.add(MdaEntityCapability.FILTER);
    caps.add(MdaEntityCapability.EXPORT);
    if (entityContext.getDisplaySettings().isDatasetCompareEnabled()) {
      caps.add(MdaEntityCapability.COMPARE);
    }
    return caps;
  }

  @Override
  public Collection<MdaSystemColumn> getSystemColumns() {
    // Always empty, since datasets carry no system columns here.
    return Collections.emptyList();
  }
}
