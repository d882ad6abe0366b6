package contentpath;

/**
 * The content handler's path segment when nothing supplies one: no console value or preference in the tree
 * states it, so it is empty, and a content-handler request built with it reaches no handler (it fails as the
 * server answers it).
 */
public class DefaultPathSegmentSource implements PathSegmentSource {

    @Override
    public String getPathSegment() {
        return "";
    }
}
