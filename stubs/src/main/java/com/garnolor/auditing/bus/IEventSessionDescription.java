// Stand-in for the maker's auditing library: who fired an event, from where, and for which operation.
package com.garnolor.auditing.bus;

public interface IEventSessionDescription {

    String getUsername();

    String getOperation();

    String getRemoteAddress();
}
