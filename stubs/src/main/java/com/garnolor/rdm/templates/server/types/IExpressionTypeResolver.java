// Stand-in for the maker's RDM templates library: resolves types in template expressions (no members are called).
package com.garnolor.rdm.templates.server.types;

public interface IExpressionTypeResolver {
}
