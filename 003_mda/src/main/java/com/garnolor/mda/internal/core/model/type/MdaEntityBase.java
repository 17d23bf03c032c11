/*
 * Wraps an NME entity as an MDA entity and gives it columns, custom actions, row labels, record
 * access, export and validation. The constructor builds the column and custom-action lists from
 * the NME entity and the service API, and compiles the configured row-label expression once. Row
 * labels evaluate that expression against a record whose column visibility is checked through the
 * security provider, and fall back to a fixed text whenever a label cannot be produced. Export
 * streams records from the service API through an adapter into an Excel or CSV/TXT writer.
 * Validation delegates to a validations manager that subclasses may replace.
 */
package com.garnolor.mda.internal.core.model.type;

import com.garnolor.dqc.commons.util.Value;
import com.garnolor.dqc.io.line.CsvWriter;
import com.garnolor.dqc.io.line.IDataTableProvider;
import com.garnolor.lib.logging.semanticlogger.core.api.SemanticLogger;
import com.garnolor.lib.logging.semanticlogger.core.api.SemanticLoggerFactory;
import com.garnolor.mda.client.services.to.MdaExportFormat;
import com.garnolor.mda.client.services.to.MdaExportHeaderType;
import com.garnolor.mda.core.IMdaDisplaySettings;
import com.garnolor.mda.core.IMdaEngineContext;
import com.garnolor.mda.core.IMdaSecurityProvider;
import com.garnolor.mda.core.customaction.IMdaCustomAction;
import com.garnolor.mda.core.label.IMdaEntityLabelEngine;
import com.garnolor.mda.core.model.IMdaColumn;
import com.garnolor.mda.core.model.IMdaEntityId;
import com.garnolor.mda.core.model.type.IMdaEntityBase;
import com.garnolor.mda.core.model.type.IMdaEntityDataProvider;
import com.garnolor.mda.core.sample.IMdaSampleInfo;
import com.garnolor.mda.core.sample.IMdaSampleInfoProvider;
import com.garnolor.mda.core.validations.IMdaDetailValidationsResult;
import com.garnolor.mda.internal.core.customaction.MdaCustomAction;
import com.garnolor.mda.internal.core.model.MdaColumn;
import com.garnolor.mda.internal.core.model.MdaEntityId;
import com.garnolor.mda.internal.core.model.MdaExportColumn;
import com.garnolor.mda.internal.core.model.MdaSystemColumn;
import com.garnolor.mda.internal.core.validations.IMdaValidationsEntityManager;
import com.garnolor.mda.internal.core.validations.MdaValidationRequestValues;
import com.garnolor.mdm.be.shared.sql.CSVUtils;
import com.garnolor.mdm.be.shared.sql.RdmSqlException;
import com.garnolor.nme.core.INmeConfigContext;
import com.garnolor.nme.core.INmeDisposableIterable;
import com.garnolor.nme.core.NmeConfigException;
import com.garnolor.nme.core.NmeException;
import com.garnolor.nme.core.helper.NmeSecuredRecord;
import com.garnolor.nme.core.mda.api.IMdmEntityServiceApi;
import com.garnolor.nme.core.mda.api.IMdmFindResult;
import com.garnolor.nme.core.mda.api.IMdmRecord;
import com.garnolor.nme.core.mda.api.IMdmSecurityProvider;
import com.garnolor.nme.core.mda.api.filter.IMdmEntityFilter;
import com.garnolor.nme.core.mda.api.filter.IMdmValueWithOverride;
import com.garnolor.nme.core.model.EntityColumnType;
import com.garnolor.nme.core.model.INmeColumnBase;
import com.garnolor.nme.core.model.INmeEntityBase;
import com.garnolor.nme.core.model.customaction.INmeCustomActions;
import com.garnolor.nme.core.model.trans.INmeRecordBase;
import com.garnolor.nme.shared.MdmEntityType;
import com.garnolor.nme.util.expressions.NmeExpression;
import com.garnolor.nme.util.expressions.NmeExpressionInstance;
import com.garnolor.rdm.export.CsvExportDataProvider;
import com.garnolor.rdm.export.ExcelWriter;
import com.garnolor.rdm.export.IExportResultSet;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

