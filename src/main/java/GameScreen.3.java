import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class GameScreen {
   private Font font;
   private int lineHeight;
   private short[] shortBuffer;
   private byte[] byteBuffer2;
   private byte[] glyphHeight;
   private byte[] colMask;
   private byte[] glyphAdvance;
   private byte[] tileBytes;
   private byte[] controlAdvance;
   public int ascent;
   public static String[][] levelNames;
   public static String[][] textTable;
   private static int margin = 6;
   private static BitmapFont[] spriteList;
   private static String[] items;
   private static int itemWidth;
   public static boolean[] enabledFlags;
   private static String titleText;
   private static String subtitleText;
   private static int selectedIndex;
   public static int rowHeight;
   private static char[][] charTables2;
   private static int visibleRows;
   private static int rowCount;
   private static int scrollOffset;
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
   public static int contentX;
   public static int score;
   public static int contentWidth;
   public static int contentHeight;
   public static int layoutFlags;
   private static int[] keyState = new int[2];
   public static BitmapFont[] frameSprites = new BitmapFont[4];
   public static BitmapFont blinkMarker;
   public static BitmapFont creditsStage;
   public static boolean blinkOn;
   public static int frameCount;
   private static int lineSpacing;
   public static int level;
   public static int[] markerTable = new int[2];
   public static int heading2;
   public static Actor player;
   public static boolean exploding;
   public static boolean gameActive;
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
   public static final int[][] angleTable = new int[][]{{45, 0, 315}, {225, 180, 135}};
   public static final int[][] emptyTable = new int[][]{{2, 3}, {2, 3}, {-1, -1}, {2, 3}};
   public static final int[] blinkPattern = new int[]{5, 5, -1, 5};
   public static int elapsedTicks2 = 0;
   public static int[] inputBuf = new int[2];
   public static Actor[] actors = new Actor[30];
   public static Actor[] debrisPool = new Actor[3];
   public static int[] difficultyTable = new int[]{85, 20, 180, 200, 10, 300, 135, 300, 50, 200, 60, 1200, 50, 200, 75, 2000};
   public static int[] impulse = new int[2];
   public static int pageCount;
   public static boolean bonusActive;
   public static int levelIndex;
   public static int[] levelCounts = new int[7];
   public static boolean isRaging;
   public static int dmgReduction;
   public static final int[] speedByTier = new int[]{117, 130, 143, 162};
   public static final int[] shotCostTable = new int[]{100, 150, 200, 300};
   public static final int[] shieldTable = new int[]{104, 117, 143, 182};
   public static final int[] spreadTable = new int[]{117, 130, 146, 162};
   public static final int[] shipSpriteIndex = new int[]{4, 4, -1, 4};
   public static String[] allMenuKeys;
   public static int bossTimer;
   public static int bossPhase;
   public static int bossStep;
   public static int phase;
   public static GameMIDletAsteroids midlet;
   public static int exitRequested;
   public static int screenHeight;
   public static int screenWidth;
   public static GameScreen instance2;
   public static GameScreen altTextRenderer;
   public static String resumeLabel;
   public static int[][] candidateTable;
   public static Animation[] frameSheets;
   public static Animation[] menuSprites;
   public static int gameMode;
   public static int currentLevel;
   public static int maxHeading;
   public static int easyValue;
   public static int hardValue;
   public static boolean paused;

   private static void drawMessage(Graphics g) {
      fillScreen(g, 12993);
      g.setColor(16777215);
      int y = screenHeight > 149?instance2.lineHeight * 2:2;
      if(titleText != null) {
         instance2.drawString(g, titleText, screenWidth >> 1, y, 17);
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
      if(phase == 1 && exitRequested == 9) {
         int spriteIndex = index;
         if(gameMode == 1) {
            spriteIndex = index + 1;
         }

         if(gameMode == 2) {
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
               if(enabledFlags[row] && !isItemUnlocked(items[row])) {
                  drawFrame(g, left + offset, y, itemWidth, rowHeight, 12993, row);
               } else {
                  drawFrame(g, left + offset, y, itemWidth, rowHeight, 8355711, row);
               }
            } else if(items[row] == resumeLabel) {
               drawFrame(g, left + offset, y, itemWidth, rowHeight, 1687833, row);
            } else if(isItemUnlocked(items[row])) {
               drawFrame(g, left + offset, y, itemWidth, rowHeight, 8355711, row);
            } else {
               drawFrame(g, left + offset, y, itemWidth, rowHeight, 12993, row);
            }
         }

         byte anchor = 17;
         value = left + offset + itemWidth / 2;
         if(phase == 1 && exitRequested == 9) {
            anchor = 20;
            value = left + offset + 2;
         }

         g.setColor(16777215);
         instance2.drawString(g, items[row], value, y + (rowHeight - instance2.lineHeight) / 2, anchor);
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
      return instance2.lineHeight + lineSpacing;
   }

   private static void setPanel(int x, int y, int width, int height, int flags) {
      contentX = x;
      score = y;
      contentWidth = width;
      contentHeight = height;
      layoutFlags = flags;
      alignAxisFull(contentX, contentWidth, screenWidth, (layoutFlags & 16) != 0, (layoutFlags & 2) != 0, (layoutFlags & 256) != 0, (layoutFlags & 64) != 0);
      contentX = keyState[0];
      contentWidth = keyState[1];
      alignAxisFull(score, contentHeight, screenHeight, (layoutFlags & 32) != 0, (layoutFlags & 8) != 0, (layoutFlags & 512) != 0, (layoutFlags & 128) != 0);
      score = keyState[0];
      contentHeight = keyState[1];
      GameScreen.onEvent(-2000000013, 0, (Object)null);
   }

   private static void resizePanel(int width, int height) {
      alignAxis(contentX, contentWidth, width, (layoutFlags & 16) != 0, (layoutFlags & 2) != 0, (layoutFlags & 64) != 0);
      contentX = keyState[0];
      contentWidth = keyState[1];
      alignAxis(score, contentHeight, height, (layoutFlags & 32) != 0, (layoutFlags & 8) != 0, (layoutFlags & 128) != 0);
      score = keyState[0];
      contentHeight = keyState[1];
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

      keyState[0] = start;
      keyState[1] = size;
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

      keyState[0] = start;
      keyState[1] = size;
   }

   private static void initGame() {
      if(player == null) {
         player = createActor();
      }

      nextLevel = randomBetween(bossTimer, bossPhase);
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
      player.setAnimation(frameSheets[emptyTable[currentLevel][elapsedTicks2]], 1, true, 0);

      for(int slot = 0; slot < 3; ++slot) {
         initEntity(fragments[slot], slot);
      }

      spawnTimer = 0;
   }

   private static void updateSpawner(int delta) {
      if(gameMode != 1 || currentLevel != 1) {
         if(bonusActive && !paused) {
            if(gameActive) {
               return;
            }

            spawnAccumulator += delta;
            if(spawnAccumulator > nextLevel) {
               elapsedTicks2 = randomInt(100) < bossStep?0:1;
               GameScreen.advanceTimer(721748480);
               startRound();
               if(elapsedTicks2 == 0) {
                  level = difficultyTable[8] << 10;
                  fragmentDelay = difficultyTable[11];
                  cursorX2 = difficultyTable[9];
                  cursorY = difficultyTable[10];
                  angle = randomInt(360);
               } else {
                  level = difficultyTable[12] << 10;
                  fragmentDelay = difficultyTable[15];
                  cursorX2 = difficultyTable[13];
                  cursorY = difficultyTable[14];
               }

               level = level * scaleByLevel(true) / 100;
               cursorX2 = cursorX2 * scaleByLevel(true) / 100;
               nextLevel = randomBetween(bossTimer, bossPhase);
            }

         }
      }
   }

   private static void updateGame(int delta) {
      if(gameActive) {
         player.advance(delta);
         if(exploding) {
            if(player.sequences[0][0] == 0) {
               exploding = false;
               gameActive = false;
            }

         } else {
            if(elapsedTicks2 == 1) {
               applyImpulse(inputBuf, impulse, markerTable);
               inputBuf[1] = -inputBuf[1];
               angle = angleOf(inputBuf);
            }

            applyThrust(delta);
            if(markerTable[0] > maxHeading || markerTable[0] < 0) {
               gameActive = false;
            }

            wrapPosition(markerTable);
            rotateTimer += delta;
            if(rotateTimer > rotateInterval) {
               rotateInterval = randomInt(2500);
               rotateTimer = 0;
               int choice = randomInt(3);
               heading2 = angleTable[lives][choice];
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
                  spawnEntity(fragments[slot], markerTable, cursorX2, cursorY, angle, 0, debrisPool[slot], false);
               }
            }

         }
      }
   }

   private static void renderGame(Graphics g) {
      if(gameActive) {
         for(int slot = 0; slot < 3; ++slot) {
            drawEntity(fragments[slot], g, debrisPool[slot]);
         }

         player.draw(g, markerTable[0] >> 10, markerTable[1] >> 10);
      }
   }

   private static void applyThrust(int delta) {
      if(exploding || !gameActive) {
         return;
      }

      if(gameMode == 2 && isRaging) {
         delta -= delta * dmgReduction / 100;
      }

      int distance = level * delta / 1000;
      rotatePoint(inputBuf, heading2, distance);
      integrateState(markerTable, markerTable, inputBuf);
   }

   private static void fireNearest(int delta) {
      if(!exploding && gameActive) {
         if(angleTable2 != null) {
            applyThrust(currentScore);
            int sheetIndex = blinkPattern[currentLevel];
            player.setAnimation(frameSheets[sheetIndex], 1, false, 0);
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
      return elapsedTicks2 == 0?easyValue:hardValue;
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
         if(candidateTable[index][8] == 1) {
            int distance = distanceSquared(entity, candidateTable[index]);
            if(distance < bestDistance) {
               bestDistance = distance;
               best = index;
            }
         }
      }

      return best;
   }

   private static void initEntity(int[] entity, int slot) {
      if(actors[0] == null) {
         int unusedIndex = 0;
         for(int index = 0; index < 30; ++index) {
            actors[index] = createActor();
         }

         for(int index = 0; index < 3; ++index) {
            debrisPool[index] = createActor();
         }
      }

      entity[4] = slot;
      entity[6] = 0;
   }

   private static void spawnEntity(int[] entity, int[] origin, int speed, int lifetime, int direction, int kind, Actor actor, boolean special) {
      entity[15] = -1;
      if(gameMode == 2) {
         if(kind == 1) {
            actor.setAnimation(menuSprites[2], 1, true, 0);
            entity[14] = findClosestCandidate(origin);
            lifetime *= 2;
            speed /= 3;
         } else if(kind == 2) {
            actor.setAnimation(menuSprites[1], 1, true, 0);
            lifetime = speedByTier[levelCounts[levelIndex]];
         } else {
            if(levelIndex == 1) {
               speed = spreadTable[levelCounts[levelIndex]];
               lifetime = shieldTable[levelCounts[levelIndex]];
            }

            if(levelIndex == 5 && special) {
               actor.setAnimation(menuSprites[16], 1, true, 0);
            } else {
               actor.setAnimation(frameSheets[shipSpriteIndex[currentLevel]], 1, true, 0);
            }
         }

         entity[13] = kind;
         entity[12] = 0;
         if(levelIndex == 6) {
            speed = speed * shotCostTable[levelCounts[levelIndex]] / 100;
         }
      } else {
         actor.setAnimation(frameSheets[shipSpriteIndex[currentLevel]], 1, true, 0);
      }

      entity[10] = speed << 10;
      entity[5] = direction;
      entity[11] = actor.animation.frames.length;
      if(entity[11] == pageCount) {
         skipSequence(actor.sequences, computeSlot(entity));
      }

      entity[6] = 1;
      entity[0] = origin[0];
      entity[1] = origin[1];
      entity[7] = lifetime << 10;
   }
}
