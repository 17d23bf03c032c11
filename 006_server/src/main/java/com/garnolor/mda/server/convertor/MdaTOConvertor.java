/*
 * Converts server-side proxy objects (entities, records, relationships, validation results,
 * statistics, navigation, configuration) into the client transfer objects (TOs) the services send
 * out. Every method is static and stateless; the only shared values are two zero-length arrays
 * used as array-type templates and as an empty result. Record conversion is the central path. It
 * sets the entity id, then column values, then validation messages, then system column values. The
 * order matters: validation labels are looked up in the record's already-filled column values, and
 * virtual-entity messages copy the record's entity id. Entity definitions pull in relationships,
 * lookups, matching definitions and system columns through the private helpers below.
 */
package com.garnolor.mda.server.convertor;

import com.garnolor.mda.client.services.to.MdaConfigTO;
import com.garnolor.mda.client.services.to.customaction.MdaCustomActionTO;
import com.garnolor.mda.client.services.to.customaction.MdaCustomActionsTO;
import com.garnolor.mda.client.services.to.data.MdaColumnIdTO;
import com.garnolor.mda.client.services.to.data.MdaColumnTypeTO;
import com.garnolor.mda.client.services.to.data.MdaColumnValueTO;
import com.garnolor.mda.client.services.to.data.MdaDataObjectTO;
import com.garnolor.mda.client.services.to.data.MdaDataTypeFormatTO;
import com.garnolor.mda.client.services.to.data.MdaDataTypeFormatsTO;
import com.garnolor.mda.client.services.to.data.MdaDetailTO;
import com.garnolor.mda.client.services.to.data.MdaEntityIdTO;
import com.garnolor.mda.client.services.to.data.MdaLookupRecordsResultTO;
import com.garnolor.mda.client.services.to.data.MdaLookupValuesTO;
import com.garnolor.mda.client.services.to.data.MdaRecordTO;
import com.garnolor.mda.client.services.to.data.MdaRelationshipDataResultTO;
import com.garnolor.mda.client.services.to.data.MdaRelationshipDataTO;
import com.garnolor.mda.client.services.to.data.MdaRelationshipIdTO;
import com.garnolor.mda.client.services.to.data.MdaSystemColumnValueTO;
import com.garnolor.mda.client.services.to.data.MdaTypedDataObjectTO;
import com.garnolor.mda.client.services.to.data.MdaUsersTO;
import com.garnolor.mda.client.services.to.data.MdaValidationMessageTO;
import com.garnolor.mda.client.services.to.data.drafts.MdaMatchingDefinitionTO;
import com.garnolor.mda.client.services.to.data.statistic.MdaModelStatisticBaseTO;
import com.garnolor.mda.client.services.to.data.statistic.MdaModelStatisticEntityTO;
import com.garnolor.mda.client.services.to.data.statistic.MdaModelStatisticSystemTO;
import com.garnolor.mda.client.services.to.data.statistic.MdaModelStatisticTO;
import com.garnolor.mda.client.services.to.definitions.MdaCleanseColumnTypeTO;
import com.garnolor.mda.client.services.to.definitions.MdaColumnCommonDefinitionTO;
import com.garnolor.mda.client.services.to.definitions.MdaColumnDefinitionTO;
import com.garnolor.mda.client.services.to.definitions.MdaDataNavigationConfigTO;
import com.garnolor.mda.client.services.to.definitions.MdaDataNavigationItemTO;
import com.garnolor.mda.client.services.to.definitions.MdaDataNavigationTabTO;
import com.garnolor.mda.client.services.to.definitions.MdaEntityDefinitionTO;
import com.garnolor.mda.client.services.to.definitions.MdaExternalRelationshipDefinitionTO;
import com.garnolor.mda.client.services.to.definitions.MdaFilterDefinitionTO;
import com.garnolor.mda.client.services.to.definitions.MdaLookupRelationshipTO;
import com.garnolor.mda.client.services.to.definitions.MdaRelationshipDefinitionTO;
import com.garnolor.mda.client.services.to.definitions.MdaSystemColumnDefinitionTO;
import com.garnolor.mda.core.IMdaDisplaySettings;
import com.garnolor.mda.core.MdaColumnTypeConverter;
import com.garnolor.mda.core.MdaOperationType;
import com.garnolor.mda.core.config.validations.MdaValidationColumnCleanseType;
import com.garnolor.mda.core.data.record.IMdaExternalDataResult;
import com.garnolor.mda.core.data.record.IMdaExternalRecord;
import com.garnolor.mda.core.model.type.IMdaEntityProperties;
import com.garnolor.mda.core.model.type.IMdaLookupValues;
import com.garnolor.mda.internal.core.model.MdaSystemColumn;
import com.garnolor.mda.internal.core.validations.MdaValidationMessage;
import com.garnolor.mda.security.MdaProxyConfig;
import com.garnolor.mda.security.customaction.MdaProxyCustomAction;
import com.garnolor.mda.security.data.MdaProxyResultSetWithDrafts;
import com.garnolor.mda.security.data.MdmProxyFindResult;
import com.garnolor.mda.security.data.MdmProxyRecord;
import com.garnolor.mda.security.drafts.MdaProxyDetailDraft;
import com.garnolor.mda.security.model.MdaProxyColumn;
import com.garnolor.mda.security.model.MdaProxyEntity;
import com.garnolor.mda.security.model.MdaProxyExternalRelationship;
import com.garnolor.mda.security.model.MdaProxyLookupRelationship;
import com.garnolor.mda.security.model.MdaProxyLookupValues;
import com.garnolor.mda.security.model.MdaProxyRelationship;
import com.garnolor.mda.security.model.view.IMdaProxyDetailViewRecord;
import com.garnolor.mda.security.model.view.MdaProxyDetailRelationshipResult;
import com.garnolor.mda.security.model.view.MdaProxyDetailView;
import com.garnolor.mda.security.model.view.MdaProxyDetailViewRelationship;
import com.garnolor.mda.security.navigation.MdaProxyDataNavigation;
import com.garnolor.mda.security.navigation.MdaProxyDataNavigationItem;
import com.garnolor.mda.security.statistic.MdaProxyModelStatistic;
import com.garnolor.mda.security.statistic.MdaProxyStatisticEntities;
import com.garnolor.mda.security.statistic.MdaProxyStatisticEntity;
import com.garnolor.mda.security.statistic.MdaProxyStatisticSystem;
import com.garnolor.mda.security.validation.MdaProxyDetailValidationResult;
import com.garnolor.mda.shared.MdaEntityCapability;
import com.garnolor.mda.shared.MdaSystemColumnType;
import com.garnolor.mdm.shared.to.IdTO;
import com.garnolor.mdm.shared.to.UserTO;
import com.garnolor.nme.core.mda.api.filter.IMdmValueWithOverride;
import com.garnolor.nme.core.model.EntityColumnType;
import com.garnolor.nme.core.model.op.INmeMatchingOperation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

