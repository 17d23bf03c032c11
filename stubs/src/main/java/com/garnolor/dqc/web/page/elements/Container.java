// Stand-in for the host's web console: a block of page elements.
package com.garnolor.dqc.web.page.elements;

import java.util.ArrayList;
import java.util.List;

public class Container extends Element {

    private final List<Element> elements = new ArrayList<>();

    public <E extends Element> E add(E element) {
        elements.add(element);
        return element;
    }

    /**
     * Adds a titled section; its content goes into the section's container.
     */
    public Section addSection(String title, String id) {
        return add(new Section(title, id));
    }

    public Paragraph addParagraph(String text) {
        return add(new Paragraph(text));
    }

    public Table addTable() {
        return add(new Table());
    }

    public void addLink(String href, String text) {
        add(new Element() {
            @Override
            public void render(StringBuilder html) {
                html.append("<a href=\"").append(escape(href)).append("\">").append(escape(text)).append("</a>");
            }
        });
    }

    @Override
    public void render(StringBuilder html) {
        for (Element element : elements) {
            element.render(html);
        }
    }

    /**
     * A titled section.
     */
    public static class Section extends Element {
        private final String title;
        private final String id;
        private final Container container = new Container();

        Section(String title, String id) {
            this.title = title;
            this.id = id;
        }

        public Container getContainer() {
            return container;
        }

        @Override
        public void render(StringBuilder html) {
            html.append(id == null ? "<section>" : "<section id=\"" + escape(id) + "\">");
            html.append("<h2>").append(escape(title)).append("</h2>");
            container.render(html);
            html.append("</section>");
        }
    }

    /**
     * A paragraph of text.
     */
    public static class Paragraph extends Element {
        private final String text;
        private final List<String> cssClasses = new ArrayList<>();

        Paragraph(String text) {
            this.text = text;
        }

        public Paragraph addCssClass(String cssClass) {
            cssClasses.add(cssClass);
            return this;
        }

        @Override
        public void render(StringBuilder html) {
            html.append(cssClasses.isEmpty() ? "<p>" : "<p class=\"" + escape(String.join(" ", cssClasses)) + "\">");
            html.append(escape(text)).append("</p>");
        }
    }
}
