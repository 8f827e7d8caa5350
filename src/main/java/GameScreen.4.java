import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class GameScreen {
   private Font font;
   private BitmapFont canvas2;
   private byte[] byteBuffer2;
   private byte[] glyphHeight;
   private byte[] dataG;
   private byte[] colMask;
   private byte[] glyphAdvance;
   public int ascent;
   public static String[][] levelNames;
   public static String[][] textTable;
   public static boolean debugEnabled = false;
   private static BitmapFont[] spriteList;
   private static String[] items;
   public static boolean[] enabledFlags;
   public static BitmapFont background;
   public static BitmapFont borderSprite;
   public static BitmapFont downArrow;
   public static BitmapFont arrowSprite;
   public static BitmapFont bulletLayer;
   public static BitmapFont hudLayer;
   public static BitmapFont helpSprite;
   public static int score;
   public static BitmapFont blinkMarker;
   public static BitmapFont creditsStage;
   public static int[] markerTable = new int[2];
   public static boolean gameActive;
   public static int spawnAccumulator;
   public static int nextLevel;
   public static int rotateTimer;
   public static int rotateInterval;
   public static int lives;
   public static int cursorX2;
   public static int cursorY;
   public static int angle;
   public static final int[] difficultyDelays = new int[]{200, 1000};
   public static final int[] blinkPattern = new int[]{5, 5, -1, 5};
   public static int elapsedTicks2 = 0;
   public static int[][] enemySlots = new int[30][];
   public static int[][] bulletSlots = new int[3][];
   public static Actor[] actors = new Actor[30];
   public static int[] hitBuf = new int[2];
   public static int[] difficultyTable = new int[]{85, 20, 180, 200, 10, 300, 135, 300, 50, 200, 60, 1200, 50, 200, 75, 2000};
   public static int chargeLevel;
   public static int chargeMax;
   public static int levelNumber;
   public static int turnSpeed;
   public static int lastDirection;
   public static boolean isCharging;
   public static int[] impulse = new int[2];
   public static int heading;
   public static int anchorX;
   public static int anchorY;
   public static Actor chooser;
   public static int pageCount;
   public static boolean gameOver;
   public static boolean bonusActive;
   public static int[] eventSlot;
   public static int eventPriority;
   public static int eventType;
   public static int goalFrame;
   public static int goalIndex;
   public static int flashTimer;
   public static boolean autoFire = false;
   public static int[][] bullets = new int[30][16];
   public static int fireTimer = 0;
   public static int inputMode = 0;
   public static int idleTicks = 0;
   public static int pauseTimer = 0;
   public static int shotCount = 1;
   public static int bulletSpeed;
   public static int[] tmpOffset = new int[2];
   public static int difficulty = 100;
   public static int bonusPoints = 0;
   public static int levelIndex;
   public static int[] levelCounts = new int[7];
   public static int ammo;
   public static Actor currentSprite;
   public static boolean isFrozen;
   public static int cursorX;
   public static int combo;
   public static boolean isRaging;
   public static int dragX;
   public static int dmgReduction;
   public static boolean isSpinning;
   public static int lastKey;
   public static final int[] frameDelays = new int[]{500, 475, 450, 400};
   public static int keyMask;
   public static int[] aimVector = new int[2];
   public static final int[] fireDelays = new int[]{850, 825, 800, 750};
   public static int burstCount = 0;
   public static final int[] goalSlots = new int[]{0, 0, -1, 0};
   public static final int[] goalDirs = new int[]{1, 1, -1, 1};
   public static final int[] resultSlots = new int[]{6, 6, -1, 6};
   public static int[] tempVec1 = new int[2];
   public static int[] tempVec2 = new int[2];
   public static int[] aimBuffer = new int[2];
   public static String[] allMenuKeys;
   public static String[] filteredMenuKeys;
   public static int missCount = 0;
   private static int[] baseAngles = ((GameScreen)null).commandCodes;
   public static boolean[] slotUsed = new boolean[5];
   public static byte[] flagBytes = new byte[5];
   public static int hitCount;
   public static final int[] kindMap = new int[]{4, 5, 7, 6, 8, 10, 9};
   public static int iconIndex;
   public static int spacing;
   public static int enemiesLeft;
   public static Actor targetSprite;
   public static Actor radarSprite;
   public static boolean altKeyMode;
   public static int screenHeight;
   public static int screenWidth;
   public static boolean bonusEnabled;
   public static int bonusTicks2;
   public static int[][] candidateTable;
   public static Animation[] frameSheets;
   public static Animation[] menuSprites;
   public static Animation[] beamFrames;
   public static final int[] scaleFactors;
   public static int gameMode;
   public static int difficulty2;
   public static int currentLevel;
   public static int maxHeading;
   public static int maxY;
   public static int lowerLimit;
   public static int aimRange;
   public static int speedCap;
   public static boolean[] keyState2;
   public static int[][][] rawTrackA;
   public static int[][][] rawTrackB;
   public static boolean bonusArmed;
   public static int[] rotation;

   private static void updateEnemy(int[] entity, int delta, Actor actor, boolean primary) {
      if (entity[6] == 0) {
         return;
      } else {
         int decay = entity[10] * delta / 1000;
         applyTrack(entity, primary ? rawTrackA[entity[4]][1] : rawTrackB[entity[4]][1]);
         entity[7] -= decay;
         if (entity[11] != pageCount) {
            actor.update(delta);
         }

         if (gameMode == 2 && primary && entity[13] == 1) {
            entity[12] += delta;
            if (entity[12] >= 150) {
               if (candidateTable[entity[14]][8] == 0) {
                  entity[14] = findClosestCandidate(entity);
               }

               int[] target = candidateTable[entity[14]];
               entity[12] = 0;
               computeHeading(hitBuf, target, entity);
               hitBuf[1] = -hitBuf[1];
               normalizeVector(hitBuf, hitBuf);
               setRotation(rotation, entity[5]);
               addVector(hitBuf, hitBuf, rotation);
               entity[5] = angleOf(hitBuf);
               if (entity[11] == pageCount) {
                  skipSequence(actor.position, computeSlot(entity));
               }
            }

            if (entity[0] > maxHeading || entity[0] < 0 || entity[1] > maxY || entity[1] < 0) {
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
         int step = (entity[10] + chargeLevel) * delta / 1000;
         if (entity[7] < 0) {
            entity[6] = 0;
            if (gameMode == 2 && entity[13] == 2) {
               playFreeSlot(entity, blinkPattern[currentLevel]);
            }
         } else {
            rotatePoint(hitBuf, entity[5], step);
            addVector(entity, entity, hitBuf);
         }

         // bounce off the screen edges
         if (gameMode == 2 && primary && levelIndex == 1) {
            if (entity[0] > maxHeading || entity[0] < 0) {
               entity[5] = (540 - entity[5]) % 360;
               if (entity[0] > maxHeading) {
                  entity[0] = maxHeading - (entity[0] - maxHeading);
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

   private static void updateSlot(int[] entity, boolean primary) {
      if (entity[6] == 0) {
         return;
      } else {
         int[] target;
         if ((target = (primary ? enemySlots : bulletSlots)[entity[4]]) != null) {
            if (entity[9] == 0) {
               steerEntity(entity, entity[8], primary);
               handleCollision(target, primary, entity);
            } else if (entity[9] == 1 && primary && markerTable == target) {
               recordHit(difficultyDelays[elapsedTicks2], 1);
            }

            if (gameMode != 2 || levelIndex != 1 && (levelIndex != 6 || levelCounts[levelIndex] != 3) || !primary) {
               entity[6] = 0;
            }

            clearSlot(entity, primary);
         }
      }
   }

   private static int getSpeedCap() {
      return speedCap;
   }

   private static void assignTarget(int[] entity, int distance, int kind, int[] target, boolean primary) {
      if (entity[8] == -1 || distance < entity[8]) {
         entity[8] = distance;
         if (primary) {
            enemySlots[entity[4]] = target;
         } else {
            bulletSlots[entity[4]] = target;
         }

         entity[9] = kind;
      }

   }

   private static void clearSlot(int[] entity, boolean primary) {
      if (primary) {
         enemySlots[entity[4]] = null;
      } else {
         bulletSlots[entity[4]] = null;
      }

      entity[8] = -1;
      entity[9] = 5;
   }

   private static int angleToIndex(int degrees) {
      return (180 / pageCount + degrees) / (360 / pageCount);
   }

   private static void setLevel(int level) {
      levelIndex = level;
      radarSprite.play(menuSprites[kindMap[levelIndex]], 1, true, 0);
   }

   private static void finishLevel() {
      int slot = resultSlots[currentLevel];
      chooser.play(frameSheets[slot], 1, false, 0);
      gameOver = true;
      if (!altKeyMode || currentLevel == 0) {
         vibrate(1000);
      }

      if (gameMode == 1 && currentLevel == 3 && bonusEnabled) {
         spawnPendingObjects();
         showLevelClear();
      }

   }

   private static void startGame() {
      if (chooser == null) {
         chooser = createActor();
      }

      if (gameMode == 1 && currentLevel == 1) {
         bulletSpeed = difficultyTable[6] * 65 / 100;
         bulletSpeed = bulletSpeed * bulletSpeed << 10;
      }

      resetLevelState();
      difficulty = 100;
      if (gameMode == 2) {
         if (currentSprite == null) {
            currentSprite = createActor();
         }

         keyMask = difficultyTable[6] * 65 / 100 << 10;
         iconIndex = 0;
         setLevel(0);

         for(int i = 0; i < 7; ++i) {
            levelCounts[i] = -1;
            if (i == 0) {
               levelCounts[i] = 0;
            }
         }

         ammo = frameSheets[goalIndex].anchors[0][0] >> 2 << 10;
         currentSprite.play(menuSprites[3], 1, false, 0);
         combo = menuSprites[3].anchors[0][0] >> 1 << 10;
      }

      bonusActive = true;
   }

   private static void resetLevelState() {
      turnSpeed = difficultyTable[1];
      if (difficulty2 == 2) {
         turnSpeed = difficultyTable[1] * 100 / scaleFactors[2];
      }

      inputMode = 0;
      idleTicks = 0;
      pauseTimer = 0;
      gameOver = false;
      chargeLevel = difficultyTable[4] * 65 / 100 << 10;
      chargeMax = difficultyTable[3] * 65 / 100 << 10;
      computeStart();
      goalIndex = goalSlots[currentLevel];
      goalFrame = goalDirs[currentLevel];
      chooser.play(frameSheets[goalIndex], 1, true, 0);
      pageCount = frameSheets[goalIndex].sizes.length;

      int index;
      for(index = 0; index < 30; ++index) {
         initEntity(bullets[index], index);
      }

      fireTimer = 0;
      heading = 90;
      anchorX = 90;
      anchorY = angleToIndex(heading);
      skipSequence(chooser.position, anchorY);
      isCharging = false;
      levelNumber = 0;
      if (gameMode != 1 || currentLevel != 1) {
         if (gameMode == 1 && currentLevel == 3 && bonusTicks2 > 0) {
            bonusTicks2 = 10000;
         } else if (gameMode == 2) {
            burstCount = 0;
            isFrozen = false;
            isRaging = false;
            dmgReduction = 0;
            isSpinning = false;
         }

      } else {
         bonusPoints = 0;
         clearPendingFlags2();
      }
   }

   private static void computeStart() {
      impulse[0] = (screenWidth >> 1) << 10;
      impulse[1] = (screenHeight >> 1) << 10;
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
         rotatePoint(tempVec1, direction, spacing * row);
         addVector(tempVec1, origin, tempVec1);
         if (trySpawn(tempVec1, direction, kind)) {
            actors[slot].play(menuSprites[11 + part], 1, true, 0);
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
         spawnEntity(bullets[slot], origin, difficultyTable[5] * 65 / 100, difficultyTable[6] * 65 / 100, direction, kind, actors[slot], true);
         if (gameMode == 2 && levelIndex == 5 && origin.length == 14) {
            bullets[slot][10] = origin[5];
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
         for(index = 0; index < 30 && (candidateTable[index][8] != 1 || distanceSquared(candidateTable[index], impulse) >= 369664); ++index) {
         }

         if (index < 30) {
            return false;
         } else if (gameActive && distanceSquared(markerTable, impulse) < 369664) {
            return false;
         } else {
            return true;
         }
      }
   }

   private static boolean advanceLevel() {
      if (inputMode == 0) {
         inputMode = 8000;
      }

      pauseTimer = 1500;
      bonusActive = false;
      if (gameMode != 2) {
         ++idleTicks;
         if (idleTicks > 4) {
            finishLevel();
            return true;
         }
      }

      impulse[0] = randomInt(screenWidth) << 10;
      impulse[1] = randomInt(screenHeight) << 10;
      levelNumber = 0;
      chargeLevel = 0;
      return false;
   }

   private static void update(int delta) {
      if (pauseTimer > 0) {
         pauseTimer -= delta;
         if (pauseTimer <= 0) {
            pauseTimer = 0;
            bonusActive = true;
         }

      } else if (bonusArmed) {
         return;
      } else if (!bonusActive) {
         if (isWaveClear()) {
            bonusActive = true;
         }
      } else {
         if (gameOver) {
            chooser.update(delta);
            if (chooser.position[0][0] == 0) {
               --enemiesLeft;
               resetLevelState();
               bonusActive = false;
            }
         } else {
            if (inputMode > 0) {
               inputMode -= delta;
               if (inputMode <= 0) {
                  inputMode = 0;
                  idleTicks = 0;
               }
            }

            if (keyState2[4]) {
               if (gameMode == 2 && isSpinning) {
                  fireRing();
               }

               if (advanceLevel()) {
                  return;
               }

               if (gameMode == 1 && currentLevel == 1) {
                  clearPendingFlags2();
               }
            }

            if (gameMode == 1 && currentLevel == 1) {
               addVector(impulse, impulse, tmpOffset);
               updateScore(delta);
               if (difficulty <= 0) {
                  finishLevel();
                  return;
               }
            } else {
               addVector(impulse, impulse, tmpOffset);
            }

            wrapPosition(impulse);
            if (gameMode == 2) {
               updateFreeze(delta);
               updateBoost(delta);
               updateSpin(delta);
            }

            int frame = goalIndex;
            if (isCharging) {
               flashTimer += delta;
               if (flashTimer >= 150) {
                  flashTimer = 0;
               } else {
                  frame = goalFrame;
               }
            }

            chooser.play(frameSheets[frame], 1, true, 0);
            skipSequence(chooser.position, anchorY);
            int fireDelay = difficultyTable[7];
            if (gameMode == 2) {
               if (levelIndex == 1) {
                  fireDelay = fireDelays[levelCounts[levelIndex]];
               } else if (levelIndex == 5) {
                  fireDelay = frameDelays[levelCounts[levelIndex]];
               }
            }

            if (fireTimer <= fireDelay) {
               fireTimer += delta;
            }

            if ((autoFire || keyState2[0]) && fireTimer > fireDelay) {
               fireTimer = 0;
               if (gameMode == 2) {
                  if (levelIndex == 1) {
                     int left = (360 + anchorX + 30) % 360;
                     int right = (360 + anchorX - 30) % 360;
                     switch(levelCounts[levelIndex]) {
                     case 0:
                        spawnBurst(impulse, anchorX, 0);
                        break;
                     case 3:
                        spawnBurst(impulse, anchorX, 0);
                        // falls through
                     case 1:
                     case 2:
                        spawnBurst(impulse, left, 0);
                        spawnBurst(impulse, right, 0);
                        break;
                     default:
                        break;
                     }

                     return;
                  }

                  if (levelIndex == 0 && levelCounts[levelIndex] > 0) {
                     int left = (360 + anchorX + 45) % 360;
                     int right = (360 + anchorX - 45) % 360;
                     switch(levelCounts[levelIndex]) {
                     case 3:
                        trySpawn(impulse, left, 0);
                        trySpawn(impulse, right, 0);
                        // falls through
                     case 2:
                        if (levelIndex == 0) {
                           ++burstCount;
                           if (burstCount > 6) {
                              burstCount = 0;
                              int backLeft = (360 + anchorX + 135) % 360;
                              int backRight = (360 + anchorX - 135) % 360;
                              trySpawn(impulse, backLeft, 1);
                              trySpawn(impulse, backRight, 1);
                           }
                        }
                        // falls through
                     case 1:
                        rotatePoint(tempVec2, left, ammo);
                        addVector(tempVec2, impulse, tempVec2);
                        trySpawn(tempVec2, anchorX, 0);
                        rotatePoint(tempVec2, right, ammo);
                        addVector(tempVec2, impulse, tempVec2);
                        trySpawn(tempVec2, anchorX, 0);
                        break;
                     default:
                        break;
                     }

                     return;
                  }
               }

               trySpawn(impulse, anchorX, 0);
            }
         }
      }
   }

   private static void render(Graphics g) {
      if (bonusActive && gameMode == 2 && levelIndex == 6) {
         g.setColor(16711680);
         rotatePoint(aimVector, anchorX, keyMask);
         addVector(aimVector, impulse, aimVector);
         g.drawLine(impulse[0] >> 10, impulse[1] >> 10, aimVector[0] >> 10, aimVector[1] >> 10);
      }

      int i;
      for(i = 0; i < 30; ++i) {
         drawEntity(bullets[i], g, actors[i]);
      }

      if (!bonusActive) {
         return;
      } else {
         chooser.draw(g, impulse[0] >> 10, impulse[1] >> 10);
         if (gameMode == 2 && isFrozen) {
            currentSprite.draw(g, impulse[0] >> 10, impulse[1] >> 10);
         }

      }
   }

   private static void steerPlayer(int delta) {
      if (gameOver) {
         return;
      }
      if (bonusActive) {
         int step;
         if (keyState2[7]) {
            if (!isCharging) {
               if (levelNumber > 0 && anchorX == lastDirection) {
                  chargeLevel = levelNumber;
                  levelNumber = 0;
               }

               advanceTimer(0);
            }

            isCharging = true;
            chargeLevel += difficultyTable[0] * delta;
            chargeLevel = Math.min(chargeLevel, chargeMax);
            step = chargeLevel * delta / 1000;
            rotatePoint(tempVec2, anchorX, step);
            addVector(impulse, impulse, tempVec2);
         } else if (isCharging) {
            isCharging = false;
            if (levelNumber > 0 && lastDirection != anchorX) {
               if (levelNumber < chargeLevel) {
                  lastDirection = anchorX;
               }

               levelNumber = Math.abs(chargeLevel - levelNumber);
            } else {
               levelNumber = Math.max(levelNumber, chargeLevel);
               lastDirection = anchorX;
            }

            chargeLevel = difficultyTable[4] * 65 / 100 << 10;
         }

         int turn = 0;
         if (!keyState2[5] && !keyState2[1]) {
            if (keyState2[6] || keyState2[2]) {
               turn = -1;
            }
         } else {
            turn = 1;
         }

         if (turn != 0) {
            step = difficultyTable[2] * delta / 1000;
            heading += turn * step;
            heading = (360 + heading) % 360;
            anchorY = angleToIndex(heading);
            anchorX = anchorY * 360 / pageCount;
         }

         if (levelNumber > 0) {
            levelNumber -= turnSpeed * delta;
            levelNumber = Math.max(0, levelNumber);
            step = levelNumber * delta / 1000;
            rotatePoint(tempVec2, lastDirection, step);
            addVector(impulse, impulse, tempVec2);
         }

      }
   }

   private static void handleInput(int delta) {
      for(int i = 0; i < 30; ++i) {
         updateSlot(bullets[i], true);
      }

      if (gameOver) {
         return;
      }
      if (bonusActive) {
         if (eventSlot == null) {
            return;
         }

         if (gameMode == 1 && currentLevel == 1 && eventType == 0) {
            stepObject(eventSlot, eventPriority);
            markDestroyed(eventSlot);
            clearEvent();
            return;
         }

         if (gameMode == 2) {
            int item;
            byte kind;
            if (eventType == 4) {
               item = eventSlot[0];
               iconIndex = flagBytes[item];
               tickPhase();
               switch(flagBytes[item]) {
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
                  kind = flagBytes[item];
                  levelCounts[kind]++;
                  levelCounts[kind] = Math.min(levelCounts[kind], 3);
                  setLevel(flagBytes[item]);
               }

               slotUsed[item] = false;
               clearEvent();
               return;
            }

            if (!isFrozen && (eventType == 0 || eventType == 2 || eventType == 1)) {
               int damage = 0;
               switch(eventType) {
               case 0:
                  handleCollision(eventSlot, true, (int[])null);
                  switch(eventSlot[7]) {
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
                  switch(elapsedTicks2) {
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

               difficulty -= damage;
               difficulty = Math.max(0, difficulty);
               if (difficulty <= 0) {
                  finishLevel();
               }

               clearEvent();
               return;
            }
         }

         steerPlayer(eventPriority);
         if (gameMode != 2 || !isFrozen) {
            finishLevel();
         }

         if (eventType == 0) {
            handleCollision(eventSlot, true, (int[])null);
         } else if (eventType == 1 && markerTable == eventSlot) {
            recordHit(difficultyDelays[elapsedTicks2], 1);
            advanceTimer(0);
         }

         clearEvent();
      }
   }

   private static int[] computeAim() {
      rotatePoint(aimBuffer, anchorX, aimRange);
      return aimBuffer;
   }

   private static int getTimeLimit() {
      return gameMode == 2 && isFrozen ? combo : lowerLimit;
   }

   private static void queueEvent(int priority, int type, int[] slot) {
      if (eventPriority == -1 || priority < eventPriority) {
         eventPriority = priority;
         eventSlot = slot;
         eventType = type;
      }

   }

   private static void clearEvent() {
      eventSlot = null;
      eventPriority = -1;
      eventType = 5;
   }

   private static void updateHighlight(int[] entity) {
      int frame;
      if (gameMode == 1) {
         if (currentLevel == 1) {
            int distance = distanceSquared(entity, impulse) / (bulletSpeed >> 10);
            int scaled = distance * 100 >> 10;
            shotCount = 1 << Math.max(0, (100 - scaled) / 34);
         } else if (currentLevel == 3) {
            if (entity[13] == 1) {
               shotCount = (entity[12] / 2000 + 1) * 2;
               shotCount = Math.min(6, shotCount);
            } else {
               shotCount = 1;
            }
         }

         if (shotCount > 1) {
            frame = 0 + shotCount - 1;
            targetSprite.play(beamFrames[frame], 1, false, 0);
            setPopupPosition(entity[0] >> 10, entity[1] >> 10);
         } else {
            targetSprite.play((Animation)null, 1, false, 0);
         }
      } else {
         shotCount = 1;
      }

   }

   private static void updateScore(int delta) {
      for(int i = 0; i < 30; ++i) {
         int[] candidate;
         if ((candidate = candidateTable[i])[8] == 1 && candidate[11] == 1) {
            bonusPoints += delta;
         }
      }

      difficulty = 100 - bonusPoints * 100 / 10000;
      difficulty = Math.max(0, difficulty);
   }

   private static void startFreeze() {
      isFrozen = true;
      cursorX = 0;
   }

   private static void updateFreeze(int delta) {
      if (isFrozen) {
         cursorX += delta;
         if (cursorX > 15000) {
            cursorX = 0;
            isFrozen = false;
            iconIndex = levelIndex;
         } else {
            currentSprite.update(delta);
         }
      }

   }

   private static void startBoost() {
      isRaging = true;
      dragX = 0;
      dmgReduction += 100;
      dmgReduction = Math.min(100, dmgReduction);
   }

   private static void updateBoost(int delta) {
      if (isRaging) {
         dragX += delta;
         if (dragX > 5000) {
            dragX = 0;
            isRaging = false;
            dmgReduction = 0;
            iconIndex = levelIndex;
         }
      }

   }

   private static void startSpin() {
      isSpinning = true;
      lastKey = 0;
   }

   private static void fireRing() {
      if (bonusActive) {
         for(int direction = 0; direction < 360; direction += 45) {
            trySpawn(impulse, direction, 0);
         }

      }
   }

   private static void updateSpin(int delta) {
      if (isSpinning) {
         lastKey += delta;
         if (lastKey > 10000) {
            lastKey = 0;
            isSpinning = false;
            iconIndex = levelIndex;
         }
      }

   }

   public static boolean isFinished() {
      return false;
   }

   private static boolean hasNextLevel() {
      return false;
   }
}