public class MdaTOConvertor {

    /**
     * Zero-length array passed to toArray so the result has the right element type. Because its
     * length is zero, toArray always allocates a new array and this constant is never filled. It
     * is also returned directly when there is nothing to convert.
     */
    private static final MdaValidationMessageTO[] EMPTY_MSGS = new MdaValidationMessageTO[0];
    /**
     * Zero-length template for MdaColumnValueTO arrays, used the same way as EMPTY_MSGS: toArray
     * allocates a fresh array of the list's size.
     */
    private static final MdaColumnValueTO[] EMPTY_VALUES = new MdaColumnValueTO[0];

    /**
     * Wraps any raw value, not only ids, together with the client column type mapped from the NME
     * column type. Every current and original column value in this class passes through here.
     */
    public static MdaTypedDataObjectTO convertIds(EntityColumnType nmeType, Object value) {
        return MdaTypedDataObjectTO.objectTo(value, MdaColumnTypeConverter.convertType(nmeType));
    }

    /**
     * Builds an entity definition whose column editability is evaluated for one particular row.
     * convertEntity, by contrast, marks every column as not editable.
     */
    public static MdaEntityDefinitionTO convertEntityForEdit(MdaProxyEntity proxyEntity, long rowId) {
        MdaColumnDefinitionTO[] columnDefinitionTOS = convertColumnsForEdit(proxyEntity, rowId);
        return convertEntityInternal(proxyEntity, columnDefinitionTOS);
    }

    /**
     * Differs from convertColumns only in the editable flag: here each column answers isEditable
     * for this entity and rowId. Each column gets type NORMAL, its lookup relationship if one
     * exists, its cleanse type, and the child-side relationship whose child column matches it.
     */
    private static MdaColumnDefinitionTO[] convertColumnsForEdit(MdaProxyEntity entity, long rowId) {
        Collection<MdaColumnDefinitionTO> columnsTOArr = new ArrayList<>();
        for (MdaProxyColumn column : entity.getColumns()) {
            MdaColumnDefinitionTO colDef = new MdaColumnDefinitionTO(column.getName(),
                    column.getLabel(),
                    MdaColumnTypeConverter.convertType(column.getType()),
                    MdaColumnTypeTO.NORMAL,
                    column.getFormat(),
                    column.isEditable(entity, rowId),
                    false,
                    column.isSortable(),
                    convertLookupRelationship(entity.getLookupRelationship(column.getName()))
                    , convertRelationships(column, entity.getThisEntityIsChildRelationships()));
            colDef.setCleanseType(convertCleanseColumnType(column.getColumnType()));
            columnsTOArr.add(colDef);
        }

        return columnsTOArr.toArray(new MdaColumnDefinitionTO[0]);
    }

    public static MdaEntityDefinitionTO convertEntity(MdaProxyEntity entity, boolean withColumns) {
        // With withColumns false, the definition carries an empty column array rather than null.
        // convertStatistic relies on this to send lightweight entity headers.
        MdaColumnDefinitionTO[] columnDefinitionTOS = withColumns ? convertColumns(entity) : new MdaColumnDefinitionTO[0];
        return convertEntityInternal(entity, columnDefinitionTOS);
    }

    private static MdaEntityDefinitionTO convertEntityInternal(MdaProxyEntity entity, MdaColumnDefinitionTO[] columnDefinitionTOS) {
        // The filter list is always sent as an empty array; no filters are converted here.
        MdaFilterDefinitionTO[] filtersTO = new MdaFilterDefinitionTO[0];

        IMdaEntityProperties properties = entity.getProperties();
        Set<MdaEntityCapability> capabilities = entity.getCapabilities();
        // The capability set becomes an array whose element order follows the set's iteration
        // order.
        MdaEntityCapability[] entityCapabilities = capabilities.toArray(new MdaEntityCapability[0]);

        MdaSystemColumnDefinitionTO[] systemColumns = convertSystemColumns(entity.getSystemColumns());

        // The constructor is positional, so argument order must match MdaEntityDefinitionTO
        // exactly. The detail entity id is optional and becomes null when the entity properties
        // name no detail entity.
        return new MdaEntityDefinitionTO(
                entity.getEntityId().createTO(),
                columnDefinitionTOS,
                systemColumns,
                filtersTO,
                convertRelationships(entity),
                convertExternalRelationships(entity),
                entity.getLabel(),
                entity.getLayerLabel(),
                convertMatching(entity),
                properties.getDetailEntity() == null ? null : properties.getDetailEntity().createTO(),
                entityCapabilities
        );
    }

    /**
     * Copies each system column's type, NME name, label, converted data type and format into a
     * definition TO, keeping the collection's iteration order.
     */
    private static MdaSystemColumnDefinitionTO[] convertSystemColumns(Collection<MdaSystemColumn> systemColumns) {
        ArrayList<MdaSystemColumnDefinitionTO> systemColumnTOs = new ArrayList<>();
        for (MdaSystemColumn systemColumn : systemColumns) {
            MdaSystemColumnDefinitionTO systemColumnTO = new MdaSystemColumnDefinitionTO(
                    systemColumn.getSystemType(),
                    systemColumn.getNmeName(),
                    systemColumn.getLabel(),
                    MdaColumnTypeConverter.convertType(systemColumn.getType()),
                    systemColumn.getFormat()
            );
            systemColumnTOs.add(systemColumnTO);
        }
        return systemColumnTOs.toArray(new MdaSystemColumnDefinitionTO[0]);
    }

