// Stand-in for the maker's authentication library: creates the identity provider's admin client.
package com.garnolor.lib.authentication.api;

public interface AdminClientFactory {

    AdminClient createAdminClient();
}
