// Stand-in for the maker's RDM export library: writes an export as an Excel (XLSX) sheet with Apache POI.
package com.garnolor.rdm.export;

import com.garnolor.mdm.be.shared.sql.RdmSqlException;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

import java.io.IOException;
import java.io.OutputStream;
import java.time.LocalDate;
import java.util.function.Function;

/**
 * One sheet: an optional header row of labels, then a row per result row, each cell typed by its
 * column's {@link ExcelColumnType}.
 */
public class ExcelWriter<C extends IExportColumn> {

    public enum ExcelColumnType {
        DOUBLE, BOOLEAN, DATETIME, STRING
    }

    private final C[] columns;
    private final String[] labels;
    private final Function<C, ExcelColumnType> types;

    public ExcelWriter(C[] columns, String[] labels, Function<C, ExcelColumnType> types) {
        this.columns = columns;
        this.labels = labels;
        this.types = types;
    }

    public void write(OutputStream out, IExportResultSet<C> resultSet, boolean writeHeader) throws IOException, RdmSqlException {
        try (XSSFWorkbook workbook = new XSSFWorkbook()) {
            Sheet sheet = workbook.createSheet("Export");
            CellStyle dateStyle = workbook.createCellStyle();
            dateStyle.setDataFormat(workbook.getCreationHelper().createDataFormat().getFormat("yyyy-mm-dd hh:mm:ss"));
            CellStyle dayStyle = workbook.createCellStyle();
            dayStyle.setDataFormat(workbook.getCreationHelper().createDataFormat().getFormat("yyyy-mm-dd"));
            int r = 0;
            if (writeHeader) {
                Row header = sheet.createRow(r++);
                for (int i = 0; i < labels.length; i++) {
                    header.createCell(i).setCellValue(labels[i]);
                }
            }
            try {
                IExportResultSet.IExportRow<C> row;
                while ((row = resultSet.next()) != null) {
                    Row xRow = sheet.createRow(r++);
                    for (int i = 0; i < columns.length; i++) {
                        C column = columns[i];
                        if (row.isEmpty(column)) {
                            continue;
                        }
                        Cell cell = xRow.createCell(i);
                        switch (types.apply(column)) {
                            case DOUBLE:
                                cell.setCellValue(row.getDouble(column));
                                break;
                            case BOOLEAN:
                                cell.setCellValue(row.getBoolean(column));
                                break;
                            case DATETIME:
                                if (row.getValue(column) instanceof LocalDate) {
                                    cell.setCellValue(row.getDate(column));
                                    cell.setCellStyle(dayStyle);
                                } else {
                                    cell.setCellValue(row.getDatetime(column));
                                    cell.setCellStyle(dateStyle);
                                }
                                break;
                            default:
                                cell.setCellValue(row.getString(column));
                        }
                    }
                }
            } finally {
                resultSet.close();
            }
            workbook.write(out);
        }
    }
}
