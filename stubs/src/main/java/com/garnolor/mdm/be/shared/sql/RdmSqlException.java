// Stand-in for the maker's MDM back-end shared library: error while reading exported data.
package com.garnolor.mdm.be.shared.sql;

public class RdmSqlException extends Exception {

    public RdmSqlException(String message, Throwable cause) {
        super(message, cause);
    }
}
