/*
 * Keeps one page's shapes in two LayerData lists (0 background images, 1 strokes) and, in drawns,
 * the same shapes in drawing order, each tagged local or remote with an author. Every addition
 * goes through add, which updates both under a lock on drawns. Undo scans drawns from the end and
 * deletes through remove, which must also run under that lock. Local additions and undos are
 * reported through the CloudMessager, and image-load callbacks trigger a redraw of the room's
 * canvas.
 */
package com.pelvano.libs.rooms;

import com.pelvano.libs.android.IEventListener;
import com.pelvano.libs.draws.ILayerData;
import com.pelvano.libs.draws.LayerData;
import com.pelvano.libs.draws.shapes.BaseShape;
import com.pelvano.libs.draws.shapes.ImageShape;
import com.pelvano.libs.draws.shapes.PointerShape;
import com.pelvano.libs.rooms.messagers.CloudMessager;

import java.util.ArrayList;

/**
 * 一页黑板：两层图形数据（0 背景图片，1 笔迹），并记录每个图形的绘制者以便撤销
 */
public class CloudBoard implements IEventListener<ImageShape> {

	/** 同一笔画被分成多段时，各段的创建时间之差不超过此毫秒数 */
	private static final long STROKE_TICKS = 20;

	private final CloudRoom room;

	private final CloudMessager messager;

	/**
	 * Indexed by shape.layerIndex, so every shape's layerIndex must be 0 or 1.
	 */
	private final LayerData[] layersData = new LayerData[] { new LayerData(), new LayerData() };

	/** 按绘制顺序记录的图形 */
	private final ArrayList<Drawn> drawns = new ArrayList<Drawn>();

	private static class Drawn {
		final BaseShape shape;
		/** 本地绘制为 true */
		final boolean local;
		/** 远程绘制者账号，未知时为 null */
		final String userName;

		Drawn(BaseShape shape, boolean local, String userName) {
			this.shape = shape;
			this.local = local;
			this.userName = userName;
		}
	}

	public CloudBoard(CloudRoom room, CloudMessager messager) {
		this.room = room;
		this.messager = messager;
	}

	public ILayerData[] getLayersData() {
		return this.layersData;
	}

	/** 本地绘制并通知对方（指针只发送，不保存） */
	public void addLocal(BaseShape shape) {
		// Pointers go only to the messager and never enter drawns or a layer.
		if (!(shape instanceof PointerShape)) {
			this.add(new Drawn(shape, true, null));
		}
		this.messager.sendDrawShape(shape, this);
	}

	/** 本地绘制，不通知对方 */
	public void addLocalWithoutNotice(BaseShape shape) {
		this.add(new Drawn(shape, true, null));
	}

	/** 对方绘制 */
	public void addRemote(BaseShape shape) {
		this.addRemote(shape, null);
	}

	/** 对方绘制 */
	public void addRemote(BaseShape shape, String userName) {
		this.add(new Drawn(shape, false, userName));
	}

	/** 移除对方的图形 */
	public void removeRemote(BaseShape shape) {
		this.removeRemote(shape, null);
	}

	/** 移除对方的图形 */
	public void removeRemote(BaseShape shape, String userName) {
		synchronized (this.drawns) {
			// Matches the shape by reference (==), newest first, and removes only one entry.
			for (int i = this.drawns.size() - 1; i >= 0; i--) {
				if (this.drawns.get(i).shape == shape) {
					this.remove(i);
					return;
				}
			}
		}
	}

	/** 是否为对方绘制的图形 */
	public boolean isRemote(BaseShape shape) {
		synchronized (this.drawns) {
			for (Drawn d : this.drawns) {
				if (d.shape == shape) {
					return !d.local;
				}
			}
		}
		return false;
	}

	/**
	 * 撤销本地最后一笔笔迹（笔迹层）：一笔被分成的所有段都撤销，每段通知对方撤销一次
	 */
	public void cancelLocalLastDraw() {
		int count = 0;
		synchronized (this.drawns) {
			long ticks = 0;
			for (int i = this.drawns.size() - 1; i >= 0; i--) {
				Drawn d = this.drawns.get(i);
				// Remote entries and background-layer entries are skipped without ending the
				// current run.
				if (!d.local || d.shape.layerIndex != 1) {
					continue;
				}
				// Example: local strokes at ticks 100, 115 and 130 are each within 20 of the last
				// one removed, so all three go and three cancels are sent; a fourth stroke at 60
				// would be 40 away from 100 and stop the loop.
				if (count > 0 && Math.abs(ticks - d.shape.drawTimeTicks) > STROKE_TICKS) {
					break;
				}
				ticks = d.shape.drawTimeTicks;
				this.remove(i);
				count++;
			}
		}
		// Cancels are sent after the lock is released, one for each removed segment.
		for (int i = 0; i < count; i++) {
			this.messager.sendCancel();
		}
	}

	/** 撤销对方最后绘制的一段笔迹（笔迹层） */
	public void cancelRemoteLastDraw(String userName) {
		synchronized (this.drawns) {
			for (int i = this.drawns.size() - 1; i >= 0; i--) {
				Drawn d = this.drawns.get(i);
				// A null userName matches only entries whose author is also null.
				if (!d.local && d.shape.layerIndex == 1 && (userName == null ? d.userName == null : userName.equals(d.userName))) {
					this.remove(i);
					return;
				}
			}
		}
	}

	/** 图片下载完成，重绘背景层 */
	@Override
	public void onEventOccur(Object sender, ImageShape shape) {
		synchronized (this.drawns) {
			boolean mine = false;
			for (Drawn d : this.drawns) {
				// Compares by reference, so an image belonging to another board is ignored.
				mine |= d.shape == shape;
			}
			if (!mine) {
				return;
			}
		}
		// Marks the layer dirty so the view repaints it from data on its next draw.
		this.layersData[shape.layerIndex].setChanged();
		// Skipped when the room has no canvas yet.
		if (this.room.getCanvas() != null) {
			this.room.getCanvas().redraw(true);
		}
	}

	private void add(Drawn d) {
		synchronized (this.drawns) {
			this.drawns.add(d);
			this.layersData[d.shape.layerIndex].add(d.shape);
		}
	}

	private void remove(int index) {
		Drawn d = this.drawns.remove(index);
		this.layersData[d.shape.layerIndex].remove(d.shape);
	}
}
