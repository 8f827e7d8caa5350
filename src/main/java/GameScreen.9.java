import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

public final class GameScreen
{
    private Font font;
    private int fontHeight;
    private int[] glyphOffsets;
    private byte[] glyphWidths;
    private byte[] glyphData;
    private byte[] glyphMap;
    public int charSpacing;
    public static String[][] texts;
    private static boolean started = false;
    private static boolean loaded;
    public static BitmapFont menuFont;
    public static boolean needsFullRedraw = true;
    public static int tickCount;
    public static int elapsedTime;
    public static BitmapFont blinkMarker;
    public static boolean soundEnabled;
    public static boolean vibrationEnabled = false;
    public static int currentTime;
    public static final int[] delayTimes = {200, 1000};
    public static final int[] blinkPattern = {5, 5, -1, 5};
    public static int[] inputBuf = new int[2];
    public static int[][] enemySlots = new int[30][];
    public static Actor[] actors = new Actor[30];
    public static int frameTime;
    public static int gameMode;
    public static boolean gamePaused;
    public static boolean gameRunning;
    public static int keyCode;
    public static int lastKey = 0;
    public static int speedFactor = 1;
    public static int score;
    public static int difficulty = 100;
    public static Actor currentSprite;
    public static int cursorX;
    public static int cursorY;
    public static int dragX;
    public static int dragY;
    public static int anchorX;
    public static int anchorY;
    public static int keyMask = 0;
    public static int lives;
    public static int drawFlags = 0;
    public static int focusIndex = 0;
    public static int stateCode;
    public static final int[] defaultDialog = {2, -2000000000};
    private static Object[] dialogCache = new Object[8];
    public static byte[] flagBytes = new byte[5];
    public static int missCount;
    private static Player audioPlayer;
    public static final int recordId;
    public static Config canvas;
    public static int currentScreen;
    public static GameMIDletAsteroids midlet;
    public static int launchScreen;
    public static int threadMode;
    private static boolean needsPaint;
    public static boolean paused;
    public static int screenHeight;
    public static int screenWidth;
    public static Image backBuffer;
    public static String message;
    public static GameScreen instance;
    private static boolean paintSuspended;
    public static Thread worker;
    public static boolean returnToMenu;
    public static boolean demoMode;
    public static int dialogType;
    public static String defaultMessage;
    public static String errorMessage;
    public static int pendingActions;
    public static int activeActions;
    public static int leftSoftKey;
    public static int rightSoftKey;
    private static Command leftCommand;
    private static Command rightCommand;
    private static char[] leftLabel;
    private static char[] rightLabel;
    public static int leftPriority;
    public static int rightPriority;
    private static final char[] emptyLabel;
    public static char[] charsA;
    public static char[] charsB;
    public static char[] charsC;
    public static char[] charsD;
    public static char[] charsE;
    public static char[] charsF;
    public static char[] charsG;
    public static int softKeyOffset;
    public static boolean needsRedraw;
    public static boolean restartPending;
    public static boolean messageVisible;
    private static boolean threadFinished;
    public static int creditsLeft;
    public static int creditLimit;
    public static int hitTime;
    public static int[][] boxMin;
    public static int[][] boxMax;
    public static int[] tempVec;
    public static int[] bonusPos;
    public static Actor bonusActor;
    public static boolean bonusActive;
    public static boolean bonusLeaving;
    public static int nextBonusTime;
    public static int bonusElapsed;
    public static int captureTimer;
    public static int[][] asteroids;
    public static Animation[] animations;
    public static int level;
    public static int largeRadius;
    public static int mediumRadius;
    public static int smallRadius;
    public static int tinyRadius;
    public static int drag;
    public static int minSpeed;
    public static int maxSpeed;
    public static int shotSpeed;
    public static Vector entities;
    public static int[][][] tracks;
    public static final int[] leaveAnimations;

    // Moves the screen state machine on after a dialog has returned the given result.
    private static void handleDialogResult(int result) {
        int nextScreen = -1;
        int screen;
        outer: switch (currentScreen) {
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
                    activeActions = 0;
                    stopAudio();
                    postEvent(721748476);
                    screen = 2;
                    nextScreen = screen;
                    break;
                }
                if (result == -2) {
                    message = errorMessage;
                    finishThread();
                }
                screen = 3;
                nextScreen = screen;
                break;
            case 2:
                {
                    int choice;
                    switch (result) {
                        case -2000000003:
                            demoMode = true;
                            showDialog(dialogType, defaultMessage, 33554936, null, null);
                            choice = 3;
                            break;
                        case -1:
                            applyChoice(1);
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
                    message = null;
                    messageVisible = false;
                    if (returnToMenu) {
                        restartPending = true;
                    }
                    screen = 1;
                    nextScreen = screen;
                    break;
                }
                messageVisible = true;
                screen = -3;
                nextScreen = screen;
                break;
            default:
                break;
        }
        if (nextScreen == -3) {
            worker = null;
            boolean visible;
            if (result == -2000000001) {
                message = null;
                visible = false;
            } else {
                visible = true;
            }
            messageVisible = visible;
            finishThread();
            return;
        }
        if (nextScreen != -1) {
            dispatchEvent(-2000000008, 0, null);
            System.gc();
            currentScreen = nextScreen;
            clearAllPending();
            activeActions = 0;
            loadScreen(false);
        }
    }