    /**
     * Produces one matching definition TO per matching definition in the entity properties; if
     * there are none, the result is an empty array.
     */
    private static MdaMatchingDefinitionTO[] convertMatching(MdaProxyEntity entity) {
        Collection<MdaMatchingDefinitionTO> matchingTOs = new ArrayList<>();
        Collection<INmeMatchingOperation.INmeMatchingDefinition> matchingDefinitions = entity.getProperties().getMatchingDefinitions();
        for (INmeMatchingOperation.INmeMatchingDefinition matching : matchingDefinitions) {
            matchingTOs.add(convertMatchingDefinition(matching, entity));
        }
        return matchingTOs.toArray(new MdaMatchingDefinitionTO[0]);
    }

    private static MdaMatchingDefinitionTO convertMatchingDefinition(INmeMatchingOperation.INmeMatchingDefinition matching, MdaProxyEntity entity) {
        // The master id column label comes from the entity's column of that name when present.
        // Otherwise the raw column name is used as the label, e.g. a master id column "MID" with
        // no matching entity column gets label "MID".
        Optional<MdaProxyColumn> column = entity.getColumn(matching.getMasterIdColumn());
        String label = column.isPresent() ? column.get().getLabel() : matching.getMasterIdColumn();
        return new MdaMatchingDefinitionTO(
                matching.getName(),
                matching.getMasterIdColumn(),
                label
        );
    }

    /**
     * Only relationships where this entity is the parent are listed. Each is sent with parent as
     * the "from" side and child as the "to" side, with the matching parent and child column names.
     */
    private static MdaRelationshipDefinitionTO[] convertRelationships(MdaProxyEntity entity) {
        Collection<MdaRelationshipDefinitionTO> relationshipsTO = new ArrayList<>(entity.getThisEntityIsParentRelationships().size());
        for (MdaProxyRelationship rel : entity.getThisEntityIsParentRelationships()) {
            MdaRelationshipDefinitionTO relationshipTO = convertRelationshipDefinition(rel, rel.getParentEntity().getEntityId().createTO(),
                    rel.getChildEntity().getEntityId().createTO(), rel.getParentColumn().getName(), rel.getChildColumn().getName());
            relationshipsTO.add(relationshipTO);
        }
        return relationshipsTO.toArray(new MdaRelationshipDefinitionTO[0]);
    }

    /**
     * External relationships carry just the parent id, the child id and the name; there are no
     * columns, unlike the internal relationships above.
     */
    private static MdaExternalRelationshipDefinitionTO[] convertExternalRelationships(MdaProxyEntity entity) {
        Collection<MdaExternalRelationshipDefinitionTO> relationshipsTO = new ArrayList<>(entity.getExternalRelationships().size());
        for (MdaProxyExternalRelationship rel : entity.getExternalRelationships()) {
            relationshipsTO.add(
                    new MdaExternalRelationshipDefinitionTO(
                            rel.getParent().getEntityId().createTO(), rel.getChild().getEntityId().createTO(), rel.getName()
                    )
            );
        }
        return relationshipsTO.toArray(new MdaExternalRelationshipDefinitionTO[0]);
    }

    /**
     * Shared by convertRelationships and convertRelationship. The caller decides which entity and
     * column count as "from" and which as "to"; this method only copies name and label and sets
     * the four endpoints.
     */
    private static MdaRelationshipDefinitionTO convertRelationshipDefinition(MdaProxyRelationship relationship, MdaEntityIdTO fromEntity,
                                                                             MdaEntityIdTO toEntity, String fromColumn, String toColumn) {
        MdaRelationshipDefinitionTO relationshipTO = new MdaRelationshipDefinitionTO();
        relationshipTO.setName(relationship.getName());
        relationshipTO.setLabel(relationship.getLabel());
        relationshipTO.setFromEntity(fromEntity);
        relationshipTO.setToEntity(toEntity);
        relationshipTO.setFromColumn(fromColumn);
        relationshipTO.setToColumn(toColumn);
        return relationshipTO;
    }

    /**
     * Read-only variant of column conversion: the editable flag is always false. Otherwise it
     * builds the same column definitions as convertColumnsForEdit.
     */
    private static MdaColumnDefinitionTO[] convertColumns(MdaProxyEntity entity) {
        Collection<MdaColumnDefinitionTO> columnsTOArr = new ArrayList<>();
        for (MdaProxyColumn column : entity.getColumns()) {
            MdaColumnDefinitionTO colDef = new MdaColumnDefinitionTO(column.getName(),
                    column.getLabel(),
                    MdaColumnTypeConverter.convertType(column.getType()),
                    MdaColumnTypeTO.NORMAL,
                    column.getFormat(),
                    false,
                    false,
                    column.isSortable(),
                    convertLookupRelationship(entity.getLookupRelationship(column.getName())),
                    convertRelationships(column, entity.getThisEntityIsChildRelationships())
            );
            colDef.setCleanseType(convertCleanseColumnType(column.getColumnType()));
            columnsTOArr.add(colDef);
        }
        return columnsTOArr.toArray(new MdaColumnDefinitionTO[0]);
    }

    /**
     * Maps the core cleanse type onto the client enum of the same constant names. Any constant not
     * listed returns null. A null argument is not allowed, because a switch on a null enum throws
     * NullPointerException.
     */
    private static MdaCleanseColumnTypeTO convertCleanseColumnType(MdaValidationColumnCleanseType cct) {
        switch (cct) {
            case SRC:
                return MdaCleanseColumnTypeTO.SRC;
            case STD:
                return MdaCleanseColumnTypeTO.STD;
            case CIO:
                return MdaCleanseColumnTypeTO.CIO;
            case SCO:
                return MdaCleanseColumnTypeTO.SCO;
            case EXP:
                return MdaCleanseColumnTypeTO.EXP;
            case OTHER:
                return MdaCleanseColumnTypeTO.OTHER;
            default:
                return null;
        }
    }

