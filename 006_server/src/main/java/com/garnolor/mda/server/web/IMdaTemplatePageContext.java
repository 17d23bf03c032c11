package com.garnolor.mda.server.web;

/**
 * A page context for MDA templates Web page
 *
 */
public interface IMdaTemplatePageContext {

    /**
     * Called from the templates page's reload action with the requesting user's name.
     */
    public void reload(String user);

    /**
     * Called from the templates page's drop action with the requesting user's name.
     */
    public void drop(String user);
}