    private static void showDialog(int type, String text, int messageId, String key, String rawText) {
        if (type == 2) {
            message = text;
        }
        int[] layout = new int[10];
        Object[] args = newDialogArgs();
        int[] target;
        int index;
        int value;
        if (message == null) {
            layout[0] = 2;
            target = layout;
            index = 1;
            value = -1;
        } else {
            if (launchScreen == -2) {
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
            if (demoMode) {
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
            if (demoMode) {
                kindTarget = layout;
                kindIndex = 0;
                kind = 4;
            } else {
                kindTarget = layout;
                kindIndex = 0;
                kind = 1;
            }
            kindTarget[kindIndex] = kind;
            args[1] = replace(lookupText(key), "%U", text == null ? "" : text);
        } else if (rawText != null) {
            args[2] = rawText;
        } else if (launchScreen != -2) {
            layout = defaultDialog;
        }
        openDialog(layout, args);
    }

    public static void loadScreen(boolean inBackground) {
        if (inBackground) {
            setPaintSuspended(true);
            startThread(2, (Object[]) null);
            return;
        }
        dispatchEvent(-2000000005, 0, null);
        prepareScreen();
        dispatchEvent(-2000000006, 0, null);
        createScreen();
        dispatchEvent(-2000000007, 0, null);
        setPaintSuspended(false);
    }

    private static void finishThread() {
        threadFinished = true;
        worker = null;
        if (message != null) {
            messageVisible = true;
        }
    }

    private static void finishWithDefaultMessage() {
        threadFinished = true;
        worker = null;
        message = defaultMessage;
        messageVisible = true;
    }

    public static boolean handleSoftKey(int key) {
        Object selected = null;
        Command command;
        if (key != leftSoftKey && key != -leftSoftKey) {
            if (key != rightSoftKey && key != -rightSoftKey) {
                return false;
            }
            command = Config.swapSoftKeys ? leftCommand : rightCommand;
        } else {
            command = Config.swapSoftKeys ? rightCommand : leftCommand;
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
            if (!paused && !paintSuspended) {
                if (needsRedraw) {
                    target.setClip(0, 0, screenWidth, screenHeight);
                    paintBackground(target, 0);
                    needsRedraw = false;
                }
                dispatchEvent(-2000000010, 0, target);
                if (softKeyOffset > 0) {
                    target.setClip(0, 0, screenWidth, screenHeight);
                    drawSoftKeys(target, instance.fontHeight - softKeyOffset);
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
            worker = null;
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
        if (!paused) {
            dispatchEvent(-2000000001, 0, null);
            setPausedState(true);
            clearAllActive();
            stopAudio();
            worker = null;
            needsFullRedraw = true;
            paused = true;
        }
    }

    public static void resume() {
        needsFullRedraw = true;
        if (paused) {
            paused = false;
            resumeAudio();
            setPausedState(false);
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
            activeActions = actions;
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
        int barHeight = lineHeight = (screen = instance).fontHeight;
        char[] label;
        if ((label = Config.swapSoftKeys ? rightLabel : leftLabel) != emptyLabel) {
            graphics.setColor(0);
            graphics.fillRect(0, screenHeight - barHeight + offset, instance.charsWidth(label) + 2, barHeight);
            graphics.setColor(16777215);
            screen.drawChars(graphics, label, 0, screenHeight + offset, 36);
        }
        char[] otherLabel;
        if ((otherLabel = Config.swapSoftKeys ? leftLabel : rightLabel) != emptyLabel) {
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
                left = charsE;
                break;
            case 4:
                left = charsA;
                break;
            case 64:
                left = charsG;
                break;
            default:
                left = emptyLabel;
                break;
        }
        leftLabel = left;
        char[] right;
        switch (flags & 0x3a) {
            case 2:
                right = charsB;
                break;
            case 8:
                right = charsC;
                break;
            case 16:
                right = charsD;
                break;
            case 32:
                right = charsF;
                break;
            default:
                right = emptyLabel;
                break;
        }
        rightLabel = right;
        softKeyOffset = instance.fontHeight;
    }

    private static void dispatchInput(int first, int second) {
        handleInput(first, second);
    }

    private static Thread startThread(int mode, Object[] args) {
        threadMode = mode;
        Thread thread;
        (thread = new Thread(midlet)).start();
        return thread;
    }

    private static boolean hasCredits() {
        if (creditLimit <= 0) {
            return true;
        }
        byte[] stored;
        creditsLeft = recordExists(recordId) ? (int) (stored = readRecord(recordId, 1))[0] : creditLimit;
        if (creditsLeft > 0) {
            return true;
        }
        return false;
    }

    private static void useCredit() {
        if (creditLimit <= 0) {
            return;
        }
        creditsLeft--;
        byte[] data = {(byte) creditsLeft};
        writeRecord(recordId, 1, data);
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
        subtract(tempVec, end1, start1);
        velocity[0][0] = (tempVec[0] << 10) / stepScale;
        velocity[0][1] = (tempVec[1] << 10) / stepScale;
        subtract(tempVec, end2, start2);
        velocity[1][0] = (tempVec[0] << 10) / stepScale;
        velocity[1][1] = (tempVec[1] << 10) / stepScale;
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
                translate(velocity[0], velocity[0], start1);
                scale(velocity[1], velocity[1], closest);
                translate(velocity[1], velocity[1], start2);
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
        largeRadius = 9216;
        mediumRadius = 6144;
        smallRadius = 4096;
        tinyRadius = 2560;
        drag = -2048;
        minSpeed = 1536;
        maxSpeed = 5120;
        shotSpeed = 3072;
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
        if (bonusActor == null) {
            bonusActor = createActor();
        }
        nextBonusTime = randomRange(5000, 10000);
        bonusActive = false;
        bonusLeaving = false;
    }

    private static void spawnBonus() {
        for (int k = 0; k < 30; k++) {
            int[] rock;
            (rock = asteroids[k])[11] = 0;
            rock[13] = 0;
        }
        onBonusSpawn();
        bonusActive = true;
        bonusLeaving = false;
        bonusElapsed = 0;
        captureTimer = 0;
        bonusPos[0] = 22 + randomInt(screenWidth - 44) << 10;
        bonusPos[1] = 22 + randomInt(screenHeight - 44) << 10;
        bonusActor.setAnimation(animations[17], 1, true, 0);
    }

    private static void startBonusLeave() {
        bonusLeaving = true;
        bonusActor.setAnimation(animations[leaveAnimations[level]], 1, false, 0);
    }

    private static void resetBonus() {
        bonusElapsed = 0;
        captureTimer = 0;
        bonusActive = false;
        bonusLeaving = false;
        nextBonusTime = randomRange(5000, 10000);
    }

    // Releases the captured asteroids from the bonus position, fanned out in 45 degree steps.
    private static void releaseCaptured() {
        int total = 0;
        int captured = 0;
        for (int k = 0; k < 30; k++) {
            int[] rock;
            if ((rock = asteroids[k])[8] == 1 && rock[7] == 0 && (rock[11] == 1 || rock[13] == 1) && ++captured > 8) {
                rock[8] = 0;
            }
        }
        if (captured > 0) {
            Math.min(captured, 8);
            int start = 0;
            int released = 0;
            for (int k = 0; k < 30; k++) {
                int[] rock;
                if ((rock = asteroids[k])[8] == 1 && rock[7] == 0 && (rock[11] == 1 || rock[13] == 1)) {
                    released++;
                    rock[6] = (released - 1) * 45;
                    rock[5] = 22528;
                    rock[11] = 0;
                    rock[13] = 0;
                    rock[0] = bonusPos[0];
                    rock[1] = bonusPos[1];
                }
            }
        }
    }

    private static void updateBonusTimer(int delta) {
        if (gameRunning && !gamePaused) {
            bonusElapsed += delta;
            if (bonusActive) {
                if (captureTimer == 0 && bonusElapsed > 10000) {
                    startBonusLeave();
                    return;
                }
            } else if (bonusElapsed > nextBonusTime) {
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
        bonusActor.paint(graphics, bonusPos[0] >> 10, bonusPos[1] >> 10);
    }

    private static void captureAsteroids() {
        int total = 0;
        for (int k = 0; k < 30; k++) {
            int[] rock;
            if ((rock = asteroids[k])[8] == 1 && rock[7] == 0 && rock[11] != 1 && rock[13] != 1 && distanceSquared(bonusPos, rock) < 495616) {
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
}
