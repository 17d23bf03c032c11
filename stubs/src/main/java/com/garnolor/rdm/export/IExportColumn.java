// Stand-in for the maker's RDM export library: a column of an export.
package com.garnolor.rdm.export;

public interface IExportColumn {
}
