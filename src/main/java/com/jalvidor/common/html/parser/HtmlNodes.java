package com.jalvidor.common.html.parser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The nodes of a parsed HTML document in document order: start elements with their attributes,
 * end tags, text; and filter nodes, which stand in for nodes a {@link HtmlFilter.Visitor} drops.
 */
public final class HtmlNodes {

    private HtmlNodes() {
    }

    /** A node of the document. */
    public abstract static class HtmlNode {
        public abstract HtmlNodeType getType();
    }

    /** A start element: its tag and attributes in document order. */
    public static class HtmlElement extends HtmlNode {
        private final HTML.Element tag;
        private final List<HtmlAttribute> attributes;

        public HtmlElement(HTML.Element tag, List<HtmlAttribute> attributes) {
            this.tag = tag;
            this.attributes = attributes == null ? Collections.emptyList() : attributes;
        }

        @Override
        public HtmlNodeType getType() {
            return HtmlNodeType.ELEMENT;
        }

        public HTML.Element getTag() {
            return tag;
        }

        /** The element's attributes of that name (case-insensitive, as HTML names are), in order. */
        public List<HtmlAttribute> getAttributes(HTML.Attribute attribute) {
            final List<HtmlAttribute> found = new ArrayList<>();
            for (HtmlAttribute attr : attributes) {
                if (attr.getAttribute().getName().equalsIgnoreCase(attribute.getName())) {
                    found.add(attr);
                }
            }
            return found;
        }
    }

    /** An attribute of an element with its value. */
    public static class HtmlAttribute {
        private final HTML.Attribute attribute;
        private final String value;

        public HtmlAttribute(HTML.Attribute attribute, String value) {
            this.attribute = attribute;
            this.value = value;
        }

        public HTML.Attribute getAttribute() {
            return attribute;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * A filter node: it stands for the nodes of {@code type} (with {@code tag}, and {@code attribute}
     * of {@code value}, where given; null matches any) and writes nothing itself. A visitor forwards
     * it in place of a node it drops.
     */
    public static final class HtmlFilterNode extends HtmlNode {
        private final HtmlNodeType type;
        private final HTML.Element tag;
        private final HTML.Attribute attribute;
        private final String value;

        HtmlFilterNode(HtmlNodeType type, HTML.Element tag, HTML.Attribute attribute, String value) {
            this.type = type;
            this.tag = tag;
            this.attribute = attribute;
            this.value = value;
        }

        @Override
        public HtmlNodeType getType() {
            return type;
        }

        /** Whether {@code node} is one this filter stands for. */
        public boolean matches(HtmlNode node) {
            if (type != HtmlNodeType.ANY && type != node.getType()) {
                return false;
            }
            if (tag == null && attribute == null) {
                return true;
            }
            if (!(node instanceof HtmlElement)) {
                return false;
            }
            final HtmlElement element = (HtmlElement) node;
            if (tag != null && !tag.getName().equalsIgnoreCase(element.getTag().getName())) {
                return false;
            }
            if (attribute == null) {
                return true;
            }
            for (HtmlAttribute attr : element.getAttributes(attribute)) {
                if (value == null || value.equals(attr.getValue())) {
                    return true;
                }
            }
            return false;
        }
    }

    public static HtmlNode filter(HtmlNodeType type, HTML.Element tag, HTML.Attribute attribute, String value) {
        return new HtmlFilterNode(type, tag, attribute, value);
    }
}
