// Stand-in for the host's web console: a table of header and body rows.
package com.garnolor.dqc.web.page.elements;

import java.util.ArrayList;
import java.util.List;

public class Table extends Element {

    private final List<TableRow> rows = new ArrayList<>();

    public TableHeader addTableHeader() {
        TableHeader header = new TableHeader();
        rows.add(header);
        return header;
    }

    public TableRow addTableRow() {
        TableRow row = new TableRow("td");
        rows.add(row);
        return row;
    }

    @Override
    public void render(StringBuilder html) {
        html.append("<table>");
        for (TableRow row : rows) {
            row.render(html);
        }
        html.append("</table>");
    }

    /**
     * A row of body cells.
     */
    public static class TableRow extends Element {
        private final String cellTag;
        private final List<Cell> cells = new ArrayList<>();

        TableRow(String cellTag) {
            this.cellTag = cellTag;
        }

        /**
         * Adds an empty cell; its content goes into the cell's container.
         */
        public Cell addCell() {
            Cell cell = new Cell(cellTag);
            cells.add(cell);
            return cell;
        }

        public Cell addCell(String text) {
            Cell cell = addCell();
            cell.getContainer().add(new Element() {
                @Override
                public void render(StringBuilder html) {
                    html.append(escape(text));
                }
            });
            return cell;
        }

        @Override
        public void render(StringBuilder html) {
            html.append("<tr>");
            for (Cell cell : cells) {
                cell.render(html);
            }
            html.append("</tr>");
        }
    }

    /**
     * The header row.
     */
    public static class TableHeader extends TableRow {
        TableHeader() {
            super("th");
        }
    }

    /**
     * A cell holding a container.
     */
    public static class Cell extends Element {
        private final String tag;
        private final Container container = new Container();

        Cell(String tag) {
            this.tag = tag;
        }

        public Container getContainer() {
            return container;
        }

        @Override
        public void render(StringBuilder html) {
            html.append('<').append(tag).append('>');
            container.render(html);
            html.append("</").append(tag).append('>');
        }
    }
}
