// Stand-in for the maker's auth client library: a search for roles.
package com.garnolor.lib.authclient.core;

public interface IAuthRoleQuery {
}
