/*
 * Keeps ClipboardHelper's copy-tracking flags in step with system clip changes. On a change whose
 * first-item text differs from the last one seen, lastCopied is cleared unless copy set
 * internalCopy. internalCopy is then reset and the new text is remembered.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;

public final class ClipboardListener implements ClipboardManager.OnPrimaryClipChangedListener
{
    public final ClipboardHelper owner;
    
    public ClipboardListener(ClipboardHelper clipboardHelper)
    {
        this.owner = clipboardHelper;
    }

    @Override
    public final void onPrimaryClipChanged()
    {
        ClipData clipData = this.owner.clipboard.getClipData();
        if (clipData != null)
        {
            if (clipData.getItemCount() > 0)
            {
                ClipData.Item curItem = clipData.getItemAt(0);
                // A null last text, a null item or a null item text counts as a change. Only equal
                // text is ignored.
                if (this.owner.lastClipText == null || (curItem == null || (curItem.getText() == null || !this.owner.lastClipText.equals(curItem.getText().toString()))))
                {
                    ClipboardHelper helper = this.owner;
                    if (!helper.internalCopy)
                    {
                        helper.lastCopied = false;
                    }

                    helper.internalCopy = false;

                    if (curItem != null
                            && curItem.getText() != null)
                    {
                        this.owner.lastClipText = curItem.getText().toString();
                    }
                }
            }
        }
    }
}
