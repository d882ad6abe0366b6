/*
 * Handles messages with what 0 on the given Looper by requesting engine page info for one
 * thumbnail. owner.thumbnailGap is a shared cursor into the adapter items, and it advances by one
 * only after a request is issued.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import android.os.Message

import com.privenex.office.evengine.EvInterface

class ThumbnailHandler(
    private val owner: SlideMasterThumbnailManager,
    looper: Looper,
) : Handler(looper)
{
    override fun handleMessage(msg: Message) {
        when (msg.what) {
            0 -> owner.run {
                // Stops without advancing when every item has been visited or the thumbnail size
                // is not yet known.
                if (thumbnailGap >= mMasterThumbnailAdapter.items.size || thumbnailWidth == 0 || thumbnailHeight == 0)
                    return

                if ((mMasterThumbnailAdapter.items[thumbnailGap] as ThumbnailItem2).isLocked) {
                    var viewType: Int
                    try {
                        viewType = (mMasterThumbnailAdapter.items[thumbnailGap] as ThumbnailItem2).viewType
                    } catch (e: IndexOutOfBoundsException) {
                        viewType = 0
                    }
                    EvInterface.getInterface().IGetPPTLayoutPageInfo(getMasterIndex(thumbnailGap), viewType, thumbnailWidth, thumbnailHeight)
                } else {
                    // A 0 result returns before the increment, so the same index is retried on the
                    // next message.
                    if (EvInterface.getInterface().IGetPPTMasterPageInfo(getMasterIndex(thumbnailGap),
                            thumbnailWidth, thumbnailHeight) == 0)
                        return
                }
                thumbnailGap++
            }
        }
    }
}
