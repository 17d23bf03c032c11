/*
 * Serves the two streaming data requests within one proxy session. Each request resolves an
 * entity, validates the requested columns through MdaGrpcMappingHelper, builds a proxy filter and
 * opens a disposable record iterable. sendData then packs each record into a serialized row,
 * batches rows into responses and completes the observer. On success the iterable is returned for
 * the caller to dispose; on a runtime failure while sending, it is disposed here before the
 * failure is rethrown.
 */
package com.garnolor.mda.server.grpc;

import com.garnolor.dqc.model.elements.data.AccessMode;
import com.garnolor.dqc.model.elements.data.ColumnInfo;
import com.garnolor.dqc.model.elements.data.IRecord;
import com.garnolor.dqc.model.elements.data.StandardRecordFormat;
import com.garnolor.lib.logging.semanticlogger.core.api.SemanticLogger;
import com.garnolor.lib.logging.semanticlogger.core.api.SemanticLoggerFactory;
import com.garnolor.mda.client.services.to.data.MdaColumnTypeTO;
import com.garnolor.mda.core.model.IMdaEntityId;
import com.garnolor.mda.internal.core.model.MdaEntityId;
import com.garnolor.mda.security.MdaProxySession;
import com.garnolor.mda.security.model.MdaProxyColumn;
import com.garnolor.mda.security.model.MdaProxyEntity;
import com.garnolor.mda.security.search.MdmProxyEntityFilter;
import com.garnolor.nme.core.INmeDisposableIterable;
import com.garnolor.nme.core.NmeException;
import com.garnolor.nme.core.mda.api.filter.IMdmEntityFilter;
import com.garnolor.nme.core.mda.api.filter.IMdmFilterColumn;
import com.garnolor.nme.core.model.EntityColumnType;
import com.garnolor.nme.core.model.INmeMasterEntity;
import com.garnolor.nme.core.model.op.INmeExpressionInstance;
import com.garnolor.nme.core.model.op.INmeMergingOperation;
import com.garnolor.nme.core.model.trans.INmeRecordBase;
import com.garnolor.nme.data.EntityType;
import com.garnolor.nme.data.MdcRow;
import com.garnolor.nme.data.ProvideDataRequest;
import com.garnolor.nme.data.ProvideDataResponse;
import com.garnolor.nme.data.ai.AiMatchingDataRequest;
import com.garnolor.nme.shared.MdmEntityType;
import com.google.protobuf.ByteString;

import io.grpc.Status;
import io.grpc.StatusException;
import io.grpc.stub.StreamObserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

/**
 * gRPC MDC implementation of MDC Data Connect service.
 */
public class MdaGrpcService {

    private static final SemanticLogger log = SemanticLoggerFactory.getLogger(MdaGrpcService.class);

    /**
     * Every entity is looked up through this session.
     */
    private final MdaProxySession proxy;

    /**
     * Number of rows per response message; see sendData for how zero or negative values behave.
     */
    private final int batchSize;

    public MdaGrpcService(MdaProxySession proxy, int batchSize) {
        this.proxy = proxy;
        this.batchSize = batchSize;
    }

    /**
     * Returns provided request data from MDM server to the stream observer.
     *
     * @throws StatusException Thrown in case there are problems with request.
     */
    public INmeDisposableIterable<? extends INmeRecordBase> provideData(ProvideDataRequest request,
                                                                        StreamObserver<ProvideDataResponse> responseObserver) throws StatusException {
        // Lookup or column validation errors leave as StatusException before any records are
        // opened, so nothing needs disposing then.
        MdaProxyEntity entity = getEntity(request.getType(), request.getMasterLayer(), request.getName());
        MdaGrpcMappingHelper helper = new MdaGrpcMappingHelper(entity);
        List<IMdmFilterColumn> dataColumns = helper.getDataColumns(request.getColumnsList());
        List<IMdmFilterColumn> engineColumns = helper.getEngineColumns(request.getColumnsList());
        // Data columns come first and engine columns after them. Serialized rows keep this order,
        // so column i of the format is element i of this list.
        List<IMdmFilterColumn> allColumns = new ArrayList<>();

        // mapping filter and related columns
        MdmProxyEntityFilter securingFilter = new MdmProxyEntityFilter(entity);
        IMdmEntityFilter filter = helper.getFilter(request.getFilter(), securingFilter);

        allColumns.addAll(dataColumns);
        allColumns.addAll(engineColumns);

        // Only data column names are passed to the query; engine column values are still read per
        // record in addRecord.
        List<String> columns = dataColumns.stream().map(IMdmFilterColumn::getName).collect(Collectors.toList());

        INmeDisposableIterable<? extends INmeRecordBase> records = entity.getRecords(filter, columns);
        try {
            // No filter expression is passed, so every fetched record is sent, up to the limit.
            sendData(responseObserver, allColumns, records, null, filter.getLimit());
        } catch (RuntimeException e) {
            throw disposeFailed(records, e);
        }
        // Once sent, the iterable is returned to the caller, not disposed here. The observer is
        // already completed at this point.
        return records;
    }

