import java.util.Random;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Text drawing and word wrapping, the menu, list, message and progress screens with their
// layout, and the input and timer handling that drives them.
public final class GameScreen {
    private Font font;
    private int fontStyle;
    private BitmapFont canvas2;
    private int lineHeight;
    private int baseline;
    private int charSpacing;
    private short[] correctMinus;
    private short[] tileBytes;
    private byte[] byteBuffer2;
    private byte[] byteBuffer1;
    private byte[] dataG;
    private byte[] colMask;
    private byte[] glyphAdvance;
    private byte[] glyphExtra;
    private byte[] controlAdvance;
    public int ascent;
    public static String[] buttonLabels;
    public static String[][] levelNames;
    public static String[][] textTable;
    public static boolean debugEnabled = false;
    public static int currentScreen;
    private static boolean initReceived = false;
    private static boolean initialized;
    private static int margin = 6;
    private static BitmapFont[] spriteList;
    private static String[] items;
    private static int itemWidth;
    public static boolean[] highlightedRows;
    private static String titleText;
    private static String subtitleText;
    private static int[] intAnswer;
    private static int selectedIndex;
    public static int rowHeight;
    private static char[][] menuBuff;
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
    public static int contentY2;
    public static int contentWidth;
    public static int contentHeight;
    public static int layoutFlags;
    public static boolean running = true;
    public static BitmapFont[] frameSprites = new BitmapFont[4];
    public static BitmapFont blinkMarker;
    public static BitmapFont creditsStage;
    public static int[] imageIds;
    public static boolean SCREEN_SCROLL;
    public static int scroll_counter;
    private static int lineSpacing;
    public static int lastTicks;
    private static int animFrame;
    public static boolean assetsLoaded = false;
    public static int[] pendingFlags = new int[2];
    public static int frameCount;
    public static int tickCount;
    public static Controller controller;
    public static int soundLevel = 1;
    public static int pendingKey;
    public static String[] helpTitles;
    public static int gameState = 0;
    public static String messageText;
    public static int drawFlags;
    public static Random random;
    public static boolean soundEnabled;
    public static int activeMenu;
    public static int screenHeight;
    public static int screenWidth;
    public static Image bufferImage;
    public static GameScreen instance2;
    public static GameScreen altTextRenderer;
    public static boolean demoMode;
    public static String argD;
    public static int imageCounter;
    public static String yesLabel;
    public static String noLabel;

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
                px -= getCharsWidth(chars, offset, length) / 2;
            }
            if ((flags & 8) != 0) {
                 px -= getCharsWidth(chars, offset, length);
            }
            if ((flags & 32) != 0) {
                py -= lineHeight;
            }
            int end = (int) (offset + length);
            for (int i = offset; i < end; i++) {
                int index;
                // Control character 1 takes no room, 2 adds a single pixel.
                if (chars[i] == 1) {
                    px += 0;
                } else if (chars[i] == 2) {
                    px += 1;
                } else if ((index = getCharAdvance(chars[i])) > 0) {
                    index--;
                    int cW = byteBuffer2[index];
                    int cH = byteBuffer1[index];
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
                        canvas2.draw(graphics, px + lpX - correctMinus[index], py + lpY - tileBytes[index] - ascent, Graphics.TOP | Graphics.LEFT);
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
            width += getGlyphWidth(text[pos]);
            if (width >= wraptextWidth) {
                result.append((char) startPos);
                resultLastWidth.append((char) textWidth);
                if (startPos == space) {
                    resultSplitIndex.append((char) (pos - startPos));
                    width = getGlyphWidth(text[pos]);
                    space = pos;
                } else {
                    resultSplitIndex.append((char) (space - startPos));
                    if (text[space] == 32) {
                        space++;
                    }
                    width = getCharsWidth(text, space, pos + 1 - space);
                }
                startPos = space;
            }
            pos++;
        }
        if (len - startPos > 0) {
            result.append((char) startPos);
            resultSplitIndex.append((char) (len - startPos));
            resultLastWidth.append((char) getCharsWidth(text, startPos, len - startPos));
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
        if (soundEnabled) {
            label = getString(570360219);
        }
        return indexOfLevel(label);
    }

    private static void gotoScreen(int screenID, String title, String message) {
        if (!initialized) {
            buttonLabels = new String[]{yesLabel, noLabel};
            initialized = true;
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

        currentScreen = screenID;
    }

    private static boolean handleEvent(int type, int p) {
        switch (type) {
            case -2000000009:
                processKey();
                break;

            case -2000000006:
                if (!initReceived) {
                    initReceived = true;
                }
                break;

            default:
                break;
        }
        return false;
    }

    private static void processKey() {
        boolean confirmKey = false;
        if (currentScreen != 0) {
            confirmKey = consumePendingFlag(4194304) || consumePendingFlag(16);
        }
        if (confirmKey) {
            int sel = getSelectedIndex();
            switch (currentScreen) {
                case 1:
                    if (sel == 0) {
                        // Switch to the next option list and apply its setting.
                        int index = (selected_song() + 1) % levelNames.length;
                        String music = levelNames[index][0];
                        boolean sounds = music.equals(getString(570360219));
                        if (sounds == false) {
                            stopSound();
                        }
                        setMusicOn(sounds);
                        postEvent(721748480, 1);
                        needsRedraw2 = true;
                        setItems(debugEnabled ? textTable[index] : levelNames[index]);
                    } else if (demoMode == false) {
                        setGameState(22);
                    }
                    break;
                case 2:
                    currentScreen = sel == 0 ? -2 : -1;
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
        queueId(622199285);
        flushQueue();
        blinkMarker = loadBlock(570687987);
        creditsStage = loadBlock(570687988);
        int imgCount = 0;
        for (int i = 0; i < imageIds.length; i++) {
            if (imageIds[i] != 0) {
                frameSprites[imgCount] = loadBlock(imageIds[i]);
                imgCount++;
            }
        }
        releaseQueued();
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
        contentY2 = 0;
        contentWidth = screenWidth;
        contentHeight = screenHeight;
        layoutFlags = 0;
        running = true;
        spriteList = null;
        items = null;
        menuBuff = null;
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
            itemWidth = Math.max(itemWidth, instance2.getStringWidth(GameScreen.items[i]) + (borderRight.width << 1));
        }
        setTitles(title, subtitle);
        selectedIndex = 0;
        spriteList = sprites;
        highlightedRows = null;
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
        intAnswer = new int[]{0, 1};
        layoutScreen();
    }

    private static void openSingle(BitmapFont image, int timeout) {
        reset(3);
        spriteList = new BitmapFont[]{image};
        // a negative timeout keeps the image up indefinitely
        if (timeout < 0) {
            timeout = 0x7FFFFFFF;
        }
        intAnswer = new int[]{timeout};
        clearPendingFlags();
        imageCounter = 0;
        layoutScreen();
    }

    private static void openWithButtons(BitmapFont image, String message, String title, String subtitle, String buttons) {
        resizePanel(screenWidth, screenHeight);
        reset(5);
        spriteList = new BitmapFont[]{image};
        items = new String[]{buttons, subtitle};
        setTitles(message, title);
        clearPendingFlags();
        imageCounter = 0;
        layoutScreen();
    }

    private static void openOptions(String[] items, int[] values, String title, String subtitle) {
        reset(4);
        GameScreen.items = items;
        intAnswer = values;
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
            int ww = instance2.getStringWidth(subtitleText);
            int width = screenWidth - 4 * margin;
            int sw = instance2.getStringWidth(" ");
            int requiredSpaces = (width - ww - instance2.getStringWidth("<") * 2) / sw;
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
        for (int i = 0; i < intAnswer.length; i++) {
            content.append((char) 11).append(String.valueOf(intAnswer[i]));
            content.append('\n');
            content.append('\n');
        }
        return content.toString();
    }

    private static void computeLayout() {
        contentX = 0;
        int topPadding = 2;
        contentY2 = currentFrame.height + (instance2.lineHeight << 1) + topPadding;
        contentWidth = screenWidth;
        contentHeight = (screenHeight - currentFrame.height - (instance2.lineHeight << 1)) - 4 - instance2.lineHeight;
        margin = borderV.width + 4;
    }

    private static void layoutList() {
        int bottomPadding = borderSprite.height;
        rowHeight = gameState == 9 ? frameSprites[0].height : instance2.lineHeight + bulletLayer.height + 6;
        int itemSpacing = 10;

        computeLayout();
        contentY2 += bottomPadding;
        contentHeight -= bottomPadding;
        int count = contentHeight / (rowHeight + itemSpacing);
        int extra = contentHeight % (rowHeight + itemSpacing);
        int maxRows = items.length;
        // With fewer items than rows, shrink the area and center it vertically.
        if (count > maxRows) {
            contentY2 += (count - maxRows) * ((rowHeight + itemSpacing) / 2);
            contentHeight -= (count - maxRows) * (rowHeight + itemSpacing);
        }
        contentY2 += extra / 2;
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
        contentY2 += topPadding;
        contentHeight -= topPadding + bottomPadding;
        if (s != null) {
            menuBuff = altTextRenderer.wrapText(s, getInnerWidth());
            int minRows = Math.min(menuBuff[1].length, getInnerHeight() / getLineStep());
            visibleRows = minRows;
            rowCount = menuBuff[1].length - visibleRows + 1;
            scrollOffset = 0;
            int minWidth2 = 0;
            if ((layoutFlags & 0x40) != 0) {
                for (int i = 0; i < menuBuff[3].length; i++) {
                    minWidth2 = Math.max(menuBuff[3][i], minWidth2);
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
        if (activeMenu == 5) {
            playSound(selectedIndex == 0 ? 6 : 3);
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
                    currentFrame = loadBlock(570622338);
                    borderSprite = loadBlock(570622339);
                    downArrow = loadBlock(570622340);
                    borderH = loadBlock(570622346);
                    borderV = loadBlock(570622344);
                    arrowSprite = loadBlock(570622343);
                    borderRight = loadBlock(570622345);
                    bulletLayer = loadBlock(570622349);
                    cancelSprite = loadBlock(570622350);
                    cornerBottomLeft = loadBlock(570622347);
                    hudLayer = loadBlock(570622348);
                    helpSprite = loadBlock(570622351);
                    instance2 = new GameScreen(33554950, 50332165);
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
                    intAnswer = (int[]) p2;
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
        boolean left = consumePendingFlag(256);
        boolean right = consumePendingFlag(128);
        if (left || right) {
            needsRedraw2 = true;
        }
        switch (lastTicks) {
            case 0:
                if (SCREEN_SCROLL) {
                    needsRedraw2 = true;
                    scroll_counter += timeDelta;
                    if (scroll_counter > 5000) {
                        SCREEN_SCROLL = false;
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
                    startTimer(0, intAnswer[0]);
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
        int py = contentY2;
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
                instance2.drawString(g, messageText, px + width / 2, py - instance2.lineHeight - 2,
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
                if (drawFlags == 0) {
                    fillScreen(g, 0xFFFFFF);
                } else if (drawFlags == 1) {
                    fillScreen(g, 0x000000);
                }
                spriteList[0].draw(g, px, py, Graphics.TOP | Graphics.LEFT);

                if (demoMode && drawFlags == 1) {
                    int lastLineY = screenHeight - instance2.lineHeight * 3;
                    instance2.drawString(g, argD, screenWidth >> 1, lastLineY, Graphics.TOP | Graphics.HCENTER);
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
            instance2.drawString(g, titleText, screenWidth >> 1, currentFrame.height + instance2.lineHeight,
                    Graphics.TOP | Graphics.HCENTER);
        }

    }
}
