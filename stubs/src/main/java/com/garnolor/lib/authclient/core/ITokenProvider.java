// Stand-in for the maker's auth client library: gets access tokens for a client.
package com.garnolor.lib.authclient.core;

public interface ITokenProvider {
}
