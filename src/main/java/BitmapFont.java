import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// One loaded image, or a rectangle of one, with its size and an anchored draw.
public final class BitmapFont {

	public int width;

	public int height;

	private Image image;

	private int x;

	private int y;

	public BitmapFont(byte[] data) {
		image = Image.createImage(data, 0, data.length);
		width = image.getWidth();
		height = image.getHeight();
	}

	public BitmapFont(BitmapFont source, int x, int y, int width, int height) {
		image = source.image;
		this.x = source.x + x;
		this.y = source.y + y;
		this.width = width;
		this.height = height;
	}

	public void draw(Graphics graphics, int x, int y, int anchor) {
		graphics.drawRegion(image, this.x, this.y, width, height, 0, x, y, anchor);
	}

}
