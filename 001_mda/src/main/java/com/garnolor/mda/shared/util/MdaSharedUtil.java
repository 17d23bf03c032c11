/*
 * Static helpers for record-id sentinels, system field name prefixing, unwrapping typed data
 * objects by their data type, and converting entity ids to and from pipe-separated strings.
 * entityToString writes type|master|name, dropping null parts, and entityFromString parses one,
 * two or three parts back into an entity id.
 */
package com.garnolor.mda.shared.util;

import com.garnolor.mda.client.services.to.data.MdaDataTypeTO;
import com.garnolor.mda.client.services.to.data.MdaEntityIdTO;
import com.garnolor.mda.client.services.to.data.MdaTypedDataObjectTO;
import com.garnolor.mdm.gwt.GwtStringUtil;
import com.garnolor.mdm.shared.to.IdTO;
import com.garnolor.nme.shared.MdmEntityType;

import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

/**
 * Miscellaneous useful static methods/constants.
 */
public class MdaSharedUtil {


    /** Value indicating, that record id isn't in database. */
    public static final Long ID_NON_EXISTING = -System.currentTimeMillis();

    /** Prefix for system field mapping. */
    public static final String SYSTEM_FIELD_PREFIX = "sys.";

    /** Character for separating entity name components. */
    public static final char SEPARATOR = '|';

    /**
     * Substitutes ID_NON_EXISTING for null; that value is the negated clock at class load, so it
     * is negative and isExistingRecordId rejects it.
     */
    public static Long ensureId(final Long id){
        return id != null ? id : ID_NON_EXISTING;
    }

    /**
     * Only positive ids count as existing; null, zero and every negative value, the sentinel
     * included, return false.
     */
    public static boolean isExistingRecordId(final Long id){
        return id!=null && id>0;
    }


    public static boolean safeEquals(final Object o1, final Object o2){
        return Objects.equals(o1, o2);
    }

    /**
     * Returns the one field matching the data type: FLOAT yields the BigDecimal, LONG the
     * BigInteger and LONG_INT the Long. A null object throws NullPointerException, and a null or
     * unmatched type falls through to IllegalStateException.
     */
    public static Object toObject(final MdaTypedDataObjectTO o) {
        if( isInteger(o.getType()) ) return o.getI();
        if( isBigDecimal(o.getType()) ) return o.getBd();
        if( isBigInteger(o.getType()) ) return o.getBi();
        if( isDate(o.getType()) ) return o.getD();
        if( isBoolean(o.getType()) ) return o.getB();
        if( isLong(o.getType()) ) return o.getL();
        if( isString(o.getType()) ) return o.getS();
        throw new IllegalStateException("Internal error.");
    }

    public static boolean isString( final MdaDataTypeTO type ){
        return MdaDataTypeTO.STRING.equals(type);
    }
    public static boolean isDate( final MdaDataTypeTO type ){
        return MdaDataTypeTO.DATETIME.equals(type);
    }
    public static boolean isLong( final MdaDataTypeTO type ){
        return MdaDataTypeTO.LONG_INT.equals(type);
    }
    public static boolean isBigDecimal( final MdaDataTypeTO type ){
        return MdaDataTypeTO.FLOAT.equals(type);
    }
    public static boolean isBigInteger( final MdaDataTypeTO type ){
        return MdaDataTypeTO.LONG.equals(type);
    }
    public static boolean isInteger( final MdaDataTypeTO type ){
        return MdaDataTypeTO.INTEGER.equals(type);
    }
    public static boolean isBoolean( final MdaDataTypeTO type ){
        return MdaDataTypeTO.BOOLEAN.equals(type);
    }

    /**
     * A null collection gives null rather than an empty list; a null element throws
     * NullPointerException in the getId reference.
     */
    public static List<Long> asLongIds( final Collection<IdTO> ids ){
        if( ids == null ) return null;
        return ids.stream().map( IdTO::getId ).collect( Collectors.toList() );
    }

    /**
     * Example: "name" becomes "sys.name"; fromSystemFieldName reverses it.
     */
    public static String toSystemFieldName( final String name ){
        return name!=null ? (MdaSharedUtil.SYSTEM_FIELD_PREFIX + name) : null;
    }

    /**
     * Names without the prefix come back unchanged, and only one prefix is removed, so "sys.sys.a"
     * gives "sys.a".
     */
    public static String fromSystemFieldName( final String name ){
        return name!=null && name.startsWith(MdaSharedUtil.SYSTEM_FIELD_PREFIX) ? name.substring(MdaSharedUtil.SYSTEM_FIELD_PREFIX.length()) : name;
    }

    /**
     * Creates EntityIdTO from string separated by pipe ("|")
     */
	public static MdaEntityIdTO entityFromString( final String stringName ){

        final String trimmed;
        // Null or blank input yields null instead of an exception.
        if( (trimmed=GwtStringUtil.trimToNull(stringName)) == null ){
            return null;
        }
        // The separator is escaped because split takes a regex and a bare pipe would split on the
        // empty string; trailing empty parts are dropped, so "a|" yields one part.
        final String[] split = trimmed.split("\\" + MdaSharedUtil.SEPARATOR);

        // format: 'name'
        if( split.length == 1) return new MdaEntityIdTO(split[0]);
        // Two parts: when the first equals DATASET's string form the result is a dataset entity
        // with no master layer; otherwise only the second part is used, as the name.
        if( split.length == 2){
            // type|name
            if( split[0].equals(MdmEntityType.DATASET.toString()) ){
                return new MdaEntityIdTO(MdmEntityType.DATASET, null, split[1]);
            }
            // master|name
            return new MdaEntityIdTO(split[1]);
        }
        // type|master|name
        if( split.length == 3){
            // Three parts: the type is matched case-insensitively against enum names, so a
            // lowercase type still matches; an unknown type falls through to the exception.
            for( MdmEntityType type : MdmEntityType.values()){
                if( type.name().equalsIgnoreCase(split[0]) ){
                    return new MdaEntityIdTO(type, split[1], split[2]);
                }
            }
        }

        // Reached for four or more parts, or for an unrecognised type in the three-part form.
        throw new IllegalArgumentException("Entity name cannot be parsed: " + stringName);
    }

    /**
     * Creates string separated by pipe ("|") from EntityIdTO.
     */
    public static String entityToString( final MdaEntityIdTO entity ){
        // Returns the text "null" rather than a null reference, so the result is never null.
        if( entity==null ){
            return "null";
        }
        // A null type or master layer is omitted along with its separator, e.g. type T, no master,
        // name n gives "T|n", which entityFromString reads back as a typed entity only when T is
        // DATASET.
        return (entity.getType() == null ? "" : entity.getType().name()+MdaSharedUtil.SEPARATOR)
                + (entity.getMasterLayer() == null ? "" : entity.getMasterLayer()+MdaSharedUtil.SEPARATOR)
                + entity.getName();
    }

}
