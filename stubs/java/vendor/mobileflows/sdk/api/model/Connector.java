// Stand-in for the Mobile Flows SDK (an outside engine, served by no registry): only the members the tree calls.
// It holds no flows or connectors, signs nothing in and passes no check.
package vendor.mobileflows.sdk.api.model;

/** One connector of the SDK: its id and display name (the fields the settings cards read). */
public class Connector {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
