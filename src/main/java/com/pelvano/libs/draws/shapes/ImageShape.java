/*
 * Image placed into an Area on layer 0. Drawing prefers a bitmap set through setBackground, then
 * the room's image cache entry for the url; until either exists, it draws the alt text, or a
 * loading notice, in gray instead.
 */
package com.pelvano.libs.draws.shapes;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.pelvano.libs.draws.ILayer;
import com.pelvano.libs.rooms.CloudRoom;

public class ImageShape extends BaseShape {
    private final CloudRoom room;

    public String text;

    private Bitmap background;

    public String getAltText() {
        return this.text;
    }

    public void setAltText(String value) {
        this.text = value;
    }

    public void setBackground(Bitmap bitmap) {
        this.background = bitmap;
    }

    public String url;

    public Area target;

    public ImageShape(CloudRoom room, String url, String altText, Area target) {
        super(System.currentTimeMillis(), 0);

        this.room = room;

        this.url = url;

        this.text = altText;

        this.target = target;
    }

    @Override
    protected String serialize() {
        return null;
    }

    @Override
    protected void deserialize(String serializedValue) {

    }

    @Override
    public void draw(ILayer canvas) {
        Bitmap bitmap = this.background != null ? this.background : this.room.getImageCache().get(url);
        if (bitmap == null) {
            // 绘制文本
            int width = this.room.getCanvas().getTouchLayer().getWidth() / 2;
            int height = this.room.getCanvas().getTouchLayer().getHeight() / 2;

            // Touch-layer centre converted to thousandths of the target layer, shifted 50 to the
            // left. Example: touch and target layers both 800x600 give width 400 and height 300,
            // so Position(450, 500).
            Position position = new Position(1000 * width / canvas.getWidth() - 50, 1000 * height / canvas.getHeight());
            canvas.drawText(text == null ? "正在加载图片..." : text, position, 40, Color.GRAY);
            return;
        }

        canvas.drawImage(bitmap, this.target);
    }

}
