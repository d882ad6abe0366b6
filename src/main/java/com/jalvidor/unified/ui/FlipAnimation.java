package com.jalvidor.unified.ui;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class FlipAnimation extends Animation {
    /** Camera used to project the 3D rotation */
    public Camera camera;
    public View backView, frontView;
    public float pivotX, pivotY;
    /** Decide to flip from Front to Back, or Back to Front */
    public boolean isForward = true;
    private static final long DURATION = 600L;

    /**
     * Sets up the duration, fill behaviour and interpolator of the flip.
     * @param fromView The front view that is currently visible
     * @param toView The back view that is currently hidden
     */
    public FlipAnimation(View fromView, View toView) {
        frontView = fromView;
        backView = toView;
        // This defines the duration in milliseconds
        setDuration(DURATION);
        // Don't keep the final transformation once the animation ends
        setFillAfter(false);
        // This is the speed curve of the wave as it swells and subsides,
        // in this case we go current -> faster -> slower -> current -> done
        setInterpolator(new AccelerateDecelerateInterpolator());
    }

    /**
     * Call this to flip from the back to the front, instead of
     * the usual front to back
     */
    public void reverse() {
        isForward = false;
        View switchView = backView;
        backView = frontView;
        frontView = switchView;
    }

    /**
     * Rotate the view around its vertical axis, swapping the visible
     * view halfway through the animation.
     */
    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        float degrees = (float) (interpolatedTime * Math.PI * 180 / Math.PI);

        if(interpolatedTime >= 0.5f) {
            degrees -= 180.f;
            frontView.setVisibility(View.GONE);
            backView.setVisibility(View.VISIBLE);
            t.setAlpha(interpolatedTime);
        } else {
            t.setAlpha(1 - interpolatedTime);
        }
        // Rotate the other way when flipping forward
        if (isForward)
        {
            degrees = -degrees;
        }
        final Matrix matrix = t.getMatrix();
        camera.save();
        camera.translate(0, 0, Math.abs(degrees) * 2);
        camera.getMatrix(matrix);
        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        camera.restore();

        // pre-translate and post translate the matrix to set the origin at the center of view
        matrix.preTranslate(-pivotX, -pivotY);
        matrix.postTranslate(pivotX, pivotY);
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);

        pivotX = ((float) width) / 2;
        pivotY = ((float) height) / 2;
        // Create a new 3D camera to project the animation
        camera = new Camera();
    }
}
