// Stand-in for the maker's MDM engine API: the rows of an entity a user may see, as SQL conditions.
package com.garnolor.nme.core.mda.api;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public class MdmRowPermission {

    /**
     * Kind of a row permission.
     */
    public enum RowPermissionType {
        /** every row */
        ALL,
        /** no row */
        NONE,
        /** the rows matching any of the SQL conditions */
        SQL
    }

    private final RowPermissionType type;
    private final Collection<String> sqlRowPermissions;

    public MdmRowPermission(RowPermissionType type) {
        this.type = type;
        this.sqlRowPermissions = type == RowPermissionType.NONE ? Collections.singletonList("1=0") : Collections.emptyList();
    }

    /**
     * @param sqlCondition SQL condition on the entity's columns; null or blank means every row
     */
    public MdmRowPermission(String sqlCondition) {
        this(sqlCondition == null || sqlCondition.isBlank() ? Collections.emptyList() : Collections.singletonList(sqlCondition));
    }

    private MdmRowPermission(Collection<String> sqlRowPermissions) {
        this.type = sqlRowPermissions.isEmpty() ? RowPermissionType.ALL : RowPermissionType.SQL;
        this.sqlRowPermissions = sqlRowPermissions;
    }

    public RowPermissionType getType() {
        return type;
    }

    /**
     * The conditions a row must meet one of; empty when every row may be seen.
     */
    public Collection<String> getSqlRowPermissions() {
        return sqlRowPermissions;
    }

    /**
     * Rows seen by either permission.
     */
    public MdmRowPermission merge(MdmRowPermission other) {
        if (type == RowPermissionType.ALL || other.type == RowPermissionType.NONE) {
            return this;
        }
        if (other.type == RowPermissionType.ALL || type == RowPermissionType.NONE) {
            return other;
        }
        Collection<String> merged = new ArrayList<>(sqlRowPermissions);
        merged.addAll(other.sqlRowPermissions);
        return new MdmRowPermission(merged);
    }
}
