// Stand-in for the maker's MDM shared library: how a field's value is presented.
package com.garnolor.mdm.shared.data;

public interface IFieldValuePresenterConfig {
}
