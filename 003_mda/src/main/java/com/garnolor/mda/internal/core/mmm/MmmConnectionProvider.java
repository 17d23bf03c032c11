/*
 * Hands out MMM connections that authenticate as a given user, each one cloned from a single
 * shared admin connection. The admin connection is created in the constructor from the resource's
 * back-end URL and an admin JWT authenticator. A timer thread then replaces it every cleaning
 * period. getConnection reads it through a volatile field and rebuilds it on demand when it is
 * null, which is what a failed creation leaves behind. Each clone carries its own authenticator,
 * whose token is generated from the user's id, name and roles.
 */
package com.garnolor.mda.internal.core.mmm;

import com.garnolor.lib.http.OkHttpClientConfig;
import com.garnolor.lib.http.OkHttpClientProviderImpl;
import com.garnolor.lib.http.authenticator.InternalJwtAuthenticator;
import com.garnolor.lib.logging.semanticlogger.core.api.SemanticLogger;
import com.garnolor.lib.logging.semanticlogger.core.api.SemanticLoggerFactory;
import com.garnolor.mda.core.security.IMdmInternalJwtGenerator;
import com.garnolor.mda.mmm.IMmmConnectionProvider;
import com.garnolor.mda.mmm.IMmmResource;
import com.garnolor.mda.mmm.IUserIdentityMMM;
import com.garnolor.one.client.Connection;
import com.garnolor.one.client.impl.ConnectionFactoryImpl;

import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;
import java.util.function.Supplier;

public class MmmConnectionProvider implements IMmmConnectionProvider {
    private static final SemanticLogger logger = SemanticLoggerFactory.getLogger(MmmConnectionProvider.class);
    private final IMmmResource mmmResource;
    private final Supplier<IUserIdentityMMM> adminIdentitySupplier;
    /**
     * Written by the constructor, by the timer thread and by getConnection, and volatile so that a
     * refresh made on the timer thread is visible to callers. It holds null after a failed
     * creation.
     */
    private volatile Connection adminConnection;
    private final IMdmInternalJwtGenerator mdmJwtGenerator;
    /**
     * Passing false makes the timer thread non-daemon, so that thread can keep the JVM alive while
     * the timer exists.
     */
    private final Timer timer = new Timer(false);

    public MmmConnectionProvider(final Supplier<IUserIdentityMMM> adminIdentitySupplier,
                                 final IMmmResource mmmResource,
                                 final IMdmInternalJwtGenerator mdmJwtGenerator,
                                 final long cleaningPeriod) {
        this.mdmJwtGenerator = mdmJwtGenerator;
        this.adminIdentitySupplier = adminIdentitySupplier;
        this.mmmResource = mmmResource;
        // Construction does not fail when the connection cannot be made; the field is then null,
        // and the first getConnection call tries again.
        this.adminConnection = createConnection(adminIdentitySupplier);
        scheduleAdminConnectionRefreshing(cleaningPeriod);
    }

    public Connection getConnection(final IUserIdentityMMM userIdentityProvider) {
        try {
            // The volatile field is read once into a local, so the null check and the clone use
            // the same instance even if the timer swaps the field in between.
            Connection connection = adminConnection;
            if (connection == null) {
                connection = createConnection(adminIdentitySupplier);
                adminConnection = connection;
                if (connection == null) {
                    // This exception, like any exception thrown while cloning, is wrapped once
                    // more by the catch below.
                    throw new RuntimeException("Cannot get admin connection");
                }
            }
            return connection.cloneForAuthenticator(getAuthenticator(userIdentityProvider));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private Connection createConnection(final Supplier<IUserIdentityMMM> adminIdentitySupplier) {
        try {
            // A new OkHttp client with default configuration is built for every creation,
            // including each timer refresh.
            return ConnectionFactoryImpl.getInstance(false).getConnection(
                new URL(mmmResource.getBeUrl()),
                getAuthenticator(adminIdentitySupplier.get()),
                new OkHttpClientProviderImpl().provide(OkHttpClientConfig.builder().build())
            );
        } catch (final Exception e) {
            // Any failure, such as a malformed URL, is logged and turned into null rather than
            // thrown. A failed refresh therefore leaves the field null until the next refresh or
            // the next getConnection call.
            logger.messageId("Cannot create a MMM connection. " + e).error();
            return null;
        }
    }

    private void scheduleAdminConnectionRefreshing(final long cleaningPeriod) {
        // A zero or negative period turns refreshing off; the admin connection is then rebuilt
        // only by getConnection, when it is null.
        if (cleaningPeriod <= 0) {
            logger.messageId("MMM admin connection cleaning NOT scheduled.").warn();
            return;
        }
        // Uses fixed-delay scheduling, with times in milliseconds. With a period of 60000 the
        // first run comes after one minute, and each later run comes one minute after the previous
        // run ends.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                adminConnection = createConnection(adminIdentitySupplier);
            }
        }, cleaningPeriod, cleaningPeriod);
    }

    private InternalJwtAuthenticator getAuthenticator(final IUserIdentityMMM userIdentityProvider) {
        // The authenticator calls the token supplier instead of receiving a token once here, so
        // each token is generated from the identity's current id, name and roles.
        return new InternalJwtAuthenticator(() -> getToken(userIdentityProvider));
    }

    private String getToken(final IUserIdentityMMM userIdentityProvider) {
        return mdmJwtGenerator.generate(
            userIdentityProvider.getUserId(),
            userIdentityProvider.getUsername(),
            userIdentityProvider.getRoles()
        );
    }

}
