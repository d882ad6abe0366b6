/*
 * The editor script of EditableHTMLWebView's page: the page's body is the editable div
 * (id from EditableHTMLWebView.getDivTagName(), "Boxer-Content-Editable"). doc.editor is that div,
 * which focusEditorDeferred focuses; each edit hands the div's content back to
 * EditableHTMLWebView.callback, which keeps it as the edited body.
 */
var doc = (function () {
    var bridge = window.EditableHTMLWebView;
    var editorId = bridge ? bridge.getDivTagName() : "Boxer-Content-Editable";
    var editor = document.getElementById(editorId);

    function report() {
        if (bridge && editor) {
            bridge.callback(editor.innerHTML);
        }
    }

    if (editor) {
        editor.addEventListener("input", report);
    }

    return { editor: editor, report: report };
})();
