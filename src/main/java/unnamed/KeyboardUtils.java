package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.FragmentActivity;

/**
 * 소프트 키보드 제어를 위한 유틸리티 모음
 */
public abstract class KeyboardUtils {

    /**
     * Created on the first delayed show and bound to that thread's looper, so the first call needs
     * a thread with a Looper.
     */
    public static Handler mainHandler;

    /**
     * 소프트 키보드 숨기기
     *
     * @param activity Activity
     * @param binder   키보드를 숨길 Window의 토큰
     */
    public static void hideKeyboard(Activity activity, IBinder binder) {
        InputMethodManager imm =
                (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(binder, 0);
    }

    /**
     * 소프트 키보드 숨기기(포커스 뷰의 포커스가 제거되지는 않음)
     *
     * @param activity Activity
     */
    public static void hideKeyboardFromFocus(FragmentActivity activity) {

        View focus = activity.getCurrentFocus();            // 포커스 뷰 확인
        if (null == focus) {
            return;
        }
        // A view that is not attached to a window has no token, so there is nothing to hide.
        if (null == focus.getWindowToken()) {
            return;
        }
        // 소프트 키보드 매니저로 숨기기 처리
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }

    /**
     * 50ms 딜레이 후 소프트 키보드 출력
     *
     * @param view 키보드를 띄울 View
     */
    public static void showKeyboardDelayed(View view) {

        Context context = view.getContext();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        ShowKeyboardTask task = new ShowKeyboardTask(imm, view, context);

        if (null == mainHandler) {
            mainHandler = new Handler();
        }
        // Shown after 50 ms rather than at once.
        mainHandler.postDelayed(task, 50);
    }
}
