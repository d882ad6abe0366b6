/*
 * Connects a GL surface to slideshow drawing. onPlaySlideShow records a requested step as a status
 * code. The next onDrawFrame on the GL thread turns that code into a call on the
 * MarkerRangeListener and moves the status to 5. While the status is 5, each frame calls
 * onRangeEnd, and calls onRangeStart too if the engine's current page moved. m_bPlaying stays true
 * until a step is drawn, and it gates surface size updates. Frames do nothing while paused,
 * without a current EGL context, or without a listener.
 */
package unnamed;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import com.privenex.office.evengine.EvInterface;
import com.privenex.util.CMLog;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL10;

public final class SlideShowGLRenderer implements GLSurfaceView.Renderer {

	private static final String TAG = "SlideShowGLRenderer";

	public final EvInterface	m_evInterface = EvInterface.getInterface();

	/**
	 * Engine page recorded after each step, compared in status 5 to detect a page change.
	 */
	public int m_nLastPage;
	public int m_nSurfaceWidth, m_nSurfaceHeight;
	// 0: nothing requested, 1~4: pending draw step, 5: step done, redraw current page
	public int m_nStatus = 0;
	/**
	 * Reset to 1 by each request. A type-5 request stores its target page here, which is later
	 * passed to onRangeEndAt.
	 */
	public int m_nPlayType = 1;

	/**
	 * Lock held only around the engine GL sync call in onSurfaceChanged.
	 */
	public final Object m_syncGL = new Object();
	/**
	 * True from a play request until a frame draws its step.
	 */
	public boolean m_bPlaying = false;

	/**
	 * Stores the draw step for the next frame.
	 *
	 * @param nPlayType	: play type
	 * @param nTargetPage	: page passed on when nPlayType is 5
	 */
	public void onPlaySlideShow(int nPlayType, int nTargetPage) {
		IntPairLog.log(nPlayType, "[onPlaySlideShow] playType : ", nTargetPage, ", page : ", TAG);
		m_nPlayType = 1;
		m_bPlaying = true;

		// Types 1, 2 and 5 map to statuses 2, 3 and 4. Any other type leaves the status as it was
		// but still marks playback active.
		switch( nPlayType )
		{
			case 1:
				m_nStatus = 2;
				break;
			case 2:
				m_nStatus = 3;
				break;
			case 5:
				m_nStatus = 4;
				m_nPlayType = nTargetPage;
				break;
			default:
				break;
		}
	}


	@Override
	public void onDrawFrame(GL10 gl) {
		DebugLog.logAppended(new StringBuilder("[onDrawFrame][IN] mStatus : "), m_nStatus, TAG);

		if ( !isRenderingNeeded() )
			return;

		MarkerRangeListener markerRangeListener = slideShowView;
		if ( markerRangeListener != null ) {
			switch (m_nStatus) {
				case 1: {
					// Status 1 starts the range at the stored surface size.
					slideShowView.onRangeStartAt(m_nSurfaceWidth, m_nSurfaceHeight);
					m_nStatus = 5;
					m_nLastPage = m_evInterface.IGetConfig().nCurPage;
				}
				break;

				case 2: {
					// Statuses 2, 3 and 4 end the range with play types 1, 2 and 5, the last one
					// with the stored target page. For example, onPlaySlideShow(5, 7) leads to
					// onRangeEndAt(5, 7).
					slideShowView.onRangeEndAt(1, 0);
					m_nStatus = 5;
					m_nLastPage = m_evInterface.IGetConfig().nCurPage;
				}
				break;

				case 3: {
					slideShowView.onRangeEndAt(2, 0);
					m_nStatus = 5;
					m_nLastPage = m_evInterface.IGetConfig().nCurPage;
				}
				break;

				case 4: {
					slideShowView.onRangeEndAt(5, m_nPlayType);
					m_nStatus = 5;
					m_nLastPage = m_evInterface.IGetConfig().nCurPage;
				}
				break;

				case 5: {
					slideShowView.onRangeEnd();
					// If the page moved since the step, e.g. from 3 to 4, a new range is started
					// after the old one ends.
					if (m_nLastPage != m_evInterface.IGetConfig().nCurPage) {
						slideShowView.onRangeStart();
					}
				}

				break;
			}
			// still playing until the requested step has been drawn
			m_bPlaying = (m_nStatus != 5);

			CMLog.i(TAG, "[onDrawFrame][OUT] mStatus : " + m_nStatus);
		}
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		LogHelper.logWithFlag(LogText.concat(width, "[onSurfaceChanged] width : ", height, ", height : ", ", mGLSync : "), m_bPlaying, TAG);

		// An unchanged size is ignored. A new size is not stored while idle, so a later change is
		// compared against the older size.
		if (m_nSurfaceWidth == width && m_nSurfaceHeight == height)
			return;

		if (!m_bPlaying)
			return;

		m_nSurfaceWidth = width;
		m_nSurfaceHeight = height;

		synchronized (m_syncGL) {
			m_evInterface.ISetPPTSlideGLSync(true);
		}

	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		CMLog.d(TAG, "[onSurfaceCreated]");

		// Sets the clear colour to opaque black only when an EGL context is current on this
		// thread.
		boolean	bContextState = EGL10.EGL_NO_CONTEXT != ((EGL10)EGLContext.getEGL()).eglGetCurrentContext();
		if( bContextState ) {
			GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
		}
	}


	/**
	 * Checks the EGL context current on the calling thread, along with the pause flag and the
	 * listener.
	 */
	private boolean isRenderingNeeded() {
		EGL10 egl = (EGL10) EGLContext.getEGL();
		return !(paused || EGL10.EGL_NO_CONTEXT == egl.eglGetCurrentContext() || slideShowView == null);
	}




	/**
	 * Volatile, so a pause set from another thread is seen by the next frame on the GL thread.
	 */
	public volatile boolean paused = false;
	/**
	 * Receives the drawing calls. While it is null, frames do nothing.
	 */
	public MarkerRangeListener slideShowView;
}
