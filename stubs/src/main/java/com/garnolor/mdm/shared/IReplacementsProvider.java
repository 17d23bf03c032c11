// Stand-in for the maker's MDM shared library: gives the value that replaces a placeholder key.
package com.garnolor.mdm.shared;

public interface IReplacementsProvider {

    Object getValue(String key);
}
