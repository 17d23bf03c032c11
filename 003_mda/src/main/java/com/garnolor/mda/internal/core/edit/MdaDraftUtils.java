/*
 * Converts draft operations and draft history entries to and from JSON strings through one shared
 * Jackson mapper. Writing turns each operation into its OperationDTO via the operation's own
 * serialize(), nests those lists inside HistoryDTOs for history, and writes the resulting list as
 * a JSON array. Reading wraps the array text in a one-field object so Jackson can bind it to the
 * Operations or Histories holder. It then rebuilds each operation by resolving its entity id
 * against the engine and passing the DTO and the entity to MdaDraftOperationUtils. Null input
 * yields an empty list, and parse errors or unknown entities end in a RuntimeException.
 */
package com.garnolor.mda.internal.core.edit;

import com.garnolor.mda.core.IMdaEngine;
import com.garnolor.mda.core.edit.IMdaOperation;
import com.garnolor.mda.core.edit.history.IMdaDraftHistory;
import com.garnolor.mda.core.model.type.IMdaEntityBase;
import com.garnolor.mda.internal.core.edit.dto.EntityIdDTO;
import com.garnolor.mda.internal.core.edit.dto.HistoryDTO;
import com.garnolor.mda.internal.core.edit.dto.OperationDTO;
import com.garnolor.mda.internal.core.model.MdaEntityId;
import com.garnolor.mda.shared.MdaHistoryAction;
import com.garnolor.nme.shared.MdmEntityType;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Optional;

class MdaDraftUtils {

    /**
     * Shared by every method and never configured here, so the DTO annotations alone decide the
     * JSON keys and which fields are left out.
     */
    private static final ObjectMapper objectMapper = new ObjectMapper();

    /**
     * Produces a JSON array with one object per operation, in the collection's iteration order; an
     * empty collection gives "[]".
     */
    static String serializeOperations(Collection<IMdaOperation<?>> operations) {
        ArrayList<OperationDTO> operationDTOS = createOperations(operations);
        return serialize(operationDTOS);
    }

    static String serializeHistory(Collection<IMdaDraftHistory> histories) {
        ArrayList<HistoryDTO> historyDTOS = createHistory(histories);
        return serialize(historyDTOS);
    }

    private static ArrayList<HistoryDTO> createHistory(Collection<IMdaDraftHistory> histories) {
        ArrayList<HistoryDTO> historyDTOS = new ArrayList<>();
        for (IMdaDraftHistory history: histories) {
            // Each history entry carries its own operations, converted with the same per-operation
            // path, so they end up nested under the entry's "op" key.
            historyDTOS.add(new HistoryDTO(history, createOperations(history.getOperations())));
        }
        return historyDTOS;
    }

    private static ArrayList<OperationDTO> createOperations(Collection<IMdaOperation<?>> operations) {
        ArrayList<OperationDTO> operationDTOS = new ArrayList<>();
        for (IMdaOperation<?> operation: operations) {
            // The operation decides which OperationDTO constructor it uses, and so which single
            // operation key appears next to "en".
            operationDTOS.add(operation.serialize());
        }
        return operationDTOS;
    }

