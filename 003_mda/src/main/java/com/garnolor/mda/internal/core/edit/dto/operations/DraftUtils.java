package com.garnolor.mda.internal.core.edit.dto.operations;

import com.garnolor.mda.core.edit.operations.IMdaChangeColumnOperation;
import com.garnolor.mda.core.edit.operations.IMdaHasColumnsOperation;
import com.garnolor.mda.core.model.IMdaColumn;
import com.garnolor.mda.internal.core.edit.dto.data.LongDTO;
import com.garnolor.mda.internal.core.edit.dto.data.MasterColumnValueDTO;
import com.garnolor.mda.internal.core.edit.dto.data.OverrideColumnValueDTO;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;

public class DraftUtils {

    /**
     * Adds one entry per column, in the operation's column order. Existing list content is kept.
     */
    static void addOverrideColumns(IMdaHasColumnsOperation operation, ArrayList<OverrideColumnValueDTO> columns) {
        for (IMdaColumn column : operation.getColumns()) {
            columns.add(new OverrideColumnValueDTO(column, operation.getCurrentValue(column), operation.getOverrideValue(column)));
        }
    }

    /**
     * A null element fails when LongDTO unboxes it, partway through the loop.
     */
    static void addLongArray(Collection<Long> longs, ArrayList<LongDTO> result) {
        for (Long mergedId : longs) {
            result.add(new LongDTO(mergedId));
        }
    }

    static void addMasterValues(IMdaChangeColumnOperation operation, ArrayList<MasterColumnValueDTO> columns) {
        for (IMdaColumn column : operation.getColumns()) {
            columns.add(new MasterColumnValueDTO(column, operation.getValue(column)));
        }
    }

    /**
     * Serializes value of an column into arraylist of bytes.
     *
     * @param column     column for which is the value serialized
     * @param value      value to serialize
     * @param serialized array list of bytes to which is the serialized value added to
     */
    public static void serializeValue(IMdaColumn column, Object value, ArrayList<Integer> serialized) {
        try {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            //use column's type to serialize the value
            column.getType().getSerializer().serialize(value, output);
            output.close();
            for (byte b : output.toByteArray()) {
                serialized.add(Integer.valueOf(b));
            }
        } catch (IOException e) {
            // IOException is rethrown unchecked so callers in constructors need no throws clause.
            throw new RuntimeException("Cannot serialize value.", e);
        }
    }

    /**
     * Deserializes the value of an column.
     *
     * @param column     column for which is the value deserialized
     * @param serialized array of serialized bytes
     * @return deserialized value
     */
    public static Object deserializeValue(IMdaColumn column, ArrayList<Integer> serialized) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // write the ints back as bytes
            for (Integer i : serialized) {
                // write(int) keeps only the low 8 bits, so -1 becomes 0xFF again. A null element
                // throws NullPointerException on unboxing.
                bytes.write(i);
            }

            // store it on stream
            ByteArrayInputStream isValue = new ByteArrayInputStream(bytes.toByteArray());
            //use column's type to deserialize the values
            return column.getType().getSerializer().deserialize(isValue);
        } catch (IOException e) {
            throw new RuntimeException("Cannot deserialize value.", e);
        }
    }


}
