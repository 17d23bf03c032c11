// Stand-in for the maker's data model library: a list of typed columns, its records and their binary form.
package com.garnolor.dqc.model.elements.data;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Columns are added, then the format is locked and records are created.
 */
public class StandardRecordFormat {

    private final List<ColumnInfo> columns = new ArrayList<>();
    private boolean locked;

    public void addColumn(ColumnInfo column) {
        if (locked) {
            throw new IllegalStateException("Record format is locked");
        }
        columns.add(column);
    }

    /**
     * Ends the adding of columns.
     */
    public void lock() {
        locked = true;
    }

    public IRecord createNewRecord() {
        if (!locked) {
            throw new IllegalStateException("Record format is not locked");
        }
        return new Record(columns.size());
    }

    public RecordSerializer serializer() {
        return new RecordSerializer();
    }

    private static class Record implements IRecord {
        private final Object[] values;
        private long recordId;

        Record(int size) {
            values = new Object[size];
        }

        @Override
        public long getRecordId() {
            return recordId;
        }

        @Override
        public void setRecordId(long id) {
            this.recordId = id;
        }

        @Override
        public Object get(int index) {
            return values[index];
        }

        @Override
        public void internalSet(int index, Object value) {
            values[index] = value;
        }
    }

    /**
     * The binary form of a record (java.io.DataOutput encoding): the record id as long, then per
     * column a boolean telling whether a value follows, and the value by the column type: BOOLEAN
     * boolean, INTEGER int, LONG long, DATETIME and DAY long milliseconds, STRING and FLOAT (the
     * decimal's plain text) an int byte length and the UTF-8 bytes.
     */
    public class RecordSerializer {

        public void serialize(IRecord record, OutputStream out) throws IOException {
            DataOutputStream data = new DataOutputStream(out);
            data.writeLong(record.getRecordId());
            for (int i = 0; i < columns.size(); i++) {
                Object value = record.get(i);
                data.writeBoolean(value != null);
                if (value == null) {
                    continue;
                }
                switch (columns.get(i).getType()) {
                    case BOOLEAN:
                        data.writeBoolean((Boolean) value);
                        break;
                    case INTEGER:
                        data.writeInt(((Number) value).intValue());
                        break;
                    case LONG:
                        data.writeLong(((Number) value).longValue());
                        break;
                    case DATETIME:
                    case DAY:
                        data.writeLong(((Date) value).getTime());
                        break;
                    case FLOAT:
                        writeText(data, value instanceof BigDecimal ? ((BigDecimal) value).toPlainString() : value.toString());
                        break;
                    default:
                        writeText(data, value.toString());
                }
            }
            data.flush();
        }

        /**
         * Reads a record written by {@link #serialize}; FLOAT values come back as BigDecimal.
         */
        public IRecord deserialize(InputStream in) throws IOException {
            DataInputStream data = new DataInputStream(in);
            IRecord record = createNewRecord();
            record.setRecordId(data.readLong());
            for (int i = 0; i < columns.size(); i++) {
                if (!data.readBoolean()) {
                    continue;
                }
                switch (columns.get(i).getType()) {
                    case BOOLEAN:
                        record.internalSet(i, data.readBoolean());
                        break;
                    case INTEGER:
                        record.internalSet(i, data.readInt());
                        break;
                    case LONG:
                        record.internalSet(i, data.readLong());
                        break;
                    case DATETIME:
                    case DAY:
                        record.internalSet(i, new Date(data.readLong()));
                        break;
                    case FLOAT:
                        record.internalSet(i, new BigDecimal(readText(data)));
                        break;
                    default:
                        record.internalSet(i, readText(data));
                }
            }
            return record;
        }

        private void writeText(DataOutputStream data, String text) throws IOException {
            byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
            data.writeInt(bytes.length);
            data.write(bytes);
        }

        private String readText(DataInputStream data) throws IOException {
            byte[] bytes = new byte[data.readInt()];
            data.readFully(bytes);
            return new String(bytes, StandardCharsets.UTF_8);
        }
    }
}
