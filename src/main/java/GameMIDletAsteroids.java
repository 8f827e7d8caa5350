import javax.microedition.midlet.MIDlet;

// The MIDlet: it hands itself to GameScreen, which builds the canvas and starts the game,
// and it is the Runnable of every thread that GameScreen starts.
public final class GameMIDletAsteroids extends MIDlet implements Runnable {

	protected void startApp() {
		GameScreen.start(this);
	}

	protected void pauseApp() {
		GameScreen.pause();
	}

	protected void destroyApp(boolean unconditional) {
	}

	public void run() {
		GameScreen.run();
	}

}
