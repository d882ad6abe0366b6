/*
 * Document info that adds a sheet count, an opened flag and a template flag to the base class. The
 * constructor sets the template flag from the file extension right after the base class has the
 * open path. setOpenInfo runs the base logic, then fills the sheet count for document type 3 and,
 * for open types 2 and 3, recomputes the relative path and extension type.
 */
package unnamed;

import android.content.Context;

import com.privenex.porting.B2BConfig;
import com.privenex.util.FileUtils;

public final class DocumentOpenState extends DocViewInfoBase {
    public int sheetCount;
    public boolean isOpened;
    public boolean isTemplate;

    public DocumentOpenState(Context context, FileEntry2 fileInfo) {
        super(context, fileInfo);
        detectTemplateType();
    }

    public final void detectTemplateType() {
        // The open path must contain a '.'; with none, lastIndexOf returns -1 and substring
        // throws. The extension is lowercased, so "A.XLTX" gives ".xltx".
        int dotPos = this.mStrOpenPath.lastIndexOf('.');
        String extension = this.mStrOpenPath.substring(dotPos).toLowerCase();
        // Template and macro-enabled extensions all set the flag; ".csv" counts only while the CSV
        // editor config is off.
        this.isTemplate = extension.compareTo(".dot") == 0 ||
                extension.compareTo(".dotx") == 0 ||
                extension.compareTo(".pot") == 0 ||
                extension.compareTo(".potx") == 0 ||
                extension.compareTo(".xlt") == 0 ||
                extension.compareTo(".xltx") == 0 ||
                (extension.compareTo(".csv") == 0 && !B2BConfig.USE_CSVEditor()) ||
                extension.compareTo(".xlsm") == 0 ||
                extension.compareTo(".pptm") == 0 ||
                extension.compareTo(".docm") == 0;
    }

    @Override
    public final void setOpenInfo() {
        super.setOpenInfo();
        if (this.mOpenType != 0) {
            // For document type 3 the base info's index field is taken as the sheet count.
            if (getDocType() == 3) {
                this.sheetCount = this.mInfo.index;
            }
            if (this.mOpenType == 1) {
                this.mOpenType = 1;
            } else if (this.mOpenType == 2 || this.mOpenType == 3) {
                this.mStrRelativeOpenPath = FileUtils.getFileName(this.mInfo.path);
                setDocExtType(EngineHolder.getInstance().getDocExtensionType(getOpenPath()));
            }
        }
        // Open types 1, 2 and 3 all mark the document opened; any other type leaves isOpened as it
        // was.
        if (this.mOpenType == 1) {
            this.isOpened = true;
        } else if (this.mOpenType == 2) {
            this.isOpened = true;
        } else if (this.mOpenType == 3) {
            this.isOpened = true;
        }
    }
}
