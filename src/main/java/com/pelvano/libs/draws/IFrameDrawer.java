package com.pelvano.libs.draws;

/**
 * 图层画家接口
 * 每次重绘画布时，由函数drawFrame画动画的一帧
 * @ClassName: IFrameDrawer
 *
 */
public interface IFrameDrawer {

	void drawFrame(IFrame layer);
}
