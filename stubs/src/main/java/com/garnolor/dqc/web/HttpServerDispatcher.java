// Stand-in for the host's HTTP server: dispatches requests on the JDK's HTTP server to the registered handlers.
package com.garnolor.dqc.web;

import com.garnolor.dqc.commons.logging.loggers.ILogger;
import com.garnolor.dqc.commons.logging.loggers.StdErrLogger;
import com.garnolor.dqc.commons.security.IIdentity;
import com.garnolor.lib.authentication.api.User;
import com.garnolor.lib.authentication.keycloak.KeycloakUsers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * Serves each handler under its path prefix. Callers sign in by HTTP Basic authentication against
 * the users file ({@link KeycloakUsers}); without valid credentials they get 401, without the
 * handler's role 403. The response is sent when the handler returns.
 */
public class HttpServerDispatcher implements IHttpDispatcher {

    private static final ILogger LOGGER = new StdErrLogger("HttpServerDispatcher");

    private final HttpServer server;

    /**
     * Starts the server on the given port (0 for any free port).
     */
    public HttpServerDispatcher(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(port), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void addHandler(String path, boolean anonymous, IWebRequestHandler handler, String role) {
        server.createContext(path, exchange -> {
            try {
                IIdentity identity = signIn(exchange.getRequestHeaders().getFirst("Authorization"));
                if (identity == null && !anonymous) {
                    exchange.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"mda\"");
                    exchange.sendResponseHeaders(401, -1);
                    return;
                }
                if (!anonymous && !"all".equals(role) && !identity.hasRole(role)) {
                    exchange.sendResponseHeaders(403, -1);
                    return;
                }
                Request request = new Request(exchange, identity);
                try {
                    if (!handler.handleRequest(request)) {
                        request.status = 404;
                    }
                } catch (Exception e) {
                    LOGGER.warn("Request " + exchange.getRequestURI() + " failed", e);
                    request.status = 500;
                    request.body.reset();
                    request.body.write(String.valueOf(e).getBytes(StandardCharsets.UTF_8));
                }
                byte[] body = request.body.toByteArray();
                exchange.sendResponseHeaders(request.status, body.length == 0 ? -1 : body.length);
                exchange.getResponseBody().write(body);
            } finally {
                exchange.close();
            }
        });
    }

    private static IIdentity signIn(String authorization) {
        if (authorization == null || !authorization.regionMatches(true, 0, "Basic ", 0, 6)) {
            return null;
        }
        String[] pair;
        try {
            pair = new String(Base64.getDecoder().decode(authorization.substring(6).trim()), StandardCharsets.UTF_8)
                    .split(":", 2);
        } catch (IllegalArgumentException e) {
            return null;
        }
        User user = pair.length == 2 ? KeycloakUsers.signIn(pair[0], pair[1]) : null;
        return user == null ? null : new Identity(user.getUsername(), user.getRoles());
    }

    /**
     * A signed-in user; attributes live as long as the request.
     */
    private static class Identity implements IIdentity {
        private final String name;
        private final Set<String> roles;
        private final Map<String, String> attributes = new ConcurrentHashMap<>();

        Identity(String name, Set<String> roles) {
            this.name = name;
            this.roles = roles;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public boolean hasRole(String roleName) {
            return roles.contains(roleName);
        }

        @Override
        public String getAttribute(String name) {
            return attributes.get(name);
        }

        @Override
        public void setAttribute(String name, String value) {
            attributes.put(name, value);
        }

        @Override
        public void removeAttribute(String name) {
            attributes.remove(name);
        }
    }

    /**
     * A request whose response body is kept until the handler returns.
     */
    private static class Request implements IWebRequest {
        private final HttpExchange exchange;
        private final IIdentity identity;
        private final ByteArrayOutputStream body = new ByteArrayOutputStream();
        private Map<String, String> parameters;
        private int status = 200;

        Request(HttpExchange exchange, IIdentity identity) {
            this.exchange = exchange;
            this.identity = identity;
        }

        @Override
        public String getMethod() {
            return exchange.getRequestMethod();
        }

        @Override
        public String getPath() {
            return exchange.getRequestURI().getPath();
        }

        /**
         * Parameters of the query string and, for a posted form, of the body.
         */
        @Override
        public String getParameter(String name) {
            if (parameters == null) {
                parameters = new HashMap<>();
                parse(exchange.getRequestURI().getRawQuery());
                String type = exchange.getRequestHeaders().getFirst("Content-Type");
                if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                    try {
                        parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                    } catch (IOException e) {
                        throw new UncheckedIOException(e);
                    }
                }
            }
            return parameters.get(name);
        }

        private void parse(String query) {
            if (query == null || query.isEmpty()) {
                return;
            }
            for (String pair : query.split("&")) {
                String[] nameValue = pair.split("=", 2);
                parameters.putIfAbsent(URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8),
                        nameValue.length == 2 ? URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8) : "");
            }
        }

        @Override
        public IIdentity getUserIdentity() {
            return identity;
        }

        @Override
        public InetSocketAddress getRemoteAddress() {
            return exchange.getRemoteAddress();
        }

        @Override
        public InputStream getInputStream() {
            return exchange.getRequestBody();
        }

        @Override
        public OutputStream getOutputStream() {
            return body;
        }

        @Override
        public void setResponseHeader(String name, String value) {
            exchange.getResponseHeaders().set(name, value);
        }

        @Override
        public void sendRedirect(String location) {
            exchange.getResponseHeaders().set("Location", location);
            status = 303;
        }

        /**
         * Empty here, though IWebRequest describes close as ending the response: calling it sends
         * nothing and cuts nothing off, so the handler can still write to the body and set headers
         * afterwards.
         */
        @Override
        public void close() {
        }
    }
}