    /**
     * The executor disposes only a returned iterable, so one whose sending failed is disposed
     * here; the failure is returned for the caller to throw.
     */
    private static RuntimeException disposeFailed(INmeDisposableIterable<?> records, RuntimeException e) {
        // A dispose failure is attached as suppressed, so the sending failure remains the
        // exception that is thrown.
        try {
            records.dispose();
        } catch (NmeException disposeException) {
            e.addSuppressed(disposeException);
        }
        return e;
    }

    private IMdaEntityId getEntityId(EntityType entityType, String masterLayer, String name) throws StatusException {
        // Only MASTER keeps masterLayer; instance and dataset ids drop it, and any other type
        // value is reported as INVALID_ARGUMENT.
        switch (entityType) {
            case INSTANCE:
                return new MdaEntityId(name, null, MdmEntityType.INSTANCE);
            case MASTER:
                return new MdaEntityId(name, masterLayer, MdmEntityType.MASTER);
            case DATASET:
                return new MdaEntityId(name, null, MdmEntityType.DATASET);
            default:
                throw Status.INVALID_ARGUMENT.withDescription("Incorrect entity type: " + entityType).asException();
        }
    }

    private MdaProxyEntity getEntity(EntityType entityType, String masterLayer, String name) throws StatusException {
        IMdaEntityId entity = getEntityId(entityType, masterLayer, name);
        return proxy.getEntity(entity);
    }

    /**
     * Store a data downloaded using provided request to the provided stream observer.
     *
     * @param request AI MATCHING DATA type of request. Based on that request type, data are downloaded to the request.
     * @return the fetched instance records.
     * @throws StatusException Thrown in case there are problems with request.
     */
    public INmeDisposableIterable<? extends INmeRecordBase> aiMatchingData(AiMatchingDataRequest request,
                                                                           StreamObserver<ProvideDataResponse> responseObserver) throws StatusException {
        // The request always names a master entity, but records are read from its instance entity.
        MdaProxyEntity masterEntity = getEntity(EntityType.MASTER, request.getMasterLayer(), request.getName());
        MdaProxyEntity instanceEntity = masterEntity.getCorrespondingInstanceEntity();
        MdmProxyEntityFilter proxyEntityFilter = new MdmProxyEntityFilter(instanceEntity);
        // An empty sort column, which is the protobuf default for an unset string, means no
        // ordering.
        if (!"".equals(request.getSortColumn())) {
            String sortColumn = request.getSortColumn();
            Optional<MdaProxyColumn> column = instanceEntity.getColumn(sortColumn);
            if (column.isEmpty()) {
                throw Status.INVALID_ARGUMENT.withDescription("Incorrect sort column: " + sortColumn).asException();
            }
            // Always a descending sort on a normal column; the flag means descending.
            proxyEntityFilter.addOrder(column.get().getName(), MdaColumnTypeTO.NORMAL, true);
        }

        // The merging action of the consolidation supplies both the extra query columns and the
        // per-record expression that decides which records are sent.
        INmeMasterEntity nmeMasterEntity = (INmeMasterEntity) masterEntity.getEntity().getNmeEntity().adapt(INmeMasterEntity.class);
        // Master types without consolidation have no merging action, so the request is rejected
        // before any records are read.
        if (!nmeMasterEntity.getMasterType().hasConsolidation()) {
            throw Status.INVALID_ARGUMENT.withDescription("Entity does not have consolidation action " + nmeMasterEntity.toString()).asException();
        }
        INmeMergingOperation.INmeMergingAction mergingAction = nmeMasterEntity.getConsolidation().getMergingAction();

        MdaGrpcMappingHelper helper = new MdaGrpcMappingHelper(instanceEntity);
        // Request columns are validated here without an engine split, so each one is looked up as
        // a normal column of the instance entity.
        List<IMdmFilterColumn> columns = helper.getColumns(request.getColumnsList());
        Collection<String> filterColumns = columns.stream().map(IMdmFilterColumn::getName).collect(Collectors.toList());
        // Merging filter columns are added to the fetch but not to the serialized columns.
        filterColumns.addAll(mergingAction.getFilterColumns());

        // Only the sort order is set on this filter; the request supplies no conditions for it.
        INmeDisposableIterable<? extends INmeRecordBase> records = instanceEntity.getRecords(proxyEntityFilter, filterColumns);

        try {
            sendData(responseObserver, columns, records, mergingAction.getFilterExpression(), proxyEntityFilter.getLimit());
        } catch (RuntimeException e) {
            throw disposeFailed(records, e);
        }
        return records;
    }