/**
 * Subclasses supply the concrete entity type and may override the sample info lookup and the batch
 * label lookup.
 */
abstract class MdaEntityBase<ENTITY extends IMdaEntityBase<ENTITY>, NME_ENTITY extends INmeEntityBase>
        implements IMdaEntityBase<ENTITY> {

    /**
     * Holds one column per NME column, in the order the NME entity returns them. getColumns hands
     * out this same list rather than a copy.
     */
    private final Collection<IMdaColumn> columns = new ArrayList<>();
    protected final Collection<IMdaCustomAction> customActions = new ArrayList<>();
    protected final IMdaEntityLabelEngine labelEngine;
    protected final IMdmEntityServiceApi entityServiceApi;
    protected NME_ENTITY nmeEntity;
    protected MdaEntityId mdaEntityId;
    protected final IMdaDisplaySettings displaySettings;
    private final IMdaSampleInfoProvider sampleInfoProvider;
    /**
     * Starts as the EMPTY manager and is not final, so a subclass can assign a real manager after
     * construction. Column types and validation both read this field at call time.
     */
    protected IMdaValidationsEntityManager validationsManager = IMdaValidationsEntityManager.EMPTY;

    private static final SemanticLogger logger = SemanticLoggerFactory.getLogger(MdaEntityBase.class);

    /**
     * Stays null when no row label is configured or the label text fails to compile;
     * evaluateByExpression then uses the default label.
     */
    private final NmeExpressionInstance expressionInstance;

    protected MdaEntityBase(final NME_ENTITY nmeEntity, final IMdaEngineContext.IMdaEntityContext entityContext, final MdaEntityId mdaEntityId, final IMdmEntityServiceApi entityServiceApi) {
        this.nmeEntity = nmeEntity;
        this.mdaEntityId = mdaEntityId;
        this.sampleInfoProvider = entityContext.getSampleInfoProvider();
        this.labelEngine = entityContext.getLabelFactory().create(mdaEntityId);
        this.entityServiceApi = entityServiceApi;
        this.displaySettings = entityContext.getDisplaySettings();

        for (INmeColumnBase column : nmeEntity.getColumns()) {
            // The column type supplier reads validationsManager when it is called, not when the
            // column is built. A manager that a subclass assigns after this loop is therefore
            // still seen by every column.
            columns.add(new MdaColumn(column, labelEngine.getColumnLabel(column.getName()), () -> validationsManager.getColumnType(column.getName()), displaySettings.getFormatPattern(column.getType()), nmeEntity));
        }
        for (INmeCustomActions.INmeCustomAction customAction : entityServiceApi.getCustomActions()) {
            this.customActions.add(new MdaCustomAction(customAction, labelEngine));
        }
        NmeExpression expression = prepareNmeExpression(entityContext.getNmeConfigContext());
        // The expression is compiled once here and then reused for every row label this entity
        // evaluates.
        expressionInstance = Optional.ofNullable(expression).map(NmeExpression::createInstance).orElse(null);
    }

    @Override
    public Collection<? extends IMdaColumn> getColumns() {
        return columns;
    }

    @Override
    public Optional<IMdaColumn> getColumn(final String name) {
        // Linear search that returns the first column whose name matches exactly. An unknown or
        // null name gives an empty Optional.
        for (IMdaColumn column : columns) {
            if (column.getName().equals(name)) {
                return Optional.of(column);
            }
        }
        return Optional.empty();
    }

    @Override
    public NME_ENTITY getNmeEntity() {
        return nmeEntity;
    }

    /**
     * Compiles the row label text as a STRING expression over this entity's columns. It returns
     * null both when no label is configured and when the configuration is rejected, so callers
     * cannot tell these two cases apart.
     */
    private NmeExpression prepareNmeExpression(final INmeConfigContext nmeConfigContext) {
        try {
            String exprText = labelEngine.getRowLabel();
            if (exprText == null) {
                return null;
            }
            return new NmeExpression(exprText, nmeEntity, EntityColumnType.STRING, nmeConfigContext);
        } catch (NmeConfigException ex) {
            return null;
        }
    }

    /**
     * Returns sample info. May be overridden by subclasses.
     *
     * @return sample info
     */
    protected IMdaSampleInfo getSampleInfoInternal() {
        // The null second argument asks the provider for this entity's sample info with no further
        // qualifier.
        return sampleInfoProvider.getSampleInfo(getEntityId(), null);
    }

    @Override
    public String getLayerLabel() {
        return labelEngine.getLayerLabel();
    }

    @Override
    public String getEntityLabel() {
        return labelEngine.getEntityLabel(true);
    }

    /**
     * Returns the default "[ID n name]" text in three cases: no label configured, a data provider
     * that does not support lookup by ID, or no record for the ID. In every other case the label
     * comes from the compiled expression.
     */
    @Override
    public String getRowLabel(final long id, final IMdaSecurityProvider securityProvider) {
        String notEvaluatedLabel = labelEngine.getRowLabel();
        if (notEvaluatedLabel == null) {
            //case where no row label was configured
            logger.messageId("The unevaluated label property is missing").warn();
            return getDefaultRowLabel(id);
        }

        INmeRecordBase record;
        try {
            // The final false asks for the record without loading overrides, which are not needed
            // to build a label.
            record = getDataProvider().findRecordById(id, securityProvider, false);
        } catch (UnsupportedOperationException e) {
            return getDefaultRowLabel(id);
        }
        if (record == null) {
            //record for find label string does not exist
            logger.messageId(String.format("Record with the ID %d was not found.", id)).warn();
            return getDefaultRowLabel(id);
        }
        return evaluateByExpression(record, securityProvider);
    }

    /**
     * Applies the same unconfigured-label and unsupported-lookup fallbacks as getRowLabel, but for
     * a whole set of IDs. Each ID in the set gets exactly one entry in the returned map.
     */
    @Override
    public Map<Long, String> getBatchRowLabels(Set<Long> rowIds, IMdaSecurityProvider securityProvider) {
        String notEvaluatedLabel = labelEngine.getRowLabel();
        if (notEvaluatedLabel == null) {
            //case where no row label was configured
            logger.messageId("The unevaluated label property is missing").warn();
            // getDefaultRowLabel never returns null, so toMap's rule against null values always
            // holds here.
            return rowIds.stream().collect(Collectors.toMap(rowId -> rowId, this::getDefaultRowLabel));
        }
        try {
            return getBatchRowLabelsInternal(rowIds, securityProvider);
        } catch (UnsupportedOperationException e) {
            return rowIds.stream().collect(Collectors.toMap(rowId -> rowId, this::getDefaultRowLabel));
        }
    }

    /**
     * Looks up and evaluates one ID at a time through getRowLabel, which repeats the label check
     * and does one lookup per ID. Subclasses can override it with a bulk version.
     */
    @Deprecated
    public Map<Long, String> getBatchRowLabelsInternal(Set<Long> rowIds, IMdaSecurityProvider securityProvider) {
        return rowIds.stream().collect(Collectors.toMap(rowId -> rowId, rowId -> getRowLabel(rowId, securityProvider)));
    }

    /**
     * First maps every given record's ID to its evaluated label. Then any requested ID with no
     * record gets a logged warning and the default label. Example: for rowIds {1, 2} and a single
     * record with ID 1, the result is {1 = evaluated label, 2 = "[ID 2 name]"}. A record whose ID
     * was not requested still stays in the result.
     */
    public Map<Long, String> getBatchRowLabelsInternal(Set<Long> rowIds, IMdaSecurityProvider securityProvider, final String notEvaluatedLabel, Iterable<INmeRecordBase> records) {
        Map<Long, String> result = StreamSupport.stream(records.spliterator(), false).collect(Collectors.toMap(IMdmRecord::getId, r-> evaluateByExpression(r, securityProvider)));
        rowIds.stream().filter(rowId -> !result.containsKey(rowId)).forEach(rowId -> {
            logger.messageId(String.format("Record with the ID %d was not found.", rowId)).warn();
            result.put(rowId, getDefaultRowLabel(rowId));
        });
        return result;
    }

    private String getDefaultRowLabel(final long id) {
        // Example: ID 42 in an entity named "party" gives "[ID 42 party]".
        return "[ID " + id + " " + mdaEntityId.getName() + "]";
    }

    /**
     * Wraps the record so the expression can only see columns that the security provider allows
     * for this entity. A null evaluation result falls back to the default label, so this method
     * never returns null.
     */
    protected String evaluateByExpression(final INmeRecordBase record, IMdaSecurityProvider securityProvider) {
        if (expressionInstance == null) {
            return getDefaultRowLabel(record.getId());
        }

        NmeSecuredRecord securedRecord = new NmeSecuredRecord(record, name -> securityProvider.canViewColumn(getEntityId(), name) , "");
        Object result = expressionInstance.evaluate(securedRecord);
        return Optional.ofNullable(result).map(Object::toString).orElseGet(() -> getDefaultRowLabel(record.getId()));
    }

    @Override
    public IMdaEntityDataProvider getDataProvider() {
        // Builds a new stateless adapter on each call. Every lookup delegates straight to
        // entityServiceApi, and the sample info comes from the possibly overridden
        // getSampleInfoInternal.
        return new IMdaEntityDataProvider() {

            @Override
            public IMdaSampleInfo getSampleInfo() {
                return getSampleInfoInternal();
            }

            @Override
            public void export(OutputStream responseBody, IMdmEntityFilter entityFilter, IMdaSecurityProvider securityProvider, List<String> checkedColumns, List<String> checkedSystemColumns, MdaExportFormat format, MdaExportHeaderType headerType) throws IOException {
                    // Only checkedColumns are requested from the service. System columns are read
                    // from the returned records by exportInternal.
                    INmeDisposableIterable<? extends INmeRecordBase> records = entityServiceApi.getRecords(entityFilter, checkedColumns, securityProvider);
                    List<String> searchColumns = new LinkedList<>();
                    searchColumns.addAll(checkedColumns);
                    searchColumns.addAll(checkedSystemColumns);

                    try {
                        Iterator<? extends IMdmRecord> iterator = records.iterator();
                        exportInternal(responseBody, iterator, checkedColumns, checkedSystemColumns, format, headerType);
                    } finally {
                        try {
                            records.dispose();
                        } catch (NmeException e) {
                            // ignore
                        }
                    }
            }

            @Override
            public INmeRecordBase findRecordById(long id, IMdmSecurityProvider securityProvider, boolean loadOverrides) {
                return entityServiceApi.findRecordById(id, securityProvider, loadOverrides);
            }

            @Override
            public INmeRecordBase findRecordById(long id, Collection<IMdaColumn> columns, IMdmSecurityProvider securityProvider, boolean loadOverrides) {
                // Translates the requested MDA columns into their NME columns so the service loads
                // only those columns.
                List<INmeColumnBase> nmeColumns = columns.stream().map(IMdaColumn::getNmeColumn).collect(Collectors.toList());
                return entityServiceApi.findRecordById(id, nmeColumns, securityProvider, loadOverrides);
            }

            @Override
            public IMdmFindResult findRecords(IMdmEntityFilter entityFilter, IMdmSecurityProvider securityProvider, boolean totalCount) {
                return entityServiceApi.findRecords(entityFilter, securityProvider, totalCount);
            }

            @Override
            public INmeDisposableIterable<? extends INmeRecordBase> getRecords(IMdmEntityFilter entityFilter, Collection<String> columns, IMdaSecurityProvider securityProvider) {
                return entityServiceApi.getRecords(entityFilter, columns, securityProvider);
            }

            @Override
            public long countOfRecords(IMdmEntityFilter entityFilter, IMdmSecurityProvider securityProvider) {
                return entityServiceApi.countOfRecords(entityFilter, securityProvider);
            }
        };
    }

    /**
     * Builds the header labels and the export columns in the same order: regular columns first,
     * then system columns. Both writers can therefore pair them by position.
     */
    protected void exportInternal(final OutputStream outputStream, final Iterator<? extends IMdmRecord> resultSetRecords, final List<String> checkedColumns, final List<String> checkedSystemColumns,
                                  final MdaExportFormat format, final MdaExportHeaderType headerType) throws IOException {

        // Checked names with no matching column are dropped silently. Example: ["a", "zz"] where
        // only "a" exists exports one column.
        List<IMdaColumn> columns = checkedColumns.stream().map(this::getColumn).filter(Optional::isPresent).map(Optional::get).collect(Collectors.toList());
        // System columns keep the order of getSystemColumns, not the order in which they were
        // checked.
        List<MdaSystemColumn> systemColumns = getSystemColumns().stream().filter(c -> checkedSystemColumns.contains(c.getName())).collect(Collectors.toList());

        // EMPTY suppresses the header row. NAMES uses the technical column names, and any other
        // header type uses the display labels.
        boolean writeHeader = headerType != MdaExportHeaderType.EMPTY;
        String[] labels = Stream.concat(
                columns.stream().map(column -> headerType == MdaExportHeaderType.NAMES ? column.getName() : column.getLabel()),
                systemColumns.stream().map(column -> headerType == MdaExportHeaderType.NAMES ? column.getName() : column.getLabel())
        ).toArray(String[]::new);

        MdaExportColumn[] exportColumns =
                Stream.concat(
                        columns.stream().map(MdaExportColumn::new),
                        systemColumns.stream().map(MdaExportColumn::new)
                ).toArray(MdaExportColumn[]::new);

        IExportResultSet exportResultSet = createExportResultSet(resultSetRecords);
        switch (format) {
            case EXCEL:
                // Maps each column type to an Excel cell type, and every numeric type, including
                // BINARY, becomes DOUBLE. An unmapped type throws when the writer asks for that
                // column's type.
                Function<MdaExportColumn, ExcelWriter.ExcelColumnType> typesProvider = exportColumn -> {
                    switch (exportColumn.getColumnType()) {
                        case INTEGER:
                        case LONG:
                        case LONG_INT:
                        case FLOAT:
                        case BINARY:
                            return ExcelWriter.ExcelColumnType.DOUBLE;
                        case BOOLEAN:
                            return ExcelWriter.ExcelColumnType.BOOLEAN;
                        case DATETIME:
                        case DAY:
                            return ExcelWriter.ExcelColumnType.DATETIME;
                        case STRING:
                            return ExcelWriter.ExcelColumnType.STRING;
                        default:
                            throw new IllegalStateException("Unknown column type " + exportColumn.getColumnType() + " in column: " + exportColumn);
                    }
                };
                final ExcelWriter excelWriter = new ExcelWriter(exportColumns, labels, typesProvider);
                try {
                    excelWriter.write(outputStream, exportResultSet, writeHeader);
                } catch (RdmSqlException  e) {
                    throw new IOException(e);
                }
                break;
            case CSV:
            case TXT:
                // Each CSV and TXT row ends with "\r\n".
                final CsvWriter csvWriter = CSVUtils.createCSVWriter(writeHeader, "\r\n");
                // Write a UTF-8 BOM magic into stream so that applications can understand that data are in UTF-8
                outputStream.write(new byte[]{-17, -69, -65});
                // The last argument is true only for the CSV format, so CSV and TXT share every
                // other setting.
                final IDataTableProvider dataProvider = new CsvExportDataProvider(exportResultSet, exportColumns, labels, format == MdaExportFormat.CSV);
                // Closing this writer also closes the caller's output stream. The Excel branch
                // does not close the stream here.
                try (final Writer writer = new BufferedWriter(new OutputStreamWriter(outputStream, StandardCharsets.UTF_8))) {
                    csvWriter.write(dataProvider, writer);
                }
                break;
            default:
                // UnsupportedEncodingException is an IOException, so this stays inside the
                // declared throws clause.
                throw new UnsupportedEncodingException("Unsupported export format " + format);
        }
    }

    /**
     * Wraps a record iterator as a forward-only result set. next() returns null to signal the end,
     * whether the iterator is exhausted or yields a null record.
     */
    private IExportResultSet createExportResultSet(final Iterator<? extends IMdmRecord> records) {
        return new IExportResultSet() {
            @Override
            public IExportResultSet.IExportRow<MdaExportColumn> next() {
                if (!records.hasNext()) {
                    return null;
                }

                IMdmRecord row = records.next();
                if (row == null) {
                    return null;
                }
                return new IExportResultSet.IExportRow<MdaExportColumn>() {
                    @Override
                    public Object getValue(MdaExportColumn column) {
                        // Reads the value for this export column's MDA column from the record.
                        IMdmValueWithOverride value = row.getMdmValue(column.getMdaColumn());
                        return value.getValue();
                    }

                    @Override
                    public Double getDouble(MdaExportColumn column) {
                        Object value = getValue(column);
                        // Expects a Number for numeric columns. A null value stays null instead of
                        // becoming zero.
                        return value == null ? null : ((Number)value).doubleValue();
                    }

                    @Override
                    public Date getDatetime(MdaExportColumn column) {
                        return (Date) getValue(column);
                    }

                    @Override
                    public LocalDate getDate(MdaExportColumn column) {
                        return (LocalDate)getValue(column);
                    }

                    @Override
                    public Boolean getBoolean(MdaExportColumn column) {
                        return (Boolean)getValue(column);
                    }

                    @Override
                    public String getString(MdaExportColumn column) {
                        Object value = getValue(column);
                        // Formats the value with its column type's own string conversion.
                        return column.getColumnType().toString(value);
                    }

                    @Override
                    public boolean isEmpty(MdaExportColumn column) {
                        return getValue(column) == null;
                    }

                    @Override
                    public String serialize(MdaExportColumn column) {
                        Object value = getValue(column);
                        // Delegates serialization to the export column, which decides the text for
                        // its type.
                        return column.serialize(value);
                    }
                };
            }

            // Nothing is released here because the records are disposed by export, which owns
            // them.
            @Override
            public void close() {
                // nothing
            }
        };
    }

    @Override
    public IMdaEntityId getEntityId() {
        return mdaEntityId;
    }

    @Override
    public String getName() {
        return mdaEntityId.getName();
    }

    @Override
    public MdmEntityType getType() {
        return mdaEntityId.getType();
    }

    @Override
    public String toString() {
        return nmeEntity.toString();
    }

    @Override
    public IMdaDetailValidationsResult getValidationMessages(final MdaValidationRequestValues recordToBeValidated) {
        // Enriches the request values first and then validates the enriched result.
        return validationsManager.validateRecord(validationsManager.enrichSourceValues(recordToBeValidated));
    }

    @Override
    public IMdaDetailValidationsResult getValidationMessages(final IMdmRecord record) {
        // Validates a stored record directly. The record's values are treated as already enriched,
        // so enrichSourceValues is skipped here.
        return validationsManager.validateRecord(new IMdaValidationsEntityManager.IMdaValidationEnrichedSourceValuesRecord() {
            @Override
            public Value<Object> getValue(IMdaColumn column) {
                return Value.of(record.getMdmValue(column).getValue());
            }

            @Override
            public long getId() {
                return record.getId();
            }
        });
    }

    @Override
    public Collection<IMdaCustomAction> getCustomActions() {
        // Returns the live list built in the constructor, not a copy.
        return this.customActions;
    }
}
