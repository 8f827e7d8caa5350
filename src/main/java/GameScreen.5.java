import java.io.DataInputStream;
import java.io.IOException;
import java.util.Random;
import java.util.Stack;
import java.util.Vector;
import javax.microedition.lcdui.Font;

public final class GameScreen {
  private Font font;
  private BitmapFont glyphImage;
  private short[] glyphPositions;
  private byte[] glyphWidths;
  private byte[] glyphIndices;
  public static String[][] levelNames;
  public static String[][] textTable;
  public static int frameCounter;
  public static boolean[] enabledFlags;
  private static String titleText;
  private static char[][] charTables2;
  public static BitmapFont downArrow;
  public static BitmapFont borderH;
  public static BitmapFont cancelSprite;
  public static BitmapFont cornerBottomLeft;
  public static boolean needsRedraw2 = true;
  public static int contentWidth;
  public static int contentHeight;
  public static BitmapFont[] frameSprites = new BitmapFont[4];
  public static int[] imageIds;
  public static boolean blinkOn;
  public static int frameCount;
  public static Actor player;
  public static int lives;
  public static int elapsedTicks2 = 0;
  public static int chargeLevel;
  public static int chargeMax;
  public static int levelNumber;
  public static int heading;
  public static int anchorX;
  public static int anchorY;
  public static int flagR = 1;
  public static int dmgReduction;
  public static int[][] groupOffsets;
  public static short[] rangeStarts;
  public static short[] flagList;
  public static byte[] byteBuffer;
  public static final int[] graphicsOffsets = {622199349, 622199451, 622199465, 622199555, 622199588};
  public static final int[] levelOffsets = {622199593, 622199597, 622199601, 622199605, 622199609};
  private static String[] lockedItems = null;
  private static int pendingState = 0;
  public static boolean waitingForInput = true;
  private static boolean menusBuilt = false;
  private static Stack actionStack;
  private static Stack argStack;
  private static Integer[] boxedInts;
  public static String[] mainMenuItems;
  public static String[] allMenuKeys;
  public static String[] filteredMenuKeys;
  public static String[] optionNames;
  public static String[] helpTitles;
  public static String[] helpTexts;
  private static String creditsText;
  public static String continueLabel;
  public static String aboutText;
  public static int helpPage;
  public static boolean[] itemEnabled;
  public static String titleText2;
  public static String commandText;
  public static int currentScreen = 0;
  public static String pendingKey;
  private static Object[] cacheHolders = {null, null, null, new Integer(570360224)};
  public static int menuCursor = 0;
  public static Random random;
  public static int exitRequested;
  public static boolean demoMode;
  public static int dialogTitleId;
  public static String extraLabel;
  public static String argA;
  public static String footer;
  public static String argD;
  public static BitmapFont iconFrame;
  public static String resumeLabel;
  public static String helpLabel;
  public static boolean flagC;
  public static boolean demoMode2;
  public static boolean flagF;
  public static String versionNumber;
  public static int screenCounter;
  public static int menuVariant;

  // Reads the id range of each of the five image banks, then each bank's resource table.
  private static void initImageBanks() {
    DataInputStream stream = new DataInputStream(openResource(50332453));
    try {
      byteBuffer = new byte[279];
      rangeStarts = new short[5];
      flagList = new short[5];
      for (int i = 0; i < 5; i++) {
        short first = stream.readShort();
        short last = stream.readShort();
        for (int id = first; id <= last; id++) {
          byteBuffer[id] = (byte) i;
        }
        rangeStarts[i] = first;
        flagList[i] = last;
      }
      stream.close();
    } catch (IOException ignored) {}
    groupOffsets = new int[5][];
    for (int i = 0; i < 5; i++) {
      groupOffsets[i] = loadIntTable(graphicsOffsets[i]);
    }
  }

