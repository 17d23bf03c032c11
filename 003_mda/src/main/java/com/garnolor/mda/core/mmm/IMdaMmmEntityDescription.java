package com.garnolor.mda.core.mmm;

import com.garnolor.mda.core.model.IMdaColumn;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public interface IMdaMmmEntityDescription {

    /**
     * Shared fallback description with no entity link, no business terms and no columns.
     */
    IMdaMmmEntityDescription EMPTY = new IMdaMmmEntityDescription() {
        @Override
        public IMdaMmmEntity getEntity() {
            // A new entity object is built on every call. Its collections are therefore never
            // shared between callers.
            return new IMdaMmmEntity() {

                @Override
                public String getEntityLink() {
                    // No link is reported as null, which the interface allows, so callers of
                    // getEntityLink must check for null.
                    return null;
                }

                @Override
                public Collection<IMdaMmmBusinessTerm> getEntityBusinessTerms() {
                    return new ArrayList<>();
                }
            };
        }

        @Override
        public Map<IMdaColumn, IMdaMmmColumn> getColumns() {
            // Each call returns a new mutable map. A caller that fills it cannot change what later
            // users of EMPTY see.
            return new HashMap<>();
        }
    };

    /**
     * Entity description in the manta.
     *
     * @return the entity description
     */
    IMdaMmmEntity getEntity();

    /**
     * Map of column descriptions by {@link IMdaColumn}.
     *
     * @return the column descroptions
     */
    Map<IMdaColumn, IMdaMmmColumn> getColumns();

    /**
     * View on entity in Manta.
     */
    interface IMdaMmmEntity {

        /**
         * Return link of the entity. Can be nullable.
         *
         * @return entity link to lineage.
         */
        String getEntityLink();

        /**
         * List of all business terms associated with entity.
         *
         * @return business terms
         */
        Collection<IMdaMmmBusinessTerm> getEntityBusinessTerms();
    }

    /**
     * View on the column in Manta.
     */
    interface IMdaMmmColumn {

        /**
         * Return link to column in Manta. Can be nullable.
         *
         * @return manta link
         */
        String getColumnLink();

        /**
         * List all business terms for given column.
         *
         * @return business terms
         */
        Collection<IMdaMmmBusinessTerm> getColumnBusinessTerms();
    }

    /**
     * Business term is associated with column and entity and contains description of its meaning.
     */
    interface IMdaMmmBusinessTerm {

        /**
         * Technical business term id.
         *
         * @return unique business term id
         */
        String getName();

        /**
         * Human readable name of the business term.
         *
         * @return label of business term
         */
        String getLabel();

        /**
         * Link to the business term.
         *
         * @return link to business term
         */
        String getLink();
    }
}
