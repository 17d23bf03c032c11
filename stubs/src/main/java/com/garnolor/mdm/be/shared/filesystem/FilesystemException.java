// Stand-in for the maker's MDM back-end shared library: file system access error.
package com.garnolor.mdm.be.shared.filesystem;

public class FilesystemException extends Exception {

    public FilesystemException(String message) {
        super(message);
    }

    public FilesystemException(String message, Throwable cause) {
        super(message, cause);
    }
}
