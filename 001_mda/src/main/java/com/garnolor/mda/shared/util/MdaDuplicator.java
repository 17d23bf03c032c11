package com.garnolor.mda.shared.util;

import com.garnolor.mda.client.services.to.data.MdaColumnIdTO;
import com.garnolor.mda.client.services.to.data.MdaColumnValueTO;
import com.garnolor.mda.client.services.to.data.MdaEntityIdTO;
import com.garnolor.mda.client.services.to.data.MdaRecordTO;
import com.garnolor.mda.client.services.to.data.MdaRelationshipDataTO;
import com.garnolor.mda.client.services.to.data.MdaRelationshipIdTO;
import com.garnolor.mda.client.services.to.data.MdaSystemColumnValueTO;
import com.garnolor.mda.client.services.to.data.MdaTypedDataObjectTO;
import com.garnolor.mda.client.services.to.data.MdaValidationMessageTO;
import com.garnolor.mdm.shared.to.IdTO;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Date;

/**
 * Various DTO duplicator methods.
 */
public class MdaDuplicator {

    /**
     *  Duplicates record (deeps safe util).
     */
	
    public static MdaRecordTO duplicate(final MdaRecordTO record){
        // The record itself must not be null. Each nested part goes through its own overload, so
        // nulls inside the record stay null.
        final MdaRecordTO rec = new MdaRecordTO();
        rec.setId( duplicate(record.getId()) );
        rec.setEntityId( duplicate(record.getEntityId()) );
        rec.setRelationsData( duplicate(record.getRelationsData()) );
        rec.setColumnValues( duplicate(record.getColumnValues()) );
        rec.setSystemColumnValues( duplicate(record.getSystemColumnValues()) );
        rec.setValidationMessages( duplicate(record.getValidationMessages()) );
        return rec;
    }

    /**
     *  Duplicates validation message list.
     */
    public static MdaValidationMessageTO[] duplicate(final MdaValidationMessageTO[] input){
        // Elements must not be null, because the element overload reads their fields without a
        // check.
        if( input==null ) return null;
        final int size = input.length;
        final MdaValidationMessageTO[] out = new MdaValidationMessageTO[size];
        for(int i=0; i<size; i++){
            out[i] = duplicate( input[i] );
        }
        return out;
    }

    /**
     * Context, code, message and severity are passed by reference. Only the ids and columns get
     * new objects.
     */
    private static MdaValidationMessageTO duplicate(final MdaValidationMessageTO input){
        return new MdaValidationMessageTO(input.getContext(), input.getExpCode(), input.getMessage(),
                input.getSeverity(), duplicate(input.getEntityId()), duplicate(input.getId()),
                duplicate(input.getColumns()));
    }

    private static MdaColumnIdTO[] duplicate(final MdaColumnIdTO[] input){
        if( input==null ) return null;
        final int size = input.length;
        final MdaColumnIdTO[] out = new MdaColumnIdTO[size];
        for(int i=0; i<size; i++){
            // A null element throws NullPointerException. Only name and label are carried over.
            out[i] = new MdaColumnIdTO( input[i].getName(), input[i].getLabel() );
        }
        return out;
    }

    /**
     * A simple utility method for duplicating IdTO. Used from various cloning methods.
     * @param input Input.
     * @return Copy.
     */
	public static IdTO duplicate(final IdTO input){
        
        if( input==null ) return null;
        
        // Only the numeric id is carried into the new IdTO.
        return new IdTO(input.getId());
        
    }

    /**
     * A simple utility method for duplicating EntityIdTO. Used from various cloning methods.
     * @param input Input.
     * @return Copy.
     */
	public static MdaEntityIdTO duplicate(final MdaEntityIdTO input){
        
        if( input==null ) return null;
        
        return new MdaEntityIdTO(input);
        
    }

    /**
     * A simple utility method for duplicating RelationshipDataTO[] arrays. Used from various cloning methods.
     * @param input Input.
     * @return Copy.
     */
	public static MdaRelationshipDataTO[] duplicate(final MdaRelationshipDataTO[] input){
        
        if( input==null ) return null;
        
        final int size = input.length;
        final MdaRelationshipDataTO[] out = new MdaRelationshipDataTO[size];
        for(int i=0; i<size; i++){
            // Each element is copied deeply. Its records recurse through these same overloads to
            // any nesting depth.
            out[i] = duplicate( input[i] );
        }
        return out;
        
    }

    /**
     * A simple utility method for duplicating String[] arrays. Used from various cloning methods.
     * @param input Input.
     * @return Copy.
     */
	public static String[] duplicate(final String[] input){
        
        if( input==null ) return null;
        
        final int size = input.length;
        final String[] out = new String[size];
        // Strings are immutable, so sharing the elements is enough. Only the array itself is new.
        System.arraycopy(input, 0, out, 0, size);
        return out;

    }

    /**
     * A simple utility method for duplicating MdaRelationshipIdTO.
     * @param input Input.
     * @return Copy.
     */
	public static MdaRelationshipIdTO duplicate(final MdaRelationshipIdTO input){
        
        if( input==null ) return null;

        // The from and to entity ids are copied. The name and label strings are shared.
        final MdaRelationshipIdTO out = new MdaRelationshipIdTO();
        out.setName( input.getName() );
        out.setLabel( input.getLabel() );
        out.setFrom( duplicate(input.getFrom()) );
        out.setTo( duplicate(input.getTo()) );
        return out;
    }

