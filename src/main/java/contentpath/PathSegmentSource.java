package contentpath;

/**
 * The path segment that the content handler's URLs carry between the device id and the action
 * (ContentUrlGenerator's contentUrlFormat).
 */
public interface PathSegmentSource {

    String getPathSegment();
}
