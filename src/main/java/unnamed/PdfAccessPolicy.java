/*
 * Decides which PDF commands are available. onSelectionChanged rebuilds the inherited flaggedNames
 * set and fills it only for PDF/A documents, while onDocumentChanged resets the inherited
 * typeByName map. getActionState turns isActionEnabled's answer into state 1 (enabled) or 2
 * (disabled). isActionEnabled makes thirteen commands wait for docInfo.isTotalLoadComplete() and
 * allows every other name.
 */
package unnamed;

import com.privenex.office.PhDocViewInfo;

import java.util.HashMap;
import java.util.HashSet;

public final class PdfAccessPolicy extends ActionStateChecker {
    public PdfAccessPolicy(EditorSelectionHelper viewer, PhDocViewInfo docInfo) {
        super(viewer, docInfo);
    }

    @Override
    public final void onSelectionChanged() {
        // A new set each call drops names from earlier calls, so a non-PDF/A document ends with an
        // empty set.
        flaggedNames = new HashSet<>();
        if ( !docInfo.isPDFA() ) {
            return;
        }

        // Rotate, password setting, data management and the last name added here have no branch in
        // isActionEnabled, which returns true for them.
        flaggedNames.add( CommandClassNames.uiPDFManageDataCommandName );
        flaggedNames.add( CommandClassNames.uiPdfPasswordSettingCommandName );
        flaggedNames.add( CommandClassNames.uiFingerDrawingCommandName );
        flaggedNames.add( CommandClassNames.pdfPanningCommandName );

        flaggedNames.add( CommandClassNames.pdfStickerNoteCommandName );
        flaggedNames.add( CommandClassNames.pdfHighlightCommandName );
        flaggedNames.add( CommandClassNames.pdfUnderlineCommandName );
        flaggedNames.add( CommandClassNames.pdfStrikeoutCommandName );
        flaggedNames.add( CommandClassNames.pdfLassoCommandName );
        flaggedNames.add( CommandClassNames.pdfDeleteCommandName );
        flaggedNames.add( CommandClassNames.pdfShapeCommandName );

        flaggedNames.add( CommandClassNames.pdfMergeCommandName );
        flaggedNames.add( CommandClassNames.solriMexCommandName );
        flaggedNames.add( CommandClassNames.pdfRotateCommandName );

        flaggedNames.add( CommandClassNames.pdfaBlockedCommandName );
    }

    @Override
    public final void onDocumentChanged() {
        // Replaced, not cleared, so any reference held to the old map keeps its entries.
        typeByName = new HashMap<>();
    }

    @Override
    public final int getActionState(String actionClassName) {
        // Any disabled action maps to 2 and any enabled one to 1, e.g. pdfHighlight before the
        // full load gives 2.
        if ( !isActionEnabled( actionClassName ) ) {
            return 2;
        }
        else {
            return 1;
        }
    }

    @Override
    public final boolean isActionEnabled(String actionClassName) {
        // actionClassName must be non-null. The first eleven branches call docInfo directly and
        // need it non-null; only the merge and solriMex branches test it, returning false for
        // null.
        if (actionClassName.equals(CommandClassNames.pdfShowAnnotationCommandName)) {
            return docInfo.isTotalLoadComplete();
        } else if (actionClassName.equals(CommandClassNames.uiPdfAnnotationListCommandName)) {
            return docInfo.isTotalLoadComplete();
        } else if (actionClassName.equals(CommandClassNames.uiPdfBookmarkCommandName)) {
            return docInfo.isTotalLoadComplete();
        } else if (actionClassName.equals(CommandClassNames.uiFingerDrawingCommandName)) {
            return docInfo.isTotalLoadComplete();
        } else if (actionClassName.equals(CommandClassNames.pdfStickerNoteCommandName)) {
            return docInfo.isTotalLoadComplete();
        } else if (actionClassName.equals(CommandClassNames.pdfHighlightCommandName)) {
            return docInfo.isTotalLoadComplete();
        } else if (actionClassName.equals(CommandClassNames.pdfUnderlineCommandName)) {
            return docInfo.isTotalLoadComplete();
        } else if (actionClassName.equals(CommandClassNames.pdfStrikeoutCommandName)) {
            return docInfo.isTotalLoadComplete();
        } else if (actionClassName.equals(CommandClassNames.pdfLassoCommandName)) {
            return docInfo.isTotalLoadComplete();
        } else if (actionClassName.equals(CommandClassNames.pdfDeleteCommandName)) {
            return docInfo.isTotalLoadComplete();
        } else if (actionClassName.equals(CommandClassNames.pdfShapeCommandName)) {
            return docInfo.isTotalLoadComplete();
        } else if (actionClassName.equals(CommandClassNames.pdfMergeCommandName)) {
            return docInfo != null && docInfo.isTotalLoadComplete();
        } else if (actionClassName.equals(CommandClassNames.solriMexCommandName)) {
            return docInfo != null && docInfo.isTotalLoadComplete();
        }

        // Names without a branch, including pdfRotate, are enabled regardless of load state.
        return true;
    }
}
