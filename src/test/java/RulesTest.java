/*
 * All tests share one paused game: the class-rule folder and BeforeClass start it once, and
 * AfterClass stops it. Each test calls GameScreen's static rule methods by reflection with
 * fixed-point values of 10 fractional bits. A test that sets a field of the shared game restores
 * it.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

// The rules that play rests on, checked while the game stands in its pause menu: swept collision, wrap-around,
// a small rock's score, headings, and the level settings with the difficulty.
public class RulesTest {
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    static final Class<?>[] INT = {int.class};

    @BeforeClass
    public static void pausedGame() throws Exception {
        Device.toMainMenu(tmp.newFolder());
        GameTest.play(1, 0);
        GameTest.pauseMenu();
    }

    @AfterClass
    public static void end() throws Exception {
        Device.stop();
    }

    static int[] at(int x, int y) {
        // Pixels to fixed point: at(3, 0) gives {3072, 0}.
        return new int[] {x << 10, y << 10};
    }

    static boolean collide(int[] from1, int[] to1, int[] from2, int[] to2, int r1, int r2) throws Exception {
        Class<?> v = int[].class;
        // Radii are scaled the same way; the last argument, 100, is passed as it stands.
        return (Boolean) Device.call("GameScreen", "collide", new Class<?>[] {v, v, v, v, int.class, int.class, int.class},
                from1, to1, from2, to2, r1 << 10, r2 << 10, 100);
    }

    @Test
    public void collisionFollowsTheMovesNotJustTheEnds() throws Exception {
        // In this head-on swap the ends are 100 pixels apart at both times, yet the paths cross,
        // so only a swept test finds the hit.
        assertTrue(collide(at(0, 0), at(100, 0), at(100, 0), at(0, 0), 2, 2));
        // Parallel paths 50 pixels apart never come within the 4-pixel sum of the radii.
        assertFalse(collide(at(0, 0), at(100, 0), at(0, 50), at(100, 50), 2, 2));
        // Still circles 10 apart overlap, since the radii sum to 12; at 20 apart they do not.
        assertTrue(collide(at(10, 10), at(10, 10), at(20, 10), at(20, 10), 6, 6));
        assertFalse(collide(at(10, 10), at(10, 10), at(30, 10), at(30, 10), 6, 6));
    }

    @Test
    public void positionsWrapRoundTheScreen() throws Exception {
        int width = (Integer) GameTest.game("maxX");
        int height = (Integer) GameTest.game("maxY");
        // 5 pixels past maxX wraps to 5, and 3 above the top wraps to 3 short of maxY.
        int[] pos = {width + (5 << 10), -(3 << 10)};
        Device.call("GameScreen", "wrapPosition", new Class<?>[] {int[].class}, pos);
        assertEquals(5 << 10, pos[0]);
        assertEquals(height - (3 << 10), pos[1]);
    }

    @Test
    public void aShotSmallRockIsGoneAndGivesItsPoints() throws Exception {
        int[] rock = GameTest.rocks()[0];
        rock[7] = 0;
        rock[8] = 1;
        int score = (Integer) GameTest.game("playerScore");
        // A size-0 rock is gone rather than split, and it adds 100 points.
        Device.call("GameScreen", "destroyRock", new Class<?>[] {int[].class, boolean.class, int[].class}, rock, true, null);
        assertEquals(0, rock[8]);
        assertEquals(score + 100, GameTest.game("playerScore"));
    }

    @Test
    public void headingsTurnIntoVectorsAndBack() throws Exception {
        int[] v = new int[2];
        for (int angle = 0; angle < 360; angle += 15) {
            Device.call("GameScreen", "setHeading", new Class<?>[] {int[].class, int.class}, v, angle);
            // The vector is scaled by 7 before angleOf. Results within 2 degrees either way pass,
            // including across 0 and 360.
            int back = (Integer) Device.call("GameScreen", "angleOf", new Class<?>[] {int[].class}, (Object) new int[] {v[0] * 7, v[1] * 7});
            assertTrue(angle + " came back as " + back, Math.abs(back - angle) <= 2 || Math.abs(back - angle) >= 358);
        }
    }

    @Test
    public void theDifficultyScalesTheLevelsRockCount() throws Exception {
        // Level 9 gives 4 rocks at difficulty 0 and 7 at difficulty 2; the difficulty is put back
        // for the other tests.
        Device.set("GameScreen", "gameDifficulty", 0);
        Device.call("GameScreen", "loadLevelConfig", INT, 9);
        assertEquals(4, GameTest.game("startRockCount"));
        Device.set("GameScreen", "gameDifficulty", 2);
        Device.call("GameScreen", "loadLevelConfig", INT, 9);
        assertEquals(7, GameTest.game("startRockCount"));
        Device.set("GameScreen", "gameDifficulty", 0);
    }
}
