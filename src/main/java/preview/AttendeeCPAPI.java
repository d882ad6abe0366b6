package preview;

import android.view.View;

import com.selnenia.workspace.fileexplore.provider.AWDbFile;

/**
 * Listener of the file preview tiles and of their account container: a tap on a tile, on a tile's
 * info button, and on the container's show more button (with the container's account).
 */
public interface AttendeeCPAPI {

    void onItemSelected(AWDbFile file);

    void onItemOverflowClicked(AWDbFile file, View view);

    void onShowAllClicked(long accountId, String emailAddress);
}
