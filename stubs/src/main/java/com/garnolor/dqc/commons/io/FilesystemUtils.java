// Stand-in for the maker's utility library: file name helpers.
package com.garnolor.dqc.commons.io;

import java.io.File;

public class FilesystemUtils {

    private FilesystemUtils() {
    }

    /**
     * The file of the given name: an absolute name stands as it is, a relative one is resolved
     * against the folder.
     */
    public static File combineFileNames(File folder, String name) {
        File file = new File(name);
        return file.isAbsolute() || folder == null ? file : new File(folder, name);
    }
}
