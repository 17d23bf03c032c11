// Stand-in for the host's web console: base of the page elements, rendered as HTML.
package com.garnolor.dqc.web.page.elements;

public abstract class Element {

    /**
     * Appends this element's HTML.
     */
    public abstract void render(StringBuilder html);

    protected static String escape(String text) {
        if (text == null) {
            return "";
        }
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