  // Loads three tables: the parts (images), the groups of parts, and the animations built from groups.
  private static Animation[] loadAnimations(int index, int variant) {
    BitmapFont[] cache = new BitmapFont[279];
    Animation[] animations = null;
    System.gc();
    try {
      int tableId;
      prepareResource(tableId = levelOffsets[index]);
      int[] table;
      int partsId = (table = loadIntTable(tableId))[0];
      int groupsId = table[1];
      int animsId = table[2];
      DataInputStream stream = new DataInputStream(openResource(partsId));
      markResourceUsed(partsId);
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
          requestImage(groupOffsets[byteBuffer[imageId]][imageId - rangeStarts[byteBuffer[imageId]]]);
        }
      }
      stream.close();
      loadRequestedImages();
      for (int p = 0; p < partCount; p++) {
        short imageId = partImageIds[p];
        byte bank = byteBuffer[imageId];
        int resourceId = groupOffsets[byteBuffer[imageId]][imageId - rangeStarts[byteBuffer[imageId]]];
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
        partBanks[p] = (byte) bank;
      }
      clearRequestedImages();
      System.gc();
      DataInputStream groupStream = new DataInputStream(openResource(groupsId));
      markResourceUsed(groupsId);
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
      markResourceUsed(animsId);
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
    if (!anyScoreAtLeast(0, 1) && !demoMode) {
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
        if ((scores = getHighScores(mode * 3 + variantIndex))[slot] >= minScore) {
          return true;
        }
      }
    }
    return false;
  }

  private static String[] getUnlockKeys() {
    String[] keys = null;
    String[] source;
    if (menuVariant == 0) {
      source = allMenuKeys;
    } else {
      if (menuVariant != 1 && menuVariant != 2) {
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
      if (flagC && demoMode2) {
        flags = itemEnabled;
        index = i;
        value = true;
      } else if (keys[i].equals(getText(570360266))) {
        flags = itemEnabled;
        index = i;
        value = true;
      } else if (keys[i].equals(getText(570360267))) {
        flags = itemEnabled;
        index = i;
        value = reachedScoreThreshold();
      } else {
        if (!keys[i].equals(getText(570360269))) {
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
        exitGame();
        break;
      case -2000000007:
        actionStack.removeAllElements();
        argStack.removeAllElements();
        setScreen(2000000001);
        break;
      case -2000000006:
        // Builds the menu, option and help texts once.
        if (!menusBuilt) {
          titleText2 = getText(570360270);
          Vector items = new Vector<>();
          Vector target;
          int lastTextId;
          if (demoMode) {
            if (dialogTitleId == 2) {
              items.addElement(extraLabel);
            }
            items.addElement(getText(570360257));
            if (resumeLabel != null) {
              items.addElement(resumeLabel);
            }
            target = items;
            lastTextId = 570360226;
          } else {
            items.addElement(getText(570360226));
            if (resumeLabel != null) {
              items.addElement(resumeLabel);
            }
            target = items;
            lastTextId = 570360279;
          }
          target.addElement(getText(lastTextId));
          items.addElement(getText(570360280));
          items.addElement(getText(570360282));
          items.addElement(getText(570360227));
          if (!flagF) {
            items.addElement(getText(570360229));
          }
          items.addElement(getText(570360228));
          items.addElement(getText(570360230));
          if (flagC) {
            items.addElement("UNLOCK");
          }
          items.addElement(getText(570360214));
          mainMenuItems = new String[items.size()];
          int index = 0;
          for (int i = 0; i < mainMenuItems.length; i++) {
            mainMenuItems[i] = (String) items.elementAt(i);
          }
          items.removeAllElements();
          items.addElement(getText(570360239));
          items.addElement(getText(570360240));
          items.addElement(getText(570360241));
          optionNames = new String[items.size()];
          for (int i = 0; i < optionNames.length; i++) {
            optionNames[i] = (String) items.elementAt(i);
          }
          items.removeAllElements();
          items.addElement(getText(570360266));
          items.addElement(getText(570360269));
          items.addElement(getText(570360267));
          allMenuKeys = new String[items.size()];
          itemEnabled = new boolean[items.size()];
          for (int i = 0; i < allMenuKeys.length; i++) {
            allMenuKeys[i] = (String) items.elementAt(i);
          }
          filteredMenuKeys = new String[allMenuKeys.length - 1];
          int offset = 0;
          int count = 0;
          for (int i = 0; i < allMenuKeys.length; i++) {
            if (!allMenuKeys[i].equals(getText(570360266))) {
              filteredMenuKeys[count] = allMenuKeys[i];
              count++;
            }
          }
          continueLabel = getText(570360284);
          Vector texts = new Vector<>();
          items.removeAllElements();
          items.addElement(getText(570360244));
          texts.addElement(continueLabel);
          items.addElement(getText(570360226));
          texts.addElement(getText(570360285));
          items.addElement(getText(570360279));
          texts.addElement(getText(570360287));
          items.addElement(getText(570360280));
          String intro = new StringBuffer().append("").append(getText(570360288)).toString();
          texts.addElement(new StringBuffer().append(intro).append("\n\n").append(getText(570360290)).toString());
          items.addElement(getText(570360282));
          texts.addElement(getText(570360291));
          helpTitles = new String[items.size()];
          helpTexts = new String[items.size()];
          for (int i = 0; i < helpTitles.length; i++) {
            helpTitles[i] = (String) items.elementAt(i);
            helpTexts[i] = (String) texts.elementAt(i);
          }
          if (demoMode) {
            lockedItems = new String[]{resumeLabel, getText(570360239), getText(570360228), getText(570360244), getText(570360279),
                getText(570360266), getText(570360269), getText(570360229), getText(570360230), getText(570360214),
                getText(570360257), getText(570360219), getText(570360220), getText(570360221), getText(570360209),
                getText(570360212), getText(570360255), getText(570360231), getText(570360232)};
          }
          creditsText = getText(570360233);
          aboutText = new StringBuffer().append("Asteroids".toUpperCase()).append("\n\nV ").append(versionNumber)
              .append("\n").append("Example Games".toUpperCase()).append("\n\n").append(creditsText).toString();
          if (!flagF) {
            items.removeAllElements();
            items.addElement(getText(570360219));
            items.addElement(getText(570360221));
            levelNames = new String[items.size()][2];
            textTable = new String[items.size()][1];
            for (int i = 0; i < levelNames.length; i++) {
              levelNames[i][0] = (String) items.elementAt(i);
              levelNames[i][1] = getText(570360222);
              textTable[i][0] = (String) items.elementAt(i);
            }
          }
          updateUnlocks();
          menusBuilt = true;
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
    if (demoMode && lockedItems != null && key != null) {
      boolean restricted = true;
      for (int i = 0; i < lockedItems.length && restricted; i++) {
        if (lockedItems[i] != null && lockedItems[i].equals(key)) {
          restricted = false;
        }
      }
      return restricted;
    }
    return false;
  }

  private static void setPendingState(int state) {
    pendingState = state;
  }

  private static void setScreen(int screen) {
    int selection = 0;
    int softKeys = 0;
    needsRedraw2 = true;
    blinkOn = false;
    frameCounter = -1;
    if (screen == -1 || screen == 0) {
      clearKeys();
    }
    // Screen 8 restores the previously saved screen and selection.
    if (screen == 8) {
      screen = getSavedScreen();
      selection = getSavedSelection();
    }
    currentScreen = screen;
    int keys;
    switch (screen) {
      case 0:
        showMenu(mainMenuItems, (BitmapFont[]) null, getText(570360232), demoMode ? argD : null);
        keys = 17;
        softKeys = keys;
        break;
      case 2:
        {
          int group = menuCursor / 3;
          String title = null;
          StringBuffer buffer;
          int textId;
          if (group == 0) {
            buffer = new StringBuffer();
            textId = 570360266;
            title = buffer.append(getText(textId)).append(" ").append(getText(570360243)).toString();
          } else if (group == 1) {
            buffer = new StringBuffer();
            textId = 570360281;
            title = buffer.append(getText(textId)).append(" ").append(getText(570360243)).toString();
          } else if (group == 2) {
            buffer = new StringBuffer();
            textId = 570360283;
            title = buffer.append(getText(textId)).append(" ").append(getText(570360243)).toString();
          }
          String subtitle = new StringBuffer().append("").append(optionNames[menuCursor % 3]).append("").toString();
          showScoreList(null, getHighScores(menuCursor), title, subtitle);
          if (!waitingForInput) {
            softKeys = 1;
            clearKeys();
          }
          break;
        }
      case 5:
        showChoiceScreen(1, getText(570360229), null);
        keys = 4;
        softKeys = keys;
        break;
      case 6:
        showChoiceScreen(0, getText(570360228), null);
        keys = 1;
        softKeys = keys;
        break;
      case 7:
        showTextScreen(aboutText, getText(570360230), null);
        break;
      case 9:
        {
          String[] unlockKeys;
          showMenu(unlockKeys = getUnlockKeys(), (BitmapFont[]) null, getText(570360238), (String) null);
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
        showMenu(optionNames, (BitmapFont[]) null, getText(570360242), (String) null);
        keys = 1;
        softKeys = keys;
        break;
      case 11:
        showTextScreen(continueLabel, getText(570360244), null);
        keys = 1;
        softKeys = keys;
        break;
      case 12:
        showTextScreen(helpLabel, resumeLabel, null);
        break;
      case 19:
        {
          String text;
          showTextScreen(text = getText(570360264), null, null);
          keys = 2;
          softKeys = keys;
          break;
        }
      case 20:
        showImageScreen(iconFrame, argA, argD, null, footer);
        keys = 3;
        softKeys = keys;
        break;
      case 21:
        showTextScreen(commandText, titleText2, null);
        break;
      case 22:
        showTextScreen(getText(570360223), getText(570360222), null);
        keys = 3;
        softKeys = keys;
        break;
      case 23:
        {
          String text = helpTexts[helpPage];
          if (helpPage > 0) {
            text = new StringBuffer().append(text).append("\n\n").append(getText(570360286)).toString();
          }
          showTextScreen(text, helpTitles[helpPage], null);
          break;
        }
      default:
        break;
    }
    setSelectedIndex(selection);
    exitRequested = screen;
    if (hasBackTarget()) {
      softKeys |= 2;
    }
    if (screen != 2000000001) {
      setSoftKeys(softKeys);
    }
    repaintScreen();
    screenCounter = 0;
  }
}