    /**
     * An empty Optional means the column has no lookup, and the column definition then carries
     * null.
     */
    private static MdaLookupRelationshipTO convertLookupRelationship(Optional<MdaProxyLookupRelationship> relationship) {
        if (!relationship.isPresent()) {
            return null;
        }

        MdaProxyLookupRelationship lookupRelationship = relationship.get();
        MdaProxyColumn column = lookupRelationship.getLabelColumn();
        // The label column describes what the client displays; the key column (below) holds the
        // value actually stored. Both are sent with name, label, converted type and format.
        MdaColumnCommonDefinitionTO labelColumnTO = new MdaColumnCommonDefinitionTO(
                new MdaColumnIdTO(column.getName(), column.getLabel()),
                MdaColumnTypeConverter.convertType(column.getType()),
                column.getFormat()
        );

        MdaProxyColumn keyColumn = lookupRelationship.getKeyColumn();
        MdaColumnCommonDefinitionTO keyColumnTO = new MdaColumnCommonDefinitionTO(
                new MdaColumnIdTO(keyColumn.getName(), keyColumn.getLabel()),
                MdaColumnTypeConverter.convertType(keyColumn.getType()),
                keyColumn.getFormat()
        );

        return new MdaLookupRelationshipTO(
                lookupRelationship.getLookupEntity().getEntityId().createTO(),
                keyColumnTO,
                labelColumnTO
        );
    }

    /**
     * Finds the relationship in which this column is the child-side foreign key pointing at the
     * parent's "id" column. The first match in iteration order wins, and null is returned when
     * none matches. For example, a column "COUNTRY_ID" with a relationship whose child column is
     * COUNTRY_ID and parent column is "id" returns that relationship. A relationship on COUNTRY_ID
     * whose parent column is "CODE" is ignored.
     */
    private static MdaRelationshipDefinitionTO convertRelationships(MdaProxyColumn column, Collection<MdaProxyRelationship> proxyRelationships) {
        for (MdaProxyRelationship rel : proxyRelationships) {
            if (rel.getChildColumn().getName().equals(column.getName()) &&
                    "id".equals(rel.getParentColumn().getName())) {
                return new MdaRelationshipDefinitionTO(
                        rel.getChildEntity().getEntityId().createTO(),
                        rel.getParentEntity().getEntityId().createTO(),
                        rel.getChildColumn().getName(),
                        rel.getParentColumn().getName(),
                        rel.getName()
                );
            }
        }
        return null;
    }

    /**
     * Converts each found record fully (values, validation, system columns) and keeps the total
     * count reported by the find result. That count can exceed the number of records sent, for
     * example when results are paged.
     */
    public static MdaRelationshipDataResultTO convertRelationDataResult(MdmProxyFindResult resultSet) {
        ArrayList<MdaRecordTO> records = new ArrayList<>();
        for (MdmProxyRecord record : resultSet.getRecords()) {
            records.add(convertRecord(record));
        }
        return new MdaRelationshipDataResultTO(records.toArray(new MdaRecordTO[0]), resultSet.getTotalCount());
    }

    /**
     * Element order follows the input. A null element in the input becomes a null entry in the
     * result instead of being skipped.
     */
    public static Collection<MdaDetailTO> convertRowDetails(Iterable<? extends MdmProxyRecord> records) {
        Collection<MdaDetailTO> rowsTO = new ArrayList<>();
        for (MdmProxyRecord row : records) {
            rowsTO.add(convertSingleRowDetail(row));
        }
        return rowsTO;
    }

    /**
     * Returns null for a null row so that convertRowDetails keeps the input positions aligned.
     */
    private static MdaDetailTO convertSingleRowDetail(MdmProxyRecord row) {
        if (row == null) {
            return null;
        }

        MdaRecordTO recordTO = convertRecord(row);

        return new MdaDetailTO(recordTO);
    }

    /**
     * Converts a detail view record together with its related records, grouped by the view's
     * relationships. A null record yields null; view must be non-null otherwise.
     */
    public static MdaDetailTO convertRowDetail(IMdaProxyDetailViewRecord record, MdaProxyDetailView view) {
        if (record == null) {
            return null;
        }
        MdaRecordTO recordTO = convertDetailViewRecord(record, view.getRelationships());
        return new MdaDetailTO(recordTO);
    }

    /**
     * Null rows are skipped, so the output may be shorter than the input. For each row, every
     * draft id is resolved through id2draft, which must return a non-null draft for each id. The
     * row is flagged for proposed deletion if any of its drafts holds a MASTER_DELETE operation on
     * this record. For example, drafts [5, 7] where only draft 7 deletes the record give
     * proposedDeletion = true.
     */
    public static Collection<MdaDetailTO> convertRowDetailsWithDrafts(MdaProxyResultSetWithDrafts resultSetWithDrafts,
                                                                      Function<Long, MdaProxyDetailDraft> id2draft) {
        Collection<MdaDetailTO> rowsTO = new ArrayList<>();
        for (MdaProxyResultSetWithDrafts.MdaProxyRecordsWithDraft row : resultSetWithDrafts.getRecords()) {
            if (row == null) {
                continue;
            }

            MdaRecordTO recordTO = convertRecord(row.getProxyRecord());
            long recordId = row.getProxyRecord().getId();

            boolean proposedDeletion = false;
            for (Long id : row.getDraftIds()) {
                MdaProxyDetailDraft detailDraft = id2draft.apply(id);
                // The |= accumulates across drafts, so one deleting draft is enough; later drafts
                // cannot clear the flag.
                proposedDeletion |= detailDraft.hasRecordOperationType(recordId, MdaOperationType.MASTER_DELETE);
            }

            // The draft ids are sent unboxed as a long array, in the same order as getDraftIds.
            rowsTO.add(new MdaDetailTO(recordTO, row.getDraftIds().stream().mapToLong(Long::longValue).toArray(), proposedDeletion));
        }
        return rowsTO;
    }

