/*
 * Queues image shapes and, on a single background thread, loads each shape's url into the room's
 * image cache. It fires eventDownloadFinished once per shape, and on failure it first stores the
 * exception message as the shape's alt text. drawFrame shows the number of shapes still queued.
 */
package com.pelvano.libs.rooms;

import android.graphics.Color;
import android.util.Log;

import com.pelvano.libs.android.Events;
import com.pelvano.libs.draws.IFrame;
import com.pelvano.libs.draws.IFrameDrawer;
import com.pelvano.libs.draws.shapes.ImageShape;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/** 网络图片下载器 **/
public class ImageDownloader implements IFrameDrawer {
	private final CloudRoom room;
	/**
	 * A concurrent queue, because add and drawFrame run on the caller's thread while the worker
	 * thread polls.
	 */
	private Queue<ImageShape> urls = new ConcurrentLinkedQueue<ImageShape>();
	public final Events<ImageShape> eventDownloadFinished = new Events<ImageShape>();
	/**
	 * Blocks a second start while a worker runs; the worker clears it once the queue is empty.
	 */
	private boolean isDownloading = false;

	public ImageDownloader(CloudRoom room) {
		this.room = room;
	}

	public void reset() {
		Log.i("yimi.libs", "重置图片下载器");
		this.isDownloading = false;
		this.urls.clear();
		this.eventDownloadFinished.clear();
	}

	public void add(ImageShape shape) {
		this.urls.offer(shape);
	}

	public void start() {
		if (this.isDownloading) {
			Log.i("yimi.libs", "正在下载，请勿重复调用!");
		} else {
			this.isDownloading = true;
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Shapes added after the worker has found the queue empty and exited wait for
					// another start call.
					do {
						ImageShape shape = urls.poll();
						if (null == shape) {
							Log.i("yimi.libs", "所有图片下载完成.");
							isDownloading = false;
							break;
						} else {
							try {
								room.getImageCache().set(shape.url);
							} catch (Exception e) {
								shape.setAltText(e.getMessage());
							}
							// Fired after success and after failure alike, so listeners see every
							// shape.
							eventDownloadFinished.fire(this, shape);
						}
					} while (isDownloading);
				}
			}).start();
		}
	}

	@Override
	public void drawFrame(IFrame frame) {
		if (this.urls.size() > 0) {
			frame.drawText("剩余下载图片数 " + this.urls.size() + " ...", 20, frame.getHeight() - 80, 25, Color.RED);
		}
	}
}
