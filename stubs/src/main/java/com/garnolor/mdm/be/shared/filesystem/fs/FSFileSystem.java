// Stand-in for the maker's MDM back-end shared library: file system over a local folder.
package com.garnolor.mdm.be.shared.filesystem.fs;

import com.garnolor.mdm.be.shared.filesystem.FilesystemException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * Files directly in a root folder, named relative to it.
 */
public class FSFileSystem {

    private final File root;

    public FSFileSystem(File root) {
        this.root = root;
    }

    /**
     * Names of the plain files in the root folder, sorted.
     */
    public String[] listFiles() throws FilesystemException {
        File[] files = root == null ? null : root.listFiles(File::isFile);
        if (files == null) {
            throw new FilesystemException("Folder '" + root + "' does not exist or cannot be read");
        }
        return Arrays.stream(files).map(File::getName).sorted().toArray(String[]::new);
    }

    public InputStream open(String name) throws FilesystemException {
        try {
            return new FileInputStream(new File(root, name));
        } catch (IOException e) {
            throw new FilesystemException("Cannot open file '" + name + "' in '" + root + "'", e);
        }
    }
}
