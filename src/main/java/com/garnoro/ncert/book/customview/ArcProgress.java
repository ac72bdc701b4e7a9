/*
 * Draws a circular meter centred in the view's shorter side; setProgress stores the percentage and
 * redraws, and onDraw derives the stroke, bounds and text size from the current view size on each
 * pass.
 */
package com.garnoro.ncert.book.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A download meter: a grey 270 degree arc, the part done drawn over it in colour, and the
 * percentage in the middle.
 */
public class ArcProgress extends View {

	/**
	 * Android measures angles clockwise from three o'clock, so the arc runs from lower left round
	 * to lower right, leaving the gap at the bottom.
	 */
	private static final float START_ANGLE = 135, SWEEP_ANGLE = 270;

	private int progress = 0;
	private final Paint arc_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint text_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF arc_bounds = new RectF();

	public ArcProgress(Context context) {
		this(context, null);
	}

	public ArcProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		arc_paint.setStyle(Paint.Style.STROKE);
		arc_paint.setStrokeCap(Paint.Cap.ROUND);
		text_paint.setColor(Color.WHITE);
		text_paint.setTextAlign(Paint.Align.CENTER);
	}

	/**
	 * progress is a percentage, 0 to 100.
	 */
	public void setProgress(int progress) {
		this.progress = progress;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float size = Math.min(getWidth(), getHeight());
		float stroke = size / 12;
		arc_paint.setStrokeWidth(stroke);
		// Insetting by a whole stroke keeps the round caps inside the view; a 240 by 300 view
		// gives size 240, stroke 20 and bounds 20 to 220, then a vertical offset of 30.
		arc_bounds.set(stroke, stroke, size - stroke, size - stroke);
		arc_bounds.offset((getWidth() - size) / 2, (getHeight() - size) / 2);

		arc_paint.setColor(Color.parseColor("#B0BEC5"));
		canvas.drawArc(arc_bounds, START_ANGLE, SWEEP_ANGLE, false, arc_paint);
		arc_paint.setColor(Color.parseColor("#FF8F00"));
		// At 50 percent the sweep is 135 degrees, ending at the top.
		canvas.drawArc(arc_bounds, START_ANGLE, SWEEP_ANGLE * progress / 100f, false, arc_paint);

		text_paint.setTextSize(size / 5);
		// Ascent is negative and descent positive, so subtracting half their sum centres the text
		// vertically on the view's middle.
		float baseline = getHeight() / 2f - (text_paint.descent() + text_paint.ascent()) / 2;
		canvas.drawText(progress + "%", getWidth() / 2f, baseline, text_paint);
	}
}
