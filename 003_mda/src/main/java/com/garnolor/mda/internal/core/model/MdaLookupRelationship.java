/*
 * Serves lookup values for a relationship. The parent entity supplies the records, the parent
 * column is the key, and a lookup column chosen by the provider is the label. Suggestions run up
 * to two queries, first for labels that begin with the typed text and then, if room remains, for
 * labels that contain it elsewhere, and return prefix matches first. Loading by keys runs one IN
 * query on the key column. Both paths build lazy label/value items over the returned records
 * through getLookupValuesInternal.
 */
package com.garnolor.mda.internal.core.model;

import com.garnolor.dqc.commons.util.Value;
import com.garnolor.mda.core.IMdaLookupColumnProvider;
import com.garnolor.mda.core.IMdaSecurityProvider;
import com.garnolor.mda.core.model.IMdaColumn;
import com.garnolor.mda.core.model.relationship.IMdaRelationshipBase;
import com.garnolor.mda.core.model.type.IMdaEntityBase;
import com.garnolor.mda.core.model.type.IMdaLookupProvider;
import com.garnolor.mda.core.model.type.IMdaLookupValues;
import com.garnolor.nme.core.mda.api.IMdmFindResult;
import com.garnolor.nme.core.mda.api.IMdmRecord;
import com.garnolor.nme.core.mda.api.filter.IMdmValueWithOverride;
import com.garnolor.nme.core.mda.api.filter.MdmEntityFilter;
import com.garnolor.nme.core.mda.api.filter.MdmInCondition;
import com.garnolor.nme.core.mda.api.filter.StorageExpressionOperator;
import com.garnolor.nme.core.persistence.NmeSortType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Optional;
import java.util.Set;

public class MdaLookupRelationship implements IMdaLookupProvider {

    private final IMdaEntityBase<?> lookupEntity;
    private final IMdaColumn keyColumn;
    private final IMdaColumn labelColumn;

    public MdaLookupRelationship(final IMdaRelationshipBase<?> relationship, final IMdaLookupColumnProvider lookupProvider) {
        this.lookupEntity = relationship.getParent();
        this.keyColumn = relationship.getParentColumn();
        // The label column is resolved once, after lookupEntity is set, because it is looked up
        // for that entity.
        this.labelColumn = lookupProvider.findLookupColumn(lookupEntity);
    }

    @Override
    public IMdaColumn getKeyColumn() {
        return keyColumn;
    }

    @Override
    public IMdaColumn getLabelColumn() {
        return labelColumn;
    }

    @Override
    public IMdaEntityBase<?> getLookupEntity() {
        return lookupEntity;
    }

    @Override
    public IMdaLookupValues loadLookupSuggestion(
        final String query,
        final int maxSize,
        final IMdaSecurityProvider securityProvider
    ) {
        MdmEntityFilter.MdmEntityFilterBuilder filterBuilder = MdmEntityFilter.builder();
        // A maxSize of -1 means no size was given, and the prefix query is then capped at 100
        // rows.
        filterBuilder.limit(maxSize == -1 ? 100 : maxSize);
        if (query != null) {
            // With a null query no condition is added, so the first page of all records, sorted by
            // label, is returned.
            filterBuilder.addColumnCondition(labelColumn, StorageExpressionOperator.BEGINS_WITH, Value.of(query), false);
        }
        filterBuilder.addOrder(this.labelColumn, NmeSortType.ASC);
        // The third argument is true only for this first query; the contains query passes false.
        final IMdmFindResult prefixedRecords = lookupEntity.getDataProvider().findRecords(filterBuilder.build(), securityProvider, true);

        final IMdmFindResult containsRecords;
        // Example: with maxSize 10, query "ab" and 3 prefix hits, a second query runs for up to 7
        // labels that contain "ab". If the prefix hits reach maxSize, or the query is null, or
        // maxSize is -1 (no count is below -1), only the prefix hits are returned.
        if (prefixedRecords.getTotalCount() < maxSize && query != null) {
            filterBuilder = MdmEntityFilter.builder();
            // The limit is the remainder, so the combined list stays within maxSize; in the
            // example, up to 3 + 7 = 10.
            filterBuilder.limit((int) (maxSize - prefixedRecords.getTotalCount()));
            filterBuilder.addColumnCondition(labelColumn, StorageExpressionOperator.CONTAINS, Value.of(query), false);
            // Excluding labels that begin with the query keeps rows already found by the first
            // query from appearing twice.
            filterBuilder.addColumnCondition(labelColumn, StorageExpressionOperator.NOT_BEGINS_WITH, Value.of(query), false);
            filterBuilder.addOrder(this.labelColumn, NmeSortType.ASC);
            containsRecords = lookupEntity.getDataProvider().findRecords(filterBuilder.build(), securityProvider, false);
        } else {
            containsRecords = IMdmFindResult.EMPTY_RESULT;
        }
        return getLookupValuesInternal(prefixedRecords, containsRecords);

    }

    private void addItem(final Collection<IMdaLookupValues.ILookupValue> lookupItems, final IMdmRecord r) {
        // Each item reads its label and value from the record when asked, not when the item is
        // added.
        lookupItems.add(new IMdaLookupValues.ILookupValue() {
            @Override
            public IMdmValueWithOverride getLabel() {
                return r.getMdmValue(labelColumn);
            }

            @Override
            public IMdmValueWithOverride getValue() {
                // The key column is resolved by name on the lookup entity at each call; if the
                // entity has no such column, the value is null.
                return lookupEntity.getColumn(keyColumn.getName()).map(r::getMdmValue).orElse(null);
            }
        });
    }

    private IMdaLookupValues getLookupValuesInternal(
        final IMdmFindResult prefixedRecords,
        final IMdmFindResult containsRecords
    ) {
        final Collection<IMdaLookupValues.ILookupValue> lookupItems = new ArrayList<>();

        // Keeps the order: all prefix matches come first, then the contains matches, each group
        // sorted by label by its own query.
        prefixedRecords.getRecords().forEach(r -> addItem(lookupItems, r));
        containsRecords.getRecords().forEach(r -> addItem(lookupItems, r));
        // Returned as a lambda over the list, which works because IMdaLookupValues has a single
        // abstract method that supplies the items.
        return () -> lookupItems;
    }

    @Override
    public IMdaLookupValues loadLookupValues(final Set<Object> keys, final IMdaSecurityProvider securityProvider) {
        final MdmEntityFilter.MdmEntityFilterBuilder filterBuilder = MdmEntityFilter.builder();
        // Null or empty keys add no condition, so the query runs with no key filter.
        if (keys != null && !keys.isEmpty()) {
            final Optional<IMdaColumn> column = lookupEntity.getColumn(keyColumn.getName());
            // If the entity has no column with the key column's name, the filter is also left
            // without a condition.
            if (column.isPresent()) {
                final MdmInCondition inCondition = new MdmInCondition(column.get());
                for (final Object key : keys) {
                    // Each key becomes one value of the IN condition.
                    inCondition.addValue(key);
                }
                filterBuilder.inCondition(inCondition);
            }
        }
        final IMdmFindResult records = this.lookupEntity.getDataProvider().findRecords(filterBuilder.build(), securityProvider, false);
        // There is only one result set here, so the empty result fills the second slot.
        return getLookupValuesInternal(records, IMdmFindResult.EMPTY_RESULT);
    }

}
