package com.jalvidor.common.html.parser;

/**
 * The names of the HTML model: an element's tag and an attribute's name, as the filters of
 * {@link HtmlFilter} match them (EmailNotifications.ElidedTextFilter).
 */
public final class HTML {

    private HTML() {
    }

    /** A tag, by its lower-case name ("div"). */
    public static final class Element {
        private final String name;

        public Element(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    /** An attribute name ("class") and its kind (0: a plain text value). */
    public static final class Attribute {
        private final String name;
        private final int type;

        public Attribute(String name, int type) {
            this.name = name;
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public int getType() {
            return type;
        }
    }
}
