package unnamed;

public final class FileEntry {
    public int type;
    /**
     * Text fields start empty rather than null.
     */
    public String name = "";
    public String path = "";
    public String subtitle = "";
}
