package app.attachment2;

import android.view.View;

public interface ItemView2 {

    View getView();

    void bind(final wc.a_2 manager,
              final int loaderId
    );

    void onDismiss();

}
