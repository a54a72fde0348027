/*
 * Contract for a drawing surface that holds an array of layer data, renders it through its layers,
 * supports attachable frame drawers and routes touch input through a swappable toucher.
 */
package com.pelvano.libs.draws;

import com.pelvano.libs.draws.touchers.BaseToucher;

/**
 * 画布接口
 * @ClassName: ICanvas
 *
 */
public interface ICanvas {
	
	void setArea(int x1, int y1, int width, int height);
	void initMatrix();
	void redraw(boolean animated);
	void addFrameDrawer(IFrameDrawer drawer);
	void removeFrameDrawer(IFrameDrawer drawer);
	
	void setLayersData(ILayerData[] mlist);
	ILayerData[] getLayersData();
	
	void startEffect(ILayerData[] src, int duration);
	
	ILayer[] getLayers();
	IFrame getTouchLayer();
	BaseToucher getToucher();
	void setToucher(BaseToucher toucher);
}
