// Stand-in for the maker's MDM back-end shared library: reports server messages.
package com.garnolor.mdm.be.shared.messages;

public interface ISimpleServerMessageReporter {

    void error(String message);
}
