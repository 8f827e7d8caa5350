import java.io.DataInputStream;
import java.util.Hashtable;
import java.util.Random;
import java.util.Stack;
import java.util.Vector;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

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

	private static int[] baseAngles = ((GameScreen) null).commandCodes;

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
			canvas2 = loadSprite(spriteId);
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
				return glyphIndices[i] + 1;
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
		drawChars(graphics, chars, 0, chars.length, x, y, graphics.getClipX(), graphics.getClipY(),
				graphics.getClipWidth(), graphics.getClipHeight(), anchor);
	}

	private void drawString(Graphics graphics, String text, int x, int y, int clipX, int clipY, int clipWidth,
			int clipHeight) {
		drawChars(graphics, text.toCharArray(), 0, text.length(), x, y, clipX, clipY, clipWidth, clipHeight, 20);
	}

	private void drawString(Graphics graphics, String text, int x, int y, int clipX, int clipY, int clipWidth,
			int clipHeight, int anchor) {
		drawChars(graphics, text.toCharArray(), 0, text.length(), x, y, clipX, clipY, clipWidth, clipHeight, anchor);
	}

}
