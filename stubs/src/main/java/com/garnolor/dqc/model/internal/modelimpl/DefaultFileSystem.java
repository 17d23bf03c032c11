// Stand-in for the maker's data model library: a file system over a list of root folders.
package com.garnolor.dqc.model.internal.modelimpl;

import com.garnolor.dqc.resources.local.IFileSystem;
import com.garnolor.dqc.resources.local.PathException;

import java.io.File;
import java.nio.file.InvalidPathException;

/**
 * An absolute name stands as it is; a relative one is looked up in each root in turn (without
 * roots, in the working folder).
 */
public class DefaultFileSystem implements IFileSystem {

    private final File[] roots;

    public DefaultFileSystem() {
        this(new File[]{new File(".")});
    }

    public DefaultFileSystem(File[] roots) {
        this.roots = roots;
    }

    @Override
    public File getFile(String name) throws PathException {
        if (name == null) {
            throw new PathException("No file name given");
        }
        try {
            new File(name).toPath();
        } catch (InvalidPathException e) {
            throw new PathException("Invalid file name '" + name + "': " + e.getMessage());
        }
        File file = new File(name);
        if (file.isAbsolute()) {
            return file.exists() ? file : null;
        }
        for (File root : roots) {
            file = new File(root, name);
            if (file.exists()) {
                return file;
            }
        }
        return null;
    }
}
