package com.garnolor.mda.core.mmm;

import com.garnolor.mda.core.model.type.IMdaEntityBase;
import com.garnolor.mda.core.security.IUserIdentity;

/**
 * Interface that lists the operations provided by the MMM Manager
 */
public interface IMdaMmmManager {

    /**
     * Get descriptions for the given entity.
     *
     * @param entity
     *            the entity
     * @param userIdentity
     *            the current user identity
     * @return the entity description
     */
    public IMdaMmmEntityDescription getEntityDescription(IMdaEntityBase<?> entity, IUserIdentity userIdentity);

    /**
     * Get URL of the FE application
     *
     * @return URL of the FE application
     */
    public String getFeUrl();

}
