/*
 * Keeps its own image matrix. The first pinch snapshots the matrix the original scale type
 * produced and switches the view to MATRIX scaling. From then on, every zoom and pan edits that
 * copy and pushes it back with setImageMatrix. zoom holds the total scale relative to the fitted
 * image, and both the pinch path and the pan path read it.
 */
package com.lanretix.common.util;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that zooms with two fingers (1x to 4x of the fitted image) and pans with one
 * while zoomed.
 */
public class TouchImageView extends ImageView {

	private static final float MAX_ZOOM = 4f;

	private final Matrix matrix = new Matrix();
	private final PointF last = new PointF();
	private ScaleGestureDetector scaleDetector;
	/**
	 * fitted is null until the first pinch. After that it holds the fitted transform, which is
	 * used to snap back at 1x.
	 */
	private Matrix fitted;
	private float zoom = 1f;

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		scaleDetector = new ScaleGestureDetector(context,
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
						return true;
					}
				});
	}

	/** Zooms around (x, y), keeping the zoom between the fitted size and MAX_ZOOM. */
	void zoomBy(float factor, float x, float y) {
		if (fitted == null) {
			// The fitted matrix is copied before switching to MATRIX, while getImageMatrix still
			// reflects the scale type the layout chose.
			fitted = new Matrix(getImageMatrix());
			matrix.set(fitted);
			setScaleType(ScaleType.MATRIX);
		}
		// postScale is relative, so the step is next / zoom. For example, at zoom 3.5 with factor
		// 1.5 the product is 5.25, which is clamped to 4, so the matrix is scaled by 4 / 3.5 ≈
		// 1.14.
		float next = Math.max(1f, Math.min(MAX_ZOOM, zoom * factor));
		// Reaching 1x restores the fitted matrix outright, which also drops any pan offset
		// accumulated while zoomed.
		if (next == 1f) {
			matrix.set(fitted);
		} else {
			matrix.postScale(next / zoom, next / zoom, x, y);
		}
		zoom = next;
		setImageMatrix(matrix);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every event goes to the detector first, so isInProgress is already current when the move
		// check below reads it.
		scaleDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			last.set(event.getX(), event.getY());
			break;
		case MotionEvent.ACTION_MOVE:
			// Panning happens only while zoomed, with one finger, and when no pinch is running.
			// Otherwise a pinch's moves would also translate the image.
			if (zoom > 1f && event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
				matrix.postTranslate(event.getX() - last.x, event.getY() - last.y);
				setImageMatrix(matrix);
			}
			// last is updated on every move, even without panning, so the first pan after a pinch
			// does not jump by the distance moved during the pinch.
			last.set(event.getX(), event.getY());
			break;
		default:
			break;
		}
		// Returning true for ACTION_DOWN keeps the rest of the gesture coming to this view.
		return true;
	}
}
