// Stand-in for the host's web console: a button posting the page's form with its action id.
package com.garnolor.dqc.web.page.elements;

public class FormSubmitButton extends Element {

    private final String actionId;
    private final String label;

    public FormSubmitButton(String actionId, String label) {
        this.actionId = actionId;
        this.label = label;
    }

    @Override
    public void render(StringBuilder html) {
        html.append("<button type=\"submit\" name=\"action\" value=\"").append(escape(actionId)).append("\">")
                .append(escape(label)).append("</button>");
    }
}
