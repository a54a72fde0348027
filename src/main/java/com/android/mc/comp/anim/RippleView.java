/*
 * Animates a water-ripple effect over the view's bitmap background using two integer height maps.
 * init copies the background pixels and starts a worker thread whose run loop steps the waves in
 * updateWaves, bends the source pixels by the wave slope in computeRefraction, and asks for a
 * redraw, which onDraw serves from output. Touch handlers press dents into buffer1 through disturb
 * and carveLine, and these call resume so a stopped loop starts again. pause lets the loop end
 * after its current pass.
 */
package com.android.mc.comp.anim;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.android.mc.comp.util.ClickDetector;

import java.util.Random;

public class RippleView extends View implements Runnable{
	
	/**
	 * pixels is the source image read once in init, and output is the refracted frame onDraw
	 * paints; both are stored row by row with stride width.
	 */
	int[] pixels, output;
	Random random;
	int width, height;
	boolean running = false, autoRipple = false;
	Thread thread;
	/**
	 * After each updateWaves call, buffer1 holds the newest heights and buffer2 the previous step,
	 * which the next call overwrites in place.
	 */
	short[] buffer1, buffer2;
	int lastX, lastY;

	public RippleView(Context context) {
		super(context);
		init();
	}
	
	public RippleView(Context context, AttributeSet attrs){
		super(context, attrs);
		init();
	}
	
	/**
	 * Buffers are sized from the background bitmap, not from the view. Without a BitmapDrawable
	 * background, the 1x1 bitmap makes disturb reject every touch. Each call starts another
	 * thread.
	 */
	public void init(){
		random = new Random();
		Bitmap bmp = getBackground() instanceof BitmapDrawable ? ((BitmapDrawable)getBackground()).getBitmap() : Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
		width = bmp.getWidth();
		height = bmp.getHeight();
		buffer1 = new short[width*height];
		buffer2 = new short[width*height];
		pixels = new int[width*height];
		output = new int[width*height];
		bmp.getPixels(pixels, 0, width, 0, 0, width, height);
		startThread();
	}
	
