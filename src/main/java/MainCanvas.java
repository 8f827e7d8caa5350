/*
 * A full-screen canvas whose callbacks run straight into static GameScreen members; hiding pauses,
 * and showing calls start again with the MIDlet kept in GameScreen.midlet.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

// The game's Canvas: it hands painting, keys, its size and visibility to GameScreen.
public final class MainCanvas extends Canvas {

	public static boolean swapSoftKeys;

	public static boolean rightToLeft;

	public MainCanvas() {
		setFullScreenMode(true);
	}

	protected void paint(Graphics graphics) {
		GameScreen.paint(graphics);
	}

	protected void keyPressed(int keyCode) {
		// A press reaches dispatchInput with 1 only when handleSoftKey returns false, yet every
		// release sends 0, so soft keys still arrive there on release.
		if (!GameScreen.handleSoftKey(keyCode)) {
			GameScreen.dispatchInput(keyCode, 1);
		}
	}

	protected void keyReleased(int keyCode) {
		GameScreen.dispatchInput(keyCode, 0);
	}

	protected void hideNotify() {
		GameScreen.pause();
	}

	protected void showNotify() {
		GameScreen.start(GameScreen.midlet);
	}

	protected void sizeChanged(int width, int height) {
		GameScreen.screenWidth = width;
		GameScreen.screenHeight = height;
	}

}
