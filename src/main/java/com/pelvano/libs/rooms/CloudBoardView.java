/*
 * Draws a page on screen. Two Layer bitmaps are repainted from the current ILayerData array only
 * when that data reports a change, and are then drawn through matrix. The touch frame then
 * receives the registered frame drawers and the active toucher. redraw and setLayersData only mark
 * data as changed and post an invalidate, so the real drawing happens later in onDraw on the UI
 * thread. While a toucher is set, touch events feed its start, continue and end calls.
 */
package com.pelvano.libs.rooms;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.pelvano.library.utils.Log;
import com.pelvano.libs.android.EventOne;
import com.pelvano.libs.draws.Frame;
import com.pelvano.libs.draws.ICanvas;
import com.pelvano.libs.draws.IFrame;
import com.pelvano.libs.draws.IFrameDrawer;
import com.pelvano.libs.draws.ILayer;
import com.pelvano.libs.draws.ILayerData;
import com.pelvano.libs.draws.Layer;
import com.pelvano.libs.draws.touchers.BaseToucher;
import com.pelvano.libs.roomUitl.RoomViewUtils;

import java.util.ArrayList;

/**
 * 黑板视图：两个图层（0 背景图片，1 笔迹）画当前页的图形数据，
 * 触摸层画正在进行的触摸操作与各图层画家（页码、同步、上传、下载提示）。
 * redraw、setLayersData 可在任意线程调用。
 */
public class CloudBoardView extends View implements ICanvas {

	/** 页面数据切换后触发 */
	public final EventOne<Object> eventRedrawed = new EventOne<Object>();

	/** 图层的缩放移动 */
	public Matrix matrix = new Matrix();

	private final Layer[] layers = new Layer[] { new Layer(), new Layer() };

	private final Frame touchLayer = new Frame();

	private final ArrayList<IFrameDrawer> frameDrawers = new ArrayList<IFrameDrawer>();

	/**
	 * volatile so a swap made on another thread is seen by onDraw, which reads the field once into
	 * a local.
	 */
	private volatile ILayerData[] layersData;

	private volatile BaseToucher toucher;

	public CloudBoardView(Context context) {
		super(context);
		// Layers get a 1x1 size until onSizeChanged supplies the real one.
		this.setSize(1, 1);
	}

