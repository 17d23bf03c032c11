package com.garnolor.mda.core.hierarchy;

import com.garnolor.mda.core.IMdaSecurityProvider;
import com.garnolor.mda.core.config.hierarchy.MdaHierarchyEndpointPosition;
import com.garnolor.mda.core.model.relationship.IMdaRelationshipBase;
import com.garnolor.mda.core.model.type.IMdaEntityBase;
import com.garnolor.nme.core.mda.api.IMdmRecord;

/**
 * Describes strategy, how will be one endpoint of hierarchy generated.
 */
public interface IMdaEndpointStrategy {

    /**
     * Print relationship axis position for this configuration.
     * This is setup for all possible configuration an helps frontend to draw
     * the view. Positions of endpoints depends on this fact, if this endpoint
     * is aligned to endpoint and also if there is 2-way.
     * @param axisPosition position on axis.
     */
    void setAxisPosition(float axisPosition);

    /**
     * Compute hierarchy endpoint position. If it's like to left or like to right.
     *
     * @return position of this endpoint
     */
    MdaHierarchyEndpointPosition getHierarchyEndpointPosition();

    /**
     * Generate config for hierarchy view. It also includes position of the endpoint.
     *
     * @return generated hierarchy endpoint configuration
     */
    IMdaHierarchyView.IMdaHierarchyEndpointConfig createConfig();

    /**
     * Return techical name of the relationship by which is this endpoint targeted.
     *
     * @return relationship name
     */
    String getRelName();

    /**
     * Create generator for hierarchy endpoint based on it's configuration.
     *
     * @param mdmRecord the record which is used as master
     * @param targetEntity the entity of the master record
     * @param relationship the relationship from master to related
     * @param securityProvider security
     *
     * @return created endpoint
     */
    IMdaHierarchyView.IMdaHierarchyEndpoint addEndpoint(IMdaRelationshipBase<?> relationship, IMdmRecord mdmRecord, IMdaEntityBase<?> targetEntity, IMdaSecurityProvider securityProvider);

    /**
     * Create hierarchy endpoint data which is attached to {@link IMdaHierarchyView.IMdaHierarchyItem} and
     * returned from hierarchy endpoint endpoint.
     *
     * @param limit
     *            maximum number of records
     * @param sourceEntity
     *            the entity of the master record
     * @param relationship
     *            the relationship from master to related
     * @param securityProvider
     *            the security
     * @return hierarchy data
     */
    IMdaHierarchyView.IMdaHierarchyEndpointData getHierarchyEndpointData(long limit, IMdaEntityBase<?> sourceEntity, IMdaRelationshipBase<?> relationship, IMdaSecurityProvider securityProvider);

    /**
     * Check configuration of this endpoint. It will check if it's instance of realtionship and if conditions are OK.
     *
     * @param sourceEntity  entity of record from hierarchy view
     * @param relationship        relationship, by which is endpoint targeted
     */
    void checkConfiguration(IMdaRelationshipBase<?> relationship, IMdaEntityBase<?> sourceEntity);
}
