// Stand-in for the host server framework: the host's database access, offered through the service registry.
package com.garnolor.dqc.commons.sql.util;

public interface IDatabaseSupport {
}
