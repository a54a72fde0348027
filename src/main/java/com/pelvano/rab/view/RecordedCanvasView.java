/*
 * Keeps a replayable list of pen and eraser strokes and renders them into an offscreen square
 * bitmap that onDraw copies to the screen. Each add method builds a Path from the given points,
 * records it with a paint type (0 black, 1 red, 2 blue, 3 eraser) and draws it onto the bitmap at
 * once. undoLast and loadRecord instead rebuild the bitmap from the stroke list. The paintType
 * field is shared state: setPaintInfo and addStrokeWithColor change it, and later primary-role
 * strokes inherit it.
 */
package com.pelvano.rab.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.pelvano.library.common.AppConfig;
import com.pelvano.library.util.ClientRoleUtils;
import com.pelvano.library.model.domain.EraserPoint;
import com.pelvano.library.model.domain.PointEntry;
import com.pelvano.library.model.domain.RecordEntry;
import com.pelvano.library.model.domain.StrokeEntry;
import com.pelvano.rab.core.RecordSyncHelper;

import java.util.ArrayList;
import java.util.List;

public class RecordedCanvasView extends ImageView {
	private Path currentPath;
	private Paint blackPaint;

	private Paint redPaint;
	private Paint eraserPaint;
	private Paint bluePaint;

	/**
	 * Draws into drawingBitmap and is replaced together with it by resetBitmap, so pixels drawn
	 * earlier are lost.
	 */
	private Canvas canvas;
	/**
	 * Every recorded stroke in drawing order with its paint type; the source used whenever the
	 * bitmap is rebuilt.
	 */
	private List<StrokeEntry> strokes;
	private Bitmap drawingBitmap;
	// 0 black, 1 red, 2 blue, 3 eraser
	private int paintType = 0;

	/**
	 * When false, onDraw paints straight from strokes instead of copying the bitmap.
	 */
	private boolean showBitmap = true;
	Context context;

