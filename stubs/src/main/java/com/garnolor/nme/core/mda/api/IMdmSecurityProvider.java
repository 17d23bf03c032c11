// Stand-in for the maker's MDM engine API: what the current user may see of entities, columns and rows.
package com.garnolor.nme.core.mda.api;

import java.util.function.Function;

public interface IMdmSecurityProvider {

    /**
     * Sees every entity, column and row.
     */
    IMdmSecurityProvider ALL_ROWS = new IMdmSecurityProvider() {
        @Override
        public boolean canViewEntity(IMdmEntityId entityId) {
            return true;
        }

        @Override
        public boolean canViewColumn(IMdmEntityId entityId, String columnName) {
            return true;
        }

        @Override
        public MdmRowPermission getRowPermission(IMdmEntityId entityId) {
            return new MdmRowPermission(MdmRowPermission.RowPermissionType.ALL);
        }

        @Override
        public Function<String, String> getAttributeEvaluator() {
            return name -> null;
        }

        @Override
        public String getUserName() {
            return null;
        }
    };

    boolean canViewEntity(IMdmEntityId entityId);

    boolean canViewColumn(IMdmEntityId entityId, String columnName);

    MdmRowPermission getRowPermission(IMdmEntityId entityId);

    /**
     * Gives the value of a user attribute by its name.
     */
    Function<String, String> getAttributeEvaluator();

    String getUserName();
}