    /**
     * Takes any value: it is called with both operation lists and history lists. Output is the
     * written bytes decoded as UTF-8, which is the encoding Jackson uses when writing to a stream.
     */
    private static String serialize(Object operationDTOS) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            objectMapper.writeValue(byteArrayOutputStream, operationDTOS);
        } catch (IOException e) {
            // Wrapping the checked IOException keeps the package methods free of throws clauses.
            throw new RuntimeException("Cannot serialize draft.", e);
        }

        return new String(byteArrayOutputStream.toByteArray(), StandardCharsets.UTF_8);
    }

    static Collection<IMdaOperation<?>> deserializeOperations(String input, IMdaEngine engine) {
        if (input == null) {
            return new ArrayList<>();
        }

        Operations operationsInput;
        try {
            // Input is expected to be the array text written by serializeOperations, so "[...]"
            // becomes { "op": [...] } and binds to Operations.op.
            String forDeserialize = "{ \"op\": " + input + "}";
            operationsInput = objectMapper.readValue(forDeserialize, Operations.class);
        } catch (IOException e) {
            throw new RuntimeException("Cannot deserialize draft operations.", e);
        }
        ArrayList<OperationDTO> op = operationsInput.getOp();
        // Operations are rebuilt in array order, and any entity lookup failure aborts the whole
        // list instead of skipping that entry.
        return createOperations(engine, op);
    }

    private static Collection<IMdaOperation<?>> createOperations(IMdaEngine engine, ArrayList<OperationDTO> op) {
        ArrayList<IMdaOperation<?>> operations = new ArrayList<>();
        for (OperationDTO operationDTO: op) {
            operations.add(createOperation(operationDTO, engine));
        }
        return operations;
    }

    private static IMdaOperation<?> createOperation(OperationDTO operationDTO, IMdaEngine engine) {
        EntityIdDTO entityIdDTO = operationDTO.getEntityId();
        // The stored type name must equal an MdmEntityType constant name exactly, or valueOf
        // throws IllegalArgumentException; the master layer name is null when "mvn" was omitted.
        MdaEntityId entityId = new MdaEntityId(entityIdDTO.getName(), entityIdDTO.getMasterLayerName(), MdmEntityType.valueOf(entityIdDTO.getTypeName()));
        Optional<IMdaEntityBase<?>> entityBase = engine.getEntity(entityId);
        // An entity the engine no longer knows makes the draft unreadable, and the message
        // includes the id that failed.
        if (!entityBase.isPresent()) {
            throw new RuntimeException("Cannot deserialize draft. Invalid entity: "+entityId);
        }

        IMdaEntityBase<?> entity = entityBase.get();

        // The choice of concrete operation type is left to MdaDraftOperationUtils, based on which
        // operation field of the DTO is filled.
        return MdaDraftOperationUtils.getOperation(operationDTO, entity);
    }

    public static Collection<IMdaDraftHistory> deserializeHistory(String input, IMdaEngine engine) {
        ArrayList<IMdaDraftHistory> histories = new ArrayList<>();
        if (input == null) {
            return histories;
        }

        Histories historiesInput;
        try {
            // Same wrapping as for operations, with "his" as the key so the array binds to
            // Histories.his.
            String forDeserialize = "{ \"his\": " + input + "}";
            historiesInput = objectMapper.readValue(forDeserialize, Histories.class);
        } catch (IOException e) {
            throw new RuntimeException("Cannot deserialize draft history.", e);
        }
        for (HistoryDTO historyDTO: historiesInput.getHis()) {
            histories.add(createHistory(historyDTO, engine));
        }
        return histories;
    }

    private static IMdaDraftHistory createHistory(HistoryDTO his, IMdaEngine engine) {
        Collection<IMdaOperation<?>> operations = createOperations(engine, his.getOperations());
        // The timestamp is epoch milliseconds turned back into a Date. The action must match an
        // MdaHistoryAction name, and the step stays null unless the entry was written as a MOVE.
        return new MdaDraftHistory(his.getUserName(), new Date(his.getTimeStep()), MdaHistoryAction.valueOf(his.getAction()), his.getStep(), his.getComment(), operations);
    }

    /**
     * Exists only as the target of the { "op": ... } wrapper, because the input itself is a bare
     * array.
     */
    public static class Operations {
        @JsonProperty
        ArrayList<OperationDTO> op;

        public ArrayList<OperationDTO> getOp() {
            return op;
        }
    }

    /**
     * Target of the { "his": ... } wrapper used by deserializeHistory.
     */
    public static class Histories {
        @JsonProperty
        ArrayList<HistoryDTO> his;

        public ArrayList<HistoryDTO> getHis() {
            return his;
        }
    }
}
