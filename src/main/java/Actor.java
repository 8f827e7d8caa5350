/*
 * Holds one animation and its state array, and maps the frame in that state to drawable parts.
 * setAnimation must come before update and draw, which both do nothing while the animation is
 * null.
 */
import javax.microedition.lcdui.Graphics;

// Plays one Animation through GameScreen's anim-state functions and draws its current frame.
public final class Actor {

	public Animation animation;

	public int[][] animState;

	public void setAnimation(Animation animation, int speed, boolean loop, int callbackMode) {
		this.animation = animation;
		if (animation == null) {
			if (animState != null) {
				animState[0][0] = 0;
			}
			return;
		}
		// The previous state array goes back into initAnimState, and the array it returns replaces
		// it.
		animState = GameScreen.initAnimState(animState, animation.durations, speed, 1, loop, callbackMode);
	}

	public void update(int delta) {
		if (animation != null) {
			GameScreen.advanceAnimState(animState, delta);
		}
	}

	public void draw(Graphics graphics, int x, int y) {
		if (animation == null) {
			return;
		}
		// Slot [0][8] is the frame that advanceAnimState moves. It picks one row of images and
		// offsets with one entry per part, drawn in order so later parts lie over earlier ones.
		int frame = animState[0][8];
		BitmapFont[] parts = animation.images[frame];
		for (int part = 0; part < parts.length; part++) {
			parts[part].draw(graphics, x + animation.offsetsX[frame][part], y + animation.offsetsY[frame][part], Graphics.TOP | Graphics.LEFT);
		}
	}

}