    /**
     * A simple utility method for duplicating records[].
     * @param input.
     * @return out.
     */
	public static MdaRecordTO[] duplicate(final MdaRecordTO[] input){
        
        if( input==null ) return null;
        
        final int size = input.length;
        final MdaRecordTO[] out = new MdaRecordTO[size];
        for(int i=0; i<size; i++){
            // Elements must not be null, because the single-record overload dereferences its
            // argument.
            out[i] = duplicate( input[i] );
        }
        return out;
    }

    /**
     * A simple utility method for duplicating RelationshipDataTO.
     * @param input.
     * @return out.
     */
	public static MdaRelationshipDataTO duplicate(final MdaRelationshipDataTO input){
        
        if( input==null ) return null;
        
        final MdaRelationshipDataTO out = new MdaRelationshipDataTO();
        out.setRecords( duplicate(input.getRecords()) );
        out.setRelationshipId( duplicate(input.getRelationshipId()) );
        // The total count is copied as-is and is not derived from the copied records.
        out.setTotalCount( input.getTotalCount() );
        return out;
    }

    /**
     * A simple utility method for duplicating Boolean.
     * @param input.
     * @return out.
     */
	public static Boolean duplicate(final Boolean input) {
        if( input==null ) return null;
        // Returns the shared Boolean constants. Boolean is immutable, so no new instance is
        // needed.
        return input.booleanValue() ? Boolean.TRUE : Boolean.FALSE;
	}

    /**
     * A simple utility method for duplicating BigDecimal.
     * @param input.
     * @return out.
     */
	public static BigDecimal duplicate(final BigDecimal input) {
        if( input==null ) return null;
        // Rebuilding from toString keeps both the unscaled value and the scale. For example, 1.50
        // stays 1.50 rather than becoming 1.5.
        return new BigDecimal(input.toString());
	}

    /**
     * A simple utility method for duplicating BigInteger.
     * @param bi.
     * @return out.
     */
	public static BigInteger duplicate(final BigInteger bi) {
        if( bi==null ) return null;
        // The round trip through decimal text gives an equal value.
        return new BigInteger(bi.toString());
	}

    /**
     * A simple utility method for duplicating Date.
     * @param input.
     * @return out.
     */
	public static Date duplicate(final Date input) {
        if( input==null ) return null;
        // Date is mutable, so a new instance with the same millisecond value is required.
        return new Date( input.getTime() );
	}

    /**
     * A simple utility method for duplicating Integer.
     * @param input.
     * @return out.
     */
	public static Integer duplicate(final Integer input) {
        if( input==null ) return null;
        // Autoboxing may return a cached instance for small values. Integer is immutable, so
        // sharing is harmless.
        return input.intValue();
	}

    /**
     * A simple utility method for duplicating Long.
     * @param input.
     * @return out.
     */
	public static Long duplicate(final Long input) {
        if( input==null ) return null;
        // As with Integer, the result may be a shared cached box.
        return input.longValue();
	}

    /**
     * Each typed slot is copied with its own overload. The string, type and format are shared
     * references.
     */
    public static MdaTypedDataObjectTO duplicate(final MdaTypedDataObjectTO input) {
        if( input==null ) return null;

        final MdaTypedDataObjectTO out = new MdaTypedDataObjectTO();
        out.setB( duplicate(input.getB()) );
        out.setBd( duplicate(input.getBd()) );
        out.setBi( duplicate(input.getBi()) );
        out.setD( duplicate(input.getD()) );
        out.setI( duplicate(input.getI()) );
        out.setL( duplicate(input.getL()) );
        out.setS( input.getS() );
        out.setType( input.getType() );
        out.setFormat( input.getFormat() );
        return out;
    }

    private static MdaColumnValueTO duplicate(final MdaColumnValueTO input) {
        if( input==null ) return null;
        // The column id is shared with the input. Only the value and original value are copied.
        return new MdaColumnValueTO( input.getColumnId(),
                duplicate( input.getValue() ), duplicate( input.getOriginalValue() ) );
    }

    private static MdaColumnValueTO[] duplicate(final MdaColumnValueTO[] input) {
        if( input==null ) return null;
        final int size = input.length;
        final MdaColumnValueTO[] out = new MdaColumnValueTO[size];
        for(int i=0; i<size; i++){
            out[i] = duplicate( input[i] );
        }
        return out;
    }

    private static MdaSystemColumnValueTO duplicate(final MdaSystemColumnValueTO input) {
        if( input==null ) return null;
        // The column id and system column type are shared. Only the two values are copied.
        return new MdaSystemColumnValueTO( input.getColumnId(),
                duplicate( input.getValue() ), duplicate( input.getOriginalValue() ), input.getSystemColumnType() );
    }

    private static MdaSystemColumnValueTO[] duplicate(final MdaSystemColumnValueTO[] input) {
        if( input==null ) return null;
        final int size = input.length;
        final MdaSystemColumnValueTO[] out = new MdaSystemColumnValueTO[size];
        for(int i=0; i<size; i++){
            out[i] = duplicate( input[i] );
        }
        return out;
    }
}
