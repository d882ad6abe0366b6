package com.jalvidor.common.html.parser;

import java.util.ArrayList;
import java.util.List;

/**
 * Filters over the nodes of a parsed HTML document (EmailNotifications.ElidedTextFilter drops an
 * elided-text div this way).
 */
public final class HtmlFilter {

    private HtmlFilter() {
    }

    /**
     * Visits the nodes in increasing number order. nodeNum is the node's number in the document,
     * endNum the number of the node that closes it (its own number where nothing closes it). The
     * base visit forwards the node to the output; a subclass drops a node by not forwarding it,
     * or forwards a filter node in its place.
     */
    public static class Visitor {
        private final List<HtmlNodes.HtmlNode> nodes = new ArrayList<>();

        public void visit(HtmlNodes.HtmlNode node, int nodeNum, int endNum) {
            nodes.add(node);
        }

        /** The nodes forwarded so far, in order. */
        public List<HtmlNodes.HtmlNode> getNodes() {
            return nodes;
        }
    }
}
