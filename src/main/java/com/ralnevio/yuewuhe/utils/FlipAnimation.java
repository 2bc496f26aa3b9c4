/*
 * Flips a view about its vertical axis with a Camera and pushes it away from the viewer at
 * mid-flip. initialize must run first, because it creates the camera and sets the pivot. Each
 * frame then reports progress to the listener and writes the rotation into the transformation
 * matrix.
 */
package com.ralnevio.yuewuhe.utils;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 水平方向翻转
 * 
 */
public class FlipAnimation extends Animation {

	private Camera camera;

	private float centerX;
	private float centerY;

	private boolean reverse;

	private AnimationTickListener listener;

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {

		if(listener != null) {
			listener.onProgress(interpolatedTime);
		}
		
		// When reverse is false the angle runs from 360 down to 180; when it is true, it runs from
		// 0 up to 180.
		final float fromDegrees = (reverse)?0f:360f;
		final float toDegrees = 180f;

		final float degrees = fromDegrees + ((toDegrees - fromDegrees) * interpolatedTime);

		final Matrix matrix = t.getMatrix();

		camera.save();

		// 此滤镜翻转的最大距离 视具体情况而定
		camera.translate(0, 0, (0.5f - Math.abs(interpolatedTime - 0.5f)) * 310f);

		// Past the halfway point, 180 is subtracted so the far face is not drawn mirrored. For
		// example, going forward at t=0.75 gives 225 degrees, which rotates by 45.
		if (interpolatedTime > 0.5f) {
			camera.rotateY(degrees - 180);
		} else {
			camera.rotateY(degrees);
		}

		camera.getMatrix(matrix);
		camera.restore();

		// Shifting to the origin before the camera matrix and back after it makes the rotation
		// pivot on the view's centre.
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);

	}

	@Override
	public void initialize(int width, int height, int parentWidth,
			int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		camera = new Camera();
		centerX = width / 2f;
		centerY = height / 2f;
	}

}
