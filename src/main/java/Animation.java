// The frames of one animation as loadAnimations fills them: the image parts of each frame
// with their offsets and sizes, and each frame's duration in ms.
public final class Animation {

	public short[][] imageIds;

	public byte[][] flags;

	public byte[][] banks;

	public BitmapFont[][] images;

	public short[][] widths;

	public short[][] heights;

	public short[][] offsetsX;

	public short[][] offsetsY;

	public int[] durations;

}
