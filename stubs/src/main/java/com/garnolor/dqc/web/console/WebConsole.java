// Stand-in for the host's web console: serves the registered pages under /console/ through the HTTP dispatcher.
package com.garnolor.dqc.web.console;

import com.garnolor.dqc.commons.messages.IMessageResources;
import com.garnolor.dqc.web.IHttpDispatcher;
import com.garnolor.dqc.web.IWebRequest;
import com.garnolor.dqc.web.page.IPageHandler;
import com.garnolor.dqc.web.page.elements.Container;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * GET /console/ lists the menu; GET /console/&lt;path&gt; renders the page, POST hands it the form with
 * the pressed button's action id. Menu titles are shown by their message keys.
 */
public class WebConsole implements IWebConsole {

    private static final String PREFIX = "/console/";
    private static final IMessageResources RESOURCES = new IMessageResources() {
    };

    private final Map<String, IPageHandler> pages = new ConcurrentHashMap<>();
    private final Map<String, String> menu = new ConcurrentHashMap<>();

    public WebConsole(IHttpDispatcher dispatcher) {
        dispatcher.addHandler(PREFIX, false, this::handle, "all");
    }

    @Override
    public void registerMenuItem(String titleKey, String id, String path) {
        menu.put(path, titleKey);
    }

    @Override
    public void registerPageHandler(String path, IPageHandler handler) {
        pages.put(path, handler);
    }

    private boolean handle(IWebRequest request) throws IOException {
        String path = request.getPath().substring(PREFIX.length()).replaceAll("/+$", "");
        Container container = new Container();
        if (path.isEmpty()) {
            menu.forEach((link, title) -> container.addLink(PREFIX + link, title));
        } else {
            IPageHandler page = pages.get(path);
            if (page == null) {
                return false;
            }
            if ("POST".equals(request.getMethod())) {
                page.doPost(request, request.getParameter("action"), container, RESOURCES);
            } else {
                page.doGet(request, container, RESOURCES);
            }
        }
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><body><form method=\"post\">");
        container.render(html);
        html.append("</form></body></html>");
        request.setResponseHeader("Content-Type", "text/html; charset=UTF-8");
        request.getOutputStream().write(html.toString().getBytes(StandardCharsets.UTF_8));
        return true;
    }
}
