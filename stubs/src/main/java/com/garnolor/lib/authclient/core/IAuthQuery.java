// Stand-in for the maker's auth client library: a search for users or roles.
package com.garnolor.lib.authclient.core;

public interface IAuthQuery {
}
