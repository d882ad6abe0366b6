/*
 * Starts printing for the document shown by a viewer fragment. The constructor captures the
 * fragment's doc info and a shared SingletonHolder2 that is created on first use. openViewer picks
 * a print adapter from the document type, stores it in the holder's model and calls its print
 * method with the fragment.
 */
package unnamed;

import com.privenex.office.PhDocViewInfo;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.util.FileUtils;

public final class ViewerController {
    public final EvBaseViewerFragment fragment;
    public final PhDocViewInfo docInfo;
    public final SingletonHolder2 viewerHolder;

    public ViewerController(EvBaseViewerFragment fragment) {
        super();
        this.fragment = fragment;
        this.docInfo = fragment.getDocInfo();
        // The shared instance is created only when none exists and is then reused by every later
        // controller.
        SingletonHolder2 instance = SingletonHolder2.instance;
        if(instance == null) {
            instance = new SingletonHolder2();
            SingletonHolder2.instance = instance;
        }

        this.viewerHolder = instance;
    }

    public final void openViewer() {
        SingletonHolder2 holder = this.viewerHolder;
        if(holder != null) {
            EvBaseViewerFragment viewer = this.fragment;
            PhDocViewInfo info = this.docInfo;
            // Types 2 and 16 use SheetPrintAdapter, 5 uses PdfPrintAdapter2 with the file path, 8
            // uses PdfPrintDocumentAdapter, and every other type falls back to PdfPrintAdapter.
            switch(info.getDocType()) {
                case 2:
                case 16:
                    String path = info.getOpenPath();
                    String name = FileUtils.getFileName(path);
                    SheetPrintAdapter sheetAdapter = new SheetPrintAdapter(name, viewer);
                    // The adapter is kept in the shared holder so that it stays reachable after
                    // this call returns.
                    holder.model = sheetAdapter;
                    sheetAdapter.print(viewer);
                    break;
                case 5:
                    path = info.getOpenPath();
                    name = FileUtils.getFileName(path);
                    PdfPrintAdapter2 pdfAdapter2 = new PdfPrintAdapter2(name, path, viewer);
                    holder.model = pdfAdapter2;
                    pdfAdapter2.print(viewer);
                    break;
                case 8:
                    path = info.getOpenPath();
                    name = FileUtils.getFileName(path);
                    PdfPrintDocumentAdapter documentAdapter = new PdfPrintDocumentAdapter(name, viewer);
                    holder.model = documentAdapter;
                    documentAdapter.print(viewer);
                    break;
                default:
                    path = info.getOpenPath();
                    name = FileUtils.getFileName(path);
                    PdfPrintAdapter pdfAdapter = new PdfPrintAdapter(name, viewer);
                    holder.model = pdfAdapter;
                    pdfAdapter.print(viewer);
            }

        }
    }
}
