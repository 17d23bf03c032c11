// Stand-in for the maker's auth client library: what an auth manager is created for.
package com.garnolor.lib.authclient.core;

public interface IAuthManagerContext {
}
