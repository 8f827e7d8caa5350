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

	private int fontStyle;

	private BitmapFont canvas2;

	private int lineHeight;

	private int baseline;

	private int charSpacing;

	private int glyphCount;

	private int[] glyphChars;

	private int[] glyphIndices;

	private short[] glyphOffsetX;

	private short[] shortBuffer;

	private byte[] byteBuffer2;

	private byte[] glyphHeight;

	private byte[] dataG;

	private byte[] colMask;

	private byte[] glyphAdvance;

	private byte[] tileBytes;

	private byte[] controlAdvance;

	public int ascent;

	public static String[] buttonLabels;

	public static String[][] levelNames;

	public static String[][] textTable;

	public static boolean debugEnabled = false;

	public static int frameCounter;

	private static boolean initialized = false;

	private static boolean paused2;

	private static int margin = 6;

	private static BitmapFont[] spriteList;

	private static String[] items;

	private static int itemWidth;

	public static boolean[] enabledFlags;

	private static String titleText;

	private static String subtitleText;

	private static int[] itemIds;

	private static int selectedIndex;

	public static int rowHeight;

	private static char[][] charTables2;

	private static int visibleRows;

	private static int rowCount;

	private static int scrollOffset;

	public static BitmapFont background;

	public static BitmapFont currentFrame;

	public static BitmapFont borderSprite;

	public static BitmapFont downArrow;

	public static BitmapFont borderH;

	public static BitmapFont borderV;

	public static BitmapFont arrowSprite;

	public static BitmapFont borderRight;

	public static BitmapFont bulletLayer;

	public static BitmapFont cancelSprite;

	public static BitmapFont cornerBottomLeft;

	public static BitmapFont hudLayer;

	public static BitmapFont helpSprite;

	public static boolean needsRedraw2 = true;

	public static int contentX;

	public static int score;

	public static int contentWidth;

	public static int contentHeight;

	public static int layoutFlags;

	public static boolean running = true;

	private static int[] screenOffset = new int[2];

	public static BitmapFont[] frameSprites = new BitmapFont[4];

	public static BitmapFont blinkMarker;

	public static BitmapFont creditsStage;

	public static int[] imageIds;

	public static boolean blinkOn;

	public static int frameCount;

	private static int lineSpacing;

	public static int lastTicks;

	private static int animFrame;

	public static boolean assetsLoaded = false;

	public static int level;

	public static int[] markerTable = new int[2];

	public static int heading2;

	public static Actor player;

	public static boolean exploding;

	public static boolean gameActive;

	public static int[] keyHeld = new int[2];

	public static int[] angleTable2;

	public static int currentScore;

	public static int nearestType;

	public static int[][] fragments = new int[3][16];

	public static int spawnTimer;

	public static int spawnAccumulator;

	public static int nextLevel;

	public static int rotateTimer;

	public static int rotateInterval;

	public static int lives;

	public static int fragmentDelay;

	public static int cursorX2;

	public static int cursorY;

	public static int angle;

	public static final int[][] directionAngles = { { 45, 0, 315 }, { 225, 180, 135 } };

	public static final int[] respawnDelays = { 200, 1000 };

	public static final int[][] splitTypes = { { 2, 3 }, { 2, 3 }, { -1, -1 }, { 2, 3 } };

	public static final int[] splitCounts = { 5, 5, -1, 5 };

	public static int asteroidCount = 0;

	public static int[] shipPosition = new int[2];

	public static int[][] asteroidData = new int[30][];

	public static int[][] shotData = new int[3][];

	public static Actor[] asteroids = new Actor[30];

	public static Actor[] shots = new Actor[3];

	public static int[] shipVelocity = new int[2];

	public static int[] tuningValues = { 85, 20, 180, 200, 10, 300, 135, 300, 50, 200, 60, 1200, 50, 200, 75, 2000 };

	public static int shipAngle;

	public static int thrust;

	public static int shipSpeed;

	public static int fireCooldown;

	public static int invulnerableTimer;

	public static boolean shipAlive;

	public static int[] shipTarget = new int[2];

	public static int hyperspaceTimer;

	public static int shieldTimer;

	public static int shieldLevel;

	public static Actor ufo;

	public static int ufoTimer;

	public static boolean ufoActive;

	public static boolean ufoFiring;

	public static int[] ufoPosition = new int[2];

	public static int[] ufoPath;

	public static int ufoDirection;

	public static int ufoSpeed;

	public static int ufoShotTimer;

	public static int ufoType;

	public static int ufoScore;

	public static boolean particlesActive = false;

	public static int[][] particleData = new int[30][16];

	public static int particleCount = 0;

	public static int particleIndex = 0;

	public static int comboCount = 0;

	public static int comboTimer = 0;

	public static int scoreMultiplier = 1;

	public static int bonusScore;

	public static int[] bonusPosition = new int[2];

	public static int bonusPercent = 100;

	public static int bonusCounter = 0;

	public static int difficulty;

	public static int[] statCounters = new int[7];

	public static int powerUpType;

	public static Actor powerUp;

	public static boolean powerUpActive;

	public static int powerUpTimer;

	public static int powerUpDuration;

	public static boolean smartBombReady;

	public static int smartBombTimer;

	public static int flashTimer;

	public static boolean flashActive;

	public static int flashColor;

	public static final int[] levelBonuses = { 150, 200, 250, 300 };

	public static final int[] shipSpeeds = { 117, 130, 143, 162 };

	public static final int[] spawnDelays = { 500, 475, 450, 400 };

	public static int spawnDelay;

	public static int[] spawnPosition = new int[2];

	public static final int[] ufoScores = { 100, 150, 200, 300 };

	public static final int[] ufoDelays = { 850, 825, 800, 750 };

	public static final int[] asteroidSpeeds = { 104, 117, 143, 182 };

	public static final int[] ufoSpeeds = { 117, 130, 146, 162 };

	public static int difficultyIndex = 0;

	public static final int[] minSizes = { 0, 0, -1, 0 };

	public static final int[] sizeSteps = { 1, 1, -1, 1 };

	public static final int[] maxRocks = { 6, 6, -1, 6 };

	public static final int[] startRocks = { 4, 4, -1, 4 };

	public static int[] scrollPosition = new int[2];

	public static int[] scrollVelocity = new int[2];

	public static int[] scrollTarget = new int[2];

	public static int[][] tileMap;

	public static short[] sineTable;

	public static short[] cosineTable;

	public static byte[] saveData;

	public static final int[] imageResourceIds = { 622199349, 622199451, 622199465, 622199555, 622199588 };

	public static final int[] paletteResourceIds = { 622199593, 622199597, 622199601, 622199605, 622199609 };

	private static String[] cachedStrings = null;

	private static int cachedStringCount = 0;

	public static boolean soundEnabled = true;

	private static boolean stringsLoaded = false;

	private static Stack actionStack;

	private static Stack argStack;

	private static Integer[] boxedInts;

	public static String[] mainMenuItems;

	public static String[] allMenuKeys;

	public static String[] filteredMenuKeys;

	public static String[] optionNames;

	public static String[] helpTitles;

	public static String[] helpTexts;

	private static String urlPrefix;

	public static String continueLabel;

	public static String aboutText;

	public static int helpPage;

	public static boolean[] itemEnabled;

	private static Thread worker;

	public static String titleText2;

	public static String commandText;

	public static String defaultText;

	public static int currentScreen = 0;

	private static int finalScore;

	// Whether the game's final score entered its table; read once the score screen is left.
	private static boolean highScoreEntered;

	public static String titleLabel;

	public static String okLabel;

	public static String scoreLabel;

	public static String checkedMark;

	public static String uncheckedMark;

	private static int returnState = 2000000000;

	public static boolean splashActive;

	public static boolean splashPending;

	private static String[] helpItems;

	public static int missCount = 0;

	public static final int[] menuTextIds = { 0, 570360295, 570360294, 570360293 };

	public static String pendingKey;

	private static final String[] languageNames = { "ENGLISH", "FRAN\u00c7AIS", "DEUTSCH", "ITALIANO",
			"ESPA\u00d1OL", "PORTUGU\u00caS" };

	private static final String[] localeCodes = { "en", "fr", "de", "it", "es", "pt" };

	public static String helpText;

	public static BitmapFont backgroundLayer;

	private static int drawX;

	private static int drawY;

	private static int centerX;

	private static int amplitude;

	private static int elapsed;

	private static int menuX;

	private static int menuY;

	private static BitmapFont[] frameLayers;

	public static BitmapFont activeFrame;

	public static String messageText;

	public static int highlightMode;

	private static int[] layerIds;

	private static BitmapFont[] loadedFrames;

	public static final int[] commandCodes = { 2, -2000000000 };

	private static Object[] cacheHolders = { null, null, null, new Integer(570360224) };

	private static int[] baseAngles = commandCodes;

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

	private static boolean soundMuted = false;

	public static boolean debugIds;

	private static int flattenDepth = 0;

	public static int[] explosionTimers = new int[5];

	public static int[][] explosionPositions = new int[5][2];

	public static int[] explosionFrames = new int[5];

	public static Actor[] explosions = new Actor[5];

	public static boolean[] explosionActive = new boolean[5];

	public static int[][] explosionVelocities = new int[5][2];

	public static byte[] explosionTypes = new byte[5];

	public static int[][] explosionSizes = new int[5][1];

	public static int explosionCount;

	public static int nextExplosion;

	public static int[] cameraOffset = new int[2];

	public static final int[] soundIds = { 4, 5, 7, 6, 8, 10, 9 };

	public static final int[] soundResourceIds = { 570360296, 570360297, 570360300, 570360302, 570360301,
			570360298, 570360299 };

	public static int hudX;

	public static int hudY;

	public static int hudWidth;

	public static int hudHeight;

	public static int hudSpacing;

	public static int[] livesIconX = new int[3];

	public static int[] livesIconY = new int[3];

	public static int scoreX;

	public static int scoreY;

	public static int levelX;

	public static int levelY;

	public static int timerX;

	public static int[] digitWidths = new int[3];

	public static int messageX;

	public static int messageY;

	public static int messageTimer;

	public static BitmapFont messageSprite;

	public static GameScreen hudRenderer;

	public static Actor cursor;

	public static int cursorFrame;

	public static int cursorTimer;

	public static Actor titleActor;

	public static char[][] wrappedLines;

	public static boolean thrustOn = false;

	public static final int[] flameColors = { 16724736, 16737792, 16763904, 16776960 };

	public static final int[] flameThresholds = { 40, 70, 90, 100 };

	public static int[] starTimers = new int[10];

	public static Actor[] thrusters = new Actor[2];

	public static int[][] starPositions = new int[10][2];

	public static int[][] starVelocities = new int[10][2];

	public static boolean[] starActive = new boolean[10];

	public static int starCount;

	public static int starFrame;

	public static int starSpeed;

	private static boolean[] keyStates = new boolean[5];

	private static int[] keyTimers = new int[5];

	private static int[] keyRepeat = new int[5];

	private static int[][] keyMap = new int[9][5];

	public static int inputMode = 0;

	private static String scoreServerName = "msdev";

	public static int rank;

	public static boolean scoreSubmitted;

	public static boolean submitting;

	public static Random random;

	public static boolean extraMode;

	public static byte[] recordData;

	public static int[] highScores;

	public static byte[] settingsData;

	public static Actor[] menuActors;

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

	public static int selectedLanguage;

	public static GameMIDletAsteroids midlet;

	public static int pendingAction;

	public static boolean wasPaused;

	public static int resumeTime;

	private static boolean inputLocked;

	public static boolean pauseRequested;

	public static Display display;

	public static int screenHeight;

	public static int screenWidth;

	public static Image backBuffer;

	public static String exitUrl;

	public static GameScreen defaultRenderer;

	public static GameScreen altTextRenderer;

	public static long lastFrameTime;

	private static boolean holdInput;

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

	public static boolean menuVisible;

	public static boolean dialogVisible;

	public static boolean confirmPending;

	public static boolean loadingShown;

	public static boolean softKeysHidden;

	public static int pauseDepth;

	public static String versionNumber;

	public static int subState;

	public static int focusIndex;

	public static int drawFlags;

	public static int softKeyLeftPriority;

	public static int softKeyRightPriority;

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

	public static char[] titleChars;

	public static char[] messageChars;

	public static char[] leftSoftChars;

	public static char[] rightSoftChars;

	public static char[] okChars;

	public static char[] backChars;

	public static char[] selectChars;

	public static int lastKey;

	public static boolean acceptInput;

	private static int frameDelay;

	public static boolean gameFinished;

	public static boolean needsRedraw;

	public static boolean screenChanged;

	private static boolean sizeChanged;

	public static int tickCount;

	public static int recordSize;

	public static int bounceCount;

	public static int[][] hitBoxes;

	public static int[][] altBoxes;

	public static int[] startPos;

	public static int[] bigOffset;

	public static Actor world;

	public static boolean ammoLow;

	public static boolean ammoEmpty;

	public static int nextSpawnTicks;

	public static int elapsedTicks;

	public static int bonusTicks2;

	public static long lastTickMs;

	public static int[][] spriteDefs;

	public static int[][] frameDefs;

	public static BitmapFont levelBackground;

	public static Animation[] spriteSheets;

	public static Animation[] beamFrames;

	public static Animation[] explosionFrameSets;

	public static final int[] volumeLevels;

	public static final int[] levelIds;

	public static final int[] levelSpriteIds;

	public static int aimRange;

	public static int speedCap;

	public static int easyValue;

	public static int hardValue;

	public static int loadedLevel;

	public static int waveIndex;

	public static int waveCount;

	public static int spawnIndex;

	public static int spawnCount;

	public static int targetX;

	public static int targetY;

	public static int targetAngle;

	public static int turretAngle;

	public static int turretTimer;

	public static int beamTimer;

	public static int beamLength;

	public static int beamAngle;

	public static int beamTarget;

	public static boolean[] markedSlots;

	public static Vector pendingSprites;

	public static int[] viewDelta;

	public static int[][][] hitRects;

	public static int[][] shipBounds;

	public static int[] probeStart;

	public static int[] probeEnd;

	public static int[][] turretBounds;

	public static int[][][] boundsSets;

	public static int waveStep;

	public static boolean waveActive;

	public static int waveTimer;

	public static boolean bonusReady;

	public static int bonusTimer;

	public static Actor[] enemyPool;

	public static final int[] scoreValues;

	public static final int[] dropRates;

	public static final int[] noneSlots;

	public static final int[][][] spawnTable;

	public static int[] bulletCounts;

	public static int[] bulletDelays;

	public static int[] bulletTimers;

	public static int[] bulletLevels;

	public static int[] bulletFlags;

	static {
		new StringBuffer().append("http://").append(scoreServerName).append(".scores.example/connectx/in").toString();
		rank = 0;
		submitting = false;
		random = new Random(System.currentTimeMillis());
		menuActors = new Actor[10];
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
		selectedLanguage = -1;
		pendingAction = 0;
		wasPaused = false;
		resumeTime = 2000000000;
		inputLocked = false;
		backBuffer = null;
		exitUrl = null;
		defaultRenderer = new GameScreen(Font.getDefaultFont(), 16777215, 0);
		bonusLives = 0;
		drawPending = false;
		saveDirty = false;
		remainingTime = 0;
		menuVisible = false;
		dialogVisible = false;
		confirmPending = false;
		loadingShown = false;
		softKeysHidden = false;
		spaceChars = " ".toCharArray();
		okChars = "OK".toCharArray();
		lastKey = 0;
		acceptInput = true;
		frameDelay = 100;
		gameFinished = false;
		needsRedraw = false;
		screenChanged = false;
		sizeChanged = false;
		tickCount = 0;
		hitBoxes = new int[2][2];
		altBoxes = new int[2][2];
		startPos = new int[2];
		bigOffset = new int[2];
		lastTickMs = 0L;
		spriteDefs = new int[30][14];
		frameDefs = new int[10][4];
		volumeLevels = new int[] { 75, 100, 120 };
		levelIds = new int[] { 0, 2, -1, 1 };
		levelSpriteIds = new int[] { 0, 33554948, 33554946, 33554947 };
		loadedLevel = -1;
		markedSlots = new boolean[9];
		pendingSprites = new Vector();
		viewDelta = new int[2];
		hitRects = new int[30][2][2];
		shipBounds = new int[2][2];
		probeStart = new int[2];
		probeEnd = new int[2];
		turretBounds = new int[2][2];
		boundsSets = new int[3][2][2];
		waveStep = 0;
		waveActive = false;
		waveTimer = 0;
		bonusReady = false;
		bonusTimer = 0;
		enemyPool = new Actor[30];
		scoreValues = new int[] { 100, 50, 20 };
		dropRates = new int[] { 5, 5, -1, 5 };
		noneSlots = new int[] { -1, -1, -1 };
		spawnTable = new int[][][] { { { 4, 15 }, { 4, 11 }, { 4, 7 } },
				{ { 2, 11 }, { 2, 9 }, { 2, 7 } },
				{ { 3, -1 }, { 3, -1 }, { 3, -1 } },
				{ { 2, 15 }, { 4, 11 }, { 4, 7 } } };
		bulletCounts = new int[2];
		bulletDelays = new int[2];
		bulletTimers = new int[2];
		bulletLevels = new int[2];
		bulletFlags = new int[2];
	}

	private GameScreen(Font font, int fontStyle, int baseline) {
		this.font = font;
		this.fontStyle = fontStyle;
		this.baseline = baseline;
		lineHeight = font.getHeight();
		font.getBaselinePosition();
	}

	private GameScreen(int spriteId, int dataId) {
		try {
			canvas2 = loadImage(spriteId);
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
			glyphOffsetX = new short[stringGlyphCount];
			shortBuffer = new short[stringGlyphCount];
			byteBuffer2 = new byte[stringGlyphCount];
			glyphHeight = new byte[stringGlyphCount];
			dataG = new byte[stringGlyphCount];
			colMask = new byte[stringGlyphCount];
			glyphAdvance = new byte[stringGlyphCount];
			char[] extraChars = new char[extraGlyphCount];
			tileBytes = new byte[extraGlyphCount];
			controlAdvance = new byte[extraGlyphCount];
			char[] stringChars = stream.readUTF().toCharArray();
			for (int index = 0; index < stringGlyphCount; index++) {
				glyphOffsetX[index] = stream.readShort();
				shortBuffer[index] = stream.readShort();
				byteBuffer2[index] = stream.readByte();
				glyphHeight[index] = stream.readByte();
				dataG[index] = stream.readByte();
				colMask[index] = stream.readByte();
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
			graphics.setColor(fontStyle);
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
					int cW = byteBuffer2[index];
					int cH = glyphHeight[index];
					int lpX = dataG[index];
					int lpY = colMask[index];
					int cellX = glyphAdvance[index];

					int drawX = px + lpX;
					int drawY = py + lpY;
					int clipDrawX = Math.max(drawX, clipX);
					int clipDrawY = Math.max(drawY, clipY);
					int clipDrawW = ((clipW < 0) ? drawX + cW : Math.min(drawX + cW, clipX + clipW)) - clipDrawX;
					int clipDrawH = ((clipH < 0) ? drawY + cH : Math.min(drawY + cH, clipY + clipH)) - clipDrawY;
					if (clipDrawW > 0 && clipDrawH > 0) {
						graphics.setClip(clipDrawX, clipDrawY - ascent, clipDrawW, clipDrawH);
						canvas2.draw(graphics, px + lpX - glyphOffsetX[index], py + lpY - shortBuffer[index] - ascent, Graphics.TOP | Graphics.LEFT);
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

	private static int indexOfLevel(String label) {
		for (int i = 0; i < levelNames.length; i++) {
			if (label.equals(levelNames[i][0])) {
				return i;
			}
		}
		return -1;
	}

	private static int selected_song() {
		String label = getString(570360221);
		if (musicEnabled) {
			label = getString(570360219);
		}
		return indexOfLevel(label);
	}

	private static void gotoScreen(int screenID, String title, String message) {
		if (!paused2) {
			buttonLabels = new String[]{yesLabel, noLabel};
			paused2 = true;
		}
		switch (screenID) {
			case 0:
				openList(helpTitles, null, title, message);
				break;

			case 1:
				if (debugEnabled) {
					openList(textTable[selected_song()], null, title, message);
				} else {
					openList(levelNames[selected_song()], null, title, message);
				}
				break;

			case 2:
				openList(buttonLabels, null, title, message);
				selectItem(1);
				break;

			default:
				break;
		}

		frameCounter = screenID;
	}

	private static boolean handleEvent(int type, int p) {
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
		if (frameCounter != 0) {
			confirmKey = consumePending(4194304) || consumePending(16);
		}
		if (confirmKey) {
			int sel = getSelectedIndex();
			switch (frameCounter) {
				case 1:
					if (sel == 0) {
						// Switch to the next option list and apply its setting.
						int index = (selected_song() + 1) % levelNames.length;
						String music = levelNames[index][0];
						boolean sounds = music.equals(getString(570360219));
						if (sounds == false) {
							stopAudio();
						}
						setSoundEnabled(sounds);
						playSound(721748480, 1);
						needsRedraw2 = true;
						setItems(debugEnabled ? textTable[index] : levelNames[index]);
					} else if (saveDirty == false) {
						setScreen(22);
					}
					break;
				case 2:
					frameCounter = sel == 0 ? -2 : -1;
					break;
				default:
					break;
			}
		}
	}

	private static void releaseImagesAndLoad() {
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
		creditsStage = loadImage(570687988);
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
		creditsStage = null;
		System.gc();
	}

	private static void reset(int screenType) {
		lastTicks = screenType;
		contentX = 0;
		score = 0;
		contentWidth = screenWidth;
		contentHeight = screenHeight;
		layoutFlags = 0;
		running = true;
		spriteList = null;
		items = null;
		charTables2 = null;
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
		itemIds = new int[]{0, 1};
		layoutScreen();
	}

	private static void openSingle(BitmapFont image, int timeout) {
		reset(3);
		spriteList = new BitmapFont[]{image};
		// a negative timeout keeps the image up indefinitely
		if (timeout < 0) {
			timeout = 0x7FFFFFFF;
		}
		itemIds = new int[]{timeout};
		clearAllPending();
		focusIndex = 0;
		layoutScreen();
	}

	private static void openWithButtons(BitmapFont image, String message, String title, String subtitle, String buttons) {
		resizePanel(screenWidth, screenHeight);
		reset(5);
		spriteList = new BitmapFont[]{image};
		items = new String[]{buttons, subtitle};
		setTitles(message, title);
		clearAllPending();
		focusIndex = 0;
		layoutScreen();
	}

	private static void openOptions(String[] items, int[] values, String title, String subtitle) {
		reset(4);
		GameScreen.items = items;
		itemIds = values;
		setTitles(title, subtitle);
		layoutScreen();
	}

	private static void layoutScreen() {
		String itemText = null;
		switch (lastTicks) {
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
				itemText = buildHelpText();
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

	private static String buildHelpText() {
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
		for (int i = 0; i < itemIds.length; i++) {
			content.append((char) 11).append(String.valueOf(itemIds[i]));
			content.append('\n');
			content.append('\n');
		}
		return content.toString();
	}

	private static void computeLayout() {
		contentX = 0;
		int topPadding = 2;
		score = currentFrame.height + (defaultRenderer.lineHeight << 1) + topPadding;
		contentWidth = screenWidth;
		contentHeight = (screenHeight - currentFrame.height - (defaultRenderer.lineHeight << 1)) - 4 - defaultRenderer.lineHeight;
		margin = borderV.width + 4;
	}

	private static void layoutList() {
		int bottomPadding = borderSprite.height;
		rowHeight = currentScreen == 9 ? frameSprites[0].height : defaultRenderer.lineHeight + bulletLayer.height + 6;
		int itemSpacing = 10;

		computeLayout();
		score += bottomPadding;
		contentHeight -= bottomPadding;
		int count = contentHeight / (rowHeight + itemSpacing);
		int extra = contentHeight % (rowHeight + itemSpacing);
		int maxRows = items.length;
		// With fewer items than rows, shrink the area and center it vertically.
		if (count > maxRows) {
			score += (count - maxRows) * ((rowHeight + itemSpacing) / 2);
			contentHeight -= (count - maxRows) * (rowHeight + itemSpacing);
		}
		score += extra / 2;
		contentHeight -= extra;
		if (subtitleText != null) {
			count--;
		}
		visibleRows = Math.min(maxRows, count);
		scrollOffset = 0;
	}

	private static void layoutWrapped(String s) {
		computeLayout();
		int topPadding = borderSprite.height;
		int bottomPadding = borderSprite.height;
		score += topPadding;
		contentHeight -= topPadding + bottomPadding;
		if (s != null) {
			charTables2 = altTextRenderer.wrapText(s, getInnerWidth());
			int minRows = Math.min(charTables2[1].length, getInnerHeight() / getLineStep());
			visibleRows = minRows;
			rowCount = charTables2[1].length - visibleRows + 1;
			scrollOffset = 0;
			int minWidth2 = 0;
			if ((layoutFlags & 0x40) != 0) {
				for (int i = 0; i < charTables2[3].length; i++) {
					minWidth2 = Math.max(charTables2[3][i], minWidth2);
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

	private static String getDefaultPath() {
		return items[selectedIndex];
	}

	private static void selectItem(int index) {
		if (lastTicks == 0) {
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
		if (pendingAction == 5) {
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
		if (running == false) {
			return false;
		}
		boolean handled = false;
		switch (type) {

			case -2000000006:
				if (assetsLoaded == false) {
					currentFrame = loadImage(570622338);
					borderSprite = loadImage(570622339);
					downArrow = loadImage(570622340);
					borderH = loadImage(570622346);
					borderV = loadImage(570622344);
					arrowSprite = loadImage(570622343);
					borderRight = loadImage(570622345);
					bulletLayer = loadImage(570622349);
					cancelSprite = loadImage(570622350);
					cornerBottomLeft = loadImage(570622347);
					hudLayer = loadImage(570622348);
					helpSprite = loadImage(570622351);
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
				if (lastTicks == 2) {
					itemIds = (int[]) p2;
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
		boolean left = consumePending(256);
		boolean right = consumePending(128);
		if (left || right) {
			needsRedraw2 = true;
		}
		switch (lastTicks) {
			case 0:
				if (blinkOn) {
					needsRedraw2 = true;
					frameCount += timeDelta;
					if (frameCount > 5000) {
						blinkOn = false;
					}
				}
				if (left) {
					scroll(-1);
				} else if (right) {
					scroll(1);
				}
				break;
			case 1:
			case 4:
			case 5:
				int inc = 1;
				if (lastTicks == 4) {
					inc = 2;
				}
				if (left) {
					scrollOffset = Math.max(0, scrollOffset - inc);
				} else if (right) {
					scrollOffset = Math.min(scrollOffset + inc, rowCount - 1);
				}
				break;
			case 3:
				if (isTimerActive(0) == false) {
					startTimer(0, itemIds[0]);
				} else if (tickTimer(0, timeDelta)) {
					lastTicks = -2000000000;
				}
				break;
			default:
				break;
		}
	}

	private static void paintScreen(Graphics g) {
		int px = contentX;
		int py = score;
		int width = contentWidth;
		if (needsRedraw2 == false) {
			return;
		}
		int clipX = 0;
		int clipY = 0;
		int clipW = screenWidth;
		int clipH = screenHeight;
		g.setClip(clipX, clipY, clipW, clipH);
		switch (lastTicks) {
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
				defaultRenderer.drawString(g, messageText, px + width / 2, py - defaultRenderer.lineHeight - 2,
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
				needsRedraw2 = true;
				return;
			case 3:
				if (highlightMode == 0) {
					fillScreen(g, 0xFFFFFF);
				} else if (highlightMode == 1) {
					fillScreen(g, 0x000000);
				}
				spriteList[0].draw(g, px, py, Graphics.TOP | Graphics.LEFT);

				if (saveDirty && highlightMode == 1) {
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
		needsRedraw2 = false;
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
		currentFrame.draw(g, screenWidth >> 1, 0, Graphics.TOP | Graphics.HCENTER);

		if (title && titleText != null) {
			defaultRenderer.drawString(g, titleText, screenWidth >> 1, currentFrame.height + defaultRenderer.lineHeight,
					Graphics.TOP | Graphics.HCENTER);
		}

	}


   private static void drawMessage(Graphics g) {
	  fillScreen(g, 12993);
	  g.setColor(16777215);
	  int y = screenHeight > 149?defaultRenderer.lineHeight * 2:2;
	  if(titleText != null) {
		 defaultRenderer.drawString(g, titleText, screenWidth >> 1, y, 17);
	  }

	  int textWidth = screenWidth - (margin << 1);
	  y += margin * 2;
	  if(subtitleText != null) {
		 altTextRenderer.drawString(g, subtitleText, screenWidth >> 1, y, 17);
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
			spriteList[0].draw(g, screenWidth >> 1, pos, 3);
			y = pos + ((spriteList[0].height >> 1) + margin);
		 }

		 if(items.length > 1 && items[1] != null) {
			if(!spriteShown) {
			   y += getLineStep();
			}

			altTextRenderer.drawString(g, items[1], screenWidth >> 1, y, 17);
		 }
	  } else if(items.length > 1 && items[1] != null) {
		 y += getLineStep();
		 altTextRenderer.drawString(g, items[1], screenWidth >> 1, y, 17);
	  }

	  y += getLineStep() * 2;
	  if(!spriteShown) {
		 y += getLineStep();
	  }

	  if(scrollOffset > 0) {
		 pos = y - borderSprite.height - (getLineStep() >> 1);
		 borderSprite.draw(g, screenWidth >> 1, pos, 17);
	  }

	  if(scrollOffset < rowCount - 1) {
		 pos = y + visibleRows * getLineStep();
		 downArrow.draw(g, screenWidth >> 1, pos, 17);
	  }

	  for(int row = scrollOffset; row < scrollOffset + visibleRows; ++row) {
		 byte skip = 0;
		 int left = margin;
		 int anchor = 17;
		 int textX = margin + textWidth / 2 - 2 * (textWidth % 2);
		 // a leading 0x0B centres the line, a leading 0x0C aligns it right; the marker is not drawn
		 switch(charTables2[0][charTables2[1][row]]) {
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

		 altTextRenderer.drawText(g, charTables2[0], charTables2[1][row] + skip, charTables2[2][row] - skip, textX, y + lineSpacing / 2, margin, y, textWidth, screenHeight - margin, anchor);
		 y += getLineStep();
	  }

   }

   private static void drawFrame(Graphics g, int x, int y, int width, int height, int color, int index) {
	  if(selectedLanguage == 1 && pendingAction == 9) {
		 int spriteIndex = index;
		 if(aimRange == 1) {
			spriteIndex = index + 1;
		 }

		 if(aimRange == 2) {
			++spriteIndex;
		 }

		 BitmapFont frame = color == 8355711?creditsStage:frameSprites[spriteIndex];
		 frame.draw(g, x, y, 20);
		 if(index == selectedIndex && (!blinkOn || frameCount / 500 % 2 == 0)) {
			blinkMarker.draw(g, x, y, 20);
		 }
	  } else {
		 g.setColor(color);
		 g.fillRect(x + bulletLayer.width / 2, y + bulletLayer.height / 2, width - bulletLayer.width, height - bulletLayer.height);

		 int edge;
		 for(edge = x + bulletLayer.width; edge < x + width - bulletLayer.width; edge += borderH.width) {
			borderH.draw(g, edge, y, 20);
		 }

		 for(edge = x + bulletLayer.width; edge < x + width - hudLayer.width; edge += arrowSprite.width) {
			arrowSprite.draw(g, edge, y + height - arrowSprite.height, 20);
		 }

		 for(edge = y + bulletLayer.height; edge < y + height - bulletLayer.height; edge += borderV.height) {
			borderV.draw(g, x, edge, 20);
		 }

		 for(edge = y + cancelSprite.height; edge < y + height - hudLayer.height; edge += borderRight.height) {
			borderRight.draw(g, x + width - borderRight.width, edge, 20);
		 }

		 bulletLayer.draw(g, x, y, 20);
		 cancelSprite.draw(g, x + width - cancelSprite.width, y, 20);
		 hudLayer.draw(g, x + width - hudLayer.width, y + height - hudLayer.height, 20);
		 cornerBottomLeft.draw(g, x, y + height - cornerBottomLeft.height, 20);
	  }

   }

   private static void drawMenuItems(Graphics g) {
	  int left = contentX;
	  int y = score;
	  int width = contentWidth;
	  int unusedIndex = 0;
	  if(subtitleText != null) {
		 y += 5;
		 altTextRenderer.drawString(g, subtitleText, screenWidth >> 1, y, 33);
		 y += rowHeight + 5;
	  }

	  if(items.length > visibleRows) {
		 int arrowY = y - downArrow.height - 2;
		 borderSprite.draw(g, width >> 1, arrowY, 17);
	  }

	  int offset = Math.max((width - itemWidth) / 2, helpSprite.width);
	  if(helpSprite.width + itemWidth > width) {
		 offset = width - itemWidth >> 1;
	  }

	  for(int row = scrollOffset; row < scrollOffset + visibleRows; ++row) {
		 int value;
		 if(row == selectedIndex) {
			if(helpSprite.width + itemWidth <= width) {
			   value = left + offset - 1 - helpSprite.width;
			   int markerY = y + (rowHeight - helpSprite.height >> 1);
			   helpSprite.draw(g, value, markerY, 20);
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
		 if(selectedLanguage == 1 && pendingAction == 9) {
			anchor = 20;
			value = left + offset + 2;
		 }

		 g.setColor(16777215);
		 defaultRenderer.drawString(g, items[row], value, y + (rowHeight - defaultRenderer.lineHeight) / 2, anchor);
		 y += rowHeight + 10;
	  }

	  if(items.length > visibleRows) {
		 downArrow.draw(g, width >> 1, y - 10 + 2, 17);
	  }

   }

   private static void drawScrollingText(Graphics g) {
	  int left = contentX;
	  int top = score;
	  int width = contentWidth;
	  int height = contentHeight;
	  if(charTables2 != null) {
		 int arrowHeight = borderSprite.height;
		 drawFrame(g, left + 2, top - arrowHeight, width - 4, height + arrowHeight * 2, 0, 0);
		 int unusedIndex = 0;
		 if(scrollOffset > 0) {
			borderSprite.draw(g, width >> 1, top - arrowHeight + borderH.height, 17);
		 }

		 if(scrollOffset < rowCount - 1) {
			downArrow.draw(g, width >> 1, top + height - arrowSprite.height, 17);
		 }

		 g.setColor(16777215);
		 int lineY = top + margin;
		 if(subtitleText != null) {
			altTextRenderer.drawText(g, charTables2[0], charTables2[1][0] + 1, charTables2[2][0] - 1, screenWidth >> 1, lineY + lineSpacing / 2, left, top, width, height, 17);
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
			   switch(charTables2[0][charTables2[1][row]]) {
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

			   altTextRenderer.drawText(g, charTables2[0], charTables2[1][row] + skip, charTables2[2][row] - skip, textX, lineY + lineSpacing / 2, left, top, width, height, anchor);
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
	  score = y;
	  contentWidth = width;
	  contentHeight = height;
	  layoutFlags = flags;
	  alignAxisFull(contentX, contentWidth, screenWidth, (layoutFlags & 16) != 0, (layoutFlags & 2) != 0, (layoutFlags & 256) != 0, (layoutFlags & 64) != 0);
	  contentX = screenOffset[0];
	  contentWidth = screenOffset[1];
	  alignAxisFull(score, contentHeight, screenHeight, (layoutFlags & 32) != 0, (layoutFlags & 8) != 0, (layoutFlags & 512) != 0, (layoutFlags & 128) != 0);
	  score = screenOffset[0];
	  contentHeight = screenOffset[1];
	  GameScreen.onEvent(-2000000013, 0, (Object)null);
   }

   private static void resizePanel(int width, int height) {
	  alignAxis(contentX, contentWidth, width, (layoutFlags & 16) != 0, (layoutFlags & 2) != 0, (layoutFlags & 64) != 0);
	  contentX = screenOffset[0];
	  contentWidth = screenOffset[1];
	  alignAxis(score, contentHeight, height, (layoutFlags & 32) != 0, (layoutFlags & 8) != 0, (layoutFlags & 128) != 0);
	  score = screenOffset[0];
	  contentHeight = screenOffset[1];
	  layoutFlags = 0;
   }

   // results are written to keyState: [0] = start, [1] = size
   private static void alignAxisFull(int start, int size, int screenSize, boolean center, boolean end, boolean fill, boolean fillAlt) {
	  if(fill || fillAlt) {
		 size = center?screenSize:(end?start:screenSize - start);
	  }

	  if(center) {
		 start -= size / 2;
	  } else if(end) {
		 start -= size;
	  }

	  screenOffset[0] = start;
	  screenOffset[1] = size;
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

	  screenOffset[0] = start;
	  screenOffset[1] = size;
   }

   private static void initGame() {
	  if(player == null) {
		 player = createActor();
	  }

	  nextLevel = randomBetween(scoreX, scoreY);
	  rotateInterval = randomInt(2500);
	  exploding = false;
	  gameActive = false;
	  spawnAccumulator = 0;
	  rotateTimer = 0;
	  spawnTimer = 0;
   }

   private static void startRound() {
	  exploding = false;
	  gameActive = true;
	  spawnAccumulator = 0;
	  rotateTimer = 0;
	  // positions are fixed point with 10 fractional bits
	  if(randomInt(2) == 0) {
		 heading2 = 0;
		 lives = 0;
		 markerTable[0] = 0;
	  } else {
		 heading2 = 180;
		 lives = 1;
		 markerTable[0] = screenWidth << 10;
	  }

	  markerTable[1] = randomInt(screenHeight) << 10;
	  player.setAnimation(spriteSheets[splitTypes[hardValue][asteroidCount]], 1, true, 0);

	  for(int slot = 0; slot < 3; ++slot) {
		 initEntity(fragments[slot], slot);
	  }

	  spawnTimer = 0;
   }

   private static void updateSpawner(int delta) {
	  if(aimRange != 1 || hardValue != 1) {
		 if(ufoFiring && !waveActive) {
			if(gameActive) {
			   return;
			}

			spawnAccumulator += delta;
			if(spawnAccumulator > nextLevel) {
			   asteroidCount = randomInt(100) < levelX?0:1;
			   GameScreen.advanceTimer(721748480);
			   startRound();
			   if(asteroidCount == 0) {
				  level = tuningValues[8] << 10;
				  fragmentDelay = tuningValues[11];
				  cursorX2 = tuningValues[9];
				  cursorY = tuningValues[10];
				  angle = randomInt(360);
			   } else {
				  level = tuningValues[12] << 10;
				  fragmentDelay = tuningValues[15];
				  cursorX2 = tuningValues[13];
				  cursorY = tuningValues[14];
			   }

			   level = level * scaleByLevel(true) / 100;
			   cursorX2 = cursorX2 * scaleByLevel(true) / 100;
			   nextLevel = randomBetween(scoreX, scoreY);
			}

		 }
	  }
   }

   private static void updateGame(int delta) {
	  if(gameActive) {
		 player.update(delta);
		 if(exploding) {
			if(player.animState[0][0] == 0) {
			   exploding = false;
			   gameActive = false;
			}

		 } else {
			if(asteroidCount == 1) {
			   subtract(shipPosition, shipTarget, markerTable);
			   shipPosition[1] = -shipPosition[1];
			   angle = angleOf(shipPosition);
			}

			applyThrust(delta);
			if(markerTable[0] > waveIndex || markerTable[0] < 0) {
			   gameActive = false;
			}

			wrapPosition(markerTable);
			rotateTimer += delta;
			if(rotateTimer > rotateInterval) {
			   rotateInterval = randomInt(2500);
			   rotateTimer = 0;
			   int choice = randomInt(3);
			   heading2 = directionAngles[lives][choice];
			}

			if(spawnTimer <= fragmentDelay) {
			   spawnTimer += delta;
			}

			if(spawnTimer > fragmentDelay) {
			   int slot;
			   // find the first free fragment slot
			   for(slot = 0; slot < 3 && fragments[slot][6] != 0; ++slot) {
				  ;
			   }

			   if(slot < 3) {
				  spawnTimer = 0;
				  spawnEntity(fragments[slot], markerTable, cursorX2, cursorY, angle, 0, shots[slot], false);
			   }
			}

		 }
	  }
   }

   private static void renderGame(Graphics g) {
	  if(gameActive) {
		 for(int slot = 0; slot < 3; ++slot) {
			drawEntity(fragments[slot], g, shots[slot]);
		 }

		 player.draw(g, markerTable[0] >> 10, markerTable[1] >> 10);
	  }
   }

   private static void applyThrust(int delta) {
	  if(exploding || !gameActive) {
		 return;
	  }

	  if(aimRange == 2 && smartBombReady) {
		 delta -= delta * flashTimer / 100;
	  }

	  int distance = level * delta / 1000;
	  rotatePoint(shipPosition, heading2, distance);
	  addVectors(markerTable, markerTable, shipPosition);
   }

   private static void fireNearest(int delta) {
	  if(!exploding && gameActive) {
		 if(angleTable2 != null) {
			applyThrust(currentScore);
			int sheetIndex = splitCounts[hardValue];
			player.setAnimation(spriteSheets[sheetIndex], 1, false, 0);
			exploding = true;
			if(nearestType == 0) {
			   handleCollision(angleTable2, false, (int[])null);
			}

			clearPath();
		 } else {
			for(int slot = 0; slot < 3; ++slot) {
			   updateSlot(fragments[slot], false);
			}

		 }
	  }
   }

   private static int getBestScore() {
	  return asteroidCount == 0?turretTimer:beamTimer;
   }

   private static void considerPath(int distance, int type, int[] target) {
	  if(currentScore == -1 || distance < currentScore) {
		 currentScore = distance;
		 angleTable2 = target;
		 nearestType = type;
	  }

   }

   private static void clearPath() {
	  angleTable2 = null;
	  currentScore = -1;
	  nearestType = 5;
   }

   // maps the entity's direction to one of its animation frames, rounding to the nearest
   private static int computeSlot(int[] entity) {
	  return (180 / entity[11] + entity[5]) / (360 / entity[11]);
   }

   private static int findClosestCandidate(int[] entity) {
	  int unusedIndex = 0;
	  int best = 0;
	  int bestDistance = Integer.MAX_VALUE;

	  for(int index = 0; index < 30; ++index) {
		 if(spriteDefs[index][8] == 1) {
			int distance = distanceSquared(entity, spriteDefs[index]);
			if(distance < bestDistance) {
			   bestDistance = distance;
			   best = index;
			}
		 }
	  }

	  return best;
   }

   private static void initEntity(int[] entity, int slot) {
	  if(asteroids[0] == null) {
		 int unusedIndex = 0;
		 for(int index = 0; index < 30; ++index) {
			asteroids[index] = createActor();
		 }

		 for(int index = 0; index < 3; ++index) {
			shots[index] = createActor();
		 }
	  }

	  entity[4] = slot;
	  entity[6] = 0;
   }

   private static void spawnEntity(int[] entity, int[] origin, int speed, int lifetime, int direction, int kind, Actor actor, boolean special) {
	  entity[15] = -1;
	  if(aimRange == 2) {
		 if(kind == 1) {
			actor.setAnimation(beamFrames[2], 1, true, 0);
			entity[14] = findClosestCandidate(origin);
			lifetime *= 2;
			speed /= 3;
		 } else if(kind == 2) {
			actor.setAnimation(beamFrames[1], 1, true, 0);
			lifetime = shipSpeeds[statCounters[difficulty]];
		 } else {
			if(difficulty == 1) {
			   speed = ufoSpeeds[statCounters[difficulty]];
			   lifetime = asteroidSpeeds[statCounters[difficulty]];
			}

			if(difficulty == 5 && special) {
			   actor.setAnimation(beamFrames[16], 1, true, 0);
			} else {
			   actor.setAnimation(spriteSheets[startRocks[hardValue]], 1, true, 0);
			}
		 }

		 entity[13] = kind;
		 entity[12] = 0;
		 if(difficulty == 6) {
			speed = speed * ufoScores[statCounters[difficulty]] / 100;
		 }
	  } else {
		 actor.setAnimation(spriteSheets[startRocks[hardValue]], 1, true, 0);
	  }

	  entity[10] = speed << 10;
	  entity[5] = direction;
	  entity[11] = actor.animation.durations.length;
	  if(entity[11] == ufoTimer) {
		 seekAnimState(actor.animState, computeSlot(entity));
	  }

	  entity[6] = 1;
	  entity[0] = origin[0];
	  entity[1] = origin[1];
	  entity[7] = lifetime << 10;
   }


   private static void updateEnemy(int[] entity, int delta, Actor actor, boolean primary) {
	  if (entity[6] == 0) {
		 return;
	  } else {
		 int decay = entity[10] * delta / 1000;
		 copyVector(entity, primary ? hitRects[entity[4]][1] : boundsSets[entity[4]][1]);
		 entity[7] -= decay;
		 if (entity[11] != ufoTimer) {
			actor.update(delta);
		 }

		 if (aimRange == 2 && primary && entity[13] == 1) {
			entity[12] += delta;
			if (entity[12] >= 150) {
			   if (spriteDefs[entity[14]][8] == 0) {
				  entity[14] = findClosestCandidate(entity);
			   }

			   int[] target = spriteDefs[entity[14]];
			   entity[12] = 0;
			   subtract(shipVelocity, target, entity);
			   shipVelocity[1] = -shipVelocity[1];
			   normalizeVector(shipVelocity, shipVelocity);
			   setHeading(bulletTimers, entity[5]);
			   addVectors(shipVelocity, shipVelocity, bulletTimers);
			   entity[5] = angleOf(shipVelocity);
			   if (entity[11] == ufoTimer) {
				  seekAnimState(actor.animState, computeSlot(entity));
			   }
			}

			if (entity[0] > waveIndex || entity[0] < 0 || entity[1] > waveCount || entity[1] < 0) {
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

   private static void steerEntity(int[] entity, int delta, boolean primary) {
	  if (entity[6] == 0) {
		 return;
	  } else {
		 int step = (entity[10] + shipAngle) * delta / 1000;
		 if (entity[7] < 0) {
			entity[6] = 0;
			if (aimRange == 2 && entity[13] == 2) {
			   playFreeSlot(entity, splitCounts[hardValue]);
			}
		 } else {
			rotatePoint(shipVelocity, entity[5], step);
			addVectors(entity, entity, shipVelocity);
		 }

		 // bounce off the screen edges
		 if (aimRange == 2 && primary && difficulty == 1) {
			if (entity[0] > waveIndex || entity[0] < 0) {
			   entity[5] = (540 - entity[5]) % 360;
			   if (entity[0] > waveIndex) {
				  entity[0] = waveIndex - (entity[0] - waveIndex);
			   } else {
				  entity[0] = -entity[0];
			   }
			}

			if (entity[1] > waveCount || entity[1] < 0) {
			   entity[5] = 360 - entity[5];
			   if (entity[1] > waveCount) {
				  entity[1] = waveCount - (entity[1] - waveCount);
			   } else {
				  entity[1] = -entity[1];
			   }
			}
		 }

	  }
   }

   private static void updateSlot(int[] entity, boolean primary) {
	  if (entity[6] == 0) {
		 return;
	  } else {
		 int[] target;
		 if ((target = (primary ? asteroidData : shotData)[entity[4]]) != null) {
			if (entity[9] == 0) {
			   steerEntity(entity, entity[8], primary);
			   handleCollision(target, primary, entity);
			} else if (entity[9] == 1 && primary && markerTable == target) {
			   recordHit(respawnDelays[asteroidCount], 1);
			}

			if (aimRange != 2 || difficulty != 1 && (difficulty != 6 || statCounters[difficulty] != 3) || !primary) {
			   entity[6] = 0;
			}

			clearSlot(entity, primary);
		 }
	  }
   }

   private static int getSpeedCap() {
	  return turretAngle;
   }

   private static void assignTarget(int[] entity, int distance, int kind, int[] target, boolean primary) {
	  if (entity[8] == -1 || distance < entity[8]) {
		 entity[8] = distance;
		 if (primary) {
			asteroidData[entity[4]] = target;
		 } else {
			shotData[entity[4]] = target;
		 }

		 entity[9] = kind;
	  }

   }

   private static void clearSlot(int[] entity, boolean primary) {
	  if (primary) {
		 asteroidData[entity[4]] = null;
	  } else {
		 shotData[entity[4]] = null;
	  }

	  entity[8] = -1;
	  entity[9] = 5;
   }

   private static int angleToIndex(int degrees) {
	  return (180 / ufoTimer + degrees) / (360 / ufoTimer);
   }

   private static void setLevel(int level) {
	  difficulty = level;
	  titleActor.setAnimation(beamFrames[soundIds[difficulty]], 1, true, 0);
   }

   private static void finishLevel() {
	  int slot = maxRocks[hardValue];
	  ufo.setAnimation(spriteSheets[slot], 1, false, 0);
	  ufoActive = true;
	  if (!firstRun || hardValue == 0) {
		 vibrate(1000);
	  }

	  if (aimRange == 1 && hardValue == 3 && ammoLow) {
		 releaseCaptured();
		 startBonusLeave();
	  }

   }

   private static void startGame() {
	  if (ufo == null) {
		 ufo = createActor();
	  }

	  if (aimRange == 1 && hardValue == 1) {
		 bonusScore = tuningValues[6] * 65 / 100;
		 bonusScore = bonusScore * bonusScore << 10;
	  }

	  resetLevelState();
	  bonusPercent = 100;
	  if (aimRange == 2) {
		 if (powerUp == null) {
			powerUp = createActor();
		 }

		 spawnDelay = tuningValues[6] * 65 / 100 << 10;
		 hudX = 0;
		 setLevel(0);

		 for(int i = 0; i < 7; ++i) {
			statCounters[i] = -1;
			if (i == 0) {
			   statCounters[i] = 0;
			}
		 }

		 powerUpType = spriteSheets[ufoType].widths[0][0] >> 2 << 10;
		 powerUp.setAnimation(beamFrames[3], 1, false, 0);
		 powerUpDuration = beamFrames[3].widths[0][0] >> 1 << 10;
	  }

	  ufoFiring = true;
   }

   private static void resetLevelState() {
	  fireCooldown = tuningValues[1];
	  if (speedCap == 2) {
		 fireCooldown = tuningValues[1] * 100 / volumeLevels[2];
	  }

	  particleIndex = 0;
	  comboCount = 0;
	  comboTimer = 0;
	  ufoActive = false;
	  shipAngle = tuningValues[4] * 65 / 100 << 10;
	  thrust = tuningValues[3] * 65 / 100 << 10;
	  computeStart();
	  ufoType = minSizes[hardValue];
	  ufoShotTimer = sizeSteps[hardValue];
	  ufo.setAnimation(spriteSheets[ufoType], 1, true, 0);
	  ufoTimer = spriteSheets[ufoType].durations.length;

	  int index;
	  for(index = 0; index < 30; ++index) {
		 initEntity(particleData[index], index);
	  }

	  particleCount = 0;
	  hyperspaceTimer = 90;
	  shieldTimer = 90;
	  shieldLevel = angleToIndex(hyperspaceTimer);
	  seekAnimState(ufo.animState, shieldLevel);
	  shipAlive = false;
	  shipSpeed = 0;
	  if (aimRange != 1 || hardValue != 1) {
		 if (aimRange == 1 && hardValue == 3 && bonusTicks2 > 0) {
			bonusTicks2 = 10000;
		 } else if (aimRange == 2) {
			difficultyIndex = 0;
			powerUpActive = false;
			smartBombReady = false;
			flashTimer = 0;
			flashActive = false;
		 }

	  } else {
		 bonusCounter = 0;
		 clearPendingFlags2();
	  }
   }

   private static void computeStart() {
	  shipTarget[0] = (screenWidth >> 1) << 10;
	  shipTarget[1] = (screenHeight >> 1) << 10;
   }

   private static int findFreeSlot() {
	  int slot;
	  for(slot = 0; slot < 30 && particleData[slot][6] != 0; ++slot) {
	  }

	  return slot;
   }

   private static void spawnBurst(int[] origin, int direction, int kind) {
	  int leader = 0;
	  int row = 2;

	  for(int part = 0; row >= 0; part++) {
		 int slot = findFreeSlot();
		 rotatePoint(scrollPosition, direction, hudY * row);
		 addVectors(scrollPosition, origin, scrollPosition);
		 if (trySpawn(scrollPosition, direction, kind)) {
			asteroids[slot].setAnimation(beamFrames[11 + part], 1, true, 0);
			if (part > 0) {
			   particleData[slot][15] = leader;
			} else if (part == 0) {
			   leader = slot;
			}

			particleData[slot][11] = 1;
		 }

		 --row;
	  }

   }

   private static boolean trySpawn(int[] origin, int direction, int kind) {
	  boolean spawned = false;
	  int slot;
	  if ((slot = findFreeSlot()) < 30) {
		 spawnEntity(particleData[slot], origin, tuningValues[5] * 65 / 100, tuningValues[6] * 65 / 100, direction, kind, asteroids[slot], true);
		 if (aimRange == 2 && difficulty == 5 && origin.length == 14) {
			particleData[slot][10] = origin[5];
		 }

		 spawned = true;
	  }

	  return spawned;
   }

   private static boolean isWaveClear() {
	  if (gameActive) {
		 return false;
	  } else {
		 int index;
		 for(index = 0; index < 30 && (spriteDefs[index][8] != 1 || distanceSquared(spriteDefs[index], shipTarget) >= 369664); ++index) {
		 }

		 if (index < 30) {
			return false;
		 } else if (gameActive && distanceSquared(markerTable, shipTarget) < 369664) {
			return false;
		 } else {
			return true;
		 }
	  }
   }

   private static boolean advanceLevel() {
	  if (particleIndex == 0) {
		 particleIndex = 8000;
	  }

	  comboTimer = 1500;
	  ufoFiring = false;
	  if (aimRange != 2) {
		 ++comboCount;
		 if (comboCount > 4) {
			finishLevel();
			return true;
		 }
	  }

	  shipTarget[0] = randomInt(screenWidth) << 10;
	  shipTarget[1] = randomInt(screenHeight) << 10;
	  shipSpeed = 0;
	  shipAngle = 0;
	  return false;
   }

   private static void update(int delta) {
	  if (comboTimer > 0) {
		 comboTimer -= delta;
		 if (comboTimer <= 0) {
			comboTimer = 0;
			ufoFiring = true;
		 }

	  } else if (bonusReady) {
		 return;
	  } else if (!ufoFiring) {
		 if (isWaveClear()) {
			ufoFiring = true;
		 }
	  } else {
		 if (ufoActive) {
			ufo.update(delta);
			if (ufo.animState[0][0] == 0) {
			   --timerX;
			   resetLevelState();
			   ufoFiring = false;
			}
		 } else {
			if (particleIndex > 0) {
			   particleIndex -= delta;
			   if (particleIndex <= 0) {
				  particleIndex = 0;
				  comboCount = 0;
			   }
			}

			if (markedSlots[4]) {
			   if (aimRange == 2 && flashActive) {
				  fireRing();
			   }

			   if (advanceLevel()) {
				  return;
			   }

			   if (aimRange == 1 && hardValue == 1) {
				  clearPendingFlags2();
			   }
			}

			if (aimRange == 1 && hardValue == 1) {
			   addVectors(shipTarget, shipTarget, bonusPosition);
			   updateScore(delta);
			   if (bonusPercent <= 0) {
				  finishLevel();
				  return;
			   }
			} else {
			   addVectors(shipTarget, shipTarget, bonusPosition);
			}

			wrapPosition(shipTarget);
			if (aimRange == 2) {
			   updateFreeze(delta);
			   updateBoost(delta);
			   updateSpin(delta);
			}

			int frame = ufoType;
			if (shipAlive) {
			   ufoScore += delta;
			   if (ufoScore >= 150) {
				  ufoScore = 0;
			   } else {
				  frame = ufoShotTimer;
			   }
			}

			ufo.setAnimation(spriteSheets[frame], 1, true, 0);
			seekAnimState(ufo.animState, shieldLevel);
			int fireDelay = tuningValues[7];
			if (aimRange == 2) {
			   if (difficulty == 1) {
				  fireDelay = ufoDelays[statCounters[difficulty]];
			   } else if (difficulty == 5) {
				  fireDelay = spawnDelays[statCounters[difficulty]];
			   }
			}

			if (particleCount <= fireDelay) {
			   particleCount += delta;
			}

			if ((particlesActive || markedSlots[0]) && particleCount > fireDelay) {
			   particleCount = 0;
			   if (aimRange == 2) {
				  if (difficulty == 1) {
					 int left = (360 + shieldTimer + 30) % 360;
					 int right = (360 + shieldTimer - 30) % 360;
					 switch(statCounters[difficulty]) {
					 case 0:
						spawnBurst(shipTarget, shieldTimer, 0);
						break;
					 case 3:
						spawnBurst(shipTarget, shieldTimer, 0);
						// falls through
					 case 1:
					 case 2:
						spawnBurst(shipTarget, left, 0);
						spawnBurst(shipTarget, right, 0);
						break;
					 default:
						break;
					 }

					 return;
				  }

				  if (difficulty == 0 && statCounters[difficulty] > 0) {
					 int left = (360 + shieldTimer + 45) % 360;
					 int right = (360 + shieldTimer - 45) % 360;
					 switch(statCounters[difficulty]) {
					 case 3:
						trySpawn(shipTarget, left, 0);
						trySpawn(shipTarget, right, 0);
						// falls through
					 case 2:
						if (difficulty == 0) {
						   ++difficultyIndex;
						   if (difficultyIndex > 6) {
							  difficultyIndex = 0;
							  int backLeft = (360 + shieldTimer + 135) % 360;
							  int backRight = (360 + shieldTimer - 135) % 360;
							  trySpawn(shipTarget, backLeft, 1);
							  trySpawn(shipTarget, backRight, 1);
						   }
						}
						// falls through
					 case 1:
						rotatePoint(scrollVelocity, left, powerUpType);
						addVectors(scrollVelocity, shipTarget, scrollVelocity);
						trySpawn(scrollVelocity, shieldTimer, 0);
						rotatePoint(scrollVelocity, right, powerUpType);
						addVectors(scrollVelocity, shipTarget, scrollVelocity);
						trySpawn(scrollVelocity, shieldTimer, 0);
						break;
					 default:
						break;
					 }

					 return;
				  }
			   }

			   trySpawn(shipTarget, shieldTimer, 0);
			}
		 }
	  }
   }

   private static void render(Graphics g) {
	  if (ufoFiring && aimRange == 2 && difficulty == 6) {
		 g.setColor(16711680);
		 rotatePoint(spawnPosition, shieldTimer, spawnDelay);
		 addVectors(spawnPosition, shipTarget, spawnPosition);
		 g.drawLine(shipTarget[0] >> 10, shipTarget[1] >> 10, spawnPosition[0] >> 10, spawnPosition[1] >> 10);
	  }

	  int i;
	  for(i = 0; i < 30; ++i) {
		 drawEntity(particleData[i], g, asteroids[i]);
	  }

	  if (!ufoFiring) {
		 return;
	  } else {
		 ufo.draw(g, shipTarget[0] >> 10, shipTarget[1] >> 10);
		 if (aimRange == 2 && powerUpActive) {
			powerUp.draw(g, shipTarget[0] >> 10, shipTarget[1] >> 10);
		 }

	  }
   }

   private static void steerPlayer(int delta) {
	  if (ufoActive) {
		 return;
	  }
	  if (ufoFiring) {
		 int step;
		 if (markedSlots[7]) {
			if (!shipAlive) {
			   if (shipSpeed > 0 && shieldTimer == invulnerableTimer) {
				  shipAngle = shipSpeed;
				  shipSpeed = 0;
			   }

			   advanceTimer(0);
			}

			shipAlive = true;
			shipAngle += tuningValues[0] * delta;
			shipAngle = Math.min(shipAngle, thrust);
			step = shipAngle * delta / 1000;
			rotatePoint(scrollVelocity, shieldTimer, step);
			addVectors(shipTarget, shipTarget, scrollVelocity);
		 } else if (shipAlive) {
			shipAlive = false;
			if (shipSpeed > 0 && invulnerableTimer != shieldTimer) {
			   if (shipSpeed < shipAngle) {
				  invulnerableTimer = shieldTimer;
			   }

			   shipSpeed = Math.abs(shipAngle - shipSpeed);
			} else {
			   shipSpeed = Math.max(shipSpeed, shipAngle);
			   invulnerableTimer = shieldTimer;
			}

			shipAngle = tuningValues[4] * 65 / 100 << 10;
		 }

		 int turn = 0;
		 if (!markedSlots[5] && !markedSlots[1]) {
			if (markedSlots[6] || markedSlots[2]) {
			   turn = -1;
			}
		 } else {
			turn = 1;
		 }

		 if (turn != 0) {
			step = tuningValues[2] * delta / 1000;
			hyperspaceTimer += turn * step;
			hyperspaceTimer = (360 + hyperspaceTimer) % 360;
			shieldLevel = angleToIndex(hyperspaceTimer);
			shieldTimer = shieldLevel * 360 / ufoTimer;
		 }

		 if (shipSpeed > 0) {
			shipSpeed -= fireCooldown * delta;
			shipSpeed = Math.max(0, shipSpeed);
			step = shipSpeed * delta / 1000;
			rotatePoint(scrollVelocity, invulnerableTimer, step);
			addVectors(shipTarget, shipTarget, scrollVelocity);
		 }

	  }
   }

   private static void handleInput(int delta) {
	  for(int i = 0; i < 30; ++i) {
		 updateSlot(particleData[i], true);
	  }

	  if (ufoActive) {
		 return;
	  }
	  if (ufoFiring) {
		 if (ufoPath == null) {
			return;
		 }

		 if (aimRange == 1 && hardValue == 1 && ufoSpeed == 0) {
			stepObject(ufoPath, ufoDirection);
			markDestroyed(ufoPath);
			clearEvent();
			return;
		 }

		 if (aimRange == 2) {
			int item;
			byte kind;
			if (ufoSpeed == 4) {
			   item = ufoPath[0];
			   hudX = explosionTypes[item];
			   tickPhase();
			   switch(explosionTypes[item]) {
			   case 2:
				  startSpin();
				  break;
			   case 3:
				  startFreeze();
				  break;
			   case 4:
				  startBoost();
				  break;
			   default:
				  kind = explosionTypes[item];
				  statCounters[kind]++;
				  statCounters[kind] = Math.min(statCounters[kind], 3);
				  setLevel(explosionTypes[item]);
			   }

			   explosionActive[item] = false;
			   clearEvent();
			   return;
			}

			if (!powerUpActive && (ufoSpeed == 0 || ufoSpeed == 2 || ufoSpeed == 1)) {
			   int damage = 0;
			   switch(ufoSpeed) {
			   case 0:
				  handleCollision(ufoPath, true, (int[])null);
				  switch(ufoPath[7]) {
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
				  switch(asteroidCount) {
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

			   bonusPercent -= damage;
			   bonusPercent = Math.max(0, bonusPercent);
			   if (bonusPercent <= 0) {
				  finishLevel();
			   }

			   clearEvent();
			   return;
			}
		 }

		 steerPlayer(ufoDirection);
		 if (aimRange != 2 || !powerUpActive) {
			finishLevel();
		 }

		 if (ufoSpeed == 0) {
			handleCollision(ufoPath, true, (int[])null);
		 } else if (ufoSpeed == 1 && markerTable == ufoPath) {
			recordHit(respawnDelays[asteroidCount], 1);
			advanceTimer(0);
		 }

		 clearEvent();
	  }
   }

   private static int[] computeAim() {
	  rotatePoint(scrollTarget, shieldTimer, targetAngle);
	  return scrollTarget;
   }

   private static int getTimeLimit() {
	  return aimRange == 2 && powerUpActive ? powerUpDuration : targetY;
   }

   private static void queueEvent(int priority, int type, int[] slot) {
	  if (ufoDirection == -1 || priority < ufoDirection) {
		 ufoDirection = priority;
		 ufoPath = slot;
		 ufoSpeed = type;
	  }

   }

   private static void clearEvent() {
	  ufoPath = null;
	  ufoDirection = -1;
	  ufoSpeed = 5;
   }

   private static void updateHighlight(int[] entity) {
	  int frame;
	  if (aimRange == 1) {
		 if (hardValue == 1) {
			int distance = distanceSquared(entity, shipTarget) / (bonusScore >> 10);
			int scaled = distance * 100 >> 10;
			scoreMultiplier = 1 << Math.max(0, (100 - scaled) / 34);
		 } else if (hardValue == 3) {
			if (entity[13] == 1) {
			   scoreMultiplier = (entity[12] / 2000 + 1) * 2;
			   scoreMultiplier = Math.min(6, scoreMultiplier);
			} else {
			   scoreMultiplier = 1;
			}
		 }

		 if (scoreMultiplier > 1) {
			frame = 0 + scoreMultiplier - 1;
			cursor.setAnimation(explosionFrameSets[frame], 1, false, 0);
			setPointer(entity[0] >> 10, entity[1] >> 10);
		 } else {
			cursor.setAnimation((Animation)null, 1, false, 0);
		 }
	  } else {
		 scoreMultiplier = 1;
	  }

   }

   private static void updateScore(int delta) {
	  for(int i = 0; i < 30; ++i) {
		 int[] candidate;
		 if ((candidate = spriteDefs[i])[8] == 1 && candidate[11] == 1) {
			bonusCounter += delta;
		 }
	  }

	  bonusPercent = 100 - bonusCounter * 100 / 10000;
	  bonusPercent = Math.max(0, bonusPercent);
   }

   private static void startFreeze() {
	  powerUpActive = true;
	  powerUpTimer = 0;
   }

   private static void updateFreeze(int delta) {
	  if (powerUpActive) {
		 powerUpTimer += delta;
		 if (powerUpTimer > 15000) {
			powerUpTimer = 0;
			powerUpActive = false;
			hudX = difficulty;
		 } else {
			powerUp.update(delta);
		 }
	  }

   }

   private static void startBoost() {
	  smartBombReady = true;
	  smartBombTimer = 0;
	  flashTimer += 100;
	  flashTimer = Math.min(100, flashTimer);
   }

   private static void updateBoost(int delta) {
	  if (smartBombReady) {
		 smartBombTimer += delta;
		 if (smartBombTimer > 5000) {
			smartBombTimer = 0;
			smartBombReady = false;
			flashTimer = 0;
			hudX = difficulty;
		 }
	  }

   }

   private static void startSpin() {
	  flashActive = true;
	  flashColor = 0;
   }

   private static void fireRing() {
	  if (ufoFiring) {
		 for(int direction = 0; direction < 360; direction += 45) {
			trySpawn(shipTarget, direction, 0);
		 }

	  }
   }

   private static void updateSpin(int delta) {
	  if (flashActive) {
		 flashColor += delta;
		 if (flashColor > 10000) {
			flashColor = 0;
			flashActive = false;
			hudX = difficulty;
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
	  saveData = new byte[279];
	  sineTable = new short[5];
	  cosineTable = new short[5];
	  for (int i = 0; i < 5; i++) {
		short first = stream.readShort();
		short last = stream.readShort();
		for (int id = first; id <= last; id++) {
		  saveData[id] = (byte) i;
		}
		sineTable[i] = first;
		cosineTable[i] = last;
	  }
	  stream.close();
	} catch (IOException ignored) {}
	tileMap = new int[5][];
	for (int i = 0; i < 5; i++) {
	  tileMap[i] = loadIdList(imageResourceIds[i]);
	}
  }

  // Loads three tables: the parts (images), the groups of parts, and the animations built from groups.
  private static Animation[] loadAnimations(int index, int variant) {
	BitmapFont[] cache = new BitmapFont[279];
	Animation[] animations = null;
	System.gc();
	try {
	  int tableId;
	  preloadList(tableId = paletteResourceIds[index]);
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
		  queueResource(tileMap[saveData[imageId]][imageId - sineTable[saveData[imageId]]]);
		}
	  }
	  stream.close();
	  loadQueued();
	  for (int p = 0; p < partCount; p++) {
		short imageId = partImageIds[p];
		byte bank = saveData[imageId];
		int resourceId = tileMap[saveData[imageId]][imageId - sineTable[saveData[imageId]]];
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
	if (aimRange == 0) {
	  source = allMenuKeys;
	} else {
	  if (aimRange != 1 && aimRange != 2) {
		return keys;
	  }
	  source = filteredMenuKeys;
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
	  if (menuVisible && dialogVisible) {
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

  private static boolean handleMenuCommand(int command, int arg, Object data) {
	boolean handled = false;
	switch (command) {
	  case -2000000009:
		updateState();
		break;
	  case -2000000007:
		actionStack.removeAllElements();
		argStack.removeAllElements();
		setScreen(2000000001);
		break;
	  case -2000000006:
		// Builds the menu, option and help texts once.
		if (!stringsLoaded) {
		  titleText2 = getString(570360270);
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
		  if (!confirmPending) {
			items.addElement(getString(570360229));
		  }
		  items.addElement(getString(570360228));
		  items.addElement(getString(570360230));
		  if (menuVisible) {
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
		  optionNames = new String[items.size()];
		  for (int i = 0; i < optionNames.length; i++) {
			optionNames[i] = (String) items.elementAt(i);
		  }
		  items.removeAllElements();
		  items.addElement(getString(570360266));
		  items.addElement(getString(570360269));
		  items.addElement(getString(570360267));
		  allMenuKeys = new String[items.size()];
		  itemEnabled = new boolean[items.size()];
		  for (int i = 0; i < allMenuKeys.length; i++) {
			allMenuKeys[i] = (String) items.elementAt(i);
		  }
		  filteredMenuKeys = new String[allMenuKeys.length - 1];
		  int offset = 0;
		  int count = 0;
		  for (int i = 0; i < allMenuKeys.length; i++) {
			if (!allMenuKeys[i].equals(getString(570360266))) {
			  filteredMenuKeys[count] = allMenuKeys[i];
			  count++;
			}
		  }
		  continueLabel = getString(570360284);
		  Vector texts = new Vector<>();
		  items.removeAllElements();
		  items.addElement(getString(570360244));
		  texts.addElement(continueLabel);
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
		  urlPrefix = getString(570360233);
		  aboutText = new StringBuffer().append("Asteroids".toUpperCase()).append("\n\nV ").append(versionNumber)
			  .append("\n").append("Example Games".toUpperCase()).append("\n\n").append(urlPrefix).toString();
		  if (!confirmPending) {
			items.removeAllElements();
			items.addElement(getString(570360219));
			items.addElement(getString(570360221));
			levelNames = new String[items.size()][2];
			textTable = new String[items.size()][1];
			for (int i = 0; i < levelNames.length; i++) {
			  levelNames[i][0] = (String) items.elementAt(i);
			  levelNames[i][1] = getString(570360222);
			  textTable[i][0] = (String) items.elementAt(i);
			}
		  }
		  updateUnlocks();
		  stringsLoaded = true;
		}
		break;
	  case -2000000004:
		actionStack = new Stack<>();
		argStack = new Stack<>();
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
	cachedStringCount = state;
  }

  private static void setScreen(int screen) {
	int selection = 0;
	int softKeys = 0;
	needsRedraw2 = true;
	blinkOn = false;
	frameCounter = -1;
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
		openList(mainMenuItems, (BitmapFont[]) null, getString(570360232), saveDirty ? thirdArgument : null);
		keys = 17;
		softKeys = keys;
		break;
	  case 2:
		{
		  int group = inputMode / 3;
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
		  String subtitle = new StringBuffer().append("").append(optionNames[inputMode % 3]).append("").toString();
		  openOptions(null, getScoreRow(inputMode), title, subtitle);
		  if (!soundEnabled) {
			softKeys = 1;
			clearStacks();
		  }
		  break;
		}
	  case 5:
		gotoScreen(1, getString(570360229), null);
		keys = 4;
		softKeys = keys;
		break;
	  case 6:
		gotoScreen(0, getString(570360228), null);
		keys = 1;
		softKeys = keys;
		break;
	  case 7:
		openMessage(aboutText, getString(570360230), null);
		break;
	  case 9:
		{
		  String[] unlockKeys;
		  openList(unlockKeys = getUnlockKeys(), (BitmapFont[]) null, getString(570360238), (String) null);
		  int index = 0;
		  while (index < unlockKeys.length) {
			if (pendingKey == null || !pendingKey.equals(unlockKeys[index])) {
			  index++;
			  continue;
			}
			pendingKey = null;
			blinkOn = true;
			frameCount = 0;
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
		openList(optionNames, (BitmapFont[]) null, getString(570360242), (String) null);
		keys = 1;
		softKeys = keys;
		break;
	  case 11:
		openMessage(continueLabel, getString(570360244), null);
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
		openMessage(commandText, titleText2, null);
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
	pendingAction = screen;
	if (hasPendingAction()) {
	  softKeys |= 2;
	}
	if (screen != 2000000001) {
	  setSoftKeys(softKeys);
	}
	repaintNow();
	focusIndex = 0;
  }


	private static void updateState()
	{
		int i = pendingAction;
		boolean flag = consumePending(0x200000);
		int selIdx = getSelectedIndex();
		boolean scrollUp = consumePending(0x40);
		boolean scrollDn = consumePending(0x20);
		if (flag)
		{
			if (i == 5)
				saveData();
			else
			if (i == 22)
			{
				setScreen(5);
				return;
			}
			int nextScreen;
			if (!actionStack.empty())
				nextScreen = 8;
			else
			if (i == 0)
				nextScreen = -2000000000;
			else
				return;
			setScreen(nextScreen);
			return;
		}

		int nextScreen;
		switch (i)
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
				String s1 = saveDirty && i == 20 || i == 22 ? "" : getDefaultPath();
				pushState(i, selIdx);
				switch (i)
				{
					case 0:
						nextScreen = 0;
						if (s1.equals(getString(570360226)))
						{
							if (saveDirty)
							{
								nextScreen = 19;
							} else
							{
								aimRange = beamLength;
								speedCap = beamAngle;
								hardValue = beamTarget;
								nextScreen = -1;
							}
						} else
						if (s1.equals(getString(saveDirty ? 570360257 : 570360279)))
						{
							aimRange = 0;
							nextScreen = 10;
						} else
						if (s1.equals(getString(570360280)))
						{
							if (saveDirty)
							{
								nextScreen = 19;
							} else
							{
								aimRange = 1;
								nextScreen = 10;
							}
						} else
						if (s1.equals(getString(570360282)))
						{
							if (saveDirty)
							{
								nextScreen = 19;
							} else
							{
								aimRange = 2;
								nextScreen = 10;
							}
						} else
						if (s1.equals(getString(570360227)))
						{
							if (!saveDirty)
							{
								nextScreen = scoreSubmitted ? 1 : 2;
								inputMode = 0;
								soundEnabled = true;
							} else
							{
								nextScreen = 19;
							}
						} else
						if (s1.equals(getString(570360229)))
						{
							nextScreen = 5;
							debugEnabled = false;
						} else
						if (menuVisible && s1.equals("UNLOCK"))
							dialogVisible = !dialogVisible;
						else
						if (s1.equals(getString(570360228)))
							nextScreen = 6;
						else
						if (s1.equals(getString(570360230)))
							nextScreen = 7;
						else
						if (s1.equals(resumeLabel))
						{
							if (replayLabel != null && retries == 2)
							{
								pendingAction = -2;
								return;
							}
							nextScreen = 12;
						} else
						if (s1.equals(extraLabel))
						{
							runExtraAction();
							nextScreen = 18;
						} else
						if (s1.equals(getString(570360214)))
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
						if (s1.equals(getString(570360266)))
							hardValue = 0;
						else
						if (s1.equals(getString(570360267)))
						{
							hardValue = 1;
							if (defaultText == null)
								defaultText = getString(570360274) + getString(570360275);
							commandText = defaultText;
						} else
						if (s1.equals(getString(570360269)))
						{
							hardValue = 3;
							commandText = getString(570360271);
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
						speedCap = selIdx;
						nextScreen = 9;
						break;

					case 20:
						nextScreen = 11;
						break;

					case 22:
						clearHighScores();
						beamTarget = beamAngle = beamLength = 0;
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
				if (!soundEnabled && (consumePending(16) || consumePending(0x400000)))
				{
					int nextScreen1;
					if (pendingKey == null)
					{
						nextScreen1 = 0;
					} else
					{
						clearStacks();
						pushState(0, 1);
						aimRange = 0;
						pushState(10, speedCap);
						nextScreen1 = 9;
					}
					setScreen(nextScreen1);
				}
				if (!scrollUp && !scrollDn)
					return;
				if (scrollUp)
					inputMode--;
				else
				if (scrollDn)
					inputMode++;
				inputMode = (inputMode + 9) % 9;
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
				switch (cachedStringCount)
				{
					case 1:
						pushState(0, 0);
						soundEnabled = false;
						nextScreen1 = 2;
						break;
					default:
						nextScreen1 = 0;
						break;
				}
				setScreen(nextScreen1);
				cachedStringCount = 0;
				return;
			}

			default:
				return;
		}
		setScreen(nextScreen);
	}

	private static void pushState(int action, int arg)
	{
		actionStack.push(boxedInts[action]);
		argStack.push(boxedInts[arg]);
	}

	private static int popAction()
	{
		return ((Integer)actionStack.pop()).intValue();
	}

	private static int popArg()
	{
		return ((Integer)argStack.pop()).intValue();
	}

	private static void clearStacks()
	{
		while (!actionStack.empty()) 
			actionStack.pop();
		while (!argStack.empty()) 
			argStack.pop();
	}

	private static boolean hasPendingAction()
	{
		return !actionStack.empty();
	}


	public static void startNewGame()
	{
		initGameObjects();
		waveActive = false;
		bonusReady = false;
		easyValue = 0;
		loadLevel(easyValue, true);
		return;
	}

	private static boolean handleEvent(int eventType, int arg, Object source)
	{
		int nextState = 0;

		switch(eventType)
		{
		case -2000000001:
			if(pendingAction == 0)
				nextState = 3;
			break;
		case -2000000007:
			nextState = 2000000001;
			break;
		case -2000000006:
			titleLabel = getString(570360249);
			okLabel = getString(570360250);
			scoreLabel = getString(570360248);
			checkedMark = getString(570360276);
			uncheckedMark = getString(570360277);
			Vector vector1;
			(vector1 = new Vector()).addElement(getString(570360231));
			vector1.addElement(getString(570360225));
			if(!confirmPending)
				vector1.addElement(getString(570360229));
			vector1.addElement(getString(570360228));
			vector1.addElement(getString(570360232));
			helpItems = new String[vector1.size()];
			for(int i1 = 0; i1 < helpItems.length; i1++)
				helpItems[i1] = (String)vector1.elementAt(i1);

			break;

		case -2000000009:
			tick(arg);
			break;

		case -2000000010:
			paintScreen2((Graphics) source);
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
		int i = 0;
		needsRedraw2 = true;
		blinkOn = false;
		frameCounter = -1;
		clearAllPending();
		drawFlags = 0;
		lastKey = defaultRenderer.lineHeight;
		missCount = 0;
		switch(state)
		{
		case 0:
			if((pendingAction == 3 || pendingAction == 13 || pendingAction == 12) && (extraMode || hardValue != 0))
			{
				switch(hardValue)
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
			drawFlags = 0;
			focusIndex = 0;
			running = false;
			returnState = 3;
			i = 8;
			break;

		case 1:
			stopAudio();
			returnState = 2000000000;
			unloadLevel();
			if(aimRange == 2)
				releaseBackground();
			releaseImagesAndLoad();
			String s2 = "";
			pendingKey = null;
			if(highScoreEntered = isHighScore(finalScore))
			{
				insertHighScore(getFinalScore());
				inputMode = aimRange * 3 + speedCap;
				saveData();
				String[] aString = getUnlockKeys();
				for(int i1 = 0; i1 < aString.length; i1++)
					if(aString[i1].equals(getString(570360267)))
					{
						if(!itemEnabled[i1] && reachedScoreThreshold())
						{
							pendingKey = aString[i1];
							s2 = s2 + checkedMark;
						}
					} else
					if(aString[i1].equals(getString(570360269)) && !itemEnabled[i1] && hasPlayedOrDemo())
					{
						pendingKey = aString[i1];
						s2 = s2 + uncheckedMark;
					}

			}
			String s3 = scoreLabel + " : " + finalScore;
			String[] aString1 = {
				getString(570360251), getString(570360252), getString(570360253)
			};
			for(int j1 = 0; j1 < digitWidths.length; j1++)
				s3 = s3 + "\n" + aString1[j1] + ": " + digitWidths[j1];

			openMessage(s3 + s2, titleLabel, null);
			i = 1;
			break;

		case 3:
			stopAudio();
			returnState = 0;
			i = 1;
			openList(helpItems, (BitmapFont[])null, getString(570360235), (String)null);
			break;

		case 4:
			returnState = 3;
			gotoScreen(0, getString(570360228), null);
			i = 1;
			break;

		case 5:
			returnState = 3;
			gotoScreen(1, getString(570360229), null);
			i = 4;
			break;

		case 6:
		case 8:
			returnState = 3;
			String s1 = getString(state == 8 ? 570360237 : 570360236);
			openList(buttonLabels, (BitmapFont[])null, s1, (String)null);
			frameCounter = 2;
			selectItem(1);
			i = 1;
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
			drawFlags = 0;
			String msg = getString((aimRange == 2 ? soundResourceIds[hudX] : menuTextIds[hardValue]));
			openMessage(msg, null, null);
			i = 1;
			break;

		case 13:
			releaseImages();
			beamLength = aimRange;
			beamAngle = speedCap;
			beamTarget = hardValue;
			splashActive = true;
			running = true;
			openProgress();
			setPanel(screenWidth / 2, screenHeight / 2 + 0, screenWidth / 2, 6, 16);
			splashPending = true;
			returnState = 2000000000;
			break;

		default:
			break;
		}
		if(returnState != 2000000000 && state != 0)
			i |= 2;
		if(state != 2000000001)
			setSoftKeys(i);
		pendingAction = state;
	}

	private static void tick(int i)
	{

		if(returnState != 2000000000 && consumePending(0x200000))
		{
			if(pendingAction == 9 || pendingAction == 5)
				saveData();
			enterState(returnState);
			return;
		}

		int nextState;
		switch(pendingAction)
		{
		case 0:
			int i4 = i;
			if(i4 > 300)
				i4 = 300;
			if(lastKey > 0)
			{
				missCount += i4;
				if(missCount > 200)
				{
					missCount -= 200;
					lastKey--;
				}
			}
			if(aimRange == 2 || aimRange == 1)
				if(thrustOn && consumePending(0x80000))
				{
					stopAudio();
					enterState(12);
					messageY = 5001;
				} else
				{
					clearPending(0x80000);
				}
			readInputAndStep(i4);

			if(isHighScoreAfterStep(i4))
			{
				finalScore = getScore();
				digitWidths[2] = easyValue + 1;
				nextState = 1;
				break;
			}
			if(tickSafeTimer(i4))
			{
				easyValue++;
				if(saveDirty && levelLimit != 0 && easyValue + 1 > levelLimit)
					gameFinished = true;
				loadLevel(easyValue % 10, false);
			}
			return;

		case 1:
			boolean flag3 = consumePending(16);
			if(!consumePending(0x400000) && !flag3)
				return;
			if(saveDirty)
			{
				gameFinished = true;
				releaseImagesAndLoad();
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
			String s1 = getDefaultPath();
			int menuState = 0;
			if(s1.equals(getString(570360231)))
				menuState = 0;
			else
			if(s1.equals(getString(570360225)))
			{
				if(saveDirty)
					mainExit = true;
				else
					menuState = 8;
			} else
			if(s1.equals(getString(570360228)))
				menuState = 4;
			else
			if(s1.equals(getString(570360229)))
			{
				menuState = 5;
				debugEnabled = true;
			} else
			if(s1.equals(getString(570360232)))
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
			switch(frameCounter)
			{
			case -1:
				nextState = returnState;
				break;

			case -2:
				if(pendingAction == 8)
					nextState = 2000000001;
				else
				if(saveDirty)
				{
					gameFinished = true;
					releaseImagesAndLoad();
					nextState = -2000000003;
				} else
				{
					unloadLevel();
					if(aimRange == 2)
						releaseBackground();
					releaseImagesAndLoad();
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
			drawFlags = 0;
			nextState = 0;
			break;

		case 13:
			if(!splashActive)
			{
				enterState(0);
				lastFrameTime = System.currentTimeMillis();
			} else
			if(splashPending)
			{
				startThread(3, (Object[])null);
				splashPending = false;
			}
			needsRedraw2 = true;
			return;

		case 2000000001:
			nextState = 13;
			break;

		default:
			return;
		}
		enterState(nextState);
	}

	private static void paintScreen2(Graphics g)
	{

		switch (pendingAction)
		{
			case 0:
				paintScene(g);
				break;

			case 13:
				fillScreen(g, 0);
				break;
		}
	}

	private static boolean handleSystemEvent(int id, int data, Object payload)
	{
		boolean consumed = false;

		switch (id)
		{
			case -2000000004:
				consumed = true;
				break;

			case -2000000006:
				backgroundLayer = loadImage(33554939);
				break;

			case -2000000007:
				highlightMode = 0;
				enterMenuState(2000000001);
				break;

			case -2000000008:
				backgroundLayer = null;
				activeFrame = null;
				int i1 = 0;
				do {
					if (i1 >= 3) break;
					frameLayers[i1] = null;
					i1++;
				} while (true);
				unloadResource(33554939);
				i1 = 0;
				do {
					if (i1 >= loadedFrames.length) break;
					unloadResource(layerIds[i1]);
					i1++;
				} while (true);
				loadedFrames = null;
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

	private static void enterMenuState(int state)
	{
		needsRedraw2 = true;
		blinkOn = false;
		frameCounter = -1;
		int i = 0;
		switch (state)
		{
			case 0:
				openList(languageNames, (BitmapFont[]) null, (String) null, (String) null);
				setPanel(screenWidth / 2, screenHeight / 2, 0, 0, 240);
				i = 1;
				break;

			case 3:
				gotoScreen(2, helpText, null);
				i = 1;
				break;

			case 4:
				running = false;
				int bh = backgroundLayer.height;
				frameLayers = new BitmapFont[3];
				frameLayers[0] = new BitmapFont(backgroundLayer, 0, 0, 36, bh);
				frameLayers[1] = new BitmapFont(backgroundLayer, 0, 0, 48, bh);
				frameLayers[2] = backgroundLayer;
				elapsed = 0;
				centerX = screenWidth + backgroundLayer.width >> 1;
				amplitude = (screenHeight - bh) / 2;
				menuX = (screenWidth - backgroundLayer.width) / 2;
				menuY = amplitude;
				playSound(721748476, 1);
				break;

			case 5:
				elapsed = 0;
				drawX = menuX;
				drawY = menuY;
				startTimerWithReload(1, 250);
				break;

			case 6:
				activeFrame = backgroundLayer;
				startTimer(1, 800);
				break;

			case 7:
				stopAudio();
				releaseImagesAndLoad();
				break;

			case 8:
				elapsed = 0;
				startTimer(1, 1000);
				break;

			case 9:
				openSingle(loadedFrames[highlightMode], 3000);
				setPanel(screenWidth / 2, screenHeight / 2, 0, 0, 240);
				break;

			default:
				break;
		}

		if (state != 2000000001)
			setSoftKeys(i);

		pendingAction = state;
		clearAllPending();
	}


	private static void updateStartup(int delta) {
		boolean skipPressed = isPending(16);
		int language = getSelectedIndex();
		int result = lastTicks;
		drawX = menuX;
		drawY = menuY;
		int next;
		switch (pendingAction) {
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
			if (!confirmPending) {
				next = 3;
				break;
			}
			setSoundEnabled(false);
			next = 4;
			break;
		case 3: {
			int answer;
			if ((answer = frameCounter) < 0) {
				setSoundEnabled(answer == -2);
				if (firstRun) {
					setAltKeyMode(false);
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
			drawX = screenWidth - centerX + centerX * (1500 - elapsed) / 1500;
			activeFrame = frameLayers[0];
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
			if (elapsed < frameLayers.length) {
				activeFrame = frameLayers[elapsed];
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
			layerIds = loadIdList(622199287);
			loadedFrames = new BitmapFont[layerIds.length];
			for (int k = 0; k < layerIds.length; k++) {
				loadedFrames[k] = loadImage(layerIds[k]);
			}
			releaseLoaded();
			playSound(721748478, 1);
			enterMenuState(8);
			lastFrameTime = System.currentTimeMillis();
			return;
		case 8:
			running = false;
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
				highlightMode++;
				next = highlightMode < layerIds.length ? 9 : -2000000000;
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
		enterMenuState(next);
	}

	private static void paintStartup(Graphics g) {
		switch (pendingAction) {
		case 0:
			return;
		case 4:
		case 5:
		case 6:
			acceptInput = true;
			if (activeFrame != null) {
				activeFrame.draw(g, drawX, drawY, 20);
				g.setClip(0, 0, screenWidth, screenHeight);
				return;
			}
			break;
		case 7:
			acceptInput = true;
			backgroundLayer.draw(g, menuX, menuY, 0);
			return;
		case 8: {
			acceptInput = true;
			g.setColor(0);
			backgroundLayer.draw(g, menuX, menuY, 0);
			// blinds that close over the splash image as time passes
			int thickness = backgroundLayer.height * elapsed * 4 / 1000 / 10 / 3 + 1;
			for (int band = 0; band < 10; band++) {
				int width = backgroundLayer.width;
				int lineY = drawY + backgroundLayer.height * band / 10;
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
		baseAngles = newSteps;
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
			setScript(commandCodes, getScriptArgs());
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
			setScript(commandCodes, getScriptArgs());
			handled = true;
			break;
		default:
			break;
		}
		return handled;
	}

	private static void showScriptStep(int state) {
		needsRedraw2 = true;
		blinkOn = false;
		frameCounter = -1;
		int softkeys = 2;
		if (baseAngles[stackPos] != -1) {
			softkeys = 3;
		}
		switch (state) {
		case 0:
			openSingle((BitmapFont) cacheHolders[0], -1);
			break;
		case 1:
			openMessage((String) cacheHolders[1], null, null);
			break;
		case 2:
			try {
				gotoScreen(2, (String) cacheHolders[3], null);
			} catch (Exception e) {
				gotoScreen(2, getString(570360224), null);
			}
			break;
		case 3:
			openWithButtons((BitmapFont) cacheHolders[3], firstArgument, thirdArgument, secondArgument, footer);
			softkeys = dialogTitleId == 2 ? 96 : 32;
			break;
		case 4:
			openMessage((String) cacheHolders[1], getString(570360214), null);
			softkeys ^= 0x12;
			break;
		default:
			break;
		}
		if (state != 2000000001) {
			setSoftKeys(softkeys);
		}
		pendingAction = state;
	}

	private static void advanceScript() {
		advance: {
			int state;
			switch (pendingAction) {
			case 0:
			case 1:
			case 4:
				if (!consumePending(4194304) && !consumePending(16) || exitUrl == null) {
					break advance;
				}
				state = baseAngles[stackPos++];
				break;
			case 2:
				switch (frameCounter) {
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
				state = baseAngles[stackPos++];
				break;
			default:
				break advance;
			}
			showScriptStep(state);
		}
		if (consumePending(2097152)) {
			showScriptStep(pendingAction == 4 ? -2000000001 : -1);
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
		while (soundMuted) {
			try {
				Thread.sleep(500L);
			} catch (InterruptedException e) {
				// keep waiting
			}
		}
	}

	private static void setLoading(boolean value) {
		soundMuted = value;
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
		for (index = 0; index < 5 && explosionActive[index]; index++) {
		}
		if (index == 5) {
			return;
		}
		explosionActive[index] = true;
		explosionTypes[index] = (byte) (menuVisible && dialogVisible ? waveStep : randomInt(7));
		explosionTimers[index] = object[5];
		explosionFrames[index] = object[6];

		explosionPositions[index][0] = object[0];
		explosionPositions[index][1] = object[1];
		explosions[index].setAnimation(beamFrames[soundIds[explosionTypes[index]]],
				1, true, 0);
		explosionCount = nextExplosion << 10;
	}


	private static void initSlots() {
		for (int idx = 0; idx < 5; idx++) {
			explosionSizes[idx][0] = idx;
			if (explosions[idx] == null) {
				explosions[idx] = createActor();
			}

			explosionActive[idx] = false;
		}

		nextExplosion = beamFrames[soundIds[0]].widths[0][0];
		hudY = beamFrames[11].widths[0][0] << 10;
	}

	private static void updateSlot(int idx, int elapsedTime) {
		if (!explosionActive[idx]) {
			return;
		}

		explosions[idx].update(elapsedTime);
		moveSlot(idx, elapsedTime);
		if (explosionPositions[idx][0] > waveIndex || explosionPositions[idx][0] < 0) {
			explosionActive[idx] = false;
			return;
		}

		wrapPosition(explosionPositions[idx]);
	}

	private static void drawSlot(int idx, Graphics g) {
		if (!explosionActive[idx]) {
			return;
		}

		explosions[idx].draw(g, explosionPositions[idx][0] >> 10, explosionPositions[idx][1] >> 10);
	}

	private static void moveSlot(int idx, int elapsedTime) {
		if (!explosionActive[idx]) {
			return;
		}

		int distTraveled = explosionTimers[idx] * elapsedTime / 1000;
		rotatePoint(cameraOffset, explosionFrames[idx], distTraveled);
		addVectors(explosionPositions[idx], explosionPositions[idx], cameraOffset);
	}

	private static void updateAllSlots(int elapsedTime) {
		for (int idx = 0; idx < 5; idx++) {
			updateSlot(idx, elapsedTime);
		}
	}

	private static void drawAllSlots(Graphics g) {
		for (int idx = 0; idx < 5; idx++) {
			drawSlot(idx, g);
		}
	}

	private static void initGameObjects() {
		if (titleActor == null) {
			titleActor = createActor();
		}

		if (wrappedLines == null) {
			String txt = getString(570360292);
			wrappedLines = altTextRenderer.wrapText(txt, screenWidth);
		}

		if (cursor == null) {
			cursor = createActor();
		}

		resetLevel();
		hudRenderer = defaultRenderer;
		if (messageSprite == null) {
			messageSprite = loadImage(570622352);
		}
	}

	private static void tickPhase() {
		++messageX;
		int limit = aimRange == 2 ? 3 : 1;
		if (messageX > limit) {
			messageX = limit;
		} else {
			messageY = 0;
		}

	}

	private static void resetLevel() {
		levelY = 0;
		for (int i = 0; i < 3; i++) {
			digitWidths[i] = 0;
		}

		thrustOn = false;
		messageX = 0;
		messageY = 5001;
		timerX = aimRange == 2 ? 1 : 3;
		messageTimer = 5001;
		scoreMultiplier = 1;
		if (cursor != null) {
			cursor.setAnimation(null, 1, false, 0);
		}

	}

	private static void setPointer(int x, int y) {
		cursorFrame = x;
		cursorTimer = y;
	}

	private static void updateAll(int elapsedTime) {
		if ((aimRange == 2 || aimRange == 1) && messageY < 5000) {
			messageY += elapsedTime;
		}

		if (messageTimer < 5000) {
			messageTimer += elapsedTime;
		}

		if (aimRange == 1) {
			cursor.update(elapsedTime);
		}

		if (aimRange == 2 && difficulty != 7) {
			titleActor.update(elapsedTime);
		}
	}

	private static void drawHealthBar(Graphics g1) {
		int fullWidth = (screenWidth >> 1);
		fullWidth -= fullWidth % flameColors.length;
		int healthX = screenWidth >> 2;
		int healthY = screenHeight - messageSprite.height - 8;
		int healthHeight = 8;
		int healthTier = 100 / flameColors.length;
		int healthWidth = healthX;

		for (int i = 0; i < flameColors.length; ++i) {
			g1.setColor(flameColors[i]);
			int tierWidth = fullWidth / flameColors.length;
			if (bonusPercent < (i + 1) * healthTier) {
				// the last, partly filled segment
				tierWidth = (tierWidth * (bonusPercent - i * healthTier) / healthTier);
				g1.fillRect(healthWidth, healthY, tierWidth, healthHeight);
				break;
			}

			g1.fillRect(healthWidth, healthY, tierWidth, healthHeight);
			healthWidth += tierWidth;
		}

		g1.setColor(16777215);
		g1.drawRect(healthX, healthY, fullWidth, healthHeight);
		messageSprite.draw(g1, healthX, healthY - ((messageSprite.height - healthHeight) >> 1), 17);
	}

	private static void drawHud(Graphics g1) {

		GameScreen hud = hudRenderer;

		if (bonusReady) {
			defaultRenderer.drawString(g1, okLabel, screenWidth >> 1, screenHeight >> 1, 0, 0, screenWidth, screenHeight, 17);
		}
		hud.drawString(g1, String.valueOf(easyValue + 1), screenWidth >> 1, 3, 0, 0, screenWidth, screenHeight, 17);

		if (aimRange == 2) {
			int radarY = (nextExplosion >> 1) + 2;
			titleActor.draw(g1, 2 + (nextExplosion >> 1), radarY);
			hud.drawString(g1, String.valueOf(statCounters[difficulty] + 1), 2 + nextExplosion + 2, radarY - (hud.lineHeight >> 1), 0, 0, screenWidth, screenHeight);
			drawHealthBar(g1);
		} else if (aimRange == 1) {
			if (cursor.animState != null && cursor.animState[0][0] != 0) {
				cursor.draw(g1, cursorFrame, cursorTimer);
			}

			if (hardValue == 1) {
				drawHealthBar(g1);
			}
		}

		String scoreStr = String.valueOf(levelY);
		int scoreW = hud.stringWidth(scoreStr);
		hud.drawString(g1, scoreStr, screenWidth - scoreW - 2, 3, 0, 0, screenWidth, screenHeight);
		if (aimRange != 2) {
			String pxPerMs = String.valueOf(Math.max(0, timerX - 1));
			int lifeW = hud.charWidth('9') * pxPerMs.length();
			int lifeH = hud.lineHeight;
			int lifeY = 2 + (messageSprite.height - lifeH >> 1);
			int lifeX = 2 + messageSprite.width + 2;
			// the lives icon blinks for a while after an extra life
			if (messageTimer >= 5000 || messageTimer / 500 % 2 == 0) {
				messageSprite.draw(g1, 2, 2, 20);
			}

			hud.drawString(g1, pxPerMs, lifeX, lifeY, 0, 0, screenWidth, screenHeight);
		}

		if ((aimRange == 2 || aimRange == 1) && messageY < 5000) {
			thrustOn = true;
			int msgLines = wrappedLines[1].length;
			int msgH = msgLines * altTextRenderer.lineHeight;
			int msgY = screenHeight - altTextRenderer.lineHeight - msgH;
			int msgX = 1;
			int msgAnchor = 20;
			if (MainCanvas.rightToLeft) {
				msgX = screenWidth;
				msgAnchor = 24;
			}

			if (messageY / 500 % 2 != 0) {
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
		digitWidths[mobMod]++;
		addScore(mobPoints);
	}

	private static void addScore(int addPoints) {
		int oldK = levelY / 10000;
		levelY += addPoints;
		int newK = levelY / 10000;

		// an extra life for every 10000 points
		if (aimRange != 2 && newK > oldK) {
			timerX++;
			messageTimer = 0;
		}
	}

	private static int getScore() {
		return levelY;
	}

	private static void initAsteroids() {

		for (int i = 0; i < 2; ++i) {
			if (thrusters[i] == null) {
				thrusters[i] = createActor();
			}

			thrusters[i].setAnimation(beamFrames[0], 1, true, 0);
			starActive[i] = false;
		}

		starCount = beamFrames[0].widths[0][0] * 1 << 10;
		starFrame = powerUpType * 4 >> 5;
		starFrame *= starFrame;
		starSpeed = powerUpType * 2 >> 5;
		starSpeed *= starSpeed;
	}

	private static int findFreeAsteroidSlot() {
		int i = 0;
		for (; i < 10; ++i) {
			if (!starActive[i]) {
				return i;
			}
		}

		return i;
	}

	private static void spawnAsteroids(int[] spawnPos, int numAsteroids) {
		int n = Math.min(numAsteroids, 3);

		for (int j = 0; j < n; ++j) {
			int idx;
			if ((idx = findFreeAsteroidSlot()) >= 10) {
				break;
			}

			starActive[idx] = true;
			starTimers[idx] = 0;
			rotatePoint(starPositions[idx], 45 + 90 * j, starCount);
			addVectors(starPositions[idx], starPositions[idx], spawnPos);
		}
	}

	private static void updateAsteroids(int elapsedTime) {
		int nActive = 0;
		for (int idx = 0; idx < 2; ++idx) {
			thrusters[idx].update(elapsedTime);
		}

		for (int idx = 0; idx < 10; ++idx) {
			if (starActive[idx]) {
				updateAsteroid(idx, elapsedTime);
				starTimers[idx] += elapsedTime;
				if (starTimers[idx] > 4000) {
					starActive[idx] = false;
				}
			}
		}

	}

	private static void updateAsteroid(int idx, int elapsedTime) {
		if (starActive[idx]) {
			int distSq;
			if ((distSq = distanceSquared(starPositions[idx], shipTarget)) < starFrame) {
				if (distSq < starSpeed) {
					bonusPercent += 2;
					bonusPercent = Math.min(bonusPercent, 100);
					starActive[idx] = false;
				} else {
					subtract(starVelocities[idx], shipTarget, starPositions[idx]);
					// flip the y axis
					starVelocities[idx][1] = -starVelocities[idx][1];
					int angle = angleOf(starVelocities[idx]);
					int deltaAngle = 30720 * elapsedTime / 1000;
					rotatePoint(starVelocities[idx], angle, deltaAngle);
				}
			} else {
				starVelocities[idx][0] = 0;
				starVelocities[idx][1] = 0;
			}

			addVectors(starPositions[idx], starPositions[idx], starVelocities[idx]);
		}
	}

	private static void drawAsteroids(Graphics g) {
		for (int idx = 0; idx < 10; ++idx) {
			if (starActive[idx]) {
				thrusters[idx / 6].draw(g, starPositions[idx][0] >> 10, starPositions[idx][1] >> 10);
			}
		}

	}

	private static void fillScreen(Graphics g, int color) {
		g.setColor(color);
		g.fillRect(0, 0, screenWidth, screenHeight);
	}

	private static boolean isTimerActive(int idx) {
		return keyStates[idx];
	}

	private static void startTimer(int idx, int timerTime) {
		keyRepeat[idx] = 0;
		keyTimers[idx] = timerTime;
		keyStates[idx] = true;
	}

	private static void startTimerWithReload(int idx, int timerTime) {
		startTimer(idx, timerTime);
		keyRepeat[idx] = timerTime;
	}

	private static boolean tickTimer(int idx, int dt) {
		boolean timesUp = false;
		if (keyStates[idx]) {
			keyTimers[idx] -= dt;
			if (keyTimers[idx] <= 0) {
				timesUp = true;
				if (keyRepeat[idx] > 0) {
					keyTimers[idx] += keyRepeat[idx];
				} else {
					keyStates[idx] = false;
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
		GameScreen.rank = dis.readInt();

		for (int m = 0; m < 9; ++m) {
			for (int rank = 0; rank < 5; ++rank) {
				keyMap[m][rank] = dis.readInt();
			}
		}
	}

	private static void writeHighScores(DataOutputStream dos) throws IOException {
		dos.writeInt(GameScreen.rank);

		for (int m = 0; m < 9; ++m) {
			for (int rank = 0; rank < 5; ++rank) {
				dos.writeInt(keyMap[m][rank]);
			}
		}

	}

	private static void clearHighScores() {
		for (int m = 0; m < 9; ++m) {
			for (int rank = 0; rank < 5; ++rank) {
				keyMap[m][rank] = 0;
			}
		}
	}

	private static boolean isHighScore(int score) {
		int m = aimRange * 3 + speedCap;
		return score > keyMap[m][4];
	}

	private static void insertHighScore(int score) {
		int m = aimRange * 3 + speedCap;
		int rank = findScoreRank(score);
		int j = 4;
		do {
			if (j <= rank) {
				keyMap[m][rank] = score;
				return;
			}

			keyMap[m][j] = keyMap[m][j - 1];
			--j;
		} while (true);
	}

	private static int findScoreRank(int score) {
		int m = aimRange * 3 + speedCap;

		for (int rank = 4; rank > 0; --rank) {
			if (score > keyMap[m][rank] && score <= keyMap[m][rank - 1]) {
				return rank;
			}
		}

		return 0;
	}

	private static int[] getScoreRow(int m) {
		return keyMap[m];
	}

	private static void loadRecordStores(int nRecords) {
		for (int i = nRecords - 1; i >= 0; --i) {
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
		String baseName = String.valueOf("asteroids.1p");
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

	private static void quickSortMasked(int[] data, int start, int len, int mask) {
		int left = start;
		int right = len;
		if (len - start >= 1) {
			int par = data[start] & mask;
			int tmp;
			while (right > left) {
				for (; (data[left] & mask) <= par && left <= len && right > left; ++left) {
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
			quickSortMasked(data, right + 1, len, mask);
		}

	}

	private static void initVolumeTable() {
		recordData = new byte[]{0, 4, 8, 13, 17, 22, 26, 31, 35, 40, 44, 48, 53, 57, 61, 66, 70, 74, 79, 83, 87, 91, 95, 100, 104, 108, 112, 116, 120, 124, -128, -125, -121, -117, -113, -110, -106, -102, -99, -95, -92, -89, -85, -82, -79, -75, -72, -69, -66, -63, -60, -58, -55, -52, -49, -47, -44, -42, -39, -37, -35, -33, -30, -28, -26, -24, -23, -21, -19, -18, -16, -14, -13, -12, -10, -9, -8, -7, -6, -5, -4, -4, -3, -2, -2, -1, -1, -1, -1, -1, -1};
	}

	private static void initFrequencyTable() {
		highScores = new int[]{0, 1, 2, 3, 4, 5, 6, 8, 9, 10, 11, 12, 13, 15, 16, 17, 18, 19, 21, 22, 23, 24, 26, 27, 28, 30, 31, 32, 34, 35, 36, 38, 39, 41, 42, 44, 46, 47, 49, 51, 53, 55, 57, 59, 61, 64, 66, 70, 73, 78, 90};
	}

	private static void initSineTable() {
		settingsData = new byte[]{0, 16, 22, 27, 32, 35, 39, 42, 45, 48, 50, 53, 55, 57, 59, 61, 64, 65, 67, 69, 71, 73, 75, 76, 78, 80, 81, 83, 84, 86, 87, 89, 90, 91, 93, 94, 96, 97, 98, 99, 101, 102, 103, 104, 106, 107, 108, 109, 110, 112, 113, 114, 115, 116, 117, 118, 119, 120, 121, 122, 123, 124, 125, 126, -128, -128, -127, -126, -125, -124, -123, -122, -121, -120, -119, -118, -117, -116, -115, -114, -113, -112, -112, -111, -110, -109, -108, -107, -106, -106, -105, -104, -103, -102, -101, -101, -100, -99, -98, -97, -96, -96, -95, -94, -93, -93, -92, -91, -90, -89, -89, -88, -87, -86, -86, -85, -84, -83, -83, -82, -81, -80, -80, -79, -78, -78, -77, -76, -75, -75, -74, -73, -73, -72, -71, -71, -70, -69, -69, -68, -67, -67, -66, -65, -64, -64, -63, -63, -62, -61, -61, -60, -59, -59, -58, -57, -57, -56, -55, -55, -54, -53, -53, -52, -52, -51, -50, -50, -49, -48, -48, -47, -47, -46, -45, -45, -44, -44, -43, -42, -42, -41, -41, -40, -39, -39, -38, -38, -37, -37, -36, -35, -35, -34, -34, -33, -32, -32, -31, -31, -30, -30, -29, -29, -28, -27, -27, -26, -26, -25, -25, -24, -24, -23, -22, -22, -21, -21, -20, -20, -19, -19, -18, -18, -17, -16, -16, -15, -15, -14, -14, -13, -13, -12, -12, -11, -11, -10, -10, -9, -9, -8, -8, -7, -7, -6, -6, -5, -5, -4, -4, -3, -3, -2, -2, -1};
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
	private static int volume(int newTime) {
		byte sign = 1;
		if (newTime < 0) {
			newTime = -newTime;
			sign = -1;
		}

		while (newTime >= 360) {
			newTime -= 360;
		}

		if (newTime > 180) {
			newTime = 360 - newTime;
			sign = (byte) -sign;
		}

		if (newTime > 90 && newTime <= 180) {
			newTime = 180 - newTime;
		}

		int val = newTime * 90;
		int index = val / 90;
		int ret;
		if (index < 90) {
			if (recordData == null) {
				initVolumeTable();
			}

			ret = unsignedByte(recordData[index]);
		} else {
			ret = 256;
		}

		if (sign == -1) {
			ret = -ret;
		}

		return ret << 2;
	}


	// Moves the screen state machine on after a dialog has returned the given result.
	private static void handleDialogResult(int result) {
		int nextScreen = -1;
		int screen;
		outer: switch (selectedLanguage) {
			case -2:
				screen = 0;
				nextScreen = screen;
				break;
			case 0:
				screen = 1;
				nextScreen = screen;
				break;
			case 1:
				if (result == -1) {
					clearAllPending();
					drawFlags = 0;
					stopAudio();
					playSound(721748476, 1);
					screen = 2;
					nextScreen = screen;
					break;
				}
				if (result == -2) {
					exitUrl = fourthArgument;
					finishThread();
				}
				if (result == -2000000003) {
					showDialog(dialogTitleId, defaultScreen, 33554936, null, null);
				}
				screen = 3;
				nextScreen = screen;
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
					nextScreen = choice;
					break;
				}
			case 3:
				if (result == -1) {
					exitUrl = null;
					needsRedraw = false;
					if (drawPending) {
						gameFinished = true;
					}
					screen = 1;
					nextScreen = screen;
					break;
				}
				needsRedraw = true;
				screen = -3;
				nextScreen = screen;
				break;
			default:
				break;
		}
		if (nextScreen == -3) {
			gameThread = null;
			boolean visible;
			if (result == -2000000001) {
				exitUrl = null;
				visible = false;
			} else {
				visible = true;
			}
			needsRedraw = visible;
			finishThread();
			return;
		}
		if (nextScreen != -1) {
			dispatchEvent(-2000000008, 0, null);
			System.gc();
			selectedLanguage = nextScreen;
			clearAllPending();
			drawFlags = 0;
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
			if (pendingAction == -2) {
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
		} else if (pendingAction != -2) {
			layout = commandCodes;
		}
		setScript(layout, args);
	}

	public static void loadScreen(boolean inBackground) {
		if (inBackground) {
			setPaintSuspended(true);
			startThread(2, (Object[]) null);
			return;
		}
		dispatchEvent(-2000000005, 0, null);
		loadQueued();
		dispatchEvent(-2000000006, 0, null);
		releaseLoaded();
		dispatchEvent(-2000000007, 0, null);
		setPaintSuspended(false);
	}

	private static void finishThread() {
		sizeChanged = true;
		gameThread = null;
		if (exitUrl != null) {
			needsRedraw = true;
		}
	}

	private static void finishWithDefaultMessage() {
		sizeChanged = true;
		gameThread = null;
		exitUrl = defaultScreen;
		needsRedraw = true;
	}

	public static boolean handleSoftKey(int key) {
		Object selected = null;
		Command command;
		if (key != softKeyLeftPriority && key != -softKeyLeftPriority) {
			if (key != softKeyRightPriority && key != -softKeyRightPriority) {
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
		if (!inputLocked) {
			return;
		}
		try {
			Graphics target = backBuffer != null ? backBuffer.getGraphics() : graphics;
			if (!pauseRequested && !holdInput) {
				if (acceptInput) {
					target.setClip(0, 0, screenWidth, screenHeight);
					paintBackground(target, false);
					acceptInput = false;
				}
				dispatchEvent(-2000000010, 0, target);
				if (lastKey > 0) {
					target.setClip(0, 0, screenWidth, screenHeight);
					drawSoftKeys(target, defaultRenderer.lineHeight - lastKey);
				}
			}
			if (backBuffer != null) {
				graphics.drawImage(backBuffer, 0, 0, 0);
			}
			inputLocked = false;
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
		inputLocked = true;
		((Canvas) canvas).repaint();
		((Canvas) canvas).serviceRepaints();
	}

	private static void setPaintSuspended(boolean suspended) {
		holdInput = suspended;
	}

	public static void pause() {
		if (!pauseRequested) {
			dispatchEvent(-2000000001, 0, null);
			setLoading(true);
			clearAllActive();
			stopAudio();
			gameThread = null;
			needsRedraw2 = true;
			pauseRequested = true;
		}
	}

	public static void resume() {
		needsRedraw2 = true;
		if (pauseRequested) {
			pauseRequested = false;
			resumeAudio();
			setLoading(false);
			dispatchEvent(-2000000002, 0, null);
		}
	}

	private static boolean isActive(int mask) {
		if ((drawFlags & mask) == mask) {
			return true;
		}
		return false;
	}

	private static boolean isPending(int mask) {
		if ((focusIndex & mask) == mask) {
			return true;
		}
		return false;
	}

	private static boolean consumePending(int mask) {
		boolean wasPending = isPending(mask);
		focusIndex &= ~mask;
		return wasPending;
	}

	private static void clearPending(int mask) {
		focusIndex &= ~mask;
	}

	public static void addPending(int mask) {
		focusIndex |= mask;
	}

	private static void clearAllPending() {
		focusIndex = 0;
	}

	public static void setActive(int actions) {
		if (actions != 4194304 && actions != 2097152) {
			drawFlags |= actions;
		}
	}

	public static void clearActive(int mask) {
		drawFlags &= ~mask;
	}

	private static void clearAllActive() {
		drawFlags = 0;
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
			screen.drawChars(graphics, label, 0, screenHeight + offset, 36);
		}
		char[] otherLabel;
		if ((otherLabel = MainCanvas.swapSoftKeys ? leftLabel : rightLabel) != spaceChars) {
			graphics.setColor(0);
			int width = screen.charsWidth(otherLabel) + 2;
			graphics.fillRect(screenWidth - width, screenHeight - barHeight + offset, screenWidth, barHeight);
			graphics.setColor(16777215);
			screen.drawChars(graphics, otherLabel, screenWidth, screenHeight + offset, 40);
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
				left = titleChars;
				break;
			case 64:
				left = selectChars;
				break;
			default:
				left = spaceChars;
				break;
		}
		leftLabel = left;
		char[] right;
		switch (flags & 0x3a) {
			case 2:
				right = messageChars;
				break;
			case 8:
				right = leftSoftChars;
				break;
			case 16:
				right = rightSoftChars;
				break;
			case 32:
				right = backChars;
				break;
			default:
				right = spaceChars;
				break;
		}
		rightLabel = right;
		lastKey = defaultRenderer.lineHeight;
	}

	public static void dispatchInput(int first, int second) {
		handleInput(first, second);
	}

	private static Thread startThread(int mode, Object[] args) {
		resumeTime = mode;
		Thread thread;
		(thread = new Thread(midlet)).start();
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
			hitBoxes[0][0] = start1[0] - radius1;
			boxX1 = altBoxes[0];
			axisX1 = 0;
			edgeX1 = end1[0] + radius1;
		} else {
			altBoxes[0][0] = start1[0] + radius1;
			boxX1 = hitBoxes[0];
			axisX1 = 0;
			edgeX1 = end1[0] - radius1;
		}
		boxX1[axisX1] = edgeX1;
		int[] boxY1;
		int axisY1;
		int edgeY1;
		if (start1[1] < end1[1]) {
			hitBoxes[0][1] = start1[1] - radius1;
			boxY1 = altBoxes[0];
			axisY1 = 1;
			edgeY1 = end1[1] + radius1;
		} else {
			altBoxes[0][1] = start1[1] + radius1;
			boxY1 = hitBoxes[0];
			axisY1 = 1;
			edgeY1 = end1[1] - radius1;
		}
		boxY1[axisY1] = edgeY1;
		int[] boxX2;
		int axisX2;
		int edgeX2;
		if (start2[0] < end2[0]) {
			hitBoxes[1][0] = start2[0] - radius2;
			boxX2 = altBoxes[1];
			axisX2 = 0;
			edgeX2 = end2[0] + radius2;
		} else {
			altBoxes[1][0] = start2[0] + radius2;
			boxX2 = hitBoxes[1];
			axisX2 = 0;
			edgeX2 = end2[0] - radius2;
		}
		boxX2[axisX2] = edgeX2;
		int[] boxY2;
		int axisY2;
		int edgeY2;
		if (start2[1] < end2[1]) {
			hitBoxes[1][1] = start2[1] - radius2;
			boxY2 = altBoxes[1];
			axisY2 = 1;
			edgeY2 = end2[1] + radius2;
		} else {
			altBoxes[1][1] = start2[1] + radius2;
			boxY2 = hitBoxes[1];
			axisY2 = 1;
			edgeY2 = end2[1] - radius2;
		}
		boxY2[axisY2] = edgeY2;
		if (!boxesOverlap(hitBoxes[0], altBoxes[0], hitBoxes[1], altBoxes[1])) {
			return false;
		}
		int reach;
		int reachSq = (reach = radius1 + radius2) * reach >> 10;
		int stepScale = steps << 10;
		int endDist;
		if ((endDist = distanceSquared(end1, end2)) > 0 && endDist <= reachSq) {
			bounceCount = steps;
			return true;
		}
		if (steps < 1) {
			return false;
		}
		int[][] velocity = hitBoxes;
		subtract(startPos, end1, start1);
		velocity[0][0] = (startPos[0] << 10) / stepScale;
		velocity[0][1] = (startPos[1] << 10) / stepScale;
		subtract(startPos, end2, start2);
		velocity[1][0] = (startPos[0] << 10) / stepScale;
		velocity[1][1] = (startPos[1] << 10) / stepScale;
		int[] relVelocity = altBoxes[0];
		int[] relPosition = altBoxes[1];
		subtract(relVelocity, velocity[0], velocity[1]);
		subtract(relPosition, start1, start2);
		int speedSq = distanceSquared(velocity[1], velocity[0]);
		int dot = (relVelocity[0] >> 5) * (relPosition[0] >> 5) + (relVelocity[1] >> 5) * (relPosition[1] >> 5) << 1;
		int startDist = distanceSquared(start2, start1);
		int closest;
		int minDist;
		if ((closest = speedSq < 1 ? 0 : -((dot << 10) / (speedSq << 1))) <= 0) {
			bounceCount = 0;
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
			bounceCount = time;
		}
		if (minDist <= reachSq) {
			return true;
		}
		return false;
	}

	private static void initTuning() {
		spawnIndex = 9216;
		spawnCount = 6144;
		targetX = 4096;
		targetY = 2560;
		targetAngle = -2048;
		turretAngle = 1536;
		turretTimer = 5120;
		beamTimer = 3072;
	}

	// Animation state: [0] holds 12 parameters, [1] the frame durations.
	public static int[][] newAnimState() {
		int[][] state;
		(state = new int[2][])[0] = new int[12];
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
		if (world == null) {
			world = createActor();
		}
		nextSpawnTicks = randomBetween(5000, 10000);
		ammoLow = false;
		ammoEmpty = false;
	}

	private static void spawnBonus() {
		for (int k = 0; k < 30; k++) {
			int[] rock;
			(rock = spriteDefs[k])[11] = 0;
			rock[13] = 0;
		}
		tickPhase();
		ammoLow = true;
		ammoEmpty = false;
		elapsedTicks = 0;
		bonusTicks2 = 0;
		bigOffset[0] = 22 + randomInt(screenWidth - 44) << 10;
		bigOffset[1] = 22 + randomInt(screenHeight - 44) << 10;
		world.setAnimation(spriteSheets[17], 1, true, 0);
	}

	private static void startBonusLeave() {
		ammoEmpty = true;
		world.setAnimation(spriteSheets[dropRates[hardValue]], 1, false, 0);
	}

	private static void resetBonus() {
		elapsedTicks = 0;
		bonusTicks2 = 0;
		ammoLow = false;
		ammoEmpty = false;
		nextSpawnTicks = randomBetween(5000, 10000);
	}

	// Releases the captured asteroids from the bonus position, fanned out in 45 degree steps.
	private static void releaseCaptured() {
		int total = 0;
		int captured = 0;
		for (int k = 0; k < 30; k++) {
			int[] rock;
			if ((rock = spriteDefs[k])[8] == 1 && rock[7] == 0 && (rock[11] == 1 || rock[13] == 1) && ++captured > 8) {
				rock[8] = 0;
			}
		}
		if (captured > 0) {
			Math.min(captured, 8);
			int start = 0;
			int released = 0;
			for (int k = 0; k < 30; k++) {
				int[] rock;
				if ((rock = spriteDefs[k])[8] == 1 && rock[7] == 0 && (rock[11] == 1 || rock[13] == 1)) {
					released++;
					rock[6] = (released - 1) * 45;
					rock[5] = 22528;
					rock[11] = 0;
					rock[13] = 0;
					rock[0] = bigOffset[0];
					rock[1] = bigOffset[1];
				}
			}
		}
	}

	private static void updateBonusTimer(int delta) {
		if (ufoFiring && !ufoActive) {
			elapsedTicks += delta;
			if (ammoLow) {
				if (bonusTicks2 == 0 && elapsedTicks > 10000) {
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
		if (ammoEmpty) {
			world.update(delta);
			if (world.animState[0][0] == 0) {
				resetBonus();
			}
			return;
		}
		updateBonusTimer(delta);
		if (ammoLow && bonusTicks2 > 0) {
			bonusTicks2 -= delta;
			if (bonusTicks2 <= 0) {
				releaseCaptured();
				startBonusLeave();
			}
		}
		if (ammoLow && !ammoEmpty) {
			captureAsteroids();
			world.update(delta);
			return;
		}
	}

	private static void paintBonus(Graphics graphics) {
		if (!ammoLow) {
			return;
		}
		world.draw(graphics, bigOffset[0] >> 10, bigOffset[1] >> 10);
	}

	private static void captureAsteroids() {
		int total = 0;
		for (int k = 0; k < 30; k++) {
			int[] rock;
			if ((rock = spriteDefs[k])[8] == 1 && rock[7] == 0 && rock[11] != 1 && rock[13] != 1 && distanceSquared(bigOffset, rock) < 495616) {
				rock[13] = 1;
				rock[12] = 0;
				if (bonusTicks2 == 0) {
					bonusTicks2 = 10000;
				}
			}
		}
	}

	private static int[] addVectors(int[] result, int[] first, int[] second) {
		result[0] = first[0] + second[0];
		result[1] = first[1] + second[1];
		return result;
	}


	private static void spawnIfDue(int ms) {
		if (ms > 0) {
			long now = System.currentTimeMillis();
			if (now - lastTickMs > 1500) {
				playSound(ms, 1);
				lastTickMs = now;
			}
		}
	}

	private static void advanceTimer(int ms) {
		if (extraMode) return;
		switch (hardValue) {
			case 0:
				spawnIfDue(ms);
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

	private static int scaleByLevel(boolean relative) {
		if (relative) {
			return 65 * volumeLevels[speedCap] / 100;
		}
		return 65;
	}

	private static void clearInputFlags() {
		for (int k = 0; k < 9; k++) {
			markedSlots[k] = false;
		}
	}

	private static Actor createActor() {
		Actor actor = new Actor();
		pendingSprites.addElement(actor);
		return actor;
	}

	private static void unloadLevel() {
		spriteSheets = null;
		explosionFrameSets = null;
		int size = pendingSprites.size();
		for (int k = 0; k < size; k++) {
			Actor actor = (Actor)pendingSprites.elementAt(k);
			actor.setAnimation(null, 0, false, 0);
		}
		levelBackground = null;
		if (hardValue != -1 && levelSpriteIds[hardValue] != 0) {
			unloadResource(levelSpriteIds[hardValue]);
		}
		loadedLevel = 4;
		System.gc();
	}

	private static void releaseBackground() {
		beamFrames = null;
		System.gc();
	}

	private static void loadLevel(int level, boolean force) {
		waveIndex = screenWidth << 10;
		waveCount = screenHeight << 10;
		if (loadedLevel == -1) {
			initImageBanks();
		}
		if (hardValue != loadedLevel) {
			spriteSheets = null;
			levelBackground = null;
			if (loadedLevel >= 0 && loadedLevel < 4 && levelSpriteIds[loadedLevel] != 0) {
				unloadResource(levelSpriteIds[loadedLevel]);
			}
			System.gc();
			spriteSheets = loadAnimations(levelIds[hardValue], -1);
			if (levelSpriteIds[hardValue] != 0) {
				levelBackground = loadImage(levelSpriteIds[hardValue]);
			}
			loadedLevel = hardValue;
		}
		if (aimRange == 2) {
			if (beamFrames == null) {
				beamFrames = loadAnimations(3, -1);
			}
			initSlots();
		}
		initTuning();
		loadLevelConfig(level);
		if (aimRange == 1) {
			if (explosionFrameSets == null) {
				explosionFrameSets = loadAnimations(4, -1);
			}
			scoreMultiplier = 1;
		}
		if (force) {
			startGame();
		}
		if (aimRange == 2) {
			initAsteroids();
		}
		for (int k = 0; k < 30; k++) {
			resetPlayerPosition(spriteDefs[k], k);
			if (k < hudSpacing) {
				launchFromSource(spriteDefs[k], 2, bulletCounts);
			}
		}
		for (int k = 0; k < 10; k++) {
			initSoundChannel(frameDefs[k], k);
		}
		initGame();
		if (aimRange == 1 && hardValue == 3) {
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
		hudWidth = parseIntAt(idx++);
		hudHeight = parseIntAt(idx++);
		hudSpacing = randomBetween(hudWidth, hudHeight) * volumeLevels[speedCap] / 100;
		hudSpacing = Math.max(1, hudSpacing);
		for (k = 0; k < 3; k++) {
			livesIconX[k] = parseIntAt(idx++) << 10;
			livesIconY[k] = parseIntAt(idx++) + 4 * (easyValue / 10) << 10;
		}
		scoreX = parseIntAt(idx++);
		scoreY = parseIntAt(idx++);
		levelX = parseIntAt(idx);
		releaseLoaded();
		if (aimRange == 1) {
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
		if (pos[0] > waveIndex) pos[0] = 0 + (pos[0] - waveIndex);
		if (pos[0] < 0) pos[0] = waveIndex + pos[0];
		if (pos[1] > waveCount) pos[1] = 0 + (pos[1] - waveCount);
		if (pos[1] < 0) pos[1] = waveCount + pos[1];
	}

	private static void rotatePoint(int[] v, int angle, int len) {
		setHeading(v, angle);
		scale(v, v, len);
		v[1] = -v[1];
	}

	private static void updateWorld(int ms) {
		int k, j;
		int turretReach = 0;
		int cooldown = getSpeedCap();
		for (int i = 0; i < 30; i++) {
			int[] obj = particleData[i];
			clearSlot(obj, true);
			if (obj[6] != 0) {
				saveOldPosition(obj);
				copyVector(hitRects[i][0], obj);
				steerEntity(obj, ms, true);
				copyVector(hitRects[i][1], obj);
				restoreOldPosition(obj);
			}
		}
		clearEvent();
		copyVector(ufoPosition, shipTarget);
		viewDelta = computeAim();
		int aimTime = getTimeLimit();
		copyVector(shipBounds[0], shipTarget);
		steerPlayer(ms);
		copyVector(shipBounds[1], shipTarget);
		subtract(bonusPosition, shipBounds[1], shipBounds[0]);
		copyVector(shipTarget, ufoPosition);
		addVectors(shipBounds[0], shipBounds[0], viewDelta);
		addVectors(shipBounds[1], shipBounds[1], viewDelta);
		if (gameActive) {
			clearPath();
			copyVector(keyHeld, markerTable);
			turretReach = getBestScore();
			copyVector(turretBounds[0], markerTable);
			applyThrust(ms);
			copyVector(turretBounds[1], markerTable);
			copyVector(markerTable, keyHeld);
			addVectors(turretBounds[0], turretBounds[0], viewDelta);
			addVectors(turretBounds[1], turretBounds[1], viewDelta);

			for (k = 0; k < 3; k++) {
				int[] frag = fragments[k];
				clearSlot(frag, false);
				if (frag[6] != 0) {
					saveOldPosition(frag);
					copyVector(boundsSets[k][0], frag);
					steerEntity(frag, ms, false);
					copyVector(boundsSets[k][1], frag);
					restoreOldPosition(frag);
				}
			}
		}
		if (aimRange == 2) {
			for (k = 0; k < 5; k++) {
				if (explosionActive[k]) {
					copyVector(explosionVelocities[k], explosionPositions[k]);
					copyVector(probeStart, explosionPositions[k]);
					moveSlot(k, ms);
					copyVector(probeEnd, explosionPositions[k]);
					copyVector(explosionPositions[k], explosionVelocities[k]);
					int p1 = explosionCount;
					boolean hit = collide(shipBounds[0], shipBounds[1], probeStart, probeEnd, aimTime, p1, ms);
					int t = bounceCount;
					if (hit) {
						queueEvent(t, 4, explosionSizes[k]);
						break;
					}
				}
			}
		}

		for (int i = 0; i < 30; i++) {
			int[] obj;
			if ((obj = spriteDefs[i])[8] == 0) continue;
			if (aimRange == 1 && (hardValue == 1 || hardValue == 3) && obj[11] == 1) continue;
			saveOldPosition(obj);
			copyVector(probeStart, obj);
			moveObject(obj, ms);
			copyVector(probeEnd, obj);
			restoreOldPosition(obj);
			int p1;
			int t2;
			int[] gobj;
			p1 = getPointsFor(obj);
			boolean shipHit = collide(shipBounds[0], shipBounds[1], probeStart, probeEnd, aimTime, p1, ms);
			int ptarget = bounceCount;
			if (shipHit) {
				queueEvent(ptarget, 0, obj);
				break;
			}
			for (j = 0; j < 30; j++) {
				if ((gobj = particleData[j])[6] == 0 || gobj[15] != -1) continue;
				boolean bulletHit = collide(hitRects[j][0], hitRects[j][1], probeStart, probeEnd, cooldown, p1, ms);
				t2 = bounceCount;
				if (bulletHit) {
					assignTarget(gobj, t2, 0, obj, true);
					break;
				}
			}
			if (gameActive) {
				boolean turretHit = collide(turretBounds[0], turretBounds[1], probeStart, probeEnd, turretReach, p1, ms);
				int target = bounceCount;
				if (turretHit) {
					considerPath(target, 0, obj);
					break;
				}
				for (k = 0; k < 3; k++) {
					int[] frag;
					if ((frag = fragments[k])[6] == 0) continue;
					boolean fragHit = collide(boundsSets[k][0], boundsSets[k][1], probeStart, probeEnd, cooldown, p1, ms);
					int fragTarget = bounceCount;
					if (fragHit) {
						assignTarget(frag, fragTarget, 0, obj, false);
						break;
					}
				}
			}
		}
		if (exploding || !gameActive) {
			return;
		}
		boolean hit = false;
		int target = 0;
		if (!ufoActive && ufoFiring) {
			hit = collide(shipBounds[0], shipBounds[1], turretBounds[0], turretBounds[1], aimTime, turretReach, ms);
			target = bounceCount;
		}
		if (hit) {
			queueEvent(target, 1, markerTable);
			considerPath(target, 3, shipTarget);
			return;
		} else {
			for (k = 0; k < 30; k++) {
				int[] obj;
				if ((obj = particleData[k])[6] == 0 || obj[15] != -1) continue;
				boolean bulletHit = collide(hitRects[k][0], hitRects[k][1], turretBounds[0], turretBounds[1], cooldown, turretReach, ms);
				int ptarget = bounceCount;
				if (bulletHit) {
					considerPath(ptarget, 2, obj);
					assignTarget(obj, ptarget, 1, markerTable, true);
					break;
				}
			}
			if (!ufoActive && ufoFiring) {
				for (k = 0; k < 3; k++) {
					int[] obj;
					if ((obj = fragments[k])[6] == 0) continue;
					boolean fragHit = collide(boundsSets[k][0], boundsSets[k][1], shipBounds[0], shipBounds[1], cooldown, aimTime, ms);
					int ptarget = bounceCount;
					if (fragHit) {
						queueEvent(ptarget, 2, obj);
						assignTarget(obj, ptarget, 3, shipTarget, false);
						return;
					}
				}
			}
		}
	}

	private static void readInputAndStep(int ms) {
		markedSlots[0] = consumePending(16) || consumePending(32768);
		markedSlots[1] = consumePending(64);
		markedSlots[2] = consumePending(32);
		markedSlots[3] = consumePending(256);
		markedSlots[4] = consumePending(128);
		markedSlots[5] = isActive(64);
		markedSlots[6] = isActive(32);
		markedSlots[7] = isActive(256);
		markedSlots[8] = isActive(128);
		if (consumePending(512)) {
			particlesActive = !particlesActive;
		}
		if (menuVisible && consumePending(1024)) {
			dialogVisible = true;
		}
		if (menuVisible && consumePending(131072)) {
			dialogVisible = false;
		}
		if (menuVisible && dialogVisible && consumePending(2048)) {
			for (int i = 0; i < 30; i++) {
				spriteDefs[i][8] = 0;
			}
		}
		if (menuVisible && dialogVisible && aimRange == 2) {
			if (consumePending(1048576)) {
				waveStep = (waveStep + 1) % 7;
			}
			if (consumePending(8192)) {
				startSpin();
			}
		}
		for (int i = 0; i < 10; i++) {
			updateSoundChannel(frameDefs[i], ms);
		}

		updateWorld(ms);

		handleInput(ms);
		fireNearest(ms);
		if (aimRange == 2) {
			updateAllSlots(ms);
			updateAsteroids(ms);
		}
		for (int i = 0; i < 30; i++) {
			updateEnemy(particleData[i], ms, asteroids[i], true);
		}
		update(ms);
		if (aimRange == 2 && difficulty == 1) {
			for (int i = 0; i < 30; i++) {
				int parent = particleData[i][15];
				if (parent != -1 && particleData[parent][6] == 0) {
					particleData[i][6] = 0;
				}
			}
		}
		for (int i = 0; i < 30; i++) {
			stepObject(spriteDefs[i], ms);
		}
		for (int i = 0; i < 3; i++) {
			updateEnemy(fragments[i], ms, shots[i], false);
		}
		updateSpawner(ms);
		updateGame(ms);
		if (aimRange == 1 && hardValue == 3) {
			updateBonus(ms);
		}
		updateAll(ms);
		clearInputFlags();
	}

	private static void paintScene(Graphics graphics) {
		if (levelBackground != null) {
			levelBackground.draw(graphics, 0, 0, 20);
		} else {
			fillScreen(graphics, 0);
		}
		if (aimRange == 1 && hardValue == 3) {
			paintBonus(graphics);
		}
		render(graphics);
		for (int i = 0; i < 30; i++) {
			paintObject(spriteDefs[i], graphics);
		}
		for (int i = 0; i < 10; i++) {
			drawSoundChannel(frameDefs[i], graphics);
		}
		for (int i = 0; i < 2; i++) {
			renderGame(graphics);
		}
		if (aimRange == 2) {
			drawAllSlots(graphics);
			drawAsteroids(graphics);
		}
		drawHud(graphics);
	}

	private static boolean tickSafeTimer(int ms) {
		if (!waveActive) {
			for (int i = 0; i < 30; i++) {
				if (spriteDefs[i][8] == 1) return false;
			}
			waveActive = true;
			waveTimer = 0;
		}
		if (waveActive && gameActive) return false;
		waveTimer += ms;
		if (waveTimer > 3000) {
			waveActive = false;
			return true;
		}
		return false;
	}

	private static boolean tickCooldown(int ms) {
		if (ufoActive) return false;
		if (!bonusReady) {
			if (timerX >= 1) return false;
			bonusReady = true;
			bonusTimer = 0;
		}
		bonusTimer += ms;
		if (bonusTimer > 3000) {
			bonusReady = false;
			return true;
		}
		return false;
	}

	private static int getSpriteFrame(int[] obj) {
		if (hardValue == 2) {
			return noneSlots[obj[7]] + obj[9];
		}
		return dropRates[hardValue];
	}

	private static void resetPlayerPosition(int[] obj, int slot) {
		if (enemyPool[0] == null) {
			for (int i = 0; i < 30; i++) {
				enemyPool[i] = createActor();
			}
		}
		obj[4] = slot;
		// draw random positions until one lies far enough away from impulse
		boolean again = true;
		while (again) {
			again = false;
			bulletCounts[0] = randomInt(screenWidth) << 10;
			bulletCounts[1] = randomInt(screenHeight) << 10;
			if (distanceSquared(bulletCounts, shipTarget) < 369664) again = true;
		}
		obj[8] = 0;
	}

	private static void launchFromSource(int[] obj, int source, int[] origin) {
		obj[10] = 0;
		obj[7] = source;
		obj[5] = randomBetween(livesIconX[obj[7]], livesIconY[obj[7]]);
		obj[5] = obj[5] * scaleByLevel(true) / 100;
		obj[6] = randomInt(360);
		obj[8] = 1;
		obj[0] = origin[0];
		obj[1] = origin[1];
		if (aimRange == 1 && hardValue == 1) {
			obj[11] = 0;
		}
		int base = spawnTable[hardValue][obj[7]][1];
		obj[9] = randomInt(spawnTable[hardValue][obj[7]][0]);
		int frame = base + obj[9];
		enemyPool[obj[4]].setAnimation(spriteSheets[frame], 1, true, 0);
	}

	private static void stepObject(int[] obj, int ms) {
		if (obj[8] == 0) return;
		if (aimRange == 1 && hardValue == 3 && ammoLow) {
			if (obj[13] == 1) {
				obj[12] += ms;
				if (obj[12] >= 6000) {
					obj[12] = 0;
					obj[11] = 1;
					obj[13] = 0;
				}
			}
		}
		enemyPool[obj[4]].update(ms);
		moveObject(obj, ms);
		wrapPosition(obj);
		if (aimRange == 1 && hardValue == 1 && !ufoActive && ufoFiring && obj[11] == 0) {
			obj[10] += ms;
			if (obj[10] >= 1000) {
				obj[10] = 0;
				subtract(bulletDelays, shipTarget, obj);
				bulletDelays[1] = -bulletDelays[1];
				normalizeVector(bulletDelays, bulletDelays);
				setHeading(bulletTimers, obj[6]);
				addVectors(bulletDelays, bulletDelays, bulletTimers);
				obj[6] = angleOf(bulletDelays);
			}
		}
	}

	private static void paintObject(int[] obj, Graphics graphics) {
		if (obj[8] == 0) return;
		if (aimRange == 1 && hardValue == 3 && obj[11] == 1) return;
		enemyPool[obj[4]].draw(graphics, (obj[0] >> 10), obj[1] >> 10);
	}

	private static void moveObject(int[] obj, int ms) {
		if (obj[8] == 0) return;
		if (aimRange == 2 && smartBombReady) {
			ms -= ms * flashTimer / 100;
		}
		if (aimRange == 1 && hardValue == 3 && ammoLow) {
			if (obj[11] == 1) return;
			if (obj[13] == 1) {
				// circle around bigOffset on a radius that shrinks as obj[12] runs up to 6000
				subtract(bulletDelays, obj, bigOffset);
				int turn = Math.max(87 * ms / 1000, 15);
				int heading = (360 + angleOf(bulletDelays) - turn) % 360;
				setHeading(bulletDelays, heading);
				int radius = 22528 * (6000 - obj[12]) / 6000;
				scale(bulletDelays, bulletDelays, radius);
				addVectors(obj, bigOffset, bulletDelays);
				return;
			}
		}
		int[] step;
		if (aimRange == 1 && hardValue == 1 && obj[11] == 1) {
			step = bonusPosition;
		} else {
			int dist = obj[5] * ms / 1000;
			rotatePoint(bulletDelays, obj[6], dist);
			step = bulletDelays;
		}
		addVectors(obj, obj, step);
	}

	private static int getPointsFor(int[] obj) {
		switch (obj[7]) {
			case 0:
				return targetX;
			case 1:
				return spawnCount;
			case 2:
				return spawnIndex;
			default:
				return 0;
		}
	}

	private static void handleCollision(int[] obj, boolean awardScore, int[] fxPos) {
		if (awardScore) {
			updateHighlight(obj);
			recordHit(scoreValues[obj[7]] * scoreMultiplier, 0);
			advanceTimer(0);
		}
		playFreeSlot(obj, getSpriteFrame(obj));
		int prevHeading = obj[6];
		int dropRoll = 0;
		if (obj[7] != 0) {
			int parentType = obj[7] - 1;
			copyVector(bulletCounts, obj);
			int child2 = 0;
			launchFromSource(obj, parentType, bulletCounts);
			while (child2 < 30) {
				if (spriteDefs[child2][8] == 0) {
					launchFromSource(spriteDefs[child2], parentType, bulletCounts);
					break;
				}
				++child2;
			}
			if (aimRange == 2 && awardScore) {
				copyVector(bulletFlags, obj);
				int[] child = null;
				int heading = (360 + prevHeading + 90) % 360;
				obj[6] = heading;
				rotatePoint(bulletLevels, heading, getPointsFor(obj));
				addVectors(obj, obj, bulletLevels);
				if (child2 < 30) {
					child = spriteDefs[child2];
					heading = (360 + prevHeading - 90) % 360;
					child[6] = heading;
					rotatePoint(bulletLevels, heading, getPointsFor(child));
					addVectors(child, child, bulletLevels);
				}
				if (difficulty == 5) {
					if (fxPos != null && fxPos[13] != 2) {
						int chance = 20 * levelBonuses[statCounters[difficulty]] / 100;
						if (randomInt(100) < chance && trySpawn(bulletFlags, obj[6], 2)) {
							obj[8] = 0;
						}
						if (child != null && randomInt(100) < chance && trySpawn(bulletFlags, child[6], 2)) {
							child[8] = 0;
						}
					}
				}
			}
			return;
		}
		if (aimRange == 2) {
			dropRoll = randomInt(100);
			int tier = 0;
			while (tier < flameThresholds.length) {
				if (dropRoll < flameThresholds[tier]) break;
				++tier;
			}
			if (tier == 0) {
				if (randomInt(100) < 50) {
					addActorFromObject(obj);
				}
			} else {
				spawnAsteroids(obj, tier);
			}
		}
		obj[8] = 0;
	}

	private static void markDestroyed(int[] obj) {
		tickPhase();
		obj[11] = 1;
	}

	private static void clearPendingFlags2() {
		for (int i = 0; i < 30; i++) {
			if (spriteDefs[i][8] != 1 || spriteDefs[i][11] != 1) continue;
			spriteDefs[i][11] = 0;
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

	// ---- the start, the main loop and the parts that the pieces call but did not hold ----

	// Starts the game on the MIDlet's first startApp; each later one, and each showNotify, resumes
	// it and restarts its loop unless a thread that will run the loop is still starting.
	public static void start(GameMIDletAsteroids app) {
		if (midlet != null) {
			resume();
			if (gameThread == null && resumeTime == 1) {
				startThread(1, (Object[]) null);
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
		softKeyLeftPriority = -6;
		softKeyRightPriority = -7;
		leftPriority = 1;
		rightPriority = 2;
		leftCommand = new Command("", Command.OK, leftPriority);
		cancelCommand = new Command("", Command.BACK, rightPriority);
		loadRecordStores(3);
		byte[] saved = readRecord(1, 1);
		subState = 7;
		if (saved != null) {
			try {
				DataInputStream in = new DataInputStream(new ByteArrayInputStream(saved));
				readHighScores(in);
				beamLength = in.readInt();
				beamAngle = in.readInt();
				beamTarget = in.readInt();
				musicEnabled = in.readBoolean();
				firstRun = in.readBoolean();
				setLanguage(in.readUTF());
				subState = 0;
			} catch (IOException e) {
			}
		}
		for (int module = 3; module >= 0; module--) {
			selectedLanguage = module;
			dispatchEvent(-2000000004, 0, null);
		}
		display.setCurrent(canvas);
		loadScreen(true);
	}

	// The body of every thread that startThread starts: mode 3 loads a new game; modes 1 and 2
	// run the main loop, mode 2 after loading the first module. Once read, the mode is back to 1.
	public static void run() {
		int mode = resumeTime;
		resumeTime = 1;
		if (mode == 3) {
			startNewGame();
			splashActive = false;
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
			if (!pauseRequested && !holdInput) {
				dispatchEvent(-2000000009, delta, null);
			}
			if (pendingAction < 0) {
				handleDialogResult(pendingAction);
			}
			repaintNow();
			long wait = frameDelay - (System.currentTimeMillis() - now);
			if (wait > 0) {
				sleep(wait);
			}
		}
		if (sizeChanged) {
			midlet.notifyDestroyed();
		}
	}

	// Sends an event to the panels, to the yes/no and options dialog while it is up, and to the
	// module that selectedLanguage names. Panels paint over the module and keep the events they take.
	private static boolean dispatchEvent(int type, int arg, Object data) {
		if (type != -2000000010) {
			if (onEvent(type, arg, data)) {
				return true;
			}
			if (type != -2000000009 || frameCounter > 0) {
				handleEvent(type, arg);
			}
		}
		boolean handled;
		switch (selectedLanguage) {
			case 0:
				handled = handleSystemEvent(type, arg, data);
				break;
			case 1:
				handled = handleMenuCommand(type, arg, data);
				break;
			case 2:
				handled = handleEvent(type, arg, data);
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
	private static boolean isHighScoreAfterStep(int ms) {
		return gameFinished || tickCooldown(ms);
	}

	private static String getTrace() {
		return new StringBuffer().append("module ").append(selectedLanguage).append(", state ").append(pendingAction).toString();
	}

	private static void reportError(String text, boolean fatal) {
		System.err.println(text);
		if (fatal) {
			exitUrl = text;
			finishThread();
		}
	}

	private static void saveData() {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		try {
			writeHighScores(out);
			out.writeInt(beamLength);
			out.writeInt(beamAngle);
			out.writeInt(beamTarget);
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
		messageText = getString(570360210);
		helpText = getString(570360211);
		noLabel = getString(570360212);
		titleChars = getString(570360213).toCharArray();
		messageChars = getString(570360215).toCharArray();
		leftSoftChars = getString(570360216).toCharArray();
		rightSoftChars = getString(570360217).toCharArray();
		backChars = getString(570360234).toCharArray();
		selectChars = getString(570360245).toCharArray();
	}

	private static void setSoundEnabled(boolean on) {
		musicEnabled = on;
	}

	private static void setAltKeyMode(boolean on) {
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
				finishThread();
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
		return sizeChanged;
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
		result[0] = volume(90 - angle);
		result[1] = volume(angle);
	}

	// v scaled to length 1024; the square-root table holds 16 * sqrt(i)
	private static void normalizeVector(int[] result, int[] v) {
		if (settingsData == null) {
			initSineTable();
		}
		long square = (long) v[0] * v[0] + (long) v[1] * v[1];
		int shift = 0;
		while (square >= 256) {
			square >>= 2;
			shift++;
		}
		int length = unsignedByte(settingsData[(int) square]) << shift >> 4;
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
		if (highScores == null) {
			initFrequencyTable();
		}
		int[] unit = new int[2];
		normalizeVector(unit, v);
		int angle = highScores[Math.abs(unit[1]) * 50 >> 10];
		if (unit[0] < 0) {
			angle = 180 - angle;
		}
		if (unit[1] < 0) {
			angle = 360 - angle;
		}
		return angle % 360;
	}

	// The ten effect records: [0], [1] position, [2] playing, [3] the index of its actor in menuActors.
	private static void initSoundChannel(int[] effect, int index) {
		effect[2] = 0;
		effect[3] = index;
		if (menuActors[index] == null) {
			menuActors[index] = createActor();
		}
	}

	// Plays an animation of the level once at a position, in the first free effect record.
	private static void playFreeSlot(int[] position, int animation) {
		if (animation < 0) {
			return;
		}
		for (int k = 0; k < 10; k++) {
			int[] effect = frameDefs[k];
			if (effect[2] == 0) {
				copyVector(effect, position);
				effect[2] = 1;
				menuActors[effect[3]].setAnimation(spriteSheets[animation], 1, false, 0);
				return;
			}
		}
	}

	private static void updateSoundChannel(int[] effect, int ms) {
		if (effect[2] != 0) {
			Actor actor = menuActors[effect[3]];
			actor.update(ms);
			if (actor.animState[0][0] == 0) {
				effect[2] = 0;
			}
		}
	}

	private static void drawSoundChannel(int[] effect, Graphics graphics) {
		if (effect[2] != 0) {
			menuActors[effect[3]].draw(graphics, effect[0] >> 10, effect[1] >> 10);
		}
	}

	private static BitmapFont loadImage(int id) {
		return new BitmapFont(loadBytes(id));
	}

}
