import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Random;
import java.util.Stack;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class GameScreen {

    private Font font;
    private int lineHeight;
    private short[] shortBuffer;
    private byte[] glyphHeight;
    private byte[] glyphData;
    private byte[] colMask;
    private byte[] glyphAdvance;
    private byte[] tileBytes;
    private byte[] controlAdvance;
    public int ascent;
    public static String[][] stringTables;
    private static boolean initialized = false;
    private static boolean paused2;
    public static BitmapFont questionImage;
    public static BitmapFont backgroundImage;
    public static int lastKeyCode;
    public static int keyCode;
    public static boolean running = true;
    public static boolean blinkOn;
    public static boolean exploding;
    public static boolean gameActive;
    public static int[] keyHeld = new int[2];
    public static int currentScore;
    public static int nearestType;
    public static int[] impulse = new int[2];
    public static int anchorY;
    public static Actor chooser;
    public static int pageCount;
    public static int eventPriority;
    public static int eventType;
    public static int goalFrame;
    public static int goalIndex;
    public static int flashTimer;
    public static int fireTimer = 0;
    public static int inputMode = 0;
    public static int multiplier = 1;
    public static int difficulty = 100;
    public static int levelIndex;
    public static int[] levelCounts = new int[7];
    public static int ammo;
    public static short[] flagList;
    private static Stack argStack;
    public static String[] mainMenuItems;
    public static String[] controlChoiceItems;
    public static String okOffKey;
    public static int[] slotSpeeds = new int[5];
    public static int[][] armPos = new int[5][2];
    public static int[] slotSizes = new int[5];
    public static Actor[] slotActors = new Actor[5];
    public static boolean[] slotUsed = new boolean[5];
    public static int[][] armTargets = new int[5][1];
    public static int tickScale;
    public static int[] tempDelta = new int[2];
    public static final int[] kindMap = {4, 5, 7, 6, 8, 10, 9};
    public static int spacing;
    public static int levelScore;
    public static int enemiesLeft;
    public static int[] levelStats = new int[3];
    public static int stepCount;
    public static int countdown;
    public static int bonusTimer;
    public static BitmapFont hudFont;
    public static GameScreen instance;
    public static Actor targetSprite;
    public static int pointerX;
    public static int pointerY;
    public static Actor radarSprite;
    public static char[][] charTables;
    public static boolean fastForward = false;
    public static final int[] healthColors = {16724736, 16737792, 16763904, 16776960};
    public static int[] slotTimers = new int[10];
    public static Actor[] rockSprites = new Actor[2];
    public static int[][] rockPos = new int[10][2];
    public static int[][] rockVel = new int[10][2];
    public static boolean[] rockActive = new boolean[10];
    public static int rockRadius;
    public static int nearDistSq;
    public static int hitDistSq;
    private static boolean[] timerActive = new boolean[5];
    private static int[] timerValue = new int[5];
    private static int[] timerReload = new int[5];
    private static int[][] hours = new int[9][5];
    public static int saveVersion;
    public static Random random;
    public static byte[] volumeTable;
    public static int[] frequencyTable;
    public static byte[] sineTable;
    private static Player audioPlayer;
    private static Hashtable resourceTable;
    public static Config canvas;
    public static GameMIDletAsteroids midlet;
    public static Display display;
    public static int screenHeight;
    public static int screenWidth;
    public static Image backBuffer;
    public static GameScreen instance2;
    public static GameScreen altTextRenderer;
    public static Animation[] menuSprites;
    public static int gameMode;
    public static int difficulty2;
    public static int levelNumber2;
    public static int currentLevel;
    public static int maxHeading;
    public static boolean bonusArmed;

    private static void initSlots() {
        for (int idx = 0; idx < 5; idx++) {
            armTargets[idx][0] = idx;
            if (slotActors[idx] == null) {
                slotActors[idx] = createActor();
            }

            slotUsed[idx] = false;
        }

        tickScale = menuSprites[kindMap[0]].frameSizes[0][0];
        spacing = menuSprites[11].frameSizes[0][0] << 10;
    }

    private static void updateSlot(int idx, int elapsedTime) {
        if (!slotUsed[idx]) {
            return;
        }

        slotActors[idx].update(elapsedTime);
        moveSlot(idx, elapsedTime);
        if (armPos[idx][0] > maxHeading || armPos[idx][0] < 0) {
            slotUsed[idx] = false;
            return;
        }

        wrapPosition(armPos[idx]);
    }

    private static void drawSlot(int idx, Graphics g) {
        if (!slotUsed[idx]) {
            return;
        }

        slotActors[idx].draw(g, armPos[idx][0] >> 10, armPos[idx][1] >> 10);
    }

    private static void moveSlot(int idx, int elapsedTime) {
        if (!slotUsed[idx]) {
            return;
        }

        int distTraveled = slotSpeeds[idx] * elapsedTime / 1000;
        rotatePoint(tempDelta, slotSizes[idx], distTraveled);
        addVector(armPos[idx], armPos[idx], tempDelta);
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
        if (radarSprite == null) {
            radarSprite = createActor();
        }

        if (charTables == null) {
            String txt = getString(570360292);
            charTables = altTextRenderer.wrapText(txt, screenWidth);
        }

        if (targetSprite == null) {
            targetSprite = createActor();
        }

        resetLevel();
        instance = instance2;
        if (hudFont == null) {
            hudFont = loadBlock(570622352);
        }
    }

    private static void tickPhase() {
        ++stepCount;
        int limit = gameMode == 2 ? 3 : 1;
        if (stepCount > limit) {
            stepCount = limit;
        } else {
            countdown = 0;
        }

    }

    private static void resetLevel() {
        levelScore = 0;
        for (int i = 0; i < 3; i++) {
            levelStats[i] = 0;
        }

        fastForward = false;
        stepCount = 0;
        countdown = 5001;
        enemiesLeft = gameMode == 2 ? 1 : 3;
        bonusTimer = 5001;
        multiplier = 1;
        if (targetSprite != null) {
            targetSprite.setAnimation(null, 1, false, 0);
        }

    }

    private static void setPointer(int x, int y) {
        pointerX = x;
        pointerY = y;
    }

    private static void updateAll(int elapsedTime) {
        if ((gameMode == 2 || gameMode == 1) && countdown < 5000) {
            countdown += elapsedTime;
        }

        if (bonusTimer < 5000) {
            bonusTimer += elapsedTime;
        }

        if (gameMode == 1) {
            targetSprite.update(elapsedTime);
        }

        if (gameMode == 2 && levelIndex != 7) {
            radarSprite.update(elapsedTime);
        }
    }

    private static void drawHealthBar(Graphics g1) {
        int fullWidth = (screenWidth >> 1);
        fullWidth -= fullWidth % healthColors.length;
        int healthX = screenWidth >> 2;
        int healthY = screenHeight - hudFont.height - 8;
        int healthHeight = 8;
        int healthTier = 100 / healthColors.length;
        int healthWidth = healthX;

        for (int i = 0; i < healthColors.length; ++i) {
            g1.setColor(healthColors[i]);
            int tierWidth = fullWidth / healthColors.length;
            if (difficulty < (i + 1) * healthTier) {
                // the last, partly filled segment
                tierWidth = (tierWidth * (difficulty - i * healthTier) / healthTier);
                g1.fillRect(healthWidth, healthY, tierWidth, healthHeight);
                break;
            }

            g1.fillRect(healthWidth, healthY, tierWidth, healthHeight);
            healthWidth += tierWidth;
        }

        g1.setColor(16777215);
        g1.drawRect(healthX, healthY, fullWidth, healthHeight);
        hudFont.draw(g1, healthX, healthY - ((hudFont.height - healthHeight) >> 1), 17);
    }

    private static void drawHud(Graphics g1) {

        GameScreen hud = instance;

        if (bonusArmed) {
            instance2.drawTextAnchored(g1, okOffKey, screenWidth >> 1, screenHeight >> 1, 0, 0, screenWidth, screenHeight, 17);
        }
        hud.drawTextAnchored(g1, String.valueOf(levelNumber2 + 1), screenWidth >> 1, 3, 0, 0, screenWidth, screenHeight, 17);

        if (gameMode == 2) {
            int radarY = (tickScale >> 1) + 2;
            radarSprite.draw(g1, 2 + (tickScale >> 1), radarY);
            hud.drawText(g1, String.valueOf(levelCounts[levelIndex] + 1), 2 + tickScale + 2, radarY - (hud.lineHeight >> 1), 0, 0, screenWidth, screenHeight);
            drawHealthBar(g1);
        } else if (gameMode == 1) {
            if (targetSprite.frameData != null && targetSprite.frameData[0][0] != 0) {
                targetSprite.draw(g1, pointerX, pointerY);
            }

            if (currentLevel == 1) {
                drawHealthBar(g1);
            }
        }

        String scoreStr = String.valueOf(levelScore);
        int scoreW = hud.stringWidth(scoreStr);
        hud.drawText(g1, scoreStr, screenWidth - scoreW - 2, 3, 0, 0, screenWidth, screenHeight);
        if (gameMode != 2) {
            String pxPerMs = String.valueOf(Math.max(0, enemiesLeft - 1));
            int lifeW = hud.charWidth('9') * pxPerMs.length();
            int lifeH = hud.lineHeight;
            int lifeY = 2 + (hudFont.height - lifeH >> 1);
            int lifeX = 2 + hudFont.width + 2;
            // the lives icon blinks for a while after an extra life
            if (bonusTimer >= 5000 || bonusTimer / 500 % 2 == 0) {
                hudFont.draw(g1, 2, 2, 20);
            }

            hud.drawText(g1, pxPerMs, lifeX, lifeY, 0, 0, screenWidth, screenHeight);
        }

        if ((gameMode == 2 || gameMode == 1) && countdown < 5000) {
            fastForward = true;
            int msgLines = charTables[1].length;
            int msgH = msgLines * altTextRenderer.lineHeight;
            int msgY = screenHeight - altTextRenderer.lineHeight - msgH;
            int msgX = 1;
            int msgAnchor = 20;
            if (Config.rightToLeft) {
                msgX = screenWidth;
                msgAnchor = 24;
            }

            if (countdown / 500 % 2 != 0) {
                return;
            }

            for (int ti = 0; ti < msgLines; ++ti) {
                altTextRenderer.drawChars(g1, charTables[0], charTables[1][ti], charTables[2][ti],
                        msgX, msgY, 0, 0, screenWidth, screenHeight, msgAnchor);
                msgY += altTextRenderer.lineHeight;
            }
        }
    }

    private static void recordHit(int mobPoints, int mobMod) {
        levelStats[mobMod]++;
        addScore(mobPoints);
    }

    private static void addScore(int addPoints) {
        int oldK = levelScore / 10000;
        levelScore += addPoints;
        int newK = levelScore / 10000;

        // an extra life for every 10000 points
        if (gameMode != 2 && newK > oldK) {
            enemiesLeft++;
            bonusTimer = 0;
        }
    }

    private static int getScore() {
        return levelScore;
    }

    private static void initAsteroids() {

        for (int i = 0; i < 2; ++i) {
            if (rockSprites[i] == null) {
                rockSprites[i] = createActor();
            }

            rockSprites[i].setAnimation(menuSprites[0], 1, true, 0);
            rockActive[i] = false;
        }

        rockRadius = menuSprites[0].frameBounds[0][0] * 1 << 10;
        nearDistSq = ammo * 4 >> 5;
        nearDistSq *= nearDistSq;
        hitDistSq = ammo * 2 >> 5;
        hitDistSq *= hitDistSq;
    }

    private static int findFreeAsteroidSlot() {
        int i = 0;
        for (; i < 10; ++i) {
            if (!rockActive[i]) {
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

            rockActive[idx] = true;
            slotTimers[idx] = 0;
            rotatePoint(rockPos[idx], 45 + 90 * j, rockRadius);
            addVector(rockPos[idx], rockPos[idx], spawnPos);
        }
    }

    private static void updateAsteroids(int elapsedTime) {
        int nActive = 0;
        for (int idx = 0; idx < 2; ++idx) {
            rockSprites[idx].update(elapsedTime);
        }

        for (int idx = 0; idx < 10; ++idx) {
            if (rockActive[idx]) {
                updateAsteroid(idx, elapsedTime);
                slotTimers[idx] += elapsedTime;
                if (slotTimers[idx] > 4000) {
                    rockActive[idx] = false;
                }
            }
        }

    }

    private static void updateAsteroid(int idx, int elapsedTime) {
        if (rockActive[idx]) {
            int distSq;
            if ((distSq = distanceSquared(rockPos[idx], impulse)) < nearDistSq) {
                if (distSq < hitDistSq) {
                    difficulty += 2;
                    difficulty = Math.min(difficulty, 100);
                    rockActive[idx] = false;
                } else {
                    computeVelocity(rockVel[idx], impulse, rockPos[idx]);
                    // 映射方向
                    rockVel[idx][1] = -rockVel[idx][1];
                    int angle = angleOf(rockVel[idx]);
                    int deltaAngle = 30720 * elapsedTime / 1000;
                    rotatePoint(rockVel[idx], angle, deltaAngle);
                }
            } else {
                rockVel[idx][0] = 0;
                rockVel[idx][1] = 0;
            }

            addVector(rockPos[idx], rockPos[idx], rockVel[idx]);
        }
    }

    private static void drawAsteroids(Graphics g) {
        for (int idx = 0; idx < 10; ++idx) {
            if (rockActive[idx]) {
                rockSprites[idx / 6].draw(g, rockPos[idx][0] >> 10, rockPos[idx][1] >> 10);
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
        timerReload[idx] = 0;
        timerValue[idx] = timerTime;
        timerActive[idx] = true;
    }

    private static void startTimerWithReload(int idx, int timerTime) {
        startTimer(idx, timerTime);
        timerReload[idx] = timerTime;
    }

    private static boolean tickTimer(int idx, int dt) {
        boolean timesUp = false;
        if (timerActive[idx]) {
            timerValue[idx] -= dt;
            if (timerValue[idx] <= 0) {
                timesUp = true;
                if (timerReload[idx] > 0) {
                    timerValue[idx] += timerReload[idx];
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
                hours[m][rank] = dis.readInt();
            }
        }
    }

    private static void writeHighScores(DataOutputStream dos) throws IOException {
        dos.writeInt(saveVersion);

        for (int m = 0; m < 9; ++m) {
            for (int rank = 0; rank < 5; ++rank) {
                dos.writeInt(hours[m][rank]);
            }
        }

    }

    private static void clearHighScores() {
        for (int m = 0; m < 9; ++m) {
            for (int rank = 0; rank < 5; ++rank) {
                hours[m][rank] = 0;
            }
        }
    }

    private static boolean isHighScore(int score) {
        int m = gameMode * 3 + difficulty2;
        return score > hours[m][4];
    }

    private static void insertHighScore(int score) {
        int m = gameMode * 3 + difficulty2;
        int rank = findScoreRank(score);
        int j = 4;
        do {
            if (j <= rank) {
                hours[m][rank] = score;
                return;
            }

            hours[m][j] = hours[m][j - 1];
            --j;
        } while (true);
    }

    private static int findScoreRank(int score) {
        int m = gameMode * 3 + difficulty2;

        for (int rank = 4; rank > 0; --rank) {
            if (score > hours[m][rank] && score <= hours[m][rank - 1]) {
                return rank;
            }
        }

        return 0;
    }

    private static int[] getScoreRow(int m) {
        return hours[m];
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
        volumeTable = new byte[]{0, 4, 8, 13, 17, 22, 26, 31, 35, 40, 44, 48, 53, 57, 61, 66, 70, 74, 79, 83, 87, 91, 95, 100, 104, 108, 112, 116, 120, 124, -128, -125, -121, -117, -113, -110, -106, -102, -99, -95, -92, -89, -85, -82, -79, -75, -72, -69, -66, -63, -60, -58, -55, -52, -49, -47, -44, -42, -39, -37, -35, -33, -30, -28, -26, -24, -23, -21, -19, -18, -16, -14, -13, -12, -10, -9, -8, -7, -6, -5, -4, -4, -3, -2, -2, -1, -1, -1, -1, -1, -1};
    }

    private static void initFrequencyTable() {
        frequencyTable = new int[]{0, 1, 2, 3, 4, 5, 6, 8, 9, 10, 11, 12, 13, 15, 16, 17, 18, 19, 21, 22, 23, 24, 26, 27, 28, 30, 31, 32, 34, 35, 36, 38, 39, 41, 42, 44, 46, 47, 49, 51, 53, 55, 57, 59, 61, 64, 66, 70, 73, 78, 90};
    }

    private static void initSineTable() {
        sineTable = new byte[]{0, 16, 22, 27, 32, 35, 39, 42, 45, 48, 50, 53, 55, 57, 59, 61, 64, 65, 67, 69, 71, 73, 75, 76, 78, 80, 81, 83, 84, 86, 87, 89, 90, 91, 93, 94, 96, 97, 98, 99, 101, 102, 103, 104, 106, 107, 108, 109, 110, 112, 113, 114, 115, 116, 117, 118, 119, 120, 121, 122, 123, 124, 125, 126, -128, -128, -127, -126, -125, -124, -123, -122, -121, -120, -119, -118, -117, -116, -115, -114, -113, -112, -112, -111, -110, -109, -108, -107, -106, -106, -105, -104, -103, -102, -101, -101, -100, -99, -98, -97, -96, -96, -95, -94, -93, -93, -92, -91, -90, -89, -89, -88, -87, -86, -86, -85, -84, -83, -83, -82, -81, -80, -80, -79, -78, -78, -77, -76, -75, -75, -74, -73, -73, -72, -71, -71, -70, -69, -69, -68, -67, -67, -66, -65, -64, -64, -63, -63, -62, -61, -61, -60, -59, -59, -58, -57, -57, -56, -55, -55, -54, -53, -53, -52, -52, -51, -50, -50, -49, -48, -48, -47, -47, -46, -45, -45, -44, -44, -43, -42, -42, -41, -41, -40, -39, -39, -38, -38, -37, -37, -36, -35, -35, -34, -34, -33, -32, -32, -31, -31, -30, -30, -29, -29, -28, -27, -27, -26, -26, -25, -25, -24, -24, -23, -22, -22, -21, -21, -20, -20, -19, -19, -18, -18, -17, -16, -16, -15, -15, -14, -14, -13, -13, -12, -12, -11, -11, -10, -10, -9, -9, -8, -8, -7, -7, -6, -6, -5, -5, -4, -4, -3, -3, -2, -2, -1};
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
            if (volumeTable == null) {
                initVolumeTable();
            }

            ret = unsignedByte(volumeTable[index]);
        } else {
            ret = 256;
        }

        if (sign == -1) {
            ret = -ret;
        }

        return ret << 2;
    }

}