    /**
     * Related records are converted by recursing with an empty relationship list. As a result,
     * only one level of relations is attached: nested records carry no relations data of their
     * own.
     */
    private static MdaRecordTO convertDetailViewRecord(IMdaProxyDetailViewRecord record, Iterable<MdaProxyDetailViewRelationship> relationships) {
        MdaRecordTO topRecordTO = convertRecord(record.getProxyRecord());

        Collection<MdaRelationshipDataTO> relationsData = new ArrayList<>();

        for (MdaProxyDetailViewRelationship viewDetailRelationshipRecords : relationships) {
            MdaRelationshipDataTO relationshipData = new MdaRelationshipDataTO();
            Collection<MdaRecordTO> relationshipDataRecords = new ArrayList<>();

            MdaProxyDetailRelationshipResult relationshipsRecords = record.getRelationshipsRecords(viewDetailRelationshipRecords);

            for (IMdaProxyDetailViewRecord viewRecord : relationshipsRecords.getRecords()) {
                // The records are converted before the relationship is checked. If the
                // relationship turns out to be null, this work is discarded.
                relationshipDataRecords.add(convertDetailViewRecord(viewRecord, Collections.emptyList()));
            }

            MdaProxyRelationship relationship = viewDetailRelationshipRecords.getRelationship();
            // Groups without a resolvable relationship are left out of the relations data
            // entirely.
            if (relationship != null) {
                relationshipData.setRelationshipId(new MdaRelationshipIdTO(
                        relationship.getName(),
                        relationship.getLabel(),
                        relationship.getParentEntity().getEntityId().createTO(),
                        relationship.getChildEntity().getEntityId().createTO()
                ));
                // The group is added to the list before records and count are set. This is fine
                // because the list holds the same object, which is completed before toArray at the
                // end.
                relationsData.add(relationshipData);
                relationshipData.setRecords(relationshipDataRecords.toArray(new MdaRecordTO[0]));
                relationshipData.setTotalCount(relationshipsRecords.getRelRecordsTotalCount());
            }
        }
        topRecordTO.setRelationsData(relationsData.toArray(new MdaRelationshipDataTO[0]));

        return topRecordTO;
    }

    private static void convertColumnValues(MdmProxyRecord record, MdaRecordTO recordTO) {
        List<MdaColumnValueTO> columnValuesTO = new ArrayList<>();
        // Emits one value per entity column in column order, even when a column holds no value.
        // Each entry carries the current value and, when an override exists, the original value.
        // record.getValue must return non-null for every column, since convertCurrentValue
        // dereferences it.
        for (MdaProxyColumn column : record.getEntity().getColumns()) {
            IMdmValueWithOverride value = record.getValue(column);
            MdaTypedDataObjectTO currentValue;
            MdaTypedDataObjectTO originalValue;

            currentValue = convertCurrentValue(value, column.getType());
            originalValue = convertOriginalValue(value, column.getType());

            columnValuesTO.add(new MdaColumnValueTO(new MdaColumnIdTO(column.getName(), column.getLabel()), currentValue, originalValue));
        }

        MdaColumnValueTO[] columnValueTOS = columnValuesTO.toArray(EMPTY_VALUES);
        recordTO.setColumnValues(columnValueTOS);
    }

    /**
     * Returns null for a null record. Otherwise it fills the TO in a fixed order: entity id,
     * column values, validation messages, system column values. The ordering is explained on the
     * steps below.
     */
    public static MdaRecordTO convertRecord(MdmProxyRecord record) {
        if (record == null) {
            return null;
        }
        MdaRecordTO recordTO = new MdaRecordTO();

        MdaProxyEntity entity = record.getEntity();
        // The entity id is read from the proxy's underlying entity. It is set first because
        // convertValidation copies it onto messages of virtual entities and resolveLabel compares
        // against it.
        recordTO.setEntityId(entity.getEntity().getEntityId().createTO());

        recordTO.setId(new IdTO(record.getId()));

        // Column values must be present before convertValidation runs, because message column
        // labels are looked up with findColumn on this recordTO.
        convertColumnValues(record, recordTO);

        convertValidation(record, recordTO);

        ArrayList<MdaSystemColumnValueTO> systemColumnValues = new ArrayList<>();
        for (MdaSystemColumn systemColumn : record.getEntity().getSystemColumns()) {
            MdaSystemColumnType systemType = systemColumn.getSystemType();
            IMdmValueWithOverride systemValue = record.getSystemValue(systemType);

            MdaTypedDataObjectTO currentValue = convertCurrentValue(systemValue, systemColumn.getType());
            MdaTypedDataObjectTO originalValue = convertOriginalValue(systemValue, systemColumn.getType());

            MdaSystemColumnValueTO systemColumnValue = new MdaSystemColumnValueTO(
                    new MdaColumnIdTO("__sys_ct_" + systemColumn.getNmeName(), systemColumn.getLabel()),
                    currentValue,
                    originalValue,
                    systemType
            );

            systemColumnValues.add(systemColumnValue);
        }
        recordTO.setSystemColumnValues(systemColumnValues.toArray(new MdaSystemColumnValueTO[0]));

        return recordTO;
    }

    /**
     * Converts this record's messages and DQI entries, resolving column labels against this record
     * alone.
     */
    private static void convertValidation(MdmProxyRecord record, MdaRecordTO recordTO) {
        MdaProxyDetailValidationResult validationResult = record.getValidationMessages();
        // Reassigning the entity id changes the message objects held by the validation result
        // itself, not copies. The change is therefore visible to any other holder of that result.
        if (record.getEntity().getCapabilities().contains(MdaEntityCapability.VIRTUAL)) {
            // for virtual entities, attribute the messages to the record's entity
            for (MdaValidationMessage message : validationResult.getMessages()) {
                message.setEntityIdTO(recordTO.getEntityId());
            }
            for (MdaValidationMessage message : validationResult.getDQI()) {
                message.setEntityIdTO(recordTO.getEntityId());
            }
        }

        MdaValidationMessageTO[] messageTOS = convertValidationMessages(validationResult, new MdaRecordTO[]{recordTO});
        recordTO.setValidationMessages(messageTOS);
    }

