// Stand-in for the maker's MDM client library: marks a transfer object that wraps one value.
package com.garnolor.mdm.gwt;

public interface IObjectWrapper {
}
