// Stand-in for the maker's MDM back-end shared library: the context a file system is read in (none needed here).
package com.garnolor.mdm.be.shared.filesystem;

public class DefaultFilesystemContext {
}
