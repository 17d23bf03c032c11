// Stand-in for the host's web console: admin pages served under /console/.
package com.garnolor.dqc.web.console;

import com.garnolor.dqc.web.page.IPageHandler;

public interface IWebConsole {

    /**
     * Adds a menu entry.
     * @param titleKey message key of the entry's title
     * @param id id of the entry
     * @param path page path the entry links to, relative to the console
     */
    void registerMenuItem(String titleKey, String id, String path);

    /**
     * Serves a page under the given path of the console.
     */
    void registerPageHandler(String path, IPageHandler handler);
}
