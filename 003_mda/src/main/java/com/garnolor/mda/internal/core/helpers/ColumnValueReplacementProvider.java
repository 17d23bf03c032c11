/*
 * Supplies one record's column values to a replacement mechanism, gated by the user's view
 * permissions on the entity. getValue sends names starting with eng_ to the entity's engine column
 * accessor, which skips the permission check. All other names go through hasColumnPermission
 * before the record is read. Any failure, including a denied column, is logged as a warning and
 * turned into an empty string.
 */
package com.garnolor.mda.internal.core.helpers;

import com.garnolor.lib.logging.semanticlogger.core.api.SemanticLogger;
import com.garnolor.lib.logging.semanticlogger.core.api.SemanticLoggerFactory;
import com.garnolor.mda.core.IMdaSecurityProvider;
import com.garnolor.mda.internal.core.model.MdaEntityId;
import com.garnolor.mdm.shared.IReplacementsProvider;
import com.garnolor.nme.core.model.trans.INmeRecordBase;

public class ColumnValueReplacementProvider implements IReplacementsProvider {

    private final MdaEntityId mdaEntityId;
    private final INmeRecordBase record;
    private final IMdaSecurityProvider securityProvider;

    private final static SemanticLogger logger = SemanticLoggerFactory.getLogger(ColumnValueReplacementProvider.class);


    private ColumnValueReplacementProvider(MdaEntityId mdaEntityId, INmeRecordBase record, IMdaSecurityProvider securityProvider) {
        this.mdaEntityId = mdaEntityId;
        this.record = record;
        this.securityProvider = securityProvider;
    }

    /**
     * Factory over the private constructor; the three collaborators are stored as given and used
     * on every getValue call.
     */
    public static ColumnValueReplacementProvider newInstance(MdaEntityId mdaEntityId, INmeRecordBase record, IMdaSecurityProvider securityProvider) {
        return new ColumnValueReplacementProvider(mdaEntityId, record, securityProvider);
    }


    @Override
    public Object getValue(String columnName) {
        try {
            if (columnName.startsWith("eng_")) {
                return getValueFromSystemColumn(record, columnName);
            } else {
                return getValueFromColumn(record, columnName);
            }
        } catch (Exception e) {
            logger.messageId(e.getMessage()).warn();
            return "";
        }
    }

    private Object getValueFromSystemColumn(INmeRecordBase record, String columnName) {
        return record.getEntity().getEngineColumnAccessor(columnName).getValue(record);
    }

    private Object getValueFromColumn(INmeRecordBase record, String columnName) {
        if (!hasColumnPermission(columnName))
            throw new SecurityException(String.format("The user doesn't have any permissions for the column %s", columnName));

        return record.getValue(columnName);
    }

    /**
     * detect if user have a permission to see the column with supplied key and for the target mdaEntity
     *
     * @param key name of the column
     * @return true if the user may view the column
     */
    public boolean hasColumnPermission(String key) {
        return securityProvider.canViewColumn(mdaEntityId, key);
    }

}
