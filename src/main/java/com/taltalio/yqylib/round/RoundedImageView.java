/*
 * Clips an ImageView's picture to a rounded rectangle and strokes a border around it, with all
 * settings read once from XML attributes in the constructor. onDraw clips only the image drawing,
 * restores the canvas and then strokes the border, so the clip never cuts the stroke. When
 * roundBackground is set, draw also clips everything, background included. The clip path and the
 * border share one inset rectangle, so the border's centre line runs exactly along the clip edge.
 */
package com.taltalio.yqylib.round;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.taltalio.yqylib.R;

/**
 * 圆角图片: an ImageView whose picture (and, with round_background, its background) is clipped
 * to a rounded rectangle of corner_radius, with a border of border_width in border_color.
 */
public class RoundedImageView extends ImageView {

	private float cornerRadius;
	private float borderWidth;
	private boolean roundBackground;
	private Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public RoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.RoundedImageView);
		// The attribute's integer is used directly as an index into ScaleType.values(). A missing
		// attribute yields -1 and keeps the ImageView's default scale type.
		int index = a.getInt(R.styleable.RoundedImageView_android_scaleType, -1);
		if (index >= 0)
			setScaleType(ScaleType.values()[index]);
		cornerRadius = a.getDimension(
				R.styleable.RoundedImageView_corner_radius, 0);
		borderWidth = a.getDimension(R.styleable.RoundedImageView_border_width,
				0);
		borderPaint.setColor(a.getColor(
				R.styleable.RoundedImageView_border_color, Color.BLACK));
		roundBackground = a.getBoolean(
				R.styleable.RoundedImageView_round_background, false);
		a.recycle();
		// A stroke is centred on its path, so half of borderWidth falls on each side of the
		// rectangle. That is why roundRect insets by half the width.
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(borderWidth);
	}

	/**
	 * The view's bounds shrunk by half the border width, so the whole border stays inside.
	 */
	private RectF roundRect() {
		// Example: borderWidth 4 on a 100x100 view gives the rectangle 2,2,98,98. The 4-pixel
		// stroke then spans 0..4 and 96..100, which stays within the view.
		float inset = borderWidth / 2;
		return new RectF(inset, inset, getWidth() - inset, getHeight() - inset);
	}

	private Path roundPath() {
		Path path = new Path();
		path.addRoundRect(roundRect(), cornerRadius, cornerRadius,
				Path.Direction.CW);
		return path;
	}

	@Override
	public void draw(Canvas canvas) {
		if (roundBackground) {
			canvas.save();
			canvas.clipPath(roundPath());
			super.draw(canvas);
			canvas.restore();
		} else {
			super.draw(canvas);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.save();
		canvas.clipPath(roundPath());
		super.onDraw(canvas);
		canvas.restore();
		// The border is drawn after restore, so the outer half of the stroke is not cut off by the
		// clip. With borderWidth 0 no border is drawn at all.
		if (borderWidth > 0)
			canvas.drawRoundRect(roundRect(), cornerRadius, cornerRadius,
					borderPaint);
	}

}
