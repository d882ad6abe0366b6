/*
 * The compose editor's selection functions, evaluated by ComposeRichTextWebView and the style
 * manager (richtext.webview.RichTextStyleManager). Loaded after base_formatting.js, whose
 * rtfEditor() gives the editable element. Offsets count the characters of the editor's text
 * from its start.
 */

/** Characters of the editor's text before (container, offset). */
function rtfTextOffset(container, offset) {
    var range = document.createRange();
    range.selectNodeContents(rtfEditor());
    range.setEnd(container, offset);
    return range.toString().length;
}

/** The text node and the offset in it where the editor's text reaches the given offset. */
function rtfPointAt(textOffset) {
    var editor = rtfEditor();
    var walker = document.createTreeWalker(editor, NodeFilter.SHOW_TEXT, null, false);
    var remaining = Math.max(0, textOffset);
    var last = null;
    var node;
    while ((node = walker.nextNode())) {
        if (remaining <= node.data.length) {
            return { node: node, offset: remaining };
        }
        remaining -= node.data.length;
        last = node;
    }
    if (last) {
        return { node: last, offset: last.data.length };
    }
    return { node: editor, offset: editor.childNodes.length };
}

/** The selection as {selection: {startOffset, endOffset}}, or null when it is not in the editor. */
function getCursorOffset() {
    var selection = window.getSelection();
    if (!selection.rangeCount || !rtfEditor().contains(selection.anchorNode)) {
        return null;
    }
    var range = selection.getRangeAt(0);
    return {
        selection: {
            startOffset: rtfTextOffset(range.startContainer, range.startOffset),
            endOffset: rtfTextOffset(range.endContainer, range.endOffset)
        }
    };
}

/** Focuses the editor and selects from startOffset to endOffset. */
function setCursorOffset(startOffset, endOffset) {
    var editor = rtfEditor();
    editor.focus();
    var start = rtfPointAt(startOffset);
    var end = rtfPointAt(Math.max(startOffset, endOffset));
    var range = document.createRange();
    range.setStart(start.node, start.offset);
    range.setEnd(end.node, end.offset);
    var selection = window.getSelection();
    selection.removeAllRanges();
    selection.addRange(range);
}

/** The selected text of the editor, "" when nothing is selected there. */
function getSelectedText() {
    var selection = window.getSelection();
    if (!selection.rangeCount || !rtfEditor().contains(selection.anchorNode)) {
        return '';
    }
    return selection.toString();
}

/** The markup of the editor's selection ("" when none); deleteSelection removes it afterwards. */
function getSelectedHtml(deleteSelection) {
    var selection = window.getSelection();
    if (!selection.rangeCount || selection.isCollapsed || !rtfEditor().contains(selection.anchorNode)) {
        return '';
    }
    var holder = document.createElement('div');
    holder.appendChild(selection.getRangeAt(0).cloneContents());
    var html = holder.innerHTML;
    if (deleteSelection) {
        rtfExec('delete');
    }
    return html;
}

/** The top and bottom of the caret in CSS pixels from the top of the view, or null. */
function getCaretRect() {
    var selection = window.getSelection();
    if (!selection.rangeCount) {
        return null;
    }
    var range = selection.getRangeAt(0);
    var rect = range.getBoundingClientRect();
    if (rect.top === 0 && rect.bottom === 0) {
        // A caret in an empty line has no box of its own: its line's element gives one.
        var node = range.startContainer;
        var element = node.nodeType === Node.ELEMENT_NODE ? node : node.parentElement;
        if (!element) {
            return null;
        }
        rect = element.getBoundingClientRect();
    }
    return { top: rect.top, bottom: rect.bottom };
}

if (!window.rtfSelectionListening) {
    window.rtfSelectionListening = true;
    // The app refreshes its style buttons on every change of the selection.
    document.addEventListener('selectionchange', function () {
        if (window.Android && Android.onSelectionChanged) {
            Android.onSelectionChanged('rtfSelectionChanged');
        }
    });
}
