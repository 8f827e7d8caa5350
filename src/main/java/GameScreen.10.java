import java.util.Random;
import java.util.Vector;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameScreen {
    private Font font;
    private int[] glyphIndices;
    private short[] shortBuffer;
    private byte[] byteBuffer2;
    private byte[] glyphHeight;
    private byte[] dataG;
    private byte[] colMask;
    private byte[] glyphAdvance;
    private byte[] tileBytes;
    private byte[] controlAdvance;
    public static String[][] levelNames;
    public static String[][] textTable;
    public static boolean debugEnabled = false;
    public static boolean[] enabledFlags;
    private static String subtitleText;
    private static int[] itemIds;
    public static BitmapFont borderV;
    public static BitmapFont arrowSprite;
    public static BitmapFont bulletLayer;
    public static BitmapFont hudLayer;
    public static BitmapFont helpSprite;
    public static int score;
    private static int[] keyState = new int[2];
    public static BitmapFont[] frameSprites = new BitmapFont[4];
    public static BitmapFont blinkMarker;
    public static BitmapFont creditsStage;
    public static int[] markerTable = new int[2];
    public static boolean exploding;
    public static boolean gameActive;
    public static int[] keyHeld = new int[2];
    public static int[][] fragments = new int[3][16];
    public static int nextLevel;
    public static int lives;
    public static int cursorY;
    public static final int[] difficultyDelays = {200, 1000};
    public static int elapsedTicks2 = 0;
    public static int[] inputBuf = new int[2];
    public static int[][] bulletSlots = new int[3][];
    public static Actor[] actors = new Actor[30];
    public static Actor[] debrisPool = new Actor[3];
    public static int[] hitBuf = new int[2];
    public static int[] difficultyTable = {85, 20, 180, 200, 10, 300, 135, 300, 50, 200, 60, 1200, 50, 200, 75, 2000};
    public static int[] impulse = new int[2];
    public static int anchorX;
    public static int anchorY;
    public static int pageCount;
    public static boolean gameOver;
    public static boolean bonusActive;
    public static int[] camPos = new int[2];
    public static int[] eventSlot;
    public static int eventPriority;
    public static int eventType;
    public static int goalFrame;
    public static int flashTimer;
    public static boolean autoFire = false;
    public static int[][] bullets = new int[30][16];
    public static int speedScale = 1;
    public static int[] tmpOffset = new int[2];
    public static int difficulty = 100;
    public static int bonusPoints = 0;
    public static int levelIndex;
    public static int[] levelCounts = new int[7];
    public static int ammo;
    public static int cursorX;
    public static int combo;
    public static boolean isRaging;
    public static int dmgReduction;
    public static final int[] scaleSteps = {150, 200, 250, 300};
    public static int burstCount = 0;
    public static String[] allMenuKeys;
    public static String[] filteredMenuKeys;
    public static int helpPage;
    private static int[] layerIds;
    private static Object[] cacheHolders = {null, null, null, new Integer(570360224)};
    private static int[] commandCodes = ((GameScreen) null).initialCodes;
    public static int[][] armPos = new int[5][2];
    public static boolean[] slotUsed = new boolean[5];
    public static int[][] armOld = new int[5][2];
    public static int[][] armTargets = new int[5][1];
    public static int hitCount;
    public static int levelRows;
    public static int levelCols;
    public static int visibleCount;
    public static int[] spawnX = new int[3];
    public static int[] spawnY = new int[3];
    public static int bossTimer;
    public static int bossPhase;
    public static int bossStep;
    public static int enemiesLeft;
    public static final int[] dropThresholds = {40, 70, 90, 100};
    public static Random random;
    public static boolean extraMode;
    public static GameMIDletAsteroids midlet;
    public static int screenHeight;
    public static int screenWidth;
    public static Image backBuffer;
    public static boolean flagC;
    public static boolean flagE;
    public static int bounceCount;
    public static int[] bigOffset;
    public static boolean bonusEnabled;
    public static long lastSpawnMs;
    public static int[][] candidateTable;
    public static int[][] asteroids;
    public static BitmapFont levelBackground;
    public static Animation[] frameSheets;
    public static Animation[] menuSprites;
    public static Animation[] beamFrames;
    public static final int[] scaleFactors;
    public static final int[] levelIds;
    public static final int[] levelSpriteIds;
    public static int gameMode;
    public static int difficulty2;
    public static int levelNumber2;
    public static int currentLevel;
    public static int loadedLevel;
    public static int maxHeading;
    public static int maxY;
    public static int bonusLarge;
    public static int bonusMedium;
    public static int bonusSmall;
    public static boolean[] keyState2;
    public static Vector entities;
    public static int[] viewDelta;
    public static int[][][] rawTrackA;
    public static int[][] shipBounds;
    public static int[] probeA;
    public static int[] probeB;
    public static int[][] turretBounds;
    public static int[][][] rawTrackB;
    public static int colorStep;
    public static boolean paused;
    public static int waveTimer;
    public static boolean bonusArmed;
    public static int bonusTimer;
    public static Actor[] actorPool;
    public static final int[] shotTicks;
    public static final int[] levelOrder;
    public static final int[] weaponBase;
    public static final int[][][] spawnTable;
    public static int[] tmpPos;
    public static int[] tmpVec2;
    public static int[] rotation;
    public static int[] tmpVec4;
    public static int[] tmpVec5;

    private static void spawnIfDue(int ms) {
        if (ms > 0) {
            long now = System.currentTimeMillis();
            if (now - lastSpawnMs > 1500) {
                scrollBy(ms, 1);
                lastSpawnMs = now;
            }
        }
    }

    private static void advanceTimer(int ms) {
        if (extraMode) return;
        switch (currentLevel) {
            case 0:
                spawnIfDue(ms);
                break;
            case 1:
                break;
        }
    }

    private static void initSession() {
        queueId(622199297);
        flushQueue();
        loadIntArray(622199297);
        releaseQueued();
    }

    private static int scaleByLevel(boolean relative) {
        if (relative) {
            return 65 * scaleFactors[difficulty2] / 100;
        }
        return 65;
    }

    private static void clearInputFlags() {
        for (int k = 0; k < 9; k++) {
            keyState2[k] = false;
        }
    }

    private static Actor createActor() {
        Actor actor = new Actor();
        entities.addElement(actor);
        return actor;
    }

    private static void unloadLevel() {
        frameSheets = null;
        beamFrames = null;
        int size = entities.size();
        for (int k = 0; k < size; k++) {
            Actor actor = (Actor)entities.elementAt(k);
            actor.setAnimation(null, 0, false, 0);
        }
        levelBackground = null;
        if (currentLevel != -1 && levelSpriteIds[currentLevel] != 0) {
            unloadResource(levelSpriteIds[currentLevel]);
        }
        loadedLevel = 4;
        System.gc();
    }

    private static void releaseBackground() {
        menuSprites = null;
        System.gc();
    }

    private static void loadLevel(int level, boolean force) {
        maxHeading = screenWidth << 10;
        maxY = screenHeight << 10;
        if (loadedLevel == -1) {
            loadTables();
        }
        if (currentLevel != loadedLevel) {
            frameSheets = null;
            levelBackground = null;
            if (loadedLevel >= 0 && loadedLevel < 4 && levelSpriteIds[loadedLevel] != 0) {
                unloadResource(levelSpriteIds[loadedLevel]);
            }
            System.gc();
            frameSheets = loadLevels(levelIds[currentLevel], -1);
            if (levelSpriteIds[currentLevel] != 0) {
                levelBackground = loadBlock(levelSpriteIds[currentLevel]);
            }
            loadedLevel = currentLevel;
        }
        if (gameMode == 2) {
            if (menuSprites == null) {
                menuSprites = loadLevels(3, -1);
            }
            initSlots();
        }
        initSpeeds();
        loadLevelConfig(level);
        if (gameMode == 1) {
            if (beamFrames == null) {
                beamFrames = loadLevels(4, -1);
            }
            speedScale = 1;
        }
        if (force) {
            resetRound();
        }
        if (gameMode == 2) {
            initAsteroids();
        }
        for (int k = 0; k < 30; k++) {
            resetPlayerPosition(candidateTable[k], k);
            if (k < visibleCount) {
                launchFromSource(candidateTable[k], 2, tmpPos);
            }
        }
        for (int k = 0; k < 10; k++) {
            initSoundChannel(asteroids[k], k);
        }
        initGame();
        if (gameMode == 1 && currentLevel == 3) {
            initWorld();
        }
    }

    private static int parseIntAt(int index) {
        return Integer.parseInt(getString(index));
    }

    private static void loadLevelConfig(int levelNo) {
        int k = 0;
        int idx = 1627455744 + levelNo * 11;
        for (int k2 = 0; k2 < 11; k2++) {
            queueId(idx + k2);
        }
        flushQueue();
        levelRows = parseIntAt(idx++);
        levelCols = parseIntAt(idx++);
        visibleCount = randomBetween(levelRows, levelCols) * scaleFactors[difficulty2] / 100;
        visibleCount = Math.max(1, visibleCount);
        for (k = 0; k < 3; k++) {
            spawnX[k] = parseIntAt(idx++) << 10;
            spawnY[k] = parseIntAt(idx++) + 4 * (levelNumber2 / 10) << 10;
        }
        bossTimer = parseIntAt(idx++);
        bossPhase = parseIntAt(idx++);
        bossStep = parseIntAt(idx);
        releaseQueued();
        if (gameMode == 1) {
            k = 1627521390 + levelNo * 2;
            for (int k2 = 0; k2 < 2; k2++) {
                queueId(k + k2);
            }
            flushQueue();
            parseIntAt(k++);
            parseIntAt(k);
            releaseQueued();
        }
    }

    private static void wrapPosition(int[] pos) {
        if (pos[0] > maxHeading) pos[0] = 0 + (pos[0] - maxHeading);
        if (pos[0] < 0) pos[0] = maxHeading + pos[0];
        if (pos[1] > maxY) pos[1] = 0 + (pos[1] - maxY);
        if (pos[1] < 0) pos[1] = maxY + pos[1];
    }

    private static void rotatePoint(int[] v, int angle, int len) {
        setHeading(v, angle);
        rotateVector(v, v, len);
        v[1] = -v[1];
    }

    private static void updateWorld(int ms) {
        int k, j;
        int turretReach = 0;
        int cooldown = getCooldown();
        for (int i = 0; i < 30; i++) {
            int[] obj = bullets[i];
            refreshEntity(obj, true);
            if (obj[6] != 0) {
                saveOldPosition(obj);
                copyVector(rawTrackA[i][0], obj);
                steerEntity(obj, ms, true);
                copyVector(rawTrackA[i][1], obj);
                restoreOldPosition(obj);
            }
        }
        prepareShip();
        copyVector(camPos, impulse);
        viewDelta = computeAim();
        int aimTime = insertHighScore();
        copyVector(shipBounds[0], impulse);
        steerPlayer(ms);
        copyVector(shipBounds[1], impulse);
        offsetVector(tmpOffset, shipBounds[1], shipBounds[0]);
        copyVector(impulse, camPos);
        translateVector(shipBounds[0], shipBounds[0], viewDelta);
        translateVector(shipBounds[1], shipBounds[1], viewDelta);
        if (gameActive) {
            clearPath();
            copyVector(keyHeld, markerTable);
            turretReach = getBestScore();
            copyVector(turretBounds[0], markerTable);
            applyThrust(ms);
            copyVector(turretBounds[1], markerTable);
            copyVector(markerTable, keyHeld);
            translateVector(turretBounds[0], turretBounds[0], viewDelta);
            translateVector(turretBounds[1], turretBounds[1], viewDelta);

            for (k = 0; k < 3; k++) {
                int[] frag = fragments[k];
                refreshEntity(frag, false);
                if (frag[6] != 0) {
                    saveOldPosition(frag);
                    copyVector(rawTrackB[k][0], frag);
                    steerEntity(frag, ms, false);
                    copyVector(rawTrackB[k][1], frag);
                    restoreOldPosition(frag);
                }
            }
        }
        if (gameMode == 2) {
            for (k = 0; k < 5; k++) {
                if (slotUsed[k]) {
                    copyVector(armOld[k], armPos[k]);
                    copyVector(probeA, armPos[k]);
                    moveArm(k, ms);
                    copyVector(probeB, armPos[k]);
                    copyVector(armPos[k], armOld[k]);
                    int p1 = hitCount;
                    boolean hit = sweepCollide(shipBounds[0], shipBounds[1], probeA, probeB, aimTime, p1, ms);
                    int t = bounceCount;
                    if (hit) {
                        queueEvent(t, 4, armTargets[k]);
                        break;
                    }
                }
            }
        }

        for (int i = 0; i < 30; i++) {
            int[] obj;
            if ((obj = candidateTable[i])[8] == 0) continue;
            if (gameMode == 1 && (currentLevel == 1 || currentLevel == 3) && obj[11] == 1) continue;
            saveOldPosition(obj);
            copyVector(probeA, obj);
            moveObject(obj, ms);
            copyVector(probeB, obj);
            restoreOldPosition(obj);
            int p1;
            int t2;
            int[] gobj;
            p1 = getPointsFor(obj);
            boolean shipHit = sweepCollide(shipBounds[0], shipBounds[1], probeA, probeB, aimTime, p1, ms);
            int ptarget = bounceCount;
            if (shipHit) {
                queueEvent(ptarget, 0, obj);
                break;
            }
            for (j = 0; j < 30; j++) {
                if ((gobj = bullets[j])[6] == 0 || gobj[15] != -1) continue;
                boolean bulletHit = sweepCollide(rawTrackA[j][0], rawTrackA[j][1], probeA, probeB, cooldown, p1, ms);
                t2 = bounceCount;
                if (bulletHit) {
                    assignTarget(gobj, t2, 0, obj, true);
                    break;
                }
            }
            if (gameActive) {
                boolean turretHit = sweepCollide(turretBounds[0], turretBounds[1], probeA, probeB, turretReach, p1, ms);
                int target = bounceCount;
                if (turretHit) {
                    considerPath(target, 0, obj);
                    break;
                }
                for (k = 0; k < 3; k++) {
                    int[] frag;
                    if ((frag = fragments[k])[6] == 0) continue;
                    boolean fragHit = sweepCollide(rawTrackB[k][0], rawTrackB[k][1], probeA, probeB, cooldown, p1, ms);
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
        if (!gameOver && bonusActive) {
            hit = sweepCollide(shipBounds[0], shipBounds[1], turretBounds[0], turretBounds[1], aimTime, turretReach, ms);
            target = bounceCount;
        }
        if (hit) {
            queueEvent(target, 1, markerTable);
            considerPath(target, 3, impulse);
            return;
        } else {
            for (k = 0; k < 30; k++) {
                int[] obj;
                if ((obj = bullets[k])[6] == 0 || obj[15] != -1) continue;
                boolean bulletHit = sweepCollide(rawTrackA[k][0], rawTrackA[k][1], turretBounds[0], turretBounds[1], cooldown, turretReach, ms);
                int ptarget = bounceCount;
                if (bulletHit) {
                    considerPath(ptarget, 2, obj);
                    assignTarget(obj, ptarget, 1, markerTable, true);
                    break;
                }
            }
            if (!gameOver && bonusActive) {
                for (k = 0; k < 3; k++) {
                    int[] obj;
                    if ((obj = fragments[k])[6] == 0) continue;
                    boolean fragHit = sweepCollide(rawTrackB[k][0], rawTrackB[k][1], shipBounds[0], shipBounds[1], cooldown, aimTime, ms);
                    int ptarget = bounceCount;
                    if (fragHit) {
                        queueEvent(ptarget, 2, obj);
                        assignTarget(obj, ptarget, 3, impulse, false);
                        return;
                    }
                }
            }
        }
    }

    private static void readInputAndStep(int ms) {
        keyState2[0] = consumePendingFlag(16) || consumePendingFlag(32768);
        keyState2[1] = consumePendingFlag(64);
        keyState2[2] = consumePendingFlag(32);
        keyState2[3] = consumePendingFlag(256);
        keyState2[4] = consumePendingFlag(128);
        keyState2[5] = hasStateFlag(64);
        keyState2[6] = hasStateFlag(32);
        keyState2[7] = hasStateFlag(256);
        keyState2[8] = hasStateFlag(128);
        if (consumePendingFlag(512)) {
            autoFire = !autoFire;
        }
        if (flagC && consumePendingFlag(1024)) {
            flagE = true;
        }
        if (flagC && consumePendingFlag(131072)) {
            flagE = false;
        }
        if (flagC && flagE && consumePendingFlag(2048)) {
            for (int i = 0; i < 30; i++) {
                candidateTable[i][8] = 0;
            }
        }
        if (flagC && flagE && gameMode == 2) {
            if (consumePendingFlag(1048576)) {
                colorStep = (colorStep + 1) % 7;
            }
            if (consumePendingFlag(8192)) {
                startSpin();
            }
        }
        for (int i = 0; i < 10; i++) {
            updateSoundChannel(asteroids[i], ms);
        }

        updateWorld(ms);

        handleInput(ms);
        fireNearest(ms);
        if (gameMode == 2) {
            updateAllSlots(ms);
            updateAsteroids(ms);
        }
        for (int i = 0; i < 30; i++) {
            updateEnemy(bullets[i], ms, actors[i], true);
        }
        update(ms);
        if (gameMode == 2 && levelIndex == 1) {
            for (int i = 0; i < 30; i++) {
                int parent = bullets[i][15];
                if (parent != -1 && bullets[parent][6] == 0) {
                    bullets[i][6] = 0;
                }
            }
        }
        for (int i = 0; i < 30; i++) {
            stepObject(candidateTable[i], ms);
        }
        for (int i = 0; i < 3; i++) {
            updateEnemy(fragments[i], ms, debrisPool[i], false);
        }
        updateSpawner(ms);
        updateGame(ms);
        if (gameMode == 1 && currentLevel == 3) {
            updateLevel(ms);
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
        if (gameMode == 1 && currentLevel == 3) {
            drawWorld(graphics);
        }
        render(graphics);
        for (int i = 0; i < 30; i++) {
            paintObject(candidateTable[i], graphics);
        }
        for (int i = 0; i < 10; i++) {
            drawSoundChannel(asteroids[i], graphics);
        }
        for (int i = 0; i < 2; i++) {
            renderGame(graphics);
        }
        if (gameMode == 2) {
            drawAllSlots(graphics);
            drawAsteroids(graphics);
        }
        drawHud(graphics);
    }

    private static boolean tickSafeTimer(int ms) {
        if (!paused) {
            for (int i = 0; i < 30; i++) {
                if (candidateTable[i][8] == 1) return false;
            }
            paused = true;
            waveTimer = 0;
        }
        if (paused && gameActive) return false;
        waveTimer += ms;
        if (waveTimer > 3000) {
            paused = false;
            return true;
        }
        return false;
    }

    private static boolean tickCooldown(int ms) {
        if (gameOver) return false;
        if (!bonusArmed) {
            if (enemiesLeft >= 1) return false;
            bonusArmed = true;
            bonusTimer = 0;
        }
        bonusTimer += ms;
        if (bonusTimer > 3000) {
            bonusArmed = false;
            return true;
        }
        return false;
    }

    private static int getSpriteFrame(int[] obj) {
        if (currentLevel == 2) {
            return weaponBase[obj[7]] + obj[9];
        }
        return levelOrder[currentLevel];
    }

    private static void resetPlayerPosition(int[] obj, int slot) {
        if (actorPool[0] == null) {
            for (int i = 0; i < 30; i++) {
                actorPool[i] = createActor();
            }
        }
        obj[4] = slot;
        // draw random positions until one lies far enough away from impulse
        boolean again = true;
        while (again) {
            again = false;
            tmpPos[0] = randomInt(screenWidth) << 10;
            tmpPos[1] = randomInt(screenHeight) << 10;
            if (distanceSquared(tmpPos, impulse) < 369664) again = true;
        }
        obj[8] = 0;
    }

    private static void launchFromSource(int[] obj, int source, int[] origin) {
        obj[10] = 0;
        obj[7] = source;
        obj[5] = randomBetween(spawnX[obj[7]], spawnY[obj[7]]);
        obj[5] = obj[5] * scaleByLevel(true) / 100;
        obj[6] = randomInt(360);
        obj[8] = 1;
        obj[0] = origin[0];
        obj[1] = origin[1];
        if (gameMode == 1 && currentLevel == 1) {
            obj[11] = 0;
        }
        int base = spawnTable[currentLevel][obj[7]][1];
        obj[9] = randomInt(spawnTable[currentLevel][obj[7]][0]);
        int frame = base + obj[9];
        actorPool[obj[4]].setAnimation(frameSheets[frame], 1, true, 0);
    }

    private static void stepObject(int[] obj, int ms) {
        if (obj[8] == 0) return;
        if (gameMode == 1 && currentLevel == 3 && bonusEnabled) {
            if (obj[13] == 1) {
                obj[12] += ms;
                if (obj[12] >= 6000) {
                    obj[12] = 0;
                    obj[11] = 1;
                    obj[13] = 0;
                }
            }
        }
        actorPool[obj[4]].tick(ms);
        moveObject(obj, ms);
        wrapPosition(obj);
        if (gameMode == 1 && currentLevel == 1 && !gameOver && bonusActive && obj[11] == 0) {
            obj[10] += ms;
            if (obj[10] >= 1000) {
                obj[10] = 0;
                offsetVector(tmpVec2, impulse, obj);
                tmpVec2[1] = -tmpVec2[1];
                normalizeVector(tmpVec2, tmpVec2);
                setHeading(rotation, obj[6]);
                addVectors(tmpVec2, tmpVec2, rotation);
                obj[6] = angleOf(tmpVec2);
            }
        }
    }

    private static void paintObject(int[] obj, Graphics graphics) {
        if (obj[8] == 0) return;
        if (gameMode == 1 && currentLevel == 3 && obj[11] == 1) return;
        actorPool[obj[4]].draw(graphics, (obj[0] >> 10), obj[1] >> 10);
    }

    private static void moveObject(int[] obj, int ms) {
        if (obj[8] == 0) return;
        if (gameMode == 2 && isRaging) {
            ms -= ms * dmgReduction / 100;
        }
        if (gameMode == 1 && currentLevel == 3 && bonusEnabled) {
            if (obj[11] == 1) return;
            if (obj[13] == 1) {
                // circle around bigOffset on a radius that shrinks as obj[12] runs up to 6000
                offsetVector(tmpVec2, obj, bigOffset);
                int turn = Math.max(87 * ms / 1000, 15);
                int heading = (360 + angleOf(tmpVec2) - turn) % 360;
                setHeading(tmpVec2, heading);
                int radius = 22528 * (6000 - obj[12]) / 6000;
                rotateVector(tmpVec2, tmpVec2, radius);
                addVectors(obj, bigOffset, tmpVec2);
                return;
            }
        }
        int[] step;
        if (gameMode == 1 && currentLevel == 1 && obj[11] == 1) {
            step = tmpOffset;
        } else {
            int dist = obj[5] * ms / 1000;
            rotatePoint(tmpVec2, obj[6], dist);
            step = tmpVec2;
        }
        addVectors(obj, obj, step);
    }

    private static int getPointsFor(int[] obj) {
        switch (obj[7]) {
            case 0:
                return bonusSmall;
            case 1:
                return bonusMedium;
            case 2:
                return bonusLarge;
            default:
                return 0;
        }
    }

    private static void handleCollision(int[] obj, boolean awardScore, int[] fxPos) {
        if (awardScore) {
            updateHighlight(obj);
            setPanel(shotTicks[obj[7]] * speedScale, 0);
            advanceTimer(0);
        }
        playFreeSlot(obj, getSpriteFrame(obj));
        int prevHeading = obj[6];
        int dropRoll = 0;
        if (obj[7] != 0) {
            int parentType = obj[7] - 1;
            copyVector(tmpPos, obj);
            int child2 = 0;
            launchFromSource(obj, parentType, tmpPos);
            while (child2 < 30) {
                if (candidateTable[child2][8] == 0) {
                    launchFromSource(candidateTable[child2], parentType, tmpPos);
                    break;
                }
                ++child2;
            }
            if (gameMode == 2 && awardScore) {
                copyVector(tmpVec5, obj);
                int[] child = null;
                int heading = (360 + prevHeading + 90) % 360;
                obj[6] = heading;
                rotatePoint(tmpVec4, heading, getPointsFor(obj));
                addVectors(obj, obj, tmpVec4);
                if (child2 < 30) {
                    child = candidateTable[child2];
                    heading = (360 + prevHeading - 90) % 360;
                    child[6] = heading;
                    rotatePoint(tmpVec4, heading, getPointsFor(child));
                    addVectors(child, child, tmpVec4);
                }
                if (levelIndex == 5) {
                    if (fxPos != null && fxPos[13] != 2) {
                        int chance = 20 * scaleSteps[levelCounts[levelIndex]] / 100;
                        if (randomInt(100) < chance && assignTargetCheck(tmpVec5, obj[6], 2)) {
                            obj[8] = 0;
                        }
                        if (child != null && randomInt(100) < chance && assignTargetCheck(tmpVec5, child[6], 2)) {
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
                    allocateSlot(obj);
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
            if (candidateTable[i][8] != 1 || candidateTable[i][11] != 1) continue;
            candidateTable[i][11] = 0;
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
}