	@Override
	protected void onDraw(Canvas c) {
		c.drawBitmap(output, 0, width, 0, 0, width, height, false, null);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		if(event.getAction() == KeyEvent.ACTION_DOWN){
			switch(keyCode){
			case KeyEvent.KEYCODE_0:
				autoRipple = !autoRipple;
				break;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event){
        int action = event.getAction();
        int x = (int)event.getX();
        int y = (int)event.getY();
        switch(action){
        case MotionEvent.ACTION_DOWN:
        	disturb(x,y,8,50);
        	lastX = x;
        	lastY = y;
        	break;
        	
        case MotionEvent.ACTION_MOVE:
        	carveLine(lastX,lastY,x,y,4,40);
        	lastX = x;
        	lastY = y;
        	break;
        	
        case MotionEvent.ACTION_UP:
            if(ClickDetector.isClick(event, this)){
                performClick();
            }
            break;
        }
        // Returning true keeps the MOVE and UP events of the gesture coming. Touch coordinates
        // index the buffers directly, which matches onDraw drawing the frame unscaled at the
        // origin.
        return true;
    }
	
	public void startThread(){
		running = true;
		thread = new Thread(this);
		thread.start();
	}
	
	public void pause(){
		running = false;
	}
	
	public void resume(){
		running = true;
		if(!thread.isAlive()) startThread();
	}
	
	public void stopThread(){
		pause();
		thread.interrupt();
	}
	
	@Override
	public void run(){
		while(running){
			if(autoRipple){
				// nextInt may be negative, so each coordinate lands within width-21 (or height-21)
				// either side of 10. Centres whose dent would cross an edge are dropped by
				// disturb.
				disturb(random.nextInt()%(width-20)+10,random.nextInt()%(height-20)+10,3,80);
			}
			updateWaves();
			computeRefraction();
			postInvalidate();
		}
	}
	
	void updateWaves(){
		// k always equals i. The loop skips the first and last rows so the up and down neighbours
		// stay in range. Example: neighbours summing 40 and an old value of 4 give 20-4 = 16, and
		// damping removes 16>>5 = 0; a value of 64 would lose 2.
		int k=width;
	    for (int i=width;i<(height-1)*width;i++,k++)
	    {
	        buffer2[i] = (short)((((buffer1[k-1] + buffer1[k+1] + buffer1[k-width] + buffer1[k+width]) >> 1) - buffer2[i]));
	        buffer2[i] -= (buffer2[i] >> 5); //damping
	    }
	    short[] temp = buffer1;
	    buffer1 = buffer2;
	    buffer2 = temp;
	}
	
	// shifts each source pixel by the wave slope to fake refraction
	void computeRefraction(){
		// k starts at width, so it equals y*width+x over the interior rows. The first and last
		// output rows are never written and keep their initial zeros. Example: heights of 3 above,
		// 1 below, 2 left and 0 right give an offset of 2*width+2, which samples two rows down and
		// two columns right.
		int offset,k=width;
	    int totalPixels = width*height;
	    for (int y=1;y<height-1;y++)
	    {
	        for (int x=0;x<width;x++,k++)
	        {
	            offset = (buffer1[k-width]-buffer1[k+width])*width+buffer1[k-1]-buffer1[k+1];
	            if (((k+offset)>0)&&((k+offset)<totalPixels))
	            {
	                output[k] = pixels[k+offset];
	            }
	            else
	            {
	                output[k] = pixels[k];
	            }
	        }
	    }
	}
	
	void disturb(int dx, int dy, int r, int depth) {
        // The whole square of side 2r must fit. dx+r equal to width is allowed because the loops
        // stop before dx+r.
        if(dx+r>width || dy+r>height
                || dx-r<0 || dy-r<0) return;
        int mx, my;
        int sqrRadius = r*r;

        // press a circular dent of the given depth into the wave buffer
        short h = (short)-depth;

        for (mx=dx-r; mx<dx+r; mx++) for(my=dy-r; my<dy+r; my++)
        {
            if ((mx - dx) * (mx - dx) + (my-dy) * (my-dy) < sqrRadius)
            {
                buffer1[width*my+mx] = h;
            }
        }

        resume();
    }


    void makeHole(int dx, int dy, int r, int depth) {
        // check boundary
        if(dx+r>width || dy+r>height
                || dx-r<0 || dy-r<0) return;

        int mx, my;

        // press a square dent of fixed depth into the wave buffer
        short h = (short)-40;

        for (mx=dx-r; mx<dx+r; mx++) for(my=dy-r; my<dy+r; my++)
        {
            buffer1[width*my+mx] = h;
        }

        resume();
    }

    void carveLine(int x, int y, int x2, int y2, int r, int h) {
        int add = 1;
        int w = Math.abs(x2 - x);
        int h2 = Math.abs(y2 - y);
        if (w == 0 && h2 == 0) {
            makeHole(x, y, r, h);
        } else if (w == 0) {
            if (y2 - y < 0) add = -1;
            for (int i=0;i<h2;i++) {
                makeHole(x, y, r, h);
                y += add;
            }
        } else if (h2 == 0) {
            if (x2 - x < 0) add = -1;
            for (int i=0;i<w;i++) {
                makeHole(x, y, r, h);
                x += add;
            }
        } else if(w > h2) { //between 0 and 1
            // In this shallow case x steps every time, and y steps only when the error term is
            // non-negative. Example: (0,0) to (4,2) gives numerator 0 and increments 4 and -4.
            // Holes land at (0,0), (1,1), (2,1) and (3,2), stopping short of the end point, where
            // the next MOVE starts.
            int numerator = (h2<<1)-w;
            int shortest_inc = h2<<1;
            int longest_inc = (h2-w) << 1;
            int add_x = x2 - x > 0 ? 1 : -1;
            if (y2 - y < 0) add = -1;

            for (int i=0;i<w;i++){
                makeHole(x, y, r, h);

                x += add_x;

                if (numerator<0)
                {
                    numerator += shortest_inc;
                }
                else
                {
                    y += add;
                    numerator += longest_inc;
                }
            }
        } else { //above 1
            int numerator = (w<<1)-h2;
            int shortest_inc = w<<1;
            int longest_inc = (w-h2) << 1;
            int add_x = x2 - x > 0 ? 1 : -1;
            if (y2 - y < 0) add = -1;
            for (int i=0;i<h2;i++)
            {
                makeHole(x, y, r, h);

                y += add;
                if (numerator<0)
                {
                    numerator += shortest_inc;
                }
                else
                {
                    x += add_x;
                    numerator += longest_inc;
                }
            }
        }
        resume();
    }
}
