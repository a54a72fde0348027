/*
 * Sends a picture to the server through WebQuery.uploadImage in three ways: a file first loaded
 * into an ImageView with xUtils BitmapUtils, a file uploaded directly and decoded afterwards, or
 * an in-memory Bitmap re-encoded as JPEG. On success each path scales the bitmap with
 * ImageCache.compressImage and caches it under the returned url. It then recycles the bitmap,
 * opens a new local board page holding an ImageShape for that url, and redraws. Each failure path
 * instead adds a page with an "error_pic" shape carrying the error text. The isUploading flag
 * rejects overlapping calls and drives the drawFrame overlay; mbmp carries the file-based bitmap
 * between callbacks.
 */
package com.pelvano.libs.rooms;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;
import com.pelvano.library.utils.ApplicationCache;
import com.pelvano.libs.android.ICallback;
import com.pelvano.libs.business.WebQuery;
import com.pelvano.libs.business.WebQueryError;
import com.pelvano.libs.draws.IFrame;
import com.pelvano.libs.draws.IFrameDrawer;
import com.pelvano.libs.draws.shapes.Area;
import com.pelvano.libs.draws.shapes.ImageShape;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/** 网络图片上传器 **/
public class ImageUploader implements IFrameDrawer {
	private final CloudRoom room;
	/**
	 * Set when a request goes out and cleared in every success and error callback; while true,
	 * each upload method only prints a wait message.
	 */
	private boolean isUploading = false;

	public ImageUploader(CloudRoom room) {
		this.room = room;
	}

