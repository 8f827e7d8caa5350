import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

// The game's Canvas: it hands painting, keys, soft-key commands and visibility to GameScreen.
public final class MainCanvas extends Canvas implements CommandListener {

	public static boolean swapSoftKeys;

	public static boolean rightToLeft;

	public MainCanvas() {
		setFullScreenMode(true);
		setCommandListener(this);
	}

	protected void paint(Graphics graphics) {
		GameScreen.paint(graphics);
	}

	protected void keyPressed(int keyCode) {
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
		GameScreen.resume();
	}

	public void commandAction(Command command, Displayable displayable) {
		GameScreen.handleCommand(command);
	}

}