    private void sendData(StreamObserver<ProvideDataResponse> responseObserver,
                          List<IMdmFilterColumn> columns,
                          INmeDisposableIterable<? extends INmeRecordBase> records,
                          INmeExpressionInstance expressionInstance, int limit) {
        // count holds the rows in the current batch and resets on each flush; totalCount holds the
        // rows sent overall and drives the limit.
        int count = 0;
        int totalCount = 0;
        StandardRecordFormat fmt = new StandardRecordFormat();
        for (IMdmFilterColumn column : columns) {
            fmt.addColumn(new ColumnInfo(column.getType().toDqcColumnType(), column.getName(), AccessMode.READ));
        }
        // The format is fixed before records are created from it, and addRecord fills values by
        // index, so its column order matches the columns list.
        fmt.lock();
        ProvideDataResponse.Builder responseBuilder = ProvideDataResponse.newBuilder();
        List<INmeRecordBase> recordList = new ArrayList<>();
        for (INmeRecordBase record : records) {
            recordList.add(record);
            if (expressionInstance != null) {
                // The expression receives the record as its only argument and must return a
                // Boolean; null counts as no match. Skipped records count toward neither the batch
                // nor the limit.
                Boolean matches = (Boolean) expressionInstance.evaluate(new Object[]{record});
                if (matches == null || !matches) {
                    continue;
                }
            }

            addRecord(columns, fmt, responseBuilder, record);
            count++;
            totalCount++;
            // For example, batchSize 100 and limit 250 send responses of 100, 100 and 50 rows. A
            // batchSize of zero or less flushes after every row.
            if (count >= batchSize) {
                responseObserver.onNext(responseBuilder.build());
                responseBuilder = ProvideDataResponse.newBuilder();
                count = 0;
            }
            // A limit of zero or less means no limit; with a positive limit the loop stops right
            // after the row that reaches it.
            if (totalCount >= limit && limit > 0) {
                break;
            }
        }

        // Flushes the last partial batch; when no record matches, the stream carries no response
        // before completion.
        if (count > 0) {
            responseObserver.onNext(responseBuilder.build());
        }
        // The observer is completed here, so it must not be completed again after this returns
        // normally.
        responseObserver.onCompleted();
    }

    private void addRecord(List<IMdmFilterColumn> columns, StandardRecordFormat fmt, ProvideDataResponse.Builder responseBuilder, INmeRecordBase record) {
        MdcRow.Builder rowBuilder = MdcRow.newBuilder();
        IRecord newRecord = fmt.createNewRecord();
        // Each row carries the record id in addition to the column values.
        newRecord.setRecordId(record.getId());
        int columnsSize = columns.size();
        for (int i = 0; i < columnsSize; i++) {
            IMdmFilterColumn column = columns.get(i);
            Object value;
            // A column named "id" is filled from the record id rather than through getMdmValue.
            if ("id".equals(column.getName())) {
                value = record.getId();
            } else {
                value = record.getMdmValue(column).getValue();
            }
            // LONG_INT values are read as a boxed Long and sent as BigInteger, so 42L becomes
            // BigInteger 42 and null stays null. Any value that is not a Long fails the cast.
            if (columns.get(i).getType() == EntityColumnType.LONG_INT) {
                if (value == null) {
                    newRecord.internalSet(i, null);
                } else {
                    newRecord.internalSet(i, BigInteger.valueOf((long) value));
                }
            } else {
                newRecord.internalSet(i, value);
            }
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream(1024);
        try {
            // On an IOException only a warning is logged, and the row is still added with whatever
            // bytes were written.
            fmt.serializer().serialize(newRecord, baos);
        } catch (IOException e) {
            log.messageId("gRPC plugin - serialization failed.").warn();
        }

        rowBuilder.setData(ByteString.copyFrom(baos.toByteArray()));
        responseBuilder.addData(rowBuilder.build());
    }
}
