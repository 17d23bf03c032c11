// Stand-in for the maker's auth client library: reads the claims of access tokens.
package com.garnolor.lib.authclient.core;

public interface ITokenDecoder {
}
