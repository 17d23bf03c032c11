/*
 * Maps each filter operator to the column data types it may be applied to, and derives from that
 * table a default operator per data type. The static block fills the operator table first and only
 * then builds the default map, because insertOperator checks each default against the operator
 * table and drops it if the type is not listed there. Both maps are static and filled once when
 * the class loads, and the public lookups only read them.
 */
package com.garnolor.mda.shared;

import static com.garnolor.mda.client.services.to.data.MdaDataTypeTO.BOOLEAN;
import static com.garnolor.mda.client.services.to.data.MdaDataTypeTO.DATETIME;
import static com.garnolor.mda.client.services.to.data.MdaDataTypeTO.DAY;
import static com.garnolor.mda.client.services.to.data.MdaDataTypeTO.FLOAT;
import static com.garnolor.mda.client.services.to.data.MdaDataTypeTO.INTEGER;
import static com.garnolor.mda.client.services.to.data.MdaDataTypeTO.LONG;
import static com.garnolor.mda.client.services.to.data.MdaDataTypeTO.LONG_INT;
import static com.garnolor.mda.client.services.to.data.MdaDataTypeTO.STRING;

import com.garnolor.mda.client.services.to.data.MdaDataTypeTO;
import com.garnolor.mdm.gwt.AtcFilterOperatorType;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class MdaFilterOperators {

  /**
   * Maps an operator to its allowed column types; getOperatorDataTypes returns null for an
   * operator without an entry.
   */
  private static final Map<AtcFilterOperatorType, MdaDataTypeTO[]> operatorDataType =
      new HashMap<AtcFilterOperatorType, MdaDataTypeTO[]>();

  /**
   * Maps a data type to its default operator, holding only defaults that passed the
   * isAllowedDataType check.
   */
  private static final Map<MdaDataTypeTO, AtcFilterOperatorType> dataTypeOperator;


  static {
    operatorDataType.put(AtcFilterOperatorType.BEGINS_WITH, new MdaDataTypeTO[] {STRING});
    operatorDataType.put(AtcFilterOperatorType.CONTAINS, new MdaDataTypeTO[] {STRING});
    operatorDataType.put(AtcFilterOperatorType.ENDS_WITH, new MdaDataTypeTO[] {STRING});
    operatorDataType.put(AtcFilterOperatorType.EQ, new MdaDataTypeTO[] {
        STRING, LONG, FLOAT, INTEGER, BOOLEAN, DATETIME, DAY, LONG, LONG_INT});
    operatorDataType.put(AtcFilterOperatorType.EXCEPT, new MdaDataTypeTO[] {STRING});
    operatorDataType.put(AtcFilterOperatorType.GT, new MdaDataTypeTO[] {
        STRING, LONG, FLOAT, INTEGER, DATETIME, DAY, LONG, LONG_INT});
    operatorDataType.put(AtcFilterOperatorType.GTE, new MdaDataTypeTO[] {
        STRING, LONG, FLOAT, INTEGER, DATETIME, DAY, LONG, LONG_INT});
    operatorDataType.put(AtcFilterOperatorType.LT, new MdaDataTypeTO[] {
        STRING, LONG, FLOAT, INTEGER, DATETIME, DAY, LONG, LONG_INT});
    operatorDataType.put(AtcFilterOperatorType.LTE, new MdaDataTypeTO[] {
        STRING, LONG, FLOAT, INTEGER, DATETIME, DAY, LONG, LONG_INT});
    operatorDataType.put(AtcFilterOperatorType.NEQ, new MdaDataTypeTO[] {
        STRING, LONG, FLOAT, INTEGER, BOOLEAN, DATETIME, DAY, LONG_INT});
    operatorDataType.put(AtcFilterOperatorType.IS_EMPTY, new MdaDataTypeTO[] {
        STRING, LONG, FLOAT, INTEGER, BOOLEAN, DATETIME, DAY, LONG_INT});
    operatorDataType.put(AtcFilterOperatorType.IS_NOT_EMPTY, new MdaDataTypeTO[] {
        STRING, LONG, FLOAT, INTEGER, BOOLEAN, DATETIME, DAY, LONG_INT});

    dataTypeOperator = new HashMap<>();
    // CONTAINS lists STRING, so STRING gets CONTAINS as its default, and no other type gets a
    // default.
    insertOperator(dataTypeOperator, STRING, AtcFilterOperatorType.CONTAINS);
  }

  public static MdaDataTypeTO[] getOperatorDataTypes(AtcFilterOperatorType operator) {
    return operatorDataType.get(operator);
  }

  /**
   * The operator needs an entry in the table, since its array is wrapped directly; for example, GT
   * with BOOLEAN gives false because GT's list leaves BOOLEAN out.
   */
  public static boolean isAllowedDataType(AtcFilterOperatorType operator, MdaDataTypeTO column) {
    MdaDataTypeTO[] types = getOperatorDataTypes(operator);
    return Arrays.asList(types).contains(column);
  }

  private static void insertOperator(Map<MdaDataTypeTO, AtcFilterOperatorType> map,
      MdaDataTypeTO type, AtcFilterOperatorType op) {
    if (isAllowedDataType(op, type)) {
      map.put(type, op);
    }
  }

  /**
   * Returns null for any type without a default, which is every type except STRING.
   */
  public static AtcFilterOperatorType getDataTypeDefaultOperator(MdaDataTypeTO dataType) {
    return dataTypeOperator.get(dataType);
  }
}
