/*
 * Plays games to their end through the GameTest helpers and reads GameScreen's score tables of
 * five places each. A restart on the same folder checks what the record stores kept. The demo test
 * passes extra app properties that set the demo's limits.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

// High scores enter their tables and are kept across starts; the demo keeps its limits.
public class ScoreTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void end() throws Exception {
        Device.stop();
    }

    // Ends the game in play with about the given score (the rock that takes its last life counts too).
    static int endWith(int score) throws Exception {
        // Sets the score and lives, then a rock on the ship ends the game. The returned finalScore
        // may exceed the given score by that rock's points.
        Device.set("GameScreen", "playerScore", score);
        Device.set("GameScreen", "livesLeft", 1);
        GameTest.oneRockAt(0, 0);
        assertTrue(GameTest.waitFor("moduleState", 1));
        // FIRE leaves the game-over state 1.
        Device.key(Device.FIRE);
        return (Integer) GameTest.game("finalScore");
    }

    @Test
    public void aRankingScoreEntersItsTableAndSurvivesARestart() throws Exception {
        File rms = tmp.newFolder();
        Device.toMainMenu(rms);
        GameTest.play(1, 1);
        // The second difficulty, so the score is expected in table 1, which is the table shown
        // first.
        int score = endWith(1230);
        assertTrue(GameTest.waitFor("currentModule", 1));
        assertTrue(GameTest.waitFor("moduleState", 2));
        assertEquals(1, GameTest.game("scoreTableIndex"));
        // RIGHT pages to the next table.
        Device.key(Device.RIGHT);
        assertEquals(2, GameTest.game("scoreTableIndex"));
        Device.stop();
        Device.start("GameMIDletAsteroids", rms);
        // Only the top place is filled and the rest stay zero.
        assertArrayEquals(new int[] {score, 0, 0, 0, 0}, ((int[][]) GameTest.game("scoreTables"))[1]);
    }

    @Test
    public void aScoreThatDoesNotRankStaysOutAndTheLastPlaceRanks() throws Exception {
        Device.toMainMenu(tmp.newFolder());
        int[] table = ((int[][]) GameTest.game("scoreTables"))[0];
        // With all five places at 5000, a score of 100 ranks nowhere: the table is unchanged and
        // the menu, state 0, follows instead of the table.
        java.util.Arrays.fill(table, 5000);
        GameTest.play(1, 0);
        endWith(100);
        assertTrue(GameTest.waitFor("currentModule", 1));
        assertTrue(GameTest.waitFor("moduleState", 0));
        assertArrayEquals(new int[] {5000, 5000, 5000, 5000, 5000}, table);
        table[4] = 0; // a score that enters at the last place shows the table too
        GameTest.play(1, 0);
        int score = endWith(100);
        // With the last place at 0 the score enters there, and the table, state 2, is shown.
        assertEquals(score, table[4]);
        assertTrue(GameTest.waitFor("currentModule", 1));
        assertTrue(GameTest.waitFor("moduleState", 2));
    }

    /**
     * Key=Value pairs added to the app properties; Demo-Plays=1 allows the one game this test
     * plays.
     */
    static final String[] DEMO = {"Demo=true", "Demo-Plays=1", "Demo-Levels=2", "Demo-Type=2", "Demo-URL=http://localhost/",
        "Demo-Menu=GET IT", "Demo-Text=DEMO", "Demo-Title=DEMO", "Demo-Subtitle=DEMO", "Demo-Footer=DEMO"};

    // From the demo's main menu: PLAY DEMO, EASY, CLASSIC, then the demo's own screen.
    static void playDemo() throws Exception {
        // One DOWN reaches PLAY DEMO.
        Device.key(Device.DOWN);
        Device.key(Device.FIRE);
        assertTrue(GameTest.waitFor("moduleState", 10));
        Device.key(Device.FIRE);
        assertTrue(GameTest.waitFor("moduleState", 9));
        Device.key(Device.FIRE);
    }

    @Test
    public void theDemoWithItsPlaysSpentEndsInTheEndOfDemoDialog() throws Exception {
        File rms = tmp.newFolder();
        Device.toMainMenu(rms, DEMO);
        playDemo();
        // The demo's own screen is state 20, then the instructions in state 11, then play.
        assertTrue(GameTest.waitFor("moduleState", 20));
        Device.key(Device.FIRE);
        assertTrue(GameTest.waitFor("moduleState", 11));
        Device.key(Device.FIRE);
        assertTrue(GameTest.waitFor("currentModule", 2));
        assertTrue(GameTest.waitFor("moduleState", 0));
        assertEquals(0, GameTest.game("tickCount"));
        endWith(100);
        // With the plays spent the game ends in module 3, state 3, the end-of-demo dialog.
        assertTrue(GameTest.waitFor("currentModule", 3));
        assertTrue(GameTest.waitFor("moduleState", 3));
        Device.stop();
        Device.toMainMenu(rms, DEMO);
        assertEquals(0, GameTest.game("tickCount"));
        playDemo();
        // After the restart the spent plays are still known, so PLAY DEMO leads straight to that
        // dialog.
        assertTrue(GameTest.waitFor("currentModule", 3));
        assertTrue(GameTest.waitFor("moduleState", 3));
    }
}
