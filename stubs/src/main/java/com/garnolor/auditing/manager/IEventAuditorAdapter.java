// Stand-in for the maker's auditing library: turns a bus event into an audit entry.
package com.garnolor.auditing.manager;

import com.garnolor.auditing.bus.ActionEvent;

public interface IEventAuditorAdapter<T> {

    IAuditEntry adapt(ActionEvent<T> event);
}
