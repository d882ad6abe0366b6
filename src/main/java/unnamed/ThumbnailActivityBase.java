/*
 * Abstract activity base joining PLActivity with the engine thumbnail listener and touch listener
 * interfaces, adding no members.
 */
package unnamed;

import android.view.View;

import com.privenex.office.evengine.EvListener;
import com.privenex.porting.PLActivity;

public abstract class ThumbnailActivityBase extends PLActivity implements EvListener.ThumbnailListener, View.OnTouchListener {
}