    /**
     * Converts the current value of a value holder, which must not be null. A null inner value is
     * passed on to objectTo as is.
     */
    private static MdaTypedDataObjectTO convertCurrentValue(IMdmValueWithOverride value, EntityColumnType type) {
        return MdaTOConvertor.convertIds(type, value.getValue());

    }

    /**
     * Returns null when the value has no original, i.e. when it carries no override. Otherwise it
     * converts the original's inner value with the same column type as the current value.
     */
    private static MdaTypedDataObjectTO convertOriginalValue(IMdmValueWithOverride value, EntityColumnType type) {
        return value.getOriginalValue() != null ? MdaTOConvertor.convertIds(type, value.getOriginalValue().getValue()) :
                null;
    }

    /**
     * A null array gives null, not an empty collection; an empty array gives an empty list. Ids
     * are unboxed from IdTO in array order.
     */
    public static Collection<Long> convertIdsToCollection(IdTO[] rows) {
        if (rows == null) return null;
        ArrayList<Long> ids = new ArrayList<>();
        for (IdTO id : rows)
            ids.add(id.getId());

        return ids;
    }

    /**
     * Looks the name up first among relationships where this entity is the parent, then among
     * those where it is the child. The entity passed in is always sent as the "from" entity, and
     * the other endpoint as "to". Null is returned when neither lookup finds the name.
     */
    public static MdaRelationshipDefinitionTO convertRelationship(MdaProxyEntity fromProxyEntity, String relationshipName) {
        MdaProxyEntity toProxyEntity;
        MdaProxyRelationship relationship = fromProxyEntity.getRelationshipThisEntityIsParent(relationshipName, false);
        if (relationship != null) {
            toProxyEntity = relationship.getChildEntity();

            String fromColumn = relationship.getParentColumn().getName();
            String toColumn = relationship.getChildColumn().getName();

            return convertRelationshipDefinition(relationship, fromProxyEntity.getEntityId().createTO(), toProxyEntity.getEntityId().createTO(),
                    fromColumn, toColumn);
        } else {
            relationship = fromProxyEntity.getRelationshipThisEntityIsChild(relationshipName, false);
            if (relationship != null) {
                toProxyEntity = relationship.getParentEntity();

                String fromColumn = relationship.getParentColumn().getName();
                String toColumn = relationship.getChildColumn().getName();

                return convertRelationshipDefinition(relationship, fromProxyEntity.getEntityId().createTO(), toProxyEntity.getEntityId().createTO(),
                        fromColumn, toColumn);
            }
        }
        return null;
    }

    /**
     * Null or empty input returns the shared zero-length EMPTY_MSGS array. Otherwise all results
     * are flattened in order: for each result, its messages first, then its DQI entries. Column
     * labels are resolved against all the given records.
     */
    public static MdaValidationMessageTO[] convertValidationMessages(Collection<MdaProxyDetailValidationResult> validationResult, MdaRecordTO[] recordTO) {
        Collection<MdaValidationMessageTO> collector = new ArrayList<>();
        if (validationResult == null || validationResult.isEmpty()) {
            return EMPTY_MSGS;
        }

        validationResult.forEach(result -> convertValidationMessage(result, collector, recordTO));

        return collector.toArray(EMPTY_MSGS);
    }

    /**
     * Single-result variant used by convertValidation; unlike the public overload, it has no null
     * guard on validationResult.
     */
    private static MdaValidationMessageTO[] convertValidationMessages(MdaProxyDetailValidationResult validationResult, MdaRecordTO[] recordTO) {
        Collection<MdaValidationMessageTO> collector = new ArrayList<>();

        convertValidationMessage(validationResult, collector, recordTO);

        return collector.toArray(EMPTY_MSGS);
    }

    /**
     * Regular messages are appended before DQI entries, so the client receives them in that order.
     */
    private static void convertValidationMessage(MdaProxyDetailValidationResult validationResult, Collection<MdaValidationMessageTO> collector, MdaRecordTO[] recordTO) {
        validationResult.getMessages().forEach(msg -> collector.add(convertValidationMessage(msg, recordTO)));

        validationResult.getDQI().forEach(msg -> collector.add(convertValidationMessage(msg, recordTO)));
    }

    /**
     * The column id array is sized from getColumnNames() and then filled by iterating the same
     * collection. Each name is paired with a label looked up in the records for the message's
     * entity.
     */
    private static MdaValidationMessageTO convertValidationMessage(MdaValidationMessage validationMessage, MdaRecordTO[] recordTO) {
        MdaValidationMessageTO validationMessageTO = convertValidationMessageInternal(validationMessage);

        MdaColumnIdTO[] columnIds = new MdaColumnIdTO[validationMessage.getColumnNames().size()];
        Collection<String> columnNames = validationMessage.getColumnNames();
        int i = 0;
        for (String columnName : columnNames) {
            columnIds[i] = new MdaColumnIdTO(columnName, resolveLabel(recordTO, validationMessageTO.getEntityId(), columnName));
            i++;
        }

        validationMessageTO.setColumns(columnIds);
        return validationMessageTO;
    }

    /**
     * Takes the label from the first record that has the message's entity id and contains the
     * column. If no record matches, the raw column name serves as the label, e.g. column "ZIP"
     * missing from every record gets label "ZIP".
     */
    private static String resolveLabel(MdaRecordTO[] recordTO, MdaEntityIdTO entity, String column) {
        for (MdaRecordTO rec : recordTO) {
            if (rec.getEntityId().equals(entity) && rec.findColumn(column) != null) {
                return rec.findColumn(column).getColumnId().getLabel();
            }
        }
        return column;
    }

