import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import java.util.Stack;
import java.util.Vector;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameScreen {
	private Font font;

	private int[] charCodes;

	private short[] glyphOffsets;

	private byte[] glyphWidths;

	private byte[] glyphData;

	private byte[] glyphFlags;

	public static String[][] texts;

	public static int dialogResult;

	private static String titleString;

	private static String messageString;

	public static BitmapFont currentFrame;

	public static boolean redrawAll = true;

	public static int score;

	public static int layoutFlags;

	public static boolean running = true;

	public static BitmapFont blinkMarker;

	public static boolean blinkOn;

	public static int lastTicks;

	public static int[] angleTable = new int[2];

	public static int angle;

	public static final int[][] NONE_MATCH = { { 45, 0, 315 }, { 225, 180, 135 } };

	public static final int[] blinkPattern = { 5, 5, -1, 5 };

	public static int elapsedTicks2 = 0;

	public static int[] inputBuf = new int[2];

	public static Actor[] actors = new Actor[30];

	public static Actor[] debrisPool = new Actor[3];

	public static int chargeLevel;

	public static int chargeMax;

	public static int levelNumber;

	public static int heading;

	public static int anchorX;

	public static int anchorY;

	public static int pageCount;

	public static int mapScale = 1;

	public static int levelIndex;

	public static int combo;

	public static int dmgReduction;

	public static short[] rangeStarts;

	public static byte[] byteBuffer;

	private static Stack stateStack;

	private static Integer[] integerCache;

	public static String continueLabel;

	public static boolean[] itemEnabled;

	private static final String[] LANGUAGE_CODES = { "en", "fr", "de", "it", "es", "pt" };

	public static BitmapFont splashImage;

	private static int drawX;

	private static int drawY;

	private static int centerX;

	private static int amplitude;

	private static int elapsed;

	private static int menuX;

	private static int menuY;

	private static BitmapFont[] frameLayers;

	public static BitmapFont activeFrame;

	public static int highlightMode;

	private static int[] layerIds;

	private static BitmapFont[] loadedFrames;

	public static final int[] DEFAULT_STEPS = { 2, -2000000000 };

	private static Object[] cacheHolders = { null, null, null, new Integer(570360224) };

	private static int[] steps = ((GameScreen) null).DEFAULT_STEPS;

	private static int stackPos;

	private static int defaultSource;

	private static int[] cacheKeys = new int[8];

	private static Object[] cacheValues = new Object[8];

	private static int cacheCount = 0;

	private static int[] progressTotals = new int[3];

	private static int[] progressDone = new int[3];

	private static int[] progressWeights = { 20, 10, 70 };

	private static int[] progressResult = new int[2];

	private static int[] queueIds;

	private static int[] pendingIds;

	private static int queueCount = 0;

	private static boolean loading = false;

	public static boolean debugIds;

	private static int flattenDepth = 0;

	public static int[] slotSpeeds = new int[5];

	public static int[][] armPos = new int[5][2];

	public static int[] slotSizes = new int[5];

	public static Actor[] slotActors = new Actor[5];

	public static boolean[] slotUsed = new boolean[5];

	public static byte[] flagBytes = new byte[5];

	public static int hitCount;

	public static int tickScale;

	public static final int[] kindMap = { 4, 5, 7, 6, 8, 10, 9 };

	public static GameScreen instance;

	public static char[][] charRows;

	public static Random random;

	public static boolean altKeyMode;

	public static int exitRequested;

	public static Display display;

	public static int screenHeight;

	public static int screenWidth;

	public static Image backBuffer;

	public static String exitUrl;

	public static long lastFrameTime;

	public static boolean demoMode;

	public static int dialogTitleId;

	public static String argA;

	public static String argB;

	public static String argC;

	public static String argD;

	public static boolean flagC;

	public static boolean flagE;

	public static boolean flagF;

	public static int subState;

	public static boolean fullRepaint;

	public static Animation[] menuSprites;

	public static int colorStep;

	private static void updateStartup(int delta) {
		boolean skipPressed = isKeyDown(16);
		int language = getLanguageIndex();
		int result = lastTicks;
		drawX = menuX;
		drawY = menuY;
		int next;
		switch (exitRequested) {
		case 0: {
			boolean selectPressed = wasKeyPressed(4194304);
			boolean firePressed = wasKeyPressed(16);
			if (!selectPressed && !firePressed) {
				return;
			}
			setLanguage(LANGUAGE_CODES[language]);
			next = 1;
			break;
		}
		case 1:
			loadLanguage();
			next = 2;
			break;
		case 2:
			if (!flagF) {
				next = 3;
				break;
			}
			setSoundEnabled(false);
			next = 4;
			break;
		case 3: {
			int answer;
			if ((answer = dialogResult) < 0) {
				setSoundEnabled(answer == -2);
				if (altKeyMode) {
					setAltKeyMode(false);
				}
				saveSettings();
				applySettings();
				next = 4;
				break;
			}
			return;
		}
		case 4: {
			elapsed += Math.min(delta, 200);
			if (skipPressed) {
				next = 7;
				break;
			}
			if (elapsed > 1500) {
				next = 5;
				break;
			}
			// bouncing slide-in of the first layer
			int phase = elapsed % 500 - 250;
			drawY = amplitude * (phase * phase) / 62500;
			drawX = screenWidth - centerX + centerX * (1500 - elapsed) / 1500;
			activeFrame = frameLayers[0];
			return;
		}
		case 5:
			if (skipPressed) {
				next = 7;
				break;
			}
			if (timerElapsed(1, delta)) {
				elapsed++;
			}
			if (elapsed < frameLayers.length) {
				activeFrame = frameLayers[elapsed];
				return;
			}
			next = 6;
			break;
		case 6:
			if (!skipPressed && !timerElapsed(1, delta)) {
				return;
			}
			next = 7;
			break;
		case 7:
			queueResource(622199287);
			loadQueued();
			layerIds = loadIdList(622199287);
			loadedFrames = new BitmapFont[layerIds.length];
			for (int k = 0; k < layerIds.length; k++) {
				loadedFrames[k] = loadImage(layerIds[k]);
			}
			releaseLoaded();
			playSound(721748478, 1);
			setStartupState(8);
			lastFrameTime = System.currentTimeMillis();
			return;
		case 8:
			running = false;
			if (!skipPressed && !timerElapsed(1, delta)) {
				elapsed += delta;
				return;
			}
			next = 9;
			break;
		case 9:
			if (skipPressed) {
				result = -2000000000;
			}
			if (result == -2000000000) {
				highlightMode++;
				next = highlightMode < layerIds.length ? 9 : -2000000000;
				break;
			}
			return;
		case 10:
			return;
		case 2000000001:
			if (demoMode) {
				handleDemoMode();
			}
			next = subState == 7 ? 0 : 1;
			break;
		default:
			return;
		}
		setStartupState(next);
	}

	private static void paintStartup(Graphics g) {
		switch (exitRequested) {
		case 0:
			return;
		case 4:
		case 5:
		case 6:
			fullRepaint = true;
			if (activeFrame != null) {
				activeFrame.paint(g, drawX, drawY, 20);
				g.setClip(0, 0, screenWidth, screenHeight);
				return;
			}
			break;
		case 7:
			fullRepaint = true;
			splashImage.paint(g, menuX, menuY, 0);
			return;
		case 8: {
			fullRepaint = true;
			g.setColor(0);
			splashImage.paint(g, menuX, menuY, 0);
			// blinds that close over the splash image as time passes
			int thickness = splashImage.height * elapsed * 4 / 1000 / 10 / 3 + 1;
			for (int band = 0; band < 10; band++) {
				int width = splashImage.width;
				int lineY = drawY + splashImage.height * band / 10;
				for (int k = 0; k < thickness; k++) {
					g.drawLine(drawX, lineY + k, drawX + width, lineY + k);
				}
			}
			break;
		}
		default:
			break;
		}
	}

	private static void setScript(int[] newSteps, Object[] args) {
		steps = newSteps;
		cacheHolders = args;
	}

	private static Object[] getScriptArgs() {
		return cacheHolders;
	}

	private static boolean handleScriptEvent(int event, int param, Object data) {
		boolean handled = false;
		switch (event) {
		case -2000000009:
			advanceScript();
			break;
		case -2000000008:
			setScript(DEFAULT_STEPS, getScriptArgs());
			break;
		case -2000000007:
			stackPos = 0;
			showScriptStep(2000000001);
			break;
		case -2000000006:
			for (int k = 0; k < cacheHolders.length; k++) {
				if (cacheHolders[k] instanceof Integer) {
					cacheHolders[k] = loadObject((Integer) cacheHolders[k]);
				}
			}
			break;
		case -2000000005:
			for (int k = 0; k < cacheHolders.length; k++) {
				if (cacheHolders[k] instanceof Integer) {
					queueResource(((Integer) cacheHolders[k]).intValue());
				}
			}
			break;
		case -2000000004:
			setScript(DEFAULT_STEPS, getScriptArgs());
			handled = true;
			break;
		default:
			break;
		}
		return handled;
	}

	private static void showScriptStep(int state) {
		redrawAll = true;
		blinkOn = false;
		dialogResult = -1;
		int softkeys = 2;
		if (steps[stackPos] != -1) {
			softkeys = 3;
		}
		switch (state) {
		case 0:
			showImageDialog((BitmapFont) cacheHolders[0], -1);
			break;
		case 1:
			showTextDialog((String) cacheHolders[1], null, null);
			break;
		case 2:
			try {
				showDialog(2, (String) cacheHolders[3], null);
			} catch (Exception e) {
				showDialog(2, getString(570360224), null);
			}
			break;
		case 3:
			showMenuDialog((BitmapFont) cacheHolders[3], argA, argD, argB, argC);
			softkeys = dialogTitleId == 2 ? 96 : 32;
			break;
		case 4:
			showTextDialog((String) cacheHolders[1], getString(570360214), null);
			softkeys ^= 0x12;
			break;
		default:
			break;
		}
		if (state != 2000000001) {
			setSoftkeys(softkeys);
		}
		exitRequested = state;
	}

	private static void advanceScript() {
		advance: {
			int state;
			switch (exitRequested) {
			case 0:
			case 1:
			case 4:
				if (!wasKeyPressed(4194304) && !wasKeyPressed(16) || exitUrl == null) {
					break advance;
				}
				state = steps[stackPos++];
				break;
			case 2:
				switch (dialogResult) {
				case -2:
					state = -2000000000;
					break;
				case -1:
					state = -1;
					break;
				default:
					break advance;
				}
				break;
			case 3:
				if (!wasKeyPressed(4194304) && !wasKeyPressed(16) || exitUrl == null) {
					break advance;
				}
				launchUrl();
				break advance;
			case 2000000001:
				state = steps[stackPos++];
				break;
			default:
				break advance;
			}
			showScriptStep(state);
		}
		if (wasKeyPressed(2097152)) {
			showScriptStep(exitRequested == 4 ? -2000000001 : -1);
		}
	}

	private static void setDefaultSource(int source) {
		defaultSource = source;
	}

	private static void resetProgress() {
		for (int k = 0; k < 3; k++) {
			progressTotals[k] = 0;
			progressDone[k] = 0;
		}
		addProgress(0, 0);
	}

	private static void setProgressTotal(int stage, int total) {
		progressTotals[stage] = total;
		progressDone[stage] = 0;
	}

	private static void addProgress(int stage, int amount) {
		progressDone[stage] += amount;
		int done = 0;
		int total = 0;
		for (int k = 0; k < 3; k++) {
			if (progressTotals[k] > 0) {
				done += progressDone[k] * progressWeights[k] / progressTotals[k];
			}
			total += progressWeights[k];
		}
		progressResult[0] = done;
		progressResult[1] = total;
		postEvent(-2000000003, -1, progressResult);
	}

	private static void finishProgress(int stage) {
		addProgress(stage, progressTotals[stage] - progressDone[stage]);
	}

	private static void releaseResource(int id) {
		if ((id & 0x40000000) != 0) {
			return;
		}
		unloadResource(id);
	}

	private static void unloadResource(int id) {
		if (typeOf(id) == 83886080) {
			loadIdList(id);
		}
		int index;
		if ((index = findKey(cacheKeys, id, 32767, cacheCount)) >= 0) {
			Object value = cacheValues[index];
			cacheValues[index] = null;
			// the emptied slot sorts to the end and is dropped
			cacheKeys[index] = Integer.MAX_VALUE;
			insertionSort(cacheKeys, cacheValues, 32767, index, cacheCount);
			cacheCount--;
			resizeCache();
			switch (typeOf(id)) {
			case 83886080: {
				int[] ids = (int[]) value;
				for (int k = 0; k < ids.length; k++) {
					unloadResource(ids[k]);
				}
				break;
			}
			default:
				break;
			}
		}
	}

	private static Object getCached(int id) {
		int index;
		if ((index = findKey(cacheKeys, id, 32767, cacheCount)) < 0) {
			return null;
		}
		return cacheValues[index];
	}

	private static void putCached(int id, Object value) {
		int index;
		if ((index = findKey(cacheKeys, id, 32767, cacheCount)) < 0) {
			cacheValues[cacheCount] = value;
			cacheKeys[cacheCount] = (short) idOf(id);
			insertionSort(cacheKeys, cacheValues, 32767, cacheCount, ++cacheCount);
			resizeCache();
			return;
		}
		cacheValues[index] = value;
	}

	private static void resizeCache() {
		int length;
		int size = length = cacheValues.length;
		int half = length >> 1;
		if (cacheCount >= length) {
			size = size << 1;
		} else if (cacheCount < half) {
			size = half;
		}
		if (size != length && size >= 8) {
			int[] keys = new int[size];
			System.arraycopy(cacheKeys, 0, keys, 0, cacheCount);
			cacheKeys = keys;
			Object[] values = new Object[size];
			System.arraycopy(cacheValues, 0, values, 0, cacheCount);
			cacheValues = values;
		}
	}

	private static void insertionSort(int[] keys, Object[] values, int mask, int from, int to) {
		for (int k = from; k < to; k++) {
			int key = keys[k];
			Object value = values[k];
			int masked = key & mask;
			int pos;
			for (pos = k; pos > 0 && (keys[pos - 1] & mask) > masked; pos--) {
				keys[pos] = keys[pos - 1];
				values[pos] = values[pos - 1];
			}
			keys[pos] = key;
			values[pos] = value;
		}
	}

	private static int[] sortUnique(int[] ids, int mask) {
		sortRange(ids, 0, ids.length - 1, mask);
		int length = ids.length;
		int last = 0;
		for (int k = 1; k < length; k++) {
			if (ids[k] != ids[last]) {
				last++;
				ids[last] = ids[k];
			}
		}
		last++;
		int[] result = new int[last];
		System.arraycopy(ids, 0, result, 0, last);
		return result;
	}

	private static int[] removeCached(int[] ids) {
		int length;
		int count = length = ids.length;
		for (int k = 0; k < length; k++) {
			if (getCached(ids[k]) != null) {
				ids[k] = 0;
				count--;
			}
		}
		if (count == length) {
			return ids;
		}
		if (count == 0) {
			return null;
		}
		int[] result = new int[count];
		int out = -1;
		for (int k = 0; k < length; k++) {
			if (ids[k] != 0) {
				out++;
				result[out] = ids[k];
			}
		}
		return result;
	}

	private static byte[] loadBytes(int id) {
		return readBytes(id, true);
	}

	private static byte[] readBytes(int id, boolean useCache) {
		if (id != 32767 && id != 0) {
			Object cached;
			byte[] data;
			if ((cached = useCache ? getCached(id) : null) != null) {
				data = (byte[]) cached;
			} else if ((data = loadPacked(id)) == null) {
				waitForLoading();
				byte[] buffer = new byte[512];
				InputStream in = openResource(id);
				ByteArrayOutputStream out = new ByteArrayOutputStream(256);
				try {
					int read;
					while ((read = in.read(buffer)) > 0) {
						out.write(buffer, 0, read);
					}
					in.close();
					out.close();
					data = out.toByteArray();
				} catch (IOException e) {
					throw new RuntimeException();
				}
			}
			return data;
		}
		return null;
	}

	private static InputStream openStream(int id) {
		if (id != 32767 && id != 0) {
			Object cached;
			byte[] data = (cached = getCached(id)) != null ? (byte[]) cached : loadPacked(id);
			return data == null ? openResource(id) : new ByteArrayInputStream(data);
		}
		return null;
	}

	private static InputStream openResource(int id) {
		waitForLoading();
		String path = new StringBuffer().append("/").append(Integer.toHexString(idOf(id))).toString();
		return "/".getClass().getResourceAsStream(path);
	}

	private static byte[] loadPacked(int id) {
		byte[] data = null;
		if ((id & 0x20000000) != 0) {
			loadFromPack(new int[] { id }, 0);
			data = (byte[]) getCached(id);
		}
		return data;
	}

	private static int[] loadIdList(int id) {
		if (id != 32767 && id != 0) {
			Object cached;
			if ((cached = getCached(id)) != null) {
				return (int[]) cached;
			}
			int count;
			int[] ids;
			try {
				DataInputStream in = new DataInputStream(openStream(id));
				count = in.readUnsignedShort();
				ids = readInts(in, count);
				in.close();
			} catch (IOException e) {
				throw new RuntimeException();
			}
			putCached(id, ids);
			return expandIds(ids, 0, count);
		}
		return null;
	}

	private static int[] expandIds(int[] ids, int from, int to) {
		int depth = flattenDepth++;
		int size = to - from;
		int pos = 0;
		int[] own = new int[size];
		Vector lists = new Vector<>(size);
		while (from < to) {
			int id;
			switch (typeOf(id = ids[from])) {
			case 83886080: {
				int[] nested = loadIdList(id);
				lists.addElement(nested);
				size += nested.length - 1;
			}
			// a nested list is replaced by its entries, so its own slot is cleared
			case 100663296:
				id = 0;
				break;
			default:
				break;
			}
			own[pos] = id;
			if (depth == 0) {
				addProgress(0, 1);
			}
			from++;
			pos++;
		}
		lists.addElement(own);
		int out = 0;
		int[] result = new int[size];
		for (int k = 0; k < lists.size(); k++) {
			int[] list = (int[]) lists.elementAt(k);
			for (int m = 0; m < list.length; m++) {
				if (list[m] != 0) {
					result[out++] = list[m];
				}
			}
		}
		flattenDepth--;
		return result;
	}

	private static int loadFromPack(int[] ids, int start) {
		int first = start;
		int length = ids.length;
		int pack;
		if ((pack = (ids[start] & 0xff0000) >> 16) == 255) {
			pack = defaultSource;
		}
		DataInputStream in = new DataInputStream(openResource(pack));
		try {
			// header: flags, entry count, optional first id, then offset table
			boolean sequential = (in.readUnsignedShort() & 0x8000) != 0;
			int entryCount;
			int[] entryIds = new int[entryCount = in.readUnsignedShort()];
			int[] offsets = new int[entryCount + 1];
			int baseId = 0;
			if (sequential) {
				baseId = in.readUnsignedShort();
			}
			for (int k = 0; k < entryCount; k++) {
				if (sequential) {
					entryIds[k] = baseId + k;
				} else {
					entryIds[k] = in.readUnsignedShort();
				}
				offsets[k] = in.readInt();
			}
			offsets[entryCount] = in.readInt();
			int skip = 0;
			for (int k = 0; k < entryCount && start < length; k++) {
				waitForLoading();
				int size = offsets[k + 1] - offsets[k];
				if (entryIds[k] == idOf(ids[start])) {
					if (skip > 0) {
						in.skip(skip);
						skip = 0;
					}
					Object value;
					if (typeOf(ids[start]) == 16777216) {
						char[] chars = in.readUTF().toCharArray();
						for (int m = 0; m < chars.length; m++) {
							char upper;
							if ((upper = Character.toUpperCase(chars[m])) != '\u00bf') {
								chars[m] = upper;
							}
						}
						value = new String(chars);
					} else {
						value = new byte[size];
						in.readFully((byte[]) value);
					}
					putCached(ids[start], value);
					start++;
					if (length > 1) {
						addProgress(2, 1);
					}
				} else {
					skip += size;
				}
			}
			in.close();
		} catch (IOException e) {
			throw new RuntimeException();
		}
		if (start == first) {
			throw new RuntimeException();
		}
		return start;
	}

	private static void preloadList(int id) {
		loadAll(loadIdList(id));
	}

	private static int[] loadAll(int[] ids) {
		if (ids.length > 0) {
			setProgressTotal(1, 2);
			int[] sorted = sortUnique(ids, 16744447);
			addProgress(1, 1);
			ids = removeCached(sorted);
			finishProgress(1);
			if (ids != null) {
				setProgressTotal(2, ids.length);
				int k = 0;
				while (k < ids.length) {
					int id;
					if (((id = ids[k]) & 0x20000000) != 0) {
						k = loadFromPack(ids, k);
						continue;
					}
					putCached(id, readBytes(id, false));
					k++;
					addProgress(2, 1);
				}
				finishProgress(2);
			}
		}
		return ids;
	}

	private static String getString(int id) {
		if (debugIds && (id & 0x20000000) != 0 && (id & 0xff0000) == 16711680) {
			return String.valueOf(id);
		}
		if (id != 32767 && id != 0) {
			Object cached;
			if ((cached = getCached(id)) == null) {
				loadAll(new int[] { id });
				cached = getCached(id);
			}
			return (String) cached;
		}
		return null;
	}

	private static void queueResource(int id) {
		if (id != 32767 && id != 0) {
			if (queueIds == null) {
				queueIds = new int[Math.max(8, queueCount >> 1)];
				queueCount = 0;
			}
			queueIds[queueCount] = id;
			queueCount++;
			int length = queueIds.length;
			if (queueCount >= length) {
				int[] grown = new int[length << 1];
				System.arraycopy(queueIds, 0, grown, 0, length);
				queueIds = grown;
			}
		}
	}

	private static void loadQueued() {
		resetProgress();
		if (queueIds == null) {
			return;
		}
		setProgressTotal(0, queueCount);
		int[] ids = expandIds(queueIds, 0, queueCount);
		finishProgress(0);
		queueCount = 0;
		pendingIds = loadAll(ids);
	}

	private static void releaseLoaded() {
		if (pendingIds != null) {
			for (int k = pendingIds.length - 1; k >= 0; k--) {
				releaseResource(pendingIds[k]);
			}
			pendingIds = null;
		}
	}

	private static void waitForLoading() {
		while (loading) {
			try {
				Thread.sleep(500L);
			} catch (InterruptedException e) {
				// keep waiting
			}
		}
	}

	private static void setLoading(boolean value) {
		loading = value;
	}

	// resource type bits of an id
	private static int typeOf(int id) {
		return id & 0x1f000000;
	}

	// index part of an id
	private static int idOf(int n) {
		return n & 32767;
	}

	private static Object loadObject(int objID) {
		switch (typeOf(objID)) {
		case 16777216:
			return getString(objID);
		case 33554432:
		case 100663296:
			return loadImage(objID);
		default:
			return loadBytes(objID);
		}
	}

	private static void addActorFromObject(int[] object) {
		int index;
		for (index = 0; index < 5 && slotUsed[index]; index++) {
		}
		if (index == 5) {
			return;
		}
		slotUsed[index] = true;
		flagBytes[index] = (byte) (flagC && flagE ? colorStep : randomInt(7));
		slotSpeeds[index] = object[5];
		slotSizes[index] = object[6];

		armPos[index][0] = object[0];
		armPos[index][1] = object[1];
		slotActors[index].initAnimation(menuSprites[kindMap[flagBytes[index]]],
				1, true, 0);
		hitCount = tickScale << 10;
	}

}