	public RecordedCanvasView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initPaints();
		resetBitmap();
	}

	private void initPaints() {
		strokes = new ArrayList<StrokeEntry>();

		blackPaint = new Paint();
		blackPaint.setAntiAlias(true);
		blackPaint.setDither(true);
		blackPaint.setColor(Color.BLACK);
		blackPaint.setStyle(Paint.Style.STROKE);
		blackPaint.setStrokeJoin(Paint.Join.ROUND);
		blackPaint.setStrokeCap(Paint.Cap.ROUND);
		blackPaint.setStrokeWidth(2);

		redPaint = new Paint();
		redPaint.setAntiAlias(true);
		redPaint.setDither(true);
		redPaint.setColor(Color.RED);
		redPaint.setStyle(Paint.Style.STROKE);
		redPaint.setStrokeJoin(Paint.Join.ROUND);
		redPaint.setStrokeCap(Paint.Cap.ROUND);
		redPaint.setStrokeWidth(2);

		bluePaint = new Paint();
		bluePaint.setAntiAlias(true);
		bluePaint.setDither(true);
		bluePaint.setColor(Color.BLUE);
		bluePaint.setStyle(Paint.Style.STROKE);
		bluePaint.setStrokeJoin(Paint.Join.ROUND);
		bluePaint.setStrokeCap(Paint.Cap.ROUND);
		bluePaint.setStrokeWidth(2);

		// CLEAR makes covered pixels fully transparent whatever the paint color, so eraser strokes
		// cut holes in the bitmap rather than painting white; its width is 10 against 2 for the
		// pens.
		Xfermode eraserMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
		eraserPaint = new Paint();
		eraserPaint.setAntiAlias(true);
		eraserPaint.setDither(true);
		eraserPaint.setColor(Color.WHITE);
		eraserPaint.setStyle(Paint.Style.STROKE);
		eraserPaint.setStrokeJoin(Paint.Join.ROUND);
		eraserPaint.setStrokeCap(Paint.Cap.ROUND);
		eraserPaint.setStrokeWidth(10);
		eraserPaint.setXfermode(eraserMode);

	}

	/**
	 * Creates a fresh transparent square bitmap whose side is AppConfig.getCanvasSize(context),
	 * discarding everything drawn so far; callers must redraw strokes afterwards to keep them.
	 */
	public void resetBitmap() {
		drawingBitmap = Bitmap.createBitmap(AppConfig.getCanvasSize(context),
				AppConfig.getCanvasSize(context), Bitmap.Config.ARGB_8888);
		canvas = new Canvas(drawingBitmap);
	    canvas.drawColor(Color.TRANSPARENT);

	}

	/**
	 * Maps a color name to paintType, with "white" selecting the eraser type 3. Any other string
	 * leaves paintType unchanged, and a null info throws NullPointerException.
	 */
	public void setPaintInfo(String info) {

		if (info.equals("red")) {
			paintType = 1;
		} else if(info.equals("blue")){
			paintType=2;
		}else if(info.equals("black")){
			paintType=0;
		}else if(info.equals("white")){
			paintType=3;
		}


	}

	public void clearAll() {
		strokes.clear();
		resetBitmap();
		invalidate();
	}

	/**
	 * Removes the newest stroke, if any, then clears the bitmap and redraws the rest, since pixels
	 * already on the bitmap cannot be taken off one stroke at a time.
	 */
	public void undoLast() {
		int count = strokes.size();
		if (count != 0) {
			strokes.remove(count - 1);
		}
		resetBitmap();
		// Indexed by paint type, so the order must stay 0 black, 1 red, 2 blue, 3 eraser.
		Paint[] paints = {blackPaint, redPaint, bluePaint, eraserPaint};
		for (StrokeEntry stroke : strokes) {
			canvas.drawPath(stroke.getPath(), paints[stroke.getPaintType()]);
		}
		invalidate();
	}

	/**
	 * Points are joined in order: the first starts the path with moveTo and each later one adds a
	 * straight segment; an empty list gives an empty path.
	 */
	public void addStroke(List<PointEntry> list, String role) {
		currentPath = new Path();
		Paint tempPaint = null;
		StrokeEntry stroke = new StrokeEntry();
		for (int i = 0; i < list.size(); i++) {

			if (i == 0) {
				currentPath.moveTo(
						list.get(i).getX(),
						list.get(i).getY());
			} else {
				currentPath.lineTo(
						list.get(i).getX(),
						list.get(i).getY());
			}
		}

		stroke.setPath(currentPath);
		// Primary-role strokes take the current paintType; secondary-role strokes are always blue,
		// type 2.
		if (role.equals(ClientRoleUtils.PRIMARY_ROLE)) {

			stroke.setPaintType(paintType);
			if (paintType == 0) {
				tempPaint = blackPaint;
			} else if (paintType == 1) {

				tempPaint = redPaint;
			}
		} else if (role.equals(ClientRoleUtils.SECONDARY_ROLE)) {

			stroke.setPaintType(2);
			tempPaint = bluePaint;
		}

		strokes.add(stroke);
		// Covers paintType 2 or 3 on the primary role and roles matching neither constant.
		// Example: primary role with paintType 2 is stored as type 2 but drawn black here.
		if (tempPaint == null) {
			tempPaint = blackPaint;
		}
		canvas.drawPath(currentPath, tempPaint);

		invalidate();
	}

	/**
	 * Like addStroke, but the color argument picks the primary role's paint and also overwrites
	 * the shared paintType, which later addStroke and addEraserStroke calls read. A color other
	 * than "black" or "red" keeps the previous paintType and draws black.
	 */
	public void addStrokeWithColor(List<PointEntry> list, String role,
			String color) {
		currentPath = new Path();
		Paint tempPaint = null;
		StrokeEntry stroke = new StrokeEntry();
		for (int i = 0; i < list.size(); i++) {

			if (i == 0) {
				currentPath.moveTo(list.get(i).getX() , list.get(i).getY() );
			} else {
				currentPath.lineTo(list.get(i).getX(),list.get(i).getY() );
			}
		}

		stroke.setPath(currentPath);
		if (role.equals(ClientRoleUtils.PRIMARY_ROLE)) {

			if (color.equals("black")) {
				tempPaint = blackPaint;
				paintType = 0;
			} else if (color.equals("red")) {

				tempPaint = redPaint;
				paintType = 1;
			}
			stroke.setPaintType(paintType);
		} else if (role.equals(ClientRoleUtils.SECONDARY_ROLE)) {

			stroke.setPaintType(2);
			tempPaint = bluePaint;
		}

		strokes.add(stroke);
		if (tempPaint == null) {
			tempPaint = blackPaint;
		}
		canvas.drawPath(currentPath, tempPaint);

		invalidate();
	}

	/**
	 * Erases along the path on the bitmap at once with eraserPaint and also appends the path to
	 * strokes.
	 */
	public void addEraserStroke(List<EraserPoint> list) {
		currentPath = new Path();

		StrokeEntry stroke = new StrokeEntry();
		for (int i = 0; i < list.size(); i++) {

			if (i == 0) {
				currentPath.moveTo(list.get(i).getX(),list.get(i).getY() );
			} else {
				currentPath.lineTo(list.get(i).getX(), list.get(i).getY());
			}
		}

		stroke.setPath(currentPath);
		stroke.setPaintType(paintType);

		strokes.add(stroke);

		canvas.drawPath(currentPath, eraserPaint);
		invalidate();
	}

	/**
	 * Rebuilds the drawing from a recorded command list: commands only edit strokes and paintType,
	 * and the bitmap is drawn once at the end. "add" and "uploadpic" empty both list and bitmap,
	 * "clr" empties only the list, "undo" drops the newest stroke, and unknown types are ignored.
	 */
	public void loadRecord(List<RecordEntry> list) {
		clearAll();

		int type = -1;
		for (int i = 0; i < list.size(); i++) {

			// Appending "" turns a null type into the string "null", which matches no command
			// instead of throwing.
			String cmdtype = list.get(i).getType() + "";
			if (cmdtype.equals("paint")) {
				setPaintInfo(list.get(i).getPaintInfo());
			} else if (cmdtype.equals("add")) {
				clearAll();
			} else if (cmdtype.equals("point")) {

				String role = list.get(i).getRole() + "";
				List<PointEntry> plist = list.get(i).getPoints();
				currentPath = new Path();
				StrokeEntry stroke = new StrokeEntry();
				for (int j = 0; j < plist.size(); j++) {

					if (j == 0) {
						currentPath.moveTo(plist.get(j).getX() , plist.get(j).getY() );
					} else {
						currentPath.lineTo(plist.get(j).getX() , plist.get(j).getY() );
					}

				}
				stroke.setPath(currentPath);
				// A primary stroke takes paintType as left by the latest "paint" command before
				// it; for example "paint" with "red" and then "point" gives type 1.
				if (role.equals(RecordSyncHelper.primaryRole())) {
					stroke.setPaintType(paintType);
				} else if (role.equals(RecordSyncHelper.secondaryRole())) {
					stroke.setPaintType(2);
				}
				strokes.add(stroke);

				
			} else if (cmdtype.equals("eraser")) {
				currentPath = new Path();
				List<EraserPoint> plist = list.get(i).getEraserPoints();

				StrokeEntry stroke = new StrokeEntry();

				for (int j = 0; j < plist.size(); j++) {

					if (j == 0) {
						currentPath.moveTo(plist.get(j).getX() , plist.get(j).getY() );
					} else {
						currentPath.lineTo(plist.get(j).getX() , plist.get(j).getY() );
					}

				}
				stroke.setPath(currentPath);
				// Recorded eraser strokes always get type 3, so the final loop draws them with
				// eraserPaint.
				stroke.setPaintType(3);
				strokes.add(stroke);

			} else if (cmdtype.equals("undo")) {

				int count = strokes.size();
				if (count != 0) {
					strokes.remove(count - 1);
				}
			} else if (cmdtype.equals("clr")) {
				strokes.clear();
			} else if (cmdtype.equals("uploadpic")) {
				clearAll();
			}

		}
		// Strokes are drawn in list order, which matters because an eraser stroke only clears
		// pixels drawn before it.
		Paint tempPaint = null;
		for (int i = 0; i < strokes.size(); i++) {
			type = strokes.get(i).getPaintType();

			if (type == 0) {
				tempPaint = blackPaint;
			} else if (type == 1) {
				tempPaint = redPaint;
			} else if (type == 2) {
				tempPaint = bluePaint;
			} else if (type == 3) {
				tempPaint = eraserPaint;
			}

			canvas.drawPath(strokes.get(i).getPath(), tempPaint);

		}

		invalidate();
	}

	/**
	 * Draws one recorded stroke onto the bitmap without adding it to strokes, so a later undoLast
	 * or loadRecord rebuild leaves it out. Secondary role draws blue; otherwise a "red" point
	 * color draws red and anything else, null included, draws black.
	 */
	public void replayStroke(RecordEntry strokeRecord) {
		currentPath = new Path();
		Paint tempPaint = (strokeRecord.getRole() + "").equals(ClientRoleUtils.SECONDARY_ROLE) ? bluePaint
				: "red".equals(strokeRecord.getPointColor()) ? redPaint : blackPaint;
		List<PointEntry> plist = strokeRecord.getPoints();
		if (plist != null) {
			for (int j = 0; j < plist.size(); j++) {

				if (j == 0) {
					currentPath.moveTo(plist.get(j).getX() , plist.get(j).getY() );
				} else {
					currentPath.lineTo(plist.get(j).getX() , plist.get(j).getY() );
				}

				// The whole growing path is redrawn and invalidated after each point; with three
				// points the first segment is painted twice.
				canvas.drawPath(currentPath, tempPaint);
				invalidate();
			}
		}

	}

	/**
	 * Draws the points with eraserPaint straight onto the bitmap, clearing pixels along the line
	 * as it grows; nothing is recorded in strokes.
	 */
	public void previewPath(List<EraserPoint> list) {

		currentPath = new Path();

		for (int i = 0; i < list.size(); i++) {

			if (i == 0) {
				currentPath.moveTo(list.get(i).getX() , list.get(i).getY() );
			} else {
				currentPath.lineTo(list.get(i).getX() , list.get(i).getY() );
			}

			canvas.drawPath(currentPath, eraserPaint);
			invalidate();
		}
	}

	/**
	 * Normally copies the offscreen bitmap at the top-left corner; with showBitmap false it paints
	 * the stroke list directly onto the view canvas instead.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!showBitmap) {
			Paint tempPaint = null;
			int type;
			for (int i = 0; i < strokes.size(); i++) {
				type = strokes.get(i).getPaintType();
				if (type == 0) {
					tempPaint = blackPaint;
				} else if (type == 1) {
					tempPaint = redPaint;
				} else if (type == 2) {
					tempPaint = bluePaint;
				} else if (type == 3) {
					tempPaint = eraserPaint;
				}

				canvas.drawPath(strokes.get(i).getPath(), tempPaint);
			}

		} else {
			canvas.drawBitmap(drawingBitmap, 0, 0, null);
		}
	}

}