    /**
     * The message id is wrapped in an IdTO. The last constructor argument is always null here;
     * column ids are attached afterwards by the caller.
     */
    private static MdaValidationMessageTO convertValidationMessageInternal(MdaValidationMessage validationDQI) {
        return new MdaValidationMessageTO(
                validationDQI.getContext(), validationDQI.getExpCode(),
                validationDQI.getMessage(), convertSeverity(validationDQI.getSeverity()),
                validationDQI.getEntityIdTO(), new IdTO(validationDQI.getId()), null);
    }

    /**
     * A null severity, and any level other than INFO, WARNING or ERROR, falls back to INFO.
     */
    private static MdaValidationMessageTO.MdaValidationMessageSeverityTO convertSeverity(MdaValidationMessage.Severity severity) {
        if (severity == null) {
            return MdaValidationMessageTO.MdaValidationMessageSeverityTO.INFO;
        }
        switch (severity.level) {
            case INFO:
                return MdaValidationMessageTO.MdaValidationMessageSeverityTO.INFO;
            case WARNING:
                return MdaValidationMessageTO.MdaValidationMessageSeverityTO.WARNING;
            case ERROR:
                return MdaValidationMessageTO.MdaValidationMessageSeverityTO.ERROR;
            default:
                return MdaValidationMessageTO.MdaValidationMessageSeverityTO.INFO;
        }
    }

    /**
     * Systems are copied with name, count and label. For entities, each master entry is paired
     * with its instance entry. Entity definitions are converted without columns to keep the
     * statistics small.
     */
    public static MdaModelStatisticTO convertStatistic(MdaProxyModelStatistic modelStatistics) {
        MdaModelStatisticTO statistic = new MdaModelStatisticTO();
        ArrayList<MdaModelStatisticSystemTO> systemsTO = new ArrayList<>();
        for (MdaProxyStatisticSystem system : modelStatistics.getSystemsStatistic()) {
            systemsTO.add(new MdaModelStatisticSystemTO(system.getName(), system.getCount(), system.getLabel()));
        }
        statistic.setSystemStatistic(systemsTO.toArray(new MdaModelStatisticSystemTO[0]));

        ArrayList<MdaModelStatisticEntityTO> entityTO = new ArrayList<>();
        for (MdaProxyStatisticEntities entity : modelStatistics.getEntityStatistic()) {
            MdaProxyStatisticEntity master = entity.getMaster();
            MdaModelStatisticBaseTO masterTO = new MdaModelStatisticBaseTO(convertEntity(master.getEntity(), false), master.getActive(), master.getInactive());

            if (entity.getInstance().isPresent()) {
                MdaProxyStatisticEntity instance = entity.getInstance().get();
                MdaModelStatisticBaseTO instanceTO = new MdaModelStatisticBaseTO(convertEntity(instance.getEntity(), false), instance.getActive(), instance.getInactive());
                entityTO.add(new MdaModelStatisticEntityTO(masterTO, instanceTO));
            } else {
                // When no instance statistic exists, an empty default base TO is sent, so the
                // client always receives a pair instead of a null instance.
                entityTO.add(new MdaModelStatisticEntityTO(masterTO, new MdaModelStatisticBaseTO()));
            }
        }

        statistic.setEntityStatistic(entityTO.toArray(new MdaModelStatisticEntityTO[0]));
        return statistic;
    }

    public static Set<Object> convertTypesSet(Set<MdaTypedDataObjectTO> keysTO) {
        // Null input returns null. The result is a new Set, so TOs whose unwrapped values are
        // equal collapse into one element.
        return keysTO == null ? null : keysTO.stream().map(MdaDataObjectTO::toObject).collect(Collectors.toSet());
    }

    /**
     * Null records become null detail entries, as in convertRowDetails. The key column is sent
     * only by name, and totalCount is passed through unchanged.
     */
    public static MdaLookupRecordsResultTO convertLookupRecords(Iterable<? extends MdmProxyRecord> records, MdaProxyColumn keyColumn, int totalCount) {
        Collection<MdaDetailTO> mdaDetailTOS = convertRowDetails(records);
        return new MdaLookupRecordsResultTO(mdaDetailTOS.toArray(new MdaDetailTO[0]), keyColumn.getName(), totalCount);
    }

    public static MdaLookupValuesTO convertLookupValuesTO(MdaProxyLookupValues lookupValues) {
        MdaLookupValuesTO lookupValuesTO = new MdaLookupValuesTO();
        List<MdaLookupValuesTO.MdaLookupValueTO> mdaLookupValueTOS = new ArrayList<>();
        // Each lookup item becomes a pair of label and value, wrapped with objectTo without an
        // explicit type, unlike column values.
        for (IMdaLookupValues.ILookupValue lookupValue : lookupValues.getItems()) {
            mdaLookupValueTOS.add(new MdaLookupValuesTO.MdaLookupValueTO(MdaTypedDataObjectTO.objectTo(lookupValue.getLabel().getValue()),
                    MdaTypedDataObjectTO.objectTo(lookupValue.getValue().getValue())));
        }
        lookupValuesTO.setLookupValues(mdaLookupValueTOS);
        return lookupValuesTO;
    }

    /**
     * A null user collection yields an empty user list rather than null.
     */
    public static MdaUsersTO convertUsers(Collection<String> allUsers) {
        ArrayList<UserTO> users = new ArrayList<>();
        if (allUsers != null) {
            for (String user : allUsers) {
                users.add(new UserTO(user));
            }
        }

        return new MdaUsersTO(users.toArray(new UserTO[0]));
    }

    /**
     * With no items, an empty config is returned and no tab is set. Otherwise the whole navigation
     * is sent as exactly one tab carrying the navigation's label and its item tree.
     */
    public static MdaDataNavigationConfigTO convertDataNavigation(MdaProxyDataNavigation navigation) {
        MdaDataNavigationConfigTO navigationTO = new MdaDataNavigationConfigTO();
        if (navigation.getItems().isEmpty()) {
            return navigationTO;
        }
        MdaDataNavigationTabTO tabTO = new MdaDataNavigationTabTO();
        tabTO.setLabel(navigation.getLabel());
        tabTO.setItems(convertDanaNavigationItems(navigation.getItems()));

        MdaDataNavigationTabTO[] tabs = new MdaDataNavigationTabTO[]{tabTO};
        navigationTO.setTabs(tabs);

        return navigationTO;
    }

