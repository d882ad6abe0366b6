package traversal;

import org.jsoup.nodes.Node;
import org.jsoup.select.NodeVisitor;

/**
 * A jsoup node visitor under the names the linkifier implements (Linkify2.LinkifyVisitor, handed to
 * NodeTraversor.traverse): enterNode when the traversal first reaches a node, exitNode when it
 * leaves it, after its children.
 */
public interface TreeVisitor extends NodeVisitor {

    void enterNode(Node node, int depth);

    void exitNode(Node node, int depth);

    @Override
    default void head(Node node, int depth) {
        enterNode(node, depth);
    }

    @Override
    default void tail(Node node, int depth) {
        exitNode(node, depth);
    }
}