	public CloudBoardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setSize(1, 1);
	}

	/**
	 * synchronized like onDraw, so layers are never resized while they are being drawn.
	 */
	private synchronized void setSize(int w, int h) {
		for (Layer layer : this.layers) {
			layer.setSize(w, h);
		}
		this.touchLayer.setArea(0, 0, w, h);
		this.setChanged();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// A zero size, for example while the view is hidden, is ignored and the old size is kept.
		if (w > 0 && h > 0) {
			this.setSize(w, h);
		}
	}

	@Override
	public void setArea(int x1, int y1, int width, int height) {
		this.touchLayer.setArea(x1, y1, width, height);
		this.postInvalidate();
	}

	@Override
	public void initMatrix() {
		// Replaces the matrix with identity and resets the shared RoomViewUtils scale to 1.
		this.matrix = new Matrix();
		RoomViewUtils.Scale = 1;
		this.postInvalidate();
	}

	@Override
	public void redraw(boolean animated) {
		this.setChanged();
		this.postInvalidate();
	}

	/** 当前页的图形改过后重画（回放界面） */
	public void refresh(boolean animated) {
		this.redraw(animated);
	}

	@Override
	public void addFrameDrawer(IFrameDrawer drawer) {
		synchronized (this.frameDrawers) {
			if (drawer != null && !this.frameDrawers.contains(drawer)) {
				this.frameDrawers.add(drawer);
			}
		}
	}

	@Override
	public void removeFrameDrawer(IFrameDrawer drawer) {
		synchronized (this.frameDrawers) {
			this.frameDrawers.remove(drawer);
		}
	}

	@Override
	public void setLayersData(ILayerData[] mlist) {
		this.layersData = mlist;
		this.redraw(true);
		// Listeners are told after the redraw is posted, not after it is drawn.
		this.eventRedrawed.fire(this, mlist);
	}

	@Override
	public ILayerData[] getLayersData() {
		return this.layersData;
	}

	@Override
	public void startEffect(ILayerData[] src, int duration) {
		// duration is not used; the new data is shown at once.
		this.setLayersData(src);
	}

	@Override
	public ILayer[] getLayers() {
		return this.layers;
	}

	@Override
	public IFrame getTouchLayer() {
		return this.touchLayer;
	}

	@Override
	public BaseToucher getToucher() {
		return this.toucher;
	}

	@Override
	public void setToucher(BaseToucher toucher) {
		this.toucher = toucher;
		this.postInvalidate();
	}

	private void setChanged() {
		// Reads the volatile field once so a concurrent swap cannot change the array in the middle
		// of the loop.
		ILayerData[] data = this.layersData;
		if (data != null) {
			for (ILayerData d : data) {
				d.setChanged();
			}
		}
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		ILayerData[] data = this.layersData;
		for (int i = 0; i < this.layers.length; i++) {
			Bitmap screen = this.layers[i].screen();
			if (screen == null || screen.isRecycled()) {
				// 图层已被销毁（退出教室），按当前大小重建
				this.layers[i].setSize(Math.max(1, this.getWidth()), Math.max(1, this.getHeight()));
				// The rebuilt bitmap is blank, so its data is forced to repaint.
				if (data != null && i < data.length) {
					data[i].setChanged();
				}
				screen = this.layers[i].screen();
			}
			// Only changed data is repainted: the layer is cleared first, then the data writes its
			// shapes into it.
			if (data != null && i < data.length && data[i].hasChanged()) {
				this.layers[i].clear();
				data[i].saveChanges(this.layers[i]);
			}
			if (screen != null) {
				// Both layers are drawn with the same matrix, so zoom and pan apply to them
				// equally.
				canvas.drawBitmap(screen, this.matrix, null);
			}
		}

		this.touchLayer.reset(canvas);
		IFrameDrawer[] drawers;
		// Copying under the lock lets drawers be added or removed during drawing without a
		// ConcurrentModificationException.
		synchronized (this.frameDrawers) {
			drawers = this.frameDrawers.toArray(new IFrameDrawer[0]);
		}
		for (IFrameDrawer drawer : drawers) {
			this.drawFrame(drawer, null);
		}
		BaseToucher t = this.toucher;
		if (t != null) {
			this.drawFrame(null, t);
		}
	}

	/**
	 * Exactly one of drawer and t is non-null on each call.
	 */
	private void drawFrame(IFrameDrawer drawer, BaseToucher t) {
		try {
			if (drawer != null) {
				drawer.drawFrame(this.touchLayer);
			} else {
				t.drawFrame(this.touchLayer);
			}
		} catch (RuntimeException e) {
			// 没有可画的内容（如尚未触摸的指针）
			Log.i("yimi.draw", "drawFrame: " + e);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		BaseToucher t = this.toucher;
		// With no toucher, the view behaves as a plain View and may leave the event unconsumed.
		if (t == null) {
			return super.onTouchEvent(event);
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			t.reset();
			t.startMove(event.getX(), event.getY());
			break;
		case MotionEvent.ACTION_MOVE:
			// Historical samples are replayed first, so fast moves keep every point in order.
			for (int i = 0; i < event.getHistorySize(); i++) {
				t.continueMove(event.getHistoricalX(i), event.getHistoricalY(i));
			}
			t.continueMove(event.getX(), event.getY());
			break;
		case MotionEvent.ACTION_UP:
			t.endMove();
			// After the gesture ends, the layers are marked changed so any shape it added gets
			// painted.
			this.redraw(true);
			break;
		case MotionEvent.ACTION_CANCEL:
			t.reset();
			break;
		default:
			break;
		}
		// invalidate rather than postInvalidate, since touch events already arrive on the UI
		// thread.
		this.invalidate();
		return true;
	}
}
