package com.garnolor.mda.core.hierarchy;

import com.garnolor.mda.core.IMdaSecurityProvider;
import com.garnolor.mda.core.model.IMdaEntityId;
import com.garnolor.mda.core.model.relationship.IMdaRelationshipBase;

import java.util.Collection;

/**
 * Describes the hierarchical view of data.
 */
public interface IMdaHierarchyView {

    /**
     * Return hierarchy item for given id.
     *
     * @param id
     *            unique data record id
     * @param securityProvider
     *            security provider
     * @return hierarchy view for given id
     */
    IMdaHierarchyItem getHierarchyItem(long id, IMdaSecurityProvider securityProvider);

    /**
     * Returns data for selected relationship and id.
     *
     * @param id
     *            unique data record id
     * @param relName
     *            id of relationship
     * @param securityProvider
     *            the security provider
     * @return hierarchy endpoint data related to given id
     */
    IMdaHierarchyEndpointData getHierarchyEndpointData(long id, String relName, IMdaSecurityProvider securityProvider);

    /**
     * Returns endpoint configuration for given relationship. Can be <code>null</code>.
     *
     * @param relationship to search
     * @return configuration or null if not configured
     */
    IMdaEndpointStrategy getEndpointConfig(final IMdaRelationshipBase<?> relationship);

    /**
     * Check configuration of hierarchy view. It also check all nested endpoints of this record.
     */
    void checkConfiguration();

    /**
     * This represents one view of record. Probably the record on the center of screen.
     */
    interface IMdaHierarchyItem {

        /**
         * Unique id of this item.
         * @return unique id
         */
        long getId();

        /**
         * Headline of this item
         * @return headline of this item.
         */
        IMdaEntityId getEntityId();

        /**
         * All related endpoints for this record.
         * @return created endpoints
         */
        Collection<IMdaHierarchyEndpoint> getEndpoints();

        /**
         * Unique identification of this data item.
         *
         * @return identification
         */
        default String getIdentification() {
            // The entity id text and the numeric id are joined with no separator. So "a1" with id
            // 23 and "a12" with id 3 both give "a123".
            return getEntityId().toString() + getId();
        }
    }

    /**
     * Endpoint represents data grouped to one object which is related to data item.
     */
    interface IMdaHierarchyEndpoint extends IMdaHierarchyEndpointConfig {

        /**
         * The count of record of this endpoint.
         *
         * @return a count
         */
        long getCount();

        /**
         * The identification of the endpoint.
         *
         * @return idnetification of the endpoint
         */
        default String getIdentification() {
            // Only the relationship name is used here, not the item id. Endpoints with the same
            // relName under different items therefore share one identification.
            return getRelName();
        }
    }

    /**
     * The static part of an endpoint: its label, name and position, with no record count.
     * IMdaHierarchyEndpoint extends it with getCount. IMdaEndpointStrategy.createConfig returns
     * only this type.
     */
    interface IMdaHierarchyEndpointConfig {

        /**
         * The label to display for this endpoint.
         *
         * @return a label
         */
        String getLabel();

        /**
         * The internal name of this endpoint. This is the strategy id which is expected to be shown on the UI. This is usually derived from relationship name, but not necessarily.
         *
         * @return internal name
         */
        String getRelName();

        /**
         * The x-position of this endpoint.
         *
         * @return x-position
         */
        float getXPosition();

        /**
         * The y-position of this endpoint.
         *
         * @return y-position
         */
        float getYPosition();
    }

    /**
     * Carries the data attached to endpoint which the endpoint returns.
     */
    interface IMdaHierarchyEndpointData {

        /**
         * Data related to a selected record, based on the relationship type. Is nullable.
         *
         * @return related data
         */
        Collection<IMdaHierarchyItem> getRelatedRecords();

        /**
         * Unique identification of record item on the {@link IMdaEndpointStrategy#getRelName() one side} of relationship.
         *
         * @return one side high identification
         */
        String getFromIdentification();

        /**
         * Unique identification of record item on the {@link IMdaEndpointStrategy#getRelName() many side} of relationship.
         *
         * @return many side high identification
         */
        String getToIdentification();
    }
}
