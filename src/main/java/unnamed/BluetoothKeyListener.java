/*
 * Forwards every key event on a view to keyHandler.onBTKey and returns its result as the consumed
 * flag.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

public final class BluetoothKeyListener implements View.OnKeyListener {

    public BluetoothKeyListener(BTKeyListener keyHandler) {
		this.keyHandler = keyHandler;
    }
    
    @Override   
    public boolean onKey(View v, int keyCode, KeyEvent event) {
    	return this.keyHandler.onBTKey(v, keyCode, event);
    }

    public final BTKeyListener keyHandler;
    
}
