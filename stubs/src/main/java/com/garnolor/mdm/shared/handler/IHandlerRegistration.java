// Stand-in for the maker's MDM shared library: the handle of a registered event handler.
package com.garnolor.mdm.shared.handler;

public interface IHandlerRegistration {

    void removeHandler();
}
