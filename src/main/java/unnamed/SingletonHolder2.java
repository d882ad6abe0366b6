/*
 * Holds a public static instance slot and a PdfPrintAdapter3 model that starts as null.
 */
package unnamed;

public final class SingletonHolder2 {
    public static SingletonHolder2 instance;
    public PdfPrintAdapter3 model = null;
}
