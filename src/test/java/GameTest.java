/*
 * Drives whole games through Device. Each test starts at the main menu on a fresh temporary
 * record-store folder, plays with key presses, and reads or writes GameScreen's static fields and
 * arrays by reflection. RulesTest and ScoreTest reuse the helpers play, pauseMenu, continueGame
 * and oneRockAt. Scenes are set up while the game stands in its pause menu and then resumed.
 * Positions are fixed point with 10 fractional bits, so a pixel offset is shifted left by 10.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

// A game is chosen, played (rocks shot and split, lives lost, waves cleared), paused and ended.
public class GameTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void end() throws Exception {
        Device.stop();
    }

    static Object game(String field) throws Exception {
        return Device.get("GameScreen", field);
    }

    static boolean waitFor(String field, Object value) throws Exception {
        // Allows 8 s, longer than MenuTest's 5 s, and Device.waitFor also waits out the frame that
        // set the value.
        return Device.waitFor("GameScreen", field, value, 8000);
    }

    static int[][] rocks() throws Exception {
        // This is the live array, so writes into it change the running game.
        return (int[][]) game("rockStates");
    }

    // From the main menu: the game at menu item, difficulty, the first variant, the instructions, then play.
    static void play(int item, int difficulty) throws Exception {
        MenuTest.choose(item);
        // State 10 is the difficulty list, where each DOWN moves one step; play(1, 2) presses DOWN
        // twice there.
        assertTrue(waitFor("moduleState", 10));
        for (int i = 0; i < difficulty; i++) {
            Device.key(Device.DOWN);
        }
        Device.key(Device.FIRE);
        assertTrue(waitFor("moduleState", 9));
        Device.key(Device.FIRE);
        assertTrue(waitFor("moduleState", 11));
        Device.key(Device.FIRE);
        assertTrue(waitFor("currentModule", 2));
        assertTrue(waitFor("moduleState", 0));
    }

    // The game stands in its pause menu, where the loop moves nothing: a test places things there.
    static void pauseMenu() throws Exception {
        Device.key(Device.SOFT_RIGHT);
        assertTrue(waitFor("moduleState", 3));
    }

    static void continueGame() throws Exception {
        Device.key(Device.FIRE);
        assertTrue(waitFor("moduleState", 0));
    }

    // Takes every rock away but one, which is put still at dx, dy pixels from the ship, in the pause menu.
    static int[] oneRockAt(int dx, int dy) throws Exception {
        pauseMenu();
        int[][] rocks = rocks();
        // Slot 8 is 1 for a live rock; rows 1 to 29 are switched off, so only row 0 can still be
        // alive.
        for (int i = 1; i < 30; i++) {
            rocks[i][8] = 0;
        }
        int[] ship = (int[]) game("shipLocation");
        int[] rock = rocks[0];
        // Slot 5 at 0 keeps the rock still (the pause test sets 100 there to make it move). Slot 7
        // is the size, and size 2 splits into two rocks of size 1 when shot.
        rock[5] = 0;
        rock[7] = 2;
        // Both coordinates are fixed point, so dy -40 puts the rock 40 pixels up the screen from
        // the ship.
        rock[0] = ship[0] + (dx << 10);
        rock[1] = ship[1] + (dy << 10);
        rock[8] = 1;
        continueGame();
        return rock;
    }

    static int count(int size) throws Exception {
        int n = 0;
        for (int[] rock : rocks()) {
            // Only live rocks of the given size count.
            if (rock[8] == 1 && rock[7] == size) {
                n++;
            }
        }
        return n;
    }

    static void assertGame(int mode, int difficulty, int variant) throws Exception {
        assertEquals(mode, game("gameMode"));
        assertEquals(difficulty, game("gameDifficulty"));
        assertEquals(variant, game("gameVariant"));
    }

    @Test
    public void aGameIsChosenAndPlayReplaysTheSavedChoiceAfterARestart() throws Exception {
        java.io.File rms = tmp.newFolder();
        Device.toMainMenu(rms);
        ((int[][]) game("scoreTables"))[0][0] = 100; // a first game played unlocks CHALLENGE
        // Item 2 at the third difficulty is expected to give mode 1, difficulty 2, variant 3.
        play(2, 2);
        assertGame(1, 2, 3);
        assertEquals(3, game("livesLeft"));
        ScoreTest.endWith(100); // a ranking score saves the scores and the choice
        Device.stop();
        // A restart on the same folder reads the saved stores, and FIRE on PLAY, item 0, replays
        // the saved choice.
        Device.toMainMenu(rms);
        Device.key(Device.FIRE);
        assertTrue(waitFor("currentModule", 2));
        assertGame(1, 2, 3);
    }

    @Test
    public void aShotRockSplitsAndScores() throws Exception {
        Device.toMainMenu(tmp.newFolder());
        play(1, 0);
        // Heading 90 points up the screen, which is why the rock is placed above the ship.
        assertEquals(90, game("shipHeading"));
        oneRockAt(0, -40);
        Device.sleep(400); // the gun's first reload
        Device.key(Device.FIRE);
        // 20 points for the large rock; waitFor also lets the frame end, so the two split rocks
        // are counted.
        assertTrue(Device.waitFor("GameScreen", "playerScore", 20, 3000));
        assertEquals(2, count(1));
        assertEquals(0, count(2));
    }

    @Test
    public void theShipTurnsAndThrusts() throws Exception {
        Device.toMainMenu(tmp.newFolder());
        play(1, 0);
        // The rock is switched off at once, so nothing hits the ship while it moves.
        oneRockAt(60, 60)[8] = 0;
        Device.press(Device.LEFT);
        Device.sleep(300);
        Device.release(Device.LEFT);
        int heading = (Integer) game("shipHeading");
        // Turning left from 90 raises the heading, so after 300 ms it lies strictly between 90 and
        // 180.
        assertTrue(heading > 90 && heading < 180);
        int[] ship = ((int[]) game("shipLocation")).clone();
        Device.press(Device.UP);
        Device.sleep(300);
        int[] now = (int[]) game("shipLocation");
        // Thrust along a heading between 90 and 180 lowers both x and y.
        assertTrue(now[0] < ship[0] && now[1] < ship[1]);
        Device.press(Device.LEFT); // a turn while UP is held keeps the thrust on
        Device.sleep(300);
        assertEquals(true, game("thrusting"));
    }

    @Test
    public void aRockOnTheShipCostsALife() throws Exception {
        Device.toMainMenu(tmp.newFolder());
        play(1, 0);
        oneRockAt(0, 0);
        // Three lives at the start, so a rock on the ship leaves 2.
        assertTrue(waitFor("livesLeft", 2));
    }

    @Test
    public void aClearedWaveLoadsTheNextLevel() throws Exception {
        Device.toMainMenu(tmp.newFolder());
        play(1, 0);
        // With no rock alive the wave is cleared; the test then waits for easyValue to become 1
        // and for new rocks to appear.
        oneRockAt(0, -60)[8] = 0;
        assertTrue(waitFor("easyValue", 1));
        for (int i = 0; i < 50 && count(2) == 0; i++) { // the rocks come once the level has loaded
            Device.sleep(100);
        }
        // Every new rock is large (size 2), and their number matches startRockCount of the loaded
        // level.
        assertEquals(game("startRockCount"), count(2));
    }

    @Test
    public void pauseStopsTimeAndContinueResumes() throws Exception {
        Device.toMainMenu(tmp.newFolder());
        play(1, 0);
        int[] rock = oneRockAt(60, 60);
        // A speed in slot 5 makes the rock move, so any movement during the pause would show.
        rock[5] = 100;
        MIDletAccess phone = MIDletBridge.getMIDletContext(Device.midlet()).getMIDletAccess();
        phone.pauseApp();
        phone.startApp();
        // A pause and restart from the platform lands in the pause menu, state 3, not in play.
        assertTrue(waitFor("moduleState", 3));
        int[] at = {rock[0], rock[1]};
        Device.sleep(500);
        // The row is live, so equal coordinates after 500 ms show that the loop moved nothing.
        assertArrayEquals(at, new int[] {rock[0], rock[1]});
        continueGame();
        Device.sleep(500);
        assertTrue(at[0] != rock[0] || at[1] != rock[1]);
    }

    @Test
    public void theLastLifeLostEndsOnTheScoreScreen() throws Exception {
        Device.toMainMenu(tmp.newFolder());
        play(1, 0);
        // With one life left, the rock on the ship ends the game: state 1, then FIRE leads back to
        // the menu module 1.
        Device.set("GameScreen", "livesLeft", 1);
        oneRockAt(0, 0);
        assertTrue(waitFor("moduleState", 1));
        Device.key(Device.FIRE);
        assertTrue(waitFor("currentModule", 1));
    }

    @Test
    public void aPowerUpRunsForItsTime() throws Exception {
        Device.toMainMenu(tmp.newFolder());
        ((int[][]) game("scoreTables"))[0][0] = 100; // a first game played unlocks VARIANT C
        play(3, 0);
        assertEquals(2, game("gameMode"));
        // All rocks are stopped so that none hits the ship while the pickup is placed.
        for (int[] rock : rocks()) {
            rock[5] = 0;
        }
        pauseMenu();
        int[] pickup = new int[14];
        // The pickup takes the ship's position in its first two slots, so the ship collects it as
        // soon as play resumes.
        System.arraycopy(game("shipLocation"), 0, pickup, 0, 2);
        Device.call("GameScreen", "dropPickup", new Class<?>[] {int[].class}, pickup);
        ((byte[]) game("pickupTypes"))[0] = 4; // SLOW ROCKS
        continueGame();
        assertTrue(waitFor("slowRocksOn", Boolean.TRUE));
        // It is still on after 4.5 s, then off within the next 8 s.
        Device.sleep(4500);
        assertEquals(Boolean.TRUE, game("slowRocksOn"));
        assertTrue(waitFor("slowRocksOn", Boolean.FALSE));
    }

    @Test
    public void theChallengeBonusCapturesSmallRocks() throws Exception {
        Device.toMainMenu(tmp.newFolder());
        ((int[][]) game("scoreTables"))[0][0] = 100;
        play(2, 0);
        assertEquals(1, game("gameMode"));
        assertEquals(3, game("gameVariant"));
        // Zero ticks is expected to bring the bonus on the next frames.
        Device.set("GameScreen", "nextSpawnTicks", 0);
        assertTrue(waitFor("bonusActive", Boolean.TRUE));
        int[] rock = oneRockAt(60, 60);
        int[] bonus = (int[]) game("bonusCenter"); // the loop moves the bonus no more
        bonus[0] = rock[0];
        bonus[1] = rock[1];
        // Size 0 is the small rock; slot 13 becomes 1 once the bonus has captured it.
        rock[7] = 0;
        for (int i = 0; i < 30 && rock[13] == 0; i++) {
            Device.sleep(100);
        }
        assertEquals(1, rock[13]);
    }

    // lastSoundMs is set once the UFO's sound is played
    @Test
    public void aUfoOfAClassicGameSoundsWithTheSoundOn() throws Exception {
        Device.toMainMenu(tmp.newFolder());
        Device.set("GameScreen", "musicEnabled", Boolean.TRUE);
        play(1, 0);
        // With no delay a UFO comes at once, and with the sound on, playing its sound sets
        // lastSoundMs.
        Device.set("GameScreen", "ufoSpawnDelay", 0);
        for (int i = 0; i < 50 && (Long) game("lastSoundMs") == 0; i++) {
            Device.sleep(100);
        }
        assertTrue((Long) game("lastSoundMs") != 0);
    }
}
