package detail;

import android.view.View;

/** The presenter of a detail screen's data binding: hears the click on its icon. */
public interface DetailPresenter {
    void onIconClick(View view);
}
