/*
 * Custom view that draws a clock image centred in its canvas and fills a pie slice over it from 12
 * o'clock. The slice is sized by the fraction of maxTime passed to setTime. A new timer starts
 * with a full 360° sweep, and clear empties it.
 */
package com.melsavo.lingowithfriends;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.view.View;

public class GraphicTimer extends View 
{
	Context mContext;

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int maxTime=0;
	private float step=1;
	private Bitmap bmTimer;
	
	float dens;
	float dpHeight, dpWidth;
	
	public GraphicTimer(Context context,int max)
	{
		super(context);
		mContext = context;
		
		maxTime=max;
		bmTimer=BitmapFactory.decodeResource(getResources(), R.drawable.im_clock);
		
		step=360f;
		
		DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
		dpHeight=displayMetrics.heightPixels/displayMetrics.density;
		dpWidth=displayMetrics.widthPixels/displayMetrics.density;
		dens=displayMetrics.density;
	}
	
	/**
	 * Converts dp to pixels with the display density read in the constructor, e.g. 6dp at density
	 * 2 is 12px.
	 */
	private float inPixels(float dp)
	{
		return (dens*dp);
	}
	
	private float fromPixels(float px)
	{
		return (px);
	}
	RectF rectf;
	
	@Override
	protected void onDraw(Canvas canvas) 
	{
		super.onDraw(canvas);
		
		// Centres the bitmap: a canvas width of 200 and a bitmap width of 100 give px 50.
		int px=canvas.getWidth()/2-bmTimer.getWidth()/2;
		int py=canvas.getHeight()/2-bmTimer.getHeight()/2;
		
		canvas.drawBitmap(bmTimer, px, py, paint);
		
		// Clip to the clock face and draw the remaining-time arc from 12 o'clock
		rectf=new RectF(px+inPixels(6), py+inPixels(8), px-inPixels(6)+ bmTimer.getWidth(), py-inPixels(2.66f)+ bmTimer.getHeight());
		canvas.clipRect(rectf);
		paint.setColor(getResources().getColor(R.color.colorLingoCream));
		canvas.drawArc(rectf, -90f, step, true, paint);
		
	}

	public void setTime(long t)
	{
		// Sweep angle in degrees, e.g. maxTime 30 and t 15 give 180°, half the face.
		step=t/(float)maxTime*360f;
		invalidate();
	}
	
	public void clear()
	{
		step=0f;
		invalidate();
	}

	public void setHeight(int h)
	{
		// Rescales the image to an h by h square. There is no invalidate here, so the change shows
		// on the next redraw.
		bmTimer=Bitmap.createScaledBitmap(bmTimer, h, h, true);
	}
}
