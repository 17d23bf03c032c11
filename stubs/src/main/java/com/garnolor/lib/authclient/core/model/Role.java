// Stand-in for the maker's auth client library: a role of the identity provider.
package com.garnolor.lib.authclient.core.model;

public class Role {
}
