// Stand-in for the host's web console: text shown as is, in a fixed-width font.
package com.garnolor.dqc.web.page.elements;

public class PreformattedText extends Element {

    private final String text;

    public PreformattedText(String text) {
        this.text = text;
    }

    @Override
    public void render(StringBuilder html) {
        html.append("<pre>").append(escape(text)).append("</pre>");
    }
}
