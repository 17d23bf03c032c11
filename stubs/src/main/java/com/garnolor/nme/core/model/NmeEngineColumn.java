// Stand-in for the maker's MDM engine API: the columns the engine keeps on its records.
package com.garnolor.nme.core.model;

enum NmeEngineColumn implements INmeColumnBase {
    ACTIVE("eng_active", EntityColumnType.BOOLEAN),
    LAST_UPDATE_DATE("eng_last_update_date", EntityColumnType.DATETIME),
    SOURCE_SYSTEM("eng_source_system", EntityColumnType.STRING),
    MODIFIED_BY("eng_modified_by", EntityColumnType.STRING),
    NATURE("eng_nature", EntityColumnType.BOOLEAN);

    private final String columnName;
    private final EntityColumnType type;

    NmeEngineColumn(String columnName, EntityColumnType type) {
        this.columnName = columnName;
        this.type = type;
    }

    @Override
    public String getName() {
        return columnName;
    }

    @Override
    public EntityColumnType getType() {
        return type;
    }

    @Override
    public boolean isEngine() {
        return true;
    }

    @Override
    public int getSize() {
        return 0;
    }
}
