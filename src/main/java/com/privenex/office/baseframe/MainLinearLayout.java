/*
 * Detects the soft keyboard by comparing the height offered to the layout with the full display
 * height for the current orientation. The full height for each orientation is read from the
 * default display on the first measure in that orientation and cached. Passes where the
 * orientation is first seen or has just changed only record it. Other passes where the offered
 * height differs from the last laid-out height set keyboardShown to whether it is more than 150 px
 * below the cached full height. The listener hears only actual changes of that flag.
 */
package com.privenex.office.baseframe;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Display;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.privenex.util.CMLog;

/**
 * <pre>
 * display의 height이 변한 상태를 검출하기 위한 클래스
 * </pre>
 *
 */
public class MainLinearLayout extends LinearLayout {

	/**
	 * Filled lazily from getContext() on the first measure pass.
	 */
	public Context context = null;
	/**
	 * Called with the new state only when keyboardShown actually changes.
	 */
	public StateChangeListener keyboardStateListener;
	public boolean keyboardShown = false;

	// 최종 orientation 기록
	public int lastOrientation = -1;

	// 세로/가로에서의 전체 화면 height
	public int portraitHeight = -1;
	/**
	 * Each stays -1 until the first measure in its orientation and is not updated after that.
	 */
	public int landscapeHeight = -1;

	// getSize를 위한 변수
	public final Point displaySize = new Point();

    public MainLinearLayout( Context context ) {
        this(context, null);
    }

    public MainLinearLayout(Context context, AttributeSet attrs ) {
        this(context, attrs, 0);
    }

    public MainLinearLayout(Context context, AttributeSet attrs, int defStyle ) {
        super(context, attrs, defStyle);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Context is stored lazily on the first measure pass.
        Context context = this.context;
        if(context == null) {
            context = this.context = getContext();
        }
        if(context == null) {
            CMLog.e("MainLinearLayout", "[onMeasure] context is null.");
            return;
        }

        Configuration configuration = this.getResources().getConfiguration();
        if(configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // display.getSize fills the shared displaySize point, and only its y value is kept.
            if(portraitHeight == -1) {

                WindowManager windowManager = (WindowManager)this.context.getSystemService(Context.WINDOW_SERVICE);
                if(windowManager != null) {
                    Display display = windowManager.getDefaultDisplay();
                    if(display != null) {
                        display.getSize(displaySize);
                        portraitHeight = displaySize.y;
                    }
                }
            }
        } else if(configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if(landscapeHeight == -1) {
                WindowManager windowManager = (WindowManager)this.context.getSystemService(Context.WINDOW_SERVICE);
                if(windowManager != null) {
                    Display display = windowManager.getDefaultDisplay();
                    if(display != null) {
                        display.getSize(displaySize);
                        landscapeHeight = displaySize.y;
                    }
                }
            }
        }

        // On the first pass or right after a rotation, the method returns before evaluating,
        // because getHeight() still holds the height of the previous layout.
        if(lastOrientation == -1) {
            lastOrientation = configuration.orientation;
            return;
        } else if(lastOrientation != configuration.orientation) {
            lastOrientation = configuration.orientation;
            return;
        }
        lastOrientation = configuration.orientation;

        // screenHeight is the height offered now and mainLayoutHeight the last laid-out height;
        // when they are equal the flag is left unchanged. Example: portraitHeight 2000 and offered
        // 1200 gives 1200 < 1850, so the keyboard is shown; offered 1900 gives 1900 < 1850 false,
        // so it is hidden.
        int screenHeight = MeasureSpec.getSize(heightMeasureSpec);
        int mainLayoutHeight = getHeight();

        boolean keyboardShown = this.keyboardShown;
        if(mainLayoutHeight > screenHeight) {
            if(lastOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                this.keyboardShown = ((screenHeight) < (landscapeHeight-150));
            } else if(lastOrientation == Configuration.ORIENTATION_PORTRAIT) {
                this.keyboardShown = ((screenHeight) < (portraitHeight-150));
            }
        } else if(mainLayoutHeight < screenHeight) {
            if(lastOrientation == Configuration.ORIENTATION_PORTRAIT) {
                this.keyboardShown = ((screenHeight) < (portraitHeight-150));
            } else if(lastOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                this.keyboardShown = ((screenHeight) < (landscapeHeight-150));
            }
        }
        // The previous value was saved before recomputing, so the listener fires only on a real
        // transition.
        if(keyboardShown != this.keyboardShown && this.keyboardStateListener != null) {
            this.keyboardStateListener.onStateChanged(this.keyboardShown);
        }
    }

    public void setKeyboardStateListener(StateChangeListener listener) {
        keyboardStateListener = listener;
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        CMLog.v("MainLinearLayout", "[onSizeChanged]"+oldh+"->"+h);
    }
}
