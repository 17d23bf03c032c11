package com.garnolor.mda.shared;

import com.garnolor.mda.shared.util.MdaConstants;

import java.util.stream.Stream;

/**
 * System columns data types.
 *
 */
public enum MdaSystemColumnType {

    /** Date of last update. */
    LAST_UPDATE_DATE,
    /** Active flag. */
    ACTIVE,
    /** Source system name. */
    SOURCE_SYSTEM,
    /** The user initiating the update. */
    MODIFIED_BY,
    /** Specifies nature of data (for example GoldenRecord vs. DuplicateGroup, ...). */
    NATURE;

    /**
     * Resolves system columns by name including engine prefix.
     *
     * @param systemColumnName column name
     * @return The resolved column
     * @throws NullPointerException If the name is not defined
     * @throws IllegalArgumentException If cannot resolve column
     * @deprecated Use columnName without engine prefix
     */
    @Deprecated
    public static MdaSystemColumnType getBySystemColumnName(String systemColumnName) throws NullPointerException, IllegalArgumentException {

        // Null is rejected up front, before the toLowerCase call below, as the declared throws
        // clause states.
        if (systemColumnName == null) {
            throw new NullPointerException();
        }

        // The prefix check ignores case, so "ENG_ACTIVE" passes. This only works while the prefix
        // constant stays lowercase.
        if (!systemColumnName.toLowerCase().startsWith(MdaConstants.ENGINE_COLUMN_PREFIX)) {
            throw new IllegalArgumentException(systemColumnName + " doesn't start with " + MdaConstants.ENGINE_COLUMN_PREFIX);
        }

        // The prefix length is cut from the original string, and the rest is matched to enum names
        // ignoring case. For example, "eng_last_update_date" gives LAST_UPDATE_DATE.
        return Stream.of(values())
                .filter(enumColumnType -> enumColumnType.name().equalsIgnoreCase(systemColumnName.substring(MdaConstants.ENGINE_COLUMN_PREFIX.length())))
                .findFirst()
                .orElseThrow(() -> new IllegalArgumentException(systemColumnName + " doesn't match any predefined system column type"));
    }
}
