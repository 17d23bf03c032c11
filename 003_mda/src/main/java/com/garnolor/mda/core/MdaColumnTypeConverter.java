/*
 * Converts column data types between the NME entity column type, the MDA transfer type, the
 * runtime data type and the control value type, each by a switch on the input enum. The two
 * convertType overloads map the same eight types one-to-one in opposite directions. The convert
 * method collapses both long variants into one runtime LONG, and fromNmeType picks big numeric
 * control types for FLOAT and LONG. A value outside the handled cases ends in an exception, and
 * only convert accepts null.
 */
package com.garnolor.mda.core;

import com.garnolor.dqc.commons.type.DataTypeEnum;
import com.garnolor.dqc.commons.type.runtime.RuntimeDataType;
import com.garnolor.mda.client.services.to.data.MdaDataTypeTO;
import com.garnolor.mdm.shared.codec.ControlValueType;
import com.garnolor.nme.core.model.EntityColumnType;

/**
 * Convertor MDA column types between {@link MdaDataTypeTO} and Nme {@link EntityColumnType}
 *
 */
public class MdaColumnTypeConverter {

	/**
	 * A null type fails in the switch with NullPointerException, and any NME type beyond the eight
	 * listed reaches default and throws IllegalStateException.
	 */
	public static MdaDataTypeTO convertType(EntityColumnType nmeType) {
		switch (nmeType) {
		case BOOLEAN:
			return MdaDataTypeTO.BOOLEAN;
		case DATETIME:
			return MdaDataTypeTO.DATETIME;
		case DAY:
			return MdaDataTypeTO.DAY;
		case FLOAT:
			return MdaDataTypeTO.FLOAT;
		case INTEGER:
			return MdaDataTypeTO.INTEGER;
		case LONG:
			return MdaDataTypeTO.LONG;
		case LONG_INT:
			return MdaDataTypeTO.LONG_INT;
		case STRING:
			return MdaDataTypeTO.STRING;
		default:
			throw new IllegalStateException("Internal error.");
		}
	}

	/**
	 * This is the reverse of the overload above, so converting a type there and back returns the
	 * same constant for each of the eight types.
	 */
	public static EntityColumnType convertType(MdaDataTypeTO mdaTypeTO) {
		switch (mdaTypeTO) {
		case BOOLEAN:
			return EntityColumnType.BOOLEAN;
		case DATETIME:
			return EntityColumnType.DATETIME;
		case DAY:
			return EntityColumnType.DAY;
		case FLOAT:
			return EntityColumnType.FLOAT;
		case INTEGER:
			return EntityColumnType.INTEGER;
		case LONG:
			return EntityColumnType.LONG;
		case LONG_INT:
			return EntityColumnType.LONG_INT;
		case STRING:
			return EntityColumnType.STRING;
		default:
			throw new IllegalStateException("Internal error.");
		}
	}

	public static RuntimeDataType convert(MdaDataTypeTO mdaType) {
		// Null maps to the runtime NULL type instead of failing, unlike the other three
		// conversions.
		if( mdaType == null ) {
			return RuntimeDataType.NULL;
		}
		switch (mdaType) {
		case BOOLEAN:
			return RuntimeDataType.valueOf(DataTypeEnum.BOOLEAN);
		case DATETIME:
			return RuntimeDataType.valueOf(DataTypeEnum.DATETIME);
		case DAY:
			return RuntimeDataType.valueOf(DataTypeEnum.DAY);
		case FLOAT:
			return RuntimeDataType.valueOf(DataTypeEnum.FLOAT);
		case INTEGER:
			return RuntimeDataType.valueOf(DataTypeEnum.INTEGER);
		case LONG:
		case LONG_INT:
			// both MDA long types map to the single runtime LONG type
			return RuntimeDataType.valueOf(DataTypeEnum.LONG);
		case STRING:
			return RuntimeDataType.valueOf(DataTypeEnum.STRING);
		default:
			throw new IllegalArgumentException("Unsupported MDA data type " + mdaType.name());
		}
	}

	/**
	 * FLOAT becomes BIG_DECIMAL and LONG becomes BIG_INTEGER, while LONG_INT becomes LONG; for
	 * example, an NME LONG column yields BIG_INTEGER, not LONG.
	 */
	public static ControlValueType fromNmeType(EntityColumnType type) {
        switch (type) {
            case BOOLEAN:
                return ControlValueType.BOOLEAN;
            case DATETIME:
                return ControlValueType.DATETIME;
            case DAY:
                return ControlValueType.DAY;
            case FLOAT:
                return ControlValueType.BIG_DECIMAL;
            case INTEGER:
                return ControlValueType.INTEGER;
            case LONG:
                return ControlValueType.BIG_INTEGER;
            case LONG_INT:
                return ControlValueType.LONG;
            case STRING:
                return ControlValueType.STRING;
        }
        // Reached by any type the switch does not return for, since the switch has no default
        // case.
        throw new IllegalStateException("Cannot convert NME's '" + type +
                "' to ControlValueType");
    }	
}
