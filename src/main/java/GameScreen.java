import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Random;
import java.util.Stack;
import java.util.Vector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class GameScreen {

	private Font font;

	private int textColor;

	private BitmapFont glyphImage;

	private int lineHeight;

	private int baseline;

	private int charSpacing;

	private int glyphCount;

	private int[] glyphChars;

	private int[] glyphIndices;

	private short[] glyphSourceX;

	private short[] glyphSourceY;

	private byte[] glyphWidth;

	private byte[] glyphHeight;

	private byte[] glyphDrawOffsetX;

	private byte[] glyphDrawOffsetY;

	private byte[] glyphAdvance;

	private byte[] tileBytes;

	private byte[] controlAdvance;

	public int ascent;

	public static String[] buttonLabels;

	public static String[][] optionLists;

	public static String[][] pauseOptionLists;

	public static boolean optionsFromPause = false;

	public static int dialogResult;

	private static boolean initialized = false;

	private static boolean buttonLabelsBuilt;

	private static int margin = 6;

	private static BitmapFont[] spriteList;

	private static String[] items;

	private static int itemWidth;

	public static boolean[] enabledFlags;

	private static String titleText;

	private static String subtitleText;

	private static int[] screenValues;

	private static int selectedIndex;

	public static int rowHeight;

	private static char[][] wrappedText;

	private static int visibleRows;

	private static int scrollPositions;

	private static int scrollOffset;

	public static BitmapFont background;

	public static BitmapFont headerBanner;

	public static BitmapFont upArrow;

	public static BitmapFont downArrow;

	public static BitmapFont borderTop;

	public static BitmapFont borderLeft;

	public static BitmapFont borderBottom;

	public static BitmapFont borderRight;

	public static BitmapFont cornerTopLeft;

	public static BitmapFont cornerTopRight;

	public static BitmapFont cornerBottomLeft;

	public static BitmapFont cornerBottomRight;

	public static BitmapFont selectionMarker;

	public static boolean screenNeedsRedraw = true;

	public static int contentX;

	public static int contentY;

	public static int contentWidth;

	public static int contentHeight;

	public static int layoutFlags;

	public static boolean screenActive = true;

	private static int[] alignResult = new int[2];

	public static BitmapFont[] frameSprites = new BitmapFont[4];

	public static BitmapFont blinkMarker;

	public static BitmapFont disabledFrame;

	public static int[] imageIds;

	public static boolean blinkOn;

	public static int blinkElapsed;

	private static int lineSpacing;

	public static int screenKind;

	private static int animFrame;

	public static boolean assetsLoaded = false;

	public static int ufoMoveSpeed;

	public static int[] ufoLocation = new int[2];

	public static int ufoHeading;

	public static Actor ufoActor;

	public static boolean ufoExploding;

	public static boolean ufoInPlay;

	public static int[] savedUfoLocation = new int[2];

	public static int[] ufoHitTarget;

	public static int ufoHitTime;

	public static int ufoHitKind;

	public static int[][] ufoShots = new int[3][16];

	public static int ufoFireTimer;

	public static int spawnAccumulator;

	public static int ufoSpawnDelay;

	public static int rotateTimer;

	public static int rotateInterval;

	public static int ufoSide;

	public static int ufoFireDelay;

	public static int ufoShotSpeed;

	public static int ufoShotRange;

	public static int ufoAimAngle;

	public static final int[][] directionAngles = { { 45, 0, 315 }, { 225, 180, 135 } };

	public static final int[] ufoPoints = { 200, 1000 };

	public static final int[][] ufoSheets = { { 2, 3 }, { 2, 3 }, { -1, -1 }, { 2, 3 } };

	public static final int[] explosionSheets = { 5, 5, -1, 5 };

	public static int ufoKind = 0;

	public static int[] ufoVector = new int[2];

	public static int[][] bulletTargets = new int[30][];

	public static int[][] ufoShotTargets = new int[3][];

	public static Actor[] bulletActors = new Actor[30];

	public static Actor[] ufoShotActors = new Actor[3];

	public static int[] steerVector = new int[2];

	public static int[] tuningValues = { 85, 20, 180, 200, 10, 300, 135, 300, 50, 200, 60, 1200, 50, 200, 75, 2000 };

	public static int thrustSpeed;

	public static int maxThrustSpeed;

	public static int driftSpeed;

	public static int driftDeceleration;

	public static int driftHeading;

	public static boolean thrusting;

	public static int[] shipLocation = new int[2];

	public static int exactHeading;

	public static int shipHeading;

	public static int headingFrame;

	public static Actor shipActor;

	public static int directionFrames;

	public static boolean shipExploding;

	public static boolean shipInPlay;

	public static int[] savedShipLocation = new int[2];

	public static int[] shipHitTarget;

	public static int shipHitTime;

	public static int shipHitKind;

	public static int thrustSheet;

	public static int shipSheet;

	public static int flameTimer;

	public static boolean autoFire = false;

	public static int[][] bullets = new int[30][16];

	public static int fireTimer = 0;

	public static int hyperspaceWindow = 0;

	public static int hyperspaceJumps = 0;

	public static int reappearTimer = 0;

	public static int scoreMultiplier = 1;

	public static int bulletRangeSquared;

	public static int[] shipStep = new int[2];

	public static int shipHealth = 100;

	public static int healthDrainTime = 0;

	public static int weaponType;

	public static int[] weaponLevels = new int[7];

	public static int shipQuarterWidth;

	public static Actor shieldActor;

	public static boolean shieldOn;

	public static int shieldElapsed;

	public static int shieldRadius;

	public static boolean slowRocksOn;

	public static int slowRocksElapsed;

	public static int slowRocksPercent;

	public static boolean ringShotsOn;

	public static int ringShotsElapsed;

	public static final int[] splitterChances = { 150, 200, 250, 300 };

	public static final int[] splitterRanges = { 117, 130, 143, 162 };

	public static final int[] splitterFireDelays = { 500, 475, 450, 400 };

	public static int laserLength;

	public static int[] aimLineEnd = new int[2];

	public static final int[] laserSpeedPercents = { 100, 150, 200, 300 };

	public static final int[] bounceFireDelays = { 850, 825, 800, 750 };

	public static final int[] bounceShotRanges = { 104, 117, 143, 182 };

	public static final int[] bounceShotSpeeds = { 117, 130, 146, 162 };

	public static int spreadVolleyCount = 0;

	public static final int[] shipAnimIds = { 0, 0, -1, 0 };

	public static final int[] thrustAnimIds = { 1, 1, -1, 1 };

	public static final int[] shipExplosionAnimIds = { 6, 6, -1, 6 };

	public static final int[] shotAnimIds = { 4, 4, -1, 4 };

	public static int[] burstPartOrigin = new int[2];

	public static int[] stepVector = new int[2];

	public static int[] aimOffset = new int[2];

	public static int[][] bankResourceIds;

	public static short[] bankFirstIds;

	public static short[] bankLastIds;

	public static byte[] imageBanks;

	public static final int[] imageResourceIds = { 622199349, 622199451, 622199465, 622199555, 622199588 };

	public static final int[] animationSetIds = { 622199593, 622199597, 622199601, 622199605, 622199609 };

	private static String[] cachedStrings = null;

	private static int startupAction = 0;

	public static boolean scoresFromMenu = true;

	private static boolean stringsLoaded = false;

	private static Stack screenStack;

	private static Stack selectionStack;

	private static Integer[] boxedInts;

	public static String[] mainMenuItems;

	public static String[] variantNames;

	public static String[] filteredVariantNames;

	public static String[] difficultyNames;

	public static String[] helpTitles;

	public static String[] helpTexts;

	private static String creditsText;

	public static String controlsText;

	public static String aboutText;

	public static int helpPage;

	public static boolean[] itemEnabled;

	private static Thread worker;

	public static String lockedTitle;

	public static String unlockHint;

	public static String scoreUnlockHint;

	public static int currentScreen = 0;

	private static int finalScore;

	// Whether the game's final score entered its table; read once the score screen is left.
	private static boolean highScoreEntered;

	public static String titleLabel;

	public static String okLabel;

	public static String scoreLabel;

	public static String variantBUnlockedText;

	public static String variantCUnlockedText;

	private static int returnState = 2000000000;

	public static boolean gameLoading;

	public static boolean loadThreadPending;

	private static String[] pauseMenuItems;

	public static int softKeySlideTimer = 0;

	public static final int[] variantInfoIds = { 0, 570360295, 570360294, 570360293 };

	public static String newlyUnlockedVariant;

	private static final String[] languageNames = { "ENGLISH", "FRAN\u00c7AIS", "DEUTSCH", "ITALIANO",
			"ESPA\u00d1OL", "PORTUGU\u00caS" };

	private static final String[] localeCodes = { "en", "fr", "de", "it", "es", "pt" };

	public static String soundQuestion;

	public static BitmapFont logoImage;

	private static int drawX;

	private static int drawY;

	private static int slideDistance;

	private static int amplitude;

	private static int elapsed;

	private static int logoX;

	private static int logoY;

	private static BitmapFont[] logoFrames;

	public static BitmapFont activeFrame;

	public static String loadingText;

	public static int splashIndex;

	private static int[] splashImageIds;

	private static BitmapFont[] splashImages;

	public static final int[] defaultScriptSteps = { 2, -2000000000 };

	private static Object[] scriptArgs = { null, null, null, new Integer(570360224) };

	private static int[] scriptSteps = defaultScriptSteps;

	private static int scriptPosition;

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

	private static boolean loadingPaused = false;

	public static boolean debugIds;

	private static int flattenDepth = 0;

	public static int[] pickupSpeeds = new int[5];

	public static int[][] pickupPositions = new int[5][2];

	public static int[] pickupDirections = new int[5];

	public static Actor[] pickups = new Actor[5];

	public static boolean[] pickupActive = new boolean[5];

	public static int[][] savedPickupPositions = new int[5][2];

	public static byte[] pickupTypes = new byte[5];

	public static int[][] pickupSlotIds = new int[5][1];

	public static int pickupRadius;

	public static int powerUpIconWidth;

	public static int[] pickupStep = new int[2];

	public static final int[] powerUpIconAnimIds = { 4, 5, 7, 6, 8, 10, 9 };

	public static final int[] powerUpInfoIds = { 570360296, 570360297, 570360300, 570360302, 570360301,
			570360298, 570360299 };

	public static int infoPowerUp;

	public static int burstSpacing;

	public static int minRockCount;

	public static int maxRockCount;

	public static int startRockCount;

	public static int[] minRockSpeeds = new int[3];

	public static int[] maxRockSpeeds = new int[3];

	public static int minUfoDelay;

	public static int maxUfoDelay;

	public static int bigUfoPercent;

	public static int playerScore;

	public static int livesLeft;

	public static int[] gameStats = new int[3];

	public static int hintShowCount;

	public static int hintTimer;

	public static int lifeBlinkTimer;

	public static BitmapFont livesIcon;

	public static GameScreen hudRenderer;

	public static Actor multiplierPopup;

	public static int popupX;

	public static int popupY;

	public static Actor weaponIcon;

	public static char[][] wrappedLines;

	public static boolean hintShown = false;

	public static final int[] healthColors = { 16724736, 16737792, 16763904, 16776960 };

	public static final int[] dropThresholds = { 40, 70, 90, 100 };

	public static int[] miniRockTimers = new int[10];

	public static Actor[] miniRockActors = new Actor[2];

	public static int[][] miniRockPositions = new int[10][2];

	public static int[][] miniRockVelocities = new int[10][2];

	public static boolean[] miniRockActive = new boolean[10];

	public static int miniRockSpread;

	public static int miniRockPullDistSq;

	public static int miniRockPickupDistSq;

	private static boolean[] timerActive = new boolean[5];

	private static int[] timerValues = new int[5];

	private static int[] timerReloads = new int[5];

	private static int[][] scoreTables = new int[9][5];

	public static int scoreTableIndex = 0;

	private static String scoreServerName = "msdev";

	public static int saveVersion;

	public static boolean scoreSubmitted;

	public static boolean submitting;

	public static Random random;

	public static boolean extraMode;

	public static byte[] sineValues;

	public static int[] arcsineTable;

	public static byte[] sqrtTable;

	public static Actor[] effectActors;

	public static boolean musicEnabled;

	public static boolean vibrationEnabled;

	private static Player musicPlayer;

	private static Hashtable resourceCache;

	private static Font smallFont;

	public static String languageCode;

	private static String[] localizedStrings;

	private static int stringCount;

	private static int nextConstant;

	public static final int primaryMode;

	public static final int secondaryMode;

	public static boolean firstRun;

	public static MainCanvas canvas;

	public static int currentModule;

	public static GameMIDletAsteroids midlet;

	public static int moduleState;

	public static boolean wasPaused;

	public static int threadMode;

	private static boolean needsPaint;

	public static boolean pauseRequested;

	public static Display display;

	public static int screenHeight;

	public static int screenWidth;

	public static Image backBuffer;

	public static String exitUrl;

	public static GameScreen defaultRenderer;

	public static GameScreen altTextRenderer;

	public static long lastFrameTime;

	private static boolean paintSuspended;

	public static int bonusLives;

	public static Thread gameThread;

	public static Thread renderThread;

	public static boolean drawPending;

	public static boolean saveDirty;

	public static int dialogTitleId;

	public static String defaultScreen;

	public static String extraLabel;

	public static String firstArgument;

	public static String secondArgument;

	public static String footer;

	public static String thirdArgument;

	public static String fourthArgument;

	public static int shakeTimer;

	public static int remainingTime;

	public static int levelLimit;

	public static BitmapFont pendingLayer;

	public static int retries;

	public static String resumeLabel;

	public static String replayLabel;

	public static String helpLabel;

	public static boolean unlockEnabled;

	public static boolean allUnlocked;

	public static boolean soundUnavailable;

	public static boolean loadingShown;

	public static boolean softKeysHidden;

	public static int pauseDepth;

	public static String versionNumber;

	public static int subState;

	public static int pendingActions;

	public static int activeActions;

	public static int leftSoftKey;

	public static int rightSoftKey;

	public static int fadeTimer;

	private static Command leftCommand;

	private static Command cancelCommand;

	private static char[] leftLabel;

	private static char[] rightLabel;

	public static int leftPriority;

	public static int rightPriority;

	private static final char[] spaceChars;

	public static String yesLabel;

	public static String noLabel;

	public static char[] changeLabel;

	public static char[] backLabel;

	public static char[] menuLabel;

	public static char[] exitLabel;

	public static char[] okChars;

	public static char[] laterLabel;

	public static char[] buyLabel;

	public static int softKeyBarHeight;

	public static boolean fullRepaint;

	private static int frameDelay;

	public static boolean gameFinished;

	public static boolean messageVisible;

	public static boolean screenChanged;

	private static boolean quitRequested;

	public static int tickCount;

	public static int recordSize;

	public static int hitTime;

	public static int[][] boxMin;

	public static int[][] boxMax;

	public static int[] sweepDelta;

	public static int[] bonusCenter;

	public static Actor bonusActor;

	public static boolean bonusActive;

	public static boolean bonusLeaving;

	public static int nextSpawnTicks;

	public static int elapsedTicks;

	public static int captureTimer;

	public static long lastSoundMs;

	public static int[][] rockStates;

	public static int[][] effectSlots;

	public static BitmapFont levelBackground;

	public static Animation[] spriteSheets;

	public static Animation[] powerUpSheets;

	public static Animation[] challengeSheets;

	public static final int[] difficultyPercents;

	public static final int[] levelIds;

	public static final int[] levelBackgroundIds;

	public static int gameMode;

	public static int gameDifficulty;

	public static int easyValue;

	public static int gameVariant;

	public static int loadedVariant;

	public static int maxX;

	public static int maxY;

	public static int largeRockRadius;

	public static int mediumRockRadius;

	public static int smallRockRadius;

	public static int shipRadius;

	public static int hitOffsetLength;

	public static int shotRadius;

	public static int bigUfoRadius;

	public static int smallUfoRadius;

	public static int lastGameMode;

	public static int lastDifficulty;

	public static int lastVariant;

	public static boolean[] inputSnapshot;

	public static Vector allActors;

	public static int[] hitOffset;

	public static int[][][] bulletSweeps;

	public static int[][] shipSweep;

	public static int[] probeStart;

	public static int[] probeEnd;

	public static int[][] ufoSweep;

	public static int[][][] ufoShotSweeps;

	public static int forcedPickupType;

	public static boolean waveCleared;

	public static int waveTimer;

	public static boolean gameOverPending;

	public static int gameOverTimer;

	public static Actor[] rockActors;

	public static final int[] scoreValues;

	public static final int[] explosionSheetByVariant;

	public static final int[] explosionSheetBySize;

	public static final int[][][] spawnTable;

	public static int[] launchOrigin;

	public static int[] moveVector;

	public static int[] headingVector;

	public static int[] splitOffset;

	public static int[] dropPosition;

	static {
		new StringBuffer().append("http://").append(scoreServerName).append(".scores.example/connectx/in").toString();
		saveVersion = 0;
		submitting = false;
		random = new Random(System.currentTimeMillis());
		effectActors = new Actor[10];
		musicEnabled = true;
		vibrationEnabled = true;
		musicPlayer = null;
		resourceCache = null;
		smallFont = Font.getFont(0, 0, 8);
		localizedStrings = null;
		nextConstant = 0;
		primaryMode = nextConstant++;
		nextConstant++;
		secondaryMode = nextConstant++;
		firstRun = true;
		currentModule = -1;
		moduleState = 0;
		wasPaused = false;
		threadMode = 2000000000;
		needsPaint = false;
		backBuffer = null;
		exitUrl = null;
		defaultRenderer = new GameScreen(Font.getDefaultFont(), 16777215, 0);
		bonusLives = 0;
		drawPending = false;
		saveDirty = false;
		remainingTime = 0;
		unlockEnabled = false;
		allUnlocked = false;
		soundUnavailable = false;
		loadingShown = false;
		softKeysHidden = false;
		spaceChars = " ".toCharArray();
		okChars = "OK".toCharArray();
		softKeyBarHeight = 0;
		fullRepaint = true;
		frameDelay = 100;
		gameFinished = false;
		messageVisible = false;
		screenChanged = false;
		quitRequested = false;
		tickCount = 0;
		boxMin = new int[2][2];
		boxMax = new int[2][2];
		sweepDelta = new int[2];
		bonusCenter = new int[2];
		lastSoundMs = 0L;
		rockStates = new int[30][14];
		effectSlots = new int[10][4];
		difficultyPercents = new int[] { 75, 100, 120 };
		levelIds = new int[] { 0, 2, -1, 1 };
		levelBackgroundIds = new int[] { 0, 33554948, 33554946, 33554947 };
		loadedVariant = -1;
		inputSnapshot = new boolean[9];
		allActors = new Vector();
		hitOffset = new int[2];
		bulletSweeps = new int[30][2][2];
		shipSweep = new int[2][2];
		probeStart = new int[2];
		probeEnd = new int[2];
		ufoSweep = new int[2][2];
		ufoShotSweeps = new int[3][2][2];
		forcedPickupType = 0;
		waveCleared = false;
		waveTimer = 0;
		gameOverPending = false;
		gameOverTimer = 0;
		rockActors = new Actor[30];
		scoreValues = new int[] { 100, 50, 20 };
		explosionSheetByVariant = new int[] { 5, 5, -1, 5 };
		explosionSheetBySize = new int[] { -1, -1, -1 };
		spawnTable = new int[][][] { { { 4, 15 }, { 4, 11 }, { 4, 7 } },
				{ { 2, 11 }, { 2, 9 }, { 2, 7 } },
				{ { 3, -1 }, { 3, -1 }, { 3, -1 } },
				{ { 2, 15 }, { 4, 11 }, { 4, 7 } } };
		launchOrigin = new int[2];
		moveVector = new int[2];
		headingVector = new int[2];
		splitOffset = new int[2];
		dropPosition = new int[2];
	}

	private GameScreen(Font font, int fontStyle, int baseline) {
		this.font = font;
		this.textColor = fontStyle;
		this.baseline = baseline;
		lineHeight = font.getHeight();
		font.getBaselinePosition();
	}

	private GameScreen(int spriteId, int dataId) {
		try {
			glyphImage = loadImage(spriteId);
			DataInputStream stream = new DataInputStream(openResource(dataId));
			stream.readUnsignedByte();
			stream.readUnsignedByte();
			stream.readUnsignedByte();
			ascent = stream.readUnsignedByte();
			stream.readUnsignedByte();
			lineHeight = stream.readUnsignedByte();
			charSpacing = stream.readByte();
			stream.readByte();
			int stringGlyphCount = stream.readUnsignedShort();
			int extraGlyphCount = stream.readUnsignedShort();
			glyphCount = stringGlyphCount + extraGlyphCount;
			glyphChars = new int[glyphCount];
			glyphIndices = new int[glyphCount];
			glyphSourceX = new short[stringGlyphCount];
			glyphSourceY = new short[stringGlyphCount];
			glyphWidth = new byte[stringGlyphCount];
			glyphHeight = new byte[stringGlyphCount];
			glyphDrawOffsetX = new byte[stringGlyphCount];
			glyphDrawOffsetY = new byte[stringGlyphCount];
			glyphAdvance = new byte[stringGlyphCount];
			char[] extraChars = new char[extraGlyphCount];
			tileBytes = new byte[extraGlyphCount];
			controlAdvance = new byte[extraGlyphCount];
			char[] stringChars = stream.readUTF().toCharArray();
			for (int index = 0; index < stringGlyphCount; index++) {
				glyphSourceX[index] = stream.readShort();
				glyphSourceY[index] = stream.readShort();
				glyphWidth[index] = stream.readByte();
				glyphHeight[index] = stream.readByte();
				glyphDrawOffsetX[index] = stream.readByte();
				glyphDrawOffsetY[index] = stream.readByte();
				glyphAdvance[index] = stream.readByte();
				stream.readByte();
			}
			for (int index = 0; index < extraGlyphCount; index++) {
				extraChars[index] = stream.readChar();
				tileBytes[index] = stream.readByte();
				controlAdvance[index] = stream.readByte();
			}
			stream.close();
			// Merge both sorted glyph lists; extra glyphs get negative indices, string glyphs positive ones
			int target = 0;
			int stringIndex = 0;
			int extraIndex = 0;
			while (target < glyphCount) {
				if (extraIndex != extraGlyphCount
						&& (stringIndex >= stringGlyphCount || stringChars[stringIndex] >= extraChars[extraIndex])) {
					glyphIndices[target] = -extraIndex - 1;
					glyphChars[target++] = extraChars[extraIndex++];
					continue;
				}
				glyphIndices[target] = stringIndex + 1;
				glyphChars[target++] = stringChars[stringIndex++];
			}
			return;
		} catch (Exception e) {
			return;
		}
	}

	private int glyphCode(char ch) {
		int index;
		if ((index = lookupGlyph(ch)) >= 0) {
			return glyphIndices[index];
		}
		return 0;
	}

	private int lookupGlyph(char ch) {
		for (int i = 0; i < glyphCount; i++) {
			if (ch == '\t') {
				return 0;
			}
			if (ch == ' ') {
				return 1;
			}
			if (ch == glyphChars[i]) {
				return i;
			}
		}
		new StringBuffer().append(ch).append(": ").append((int) ch).toString();
		return -1;
	}

	private int stringWidth(String text) {
		return substringWidth(text, 0, text.length());
	}

	private int substringWidth(String text, int offset, int length) {
		if (font != null) {
			return font.substringWidth(text, offset, length);
		}
		int width = 0;
		if (text != null) {
			int end = offset + length;
			for (int index = offset; index < end; index++) {
				width += charWidth(text.charAt(index));
			}
		}
		return width;
	}

	private int charWidth(char ch) {
		if (font != null) {
			return font.charWidth(ch);
		}
		if (ch == '\u0001') {
			return 0;
		}
		if (ch == '\u0002') {
			return 1;
		}
		int width = 0;
		int code;
		int advance;
		if ((code = glyphCode(ch)) > 0) {
			advance = glyphAdvance[code - 1] + charSpacing;
		} else {
			if (code >= 0) {
				return width;
			}
			advance = controlAdvance[-1 - code];
		}
		width = advance;
		return width;
	}

	private int charsWidth(char[] chars, int offset, int length) {
		int width = 0;
		int end = offset + length;
		for (int index = offset; index < end; index++) {
			width += charWidth(chars[index]);
		}
		return width;
	}

	private int charsWidth(char[] chars) {
		return charsWidth(chars, 0, chars.length);
	}

	private void drawString(Graphics graphics, String text, int x, int y, int anchor) {
		drawChars(graphics, text.toCharArray(), x, y, anchor);
	}

	private void drawChars(Graphics graphics, char[] chars, int x, int y, int anchor) {
		drawText(graphics, chars, 0, chars.length, x, y, graphics.getClipX(), graphics.getClipY(),
				graphics.getClipWidth(), graphics.getClipHeight(), anchor);
	}

	private void drawString(Graphics graphics, String text, int x, int y, int clipX, int clipY, int clipWidth,
			int clipHeight) {
		drawText(graphics, text.toCharArray(), 0, text.length(), x, y, clipX, clipY, clipWidth, clipHeight, 20);
	}

	private void drawString(Graphics graphics, String text, int x, int y, int clipX, int clipY, int clipWidth,
			int clipHeight, int anchor) {
		drawText(graphics, text.toCharArray(), 0, text.length(), x, y, clipX, clipY, clipWidth, clipHeight, anchor);
	}

	// Text drawing and word wrapping, the menu, list, message and progress screens with their
	// layout, and the input and timer handling that drives them.


	private void drawText(Graphics graphics, char[] chars, int offset, int length, int x, int y, int clipX, int clipY, int clipW, int clipH, int flags) {
		int px = x;
		int py = y;
		py += baseline;
		if (font != null) {
			graphics.setFont(font);
			graphics.setColor(textColor);
			graphics.drawChars(chars, offset, length, px, py, flags);
		} else {
			if ((flags & 1) != 0) {
				px -= charsWidth(chars, offset, length) / 2;
			}
			if ((flags & 8) != 0) {
				 px -= charsWidth(chars, offset, length);
			}
			if ((flags & 32) != 0) {
				py -= lineHeight;
			}
			int end = offset + length;
			for (int i = offset; i < end; i++) {
				int index;
				// Control character 1 takes no room, 2 adds a single pixel.
				if (chars[i] == 1) {
					px += 0;
				} else if (chars[i] == 2) {
					px += 1;
				} else if ((index = glyphCode(chars[i])) > 0) {
					index--;
					int cW = glyphWidth[index];
					int cH = glyphHeight[index];
					int lpX = glyphDrawOffsetX[index];
					int lpY = glyphDrawOffsetY[index];
					int cellX = glyphAdvance[index];

					int drawX = px + lpX;
					int drawY = py + lpY;
					int clipDrawX = Math.max(drawX, clipX);
					int clipDrawY = Math.max(drawY, clipY);
					int clipDrawW = ((clipW < 0) ? drawX + cW : Math.min(drawX + cW, clipX + clipW)) - clipDrawX;
					int clipDrawH = ((clipH < 0) ? drawY + cH : Math.min(drawY + cH, clipY + clipH)) - clipDrawY;
					if (clipDrawW > 0 && clipDrawH > 0) {
						graphics.setClip(clipDrawX, clipDrawY - ascent, clipDrawW, clipDrawH);
						glyphImage.draw(graphics, px + lpX - glyphSourceX[index], py + lpY - glyphSourceY[index] - ascent, Graphics.TOP | Graphics.LEFT);
					}
					px += cellX + charSpacing;
				} else if (index < 0) {
					px += controlAdvance[-1 - index];
				}
			}
			graphics.setClip(clipX, clipY, clipW, clipH);
		}
	}

	private char[][] wrapText(String input, int wraptextWidth) {
		int len = input.length();
		int startPos = 0;
		int width = 0;
		int pos = 0;
		int space = 0;
		StringBuffer result = new StringBuffer(200);
		StringBuffer resultSplitIndex = new StringBuffer(200);
		StringBuffer resultLastWidth = new StringBuffer(200);
		char[] text = input.toCharArray();
		while (pos < len) {
			switch (text[pos]) {
				case '\n':
					result.append((char) startPos);
					resultSplitIndex.append((char) (pos - startPos));
					resultLastWidth.append((char) width);
					width = 0;
					startPos = ++pos;
					space = startPos;
					continue;
				case 11:
				case 12:
					if (width == 0) {
						pos++;
						continue;
					}
					// inside a line these marks count as a break point, like a space
				case ' ':
					space = pos;
					break;
				default:
					break;
			}
			int textWidth = width;
			width += charWidth(text[pos]);
			if (width >= wraptextWidth) {
				result.append((char) startPos);
				resultLastWidth.append((char) textWidth);
				if (startPos == space) {
					resultSplitIndex.append((char) (pos - startPos));
					width = charWidth(text[pos]);
					space = pos;
				} else {
					resultSplitIndex.append((char) (space - startPos));
					if (text[space] == 32) {
						space++;
					}
					width = charsWidth(text, space, pos + 1 - space);
				}
				startPos = space;
			}
			pos++;
		}
		if (len - startPos > 0) {
			result.append((char) startPos);
			resultSplitIndex.append((char) (len - startPos));
			resultLastWidth.append((char) charsWidth(text, startPos, len - startPos));
		}
		return new char[][]{text, result.toString().toCharArray(), resultSplitIndex.toString().toCharArray(), resultLastWidth.toString().toCharArray()};
	}

	// Turns backslash escapes into the control characters the text renderer understands.
	private static String unescapeControls(String text) {
		StringBuffer buffer = new StringBuffer(text.length());
		for (int i = 0; i < text.length(); i++) {
			if (text.charAt(i) == '\\') {
				i++;
				char c;
				switch (text.charAt(i)) {
					case '.':
						c = '\u0002';
						break;
					case '0':
						c = '\u0001';
						break;
					case '\\':
						c = '\\';
						break;
					case 'c':
						c = '\u000b';
						break;
					case 'n':
						c = '\n';
						break;
					case 'r':
						c = '\f';
						break;
					case 't':
						c = '\t';
						break;
					default:
						continue;
				}
				buffer.append(c);
			} else {
				buffer.append(text.charAt(i));
			}
		}
		return buffer.toString();
	}

	private static int indexOfOptionList(String label) {
		for (int i = 0; i < optionLists.length; i++) {
			if (label.equals(optionLists[i][0])) {
				return i;
			}
		}
		return -1;
	}

	private static int soundListIndex() {
		String label = getString(570360221);
		if (musicEnabled) {
			label = getString(570360219);
		}
		return indexOfOptionList(label);
	}

	private static void showChoiceScreen(int screenID, String title, String message) {
		if (!buttonLabelsBuilt) {
			buttonLabels = new String[]{yesLabel, noLabel};
			buttonLabelsBuilt = true;
		}
		switch (screenID) {
			case 0:
				openList(helpTitles, null, title, message);
				break;

			case 1:
				if (optionsFromPause) {
					openList(pauseOptionLists[soundListIndex()], null, title, message);
				} else {
					openList(optionLists[soundListIndex()], null, title, message);
				}
				break;

			case 2:
				openList(buttonLabels, null, title, message);
				selectItem(1);
				break;

			default:
				break;
		}

		dialogResult = screenID;
	}

	private static boolean handleChoiceEvent(int type, int p) {
		switch (type) {
			case -2000000009:
				processKey();
				break;

			case -2000000006:
				if (!initialized) {
					initialized = true;
				}
				break;

			default:
				break;
		}
		return false;
	}

	private static void processKey() {
		boolean confirmKey = false;
		if (dialogResult != 0) {
			confirmKey = consumePending(4194304) || consumePending(16);
		}
		if (confirmKey) {
			int sel = getSelectedIndex();
			switch (dialogResult) {
				case 1:
					if (sel == 0) {
						// Switch to the next option list and apply its setting.
						int index = (soundListIndex() + 1) % optionLists.length;
						String music = optionLists[index][0];
						boolean sounds = music.equals(getString(570360219));
						if (sounds == false) {
							stopAudio();
						}
						setSoundEnabled(sounds);
						playSound(721748480, 1);
						screenNeedsRedraw = true;
						setItems(optionsFromPause ? pauseOptionLists[index] : optionLists[index]);
					} else if (saveDirty == false) {
						setScreen(22);
					}
					break;
				case 2:
					dialogResult = sel == 0 ? -2 : -1;
					break;
				default:
					break;
			}
		}
	}

	private static void loadImages() {
		if (imageIds == null) {
			imageIds = new int[]{
					570687983,
					570687984,
					0,
					570687986};
		}
		queueResource(622199285);
		loadQueued();
		blinkMarker = loadImage(570687987);
		disabledFrame = loadImage(570687988);
		int imgCount = 0;
		for (int i = 0; i < imageIds.length; i++) {
			if (imageIds[i] != 0) {
				frameSprites[imgCount] = loadImage(imageIds[i]);
				imgCount++;
			}
		}
		releaseLoaded();
	}

	private static void releaseImages() {
		for (int i = 0; i < imageIds.length; i++) {
			frameSprites[i] = null;
		}
		blinkMarker = null;
		disabledFrame = null;
		System.gc();
	}

	private static void reset(int screenType) {
		screenKind = screenType;
		contentX = 0;
		contentY = 0;
		contentWidth = screenWidth;
		contentHeight = screenHeight;
		layoutFlags = 0;
		screenActive = true;
		spriteList = null;
		items = null;
		wrappedText = null;
		lineSpacing = 0;
		setTitles(null, null);
	}

	private static void setTitles(String title, String subtitle) {
		titleText = title;
		subtitleText = subtitle;
	}

	private static void openList(String[] items, BitmapFont[] sprites, String title, String subtitle) {
		reset(0);
		GameScreen.items = items;
		itemWidth = contentWidth * 3 / 4;
		for (int i = 0; i < GameScreen.items.length; i++) {
			itemWidth = Math.max(itemWidth, defaultRenderer.stringWidth(GameScreen.items[i]) + (borderRight.width << 1));
		}
		setTitles(title, subtitle);
		selectedIndex = 0;
		spriteList = sprites;
		enabledFlags = null;
		layoutScreen();
	}

	private static void openMessage(String message, String title, String subtitle) {
		reset(1);
		items = new String[]{message};
		setTitles(title, subtitle);
		layoutScreen();
	}

	private static void openProgress() {
		animFrame = 0;
		reset(2);
		screenValues = new int[]{0, 1};
		layoutScreen();
	}

	private static void openSingle(BitmapFont image, int timeout) {
		reset(3);
		spriteList = new BitmapFont[]{image};
		// a negative timeout keeps the image up indefinitely
		if (timeout < 0) {
			timeout = 0x7FFFFFFF;
		}
		screenValues = new int[]{timeout};
		clearAllPending();
		pendingActions = 0;
		layoutScreen();
	}

	private static void openWithButtons(BitmapFont image, String message, String title, String subtitle, String buttons) {
		resizePanel(screenWidth, screenHeight);
		reset(5);
		spriteList = new BitmapFont[]{image};
		items = new String[]{buttons, subtitle};
		setTitles(message, title);
		clearAllPending();
		pendingActions = 0;
		layoutScreen();
	}

	private static void openScoreTable(String[] items, int[] values, String title, String subtitle) {
		reset(4);
		GameScreen.items = items;
		screenValues = values;
		setTitles(title, subtitle);
		layoutScreen();
	}

	private static void layoutScreen() {
		String itemText = null;
		switch (screenKind) {
			case 0:
				layoutList();
				break;
			case 1:
				itemText = items[0];
				break;
			case 2:
				resizePanel(contentWidth, contentHeight);
				break;
			case 3:
				resizePanel(spriteList[0].width, spriteList[0].height);
				break;
			case 4:
				itemText = buildScoreText();
				break;
			case 5:
				itemText = items[0];
				break;
			default:
				break;
		}
		if (itemText != null) {
			layoutWrapped(itemText);
		}
	}

	private static String buildScoreText() {
		StringBuffer content = new StringBuffer(500);
		if (subtitleText != null) {
			// Center the subtitle between "<" and ">" by padding with spaces.
			int ww = defaultRenderer.stringWidth(subtitleText);
			int width = screenWidth - 4 * margin;
			int sw = defaultRenderer.stringWidth(" ");
			int requiredSpaces = (width - ww - defaultRenderer.stringWidth("<") * 2) / sw;
			content.append((char) 11).append("<");
			for (int i = 0; i < requiredSpaces / 2; i++) {
				content.append(" ");
			}
			content.append(subtitleText);
			for (int i = 0; i < requiredSpaces / 2; i++) {
				content.append(" ");
			}
			content.append(">");
			content.append('\n').append('\n');
		}
		for (int i = 0; i < screenValues.length; i++) {
			content.append((char) 11).append(String.valueOf(screenValues[i]));
			content.append('\n');
			content.append('\n');
		}
		return content.toString();
	}

	private static void computeLayout() {
		contentX = 0;
		int topPadding = 2;
		contentY = headerBanner.height + (defaultRenderer.lineHeight << 1) + topPadding;
		contentWidth = screenWidth;
		contentHeight = (screenHeight - headerBanner.height - (defaultRenderer.lineHeight << 1)) - 4 - defaultRenderer.lineHeight;
		margin = borderLeft.width + 4;
	}

	private static void layoutList() {
		int bottomPadding = upArrow.height;
		rowHeight = currentScreen == 9 ? frameSprites[0].height : defaultRenderer.lineHeight + cornerTopLeft.height + 6;
		int itemSpacing = 10;

		computeLayout();
		contentY += bottomPadding;
		contentHeight -= bottomPadding;
		int count = contentHeight / (rowHeight + itemSpacing);
		int extra = contentHeight % (rowHeight + itemSpacing);
		int maxRows = items.length;
		// With fewer items than rows, shrink the area and center it vertically.
		if (count > maxRows) {
			contentY += (count - maxRows) * ((rowHeight + itemSpacing) / 2);
			contentHeight -= (count - maxRows) * (rowHeight + itemSpacing);
		}
		contentY += extra / 2;
		contentHeight -= extra;
		if (subtitleText != null) {
			count--;
		}
		visibleRows = Math.min(maxRows, count);
		scrollOffset = 0;
	}

	private static void layoutWrapped(String s) {
		computeLayout();
		int topPadding = upArrow.height;
		int bottomPadding = upArrow.height;
		contentY += topPadding;
		contentHeight -= topPadding + bottomPadding;
		if (s != null) {
			wrappedText = altTextRenderer.wrapText(s, getInnerWidth());
			int minRows = Math.min(wrappedText[1].length, getInnerHeight() / getLineStep());
			visibleRows = minRows;
			scrollPositions = wrappedText[1].length - visibleRows + 1;
			scrollOffset = 0;
			int minWidth2 = 0;
			if ((layoutFlags & 0x40) != 0) {
				for (int i = 0; i < wrappedText[3].length; i++) {
					minWidth2 = Math.max(wrappedText[3][i], minWidth2);
				}
				if (spriteList != null) {
					minWidth2 += spriteList[0].width + 3;
				}
			} else {
				minWidth2 = contentWidth;
			}
			int minHeight2 = visibleRows * getLineStep();
			resizePanel(minWidth2 + 2 * margin, minHeight2 + 2 * margin);
		}
	}

	private static int getSelectedIndex() {
		return selectedIndex;
	}

	private static String getSelectedItem() {
		return items[selectedIndex];
	}

	private static void selectItem(int index) {
		if (screenKind == 0) {
			// Move the visible window only when the selection leaves it or jumps.
			boolean recenter = false;
			if (Math.abs(selectedIndex - index) <= 1) {
				if (selectedIndex == visibleRows + scrollOffset - 1) {
					if (selectedIndex < index || visibleRows == 1) {
						recenter = true;
					}
				} else if (selectedIndex == scrollOffset && selectedIndex > index) {
					recenter = true;
				}
			} else {
				recenter = true;
			}
			selectedIndex = (index + items.length) % items.length;
			if (recenter) {
				int offset;
				if (selectedIndex >= visibleRows) {
					offset = selectedIndex - visibleRows + 1;
				} else if (selectedIndex == 0) {
					offset = 0;
				} else {
					scrollOffset--;
					offset = Math.max(scrollOffset, 0);
				}
				scrollOffset = offset;
			}
		}
		if (moduleState == 5) {
			setSoftKeys(selectedIndex == 0 ? 6 : 3);
		}
	}

	private static void scroll(int delta) {
		selectItem(selectedIndex + delta);
	}

	private static void setItems(String[] items) {
		GameScreen.items = items;
		layoutScreen();
	}

	private static boolean onEvent(int type, int p1, Object p2) {
		if (screenActive == false) {
			return false;
		}
		boolean handled = false;
		switch (type) {

			case -2000000006:
				if (assetsLoaded == false) {
					headerBanner = loadImage(570622338);
					upArrow = loadImage(570622339);
					downArrow = loadImage(570622340);
					borderTop = loadImage(570622346);
					borderLeft = loadImage(570622344);
					borderBottom = loadImage(570622343);
					borderRight = loadImage(570622345);
					cornerTopLeft = loadImage(570622349);
					cornerTopRight = loadImage(570622350);
					cornerBottomLeft = loadImage(570622347);
					cornerBottomRight = loadImage(570622348);
					selectionMarker = loadImage(570622351);
					defaultRenderer = new GameScreen(33554950, 50332165);
					altTextRenderer = new GameScreen(33554952, 50332167);

					assetsLoaded = true;
				}
				break;
			case -2000000009:
				handleKeys(p1);
				break;
			case -2000000010:
				paintScreen((Graphics) p2);
				break;
			case -2000000008:
			case -2000000007:
				reset(2000000000);
				break;
			case -2000000003:
				if (screenKind == 2) {
					screenValues = (int[]) p2;
					handled = true;
				}
				break;
			case -2000000013:
				layoutScreen();
				handled = true;
				break;
			default:
				break;
		}
		return handled;
	}

	private static void handleKeys(int timeDelta) {
		boolean up = consumePending(256);
		boolean down = consumePending(128);
		if (up || down) {
			screenNeedsRedraw = true;
		}
		switch (screenKind) {
			case 0:
				if (blinkOn) {
					screenNeedsRedraw = true;
					blinkElapsed += timeDelta;
					if (blinkElapsed > 5000) {
						blinkOn = false;
					}
				}
				if (up) {
					scroll(-1);
				} else if (down) {
					scroll(1);
				}
				break;
			case 1:
			case 4:
			case 5:
				int inc = 1;
				if (screenKind == 4) {
					inc = 2;
				}
				if (up) {
					scrollOffset = Math.max(0, scrollOffset - inc);
				} else if (down) {
					scrollOffset = Math.min(scrollOffset + inc, scrollPositions - 1);
				}
				break;
			case 3:
				if (isTimerActive(0) == false) {
					startTimer(0, screenValues[0]);
				} else if (tickTimer(0, timeDelta)) {
					screenKind = -2000000000;
				}
				break;
			default:
				break;
		}
	}

	private static void paintScreen(Graphics g) {
		int px = contentX;
		int py = contentY;
		int width = contentWidth;
		if (screenNeedsRedraw == false) {
			return;
		}
		int clipX = 0;
		int clipY = 0;
		int clipW = screenWidth;
		int clipH = screenHeight;
		g.setClip(clipX, clipY, clipW, clipH);
		switch (screenKind) {
			case 0:
				paintBackground(g, true);
				drawMenuItems(g);
				break;
			case 1:
			case 4:
				paintBackground(g, true);
				drawScrollingText(g);
				break;
			case 2:
				defaultRenderer.drawString(g, loadingText, px + width / 2, py - defaultRenderer.lineHeight - 2,
						Graphics.TOP | Graphics.HCENTER);
				// A row of dots with a moving highlight shows progress.
				int nDots = 5;
				int cellSize = 15;
				int xStart = (screenWidth - 25 - 40) >> 1;
				int curIndex = animFrame / 3;
				for (int i = 0; i < nDots; i++) {
					g.setColor(curIndex == i ? 0xF69900 : 0xFFFFFF);
					g.drawArc(xStart + i * cellSize, py + 5, 5, 5, 0, 360);
				}
				animFrame = (animFrame + 1) % cellSize;
				screenNeedsRedraw = true;
				return;
			case 3:
				if (splashIndex == 0) {
					fillScreen(g, 0xFFFFFF);
				} else if (splashIndex == 1) {
					fillScreen(g, 0x000000);
				}
				spriteList[0].draw(g, px, py, Graphics.TOP | Graphics.LEFT);

				if (saveDirty && splashIndex == 1) {
					int lastLineY = screenHeight - defaultRenderer.lineHeight * 3;
					defaultRenderer.drawString(g, thirdArgument, screenWidth >> 1, lastLineY, Graphics.TOP | Graphics.HCENTER);
				}
				break;
			case 5:
				drawMessage(g);
				break;
			default:
				break;
		}
		screenNeedsRedraw = false;
	}

	private static void paintBackground(Graphics g, boolean title) {
		fillScreen(g, 0x000000);
		if (background != null) {
			int py = 0;
			for (; py < screenHeight; py += background.height) {
				int px = 0;
				for (; px < screenWidth; px += background.width) {
					background.draw(g, px, py, Graphics.TOP | Graphics.LEFT);
				}
			}
		}
		headerBanner.draw(g, screenWidth >> 1, 0, Graphics.TOP | Graphics.HCENTER);

		if (title && titleText != null) {
			defaultRenderer.drawString(g, titleText, screenWidth >> 1, headerBanner.height + defaultRenderer.lineHeight,
					Graphics.TOP | Graphics.HCENTER);
		}

	}


   private static void drawMessage(Graphics g) {
	  fillScreen(g, 12993);
	  g.setColor(16777215);
	  int y = screenHeight > 149?defaultRenderer.lineHeight * 2:2;
	  if(titleText != null) {
		 defaultRenderer.drawString(g, titleText, screenWidth >> 1, y, Graphics.TOP | Graphics.HCENTER);
	  }

	  int textWidth = screenWidth - (margin << 1);
	  y += margin * 2;
	  if(subtitleText != null) {
		 altTextRenderer.drawString(g, subtitleText, screenWidth >> 1, y, Graphics.TOP | Graphics.HCENTER);
		 y += getLineStep();
	  }

	  boolean spriteShown = false;
	  int pos;
	  if(spriteList != null && spriteList.length > 0) {
		 pos = (screenHeight >> 1) - (spriteList[0].height >> 2);
		 int overflow = pos + getLineStep() * 2 + ((spriteList[0].height >> 1) + margin) + getLineStep() * visibleRows - (screenHeight - 10);
		 if(overflow > 0) {
			pos -= overflow;
		 }

		 if(pos - (spriteList[0].height >> 2) >= y) {
			spriteShown = true;
			spriteList[0].draw(g, screenWidth >> 1, pos, Graphics.HCENTER | Graphics.VCENTER);
			y = pos + ((spriteList[0].height >> 1) + margin);
		 }

		 if(items.length > 1 && items[1] != null) {
			if(!spriteShown) {
			   y += getLineStep();
			}

			altTextRenderer.drawString(g, items[1], screenWidth >> 1, y, Graphics.TOP | Graphics.HCENTER);
		 }
	  } else if(items.length > 1 && items[1] != null) {
		 y += getLineStep();
		 altTextRenderer.drawString(g, items[1], screenWidth >> 1, y, Graphics.TOP | Graphics.HCENTER);
	  }

	  y += getLineStep() * 2;
	  if(!spriteShown) {
		 y += getLineStep();
	  }

	  if(scrollOffset > 0) {
		 pos = y - upArrow.height - (getLineStep() >> 1);
		 upArrow.draw(g, screenWidth >> 1, pos, Graphics.TOP | Graphics.HCENTER);
	  }

	  if(scrollOffset < scrollPositions - 1) {
		 pos = y + visibleRows * getLineStep();
		 downArrow.draw(g, screenWidth >> 1, pos, Graphics.TOP | Graphics.HCENTER);
	  }

	  for(int row = scrollOffset; row < scrollOffset + visibleRows; ++row) {
		 byte skip = 0;
		 int left = margin;
		 int anchor = 17;
		 int textX = margin + textWidth / 2 - 2 * (textWidth % 2);
		 // a leading 0x0B centres the line, a leading 0x0C aligns it right; the marker is not drawn
		 switch(wrappedText[0][wrappedText[1][row]]) {
		 case 11:
			anchor = 17;
			textX = margin + textWidth / 2 - 2 * (textWidth % 2);
			skip = 1;
			break;
		 case 12:
			anchor = 24;
			textX = left + getInnerWidth();
			skip = 1;
		 }

		 altTextRenderer.drawText(g, wrappedText[0], wrappedText[1][row] + skip, wrappedText[2][row] - skip, textX, y + lineSpacing / 2, margin, y, textWidth, screenHeight - margin, anchor);
		 y += getLineStep();
	  }

   }

   private static void drawFrame(Graphics g, int x, int y, int width, int height, int color, int index) {
	  if(currentModule == 1 && moduleState == 9) {
		 int spriteIndex = index;
		 if(gameMode == 1) {
			spriteIndex = index + 1;
		 }

		 if(gameMode == 2) {
			++spriteIndex;
		 }

		 BitmapFont frame = color == 8355711?disabledFrame:frameSprites[spriteIndex];
		 frame.draw(g, x, y, Graphics.TOP | Graphics.LEFT);
		 if(index == selectedIndex && (!blinkOn || blinkElapsed / 500 % 2 == 0)) {
			blinkMarker.draw(g, x, y, Graphics.TOP | Graphics.LEFT);
		 }
	  } else {
		 g.setColor(color);
		 g.fillRect(x + cornerTopLeft.width / 2, y + cornerTopLeft.height / 2, width - cornerTopLeft.width, height - cornerTopLeft.height);

		 int edge;
		 for(edge = x + cornerTopLeft.width; edge < x + width - cornerTopLeft.width; edge += borderTop.width) {
			borderTop.draw(g, edge, y, Graphics.TOP | Graphics.LEFT);
		 }

		 for(edge = x + cornerTopLeft.width; edge < x + width - cornerBottomRight.width; edge += borderBottom.width) {
			borderBottom.draw(g, edge, y + height - borderBottom.height, Graphics.TOP | Graphics.LEFT);
		 }

		 for(edge = y + cornerTopLeft.height; edge < y + height - cornerTopLeft.height; edge += borderLeft.height) {
			borderLeft.draw(g, x, edge, Graphics.TOP | Graphics.LEFT);
		 }

		 for(edge = y + cornerTopRight.height; edge < y + height - cornerBottomRight.height; edge += borderRight.height) {
			borderRight.draw(g, x + width - borderRight.width, edge, Graphics.TOP | Graphics.LEFT);
		 }

		 cornerTopLeft.draw(g, x, y, Graphics.TOP | Graphics.LEFT);
		 cornerTopRight.draw(g, x + width - cornerTopRight.width, y, Graphics.TOP | Graphics.LEFT);
		 cornerBottomRight.draw(g, x + width - cornerBottomRight.width, y + height - cornerBottomRight.height, Graphics.TOP | Graphics.LEFT);
		 cornerBottomLeft.draw(g, x, y + height - cornerBottomLeft.height, Graphics.TOP | Graphics.LEFT);
	  }

   }

   private static void drawMenuItems(Graphics g) {
	  int left = contentX;
	  int y = contentY;
	  int width = contentWidth;
	  int unusedIndex = 0;
	  if(subtitleText != null) {
		 y += 5;
		 altTextRenderer.drawString(g, subtitleText, screenWidth >> 1, y, Graphics.BOTTOM | Graphics.HCENTER);
		 y += rowHeight + 5;
	  }

	  if(items.length > visibleRows) {
		 int arrowY = y - downArrow.height - 2;
		 upArrow.draw(g, width >> 1, arrowY, Graphics.TOP | Graphics.HCENTER);
	  }

	  int offset = Math.max((width - itemWidth) / 2, selectionMarker.width);
	  if(selectionMarker.width + itemWidth > width) {
		 offset = width - itemWidth >> 1;
	  }

	  for(int row = scrollOffset; row < scrollOffset + visibleRows; ++row) {
		 int value;
		 if(row == selectedIndex) {
			if(selectionMarker.width + itemWidth <= width) {
			   value = left + offset - 1 - selectionMarker.width;
			   int markerY = y + (rowHeight - selectionMarker.height >> 1);
			   selectionMarker.draw(g, value, markerY, Graphics.TOP | Graphics.LEFT);
			}

			value = 9504561;
			if(enabledFlags != null && !enabledFlags[row]) {
			   value = 8355711;
			}

			drawFrame(g, left + offset, y, itemWidth, rowHeight, value, row);
		 } else {
			if(enabledFlags != null) {
			   if(enabledFlags[row] && !isDemoRestricted(items[row])) {
				  drawFrame(g, left + offset, y, itemWidth, rowHeight, 12993, row);
			   } else {
				  drawFrame(g, left + offset, y, itemWidth, rowHeight, 8355711, row);
			   }
			} else if(items[row] == resumeLabel) {
			   drawFrame(g, left + offset, y, itemWidth, rowHeight, 1687833, row);
			} else if(isDemoRestricted(items[row])) {
			   drawFrame(g, left + offset, y, itemWidth, rowHeight, 8355711, row);
			} else {
			   drawFrame(g, left + offset, y, itemWidth, rowHeight, 12993, row);
			}
		 }

		 byte anchor = 17;
		 value = left + offset + itemWidth / 2;
		 if(currentModule == 1 && moduleState == 9) {
			anchor = 20;
			value = left + offset + 2;
		 }

		 g.setColor(16777215);
		 defaultRenderer.drawString(g, items[row], value, y + (rowHeight - defaultRenderer.lineHeight) / 2, anchor);
		 y += rowHeight + 10;
	  }

	  if(items.length > visibleRows) {
		 downArrow.draw(g, width >> 1, y - 10 + 2, Graphics.TOP | Graphics.HCENTER);
	  }

   }

   private static void drawScrollingText(Graphics g) {
	  int left = contentX;
	  int top = contentY;
	  int width = contentWidth;
	  int height = contentHeight;
	  if(wrappedText != null) {
		 int arrowHeight = upArrow.height;
		 drawFrame(g, left + 2, top - arrowHeight, width - 4, height + arrowHeight * 2, 0, 0);
		 int unusedIndex = 0;
		 if(scrollOffset > 0) {
			upArrow.draw(g, width >> 1, top - arrowHeight + borderTop.height, Graphics.TOP | Graphics.HCENTER);
		 }

		 if(scrollOffset < scrollPositions - 1) {
			downArrow.draw(g, width >> 1, top + height - borderBottom.height, Graphics.TOP | Graphics.HCENTER);
		 }

		 g.setColor(16777215);
		 int lineY = top + margin;
		 if(subtitleText != null) {
			altTextRenderer.drawText(g, wrappedText[0], wrappedText[1][0] + 1, wrappedText[2][0] - 1, screenWidth >> 1, lineY + lineSpacing / 2, left, top, width, height, Graphics.TOP | Graphics.HCENTER);
			lineY += getLineStep();
		 }

		 for(int row = scrollOffset; row < scrollOffset + visibleRows; ++row) {
			if(subtitleText != null && row == scrollOffset) {
			   if(row == 0) {
				  continue;
			   }

			   ++row;
			} else {
			   int skip = 0;
			   int anchor = 20;
			   int textX = left + margin;
			   switch(wrappedText[0][wrappedText[1][row]]) {
			   case 11:
				  anchor = 17;
				  textX = left + width / 2 - 2 * (width % 2);
				  skip = 1;
				  break;
			   case 12:
				  anchor = 24;
				  textX = textX + getInnerWidth();
				  skip = 1;
			   }

			   altTextRenderer.drawText(g, wrappedText[0], wrappedText[1][row] + skip, wrappedText[2][row] - skip, textX, lineY + lineSpacing / 2, left, top, width, height, anchor);
			}

			lineY += getLineStep();
		 }

	  }
   }

   private static int getInnerWidth() {
	  return contentWidth - 2 * margin;
   }

   private static int getInnerHeight() {
	  return contentHeight - 2 * margin;
   }

   private static int getLineStep() {
	  return defaultRenderer.lineHeight + lineSpacing;
   }

   private static void setPanel(int x, int y, int width, int height, int flags) {
	  contentX = x;
	  contentY = y;
	  contentWidth = width;
	  contentHeight = height;
	  layoutFlags = flags;
	  alignAxisFull(contentX, contentWidth, screenWidth, (layoutFlags & 16) != 0, (layoutFlags & 2) != 0, (layoutFlags & 256) != 0, (layoutFlags & 64) != 0);
	  contentX = alignResult[0];
	  contentWidth = alignResult[1];
	  alignAxisFull(contentY, contentHeight, screenHeight, (layoutFlags & 32) != 0, (layoutFlags & 8) != 0, (layoutFlags & 512) != 0, (layoutFlags & 128) != 0);
	  contentY = alignResult[0];
	  contentHeight = alignResult[1];
	  onEvent(-2000000013, 0, null);
   }

   private static void resizePanel(int width, int height) {
	  alignAxis(contentX, contentWidth, width, (layoutFlags & 16) != 0, (layoutFlags & 2) != 0, (layoutFlags & 64) != 0);
	  contentX = alignResult[0];
	  contentWidth = alignResult[1];
	  alignAxis(contentY, contentHeight, height, (layoutFlags & 32) != 0, (layoutFlags & 8) != 0, (layoutFlags & 128) != 0);
	  contentY = alignResult[0];
	  contentHeight = alignResult[1];
	  layoutFlags = 0;
   }

   // results are written to alignResult: [0] = start, [1] = size
   private static void alignAxisFull(int start, int size, int screenSize, boolean center, boolean end, boolean fill, boolean fillAlt) {
	  if(fill || fillAlt) {
		 size = center?screenSize:(end?start:screenSize - start);
	  }

	  if(center) {
		 start -= size / 2;
	  } else if(end) {
		 start -= size;
	  }

	  alignResult[0] = start;
	  alignResult[1] = size;
   }

   private static void alignAxis(int start, int size, int newSize, boolean center, boolean end, boolean resize) {
	  if(resize) {
		 if(center) {
			start += (size - newSize) / 2;
		 } else if(end) {
			start = size - newSize;
		 }

		 size = newSize;
	  }

	  alignResult[0] = start;
	  alignResult[1] = size;
   }

   private static void initUfo() {
	  if(ufoActor == null) {
		 ufoActor = createActor();
	  }

	  ufoSpawnDelay = randomBetween(minUfoDelay, maxUfoDelay);
	  rotateInterval = randomInt(2500);
	  ufoExploding = false;
	  ufoInPlay = false;
	  spawnAccumulator = 0;
	  rotateTimer = 0;
	  ufoFireTimer = 0;
   }

   private static void spawnUfo() {
	  ufoExploding = false;
	  ufoInPlay = true;
	  spawnAccumulator = 0;
	  rotateTimer = 0;
	  // positions are fixed point with 10 fractional bits
	  if(randomInt(2) == 0) {
		 ufoHeading = 0;
		 ufoSide = 0;
		 ufoLocation[0] = 0;
	  } else {
		 ufoHeading = 180;
		 ufoSide = 1;
		 ufoLocation[0] = screenWidth << 10;
	  }

	  ufoLocation[1] = randomInt(screenHeight) << 10;
	  ufoActor.setAnimation(spriteSheets[ufoSheets[gameVariant][ufoKind]], 1, true, 0);

	  for(int slot = 0; slot < 3; ++slot) {
		 initEntity(ufoShots[slot], slot);
	  }

	  ufoFireTimer = 0;
   }

   private static void updateSpawner(int delta) {
	  if(gameMode != 1 || gameVariant != 1) {
		 if(shipInPlay && !waveCleared) {
			if(ufoInPlay) {
			   return;
			}

			spawnAccumulator += delta;
			if(spawnAccumulator > ufoSpawnDelay) {
			   ufoKind = randomInt(100) < bigUfoPercent?0:1;
			   playClassicSound(721748480);
			   spawnUfo();
			   if(ufoKind == 0) {
				  ufoMoveSpeed = tuningValues[8] << 10;
				  ufoFireDelay = tuningValues[11];
				  ufoShotSpeed = tuningValues[9];
				  ufoShotRange = tuningValues[10];
				  ufoAimAngle = randomInt(360);
			   } else {
				  ufoMoveSpeed = tuningValues[12] << 10;
				  ufoFireDelay = tuningValues[15];
				  ufoShotSpeed = tuningValues[13];
				  ufoShotRange = tuningValues[14];
			   }

			   ufoMoveSpeed = ufoMoveSpeed * getSpeedPercent(true) / 100;
			   ufoShotSpeed = ufoShotSpeed * getSpeedPercent(true) / 100;
			   ufoSpawnDelay = randomBetween(minUfoDelay, maxUfoDelay);
			}

		 }
	  }
   }

   private static void updateUfo(int delta) {
	  if(ufoInPlay) {
		 ufoActor.update(delta);
		 if(ufoExploding) {
			if(ufoActor.animState[0][0] == 0) {
			   ufoExploding = false;
			   ufoInPlay = false;
			}

		 } else {
			if(ufoKind == 1) {
			   subtract(ufoVector, shipLocation, ufoLocation);
			   ufoVector[1] = -ufoVector[1];
			   ufoAimAngle = angleOf(ufoVector);
			}

			moveUfo(delta);
			if(ufoLocation[0] > maxX || ufoLocation[0] < 0) {
			   ufoInPlay = false;
			}

			wrapPosition(ufoLocation);
			rotateTimer += delta;
			if(rotateTimer > rotateInterval) {
			   rotateInterval = randomInt(2500);
			   rotateTimer = 0;
			   int choice = randomInt(3);
			   ufoHeading = directionAngles[ufoSide][choice];
			}

			if(ufoFireTimer <= ufoFireDelay) {
			   ufoFireTimer += delta;
			}

			if(ufoFireTimer > ufoFireDelay) {
			   int slot;
			   // find the first free fragment slot
			   for(slot = 0; slot < 3 && ufoShots[slot][6] != 0; ++slot) {
				  ;
			   }

			   if(slot < 3) {
				  ufoFireTimer = 0;
				  spawnEntity(ufoShots[slot], ufoLocation, ufoShotSpeed, ufoShotRange, ufoAimAngle, 0, ufoShotActors[slot], false);
			   }
			}

		 }
	  }
   }

   private static void drawUfo(Graphics g) {
	  if(ufoInPlay) {
		 for(int slot = 0; slot < 3; ++slot) {
			drawEntity(ufoShots[slot], g, ufoShotActors[slot]);
		 }

		 ufoActor.draw(g, ufoLocation[0] >> 10, ufoLocation[1] >> 10);
	  }
   }

   private static void moveUfo(int delta) {
	  if(ufoExploding || !ufoInPlay) {
		 return;
	  }

	  if(gameMode == 2 && slowRocksOn) {
		 delta -= delta * slowRocksPercent / 100;
	  }

	  int distance = ufoMoveSpeed * delta / 1000;
	  setPolar(ufoVector, ufoHeading, distance);
	  addVectors(ufoLocation, ufoLocation, ufoVector);
   }

   private static void resolveUfoHit(int delta) {
	  if(!ufoExploding && ufoInPlay) {
		 if(ufoHitTarget != null) {
			moveUfo(ufoHitTime);
			int sheetIndex = explosionSheets[gameVariant];
			ufoActor.setAnimation(spriteSheets[sheetIndex], 1, false, 0);
			ufoExploding = true;
			if(ufoHitKind == 0) {
			   destroyRock(ufoHitTarget, false, null);
			}

			clearUfoHit();
		 } else {
			for(int slot = 0; slot < 3; ++slot) {
			   resolveShotHit(ufoShots[slot], false);
			}

		 }
	  }
   }

   private static int getUfoRadius() {
	  return ufoKind == 0?bigUfoRadius:smallUfoRadius;
   }

   private static void considerUfoHit(int distance, int type, int[] target) {
	  if(ufoHitTime == -1 || distance < ufoHitTime) {
		 ufoHitTime = distance;
		 ufoHitTarget = target;
		 ufoHitKind = type;
	  }

   }

   private static void clearUfoHit() {
	  ufoHitTarget = null;
	  ufoHitTime = -1;
	  ufoHitKind = 5;
   }

   // maps the entity's direction to one of its animation frames, rounding to the nearest
   private static int frameOfHeading(int[] entity) {
	  return (180 / entity[11] + entity[5]) / (360 / entity[11]);
   }

   private static int findNearestRock(int[] entity) {
	  int unusedIndex = 0;
	  int best = 0;
	  int bestDistance = Integer.MAX_VALUE;

	  for(int index = 0; index < 30; ++index) {
		 if(rockStates[index][8] == 1) {
			int distance = distanceSquared(entity, rockStates[index]);
			if(distance < bestDistance) {
			   bestDistance = distance;
			   best = index;
			}
		 }
	  }

	  return best;
   }

   private static void initEntity(int[] entity, int slot) {
	  if(bulletActors[0] == null) {
		 int unusedIndex = 0;
		 for(int index = 0; index < 30; ++index) {
			bulletActors[index] = createActor();
		 }

		 for(int index = 0; index < 3; ++index) {
			ufoShotActors[index] = createActor();
		 }
	  }

	  entity[4] = slot;
	  entity[6] = 0;
   }

   private static void spawnEntity(int[] entity, int[] origin, int speed, int lifetime, int direction, int kind, Actor actor, boolean special) {
	  entity[15] = -1;
	  if(gameMode == 2) {
		 if(kind == 1) {
			actor.setAnimation(powerUpSheets[2], 1, true, 0);
			entity[14] = findNearestRock(origin);
			lifetime *= 2;
			speed /= 3;
		 } else if(kind == 2) {
			actor.setAnimation(powerUpSheets[1], 1, true, 0);
			lifetime = splitterRanges[weaponLevels[weaponType]];
		 } else {
			if(weaponType == 1) {
			   speed = bounceShotSpeeds[weaponLevels[weaponType]];
			   lifetime = bounceShotRanges[weaponLevels[weaponType]];
			}

			if(weaponType == 5 && special) {
			   actor.setAnimation(powerUpSheets[16], 1, true, 0);
			} else {
			   actor.setAnimation(spriteSheets[shotAnimIds[gameVariant]], 1, true, 0);
			}
		 }

		 entity[13] = kind;
		 entity[12] = 0;
		 if(weaponType == 6) {
			speed = speed * laserSpeedPercents[weaponLevels[weaponType]] / 100;
		 }
	  } else {
		 actor.setAnimation(spriteSheets[shotAnimIds[gameVariant]], 1, true, 0);
	  }

	  entity[10] = speed << 10;
	  entity[5] = direction;
	  entity[11] = actor.animation.durations.length;
	  if(entity[11] == directionFrames) {
		 seekAnimState(actor.animState, frameOfHeading(entity));
	  }

	  entity[6] = 1;
	  entity[0] = origin[0];
	  entity[1] = origin[1];
	  entity[7] = lifetime << 10;
   }


   private static void updateShot(int[] entity, int delta, Actor actor, boolean primary) {
	  if (entity[6] == 0) {
		 return;
	  } else {
		 int decay = entity[10] * delta / 1000;
		 copyVector(entity, primary ? bulletSweeps[entity[4]][1] : ufoShotSweeps[entity[4]][1]);
		 entity[7] -= decay;
		 if (entity[11] != directionFrames) {
			actor.update(delta);
		 }

		 if (gameMode == 2 && primary && entity[13] == 1) {
			entity[12] += delta;
			if (entity[12] >= 150) {
			   if (rockStates[entity[14]][8] == 0) {
				  entity[14] = findNearestRock(entity);
			   }

			   int[] target = rockStates[entity[14]];
			   entity[12] = 0;
			   subtract(steerVector, target, entity);
			   steerVector[1] = -steerVector[1];
			   normalizeVector(steerVector, steerVector);
			   setHeading(headingVector, entity[5]);
			   addVectors(steerVector, steerVector, headingVector);
			   entity[5] = angleOf(steerVector);
			   if (entity[11] == directionFrames) {
				  seekAnimState(actor.animState, frameOfHeading(entity));
			   }
			}

			if (entity[0] > maxX || entity[0] < 0 || entity[1] > maxY || entity[1] < 0) {
			   entity[6] = 0;
			}
		 } else {
			wrapPosition(entity);
		 }

	  }
   }

   private static void drawEntity(int[] entity, Graphics g, Actor actor) {
	  if (entity[6] == 0) {
		 return;
	  } else {
		 actor.draw(g, entity[0] >> 10, entity[1] >> 10);
	  }
   }

   private static void moveShot(int[] entity, int delta, boolean primary) {
	  if (entity[6] == 0) {
		 return;
	  } else {
		 int step = (entity[10] + thrustSpeed) * delta / 1000;
		 if (entity[7] < 0) {
			entity[6] = 0;
			if (gameMode == 2 && entity[13] == 2) {
			   playEffect(entity, explosionSheets[gameVariant]);
			}
		 } else {
			setPolar(steerVector, entity[5], step);
			addVectors(entity, entity, steerVector);
		 }

		 // bounce off the screen edges
		 if (gameMode == 2 && primary && weaponType == 1) {
			if (entity[0] > maxX || entity[0] < 0) {
			   entity[5] = (540 - entity[5]) % 360;
			   if (entity[0] > maxX) {
				  entity[0] = maxX - (entity[0] - maxX);
			   } else {
				  entity[0] = -entity[0];
			   }
			}

			if (entity[1] > maxY || entity[1] < 0) {
			   entity[5] = 360 - entity[5];
			   if (entity[1] > maxY) {
				  entity[1] = maxY - (entity[1] - maxY);
			   } else {
				  entity[1] = -entity[1];
			   }
			}
		 }

	  }
   }

   private static void resolveShotHit(int[] entity, boolean primary) {
	  if (entity[6] == 0) {
		 return;
	  } else {
		 int[] target;
		 if ((target = (primary ? bulletTargets : ufoShotTargets)[entity[4]]) != null) {
			if (entity[9] == 0) {
			   moveShot(entity, entity[8], primary);
			   destroyRock(target, primary, entity);
			} else if (entity[9] == 1 && primary && ufoLocation == target) {
			   recordHit(ufoPoints[ufoKind], 1);
			}

			if (gameMode != 2 || weaponType != 1 && (weaponType != 6 || weaponLevels[weaponType] != 3) || !primary) {
			   entity[6] = 0;
			}

			clearShotHit(entity, primary);
		 }
	  }
   }

   private static int getShotRadius() {
	  return shotRadius;
   }

   private static void considerShotHit(int[] entity, int distance, int kind, int[] target, boolean primary) {
	  if (entity[8] == -1 || distance < entity[8]) {
		 entity[8] = distance;
		 if (primary) {
			bulletTargets[entity[4]] = target;
		 } else {
			ufoShotTargets[entity[4]] = target;
		 }

		 entity[9] = kind;
	  }

   }

   private static void clearShotHit(int[] entity, boolean primary) {
	  if (primary) {
		 bulletTargets[entity[4]] = null;
	  } else {
		 ufoShotTargets[entity[4]] = null;
	  }

	  entity[8] = -1;
	  entity[9] = 5;
   }

   private static int angleToIndex(int degrees) {
	  return (180 / directionFrames + degrees) / (360 / directionFrames);
   }

   private static void selectWeapon(int weapon) {
	  weaponType = weapon;
	  weaponIcon.setAnimation(powerUpSheets[powerUpIconAnimIds[weaponType]], 1, true, 0);
   }

   private static void destroyShip() {
	  int slot = shipExplosionAnimIds[gameVariant];
	  shipActor.setAnimation(spriteSheets[slot], 1, false, 0);
	  shipExploding = true;
	  if (!firstRun || gameVariant == 0) {
		 vibrate(1000);
	  }

	  if (gameMode == 1 && gameVariant == 3 && bonusActive) {
		 releaseCaptured();
		 startBonusLeave();
	  }

   }

   private static void initShip() {
	  if (shipActor == null) {
		 shipActor = createActor();
	  }

	  if (gameMode == 1 && gameVariant == 1) {
		 bulletRangeSquared = tuningValues[6] * 65 / 100;
		 bulletRangeSquared = bulletRangeSquared * bulletRangeSquared << 10;
	  }

	  resetShip();
	  shipHealth = 100;
	  if (gameMode == 2) {
		 if (shieldActor == null) {
			shieldActor = createActor();
		 }

		 laserLength = tuningValues[6] * 65 / 100 << 10;
		 infoPowerUp = 0;
		 selectWeapon(0);

		 for(int i = 0; i < 7; ++i) {
			weaponLevels[i] = -1;
			if (i == 0) {
			   weaponLevels[i] = 0;
			}
		 }

		 shipQuarterWidth = spriteSheets[shipSheet].widths[0][0] >> 2 << 10;
		 shieldActor.setAnimation(powerUpSheets[3], 1, false, 0);
		 shieldRadius = powerUpSheets[3].widths[0][0] >> 1 << 10;
	  }

	  shipInPlay = true;
   }

   private static void resetShip() {
	  driftDeceleration = tuningValues[1];
	  if (gameDifficulty == 2) {
		 driftDeceleration = tuningValues[1] * 100 / difficultyPercents[2];
	  }

	  hyperspaceWindow = 0;
	  hyperspaceJumps = 0;
	  reappearTimer = 0;
	  shipExploding = false;
	  thrustSpeed = tuningValues[4] * 65 / 100 << 10;
	  maxThrustSpeed = tuningValues[3] * 65 / 100 << 10;
	  centerShip();
	  shipSheet = shipAnimIds[gameVariant];
	  thrustSheet = thrustAnimIds[gameVariant];
	  shipActor.setAnimation(spriteSheets[shipSheet], 1, true, 0);
	  directionFrames = spriteSheets[shipSheet].durations.length;

	  int index;
	  for(index = 0; index < 30; ++index) {
		 initEntity(bullets[index], index);
	  }

	  fireTimer = 0;
	  exactHeading = 90;
	  shipHeading = 90;
	  headingFrame = angleToIndex(exactHeading);
	  seekAnimState(shipActor.animState, headingFrame);
	  thrusting = false;
	  driftSpeed = 0;
	  if (gameMode != 1 || gameVariant != 1) {
		 if (gameMode == 1 && gameVariant == 3 && captureTimer > 0) {
			captureTimer = 10000;
		 } else if (gameMode == 2) {
			spreadVolleyCount = 0;
			shieldOn = false;
			slowRocksOn = false;
			slowRocksPercent = 0;
			ringShotsOn = false;
		 }

	  } else {
		 healthDrainTime = 0;
		 detachRocks();
	  }
   }

   private static void centerShip() {
	  shipLocation[0] = (screenWidth >> 1) << 10;
	  shipLocation[1] = (screenHeight >> 1) << 10;
   }

   private static int findFreeSlot() {
	  int slot;
	  for(slot = 0; slot < 30 && bullets[slot][6] != 0; ++slot) {
	  }

	  return slot;
   }

   private static void spawnBurst(int[] origin, int direction, int kind) {
	  int leader = 0;
	  int row = 2;

	  for(int part = 0; row >= 0; part++) {
		 int slot = findFreeSlot();
		 setPolar(burstPartOrigin, direction, burstSpacing * row);
		 addVectors(burstPartOrigin, origin, burstPartOrigin);
		 if (trySpawn(burstPartOrigin, direction, kind)) {
			bulletActors[slot].setAnimation(powerUpSheets[11 + part], 1, true, 0);
			if (part > 0) {
			   bullets[slot][15] = leader;
			} else if (part == 0) {
			   leader = slot;
			}

			bullets[slot][11] = 1;
		 }

		 --row;
	  }

   }

   private static boolean trySpawn(int[] origin, int direction, int kind) {
	  boolean spawned = false;
	  int slot;
	  if ((slot = findFreeSlot()) < 30) {
		 spawnEntity(bullets[slot], origin, tuningValues[5] * 65 / 100, tuningValues[6] * 65 / 100, direction, kind, bulletActors[slot], true);
		 if (gameMode == 2 && weaponType == 5 && origin.length == 14) {
			bullets[slot][10] = origin[5];
		 }

		 spawned = true;
	  }

	  return spawned;
   }

   private static boolean isSpawnAreaClear() {
	  if (ufoInPlay) {
		 return false;
	  } else {
		 int index;
		 for(index = 0; index < 30 && (rockStates[index][8] != 1 || distanceSquared(rockStates[index], shipLocation) >= 369664); ++index) {
		 }

		 if (index < 30) {
			return false;
		 } else if (ufoInPlay && distanceSquared(ufoLocation, shipLocation) < 369664) {
			return false;
		 } else {
			return true;
		 }
	  }
   }

   private static boolean jumpHyperspace() {
	  if (hyperspaceWindow == 0) {
		 hyperspaceWindow = 8000;
	  }

	  reappearTimer = 1500;
	  shipInPlay = false;
	  if (gameMode != 2) {
		 ++hyperspaceJumps;
		 if (hyperspaceJumps > 4) {
			destroyShip();
			return true;
		 }
	  }

	  shipLocation[0] = randomInt(screenWidth) << 10;
	  shipLocation[1] = randomInt(screenHeight) << 10;
	  driftSpeed = 0;
	  thrustSpeed = 0;
	  return false;
   }

   private static void updateShip(int delta) {
	  if (reappearTimer > 0) {
		 reappearTimer -= delta;
		 if (reappearTimer <= 0) {
			reappearTimer = 0;
			shipInPlay = true;
		 }

	  } else if (gameOverPending) {
		 return;
	  } else if (!shipInPlay) {
		 if (isSpawnAreaClear()) {
			shipInPlay = true;
		 }
	  } else {
		 if (shipExploding) {
			shipActor.update(delta);
			if (shipActor.animState[0][0] == 0) {
			   --livesLeft;
			   resetShip();
			   shipInPlay = false;
			}
		 } else {
			if (hyperspaceWindow > 0) {
			   hyperspaceWindow -= delta;
			   if (hyperspaceWindow <= 0) {
				  hyperspaceWindow = 0;
				  hyperspaceJumps = 0;
			   }
			}

			if (inputSnapshot[4]) {
			   if (gameMode == 2 && ringShotsOn) {
				  fireRing();
			   }

			   if (jumpHyperspace()) {
				  return;
			   }

			   if (gameMode == 1 && gameVariant == 1) {
				  detachRocks();
			   }
			}

			if (gameMode == 1 && gameVariant == 1) {
			   addVectors(shipLocation, shipLocation, shipStep);
			   drainHealth(delta);
			   if (shipHealth <= 0) {
				  destroyShip();
				  return;
			   }
			} else {
			   addVectors(shipLocation, shipLocation, shipStep);
			}

			wrapPosition(shipLocation);
			if (gameMode == 2) {
			   updateShield(delta);
			   updateSlowdown(delta);
			   updateRing(delta);
			}

			int frame = shipSheet;
			if (thrusting) {
			   flameTimer += delta;
			   if (flameTimer >= 150) {
				  flameTimer = 0;
			   } else {
				  frame = thrustSheet;
			   }
			}

			shipActor.setAnimation(spriteSheets[frame], 1, true, 0);
			seekAnimState(shipActor.animState, headingFrame);
			int fireDelay = tuningValues[7];
			if (gameMode == 2) {
			   if (weaponType == 1) {
				  fireDelay = bounceFireDelays[weaponLevels[weaponType]];
			   } else if (weaponType == 5) {
				  fireDelay = splitterFireDelays[weaponLevels[weaponType]];
			   }
			}

			if (fireTimer <= fireDelay) {
			   fireTimer += delta;
			}

			if ((autoFire || inputSnapshot[0]) && fireTimer > fireDelay) {
			   fireTimer = 0;
			   if (gameMode == 2) {
				  if (weaponType == 1) {
					 int left = (360 + shipHeading + 30) % 360;
					 int right = (360 + shipHeading - 30) % 360;
					 switch(weaponLevels[weaponType]) {
					 case 0:
						spawnBurst(shipLocation, shipHeading, 0);
						break;
					 case 3:
						spawnBurst(shipLocation, shipHeading, 0);
						// falls through
					 case 1:
					 case 2:
						spawnBurst(shipLocation, left, 0);
						spawnBurst(shipLocation, right, 0);
						break;
					 default:
						break;
					 }

					 return;
				  }

				  if (weaponType == 0 && weaponLevels[weaponType] > 0) {
					 int left = (360 + shipHeading + 45) % 360;
					 int right = (360 + shipHeading - 45) % 360;
					 switch(weaponLevels[weaponType]) {
					 case 3:
						trySpawn(shipLocation, left, 0);
						trySpawn(shipLocation, right, 0);
						// falls through
					 case 2:
						if (weaponType == 0) {
						   ++spreadVolleyCount;
						   if (spreadVolleyCount > 6) {
							  spreadVolleyCount = 0;
							  int backLeft = (360 + shipHeading + 135) % 360;
							  int backRight = (360 + shipHeading - 135) % 360;
							  trySpawn(shipLocation, backLeft, 1);
							  trySpawn(shipLocation, backRight, 1);
						   }
						}
						// falls through
					 case 1:
						setPolar(stepVector, left, shipQuarterWidth);
						addVectors(stepVector, shipLocation, stepVector);
						trySpawn(stepVector, shipHeading, 0);
						setPolar(stepVector, right, shipQuarterWidth);
						addVectors(stepVector, shipLocation, stepVector);
						trySpawn(stepVector, shipHeading, 0);
						break;
					 default:
						break;
					 }

					 return;
				  }
			   }

			   trySpawn(shipLocation, shipHeading, 0);
			}
		 }
	  }
   }

   private static void drawShip(Graphics g) {
	  if (shipInPlay && gameMode == 2 && weaponType == 6) {
		 g.setColor(16711680);
		 setPolar(aimLineEnd, shipHeading, laserLength);
		 addVectors(aimLineEnd, shipLocation, aimLineEnd);
		 g.drawLine(shipLocation[0] >> 10, shipLocation[1] >> 10, aimLineEnd[0] >> 10, aimLineEnd[1] >> 10);
	  }

	  int i;
	  for(i = 0; i < 30; ++i) {
		 drawEntity(bullets[i], g, bulletActors[i]);
	  }

	  if (!shipInPlay) {
		 return;
	  } else {
		 shipActor.draw(g, shipLocation[0] >> 10, shipLocation[1] >> 10);
		 if (gameMode == 2 && shieldOn) {
			shieldActor.draw(g, shipLocation[0] >> 10, shipLocation[1] >> 10);
		 }

	  }
   }

   private static void steerPlayer(int delta) {
	  if (shipExploding) {
		 return;
	  }
	  if (shipInPlay) {
		 int step;
		 if (inputSnapshot[7]) {
			if (!thrusting) {
			   if (driftSpeed > 0 && shipHeading == driftHeading) {
				  thrustSpeed = driftSpeed;
				  driftSpeed = 0;
			   }

			   playClassicSound(0);
			}

			thrusting = true;
			thrustSpeed += tuningValues[0] * delta;
			thrustSpeed = Math.min(thrustSpeed, maxThrustSpeed);
			step = thrustSpeed * delta / 1000;
			setPolar(stepVector, shipHeading, step);
			addVectors(shipLocation, shipLocation, stepVector);
		 } else if (thrusting) {
			thrusting = false;
			if (driftSpeed > 0 && driftHeading != shipHeading) {
			   if (driftSpeed < thrustSpeed) {
				  driftHeading = shipHeading;
			   }

			   driftSpeed = Math.abs(thrustSpeed - driftSpeed);
			} else {
			   driftSpeed = Math.max(driftSpeed, thrustSpeed);
			   driftHeading = shipHeading;
			}

			thrustSpeed = tuningValues[4] * 65 / 100 << 10;
		 }

		 int turn = 0;
		 if (!inputSnapshot[5] && !inputSnapshot[1]) {
			if (inputSnapshot[6] || inputSnapshot[2]) {
			   turn = -1;
			}
		 } else {
			turn = 1;
		 }

		 if (turn != 0) {
			step = tuningValues[2] * delta / 1000;
			exactHeading += turn * step;
			exactHeading = (360 + exactHeading) % 360;
			headingFrame = angleToIndex(exactHeading);
			shipHeading = headingFrame * 360 / directionFrames;
		 }

		 if (driftSpeed > 0) {
			driftSpeed -= driftDeceleration * delta;
			driftSpeed = Math.max(0, driftSpeed);
			step = driftSpeed * delta / 1000;
			setPolar(stepVector, driftHeading, step);
			addVectors(shipLocation, shipLocation, stepVector);
		 }

	  }
   }

   private static void resolveShipHit(int delta) {
	  for(int i = 0; i < 30; ++i) {
		 resolveShotHit(bullets[i], true);
	  }

	  if (shipExploding) {
		 return;
	  }
	  if (shipInPlay) {
		 if (shipHitTarget == null) {
			return;
		 }

		 if (gameMode == 1 && gameVariant == 1 && shipHitKind == 0) {
			stepObject(shipHitTarget, shipHitTime);
			attachToShip(shipHitTarget);
			clearShipHit();
			return;
		 }

		 if (gameMode == 2) {
			int item;
			byte kind;
			if (shipHitKind == 4) {
			   item = shipHitTarget[0];
			   infoPowerUp = pickupTypes[item];
			   showHint();
			   switch(pickupTypes[item]) {
			   case 2:
				  startRing();
				  break;
			   case 3:
				  startShield();
				  break;
			   case 4:
				  startSlowdown();
				  break;
			   default:
				  kind = pickupTypes[item];
				  weaponLevels[kind]++;
				  weaponLevels[kind] = Math.min(weaponLevels[kind], 3);
				  selectWeapon(pickupTypes[item]);
			   }

			   pickupActive[item] = false;
			   clearShipHit();
			   return;
			}

			if (!shieldOn && (shipHitKind == 0 || shipHitKind == 2 || shipHitKind == 1)) {
			   int damage = 0;
			   switch(shipHitKind) {
			   case 0:
				  destroyRock(shipHitTarget, true, null);
				  switch(shipHitTarget[7]) {
				  case 0:
					 damage = 15;
					 break;
				  case 1:
					 damage = 25;
					 break;
				  case 2:
					 damage = 50;
				  }
				  break;
			   case 1:
				  switch(ufoKind) {
				  case 0:
					 damage = 25;
					 break;
				  case 1:
					 damage = 15;
				  }
				  break;
			   case 2:
				  damage = 10;
			   }

			   shipHealth -= damage;
			   shipHealth = Math.max(0, shipHealth);
			   if (shipHealth <= 0) {
				  destroyShip();
			   }

			   clearShipHit();
			   return;
			}
		 }

		 steerPlayer(shipHitTime);
		 if (gameMode != 2 || !shieldOn) {
			destroyShip();
		 }

		 if (shipHitKind == 0) {
			destroyRock(shipHitTarget, true, null);
		 } else if (shipHitKind == 1 && ufoLocation == shipHitTarget) {
			recordHit(ufoPoints[ufoKind], 1);
			playClassicSound(0);
		 }

		 clearShipHit();
	  }
   }

   private static int[] computeAim() {
	  setPolar(aimOffset, shipHeading, hitOffsetLength);
	  return aimOffset;
   }

   private static int getShipRadius() {
	  return gameMode == 2 && shieldOn ? shieldRadius : shipRadius;
   }

   private static void considerShipHit(int priority, int type, int[] slot) {
	  if (shipHitTime == -1 || priority < shipHitTime) {
		 shipHitTime = priority;
		 shipHitTarget = slot;
		 shipHitKind = type;
	  }

   }

   private static void clearShipHit() {
	  shipHitTarget = null;
	  shipHitTime = -1;
	  shipHitKind = 5;
   }

   private static void updateScoreMultiplier(int[] entity) {
	  int frame;
	  if (gameMode == 1) {
		 if (gameVariant == 1) {
			int distance = distanceSquared(entity, shipLocation) / (bulletRangeSquared >> 10);
			int scaled = distance * 100 >> 10;
			scoreMultiplier = 1 << Math.max(0, (100 - scaled) / 34);
		 } else if (gameVariant == 3) {
			if (entity[13] == 1) {
			   scoreMultiplier = (entity[12] / 2000 + 1) * 2;
			   scoreMultiplier = Math.min(6, scoreMultiplier);
			} else {
			   scoreMultiplier = 1;
			}
		 }

		 if (scoreMultiplier > 1) {
			frame = 0 + scoreMultiplier - 1;
			multiplierPopup.setAnimation(challengeSheets[frame], 1, false, 0);
			setPopupPosition(entity[0] >> 10, entity[1] >> 10);
		 } else {
			multiplierPopup.setAnimation(null, 1, false, 0);
		 }
	  } else {
		 scoreMultiplier = 1;
	  }

   }

   private static void drainHealth(int delta) {
	  for(int i = 0; i < 30; ++i) {
		 int[] candidate;
		 if ((candidate = rockStates[i])[8] == 1 && candidate[11] == 1) {
			healthDrainTime += delta;
		 }
	  }

	  shipHealth = 100 - healthDrainTime * 100 / 10000;
	  shipHealth = Math.max(0, shipHealth);
   }

   private static void startShield() {
	  shieldOn = true;
	  shieldElapsed = 0;
   }

   private static void updateShield(int delta) {
	  if (shieldOn) {
		 shieldElapsed += delta;
		 if (shieldElapsed > 15000) {
			shieldElapsed = 0;
			shieldOn = false;
			infoPowerUp = weaponType;
		 } else {
			shieldActor.update(delta);
		 }
	  }

   }

   private static void startSlowdown() {
	  slowRocksOn = true;
	  slowRocksElapsed = 0;
	  slowRocksPercent += 100;
	  slowRocksPercent = Math.min(100, slowRocksPercent);
   }

   private static void updateSlowdown(int delta) {
	  if (slowRocksOn) {
		 slowRocksElapsed += delta;
		 if (slowRocksElapsed > 5000) {
			slowRocksElapsed = 0;
			slowRocksOn = false;
			slowRocksPercent = 0;
			infoPowerUp = weaponType;
		 }
	  }

   }

   private static void startRing() {
	  ringShotsOn = true;
	  ringShotsElapsed = 0;
   }

   private static void fireRing() {
	  if (shipInPlay) {
		 for(int direction = 0; direction < 360; direction += 45) {
			trySpawn(shipLocation, direction, 0);
		 }

	  }
   }

   private static void updateRing(int delta) {
	  if (ringShotsOn) {
		 ringShotsElapsed += delta;
		 if (ringShotsElapsed > 10000) {
			ringShotsElapsed = 0;
			ringShotsOn = false;
			infoPowerUp = weaponType;
		 }
	  }

   }

   public static boolean isFinished() {
	  return false;
   }

   private static boolean hasNextLevel() {
	  return false;
   }


  // Reads the id range of each of the five image banks, then each bank's resource table.
  private static void initImageBanks() {
	DataInputStream stream = new DataInputStream(openResource(50332453));
	try {
	  imageBanks = new byte[279];
	  bankFirstIds = new short[5];
	  bankLastIds = new short[5];
	  for (int i = 0; i < 5; i++) {
		short first = stream.readShort();
		short last = stream.readShort();
		for (int id = first; id <= last; id++) {
		  imageBanks[id] = (byte) i;
		}
		bankFirstIds[i] = first;
		bankLastIds[i] = last;
	  }
	  stream.close();
	} catch (IOException ignored) {}
	bankResourceIds = new int[5][];
	for (int i = 0; i < 5; i++) {
	  bankResourceIds[i] = loadIdList(imageResourceIds[i]);
	}
  }

  // Loads three tables: the parts (images), the groups of parts, and the animations built from groups.
  private static Animation[] loadAnimations(int index, int variant) {
	BitmapFont[] cache = new BitmapFont[279];
	Animation[] animations = null;
	System.gc();
	try {
	  int tableId;
	  preloadList(tableId = animationSetIds[index]);
	  int[] table;
	  int partsId = (table = loadIdList(tableId))[0];
	  int groupsId = table[1];
	  int animsId = table[2];
	  DataInputStream stream = new DataInputStream(openResource(partsId));
	  releaseResource(partsId);
	  short partCount;
	  short[] partImageIds = new short[partCount = stream.readShort()];
	  byte[] partFlags = new byte[partCount];
	  byte[] partBanks = new byte[partCount];
	  BitmapFont[] partImages = new BitmapFont[partCount];
	  short[] partWidths = new short[partCount];
	  short[] partHeights = new short[partCount];
	  for (int p = 0; p < partCount; p++) {
		short imageId = stream.readShort();
		partImageIds[p] = imageId;
		partFlags[p] = stream.readByte();
		int missing;
		if ((missing = cache[imageId] == null ? 1 : 0) != 0) {
		  queueResource(bankResourceIds[imageBanks[imageId]][imageId - bankFirstIds[imageBanks[imageId]]]);
		}
	  }
	  stream.close();
	  loadQueued();
	  for (int p = 0; p < partCount; p++) {
		short imageId = partImageIds[p];
		byte bank = imageBanks[imageId];
		int resourceId = bankResourceIds[imageBanks[imageId]][imageId - bankFirstIds[imageBanks[imageId]]];
		BitmapFont image;
		if ((image = cache[imageId]) == null && !isLoadingCancelled()) {
		  byte[] data = loadBytes(resourceId);
		  image = new BitmapFont(data);
		  cache[imageId] = image;
		}
		partImages[p] = image;
		if (image != null) {
		  partWidths[p] = (short) image.width;
		  partHeights[p] = (short) image.height;
		}
		partBanks[p] = bank;
	  }
	  releaseLoaded();
	  System.gc();
	  DataInputStream groupStream = new DataInputStream(openResource(groupsId));
	  releaseResource(groupsId);
	  short groupCount;
	  short[][] groupImageIds = new short[groupCount = groupStream.readShort()][];
	  byte[][] groupFlags = new byte[groupCount][];
	  byte[][] groupBanks = new byte[groupCount][];
	  BitmapFont[][] groupImages = new BitmapFont[groupCount][];
	  short[][] groupWidths = new short[groupCount][];
	  short[][] groupHeights = new short[groupCount][];
	  short[][] groupXs = new short[groupCount][];
	  short[][] groupYs = new short[groupCount][];
	  for (int g = 0; g < groupCount; g++) {
		byte partsInGroup = groupStream.readByte();
		groupImageIds[g] = new short[partsInGroup];
		groupFlags[g] = new byte[partsInGroup];
		groupBanks[g] = new byte[partsInGroup];
		groupImages[g] = new BitmapFont[partsInGroup];
		groupWidths[g] = new short[partsInGroup];
		groupHeights[g] = new short[partsInGroup];
		groupXs[g] = new short[partsInGroup];
		groupYs[g] = new short[partsInGroup];
		for (int p = 0; p < partsInGroup; p++) {
		  short partIndex = groupStream.readShort();
		  groupImageIds[g][p] = partImageIds[partIndex];
		  groupWidths[g][p] = partWidths[partIndex];
		  groupHeights[g][p] = partHeights[partIndex];
		  groupFlags[g][p] = partFlags[partIndex];
		  groupBanks[g][p] = partBanks[partIndex];
		  groupImages[g][p] = partImages[partIndex];
		  groupXs[g][p] = groupStream.readShort();
		  groupYs[g][p] = groupStream.readShort();
		}
	  }
	  groupStream.close();
	  System.gc();
	  DataInputStream animStream = new DataInputStream(openResource(animsId));
	  releaseResource(animsId);
	  short animCount;
	  animations = new Animation[animCount = animStream.readShort()];
	  for (int a = 0; a < animCount; a++) {
		Animation animation = new Animation();
		animations[a] = animation;
		short frameTotal = animStream.readShort();
		animation.imageIds = new short[frameTotal][];
		animation.flags = new byte[frameTotal][];
		animation.banks = new byte[frameTotal][];
		animation.images = new BitmapFont[frameTotal][];
		animation.widths = new short[frameTotal][];
		animation.heights = new short[frameTotal][];
		animation.offsetsX = new short[frameTotal][];
		animation.offsetsY = new short[frameTotal][];
		animation.durations = new int[frameTotal];
		for (int f = 0; f < frameTotal; f++) {
		  short groupIndex = animStream.readShort();
		  animation.imageIds[f] = groupImageIds[groupIndex];
		  animation.flags[f] = groupFlags[groupIndex];
		  animation.banks[f] = groupBanks[groupIndex];
		  animation.images[f] = groupImages[groupIndex];
		  animation.widths[f] = groupWidths[groupIndex];
		  animation.heights[f] = groupHeights[groupIndex];
		  animation.offsetsX[f] = groupXs[groupIndex];
		  animation.offsetsY[f] = groupYs[groupIndex];
		  animation.durations[f] = animStream.readShort();
		}
	  }
	  animStream.close();
	} catch (Throwable ignored) {}
	return animations;
  }

  private static boolean hasPlayedOrDemo() {
	if (!anyScoreAtLeast(0, 1) && !saveDirty) {
	  return false;
	}
	return true;
  }

  private static boolean reachedScoreThreshold() {
	if (!anyScoreAtLeast(0, 10000) && !anyScoreAtLeast(1, 20000) && !anyScoreAtLeast(2, 20000)) {
	  return false;
	}
	return true;
  }

  private static boolean anyScoreAtLeast(int mode, int minScore) {
	for (int variantIndex = 0; variantIndex < 3; variantIndex++) {
	  for (int slot = 0; slot < 5; slot++) {
		int[] scores;
		if ((scores = getScoreRow(mode * 3 + variantIndex))[slot] >= minScore) {
		  return true;
		}
	  }
	}
	return false;
  }

  private static String[] getUnlockKeys() {
	String[] keys = null;
	String[] source;
	if (gameMode == 0) {
	  source = variantNames;
	} else {
	  if (gameMode != 1 && gameMode != 2) {
		return keys;
	  }
	  source = filteredVariantNames;
	}
	keys = source;
	return keys;
  }

  private static void updateUnlocks() {
	String[] keys = getUnlockKeys();
	for (int i = 0; i < keys.length; i++) {
	  boolean[] flags;
	  int index;
	  boolean value;
	  if (unlockEnabled && allUnlocked) {
		flags = itemEnabled;
		index = i;
		value = true;
	  } else if (keys[i].equals(getString(570360266))) {
		flags = itemEnabled;
		index = i;
		value = true;
	  } else if (keys[i].equals(getString(570360267))) {
		flags = itemEnabled;
		index = i;
		value = reachedScoreThreshold();
	  } else {
		if (!keys[i].equals(getString(570360269))) {
		  continue;
		}
		flags = itemEnabled;
		index = i;
		value = hasPlayedOrDemo();
	  }
	  flags[index] = value;
	}
  }

  private static boolean handleMenuEvent(int command, int arg, Object data) {
	boolean handled = false;
	switch (command) {
	  case -2000000009:
		updateMenu();
		break;
	  case -2000000007:
		screenStack.removeAllElements();
		selectionStack.removeAllElements();
		setScreen(2000000001);
		break;
	  case -2000000006:
		// Builds the menu, option and help texts once.
		if (!stringsLoaded) {
		  lockedTitle = getString(570360270);
		  Vector items = new Vector<>();
		  Vector target;
		  int lastTextId;
		  if (saveDirty) {
			if (dialogTitleId == 2) {
			  items.addElement(extraLabel);
			}
			items.addElement(getString(570360257));
			if (resumeLabel != null) {
			  items.addElement(resumeLabel);
			}
			target = items;
			lastTextId = 570360226;
		  } else {
			items.addElement(getString(570360226));
			if (resumeLabel != null) {
			  items.addElement(resumeLabel);
			}
			target = items;
			lastTextId = 570360279;
		  }
		  target.addElement(getString(lastTextId));
		  items.addElement(getString(570360280));
		  items.addElement(getString(570360282));
		  items.addElement(getString(570360227));
		  if (!soundUnavailable) {
			items.addElement(getString(570360229));
		  }
		  items.addElement(getString(570360228));
		  items.addElement(getString(570360230));
		  if (unlockEnabled) {
			items.addElement("UNLOCK");
		  }
		  items.addElement(getString(570360214));
		  mainMenuItems = new String[items.size()];
		  int index = 0;
		  for (int i = 0; i < mainMenuItems.length; i++) {
			mainMenuItems[i] = (String) items.elementAt(i);
		  }
		  items.removeAllElements();
		  items.addElement(getString(570360239));
		  items.addElement(getString(570360240));
		  items.addElement(getString(570360241));
		  difficultyNames = new String[items.size()];
		  for (int i = 0; i < difficultyNames.length; i++) {
			difficultyNames[i] = (String) items.elementAt(i);
		  }
		  items.removeAllElements();
		  items.addElement(getString(570360266));
		  items.addElement(getString(570360269));
		  items.addElement(getString(570360267));
		  variantNames = new String[items.size()];
		  itemEnabled = new boolean[items.size()];
		  for (int i = 0; i < variantNames.length; i++) {
			variantNames[i] = (String) items.elementAt(i);
		  }
		  filteredVariantNames = new String[variantNames.length - 1];
		  int offset = 0;
		  int count = 0;
		  for (int i = 0; i < variantNames.length; i++) {
			if (!variantNames[i].equals(getString(570360266))) {
			  filteredVariantNames[count] = variantNames[i];
			  count++;
			}
		  }
		  controlsText = getString(570360284);
		  Vector texts = new Vector<>();
		  items.removeAllElements();
		  items.addElement(getString(570360244));
		  texts.addElement(controlsText);
		  items.addElement(getString(570360226));
		  texts.addElement(getString(570360285));
		  items.addElement(getString(570360279));
		  texts.addElement(getString(570360287));
		  items.addElement(getString(570360280));
		  String intro = new StringBuffer().append("").append(getString(570360288)).toString();
		  texts.addElement(new StringBuffer().append(intro).append("\n\n").append(getString(570360290)).toString());
		  items.addElement(getString(570360282));
		  texts.addElement(getString(570360291));
		  helpTitles = new String[items.size()];
		  helpTexts = new String[items.size()];
		  for (int i = 0; i < helpTitles.length; i++) {
			helpTitles[i] = (String) items.elementAt(i);
			helpTexts[i] = (String) texts.elementAt(i);
		  }
		  if (saveDirty) {
			cachedStrings = new String[]{resumeLabel, getString(570360239), getString(570360228), getString(570360244), getString(570360279),
				getString(570360266), getString(570360269), getString(570360229), getString(570360230), getString(570360214),
				getString(570360257), getString(570360219), getString(570360220), getString(570360221), getString(570360209),
				getString(570360212), getString(570360255), getString(570360231), getString(570360232)};
		  }
		  creditsText = getString(570360233);
		  aboutText = new StringBuffer().append("Asteroids".toUpperCase()).append("\n\nV ").append(versionNumber)
			  .append("\n").append("Example Games".toUpperCase()).append("\n\n").append(creditsText).toString();
		  if (!soundUnavailable) {
			items.removeAllElements();
			items.addElement(getString(570360219));
			items.addElement(getString(570360221));
			optionLists = new String[items.size()][2];
			pauseOptionLists = new String[items.size()][1];
			for (int i = 0; i < optionLists.length; i++) {
			  optionLists[i][0] = (String) items.elementAt(i);
			  optionLists[i][1] = getString(570360222);
			  pauseOptionLists[i][0] = (String) items.elementAt(i);
			}
		  }
		  updateUnlocks();
		  stringsLoaded = true;
		}
		break;
	  case -2000000004:
		screenStack = new Stack<>();
		selectionStack = new Stack<>();
		if (boxedInts == null) {
		  boxedInts = new Integer[24];
		  for (int i = 0; i < boxedInts.length; i++) {
			boxedInts[i] = new Integer(i);
		  }
		}
		handled = true;
		break;
	  default:
		break;
	}
	return handled;
  }

  // In demo mode, true for any item that is not in the allowed list.
  private static boolean isDemoRestricted(String key) {
	if (saveDirty && cachedStrings != null && key != null) {
	  boolean restricted = true;
	  for (int i = 0; i < cachedStrings.length && restricted; i++) {
		if (cachedStrings[i] != null && cachedStrings[i].equals(key)) {
		  restricted = false;
		}
	  }
	  return restricted;
	}
	return false;
  }

  private static void setPendingState(int state) {
	startupAction = state;
  }

  private static void setScreen(int screen) {
	int selection = 0;
	int softKeys = 0;
	screenNeedsRedraw = true;
	blinkOn = false;
	dialogResult = -1;
	if (screen == -1 || screen == 0) {
	  clearStacks();
	}
	// Screen 8 restores the previously saved screen and selection.
	if (screen == 8) {
	  screen = popAction();
	  selection = popArg();
	}
	currentScreen = screen;
	int keys;
	switch (screen) {
	  case 0:
		openList(mainMenuItems, null, getString(570360232), saveDirty ? thirdArgument : null);
		keys = 17;
		softKeys = keys;
		break;
	  case 2:
		{
		  int group = scoreTableIndex / 3;
		  String title = null;
		  StringBuffer buffer;
		  int textId;
		  if (group == 0) {
			buffer = new StringBuffer();
			textId = 570360266;
			title = buffer.append(getString(textId)).append(" ").append(getString(570360243)).toString();
		  } else if (group == 1) {
			buffer = new StringBuffer();
			textId = 570360281;
			title = buffer.append(getString(textId)).append(" ").append(getString(570360243)).toString();
		  } else if (group == 2) {
			buffer = new StringBuffer();
			textId = 570360283;
			title = buffer.append(getString(textId)).append(" ").append(getString(570360243)).toString();
		  }
		  String subtitle = new StringBuffer().append("").append(difficultyNames[scoreTableIndex % 3]).append("").toString();
		  openScoreTable(null, getScoreRow(scoreTableIndex), title, subtitle);
		  if (!scoresFromMenu) {
			softKeys = 1;
			clearStacks();
		  }
		  break;
		}
	  case 5:
		showChoiceScreen(1, getString(570360229), null);
		keys = 4;
		softKeys = keys;
		break;
	  case 6:
		showChoiceScreen(0, getString(570360228), null);
		keys = 1;
		softKeys = keys;
		break;
	  case 7:
		openMessage(aboutText, getString(570360230), null);
		break;
	  case 9:
		{
		  String[] unlockKeys;
		  openList(unlockKeys = getUnlockKeys(), null, getString(570360238), null);
		  int index = 0;
		  while (index < unlockKeys.length) {
			if (newlyUnlockedVariant == null || !newlyUnlockedVariant.equals(unlockKeys[index])) {
			  index++;
			  continue;
			}
			newlyUnlockedVariant = null;
			blinkOn = true;
			blinkElapsed = 0;
			selection = index;
			break;
		  }
		  updateUnlocks();
		  enabledFlags = itemEnabled;
		  keys = 1;
		  softKeys = keys;
		  break;
		}
	  case 10:
		openList(difficultyNames, null, getString(570360242), null);
		keys = 1;
		softKeys = keys;
		break;
	  case 11:
		openMessage(controlsText, getString(570360244), null);
		keys = 1;
		softKeys = keys;
		break;
	  case 12:
		openMessage(helpLabel, resumeLabel, null);
		break;
	  case 19:
		{
		  String text;
		  openMessage(text = getString(570360264), null, null);
		  keys = 2;
		  softKeys = keys;
		  break;
		}
	  case 20:
		openWithButtons(pendingLayer, firstArgument, thirdArgument, null, footer);
		keys = 3;
		softKeys = keys;
		break;
	  case 21:
		openMessage(unlockHint, lockedTitle, null);
		break;
	  case 22:
		openMessage(getString(570360223), getString(570360222), null);
		keys = 3;
		softKeys = keys;
		break;
	  case 23:
		{
		  String text = helpTexts[helpPage];
		  if (helpPage > 0) {
			text = new StringBuffer().append(text).append("\n\n").append(getString(570360286)).toString();
		  }
		  openMessage(text, helpTitles[helpPage], null);
		  break;
		}
	  default:
		break;
	}
	selectItem(selection);
	moduleState = screen;
	if (hasBackTarget()) {
	  softKeys |= 2;
	}
	if (screen != 2000000001) {
	  setSoftKeys(softKeys);
	}
	repaintNow();
	pendingActions = 0;
  }


	private static void updateMenu()
	{
		int screen = moduleState;
		boolean backPressed = consumePending(0x200000);
		int selIdx = getSelectedIndex();
		boolean scrollUp = consumePending(0x40);
		boolean scrollDn = consumePending(0x20);
		if (backPressed)
		{
			if (screen == 5)
				saveData();
			else
			if (screen == 22)
			{
				setScreen(5);
				return;
			}
			int nextScreen;
			if (!screenStack.empty())
				nextScreen = 8;
			else
			if (screen == 0)
				nextScreen = -2000000000;
			else
				return;
			setScreen(nextScreen);
			return;
		}

		int nextScreen;
		switch (screen)
		{
			case 0:
			case 1:
			case 6:
			case 9:
			case 10:
			case 20:
			case 22:
			{
				if (!consumePending(16) && !consumePending(0x400000))
					return;
				String selectedLabel = saveDirty && screen == 20 || screen == 22 ? "" : getSelectedItem();
				pushState(screen, selIdx);
				switch (screen)
				{
					case 0:
						nextScreen = 0;
						if (selectedLabel.equals(getString(570360226)))
						{
							if (saveDirty)
							{
								nextScreen = 19;
							} else
							{
								gameMode = lastGameMode;
								gameDifficulty = lastDifficulty;
								gameVariant = lastVariant;
								nextScreen = -1;
							}
						} else
						if (selectedLabel.equals(getString(saveDirty ? 570360257 : 570360279)))
						{
							gameMode = 0;
							nextScreen = 10;
						} else
						if (selectedLabel.equals(getString(570360280)))
						{
							if (saveDirty)
							{
								nextScreen = 19;
							} else
							{
								gameMode = 1;
								nextScreen = 10;
							}
						} else
						if (selectedLabel.equals(getString(570360282)))
						{
							if (saveDirty)
							{
								nextScreen = 19;
							} else
							{
								gameMode = 2;
								nextScreen = 10;
							}
						} else
						if (selectedLabel.equals(getString(570360227)))
						{
							if (!saveDirty)
							{
								nextScreen = scoreSubmitted ? 1 : 2;
								scoreTableIndex = 0;
								scoresFromMenu = true;
							} else
							{
								nextScreen = 19;
							}
						} else
						if (selectedLabel.equals(getString(570360229)))
						{
							nextScreen = 5;
							optionsFromPause = false;
						} else
						if (unlockEnabled && selectedLabel.equals("UNLOCK"))
							allUnlocked = !allUnlocked;
						else
						if (selectedLabel.equals(getString(570360228)))
							nextScreen = 6;
						else
						if (selectedLabel.equals(getString(570360230)))
							nextScreen = 7;
						else
						if (selectedLabel.equals(resumeLabel))
						{
							if (replayLabel != null && retries == 2)
							{
								moduleState = -2;
								return;
							}
							nextScreen = 12;
						} else
						if (selectedLabel.equals(extraLabel))
						{
							runExtraAction();
							nextScreen = 18;
						} else
						if (selectedLabel.equals(getString(570360214)))
							nextScreen = -2000000000;
						if (nextScreen == 18)
							return;
						break;

					case 1:
						return;

					case 6:
						helpPage = selIdx;
						nextScreen = 23;
						break;

					case 9:
						if (selectedLabel.equals(getString(570360266)))
							gameVariant = 0;
						else
						if (selectedLabel.equals(getString(570360267)))
						{
							gameVariant = 1;
							if (scoreUnlockHint == null)
								scoreUnlockHint = getString(570360274) + getString(570360275);
							unlockHint = scoreUnlockHint;
						} else
						if (selectedLabel.equals(getString(570360269)))
						{
							gameVariant = 3;
							unlockHint = getString(570360271);
						}
						if (!itemEnabled[selIdx])
						{
							nextScreen = saveDirty ? 19 : 21;
						} else
						{
							if (saveDirty)
							{
								if (tickCount > 0 || recordSize == 0)
								{
									nextScreen = 20;
								} else
								{
									gameFinished = true;
									nextScreen = -2000000003;
								}
							} else
							{
								nextScreen = 11;
							}
						}
						break;

					case 10:
						if (saveDirty && selIdx != 0)
						{
							nextScreen = 19;
							break;
						}
						gameDifficulty = selIdx;
						nextScreen = 9;
						break;

					case 20:
						nextScreen = 11;
						break;

					case 22:
						clearHighScores();
						lastVariant = lastDifficulty = lastGameMode = 0;
						saveData();
						popAction();
						popArg();
						nextScreen = 5;
						break;

					default:
						return;
				}
				break;
			}

			case 2:
			{
				if (!scoresFromMenu && (consumePending(16) || consumePending(0x400000)))
				{
					int nextScreen1;
					if (newlyUnlockedVariant == null)
					{
						nextScreen1 = 0;
					} else
					{
						clearStacks();
						pushState(0, 1);
						gameMode = 0;
						pushState(10, gameDifficulty);
						nextScreen1 = 9;
					}
					setScreen(nextScreen1);
				}
				if (!scrollUp && !scrollDn)
					return;
				if (scrollUp)
					scoreTableIndex--;
				else
				if (scrollDn)
					scoreTableIndex++;
				scoreTableIndex = (scoreTableIndex + 9) % 9;
				nextScreen = 2;
				break;
			}

			case 3:
				if (worker != null && !worker.isAlive())
				{
					worker = null;
					setPaintSuspended(false);
					setScreen(submitting ? 4 : 3);
				}
				return;

			case 11:
				if (!consumePending(16) && !consumePending(0x400000))
					return;
				if (saveDirty)
				{
					gameFinished = false;
					if (tickCount > 0)
						useCredit();
					else
					if (recordSize != 0)
						gameFinished = true;
					shakeTimer = 0;
				}
				nextScreen = -1;
				break;

			case 2000000001:
			{
				int nextScreen1;
				switch (startupAction)
				{
					case 1:
						pushState(0, 0);
						scoresFromMenu = false;
						nextScreen1 = 2;
						break;
					default:
						nextScreen1 = 0;
						break;
				}
				setScreen(nextScreen1);
				startupAction = 0;
				return;
			}

			default:
				return;
		}
		setScreen(nextScreen);
	}

	private static void pushState(int action, int arg)
	{
		screenStack.push(boxedInts[action]);
		selectionStack.push(boxedInts[arg]);
	}

	private static int popAction()
	{
		return ((Integer)screenStack.pop()).intValue();
	}

	private static int popArg()
	{
		return ((Integer)selectionStack.pop()).intValue();
	}

	private static void clearStacks()
	{
		while (!screenStack.empty()) 
			screenStack.pop();
		while (!selectionStack.empty()) 
			selectionStack.pop();
	}

	private static boolean hasBackTarget()
	{
		return !screenStack.empty();
	}


	public static void startNewGame()
	{
		initHud();
		waveCleared = false;
		gameOverPending = false;
		easyValue = 0;
		loadLevel(easyValue, true);
		return;
	}

	private static boolean handleGameEvent(int eventType, int arg, Object source)
	{
		int nextState = 0;

		switch(eventType)
		{
		case -2000000001:
			if(moduleState == 0)
				nextState = 3;
			break;
		case -2000000007:
			nextState = 2000000001;
			break;
		case -2000000006:
			titleLabel = getString(570360249);
			okLabel = getString(570360250);
			scoreLabel = getString(570360248);
			variantBUnlockedText = getString(570360276);
			variantCUnlockedText = getString(570360277);
			Vector pauseItems = new Vector();
			pauseItems.addElement(getString(570360231));
			pauseItems.addElement(getString(570360225));
			if(!soundUnavailable)
				pauseItems.addElement(getString(570360229));
			pauseItems.addElement(getString(570360228));
			pauseItems.addElement(getString(570360232));
			pauseMenuItems = new String[pauseItems.size()];
			for(int item = 0; item < pauseMenuItems.length; item++)
				pauseMenuItems[item] = (String)pauseItems.elementAt(item);

			break;

		case -2000000009:
			tickGame(arg);
			break;

		case -2000000010:
			paintGame((Graphics) source);
			break;

		default:
			break;
		}
		if (nextState != 0)
			enterState(nextState);

		return false;
	}

	private static int getFinalScore()
	{
		return finalScore;
	}

	private static void enterState(int state)
	{
		int softKeys = 0;
		screenNeedsRedraw = true;
		blinkOn = false;
		dialogResult = -1;
		clearAllPending();
		activeActions = 0;
		softKeyBarHeight = defaultRenderer.lineHeight;
		softKeySlideTimer = 0;
		switch(state)
		{
		case 0:
			if((moduleState == 3 || moduleState == 13 || moduleState == 12) && (extraMode || gameVariant != 0))
			{
				switch(gameVariant)
				{
				case 0:
				case 3:
					playSound(721748478, 0);
					break;

				case 1:
					playSound(721748477, 0);
					break;

				case 2:
					playSound(721748479, 0);
					break;

				default:
					break;
				}
			}
			activeActions = 0;
			pendingActions = 0;
			screenActive = false;
			returnState = 3;
			softKeys = 8;
			break;

		case 1:
			stopAudio();
			returnState = 2000000000;
			unloadLevel();
			if(gameMode == 2)
				releasePowerUpSheets();
			loadImages();
			String unlockText = "";
			newlyUnlockedVariant = null;
			if(highScoreEntered = isHighScore(finalScore))
			{
				insertHighScore(getFinalScore());
				scoreTableIndex = gameMode * 3 + gameDifficulty;
				saveData();
				String[] unlockKeys = getUnlockKeys();
				for(int item = 0; item < unlockKeys.length; item++)
					if(unlockKeys[item].equals(getString(570360267)))
					{
						if(!itemEnabled[item] && reachedScoreThreshold())
						{
							newlyUnlockedVariant = unlockKeys[item];
							unlockText = unlockText + variantBUnlockedText;
						}
					} else
					if(unlockKeys[item].equals(getString(570360269)) && !itemEnabled[item] && hasPlayedOrDemo())
					{
						newlyUnlockedVariant = unlockKeys[item];
						unlockText = unlockText + variantCUnlockedText;
					}

			}
			String resultText = scoreLabel + " : " + finalScore;
			String[] statLabels = {
				getString(570360251), getString(570360252), getString(570360253)
			};
			for(int stat = 0; stat < gameStats.length; stat++)
				resultText = resultText + "\n" + statLabels[stat] + ": " + gameStats[stat];

			openMessage(resultText + unlockText, titleLabel, null);
			softKeys = 1;
			break;

		case 3:
			stopAudio();
			returnState = 0;
			softKeys = 1;
			openList(pauseMenuItems, null, getString(570360235), null);
			break;

		case 4:
			returnState = 3;
			showChoiceScreen(0, getString(570360228), null);
			softKeys = 1;
			break;

		case 5:
			returnState = 3;
			showChoiceScreen(1, getString(570360229), null);
			softKeys = 4;
			break;

		case 6:
		case 8:
			returnState = 3;
			String question = getString(state == 8 ? 570360237 : 570360236);
			openList(buttonLabels, null, question, null);
			dialogResult = 2;
			selectItem(1);
			softKeys = 1;
			break;

		case 11:
			returnState = 4;
			String s = helpTexts[helpPage];
			if(helpPage > 0)
				s = s + "\n\n" + getString(570360286);
			openMessage(s, helpTitles[helpPage], null);
			break;

		case 12:
			returnState = 2000000000;
			clearAllPending();
			activeActions = 0;
			String msg = getString((gameMode == 2 ? powerUpInfoIds[infoPowerUp] : variantInfoIds[gameVariant]));
			openMessage(msg, null, null);
			softKeys = 1;
			break;

		case 13:
			releaseImages();
			lastGameMode = gameMode;
			lastDifficulty = gameDifficulty;
			lastVariant = gameVariant;
			gameLoading = true;
			screenActive = true;
			openProgress();
			setPanel(screenWidth / 2, screenHeight / 2 + 0, screenWidth / 2, 6, 16);
			loadThreadPending = true;
			returnState = 2000000000;
			break;

		default:
			break;
		}
		if(returnState != 2000000000 && state != 0)
			softKeys |= 2;
		if(state != 2000000001)
			setSoftKeys(softKeys);
		moduleState = state;
	}

	private static void tickGame(int delta)
	{

		if(returnState != 2000000000 && consumePending(0x200000))
		{
			if(moduleState == 9 || moduleState == 5)
				saveData();
			enterState(returnState);
			return;
		}

		int nextState;
		switch(moduleState)
		{
		case 0:
			int frameDelta = delta;
			if(frameDelta > 300)
				frameDelta = 300;
			if(softKeyBarHeight > 0)
			{
				softKeySlideTimer += frameDelta;
				if(softKeySlideTimer > 200)
				{
					softKeySlideTimer -= 200;
					softKeyBarHeight--;
				}
			}
			if(gameMode == 2 || gameMode == 1)
				if(hintShown && consumePending(0x80000))
				{
					stopAudio();
					enterState(12);
					hintTimer = 5001;
				} else
				{
					clearPending(0x80000);
				}
			readInputAndStep(frameDelta);

			if(isGameOver(frameDelta))
			{
				finalScore = getScore();
				gameStats[2] = easyValue + 1;
				nextState = 1;
				break;
			}
			if(tickWaveClearTimer(frameDelta))
			{
				easyValue++;
				if(saveDirty && levelLimit != 0 && easyValue + 1 > levelLimit)
					gameFinished = true;
				loadLevel(easyValue % 10, false);
			}
			return;

		case 1:
			boolean firePressed = consumePending(16);
			if(!consumePending(0x400000) && !firePressed)
				return;
			if(saveDirty)
			{
				gameFinished = true;
				loadImages();
				nextState = -2000000003;
			} else
			{
				nextState = highScoreEntered ? -1 : -2000000000;
			}
			break;

		case 3:
		{
			boolean okPressed = consumePending(16);
			if(!consumePending(0x400000) && !okPressed)
				return;
			boolean mainExit = false;
			String selectedLabel = getSelectedItem();
			int menuState = 0;
			if(selectedLabel.equals(getString(570360231)))
				menuState = 0;
			else
			if(selectedLabel.equals(getString(570360225)))
			{
				if(saveDirty)
					mainExit = true;
				else
					menuState = 8;
			} else
			if(selectedLabel.equals(getString(570360228)))
				menuState = 4;
			else
			if(selectedLabel.equals(getString(570360229)))
			{
				menuState = 5;
				optionsFromPause = true;
			} else
			if(selectedLabel.equals(getString(570360232)))
				menuState = 6;
			if(!mainExit)
				enterState(menuState);
			clearAllActive();
			return;
		}

		case 4:
			if(!consumePending(0x400000) && !consumePending(16))
				return;
			helpPage = getSelectedIndex();
			nextState = 11;
			break;

		case 6:
		case 8:
			switch(dialogResult)
			{
			case -1:
				nextState = returnState;
				break;

			case -2:
				if(moduleState == 8)
					nextState = 2000000001;
				else
				if(saveDirty)
				{
					gameFinished = true;
					loadImages();
					nextState = -2000000003;
				} else
				{
					unloadLevel();
					if(gameMode == 2)
						releasePowerUpSheets();
					loadImages();
					nextState = -2000000000;
				}
				break;

			default:
				return;
			}
			break;

		case 9:
		case 10:
			return;

		case 12:
			if(!consumePending(0x400000) && !consumePending(16))
				return;
			clearAllPending();
			activeActions = 0;
			nextState = 0;
			break;

		case 13:
			if(!gameLoading)
			{
				enterState(0);
				lastFrameTime = System.currentTimeMillis();
			} else
			if(loadThreadPending)
			{
				startThread(3, null);
				loadThreadPending = false;
			}
			screenNeedsRedraw = true;
			return;

		case 2000000001:
			nextState = 13;
			break;

		default:
			return;
		}
		enterState(nextState);
	}

	private static void paintGame(Graphics g)
	{

		switch (moduleState)
		{
			case 0:
				paintScene(g);
				break;

			case 13:
				fillScreen(g, 0);
				break;
		}
	}

	private static boolean handleStartupEvent(int id, int data, Object payload)
	{
		boolean consumed = false;

		switch (id)
		{
			case -2000000004:
				consumed = true;
				break;

			case -2000000006:
				logoImage = loadImage(33554939);
				break;

			case -2000000007:
				splashIndex = 0;
				setStartupState(2000000001);
				break;

			case -2000000008:
				logoImage = null;
				activeFrame = null;
				for (int frame = 0; frame < 3; frame++) {
					logoFrames[frame] = null;
				}
				unloadResource(33554939);
				for (int splash = 0; splash < splashImages.length; splash++) {
					unloadResource(splashImageIds[splash]);
				}
				splashImages = null;
				System.gc();
				break;

			case -2000000009:
				updateStartup(data);
				break;

			case -2000000010:
				paintStartup((Graphics) payload);
				break;
		}

		return consumed;
	}

	private static void setStartupState(int state)
	{
		screenNeedsRedraw = true;
		blinkOn = false;
		dialogResult = -1;
		int softKeys = 0;
		switch (state)
		{
			case 0:
				openList(languageNames, null, null, null);
				setPanel(screenWidth / 2, screenHeight / 2, 0, 0, 240);
				softKeys = 1;
				break;

			case 3:
				showChoiceScreen(2, soundQuestion, null);
				softKeys = 1;
				break;

			case 4:
				screenActive = false;
				int bh = logoImage.height;
				logoFrames = new BitmapFont[3];
				logoFrames[0] = new BitmapFont(logoImage, 0, 0, 36, bh);
				logoFrames[1] = new BitmapFont(logoImage, 0, 0, 48, bh);
				logoFrames[2] = logoImage;
				elapsed = 0;
				slideDistance = screenWidth + logoImage.width >> 1;
				amplitude = (screenHeight - bh) / 2;
				logoX = (screenWidth - logoImage.width) / 2;
				logoY = amplitude;
				playSound(721748476, 1);
				break;

			case 5:
				elapsed = 0;
				drawX = logoX;
				drawY = logoY;
				startTimerWithReload(1, 250);
				break;

			case 6:
				activeFrame = logoImage;
				startTimer(1, 800);
				break;

			case 7:
				stopAudio();
				loadImages();
				break;

			case 8:
				elapsed = 0;
				startTimer(1, 1000);
				break;

			case 9:
				openSingle(splashImages[splashIndex], 3000);
				setPanel(screenWidth / 2, screenHeight / 2, 0, 0, 240);
				break;

			default:
				break;
		}

		if (state != 2000000001)
			setSoftKeys(softKeys);

		moduleState = state;
		clearAllPending();
	}


	private static void updateStartup(int delta) {
		boolean skipPressed = isPending(16);
		int language = getSelectedIndex();
		int result = screenKind;
		drawX = logoX;
		drawY = logoY;
		int next;
		switch (moduleState) {
		case 0: {
			boolean selectPressed = consumePending(4194304);
			boolean firePressed = consumePending(16);
			if (!selectPressed && !firePressed) {
				return;
			}
			setLanguage(localeCodes[language]);
			next = 1;
			break;
		}
		case 1:
			loadLanguage();
			next = 2;
			break;
		case 2:
			if (!soundUnavailable) {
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
				if (firstRun) {
					setFirstRun(false);
				}
				saveData();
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
			drawX = screenWidth - slideDistance + slideDistance * (1500 - elapsed) / 1500;
			activeFrame = logoFrames[0];
			return;
		}
		case 5:
			if (skipPressed) {
				next = 7;
				break;
			}
			if (tickTimer(1, delta)) {
				elapsed++;
			}
			if (elapsed < logoFrames.length) {
				activeFrame = logoFrames[elapsed];
				return;
			}
			next = 6;
			break;
		case 6:
			if (!skipPressed && !tickTimer(1, delta)) {
				return;
			}
			next = 7;
			break;
		case 7:
			queueResource(622199287);
			loadQueued();
			splashImageIds = loadIdList(622199287);
			splashImages = new BitmapFont[splashImageIds.length];
			for (int k = 0; k < splashImageIds.length; k++) {
				splashImages[k] = loadImage(splashImageIds[k]);
			}
			releaseLoaded();
			playSound(721748478, 1);
			setStartupState(8);
			lastFrameTime = System.currentTimeMillis();
			return;
		case 8:
			screenActive = false;
			if (!skipPressed && !tickTimer(1, delta)) {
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
				splashIndex++;
				next = splashIndex < splashImageIds.length ? 9 : -2000000000;
				break;
			}
			return;
		case 10:
			return;
		case 2000000001:
			if (saveDirty) {
				hasCredits();
			}
			next = subState == 7 ? 0 : 1;
			break;
		default:
			return;
		}
		setStartupState(next);
	}

	private static void paintStartup(Graphics g) {
		switch (moduleState) {
		case 0:
			return;
		case 4:
		case 5:
		case 6:
			fullRepaint = true;
			if (activeFrame != null) {
				activeFrame.draw(g, drawX, drawY, Graphics.TOP | Graphics.LEFT);
				g.setClip(0, 0, screenWidth, screenHeight);
				return;
			}
			break;
		case 7:
			fullRepaint = true;
			logoImage.draw(g, logoX, logoY, 0);
			return;
		case 8: {
			fullRepaint = true;
			g.setColor(0);
			logoImage.draw(g, logoX, logoY, 0);
			// blinds that close over the splash image as time passes
			int thickness = logoImage.height * elapsed * 4 / 1000 / 10 / 3 + 1;
			for (int band = 0; band < 10; band++) {
				int width = logoImage.width;
				int lineY = drawY + logoImage.height * band / 10;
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
		scriptSteps = newSteps;
		scriptArgs = args;
	}

	private static Object[] getScriptArgs() {
		return scriptArgs;
	}

	private static boolean handleScriptEvent(int event, int param, Object data) {
		boolean handled = false;
		switch (event) {
		case -2000000009:
			advanceScript();
			break;
		case -2000000008:
			setScript(defaultScriptSteps, getScriptArgs());
			break;
		case -2000000007:
			scriptPosition = 0;
			showScriptStep(2000000001);
			break;
		case -2000000006:
			for (int k = 0; k < scriptArgs.length; k++) {
				if (scriptArgs[k] instanceof Integer) {
					scriptArgs[k] = loadObject((Integer) scriptArgs[k]);
				}
			}
			break;
		case -2000000005:
			for (int k = 0; k < scriptArgs.length; k++) {
				if (scriptArgs[k] instanceof Integer) {
					queueResource(((Integer) scriptArgs[k]).intValue());
				}
			}
			break;
		case -2000000004:
			setScript(defaultScriptSteps, getScriptArgs());
			handled = true;
			break;
		default:
			break;
		}
		return handled;
	}

	private static void showScriptStep(int state) {
		screenNeedsRedraw = true;
		blinkOn = false;
		dialogResult = -1;
		int softkeys = 2;
		if (scriptSteps[scriptPosition] != -1) {
			softkeys = 3;
		}
		switch (state) {
		case 0:
			openSingle((BitmapFont) scriptArgs[0], -1);
			break;
		case 1:
			openMessage((String) scriptArgs[1], null, null);
			break;
		case 2:
			try {
				showChoiceScreen(2, (String) scriptArgs[3], null);
			} catch (Exception e) {
				showChoiceScreen(2, getString(570360224), null);
			}
			break;
		case 3:
			openWithButtons((BitmapFont) scriptArgs[3], firstArgument, thirdArgument, secondArgument, footer);
			softkeys = dialogTitleId == 2 ? 96 : 32;
			break;
		case 4:
			openMessage((String) scriptArgs[1], getString(570360214), null);
			softkeys ^= 0x12;
			break;
		default:
			break;
		}
		if (state != 2000000001) {
			setSoftKeys(softkeys);
		}
		moduleState = state;
	}

	private static void advanceScript() {
		advance: {
			int state;
			switch (moduleState) {
			case 0:
			case 1:
			case 4:
				if (!consumePending(4194304) && !consumePending(16) || exitUrl == null) {
					break advance;
				}
				state = scriptSteps[scriptPosition++];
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
				if (!consumePending(4194304) && !consumePending(16) || exitUrl == null) {
					break advance;
				}
				launchUrl();
				break advance;
			case 2000000001:
				state = scriptSteps[scriptPosition++];
				break;
			default:
				break advance;
			}
			showScriptStep(state);
		}
		if (consumePending(2097152)) {
			showScriptStep(moduleState == 4 ? -2000000001 : -1);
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
		dispatchEvent(-2000000003, -1, progressResult);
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
		if ((index = binarySearchMasked(cacheKeys, id, 32767, cacheCount)) >= 0) {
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
		if ((index = binarySearchMasked(cacheKeys, id, 32767, cacheCount)) < 0) {
			return null;
		}
		return cacheValues[index];
	}

	private static void putCached(int id, Object value) {
		int index;
		if ((index = binarySearchMasked(cacheKeys, id, 32767, cacheCount)) < 0) {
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
		quickSortMasked(ids, 0, ids.length - 1, mask);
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
		while (loadingPaused) {
			try {
				Thread.sleep(500L);
			} catch (InterruptedException e) {
				// keep waiting
			}
		}
	}

	private static void setLoadingPaused(boolean paused) {
		loadingPaused = paused;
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

	private static void dropPickup(int[] object) {
		int index;
		for (index = 0; index < 5 && pickupActive[index]; index++) {
		}
		if (index == 5) {
			return;
		}
		pickupActive[index] = true;
		pickupTypes[index] = (byte) (unlockEnabled && allUnlocked ? forcedPickupType : randomInt(7));
		pickupSpeeds[index] = object[5];
		pickupDirections[index] = object[6];

		pickupPositions[index][0] = object[0];
		pickupPositions[index][1] = object[1];
		pickups[index].setAnimation(powerUpSheets[powerUpIconAnimIds[pickupTypes[index]]],
				1, true, 0);
		pickupRadius = powerUpIconWidth << 10;
	}


	private static void initPickups() {
		for (int idx = 0; idx < 5; idx++) {
			pickupSlotIds[idx][0] = idx;
			if (pickups[idx] == null) {
				pickups[idx] = createActor();
			}

			pickupActive[idx] = false;
		}

		powerUpIconWidth = powerUpSheets[powerUpIconAnimIds[0]].widths[0][0];
		burstSpacing = powerUpSheets[11].widths[0][0] << 10;
	}

	private static void updatePickup(int idx, int elapsedTime) {
		if (!pickupActive[idx]) {
			return;
		}

		pickups[idx].update(elapsedTime);
		movePickup(idx, elapsedTime);
		if (pickupPositions[idx][0] > maxX || pickupPositions[idx][0] < 0) {
			pickupActive[idx] = false;
			return;
		}

		wrapPosition(pickupPositions[idx]);
	}

	private static void drawPickup(int idx, Graphics g) {
		if (!pickupActive[idx]) {
			return;
		}

		pickups[idx].draw(g, pickupPositions[idx][0] >> 10, pickupPositions[idx][1] >> 10);
	}

	private static void movePickup(int idx, int elapsedTime) {
		if (!pickupActive[idx]) {
			return;
		}

		int distTraveled = pickupSpeeds[idx] * elapsedTime / 1000;
		setPolar(pickupStep, pickupDirections[idx], distTraveled);
		addVectors(pickupPositions[idx], pickupPositions[idx], pickupStep);
	}

	private static void updatePickups(int elapsedTime) {
		for (int idx = 0; idx < 5; idx++) {
			updatePickup(idx, elapsedTime);
		}
	}

	private static void drawPickups(Graphics g) {
		for (int idx = 0; idx < 5; idx++) {
			drawPickup(idx, g);
		}
	}

	private static void initHud() {
		if (weaponIcon == null) {
			weaponIcon = createActor();
		}

		if (wrappedLines == null) {
			String txt = getString(570360292);
			wrappedLines = altTextRenderer.wrapText(txt, screenWidth);
		}

		if (multiplierPopup == null) {
			multiplierPopup = createActor();
		}

		resetScoreAndLives();
		hudRenderer = defaultRenderer;
		if (livesIcon == null) {
			livesIcon = loadImage(570622352);
		}
	}

	private static void showHint() {
		++hintShowCount;
		int limit = gameMode == 2 ? 3 : 1;
		if (hintShowCount > limit) {
			hintShowCount = limit;
		} else {
			hintTimer = 0;
		}

	}

	private static void resetScoreAndLives() {
		playerScore = 0;
		for (int i = 0; i < 3; i++) {
			gameStats[i] = 0;
		}

		hintShown = false;
		hintShowCount = 0;
		hintTimer = 5001;
		livesLeft = gameMode == 2 ? 1 : 3;
		lifeBlinkTimer = 5001;
		scoreMultiplier = 1;
		if (multiplierPopup != null) {
			multiplierPopup.setAnimation(null, 1, false, 0);
		}

	}

	private static void setPopupPosition(int x, int y) {
		popupX = x;
		popupY = y;
	}

	private static void updateHud(int elapsedTime) {
		if ((gameMode == 2 || gameMode == 1) && hintTimer < 5000) {
			hintTimer += elapsedTime;
		}

		if (lifeBlinkTimer < 5000) {
			lifeBlinkTimer += elapsedTime;
		}

		if (gameMode == 1) {
			multiplierPopup.update(elapsedTime);
		}

		if (gameMode == 2 && weaponType != 7) {
			weaponIcon.update(elapsedTime);
		}
	}

	private static void drawHealthBar(Graphics g1) {
		int fullWidth = (screenWidth >> 1);
		fullWidth -= fullWidth % healthColors.length;
		int healthX = screenWidth >> 2;
		int healthY = screenHeight - livesIcon.height - 8;
		int healthHeight = 8;
		int healthTier = 100 / healthColors.length;
		int healthWidth = healthX;

		for (int i = 0; i < healthColors.length; ++i) {
			g1.setColor(healthColors[i]);
			int tierWidth = fullWidth / healthColors.length;
			if (shipHealth < (i + 1) * healthTier) {
				// the last, partly filled segment
				tierWidth = (tierWidth * (shipHealth - i * healthTier) / healthTier);
				g1.fillRect(healthWidth, healthY, tierWidth, healthHeight);
				break;
			}

			g1.fillRect(healthWidth, healthY, tierWidth, healthHeight);
			healthWidth += tierWidth;
		}

		g1.setColor(16777215);
		g1.drawRect(healthX, healthY, fullWidth, healthHeight);
		livesIcon.draw(g1, healthX, healthY - ((livesIcon.height - healthHeight) >> 1), Graphics.TOP | Graphics.HCENTER);
	}

	private static void drawHud(Graphics g1) {

		GameScreen hud = hudRenderer;

		if (gameOverPending) {
			defaultRenderer.drawString(g1, okLabel, screenWidth >> 1, screenHeight >> 1, 0, 0, screenWidth, screenHeight, Graphics.TOP | Graphics.HCENTER);
		}
		hud.drawString(g1, String.valueOf(easyValue + 1), screenWidth >> 1, 3, 0, 0, screenWidth, screenHeight, Graphics.TOP | Graphics.HCENTER);

		if (gameMode == 2) {
			int radarY = (powerUpIconWidth >> 1) + 2;
			weaponIcon.draw(g1, 2 + (powerUpIconWidth >> 1), radarY);
			hud.drawString(g1, String.valueOf(weaponLevels[weaponType] + 1), 2 + powerUpIconWidth + 2, radarY - (hud.lineHeight >> 1), 0, 0, screenWidth, screenHeight);
			drawHealthBar(g1);
		} else if (gameMode == 1) {
			if (multiplierPopup.animState != null && multiplierPopup.animState[0][0] != 0) {
				multiplierPopup.draw(g1, popupX, popupY);
			}

			if (gameVariant == 1) {
				drawHealthBar(g1);
			}
		}

		String scoreStr = String.valueOf(playerScore);
		int scoreW = hud.stringWidth(scoreStr);
		hud.drawString(g1, scoreStr, screenWidth - scoreW - 2, 3, 0, 0, screenWidth, screenHeight);
		if (gameMode != 2) {
			String pxPerMs = String.valueOf(Math.max(0, livesLeft - 1));
			int lifeW = hud.charWidth('9') * pxPerMs.length();
			int lifeH = hud.lineHeight;
			int lifeY = 2 + (livesIcon.height - lifeH >> 1);
			int lifeX = 2 + livesIcon.width + 2;
			// the lives icon blinks for a while after an extra life
			if (lifeBlinkTimer >= 5000 || lifeBlinkTimer / 500 % 2 == 0) {
				livesIcon.draw(g1, 2, 2, Graphics.TOP | Graphics.LEFT);
			}

			hud.drawString(g1, pxPerMs, lifeX, lifeY, 0, 0, screenWidth, screenHeight);
		}

		if ((gameMode == 2 || gameMode == 1) && hintTimer < 5000) {
			hintShown = true;
			int msgLines = wrappedLines[1].length;
			int msgH = msgLines * altTextRenderer.lineHeight;
			int msgY = screenHeight - altTextRenderer.lineHeight - msgH;
			int msgX = 1;
			int msgAnchor = 20;
			if (MainCanvas.rightToLeft) {
				msgX = screenWidth;
				msgAnchor = 24;
			}

			if (hintTimer / 500 % 2 != 0) {
				return;
			}

			for (int ti = 0; ti < msgLines; ++ti) {
				altTextRenderer.drawText(g1, wrappedLines[0], wrappedLines[1][ti], wrappedLines[2][ti],
						msgX, msgY, 0, 0, screenWidth, screenHeight, msgAnchor);
				msgY += altTextRenderer.lineHeight;
			}
		}
	}

	private static void recordHit(int mobPoints, int mobMod) {
		gameStats[mobMod]++;
		addScore(mobPoints);
	}

	private static void addScore(int addPoints) {
		int oldK = playerScore / 10000;
		playerScore += addPoints;
		int newK = playerScore / 10000;

		// an extra life for every 10000 points
		if (gameMode != 2 && newK > oldK) {
			livesLeft++;
			lifeBlinkTimer = 0;
		}
	}

	private static int getScore() {
		return playerScore;
	}

	private static void initMiniRocks() {

		for (int i = 0; i < 2; ++i) {
			if (miniRockActors[i] == null) {
				miniRockActors[i] = createActor();
			}

			miniRockActors[i].setAnimation(powerUpSheets[0], 1, true, 0);
			miniRockActive[i] = false;
		}

		miniRockSpread = powerUpSheets[0].widths[0][0] * 1 << 10;
		miniRockPullDistSq = shipQuarterWidth * 4 >> 5;
		miniRockPullDistSq *= miniRockPullDistSq;
		miniRockPickupDistSq = shipQuarterWidth * 2 >> 5;
		miniRockPickupDistSq *= miniRockPickupDistSq;
	}

	private static int findFreeMiniRock() {
		int i = 0;
		for (; i < 10; ++i) {
			if (!miniRockActive[i]) {
				return i;
			}
		}

		return i;
	}

	private static void spawnMiniRocks(int[] spawnPos, int count) {
		int n = Math.min(count, 3);

		for (int j = 0; j < n; ++j) {
			int idx;
			if ((idx = findFreeMiniRock()) >= 10) {
				break;
			}

			miniRockActive[idx] = true;
			miniRockTimers[idx] = 0;
			setPolar(miniRockPositions[idx], 45 + 90 * j, miniRockSpread);
			addVectors(miniRockPositions[idx], miniRockPositions[idx], spawnPos);
		}
	}

	private static void updateMiniRocks(int elapsedTime) {
		int nActive = 0;
		for (int idx = 0; idx < 2; ++idx) {
			miniRockActors[idx].update(elapsedTime);
		}

		for (int idx = 0; idx < 10; ++idx) {
			if (miniRockActive[idx]) {
				updateMiniRock(idx, elapsedTime);
				miniRockTimers[idx] += elapsedTime;
				if (miniRockTimers[idx] > 4000) {
					miniRockActive[idx] = false;
				}
			}
		}

	}

	private static void updateMiniRock(int idx, int elapsedTime) {
		if (miniRockActive[idx]) {
			int distSq;
			if ((distSq = distanceSquared(miniRockPositions[idx], shipLocation)) < miniRockPullDistSq) {
				if (distSq < miniRockPickupDistSq) {
					shipHealth += 2;
					shipHealth = Math.min(shipHealth, 100);
					miniRockActive[idx] = false;
				} else {
					subtract(miniRockVelocities[idx], shipLocation, miniRockPositions[idx]);
					// flip the y axis
					miniRockVelocities[idx][1] = -miniRockVelocities[idx][1];
					int angle = angleOf(miniRockVelocities[idx]);
					int deltaAngle = 30720 * elapsedTime / 1000;
					setPolar(miniRockVelocities[idx], angle, deltaAngle);
				}
			} else {
				miniRockVelocities[idx][0] = 0;
				miniRockVelocities[idx][1] = 0;
			}

			addVectors(miniRockPositions[idx], miniRockPositions[idx], miniRockVelocities[idx]);
		}
	}

	private static void drawMiniRocks(Graphics g) {
		for (int idx = 0; idx < 10; ++idx) {
			if (miniRockActive[idx]) {
				miniRockActors[idx / 6].draw(g, miniRockPositions[idx][0] >> 10, miniRockPositions[idx][1] >> 10);
			}
		}

	}

	private static void fillScreen(Graphics g, int color) {
		g.setColor(color);
		g.fillRect(0, 0, screenWidth, screenHeight);
	}

	private static boolean isTimerActive(int idx) {
		return timerActive[idx];
	}

	private static void startTimer(int idx, int timerTime) {
		timerReloads[idx] = 0;
		timerValues[idx] = timerTime;
		timerActive[idx] = true;
	}

	private static void startTimerWithReload(int idx, int timerTime) {
		startTimer(idx, timerTime);
		timerReloads[idx] = timerTime;
	}

	private static boolean tickTimer(int idx, int dt) {
		boolean timesUp = false;
		if (timerActive[idx]) {
			timerValues[idx] -= dt;
			if (timerValues[idx] <= 0) {
				timesUp = true;
				if (timerReloads[idx] > 0) {
					timerValues[idx] += timerReloads[idx];
				} else {
					timerActive[idx] = false;
				}
			}
		}

		return timesUp;
	}

	private static String replaceString(String oldString, String removeString, String addString) {
		int idx;
		while ((idx = oldString.indexOf(removeString)) != -1) {
			oldString = oldString.substring(0, idx) + addString + oldString.substring(idx + removeString.length());
		}

		return oldString;
	}

	// an int stored as two chars, high half first
	private static int readPackedInt(String str, int ofs) {
		return str.charAt(ofs << 1) << 16 | str.charAt((ofs << 1) + 1);
	}

	private static boolean parseBoolean(String valStr) {
		return valStr != null && valStr.toLowerCase().equals("true");
	}

	private static void readHighScores(DataInputStream dis) throws IOException {
		saveVersion = dis.readInt();

		for (int m = 0; m < 9; ++m) {
			for (int rank = 0; rank < 5; ++rank) {
				scoreTables[m][rank] = dis.readInt();
			}
		}
	}

	private static void writeHighScores(DataOutputStream dos) throws IOException {
		dos.writeInt(saveVersion);

		for (int m = 0; m < 9; ++m) {
			for (int rank = 0; rank < 5; ++rank) {
				dos.writeInt(scoreTables[m][rank]);
			}
		}

	}

	private static void clearHighScores() {
		for (int m = 0; m < 9; ++m) {
			for (int rank = 0; rank < 5; ++rank) {
				scoreTables[m][rank] = 0;
			}
		}
	}

	private static boolean isHighScore(int score) {
		int m = gameMode * 3 + gameDifficulty;
		return score > scoreTables[m][4];
	}

	private static void insertHighScore(int score) {
		int m = gameMode * 3 + gameDifficulty;
		int rank = findScoreRank(score);
		int j = 4;
		do {
			if (j <= rank) {
				scoreTables[m][rank] = score;
				return;
			}

			scoreTables[m][j] = scoreTables[m][j - 1];
			--j;
		} while (true);
	}

	private static int findScoreRank(int score) {
		int m = gameMode * 3 + gameDifficulty;

		for (int rank = 4; rank > 0; --rank) {
			if (score > scoreTables[m][rank] && score <= scoreTables[m][rank - 1]) {
				return rank;
			}
		}

		return 0;
	}

	private static int[] getScoreRow(int m) {
		return scoreTables[m];
	}

	private static void ensureRecordStores(int storeCount) {
		for (int i = storeCount - 1; i >= 0; --i) {
			openOrCreateStore(recordStoreName(i), false);
		}

	}

	private static void openOrCreateStore(String recordName, boolean create) {
		RecordStore rs = null;

		try {
			rs = RecordStore.openRecordStore(recordName, create);
			closeStore(rs);
		} catch (RecordStoreException e) {
			closeStore(rs);
			if (!create) {
				openOrCreateStore(recordName, true);
			}

		}
	}

	private static String recordStoreName(int idx) {
		String baseName = "asteroids.1p";
		return new StringBuffer().append(baseName).append("_").append(String.valueOf(idx)).toString();
	}

	private static void resetRecordStore(int idx) {
		String name = recordStoreName(idx);

		try {
			RecordStore.deleteRecordStore(name);
		} catch (RecordStoreException e) {
		}

		openOrCreateStore(name, true);
	}

	private static boolean hasRecordStore(int idx) {
		RecordStore rs = null;
		int nRecords = 0;

		try {
			String name = recordStoreName(idx);
			rs = RecordStore.openRecordStore(name, false);
			nRecords = rs.getNumRecords();
		} catch (RecordStoreException e) {
		}

		closeStore(rs);
		return nRecords != 0;
	}

	private static byte[] readRecord(int idx, int id) {
		RecordStore rs = null;
		byte[] buf = null;

		try {
			String name = recordStoreName(idx);
			rs = RecordStore.openRecordStore(name, false);
			buf = rs.getRecord(id);
		} catch (RecordStoreException e) {
		}

		closeStore(rs);
		return buf;
	}

	private static boolean writeRecord(int idx, int id, byte[] buf) {
		boolean ok = false;
		RecordStore rs = null;

		try {
			String name = recordStoreName(idx);
			rs = RecordStore.openRecordStore(name, false);
			rs.setRecord(id, buf, 0, buf.length);
			ok = true;
		} catch (InvalidRecordIDException e) {
			// no such record yet: append it
			try {
				rs.addRecord(buf, 0, buf.length);
				ok = true;
			} catch (RecordStoreException e2) {
			}
		} catch (RecordStoreException e) {
		}

		closeStore(rs);
		return ok;
	}

	private static void closeStore(RecordStore rs) {
		if (rs != null) {
			try {
				rs.closeRecordStore();
			} catch (RecordStoreException e) {
			}
		}

	}

	private static int randomBetween(int low, int high) {
		return Math.min(low, high) + randomInt(1 + Math.abs(high - low));
	}

	private static int randomInt(int max) {
		return Math.abs(random.nextInt()) % max;
	}

	// binary search on the masked values; a negative mask or upper bound means the full int or the whole array
	private static int binarySearchMasked(int[] data, int key, int mask, int hi) {
		if (mask < 0) {
			mask = -1;
		}

		if (hi < 0) {
			hi = data.length - 1;
		}

		int lo = 0;

		key &= mask;
		do {
			if (lo > hi) {
				return -1;
			}

			int mid = lo + hi >> 1;
			int compare;
			if ((compare = data[mid] & mask) == key) {
				return mid;
			}

			if (key < compare) {
				hi = mid - 1;
			} else if (key > compare) {
				lo = mid + 1;
			}
		} while (true);
	}

	private static String readAppProperty(MIDlet midl, String prop) {
		String val;
		if ((val = midl.getAppProperty(prop)) != null) {
			val = val.trim();
		}

		return val;
	}

	private static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException ex) {
		}
	}

	private static void quickSortMasked(int[] data, int start, int last, int mask) {
		int left = start;
		int right = last;
		if (last - start >= 1) {
			int par = data[start] & mask;
			int tmp;
			while (right > left) {
				for (; (data[left] & mask) <= par && left <= last && right > left; ++left) {
				}

				while ((data[right] & mask) > par && right >= start && right >= left) {
					right--;
				}

				if (right > left) {
					tmp = data[left];
					data[left] = data[right];
					data[right] = tmp;
				}
			}

			tmp = data[start];
			data[start] = data[right];
			data[right] = tmp;
			quickSortMasked(data, start, right - 1, mask);
			quickSortMasked(data, right + 1, last, mask);
		}

	}

	private static void initSinTable() {
		sineValues = new byte[]{0, 4, 8, 13, 17, 22, 26, 31, 35, 40, 44, 48, 53, 57, 61, 66, 70, 74, 79, 83, 87, 91, 95, 100, 104, 108, 112, 116, 120, 124, -128, -125, -121, -117, -113, -110, -106, -102, -99, -95, -92, -89, -85, -82, -79, -75, -72, -69, -66, -63, -60, -58, -55, -52, -49, -47, -44, -42, -39, -37, -35, -33, -30, -28, -26, -24, -23, -21, -19, -18, -16, -14, -13, -12, -10, -9, -8, -7, -6, -5, -4, -4, -3, -2, -2, -1, -1, -1, -1, -1, -1};
	}

	private static void initAsinTable() {
		arcsineTable = new int[]{0, 1, 2, 3, 4, 5, 6, 8, 9, 10, 11, 12, 13, 15, 16, 17, 18, 19, 21, 22, 23, 24, 26, 27, 28, 30, 31, 32, 34, 35, 36, 38, 39, 41, 42, 44, 46, 47, 49, 51, 53, 55, 57, 59, 61, 64, 66, 70, 73, 78, 90};
	}

	private static void initSqrtTable() {
		sqrtTable = new byte[]{0, 16, 22, 27, 32, 35, 39, 42, 45, 48, 50, 53, 55, 57, 59, 61, 64, 65, 67, 69, 71, 73, 75, 76, 78, 80, 81, 83, 84, 86, 87, 89, 90, 91, 93, 94, 96, 97, 98, 99, 101, 102, 103, 104, 106, 107, 108, 109, 110, 112, 113, 114, 115, 116, 117, 118, 119, 120, 121, 122, 123, 124, 125, 126, -128, -128, -127, -126, -125, -124, -123, -122, -121, -120, -119, -118, -117, -116, -115, -114, -113, -112, -112, -111, -110, -109, -108, -107, -106, -106, -105, -104, -103, -102, -101, -101, -100, -99, -98, -97, -96, -96, -95, -94, -93, -93, -92, -91, -90, -89, -89, -88, -87, -86, -86, -85, -84, -83, -83, -82, -81, -80, -80, -79, -78, -78, -77, -76, -75, -75, -74, -73, -73, -72, -71, -71, -70, -69, -69, -68, -67, -67, -66, -65, -64, -64, -63, -63, -62, -61, -61, -60, -59, -59, -58, -57, -57, -56, -55, -55, -54, -53, -53, -52, -52, -51, -50, -50, -49, -48, -48, -47, -47, -46, -45, -45, -44, -44, -43, -42, -42, -41, -41, -40, -39, -39, -38, -38, -37, -37, -36, -35, -35, -34, -34, -33, -32, -32, -31, -31, -30, -30, -29, -29, -28, -27, -27, -26, -26, -25, -25, -24, -24, -23, -22, -22, -21, -21, -20, -20, -19, -19, -18, -18, -17, -16, -16, -15, -15, -14, -14, -13, -13, -12, -12, -11, -11, -10, -10, -9, -9, -8, -8, -7, -7, -6, -6, -5, -5, -4, -4, -3, -3, -2, -2, -1};
	}

	private static int clampCoord(int coord) {
		if (coord < -1024) {
			coord = -1024;
		} else if (coord > 1024) {
			coord = 1024;
		}

		return coord;
	}

	// sine of an angle in degrees, scaled to 1024
	private static int sinDegrees(int degrees) {
		byte sign = 1;
		if (degrees < 0) {
			degrees = -degrees;
			sign = -1;
		}

		while (degrees >= 360) {
			degrees -= 360;
		}

		if (degrees > 180) {
			degrees = 360 - degrees;
			sign = (byte) -sign;
		}

		if (degrees > 90 && degrees <= 180) {
			degrees = 180 - degrees;
		}

		int val = degrees * 90;
		int index = val / 90;
		int ret;
		if (index < 90) {
			if (sineValues == null) {
				initSinTable();
			}

			ret = unsignedByte(sineValues[index]);
		} else {
			ret = 256;
		}

		if (sign == -1) {
			ret = -ret;
		}

		return ret << 2;
	}


	// Moves the screen state machine on after a dialog has returned the given result.
	private static void leaveModule(int result) {
		int nextModule = -1;
		int screen;
		outer: switch (currentModule) {
			case -2:
				screen = 0;
				nextModule = screen;
				break;
			case 0:
				screen = 1;
				nextModule = screen;
				break;
			case 1:
				if (result == -1) {
					clearAllPending();
					activeActions = 0;
					stopAudio();
					playSound(721748476, 1);
					screen = 2;
					nextModule = screen;
					break;
				}
				if (result == -2) {
					exitUrl = fourthArgument;
					requestQuit();
				}
				if (result == -2000000003) {
					showDialog(dialogTitleId, defaultScreen, 33554936, null, null);
				}
				screen = 3;
				nextModule = screen;
				break;
			case 2:
				{
					int choice;
					switch (result) {
						case -2000000003:
							saveDirty = true;
							showDialog(dialogTitleId, defaultScreen, 33554936, null, null);
							choice = 3;
							break;
						case -1:
							setPendingState(1);
						case -2000000000:
							choice = 1;
							break;
						default:
							break outer;
					}
					nextModule = choice;
					break;
				}
			case 3:
				if (result == -1) {
					exitUrl = null;
					messageVisible = false;
					if (drawPending) {
						gameFinished = true;
					}
					screen = 1;
					nextModule = screen;
					break;
				}
				messageVisible = true;
				screen = -3;
				nextModule = screen;
				break;
			default:
				break;
		}
		if (nextModule == -3) {
			gameThread = null;
			boolean visible;
			if (result == -2000000001) {
				exitUrl = null;
				visible = false;
			} else {
				visible = true;
			}
			messageVisible = visible;
			requestQuit();
			return;
		}
		if (nextModule != -1) {
			dispatchEvent(-2000000008, 0, null);
			System.gc();
			currentModule = nextModule;
			clearAllPending();
			activeActions = 0;
			loadScreen(false);
		}
	}

	private static void showDialog(int type, String text, int messageId, String key, String rawText) {
		if (type == 2) {
			exitUrl = text;
		}
		int[] layout = new int[10];
		Object[] args = newDialogArgs();
		int[] target;
		int index;
		int value;
		if (exitUrl == null) {
			layout[0] = 2;
			target = layout;
			index = 1;
			value = -1;
		} else {
			if (moduleState == -2) {
				target = layout;
				index = 0;
			} else {
				layout[0] = 2;
				target = layout;
				index = 1;
			}
			value = -2000000000;
		}
		target[index] = value;
		if (messageId != 0) {
			if (saveDirty) {
				System.out.println("Exit Demo?");
				layout[0] = 3;
				args[3] = new Integer(messageId);
			} else {
				layout[0] = 0;
				args[0] = new Integer(messageId);
			}
		} else if (key != null) {
			int[] kindTarget;
			int kindIndex;
			int kind;
			if (saveDirty) {
				kindTarget = layout;
				kindIndex = 0;
				kind = 4;
			} else {
				kindTarget = layout;
				kindIndex = 0;
				kind = 1;
			}
			kindTarget[kindIndex] = kind;
			args[1] = replaceString(lookupText(key), "%U", text == null ? "" : text);
		} else if (rawText != null) {
			args[2] = rawText;
		} else if (moduleState != -2) {
			layout = defaultScriptSteps;
		}
		setScript(layout, args);
	}

	public static void loadScreen(boolean inBackground) {
		if (inBackground) {
			setPaintSuspended(true);
			startThread(2, null);
			return;
		}
		dispatchEvent(-2000000005, 0, null);
		loadQueued();
		dispatchEvent(-2000000006, 0, null);
		releaseLoaded();
		dispatchEvent(-2000000007, 0, null);
		setPaintSuspended(false);
	}

	private static void requestQuit() {
		quitRequested = true;
		gameThread = null;
		if (exitUrl != null) {
			messageVisible = true;
		}
	}

	private static void finishWithDefaultMessage() {
		quitRequested = true;
		gameThread = null;
		exitUrl = defaultScreen;
		messageVisible = true;
	}

	public static boolean handleSoftKey(int key) {
		Object selected = null;
		Command command;
		if (key != leftSoftKey && key != -leftSoftKey) {
			if (key != rightSoftKey && key != -rightSoftKey) {
				return false;
			}
			command = MainCanvas.swapSoftKeys ? leftCommand : cancelCommand;
		} else {
			command = MainCanvas.swapSoftKeys ? cancelCommand : leftCommand;
		}
		if (command != null) {
			handleCommand(command);
		}
		return true;
	}

	public static void paint(Graphics graphics) {
		if (!needsPaint) {
			return;
		}
		try {
			Graphics target = backBuffer != null ? backBuffer.getGraphics() : graphics;
			if (!pauseRequested && !paintSuspended) {
				if (fullRepaint) {
					target.setClip(0, 0, screenWidth, screenHeight);
					paintBackground(target, false);
					fullRepaint = false;
				}
				dispatchEvent(-2000000010, 0, target);
				if (softKeyBarHeight > 0) {
					target.setClip(0, 0, screenWidth, screenHeight);
					drawSoftKeys(target, defaultRenderer.lineHeight - softKeyBarHeight);
				}
			}
			if (backBuffer != null) {
				graphics.drawImage(backBuffer, 0, 0, 0);
			}
			needsPaint = false;
			return;
		} catch (Exception ex) {
			Throwable cause = ex;
			ex.printStackTrace();
			reportError(new StringBuffer().append("Ex in Control.paint() (trace=\"").append(getTrace()).append("\"): ")
					.append(cause.toString()).toString(), true);
			gameThread = null;
			return;
		}
	}

	private static void repaintNow() {
		needsPaint = true;
		((Canvas) canvas).repaint();
		((Canvas) canvas).serviceRepaints();
	}

	private static void setPaintSuspended(boolean suspended) {
		paintSuspended = suspended;
	}

	public static void pause() {
		if (!pauseRequested) {
			dispatchEvent(-2000000001, 0, null);
			setLoadingPaused(true);
			clearAllActive();
			stopAudio();
			gameThread = null;
			screenNeedsRedraw = true;
			pauseRequested = true;
		}
	}

	public static void resume() {
		screenNeedsRedraw = true;
		if (pauseRequested) {
			pauseRequested = false;
			resumeAudio();
			setLoadingPaused(false);
			dispatchEvent(-2000000002, 0, null);
		}
	}

	private static boolean isActive(int mask) {
		if ((activeActions & mask) == mask) {
			return true;
		}
		return false;
	}

	private static boolean isPending(int mask) {
		if ((pendingActions & mask) == mask) {
			return true;
		}
		return false;
	}

	private static boolean consumePending(int mask) {
		boolean wasPending = isPending(mask);
		pendingActions &= ~mask;
		return wasPending;
	}

	private static void clearPending(int mask) {
		pendingActions &= ~mask;
	}

	public static void addPending(int mask) {
		pendingActions |= mask;
	}

	private static void clearAllPending() {
		pendingActions = 0;
	}

	public static void setActive(int actions) {
		if (actions != 4194304 && actions != 2097152) {
			activeActions |= actions;
		}
	}

	public static void clearActive(int mask) {
		activeActions &= ~mask;
	}

	private static void clearAllActive() {
		activeActions = 0;
	}

	// Maps a soft-key command to its pending action by the command's priority.
	public static void handleCommand(Command command) {
		if (command != null) {
			int priority;
			int action;
			if ((priority = command.getPriority()) == leftPriority) {
				action = 4194304;
			} else {
				if (priority != rightPriority) {
					return;
				}
				action = 2097152;
			}
			addPending(action);
		}
	}

	private static void drawSoftKeys(Graphics graphics, int offset) {
		GameScreen screen;
		int lineHeight;
		int barHeight = lineHeight = (screen = defaultRenderer).lineHeight;
		char[] label;
		if ((label = MainCanvas.swapSoftKeys ? rightLabel : leftLabel) != spaceChars) {
			graphics.setColor(0);
			graphics.fillRect(0, screenHeight - barHeight + offset, defaultRenderer.charsWidth(label) + 2, barHeight);
			graphics.setColor(16777215);
			screen.drawChars(graphics, label, 0, screenHeight + offset, Graphics.BOTTOM | Graphics.LEFT);
		}
		char[] otherLabel;
		if ((otherLabel = MainCanvas.swapSoftKeys ? leftLabel : rightLabel) != spaceChars) {
			graphics.setColor(0);
			int width = screen.charsWidth(otherLabel) + 2;
			graphics.fillRect(screenWidth - width, screenHeight - barHeight + offset, screenWidth, barHeight);
			graphics.setColor(16777215);
			screen.drawChars(graphics, otherLabel, screenWidth, screenHeight + offset, Graphics.BOTTOM | Graphics.RIGHT);
		}
	}

	// Picks the left label from bits 0x45 and the right label from bits 0x3a.
	private static void setSoftKeys(int flags) {
		char[] left;
		switch (flags & 0x45) {
			case 1:
				left = okChars;
				break;
			case 4:
				left = changeLabel;
				break;
			case 64:
				left = buyLabel;
				break;
			default:
				left = spaceChars;
				break;
		}
		leftLabel = left;
		char[] right;
		switch (flags & 0x3a) {
			case 2:
				right = backLabel;
				break;
			case 8:
				right = menuLabel;
				break;
			case 16:
				right = exitLabel;
				break;
			case 32:
				right = laterLabel;
				break;
			default:
				right = spaceChars;
				break;
		}
		rightLabel = right;
		softKeyBarHeight = defaultRenderer.lineHeight;
	}

	public static void dispatchInput(int first, int second) {
		handleInput(first, second);
	}

	private static Thread startThread(int mode, Object[] args) {
		threadMode = mode;
		Thread thread = new Thread(midlet);
		thread.start();
		return thread;
	}

	private static boolean hasCredits() {
		if (recordSize <= 0) {
			return true;
		}
		byte[] stored;
		tickCount = hasRecordStore(primaryMode) ? (int) (stored = readRecord(primaryMode, 1))[0] : recordSize;
		if (tickCount > 0) {
			return true;
		}
		return false;
	}

	private static void useCredit() {
		if (recordSize <= 0) {
			return;
		}
		tickCount--;
		byte[] data = {(byte) tickCount};
		writeRecord(primaryMode, 1, data);
	}

	private static boolean boxesOverlap(int[] min1, int[] max1, int[] min2, int[] max2) {
		if (min1[0] >= max2[0]) {
			return false;
		}
		if (min1[1] >= max2[1]) {
			return false;
		}
		if (max1[0] <= min2[0]) {
			return false;
		}
		if (max1[1] <= min2[1]) {
			return false;
		}
		return true;
	}

	private static int distanceSquared(int[] from, int[] to) {
		int dx = to[0] - from[0] >> 5;
		int dy = to[1] - from[1] >> 5;
		int result;
		return result = dx * dx + dy * dy;
	}

	// Swept circle test of two objects moving from start to end over the given steps;
	// stores the step of closest approach in hitTime.
	private static boolean collide(int[] start1, int[] end1, int[] start2, int[] end2, int radius1, int radius2, int steps) {
		int[] boxX1;
		int axisX1;
		int edgeX1;
		if (start1[0] < end1[0]) {
			boxMin[0][0] = start1[0] - radius1;
			boxX1 = boxMax[0];
			axisX1 = 0;
			edgeX1 = end1[0] + radius1;
		} else {
			boxMax[0][0] = start1[0] + radius1;
			boxX1 = boxMin[0];
			axisX1 = 0;
			edgeX1 = end1[0] - radius1;
		}
		boxX1[axisX1] = edgeX1;
		int[] boxY1;
		int axisY1;
		int edgeY1;
		if (start1[1] < end1[1]) {
			boxMin[0][1] = start1[1] - radius1;
			boxY1 = boxMax[0];
			axisY1 = 1;
			edgeY1 = end1[1] + radius1;
		} else {
			boxMax[0][1] = start1[1] + radius1;
			boxY1 = boxMin[0];
			axisY1 = 1;
			edgeY1 = end1[1] - radius1;
		}
		boxY1[axisY1] = edgeY1;
		int[] boxX2;
		int axisX2;
		int edgeX2;
		if (start2[0] < end2[0]) {
			boxMin[1][0] = start2[0] - radius2;
			boxX2 = boxMax[1];
			axisX2 = 0;
			edgeX2 = end2[0] + radius2;
		} else {
			boxMax[1][0] = start2[0] + radius2;
			boxX2 = boxMin[1];
			axisX2 = 0;
			edgeX2 = end2[0] - radius2;
		}
		boxX2[axisX2] = edgeX2;
		int[] boxY2;
		int axisY2;
		int edgeY2;
		if (start2[1] < end2[1]) {
			boxMin[1][1] = start2[1] - radius2;
			boxY2 = boxMax[1];
			axisY2 = 1;
			edgeY2 = end2[1] + radius2;
		} else {
			boxMax[1][1] = start2[1] + radius2;
			boxY2 = boxMin[1];
			axisY2 = 1;
			edgeY2 = end2[1] - radius2;
		}
		boxY2[axisY2] = edgeY2;
		if (!boxesOverlap(boxMin[0], boxMax[0], boxMin[1], boxMax[1])) {
			return false;
		}
		int reach;
		int reachSq = (reach = radius1 + radius2) * reach >> 10;
		int stepScale = steps << 10;
		int endDist;
		if ((endDist = distanceSquared(end1, end2)) > 0 && endDist <= reachSq) {
			hitTime = steps;
			return true;
		}
		if (steps < 1) {
			return false;
		}
		int[][] velocity = boxMin;
		subtract(sweepDelta, end1, start1);
		velocity[0][0] = (sweepDelta[0] << 10) / stepScale;
		velocity[0][1] = (sweepDelta[1] << 10) / stepScale;
		subtract(sweepDelta, end2, start2);
		velocity[1][0] = (sweepDelta[0] << 10) / stepScale;
		velocity[1][1] = (sweepDelta[1] << 10) / stepScale;
		int[] relVelocity = boxMax[0];
		int[] relPosition = boxMax[1];
		subtract(relVelocity, velocity[0], velocity[1]);
		subtract(relPosition, start1, start2);
		int speedSq = distanceSquared(velocity[1], velocity[0]);
		int dot = (relVelocity[0] >> 5) * (relPosition[0] >> 5) + (relVelocity[1] >> 5) * (relPosition[1] >> 5) << 1;
		int startDist = distanceSquared(start2, start1);
		int closest;
		int minDist;
		if ((closest = speedSq < 1 ? 0 : -((dot << 10) / (speedSq << 1))) <= 0) {
			hitTime = 0;
			minDist = startDist;
		} else {
			int time;
			if (closest >= stepScale) {
				minDist = endDist;
				time = steps;
			} else {
				scale(velocity[0], velocity[0], closest);
				addVectors(velocity[0], velocity[0], start1);
				scale(velocity[1], velocity[1], closest);
				addVectors(velocity[1], velocity[1], start2);
				minDist = distanceSquared(velocity[0], velocity[1]);
				time = closest >> 10;
			}
			hitTime = time;
		}
		if (minDist <= reachSq) {
			return true;
		}
		return false;
	}

	private static void initTuning() {
		largeRockRadius = 9216;
		mediumRockRadius = 6144;
		smallRockRadius = 4096;
		shipRadius = 2560;
		hitOffsetLength = -2048;
		shotRadius = 1536;
		bigUfoRadius = 5120;
		smallUfoRadius = 3072;
	}

	// Animation state: [0] holds 12 parameters, [1] the frame durations.
	public static int[][] newAnimState() {
		int[][] state = new int[2][];
		state[0] = new int[12];
		return state;
	}

	public static int[][] initAnimState(int[][] state, int[] frames, int speed, int direction, boolean loop, int callbackMode) {
		if (state == null) {
			state = newAnimState();
		}
		int[] params = state[0];
		state[1] = frames;
		params[7] = frames.length;
		params[11] = 0;
		for (int k = 0; k < params[7]; k++) {
			params[11] += frames[k];
		}
		params[1] = loop ? 1 : 0;
		params[0] = speed;
		params[2] = callbackMode;
		resetAnimState(state, direction);
		return state;
	}

	private static int[][] resetAnimState(int[][] state, int direction) {
		int[] params = state[0];
		rewindAnimState(state, direction);
		params[4] = params[5];
		params[3] = direction;
		updateAnimFrame(state);
		return state;
	}

	private static int[][] seekAnimState(int[][] state, int frame) {
		int[] params;
		int direction = (params = state[0])[3];
		int callbackMode = params[2];
		params[2] = 0;
		resetAnimState(state, direction);
		int time = 0;
		int first = direction > 0 ? 0 : params[7] - 1;
		for (int k = 0; k < direction * (frame - first); k++) {
			time += state[1][direction * (k - first)];
		}
		advanceAnimState(state, time);
		params[2] = callbackMode;
		return state;
	}

	public static void advanceAnimState(int[][] state, int delta) {
		int[] params;
		int direction = (params = state[0])[3];
		int step;
		if ((step = delta * (direction * params[0])) == 0) {
			return;
		}
		params[4] += step;
		while (direction > 0 && params[4] >= params[6] || direction < 0 && params[4] <= params[6]) {
			int atEnd = params[8] == (direction > 0 ? params[7] - 1 : 0) ? 1 : 0;
			if (params[2] == 2 || params[2] == 1 && atEnd != 0) {
				dispatchEvent(200, 1, state);
			}
			if (atEnd == 0) {
				params[8] += direction;
				params[5] = params[6];
				params[6] += direction * state[1][params[8]];
				if (params[2] == 2) {
					dispatchEvent(200, 0, state);
				}
				continue;
			}
			if (params[1] != 1) {
				params[4] = direction > 0 ? params[11] : 0;
				params[0] = 0;
				break;
			}
			params[4] -= direction * params[11];
			rewindAnimState(state, direction);
			if (params[2] == 2) {
				dispatchEvent(200, 0, state);
			}
		}
		updateAnimFrame(state);
	}

	private static void rewindAnimState(int[][] state, int direction) {
		int[] params = state[0];
		int[] target;
		int index;
		int value;
		if (direction == 1) {
			params[8] = 0;
			params[5] = 0;
			target = params;
			index = 6;
			value = state[1][0];
		} else {
			params[8] = params[7] - 1;
			params[5] = params[11];
			target = params;
			index = 6;
			value = params[11] - state[1][params[7] - 1];
		}
		target[index] = value;
	}

	private static void updateAnimFrame(int[][] state) {
		int[] params;
		int[] target = params = state[0];
		int time;
		int[] source;
		int index;
		if (params[3] > 0) {
			time = params[4];
			source = params;
			index = 5;
		} else {
			time = params[4];
			source = params;
			index = 6;
		}
		target[9] = time - source[index];
		params[10] = state[1][params[8]];
	}

	private static void initBonus() {
		if (bonusActor == null) {
			bonusActor = createActor();
		}
		nextSpawnTicks = randomBetween(5000, 10000);
		bonusActive = false;
		bonusLeaving = false;
	}

	private static void spawnBonus() {
		for (int k = 0; k < 30; k++) {
			int[] rock;
			(rock = rockStates[k])[11] = 0;
			rock[13] = 0;
		}
		showHint();
		bonusActive = true;
		bonusLeaving = false;
		elapsedTicks = 0;
		captureTimer = 0;
		bonusCenter[0] = 22 + randomInt(screenWidth - 44) << 10;
		bonusCenter[1] = 22 + randomInt(screenHeight - 44) << 10;
		bonusActor.setAnimation(spriteSheets[17], 1, true, 0);
	}

	private static void startBonusLeave() {
		bonusLeaving = true;
		bonusActor.setAnimation(spriteSheets[explosionSheetByVariant[gameVariant]], 1, false, 0);
	}

	private static void resetBonus() {
		elapsedTicks = 0;
		captureTimer = 0;
		bonusActive = false;
		bonusLeaving = false;
		nextSpawnTicks = randomBetween(5000, 10000);
	}

	// Releases the captured asteroids from the bonus position, fanned out in 45 degree steps.
	private static void releaseCaptured() {
		int total = 0;
		int captured = 0;
		for (int k = 0; k < 30; k++) {
			int[] rock;
			if ((rock = rockStates[k])[8] == 1 && rock[7] == 0 && (rock[11] == 1 || rock[13] == 1) && ++captured > 8) {
				rock[8] = 0;
			}
		}
		if (captured > 0) {
			Math.min(captured, 8);
			int start = 0;
			int released = 0;
			for (int k = 0; k < 30; k++) {
				int[] rock;
				if ((rock = rockStates[k])[8] == 1 && rock[7] == 0 && (rock[11] == 1 || rock[13] == 1)) {
					released++;
					rock[6] = (released - 1) * 45;
					rock[5] = 22528;
					rock[11] = 0;
					rock[13] = 0;
					rock[0] = bonusCenter[0];
					rock[1] = bonusCenter[1];
				}
			}
		}
	}

	private static void updateBonusTimer(int delta) {
		if (shipInPlay && !shipExploding) {
			elapsedTicks += delta;
			if (bonusActive) {
				if (captureTimer == 0 && elapsedTicks > 10000) {
					startBonusLeave();
					return;
				}
			} else if (elapsedTicks > nextSpawnTicks) {
				spawnBonus();
			}
			return;
		}
	}

	private static void updateBonus(int delta) {
		if (bonusLeaving) {
			bonusActor.update(delta);
			if (bonusActor.animState[0][0] == 0) {
				resetBonus();
			}
			return;
		}
		updateBonusTimer(delta);
		if (bonusActive && captureTimer > 0) {
			captureTimer -= delta;
			if (captureTimer <= 0) {
				releaseCaptured();
				startBonusLeave();
			}
		}
		if (bonusActive && !bonusLeaving) {
			captureAsteroids();
			bonusActor.update(delta);
			return;
		}
	}

	private static void paintBonus(Graphics graphics) {
		if (!bonusActive) {
			return;
		}
		bonusActor.draw(graphics, bonusCenter[0] >> 10, bonusCenter[1] >> 10);
	}

	private static void captureAsteroids() {
		int total = 0;
		for (int k = 0; k < 30; k++) {
			int[] rock;
			if ((rock = rockStates[k])[8] == 1 && rock[7] == 0 && rock[11] != 1 && rock[13] != 1 && distanceSquared(bonusCenter, rock) < 495616) {
				rock[13] = 1;
				rock[12] = 0;
				if (captureTimer == 0) {
					captureTimer = 10000;
				}
			}
		}
	}

	private static int[] addVectors(int[] result, int[] first, int[] second) {
		result[0] = first[0] + second[0];
		result[1] = first[1] + second[1];
		return result;
	}


	private static void playSoundThrottled(int soundId) {
		if (soundId > 0) {
			long now = System.currentTimeMillis();
			if (now - lastSoundMs > 1500) {
				playSound(soundId, 1);
				lastSoundMs = now;
			}
		}
	}

	private static void playClassicSound(int soundId) {
		if (extraMode) return;
		switch (gameVariant) {
			case 0:
				playSoundThrottled(soundId);
				break;
			case 1:
				break;
		}
	}

	private static void initSession() {
		queueResource(622199297);
		loadQueued();
		loadIdList(622199297);
		releaseLoaded();
	}

	private static int getSpeedPercent(boolean relative) {
		if (relative) {
			return 65 * difficultyPercents[gameDifficulty] / 100;
		}
		return 65;
	}

	private static void clearInputFlags() {
		for (int k = 0; k < 9; k++) {
			inputSnapshot[k] = false;
		}
	}

	private static Actor createActor() {
		Actor actor = new Actor();
		allActors.addElement(actor);
		return actor;
	}

	private static void unloadLevel() {
		spriteSheets = null;
		challengeSheets = null;
		int size = allActors.size();
		for (int k = 0; k < size; k++) {
			Actor actor = (Actor)allActors.elementAt(k);
			actor.setAnimation(null, 0, false, 0);
		}
		levelBackground = null;
		if (gameVariant != -1 && levelBackgroundIds[gameVariant] != 0) {
			unloadResource(levelBackgroundIds[gameVariant]);
		}
		loadedVariant = 4;
		System.gc();
	}

	private static void releasePowerUpSheets() {
		powerUpSheets = null;
		System.gc();
	}

	private static void loadLevel(int level, boolean force) {
		maxX = screenWidth << 10;
		maxY = screenHeight << 10;
		if (loadedVariant == -1) {
			initImageBanks();
		}
		if (gameVariant != loadedVariant) {
			spriteSheets = null;
			levelBackground = null;
			if (loadedVariant >= 0 && loadedVariant < 4 && levelBackgroundIds[loadedVariant] != 0) {
				unloadResource(levelBackgroundIds[loadedVariant]);
			}
			System.gc();
			spriteSheets = loadAnimations(levelIds[gameVariant], -1);
			if (levelBackgroundIds[gameVariant] != 0) {
				levelBackground = loadImage(levelBackgroundIds[gameVariant]);
			}
			loadedVariant = gameVariant;
		}
		if (gameMode == 2) {
			if (powerUpSheets == null) {
				powerUpSheets = loadAnimations(3, -1);
			}
			initPickups();
		}
		initTuning();
		loadLevelConfig(level);
		if (gameMode == 1) {
			if (challengeSheets == null) {
				challengeSheets = loadAnimations(4, -1);
			}
			scoreMultiplier = 1;
		}
		if (force) {
			initShip();
		}
		if (gameMode == 2) {
			initMiniRocks();
		}
		for (int k = 0; k < 30; k++) {
			resetRock(rockStates[k], k);
			if (k < startRockCount) {
				launchRock(rockStates[k], 2, launchOrigin);
			}
		}
		for (int k = 0; k < 10; k++) {
			initEffectSlot(effectSlots[k], k);
		}
		initUfo();
		if (gameMode == 1 && gameVariant == 3) {
			initBonus();
		}
	}

	private static int parseIntAt(int index) {
		return Integer.parseInt(getString(index));
	}

	private static void loadLevelConfig(int levelNo) {
		int k = 0;
		int idx = 1627455744 + levelNo * 11;
		for (int k2 = 0; k2 < 11; k2++) {
			queueResource(idx + k2);
		}
		loadQueued();
		minRockCount = parseIntAt(idx++);
		maxRockCount = parseIntAt(idx++);
		startRockCount = randomBetween(minRockCount, maxRockCount) * difficultyPercents[gameDifficulty] / 100;
		startRockCount = Math.max(1, startRockCount);
		for (k = 0; k < 3; k++) {
			minRockSpeeds[k] = parseIntAt(idx++) << 10;
			maxRockSpeeds[k] = parseIntAt(idx++) + 4 * (easyValue / 10) << 10;
		}
		minUfoDelay = parseIntAt(idx++);
		maxUfoDelay = parseIntAt(idx++);
		bigUfoPercent = parseIntAt(idx);
		releaseLoaded();
		if (gameMode == 1) {
			k = 1627521390 + levelNo * 2;
			for (int k2 = 0; k2 < 2; k2++) {
				queueResource(k + k2);
			}
			loadQueued();
			parseIntAt(k++);
			parseIntAt(k);
			releaseLoaded();
		}
	}

	private static void wrapPosition(int[] pos) {
		if (pos[0] > maxX) pos[0] = 0 + (pos[0] - maxX);
		if (pos[0] < 0) pos[0] = maxX + pos[0];
		if (pos[1] > maxY) pos[1] = 0 + (pos[1] - maxY);
		if (pos[1] < 0) pos[1] = maxY + pos[1];
	}

	private static void setPolar(int[] v, int angle, int len) {
		setHeading(v, angle);
		scale(v, v, len);
		v[1] = -v[1];
	}

	private static void detectCollisions(int ms) {
		int k, j;
		int ufoSize = 0;
		int shotSize = getShotRadius();
		for (int i = 0; i < 30; i++) {
			int[] obj = bullets[i];
			clearShotHit(obj, true);
			if (obj[6] != 0) {
				saveOldPosition(obj);
				copyVector(bulletSweeps[i][0], obj);
				moveShot(obj, ms, true);
				copyVector(bulletSweeps[i][1], obj);
				restoreOldPosition(obj);
			}
		}
		clearShipHit();
		copyVector(savedShipLocation, shipLocation);
		hitOffset = computeAim();
		int shipSize = getShipRadius();
		copyVector(shipSweep[0], shipLocation);
		steerPlayer(ms);
		copyVector(shipSweep[1], shipLocation);
		subtract(shipStep, shipSweep[1], shipSweep[0]);
		copyVector(shipLocation, savedShipLocation);
		addVectors(shipSweep[0], shipSweep[0], hitOffset);
		addVectors(shipSweep[1], shipSweep[1], hitOffset);
		if (ufoInPlay) {
			clearUfoHit();
			copyVector(savedUfoLocation, ufoLocation);
			ufoSize = getUfoRadius();
			copyVector(ufoSweep[0], ufoLocation);
			moveUfo(ms);
			copyVector(ufoSweep[1], ufoLocation);
			copyVector(ufoLocation, savedUfoLocation);
			addVectors(ufoSweep[0], ufoSweep[0], hitOffset);
			addVectors(ufoSweep[1], ufoSweep[1], hitOffset);

			for (k = 0; k < 3; k++) {
				int[] frag = ufoShots[k];
				clearShotHit(frag, false);
				if (frag[6] != 0) {
					saveOldPosition(frag);
					copyVector(ufoShotSweeps[k][0], frag);
					moveShot(frag, ms, false);
					copyVector(ufoShotSweeps[k][1], frag);
					restoreOldPosition(frag);
				}
			}
		}
		if (gameMode == 2) {
			for (k = 0; k < 5; k++) {
				if (pickupActive[k]) {
					copyVector(savedPickupPositions[k], pickupPositions[k]);
					copyVector(probeStart, pickupPositions[k]);
					movePickup(k, ms);
					copyVector(probeEnd, pickupPositions[k]);
					copyVector(pickupPositions[k], savedPickupPositions[k]);
					int p1 = pickupRadius;
					boolean hit = collide(shipSweep[0], shipSweep[1], probeStart, probeEnd, shipSize, p1, ms);
					int t = hitTime;
					if (hit) {
						considerShipHit(t, 4, pickupSlotIds[k]);
						break;
					}
				}
			}
		}

		for (int i = 0; i < 30; i++) {
			int[] obj;
			if ((obj = rockStates[i])[8] == 0) continue;
			if (gameMode == 1 && (gameVariant == 1 || gameVariant == 3) && obj[11] == 1) continue;
			saveOldPosition(obj);
			copyVector(probeStart, obj);
			moveObject(obj, ms);
			copyVector(probeEnd, obj);
			restoreOldPosition(obj);
			int p1;
			int t2;
			int[] gobj;
			p1 = getRockRadius(obj);
			boolean shipHit = collide(shipSweep[0], shipSweep[1], probeStart, probeEnd, shipSize, p1, ms);
			int ptarget = hitTime;
			if (shipHit) {
				considerShipHit(ptarget, 0, obj);
				break;
			}
			for (j = 0; j < 30; j++) {
				if ((gobj = bullets[j])[6] == 0 || gobj[15] != -1) continue;
				boolean bulletHit = collide(bulletSweeps[j][0], bulletSweeps[j][1], probeStart, probeEnd, shotSize, p1, ms);
				t2 = hitTime;
				if (bulletHit) {
					considerShotHit(gobj, t2, 0, obj, true);
					break;
				}
			}
			if (ufoInPlay) {
				boolean turretHit = collide(ufoSweep[0], ufoSweep[1], probeStart, probeEnd, ufoSize, p1, ms);
				int target = hitTime;
				if (turretHit) {
					considerUfoHit(target, 0, obj);
					break;
				}
				for (k = 0; k < 3; k++) {
					int[] frag;
					if ((frag = ufoShots[k])[6] == 0) continue;
					boolean fragHit = collide(ufoShotSweeps[k][0], ufoShotSweeps[k][1], probeStart, probeEnd, shotSize, p1, ms);
					int fragTarget = hitTime;
					if (fragHit) {
						considerShotHit(frag, fragTarget, 0, obj, false);
						break;
					}
				}
			}
		}
		if (ufoExploding || !ufoInPlay) {
			return;
		}
		boolean hit = false;
		int target = 0;
		if (!shipExploding && shipInPlay) {
			hit = collide(shipSweep[0], shipSweep[1], ufoSweep[0], ufoSweep[1], shipSize, ufoSize, ms);
			target = hitTime;
		}
		if (hit) {
			considerShipHit(target, 1, ufoLocation);
			considerUfoHit(target, 3, shipLocation);
			return;
		} else {
			for (k = 0; k < 30; k++) {
				int[] obj;
				if ((obj = bullets[k])[6] == 0 || obj[15] != -1) continue;
				boolean bulletHit = collide(bulletSweeps[k][0], bulletSweeps[k][1], ufoSweep[0], ufoSweep[1], shotSize, ufoSize, ms);
				int ptarget = hitTime;
				if (bulletHit) {
					considerUfoHit(ptarget, 2, obj);
					considerShotHit(obj, ptarget, 1, ufoLocation, true);
					break;
				}
			}
			if (!shipExploding && shipInPlay) {
				for (k = 0; k < 3; k++) {
					int[] obj;
					if ((obj = ufoShots[k])[6] == 0) continue;
					boolean fragHit = collide(ufoShotSweeps[k][0], ufoShotSweeps[k][1], shipSweep[0], shipSweep[1], shotSize, shipSize, ms);
					int ptarget = hitTime;
					if (fragHit) {
						considerShipHit(ptarget, 2, obj);
						considerShotHit(obj, ptarget, 3, shipLocation, false);
						return;
					}
				}
			}
		}
	}

	private static void readInputAndStep(int ms) {
		inputSnapshot[0] = consumePending(16) || consumePending(32768);
		inputSnapshot[1] = consumePending(64);
		inputSnapshot[2] = consumePending(32);
		inputSnapshot[3] = consumePending(256);
		inputSnapshot[4] = consumePending(128);
		inputSnapshot[5] = isActive(64);
		inputSnapshot[6] = isActive(32);
		inputSnapshot[7] = isActive(256);
		inputSnapshot[8] = isActive(128);
		if (consumePending(512)) {
			autoFire = !autoFire;
		}
		if (unlockEnabled && consumePending(1024)) {
			allUnlocked = true;
		}
		if (unlockEnabled && consumePending(131072)) {
			allUnlocked = false;
		}
		if (unlockEnabled && allUnlocked && consumePending(2048)) {
			for (int i = 0; i < 30; i++) {
				rockStates[i][8] = 0;
			}
		}
		if (unlockEnabled && allUnlocked && gameMode == 2) {
			if (consumePending(1048576)) {
				forcedPickupType = (forcedPickupType + 1) % 7;
			}
			if (consumePending(8192)) {
				startRing();
			}
		}
		for (int i = 0; i < 10; i++) {
			updateEffectSlot(effectSlots[i], ms);
		}

		detectCollisions(ms);

		resolveShipHit(ms);
		resolveUfoHit(ms);
		if (gameMode == 2) {
			updatePickups(ms);
			updateMiniRocks(ms);
		}
		for (int i = 0; i < 30; i++) {
			updateShot(bullets[i], ms, bulletActors[i], true);
		}
		updateShip(ms);
		if (gameMode == 2 && weaponType == 1) {
			for (int i = 0; i < 30; i++) {
				int parent = bullets[i][15];
				if (parent != -1 && bullets[parent][6] == 0) {
					bullets[i][6] = 0;
				}
			}
		}
		for (int i = 0; i < 30; i++) {
			stepObject(rockStates[i], ms);
		}
		for (int i = 0; i < 3; i++) {
			updateShot(ufoShots[i], ms, ufoShotActors[i], false);
		}
		updateSpawner(ms);
		updateUfo(ms);
		if (gameMode == 1 && gameVariant == 3) {
			updateBonus(ms);
		}
		updateHud(ms);
		clearInputFlags();
	}

	private static void paintScene(Graphics graphics) {
		if (levelBackground != null) {
			levelBackground.draw(graphics, 0, 0, Graphics.TOP | Graphics.LEFT);
		} else {
			fillScreen(graphics, 0);
		}
		if (gameMode == 1 && gameVariant == 3) {
			paintBonus(graphics);
		}
		drawShip(graphics);
		for (int i = 0; i < 30; i++) {
			paintObject(rockStates[i], graphics);
		}
		for (int i = 0; i < 10; i++) {
			drawEffectSlot(effectSlots[i], graphics);
		}
		for (int i = 0; i < 2; i++) {
			drawUfo(graphics);
		}
		if (gameMode == 2) {
			drawPickups(graphics);
			drawMiniRocks(graphics);
		}
		drawHud(graphics);
	}

	private static boolean tickWaveClearTimer(int ms) {
		if (!waveCleared) {
			for (int i = 0; i < 30; i++) {
				if (rockStates[i][8] == 1) return false;
			}
			waveCleared = true;
			waveTimer = 0;
		}
		if (waveCleared && ufoInPlay) return false;
		waveTimer += ms;
		if (waveTimer > 3000) {
			waveCleared = false;
			return true;
		}
		return false;
	}

	private static boolean tickGameOverTimer(int ms) {
		if (shipExploding) return false;
		if (!gameOverPending) {
			if (livesLeft >= 1) return false;
			gameOverPending = true;
			gameOverTimer = 0;
		}
		gameOverTimer += ms;
		if (gameOverTimer > 3000) {
			gameOverPending = false;
			return true;
		}
		return false;
	}

	private static int getExplosionSheet(int[] obj) {
		if (gameVariant == 2) {
			return explosionSheetBySize[obj[7]] + obj[9];
		}
		return explosionSheetByVariant[gameVariant];
	}

	private static void resetRock(int[] obj, int slot) {
		if (rockActors[0] == null) {
			for (int i = 0; i < 30; i++) {
				rockActors[i] = createActor();
			}
		}
		obj[4] = slot;
		// draw random positions until one lies far enough away from impulse
		boolean again = true;
		while (again) {
			again = false;
			launchOrigin[0] = randomInt(screenWidth) << 10;
			launchOrigin[1] = randomInt(screenHeight) << 10;
			if (distanceSquared(launchOrigin, shipLocation) < 369664) again = true;
		}
		obj[8] = 0;
	}

	private static void launchRock(int[] obj, int size, int[] origin) {
		obj[10] = 0;
		obj[7] = size;
		obj[5] = randomBetween(minRockSpeeds[obj[7]], maxRockSpeeds[obj[7]]);
		obj[5] = obj[5] * getSpeedPercent(true) / 100;
		obj[6] = randomInt(360);
		obj[8] = 1;
		obj[0] = origin[0];
		obj[1] = origin[1];
		if (gameMode == 1 && gameVariant == 1) {
			obj[11] = 0;
		}
		int base = spawnTable[gameVariant][obj[7]][1];
		obj[9] = randomInt(spawnTable[gameVariant][obj[7]][0]);
		int frame = base + obj[9];
		rockActors[obj[4]].setAnimation(spriteSheets[frame], 1, true, 0);
	}

	private static void stepObject(int[] obj, int ms) {
		if (obj[8] == 0) return;
		if (gameMode == 1 && gameVariant == 3 && bonusActive) {
			if (obj[13] == 1) {
				obj[12] += ms;
				if (obj[12] >= 6000) {
					obj[12] = 0;
					obj[11] = 1;
					obj[13] = 0;
				}
			}
		}
		rockActors[obj[4]].update(ms);
		moveObject(obj, ms);
		wrapPosition(obj);
		if (gameMode == 1 && gameVariant == 1 && !shipExploding && shipInPlay && obj[11] == 0) {
			obj[10] += ms;
			if (obj[10] >= 1000) {
				obj[10] = 0;
				subtract(moveVector, shipLocation, obj);
				moveVector[1] = -moveVector[1];
				normalizeVector(moveVector, moveVector);
				setHeading(headingVector, obj[6]);
				addVectors(moveVector, moveVector, headingVector);
				obj[6] = angleOf(moveVector);
			}
		}
	}

	private static void paintObject(int[] obj, Graphics graphics) {
		if (obj[8] == 0) return;
		if (gameMode == 1 && gameVariant == 3 && obj[11] == 1) return;
		rockActors[obj[4]].draw(graphics, (obj[0] >> 10), obj[1] >> 10);
	}

	private static void moveObject(int[] obj, int ms) {
		if (obj[8] == 0) return;
		if (gameMode == 2 && slowRocksOn) {
			ms -= ms * slowRocksPercent / 100;
		}
		if (gameMode == 1 && gameVariant == 3 && bonusActive) {
			if (obj[11] == 1) return;
			if (obj[13] == 1) {
				// circle around bonusCenter on a radius that shrinks as obj[12] runs up to 6000
				subtract(moveVector, obj, bonusCenter);
				int turn = Math.max(87 * ms / 1000, 15);
				int heading = (360 + angleOf(moveVector) - turn) % 360;
				setHeading(moveVector, heading);
				int radius = 22528 * (6000 - obj[12]) / 6000;
				scale(moveVector, moveVector, radius);
				addVectors(obj, bonusCenter, moveVector);
				return;
			}
		}
		int[] step;
		if (gameMode == 1 && gameVariant == 1 && obj[11] == 1) {
			step = shipStep;
		} else {
			int dist = obj[5] * ms / 1000;
			setPolar(moveVector, obj[6], dist);
			step = moveVector;
		}
		addVectors(obj, obj, step);
	}

	private static int getRockRadius(int[] obj) {
		switch (obj[7]) {
			case 0:
				return smallRockRadius;
			case 1:
				return mediumRockRadius;
			case 2:
				return largeRockRadius;
			default:
				return 0;
		}
	}

	private static void destroyRock(int[] obj, boolean awardScore, int[] shot) {
		if (awardScore) {
			updateScoreMultiplier(obj);
			recordHit(scoreValues[obj[7]] * scoreMultiplier, 0);
			playClassicSound(0);
		}
		playEffect(obj, getExplosionSheet(obj));
		int prevHeading = obj[6];
		int dropRoll = 0;
		if (obj[7] != 0) {
			int parentType = obj[7] - 1;
			copyVector(launchOrigin, obj);
			int child2 = 0;
			launchRock(obj, parentType, launchOrigin);
			while (child2 < 30) {
				if (rockStates[child2][8] == 0) {
					launchRock(rockStates[child2], parentType, launchOrigin);
					break;
				}
				++child2;
			}
			if (gameMode == 2 && awardScore) {
				copyVector(dropPosition, obj);
				int[] child = null;
				int heading = (360 + prevHeading + 90) % 360;
				obj[6] = heading;
				setPolar(splitOffset, heading, getRockRadius(obj));
				addVectors(obj, obj, splitOffset);
				if (child2 < 30) {
					child = rockStates[child2];
					heading = (360 + prevHeading - 90) % 360;
					child[6] = heading;
					setPolar(splitOffset, heading, getRockRadius(child));
					addVectors(child, child, splitOffset);
				}
				if (weaponType == 5) {
					if (shot != null && shot[13] != 2) {
						int chance = 20 * splitterChances[weaponLevels[weaponType]] / 100;
						if (randomInt(100) < chance && trySpawn(dropPosition, obj[6], 2)) {
							obj[8] = 0;
						}
						if (child != null && randomInt(100) < chance && trySpawn(dropPosition, child[6], 2)) {
							child[8] = 0;
						}
					}
				}
			}
			return;
		}
		if (gameMode == 2) {
			dropRoll = randomInt(100);
			int tier = 0;
			while (tier < dropThresholds.length) {
				if (dropRoll < dropThresholds[tier]) break;
				++tier;
			}
			if (tier == 0) {
				if (randomInt(100) < 50) {
					dropPickup(obj);
				}
			} else {
				spawnMiniRocks(obj, tier);
			}
		}
		obj[8] = 0;
	}

	private static void attachToShip(int[] obj) {
		showHint();
		obj[11] = 1;
	}

	private static void detachRocks() {
		for (int i = 0; i < 30; i++) {
			if (rockStates[i][8] != 1 || rockStates[i][11] != 1) continue;
			rockStates[i][11] = 0;
		}
	}

	private static void saveOldPosition(int[] obj) {
		obj[2] = obj[0];
		obj[3] = obj[1];
	}

	private static void restoreOldPosition(int[] obj) {
		obj[0] = obj[2];
		obj[1] = obj[3];
	}

	// Starts the game on the MIDlet's first startApp; each later one, and each showNotify, resumes
	// it and restarts its loop unless a thread that will run the loop is still starting.
	public static void start(GameMIDletAsteroids app) {
		if (midlet != null) {
			resume();
			if (gameThread == null && threadMode == 1) {
				startThread(1, null);
			}
			return;
		}
		midlet = app;
		display = Display.getDisplay(app);
		canvas = new MainCanvas();
		screenWidth = canvas.getWidth();
		screenHeight = canvas.getHeight();
		if (!canvas.isDoubleBuffered()) {
			backBuffer = Image.createImage(screenWidth, screenHeight);
		}
		versionNumber = readAppProperty(app, "MIDlet-Version");
		saveDirty = parseBoolean(readAppProperty(app, "Demo"));
		if (saveDirty) {
			recordSize = Integer.parseInt(readAppProperty(app, "Demo-Plays"));
			levelLimit = Integer.parseInt(readAppProperty(app, "Demo-Levels"));
			dialogTitleId = Integer.parseInt(readAppProperty(app, "Demo-Type"));
			defaultScreen = readAppProperty(app, "Demo-URL");
			extraLabel = readAppProperty(app, "Demo-Menu");
			firstArgument = readAppProperty(app, "Demo-Text");
			secondArgument = readAppProperty(app, "Demo-Subtitle");
			thirdArgument = readAppProperty(app, "Demo-Title");
			footer = readAppProperty(app, "Demo-Footer");
			pendingLayer = loadImage(33554936);
		}
		leftSoftKey = -6;
		rightSoftKey = -7;
		leftPriority = 1;
		rightPriority = 2;
		leftCommand = new Command("", Command.OK, leftPriority);
		cancelCommand = new Command("", Command.BACK, rightPriority);
		ensureRecordStores(3);
		byte[] saved = readRecord(1, 1);
		subState = 7;
		if (saved != null) {
			try {
				DataInputStream in = new DataInputStream(new ByteArrayInputStream(saved));
				readHighScores(in);
				lastGameMode = in.readInt();
				lastDifficulty = in.readInt();
				lastVariant = in.readInt();
				musicEnabled = in.readBoolean();
				firstRun = in.readBoolean();
				setLanguage(in.readUTF());
				subState = 0;
			} catch (IOException e) {
			}
		}
		for (int module = 3; module >= 0; module--) {
			currentModule = module;
			dispatchEvent(-2000000004, 0, null);
		}
		display.setCurrent(canvas);
		loadScreen(true);
	}

	// The body of every thread that startThread starts: mode 3 loads a new game; modes 1 and 2
	// run the main loop, mode 2 after loading the first module. Once read, the mode is back to 1.
	public static void run() {
		int mode = threadMode;
		threadMode = 1;
		if (mode == 3) {
			startNewGame();
			gameLoading = false;
			return;
		}
		gameThread = Thread.currentThread();
		if (mode == 2) {
			loadScreen(false);
		}
		lastFrameTime = System.currentTimeMillis();
		while (gameThread == Thread.currentThread()) {
			long now = System.currentTimeMillis();
			int delta = (int) (now - lastFrameTime);
			lastFrameTime = now;
			if (!pauseRequested && !paintSuspended) {
				dispatchEvent(-2000000009, delta, null);
			}
			if (moduleState < 0) {
				leaveModule(moduleState);
			}
			repaintNow();
			long wait = frameDelay - (System.currentTimeMillis() - now);
			if (wait > 0) {
				sleep(wait);
			}
		}
		if (quitRequested) {
			midlet.notifyDestroyed();
		}
	}

	// Sends an event to the panels, to the yes/no and options dialog while it is up, and to the
	// module that currentModule names. Panels paint over the module and keep the events they take.
	private static boolean dispatchEvent(int type, int arg, Object data) {
		if (type != -2000000010) {
			if (onEvent(type, arg, data)) {
				return true;
			}
			if (type != -2000000009 || dialogResult > 0) {
				handleChoiceEvent(type, arg);
			}
		}
		boolean handled;
		switch (currentModule) {
			case 0:
				handled = handleStartupEvent(type, arg, data);
				break;
			case 1:
				handled = handleMenuEvent(type, arg, data);
				break;
			case 2:
				handled = handleGameEvent(type, arg, data);
				break;
			case 3:
				handled = handleScriptEvent(type, arg, data);
				break;
			default:
				handled = false;
				break;
		}
		if (type == -2000000010) {
			onEvent(type, arg, data);
		}
		return handled;
	}

	// Turns a key of the canvas into the action bits that the modules test: a pressed key sets its
	// pending and held bits, a released one clears its held bits. Digit d is bit 10 + d.
	private static void handleInput(int keyCode, int pressed) {
		int action = 0;
		switch (canvas.getGameAction(keyCode)) {
			case Canvas.FIRE:
				action = 16;
				break;
			case Canvas.RIGHT:
				action = 32;
				break;
			case Canvas.LEFT:
				action = 64;
				break;
			case Canvas.DOWN:
				action = 128;
				break;
			case Canvas.UP:
				action = 256;
				break;
			default:
				break;
		}
		if (keyCode >= Canvas.KEY_NUM0 && keyCode <= Canvas.KEY_NUM9) {
			action |= 1 << keyCode - Canvas.KEY_NUM0 + 10;
		} else if (keyCode == Canvas.KEY_STAR) {
			action = 512;
		} else if (keyCode == Canvas.KEY_POUND) {
			action = 0x100000;
		}
		if (pressed == 0) {
			clearActive(action);
			return;
		}
		addPending(action);
		setActive(action);
	}

	// The game ends once its lives are gone, or at once when the demo has ended it.
	private static boolean isGameOver(int ms) {
		return gameFinished || tickGameOverTimer(ms);
	}

	private static String getTrace() {
		return new StringBuffer().append("module ").append(currentModule).append(", state ").append(moduleState).toString();
	}

	private static void reportError(String text, boolean fatal) {
		System.err.println(text);
		if (fatal) {
			exitUrl = text;
			requestQuit();
		}
	}

	private static void saveData() {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		try {
			writeHighScores(out);
			out.writeInt(lastGameMode);
			out.writeInt(lastDifficulty);
			out.writeInt(lastVariant);
			out.writeBoolean(musicEnabled);
			out.writeBoolean(firstRun);
			out.writeUTF(languageCode);
		} catch (IOException e) {
			return;
		}
		writeRecord(1, 1, bytes.toByteArray());
	}

	// Chooses the pack that the texts of a language are read from: English is pack 0, the others 6 on.
	private static void setLanguage(String code) {
		languageCode = code;
		int index = 0;
		while (!localeCodes[index].equals(code)) {
			index++;
		}
		setDefaultSource(index == 0 ? 0 : index + 5);
	}

	// Reads the texts of the chosen language that the panels, dialogs and soft keys show.
	private static void loadLanguage() {
		yesLabel = getString(570360209);
		loadingText = getString(570360210);
		soundQuestion = getString(570360211);
		noLabel = getString(570360212);
		changeLabel = getString(570360213).toCharArray();
		backLabel = getString(570360215).toCharArray();
		menuLabel = getString(570360216).toCharArray();
		exitLabel = getString(570360217).toCharArray();
		laterLabel = getString(570360234).toCharArray();
		buyLabel = getString(570360245).toCharArray();
	}

	private static void setSoundEnabled(boolean on) {
		musicEnabled = on;
	}

	private static void setFirstRun(boolean on) {
		firstRun = on;
	}

	private static void applySettings() {
		if (!musicEnabled) {
			stopAudio();
		}
	}

	// Plays a sound resource: count 0 loops it until stopped, otherwise it plays count times.
	private static void playSound(int id, int count) {
		if (!musicEnabled) {
			return;
		}
		if (musicPlayer != null) {
			musicPlayer.close();
		}
		try {
			musicPlayer = Manager.createPlayer(new ByteArrayInputStream(loadBytes(id)), "audio/x-wav");
			musicPlayer.setLoopCount(count == 0 ? -1 : count);
			musicPlayer.start();
		} catch (Exception e) {
			musicPlayer = null;
		}
	}

	private static void stopAudio() {
		if (musicPlayer != null) {
			try {
				musicPlayer.stop();
			} catch (MediaException e) {
			}
		}
	}

	private static void resumeAudio() {
		if (musicPlayer != null && musicEnabled) {
			try {
				musicPlayer.start();
			} catch (MediaException e) {
			}
		}
	}

	private static void vibrate(int ms) {
		if (vibrationEnabled) {
			display.vibrate(ms);
		}
	}

	private static void launchUrl() {
		try {
			if (midlet.platformRequest(exitUrl)) {
				requestQuit();
			}
		} catch (ConnectionNotFoundException e) {
		}
	}

	// The demo menu's extra item opens the demo's link.
	private static void runExtraAction() {
		exitUrl = defaultScreen;
		launchUrl();
	}

	private static String lookupText(String key) {
		return readAppProperty(midlet, key);
	}

	private static Object[] newDialogArgs() {
		return new Object[]{null, null, null, new Integer(570360224)};
	}

	private static boolean isLoadingCancelled() {
		return quitRequested;
	}

	private static int[] readInts(DataInputStream in, int count) throws IOException {
		int[] values = new int[count];
		for (int k = 0; k < count; k++) {
			values[k] = in.readInt();
		}
		return values;
	}

	private static int unsignedByte(byte value) {
		return value & 0xFF;
	}

	private static void copyVector(int[] result, int[] source) {
		result[0] = source[0];
		result[1] = source[1];
	}

	private static void subtract(int[] result, int[] first, int[] second) {
		result[0] = first[0] - second[0];
		result[1] = first[1] - second[1];
	}

	// result = v * factor, with 10 fraction bits in factor
	private static void scale(int[] result, int[] v, int factor) {
		result[0] = v[0] * factor >> 10;
		result[1] = v[1] * factor >> 10;
	}

	// unit vector (length 1024) at an angle in degrees, y up
	private static void setHeading(int[] result, int angle) {
		result[0] = sinDegrees(90 - angle);
		result[1] = sinDegrees(angle);
	}

	// v scaled to length 1024; the square-root table holds 16 * sqrt(i)
	private static void normalizeVector(int[] result, int[] v) {
		if (sqrtTable == null) {
			initSqrtTable();
		}
		long square = (long) v[0] * v[0] + (long) v[1] * v[1];
		int shift = 0;
		while (square >= 256) {
			square >>= 2;
			shift++;
		}
		int length = unsignedByte(sqrtTable[(int) square]) << shift >> 4;
		if (length == 0) {
			result[0] = 1024;
			result[1] = 0;
			return;
		}
		result[0] = clampCoord((int) ((long) v[0] * 1024 / length));
		result[1] = clampCoord((int) ((long) v[1] * 1024 / length));
	}

	// heading of v in degrees, 0 = right, 90 = up; the arcsine table has 51 steps of 1/50
	private static int angleOf(int[] v) {
		if (arcsineTable == null) {
			initAsinTable();
		}
		int[] unit = new int[2];
		normalizeVector(unit, v);
		int angle = arcsineTable[Math.abs(unit[1]) * 50 >> 10];
		if (unit[0] < 0) {
			angle = 180 - angle;
		}
		if (unit[1] < 0) {
			angle = 360 - angle;
		}
		return angle % 360;
	}

	// The ten effect records: [0], [1] position, [2] playing, [3] the index of its actor in effectActors.
	private static void initEffectSlot(int[] effect, int index) {
		effect[2] = 0;
		effect[3] = index;
		if (effectActors[index] == null) {
			effectActors[index] = createActor();
		}
	}

	// Plays an animation of the level once at a position, in the first free effect record.
	private static void playEffect(int[] position, int animation) {
		if (animation < 0) {
			return;
		}
		for (int k = 0; k < 10; k++) {
			int[] effect = effectSlots[k];
			if (effect[2] == 0) {
				copyVector(effect, position);
				effect[2] = 1;
				effectActors[effect[3]].setAnimation(spriteSheets[animation], 1, false, 0);
				return;
			}
		}
	}

	private static void updateEffectSlot(int[] effect, int ms) {
		if (effect[2] != 0) {
			Actor actor = effectActors[effect[3]];
			actor.update(ms);
			if (actor.animState[0][0] == 0) {
				effect[2] = 0;
			}
		}
	}

	private static void drawEffectSlot(int[] effect, Graphics graphics) {
		if (effect[2] != 0) {
			effectActors[effect[3]].draw(graphics, effect[0] >> 10, effect[1] >> 10);
		}
	}

	private static BitmapFont loadImage(int id) {
		return new BitmapFont(loadBytes(id));
	}

}