	public void uploadImage(final String filename, final int maxWidth, final int maxHeight, final int userId,
			Context context, ImageView iv) {
		if (this.isUploading) {
			Log.i("yimi.libs", "图片发送中，请稍后");
			room.eventAppPrint.fire(this, "图片发送中，请稍后");
		} else {
			// Clears the shared bitmap before loading, so the callback sees only this load's
			// result.
			mbmp = null;
			BitmapUtils bitmapUtils = new BitmapUtils(context);
			// The upload starts only inside onLoadCompleted; for this overload isUploading stays
			// false until the bitmap has loaded.
			bitmapUtils.display(iv, filename, new DefaultBitmapLoadCallBack<ImageView>() {
				@Override
				public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap, BitmapDisplayConfig config,
						BitmapLoadFrom from) {
					super.onLoadCompleted(container, uri, bitmap, config, from);
					Log.i("yimi.libs", "图片发送中，请稍后" + "filename:" + filename);
					mbmp = bitmap;
					// With no bitmap nothing is sent, and a page with a read-failure placeholder
					// is added instead.
					if (mbmp == null) {
						isUploading = false;
						ImageShape shape = new ImageShape(room, "error_pic", "图片读取失败，请重试...", null);
						room.addLocalBoardPage();
						room.getCurrentBoard().addLocal(shape);
						room.getCanvas().redraw(true);
					} else {
						Log.i("yimi.libs", "正在发送图片给对方 ...");
						isUploading = true;
						// The server gets the original file by path; the loaded bitmap is used
						// only for the local cache and the shape.
						WebQuery.uploadImage(new ICallback<String>() {
							@Override
							public void callback(String url) {
								isUploading = false;
								try {
									// The shape's Area is clipped to the touch layer: with
									// maxWidth 800 and a 600-pixel-wide layer, the width is 600.
									mbmp = ImageCache.compressImage(mbmp, maxWidth, maxHeight);
									ImageShape shape = new ImageShape(room, url, "正在接收图片...",
											new Area(0, 0, Math.min(maxWidth, room.getCanvas().getTouchLayer()
													.getWidth()), Math.min(maxHeight, room.getCanvas()
													.getTouchLayer().getHeight()), room.getCanvas().getTouchLayer(),
													room.getCanvas().getLayers()[0]));
									// Caching under the server url lets the ImageShape draw
									// locally; the bitmap is recycled right after.
									room.getImageCache().set(shape.url, mbmp);
									if (mbmp != null && !mbmp.isRecycled()) {
										mbmp.recycle();
										System.gc();
									}
									room.addLocalBoardPage();
									room.getCurrentBoard().addLocal(shape);
									room.getCanvas().redraw(true);
								} catch (OutOfMemoryError e) {
									e.printStackTrace();
									isUploading = false;
									Log.i("SSSS", "bitmapUtils.OutOfMemoryError");
									ImageShape shape = new ImageShape(room, "error_pic", "网络错误，图片上传失败，请重试...",
											null);
									room.addLocalBoardPage();
									room.getCurrentBoard().addLocal(shape);
									room.getCanvas().redraw(true);
								} catch (Exception e) {
									e.printStackTrace();
									isUploading = false;
									Log.i("SSSS", "bitmapUtils.Exception");
									ImageShape shape = new ImageShape(room, "error_pic", "网络错误，图片上传失败，请重试",
											null);
									room.addLocalBoardPage();
									room.getCurrentBoard().addLocal(shape);
									room.getCanvas().redraw(true);
								}
							}
						}, new ICallback<WebQueryError>() {
							@Override
							public void callback(WebQueryError error) {
								isUploading = false;
								Log.i("SSSS", "bitmapUtils.ICallback");
								ImageShape shape = new ImageShape(room, "error_pic", "网络错误，图片上传失败，请重试...",
										null);
								room.addLocalBoardPage();
								room.getCurrentBoard().addLocal(shape);
								room.getCanvas().redraw(true);
							}
						}, filename, room.lessonId, userId);
						// Redraws at once so drawFrame's uploading overlay shows while the request
						// is pending.
						room.getCanvas().redraw(false);
					}
				}

				// Only defers to the default handler, so a failed load adds no placeholder and
				// leaves isUploading false.
				@Override
				public void onLoadFailed(ImageView container, String uri, Drawable drawable) {
					super.onLoadFailed(container, uri, drawable);
				}
			});
		}
	}

	/**
	 * Unlike uploadImage with a file name, this sends the file first and decodes it only after the
	 * server returns a url.
	 */
	public void uploadImages(final String filename, final int maxWidth, final int maxHeight, int userId) {
		if (this.isUploading) {
			Log.i("yimi.libs", "图片发送中，请稍后");
			room.eventAppPrint.fire(this, "图片发送中，请稍后");
		} else {
			Log.i("yimi.libs", "正在发送图片给对方 ...");
			isUploading = true;

			WebQuery.uploadImage(new ICallback<String>() {
				private ImageShape shape;

				@Override
				@SuppressLint("NewApi")
				public void callback(String url) {
					Log.i("SSSS", "ICallback");
					Log.i("SSSS", "filename==" + filename);
					isUploading = false;
					try {
						// Decodes and scales the file into the shared mbmp only after the upload
						// has succeeded.
						mbmp = BitmapFactory.decodeFile(filename);
						mbmp = ImageCache.compressImage(mbmp, maxWidth, maxHeight);
						// A file ending in "/temp1.jpg" gets an Area the size of the scaled
						// bitmap. Others get the smaller of the max bounds and the layer size; for
						// example, maxWidth 800 with a 1024-wide layer gives 800.
						if (filename.endsWith("/temp1.jpg")) {
							shape = new ImageShape(
									room,
									url,
									"图片错误",
									new Area(0, 0, mbmp.getWidth(), mbmp.getHeight(), room.getCanvas().getTouchLayer(),
											room.getCanvas().getLayers()[0]));
						} else {
							shape = new ImageShape(
									room,
									url,
									"图片错误",
									new Area(0, 0, Math.min(maxWidth, room.getCanvas().getTouchLayer().getWidth()), Math
											.min(maxHeight, room.getCanvas().getTouchLayer().getHeight()), room
											.getCanvas().getTouchLayer(), room.getCanvas().getLayers()[0]));
						}
						Log.i("SSSS", "getImageCache");
						room.getImageCache().set(shape.url, mbmp);
						if (!mbmp.isRecycled()) {
							mbmp.recycle();
							System.gc();
						}
						// Cleared after recycling so the shared field does not keep a recycled
						// bitmap.
						mbmp = null;
						Log.i("SSSS", "绘图");
						room.addLocalBoardPage();
						room.getCurrentBoard().addLocal(shape);
						room.getCanvas().redraw(true);
					} catch (OutOfMemoryError e) {
						e.printStackTrace();
						isUploading = false;
						Log.i("SSSS", "uploadImage.OutOfMemoryError");
						ImageShape shape = new ImageShape(room, "error_pic", "网络错误，图片上传失败，请重试...", null);
						room.addLocalBoardPage();
						room.getCurrentBoard().addLocal(shape);
						room.getCanvas().redraw(true);
					} catch (Exception e) {
						e.printStackTrace();
						isUploading = false;
						Log.i("SSSS", "uploadImage.Exception");
						ImageShape shape = new ImageShape(room, "error_pic", "网络错误，图片上传失败，请重试...", null);
						room.addLocalBoardPage();
						room.getCurrentBoard().addLocal(shape);
						room.getCanvas().redraw(true);
					}
				}
			}, new ICallback<WebQueryError>() {
				@Override
				public void callback(WebQueryError error) {
					Log.i("SSSS", "uploadImage.callback");
					isUploading = false;
					ImageShape shape = new ImageShape(room, "error_pic", "网络错误，图片上传失败，请重试....", null);
					room.addLocalBoardPage();
					room.getCurrentBoard().addLocal(shape);
					room.getCanvas().redraw(true);
				}
			}, filename, room.lessonId, userId);
			room.getCanvas().redraw(false);
		}
	}

	Bitmap mbmp;

	/**
	 * Re-encodes the bitmap as JPEG so the upload body stays near 100KB, and keeps the full bitmap
	 * for the local cache.
	 */
	public void uploadImage(final Bitmap image, final int maxWidth, final int maxHeight, int userId) {
		if (!isUploading) {
			isUploading = true;
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// Quality drops by 10 on each pass: 100, 90, 80 and so on. Because the size is divided
			// by 1024 in integer arithmetic, up to 102399 bytes counts as 100KB and ends the loop.
			int options = 100;
			image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			// 逐步降低质量，直到图片不超过 100KB
			while (baos.toByteArray().length / 1024 > 100) {
				baos.reset();
				options -= 10;
				if (options < 0) {
					break;
				}
				image.compress(Bitmap.CompressFormat.JPEG, options, baos);
				Log.i("infos", "截屏后的图片的像素处理成功");
			}
			// The stream wraps the last encoded bytes; closing a ByteArrayOutputStream has no
			// effect on them.
			InputStream inputstream = new ByteArrayInputStream(baos.toByteArray());
			try {
				baos.close();
			} catch (Exception e) {
			}
			WebQuery.uploadImage(new ICallback<String>() {
				@Override
				public void callback(String url) {
					isUploading = false;

					Log.i("SSSS", "callback");
					try {
						// Scales the original bitmap, not the JPEG bytes, for the cache, so local
						// display does not use the reduced quality.
						Bitmap bmp = ImageCache.compressImage(image, maxWidth, maxHeight);
						Log.i("SSSS", "before_ImageShape");
						// The Area is the smaller of the scaled bitmap's size and the touch
						// layer's size in each dimension.
						ImageShape shape = new ImageShape(room, url, "图片错误", new Area(0, 0, Math.min(bmp.getWidth(), room
								.getCanvas().getTouchLayer().getWidth()), Math.min(bmp.getHeight(),
								room.getCanvas().getTouchLayer().getHeight()), room.getCanvas().getTouchLayer(), room
								.getCanvas().getLayers()[0]));
						Log.i("SSSS", "getImageCache");
						room.getImageCache().set(shape.url, bmp);
						if (!bmp.isRecycled()) {
							bmp.recycle();
							System.gc();
						}

						Log.i("SSSS", "绘图");
						room.addLocalBoardPage();
						room.getCurrentBoard().addLocal(shape);
						room.getCanvas().redraw(true);
					} catch (Exception e) {
						Log.i("SSSS", "uploadImage2.Exception");
						isUploading = false;
						ImageShape shape = new ImageShape(room, "error_pic", "网络错误，图片上传失败，请重试...", null);
						room.addLocalBoardPage();
						room.getCurrentBoard().addLocal(shape);
						room.getCanvas().redraw(true);
					}
				}
			}, new ICallback<WebQueryError>() {
				@Override
				public void callback(WebQueryError error) {
					Log.i("SSSS", "uploadImage2.callback");
					isUploading = false;
					ImageShape shape = new ImageShape(room, "error_pic", "网络错误，图片上传失败，请重试...", null);
					room.addLocalBoardPage();
					room.getCurrentBoard().addLocal(shape);
					room.getCanvas().redraw(true);
				}
			}, inputstream, room.lessonId, userId);
			room.getCanvas().redraw(false);
		} else {
			Log.i("yimi.libs", "图片发送中，请稍后");
			room.eventAppPrint.fire(this, "图片发送中，请稍后");
		}
	}

	@Override
	public void drawFrame(IFrame frame) {
		// This method only ever sets ApplicationCache.isUploadPic to true, and draws the notice
		// near the frame centre on each frame while an upload is pending.
		if (this.isUploading) {
			ApplicationCache.isUploadPic = true;
			frame.drawText("正在上传图片...", frame.getWidth() / 2 - 50, frame.getHeight() / 2, 25, Color.RED);
		}
	}

}
