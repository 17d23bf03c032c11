// Stand-in for the host's web console: a console page filling a container with its elements.
package com.garnolor.dqc.web.page;

import com.garnolor.dqc.commons.messages.IMessageResources;
import com.garnolor.dqc.web.IWebRequest;
import com.garnolor.dqc.web.page.elements.Container;

import java.io.IOException;

public interface IPageHandler {

    void doGet(IWebRequest request, Container container, IMessageResources res);

    /**
     * Handles a submitted form; the action id is the id of the pressed {@code FormSubmitButton}.
     */
    void doPost(IWebRequest request, String actionId, Container container, IMessageResources res) throws IOException;
}
