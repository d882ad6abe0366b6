/*
 * The compose editor's formatting functions. ComposeRichTextWebView loads this script (then
 * selection.js) into its page and evaluates the functions below, as does the style manager
 * (richtext.webview.RichTextStyleManager). The editor is the page's contenteditable div
 * (Boxer-Content-Editable, see EditableHTMLWebView); edits go through the standard editing
 * commands (document.execCommand) and the page reports to the app through the "Android" bridge.
 */

/** The editable element: the content div, or the body of a page without it. */
function rtfEditor() {
    return document.getElementById('Boxer-Content-Editable') || document.body;
}

/** Hands the editor's current content to the app (Android.onHTMLChanged). */
function rtfNotifyChanged() {
    if (window.Android && Android.onHTMLChanged) {
        Android.onHTMLChanged(rtfEditor().innerHTML);
    }
}

/** Runs an editing command on the editor's selection and reports the changed content. */
function rtfExec(command, value) {
    var editor = rtfEditor();
    var selection = window.getSelection();
    if (!selection.rangeCount || !editor.contains(selection.anchorNode)) {
        editor.focus();
    }
    document.execCommand(command, false, value === undefined ? null : value);
    rtfNotifyChanged();
}

/** Adds a style sheet with the given rules to the page. */
function addStyle(css) {
    var style = document.createElement('style');
    style.textContent = css;
    (document.head || document.documentElement).appendChild(style);
}

function applyBold() {
    rtfExec('bold');
}

function applyItalic() {
    rtfExec('italic');
}

function applyUnderline() {
    rtfExec('underline');
}

function applyStrikethrough() {
    rtfExec('strikeThrough');
}

function toggleBulletList() {
    rtfExec('insertUnorderedList');
}

function toggleNumberedList() {
    rtfExec('insertOrderedList');
}

/** Removes the inline formatting (bold, italic, fonts ...) of the selection. */
function clearFormat() {
    rtfExec('removeFormat');
}

/** Replaces the selection with the given markup. */
function insertHtml(html) {
    rtfExec('insertHTML', html);
}

/** Replaces the selection with the given plain text. */
function insertText(text) {
    rtfExec('insertText', text);
}

/** Deletes the selected content (before a paste); true when something was selected. */
function deleteContents() {
    var selection = window.getSelection();
    if (!selection.rangeCount || selection.isCollapsed) {
        return false;
    }
    rtfExec('delete');
    return true;
}

/** The link (a element with an href) that holds the selection, or null. */
function rtfSelectedLink() {
    var selection = window.getSelection();
    if (!selection.rangeCount) {
        return null;
    }
    var editor = rtfEditor();
    var node = selection.getRangeAt(0).commonAncestorContainer;
    while (node && node !== editor) {
        if (node.nodeName === 'A' && node.hasAttribute('href')) {
            return node;
        }
        node = node.parentNode;
    }
    return null;
}

/** Whether the selection lies in a link. */
function isLinkSelected() {
    return rtfSelectedLink() !== null;
}

/** Replaces the selection with a link to url showing title. */
function insertLink(title, url) {
    var link = document.createElement('a');
    link.setAttribute('href', url);
    link.textContent = title;
    rtfExec('insertHTML', link.outerHTML);
}

/** Removes the link that holds the selection, keeping its text. */
function removeLink() {
    var link = rtfSelectedLink();
    if (link) {
        var range = document.createRange();
        range.selectNodeContents(link);
        var selection = window.getSelection();
        selection.removeAllRanges();
        selection.addRange(range);
    }
    rtfExec('unlink');
}

/** The styles active at the selection, by the names of RichTextStyle. */
function getActiveStyles() {
    var styles = [];
    var commands = [
        ['bold', 'BOLD'],
        ['italic', 'ITALIC'],
        ['underline', 'UNDERLINE'],
        ['strikeThrough', 'STRIKETHROUGH'],
        ['insertUnorderedList', 'BULLET_LIST'],
        ['insertOrderedList', 'NUMBERED_LIST']
    ];
    for (var i = 0; i < commands.length; i++) {
        if (document.queryCommandState(commands[i][0])) {
            styles.push(commands[i][1]);
        }
    }
    if (isLinkSelected()) {
        styles.push('LINK');
    }
    return styles;
}

/*
 * Mentions: a mention is a mailto link of class boxer-mention-link whose text is "@" and the
 * person's name (the class the message view gives such links, Utils.markMailtoLinks).
 */

/** Styles the mention links of the editor. */
function applyMentionStyles() {
    addStyle('a.boxer-mention-link { text-decoration: none; font-weight: bold; }');
}

/** The addresses of the mentions in the editor, in document order. */
function rtfMentionEmails() {
    var emails = [];
    var editor = rtfEditor();
    if (!editor) {
        return emails;
    }
    var links = editor.querySelectorAll('a.boxer-mention-link[href^="mailto:"]');
    for (var i = 0; i < links.length; i++) {
        emails.push(links[i].getAttribute('href').substring('mailto:'.length));
    }
    return emails;
}

/** The text typed after an "@" right before the caret, or null when no mention is being typed. */
function rtfMentionQuery() {
    var selection = window.getSelection();
    if (!selection.rangeCount || !selection.isCollapsed) {
        return null;
    }
    var node = selection.anchorNode;
    if (!node || node.nodeType !== Node.TEXT_NODE) {
        return null;
    }
    var match = /(^|\s)@([^\s@]*)$/.exec(node.data.substring(0, selection.anchorOffset));
    return match ? match[2] : null;
}

/** Replaces the "@" query typed before the caret (if any) with a mention of email showing text. */
function insertMention(text, email) {
    var selection = window.getSelection();
    if (selection.rangeCount && selection.isCollapsed && rtfMentionQuery() !== null) {
        var node = selection.anchorNode;
        var offset = selection.anchorOffset;
        var range = document.createRange();
        range.setStart(node, node.data.lastIndexOf('@', offset - 1));
        range.setEnd(node, offset);
        selection.removeAllRanges();
        selection.addRange(range);
    }
    var link = document.createElement('a');
    link.setAttribute('href', 'mailto:' + email);
    link.setAttribute('class', 'boxer-mention-link');
    link.setAttribute('contenteditable', 'false');
    link.textContent = text;
    rtfExec('insertHTML', link.outerHTML + '&nbsp;');
    rtfMentions = rtfMentionEmails();
    rtfMentionActive = false;
}

var rtfMentions = rtfMentionEmails();
var rtfMentionActive = false;

if (!window.rtfFormattingListening) {
    window.rtfFormattingListening = true;
    // Every edit reports the content; a removed mention and a mention being typed are reported too.
    document.addEventListener('input', function () {
        rtfNotifyChanged();
        if (!window.Android) {
            return;
        }
        var current = rtfMentionEmails();
        for (var i = 0; i < rtfMentions.length; i++) {
            if (current.indexOf(rtfMentions[i]) < 0) {
                Android.onMentionDeleted(rtfMentions[i]);
            }
        }
        rtfMentions = current;
        var query = rtfMentionQuery();
        if (query !== null) {
            rtfMentionActive = true;
            Android.onMentionTriggered(query);
        } else if (rtfMentionActive) {
            rtfMentionActive = false;
            Android.onMentionDismissed();
        }
    });
}
