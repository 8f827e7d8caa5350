import java.util.Random;
import java.util.Stack;
import java.util.Vector;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameScreen
{
    private Font font;
    private BitmapFont bitmapFont;
    private int lineHeight;
    private short[] charMap;
    private byte[] charWidths;
    private byte[] charXOffsets;
    private byte[] charYOffsets;
    private byte[] charHeights;
    private byte[] charFlags;
    public static String[] buttonLabels;
    public static String[][] textPages;
    public static boolean debugEnabled = false;
    public static int lastKey;
    private static boolean optionEnabled;
    private static String statusText;
    public static BitmapFont smallFont;
    public static BitmapFont titleFont;
    public static BitmapFont menuFont;
    public static BitmapFont largeFont;
    public static boolean needsRedraw2 = true;
    public static int textX;
    public static int textY;
    public static boolean running = true;
    private static int[] pointerPos = new int[2];
    public static BitmapFont cursorFont;
    public static BitmapFont hudFont;
    public static int[] menuIds;
    public static boolean paused;
    public static int listSize;
    public static int[] lastPointer = new int[2];
    public static int moveCount;
    public static int[][] highScores = new int[3][16];
    public static int viewX;
    public static int viewY;
    public static int scrollX;
    public static int scrollY = 0;
    public static int[] keyState = new int[2];
    public static int[] timerState = new int[2];
    public static int[] levelParams = {85, 20, 180, 200, 10, 300, 135, 300, 50, 200, 60, 1200, 50, 200, 75, 2000};
    public static int anchorX;
    public static int anchorY;
    public static int gridWidth;
    public static int gridHeight;
    public static int tickCount = 0;
    public static int speedFactor = 1;
    public static int targetY;
    public static int spriteCount;
    public static int frameIndex;
    public static int animFrame;
    private static int startupAction = 0;
    public static boolean paused2 = true;
    private static Stack actionStack;
    private static Stack argStack;
    private static Integer[] boxedInts;
    public static String[] helpTitles;
    public static String[] helpTexts;
    public static String defaultName;
    public static int helpPage;
    public static boolean[] itemEnabled;
    private static Thread worker;
    public static String commandText;
    public static String defaultText;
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
    public static final int[] keyCodes = {0, 570360295, 570360294, 570360293};
    public static String pendingKey;
    private static final String[] languageNames = {"ENGLISH", "FRAN\u00c7AIS", "DEUTSCH", "ITALIANO", "ESPA\u00d1OL",
            "PORTUGU\u00caS"};
    public static String aboutText;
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
    public static int highlightMode;
    private static int[] layerIds;
    private static BitmapFont[] loadedFrames;
    public static final int[] iconIds = {570360296, 570360297, 570360300, 570360302, 570360301, 570360298, 570360299};
    public static int iconIndex;
    public static int[] levelStats = new int[3];
    public static int resumeCode;
    public static boolean fastForward = false;
    public static int menuCursor = 0;
    public static boolean hasSave;
    public static boolean returnToMenu;
    public static Random random;
    public static boolean extraMode;
    public static int exitRequested;
    public static int screenHeight;
    public static int screenWidth;
    public static Image logoImage;
    public static GameScreen instance;
    public static long lastFrameTime;
    public static boolean demoMode;
    public static String extraLabel;
    public static int bonusScore;
    public static int levelLimit;
    public static int retries;
    public static String replayItem;
    public static String replayLabel;
    public static boolean unlockEnabled;
    public static boolean allUnlocked;
    public static boolean debugHidden;
    public static int focusIndex;
    public static int drawFlags;
    public static int bonusTicks;
    public static boolean gameFinished;
    public static int bonusLives;
    public static int recordSize;
    public static int gameMode;
    public static int difficulty2;
    public static int levelNumber2;
    public static int currentLevel;
    public static int savedDifficulty;
    public static int savedLevel;
    public static int savedOption;
    public static boolean comboActive;
    public static boolean bonusArmed;

    private static void updateState()
    {
        int i = exitRequested;
        boolean flag = consumePendingFlag(0x200000);
        int selIdx = getSelectedIndex();
        boolean scrollUp = consumePendingFlag(0x40);
        boolean scrollDn = consumePendingFlag(0x20);
        if (flag)
        {
            if (i == 5)
                saveData();
            else
            if (i == 22)
            {
                showScreen(5);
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
            showScreen(nextScreen);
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
                if (!consumePendingFlag(16) && !consumePendingFlag(0x400000))
                    return;
                String s1 = demoMode && i == 20 || i == 22 ? "" : getDefaultPath();
                pushState(i, selIdx);
                switch (i)
                {
                    case 0:
                        nextScreen = 0;
                        if (s1.equals(getString(570360226)))
                        {
                            if (demoMode)
                            {
                                nextScreen = 19;
                            } else
                            {
                                gameMode = savedDifficulty;
                                difficulty2 = savedLevel;
                                currentLevel = savedOption;
                                nextScreen = -1;
                            }
                        } else
                        if (s1.equals(getString(demoMode ? 570360257 : 570360279)))
                        {
                            gameMode = 0;
                            nextScreen = 10;
                        } else
                        if (s1.equals(getString(570360280)))
                        {
                            if (demoMode)
                            {
                                nextScreen = 19;
                            } else
                            {
                                gameMode = 1;
                                nextScreen = 10;
                            }
                        } else
                        if (s1.equals(getString(570360282)))
                        {
                            if (demoMode)
                            {
                                nextScreen = 19;
                            } else
                            {
                                gameMode = 2;
                                nextScreen = 10;
                            }
                        } else
                        if (s1.equals(getString(570360227)))
                        {
                            if (!demoMode)
                            {
                                nextScreen = hasSave ? 1 : 2;
                                menuCursor = 0;
                                paused2 = true;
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
                        if (unlockEnabled && s1.equals("UNLOCK"))
                            allUnlocked = !allUnlocked;
                        else
                        if (s1.equals(getString(570360228)))
                            nextScreen = 6;
                        else
                        if (s1.equals(getString(570360230)))
                            nextScreen = 7;
                        else
                        if (s1.equals(replayItem))
                        {
                            if (replayLabel != null && retries == 2)
                            {
                                exitRequested = -2;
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
                            currentLevel = 0;
                        else
                        if (s1.equals(getString(570360267)))
                        {
                            currentLevel = 1;
                            if (defaultText == null)
                                defaultText = getString(570360274) + getString(570360275);
                            commandText = defaultText;
                        } else
                        if (s1.equals(getString(570360269)))
                        {
                            currentLevel = 3;
                            commandText = getString(570360271);
                        }
                        if (!itemEnabled[selIdx])
                        {
                            nextScreen = demoMode ? 19 : 21;
                        } else
                        {
                            if (demoMode)
                            {
                                if (bonusLives > 0 || recordSize == 0)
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
                        if (demoMode && selIdx != 0)
                        {
                            nextScreen = 19;
                            break;
                        }
                        difficulty2 = selIdx;
                        nextScreen = 9;
                        break;

                    case 20:
                        nextScreen = 11;
                        break;

                    case 22:
                        clearHighScores();
                        savedOption = savedLevel = savedDifficulty = 0;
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
                if (!paused2 && (consumePendingFlag(16) || consumePendingFlag(0x400000)))
                {
                    int nextScreen1;
                    if (pendingKey == null)
                    {
                        nextScreen1 = 0;
                    } else
                    {
                        clearStacks();
                        pushState(0, 1);
                        gameMode = 0;
                        pushState(10, difficulty2);
                        nextScreen1 = 9;
                    }
                    showScreen(nextScreen1);
                }
                if (!scrollUp && !scrollDn)
                    return;
                if (scrollUp)
                    menuCursor--;
                else
                if (scrollDn)
                    menuCursor++;
                menuCursor = (menuCursor + 9) % 9;
                nextScreen = 2;
                break;
            }

            case 3:
                if (worker != null && !worker.isAlive())
                {
                    worker = null;
                    setSuspended(false);
                    showScreen(returnToMenu ? 4 : 3);
                }
                return;

            case 11:
                if (!consumePendingFlag(16) && !consumePendingFlag(0x400000))
                    return;
                if (demoMode)
                {
                    if (bonusLives > 0)
                        useBonusLife();
                    else
                    if (recordSize != 0)
                        gameFinished = true;
                    bonusScore = 0;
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
                        paused2 = false;
                        nextScreen1 = 2;
                        break;
                    default:
                        nextScreen1 = 0;
                        break;
                }
                showScreen(nextScreen1);
                startupAction = 0;
                return;
            }

            default:
                return;
        }
        showScreen(nextScreen);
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
        comboActive = false;
        bonusArmed = false;
        levelNumber2 = 0;
        loadLevel(levelNumber2, true);
        return;
    }

    private static boolean handleEvent(int eventType, int arg, Object source)
    {
        int nextState = 0;

        switch(eventType)
        {
        case -2000000001:
            if(exitRequested == 0)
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
            if(!debugHidden)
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
        paused = false;
        lastKey = -1;
        clearPendingFlags();
        drawFlags = 0;
        bonusTicks = instance.lineHeight;
        missCount = 0;
        switch(state)
        {
        case 0: // '\0'
            if((exitRequested == 3 || exitRequested == 13 || exitRequested == 12) && (extraMode || currentLevel != 0))
            {
                switch(currentLevel)
                {
                case 0: // '\000'
                case 3: // '\003'
                    scrollBy(721748478, 0);
                    break;

                case 1: // '\001'
                    scrollBy(721748477, 0);
                    break;

                case 2: // '\002'
                    scrollBy(721748479, 0);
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

        case 1: // '\001'
            clearRound();
            returnState = 2000000000;
            unloadLevel();
            if(gameMode == 2)
                releaseBackground();
            loadImages();
            String s2 = "";
            pendingKey = null;
            if(isHighScore(finalScore))
            {
                insertHighScore(getFinalScore());
                menuCursor = gameMode * 3 + difficulty2;
                saveData();
                String[] aString = getActiveMenuItems();
                for(int i1 = 0; i1 < aString.length; i1++)
                    if(aString[i1].equals(getString(570360267)))
                    {
                        if(!itemEnabled[i1] && isBonusUnlocked())
                        {
                            pendingKey = aString[i1];
                            s2 = s2 + checkedMark;
                        }
                    } else
                    if(aString[i1].equals(getString(570360269)) && !itemEnabled[i1] && canContinue())
                    {
                        pendingKey = aString[i1];
                        s2 = s2 + uncheckedMark;
                    }

            }
            String s3 = scoreLabel + " : " + finalScore;
            String[] aString1 = {
                getString(570360251), getString(570360252), getString(570360253)
            };
            for(int j1 = 0; j1 < levelStats.length; j1++)
                s3 = s3 + "\n" + aString1[j1] + ": " + levelStats[j1];

            openMessage(s3 + s2, titleLabel, null);
            i = 1;
            break;

        case 3: // '\003'
            clearRound();
            returnState = 0;
            i = 1;
            openList(helpItems, (BitmapFont[])null, getString(570360235), (String)null);
            break;

        case 4: // '\004'
            returnState = 3;
            setScreen(0, getString(570360228), null);
            i = 1;
            break;

        case 5: // '\005'
            returnState = 3;
            setScreen(1, getString(570360229), null);
            i = 4;
            break;

        case 6: // '\006'
        case 8: // '\b'
            returnState = 3;
            String s1 = getString(state == 8 ? 570360237 : 570360236);
            openList(buttonLabels, (BitmapFont[])null, s1, (String)null);
            lastKey = 2;
            moveSelection(1);
            i = 1;
            break;

        case 11: // '\013'
            returnState = 4;
            String s = helpTexts[helpPage];
            if(helpPage > 0)
                s = s + "\n\n" + getString(570360286);
            openMessage(s, helpTitles[helpPage], null);
            break;

        case 12: // '\f'
            returnState = 2000000000;
            clearPendingFlags();
            drawFlags = 0;
            String msg = getString((gameMode == 2 ? iconIds[iconIndex] : keyCodes[currentLevel]));
            openMessage(msg, null, null);
            i = 1;
            break;

        case 13: // '\r'
            releaseImages();
            savedDifficulty = gameMode;
            savedLevel = difficulty2;
            savedOption = currentLevel;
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
            applyDrawFlags(i);
        exitRequested = state;
    }

    private static void tick(int i)
    {

        if(returnState != 2000000000 && consumePendingFlag(0x200000))
        {
            if(exitRequested == 9 || exitRequested == 5)
                saveData();
            enterState(returnState);
            return;
        }

        int nextState;
        switch(exitRequested)
        {
        case 0:
            int i4 = i;
            if(i4 > 300)
                i4 = 300;
            if(bonusTicks > 0)
            {
                missCount += i4;
                if(missCount > 200)
                {
                    missCount -= 200;
                    bonusTicks--;
                }
            }
            if(gameMode == 2 || gameMode == 1)
                if(fastForward && consumePendingFlag(0x80000))
                {
                    clearRound();
                    enterState(12);
                    resumeCode = 5001;
                } else
                {
                    clearKeyFlag(0x80000);
                }
            tickDrawAndInput(i4);

            if(isHighScoreAfterStep(i4))
            {
                finalScore = computeScore();
                levelStats[2] = levelNumber2 + 1;
                nextState = 1;
                break;
            }
            if(tickTimerDone(i4))
            {
                levelNumber2++;
                if(demoMode && levelLimit != 0 && levelNumber2 + 1 > levelLimit)
                    gameFinished = true;
                loadLevel(levelNumber2 % 10, false);
            }
            return;

        case 1: // '\001'
            boolean flag3 = consumePendingFlag(16);
            if(!consumePendingFlag(0x400000) && !flag3)
                return;
            if(demoMode)
            {
                gameFinished = true;
                loadImages();
                nextState = -2000000003;
            } else
            {
                nextState = isHighScore(finalScore) ? -1 : -2000000000;
            }
            break;

        case 3: // '\003'
        {
            boolean okPressed = consumePendingFlag(16);
            if(!consumePendingFlag(0x400000) && !okPressed)
                return;
            boolean mainExit = false;
            String s1 = getDefaultPath();
            int menuState = 0;
            if(s1.equals(getString(570360231)))
                menuState = 0;
            else
            if(s1.equals(getString(570360225)))
            {
                if(demoMode)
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
            clearStateFlags();
            return;
        }

        case 4: // '\004'
            if(!consumePendingFlag(0x400000) && !consumePendingFlag(16))
                return;
            helpPage = getSelectedIndex();
            nextState = 11;
            break;

        case 6: // '\006'
        case 8: // '\b'
            switch(lastKey)
            {
            case -1: // '\uFFFF'
                nextState = returnState;
                break;

            case -2: // '\uFFFE'
                if(exitRequested == 8)
                    nextState = 2000000001;
                else
                if(demoMode)
                {
                    gameFinished = true;
                    loadImages();
                    nextState = -2000000003;
                } else
                {
                    unloadLevel();
                    if(gameMode == 2)
                        releaseBackground();
                    loadImages();
                    nextState = -2000000000;
                }
                break;

            default:
                return;
            }
            break;

        case 9: // '\t'
        case 10: // '\n'
            return;

        case 12: // '\f'
            if(!consumePendingFlag(0x400000) && !consumePendingFlag(16))
                return;
            clearPendingFlags();
            drawFlags = 0;
            nextState = 0;
            break;

        case 13: // '\r'
            if(!splashActive)
            {
                enterState(0);
                lastFrameTime = System.currentTimeMillis();
            } else
            if(splashPending)
            {
                startWorker(3, (Object[])null);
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

        switch (exitRequested)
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
                backgroundLayer = loadBlock(33554939);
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
                advanceState(data);
                break;

            case -2000000010:
                render2((Graphics) payload);
                break;
        }

        return consumed;
    }

    private static void enterMenuState(int state)
    {
        needsRedraw2 = true;
        paused = false;
        lastKey = -1;
        int i = 0;
        switch (state)
        {
            case 0:
                openList(languageNames, (BitmapFont[]) null, (String) null, (String) null);
                setPanel(screenWidth / 2, screenHeight / 2, 0, 0, 240);
                i = 1;
                break;

            case 3:
                setScreen(2, aboutText, null);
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
                scrollBy(721748476, 1);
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
                clearRound();
                loadImages();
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
            applyDrawFlags(i);

        exitRequested = state;
        clearPendingFlags();
    }

}
