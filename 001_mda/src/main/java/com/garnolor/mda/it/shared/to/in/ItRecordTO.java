package com.garnolor.mda.it.shared.to.in;

import com.garnolor.mda.client.services.to.data.MdaPlainColumnValueTO;
import com.garnolor.mdm.shared.to.IdTO;

import java.io.Serializable;
import java.util.Arrays;

/**
 *  Data transfer object which contains informations about record.
 */
public class ItRecordTO implements Serializable {

  /**
   * Serial version uid to serialize/deserialize object
   */
  private static final long serialVersionUID = 1795144522592249954L;

  private IdTO id;
  private ItSeverityTO severity;
  /**
   * The array is stored as given, not copied.
   */
  private MdaPlainColumnValueTO[] columnValues;

  /**
   * Default constructor.
   */
  public ItRecordTO() {
    //empty
  }

  /**
   * Full constructor.
   *
   * @param id           id of record
   * @param severity     severity of record
   * @param columnValues array with column values
   */
  public ItRecordTO(IdTO id, ItSeverityTO severity, MdaPlainColumnValueTO[] columnValues) {
    this.id = id;
    this.severity = severity;
    this.columnValues = columnValues;
  }

  public IdTO getId() {
    return id;
  }

  public MdaPlainColumnValueTO[] getColumnValues() {
    return columnValues;
  }

  @Override
  public String toString() {
    // Arrays.toString adds its own brackets, so output looks like "<id>:[[v1, v2]]".
    return id + ":[" + Arrays.toString(columnValues) + "]";
  }

  public ItSeverityTO getSeverity() {
    return severity;
  }
}
