// Stand-in for the maker's resources library: resolves file names against configured folders.
package com.garnolor.dqc.resources.local;

import java.io.File;

public interface IFileSystem {

    /**
     * The existing file or folder of the given name, or null when there is none.
     *
     * @throws PathException when the name cannot be used as a path
     */
    File getFile(String name) throws PathException;
}
