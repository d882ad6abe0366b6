package app.build;

/**
 * Resource ids of the application.
 */
public final class AppResources
{
    /**
     * The resource ids class.
     */
    public static final class ResourceIds
    {
        /**
         * A resource id.
         */
        public static final int RESOURCE_ID = 2132023058;
    }
}