    /**
     * Works with convertDataNavigationItem as a mutual recursion that walks the item tree
     * depth-first. Leaves produce empty child arrays.
     */
    private static MdaDataNavigationItemTO[] convertDanaNavigationItems(Collection<MdaProxyDataNavigationItem> items) {
        ArrayList<MdaDataNavigationItemTO> itemTOS = new ArrayList<>();
        for (MdaProxyDataNavigationItem item : items) {
            itemTOS.add(convertDataNavigationItem(item));
        }

        return itemTOS.toArray(new MdaDataNavigationItemTO[0]);
    }

    private static MdaDataNavigationItemTO convertDataNavigationItem(MdaProxyDataNavigationItem item) {
        MdaDataNavigationItemTO navigationItem = new MdaDataNavigationItemTO();
        // Items without an entity, such as pure grouping nodes, leave the entity unset instead of
        // failing.
        if (item.getEntity() != null) {
            navigationItem.setEntity(item.getEntity().createTO());
        }
        navigationItem.setExpanded(item.isExpanded());
        navigationItem.setIcon(item.getImageClass());
        navigationItem.setLabel(item.getLabel());

        navigationItem.setChildren(convertDanaNavigationItems(item.getChildren()));
        return navigationItem;
    }

    /**
     * If the external source reports an error, the result carries only the message, with no
     * records or total count.
     */
    public static MdaRelationshipDataResultTO convertExternalData(IMdaExternalDataResult data, MdaProxyExternalRelationship relationship) {
        if (data.getErrorMessage() != null) {
            MdaRelationshipDataResultTO mdaExternalRecordsTO = new MdaRelationshipDataResultTO();
            mdaExternalRecordsTO.setErrorMessage(data.getErrorMessage());
            return mdaExternalRecordsTO;
        }

        Collection<MdaRecordTO> recordsTO = new ArrayList<>();

        // External records have no ids of their own, so sequential ids starting at 1 are assigned
        // in iteration order. For example, three records get ids 1, 2, 3. These ids are not stable
        // across calls.
        long i = 1;
        for (IMdaExternalRecord record : data.getRecords()) {
            recordsTO.add(convertExternalRecord(record, i, relationship.getChild()));
            i++;
        }
        return new MdaRelationshipDataResultTO(recordsTO.toArray(recordsTO.toArray(new MdaRecordTO[0])), data.getTotalCount());
    }

    /**
     * Values are read from the external record by the underlying column's name but sent under the
     * proxy column's name and label. There is no original value and no validation, and system
     * column values are an empty array.
     */
    private static MdaRecordTO convertExternalRecord(IMdaExternalRecord record, long id, MdaProxyEntity entity) {
        MdaRecordTO recordTO = new MdaRecordTO();
        recordTO.setId(new IdTO(id));
        recordTO.setEntityId(entity.getEntityId().createTO());
        Collection<MdaColumnValueTO> columns = new ArrayList<>();
        for (MdaProxyColumn column : entity.getColumns()) {
            MdaTypedDataObjectTO currentValue =
                    MdaTypedDataObjectTO.objectTo(record.getValue(column.getColumn().getName()), MdaColumnTypeConverter.convertType(column.getType()));
            columns.add(new MdaColumnValueTO(new MdaColumnIdTO(column.getName(), column.getLabel()),
                    currentValue, null));
        }
        recordTO.setColumnValues(columns.toArray(EMPTY_VALUES));
        recordTO.setSystemColumnValues(new MdaSystemColumnValueTO[0]);
        return recordTO;
    }

    /**
     * Positional constructor, so argument order must match MdaConfigTO. The data type formats come
     * from the display settings, and the version is sent as its string form.
     */
    public static MdaConfigTO convertConfig(MdaProxyConfig configManager) {

        IMdaDisplaySettings displaySettings = configManager.getDisplaySettings();
        MdaDataTypeFormatsTO dataTypeFormats = getDataTypeFormats(displaySettings);

        return new MdaConfigTO(
                configManager.getLanguage(),
                configManager.isIssueTrackerAvailable(),
                configManager.getRowCount(),
                dataTypeFormats,
                displaySettings.isVerticalCompareEnabled(),
                displaySettings.verticalCompareRecordThreshold(),
                configManager.isAiMatchingAvailable(),
                configManager.getMmmFeUrl(),
                configManager.getRdmFeUrl(),
                configManager.hasDraftCustomField(),
                configManager.isAllMenuVisible(),
                configManager.getVersion().toString()
        );
    }

    /**
     * Each configured display format becomes a TO holding the data type it applies to and its
     * pattern, in the order given by the settings.
     */
    private static MdaDataTypeFormatsTO getDataTypeFormats(IMdaDisplaySettings displaySettings) {
        return new MdaDataTypeFormatsTO(
                Arrays.stream(displaySettings.getDataTypeFormats())
                        .map(dataTypeFormat -> new MdaDataTypeFormatTO(dataTypeFormat.getFor(), dataTypeFormat.getPattern()))
                        .toArray(MdaDataTypeFormatTO[]::new));
    }

    /**
     * Each action is reduced to name, label and description, in the collection's iteration order.
     * A null collection is not accepted here, since stream() is called on it directly.
     */
    public static MdaCustomActionsTO convertCustomActions(Collection<MdaProxyCustomAction> actions) {
        MdaCustomActionTO[] actionsTO = actions.stream()
                .map(action -> new MdaCustomActionTO(action.getName(), action.getLabel(), action.getDescription()))
                .toArray(MdaCustomActionTO[]::new);
        return new MdaCustomActionsTO(actionsTO);
    }
}
