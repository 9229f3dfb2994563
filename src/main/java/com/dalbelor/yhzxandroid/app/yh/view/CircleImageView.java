/*
 * Draws the view's drawable as a disc. onDraw turns the drawable into a bitmap, wraps it in a
 * clamped BitmapShader whose matrix scales it to cover the view and centres it, and fills a circle
 * with that shader. The shader is cached in the paint and rebuilt only while shaderStale is set,
 * which happens on a new image or a size change.
 */
package com.dalbelor.yhzxandroid.app.yh.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.duowan.mobile.netroid.image.NetworkImageView;

/**
 * Network image drawn as a circle, the image centre-cropped into it.
 */
public class CircleImageView extends NetworkImageView {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Starts true so the first draw builds the shader.
	 */
	private boolean shaderStale = true;

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		shaderStale = true;
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		shaderStale = true;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		shaderStale = true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		int width = getWidth();
		int height = getHeight();
		// Nothing is drawn without an image or before the view has a size.
		if (drawable == null || width == 0 || height == 0) {
			return;
		}
		if (shaderStale) {
			Bitmap bitmap = toBitmap(drawable, width, height);
			BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
			// The larger ratio makes the bitmap cover both sides: a 200x100 bitmap in a 100x100
			// view gives max(0.5, 1) = 1, and the shift of (100 - 200) / 2 = -50 on x crops both
			// sides equally.
			float scale = Math.max(width / (float) bitmap.getWidth(), height / (float) bitmap.getHeight());
			Matrix matrix = new Matrix();
			matrix.setScale(scale, scale);
			matrix.postTranslate((width - bitmap.getWidth() * scale) / 2, (height - bitmap.getHeight() * scale) / 2);
			shader.setLocalMatrix(matrix);
			paint.setShader(shader);
			shaderStale = false;
		}
		// The radius is half the shorter side, so a non-square view gets a circle centred in it.
		canvas.drawCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, paint);
	}

	private static Bitmap toBitmap(Drawable drawable, int width, int height) {
		if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// Drawables without an intrinsic size, such as a ColorDrawable, are rendered at the view's
		// size.
		int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : width;
		int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : height;
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}
}
