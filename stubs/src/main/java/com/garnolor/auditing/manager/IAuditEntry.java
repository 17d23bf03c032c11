// Stand-in for the maker's auditing library: one entry to be audited.
package com.garnolor.auditing.manager;

import java.util.Date;
import java.util.Map;

public interface IAuditEntry {

    Date getDate();

    String getType();

    String getOperation();

    String getUsername();

    String getRemoteAddress();

    Map<String, Object> getAttributes();
}
