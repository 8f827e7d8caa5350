/*
 * Drives the menus with key presses through Device and checks GameScreen's statics: currentModule
 * says which module runs, and moduleState which of its screens is shown. waitFor here allows 5 s.
 * GameTest uses choose to pick games by their main-menu index.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

// Start-up, main menu, help, about, options and exit, driven from the keys.
public class MenuTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void end() throws Exception {
        Device.stop();
    }

    private static Object game(String field) throws Exception {
        return Device.get("GameScreen", field);
    }

    private static boolean waitFor(String field, Object value) throws Exception {
        return Device.waitFor("GameScreen", field, value, 5000);
    }

    // main menu: PLAY, ASTEROIDS, CHALLENGE, POWER-UPS, HIGH SCORES, OPTIONS, HELP, ABOUT, EXIT
    static void choose(int item) throws Exception {
        for (int i = 0; i < item; i++) {
            Device.key(Device.DOWN);
        }
        // Each key waits two frames, so the DOWN presses are taken before FIRE selects.
        Device.key(Device.FIRE);
    }

    @Test
    public void startUpTakesTheLanguageTheSoundAnswerAndSkipsToTheMenu() throws Exception {
        // start rather than toMainMenu, so the start-up questions are answered here by hand.
        Device.start("GameMIDletAsteroids", tmp.newFolder());
        assertTrue(waitFor("paintSuspended", Boolean.FALSE));
        assertTrue(waitFor("moduleState", 0));
        // Two DOWN and FIRE pick the third language, which the test expects to be German, code de.
        Device.key(Device.DOWN);
        Device.key(Device.DOWN);
        Device.key(Device.FIRE);
        assertTrue(waitFor("moduleState", 3));
        assertEquals("de", game("languageCode"));
        assertEquals(7, game("defaultSource"));
        assertEquals("ENABLE SOUND?", game("soundQuestion"));
        // UP moves from the answer that toMainMenu keeps to the one that turns the music on.
        Device.key(Device.UP);
        Device.key(Device.FIRE);
        assertTrue(waitFor("moduleState", 4));
        assertEquals(Boolean.TRUE, game("musicEnabled"));
        Device.key(Device.FIRE);
        assertTrue(waitFor("moduleState", 9));
        // FIRE in state 9 skips the logos and reaches the main menu, module 1.
        Device.key(Device.FIRE);
        assertTrue(waitFor("currentModule", 1));
        assertTrue(waitFor("moduleState", 0));
    }

    @Test
    public void mainMenuMovesSelectsGoesBackAndIgnoresLeft() throws Exception {
        Device.toMainMenu(tmp.newFolder());
        // toMainMenu keeps the default sound answer, which leaves the music off.
        assertEquals(Boolean.FALSE, game("musicEnabled"));
        Device.key(Device.DOWN);
        assertEquals(1, game("selectedIndex"));
        // LEFT neither moves the selection nor leaves the menu.
        Device.key(Device.LEFT);
        assertEquals(1, game("selectedIndex"));
        assertEquals(0, game("moduleState"));
        Device.key(Device.UP);
        // UP returns to 0, so choose(4) opens HIGH SCORES. SOFT_RIGHT then goes back with the
        // selection still on it.
        choose(4);
        assertTrue(waitFor("moduleState", 2));
        Device.key(Device.SOFT_RIGHT);
        assertTrue(waitFor("moduleState", 0));
        assertEquals(4, game("selectedIndex"));
    }

    @Test
    public void helpPagesOpenAndScroll() throws Exception {
        Device.toMainMenu(tmp.newFolder());
        choose(6);
        assertTrue(waitFor("moduleState", 6));
        // choose works on any list; in help it opens state 23 with the page scrolled to the top.
        choose(2); // ASTEROIDS, the longest page
        assertTrue(waitFor("moduleState", 23));
        assertEquals(0, game("scrollOffset"));
        Device.key(Device.DOWN);
        assertEquals(1, game("scrollOffset"));
        Device.key(Device.SOFT_RIGHT);
        assertTrue(waitFor("moduleState", 6));
    }

    @Test
    public void aboutShowsTheVersion() throws Exception {
        Device.toMainMenu(tmp.newFolder());
        choose(7);
        assertTrue(waitFor("moduleState", 7));
        // > 0 rather than >= 0, so the version must follow some other text.
        assertTrue(((String) game("aboutText")).indexOf("V 1.0.0") > 0);
    }

    @Test
    public void optionsToggleAndKeepTheSoundAndResetTheScores() throws Exception {
        File rms = tmp.newFolder();
        Device.toMainMenu(rms);
        int[][] scores = (int[][]) game("scoreTables");
        // Written into the live table, so the reset below must clear it.
        scores[4][0] = 5000;
        choose(5);
        assertTrue(waitFor("moduleState", 5));
        // FIRE on the first option turns the sound on. The second option asks in state 22, where
        // SOFT_LEFT confirms the reset.
        Device.key(Device.FIRE);
        assertEquals(Boolean.TRUE, game("musicEnabled"));
        Device.key(Device.DOWN);
        Device.key(Device.FIRE);
        assertTrue(waitFor("moduleState", 22));
        Device.key(Device.SOFT_LEFT);
        assertTrue(waitFor("moduleState", 5));
        assertArrayEquals(new int[5], ((int[][]) game("scoreTables"))[4]);
        Device.key(Device.SOFT_RIGHT);
        assertTrue(waitFor("moduleState", 0));
        // A restart on the same folder shows that the sound setting was saved.
        Device.stop();
        Device.start("GameMIDletAsteroids", rms);
        assertEquals(Boolean.TRUE, game("musicEnabled"));
    }

    @Test
    public void exitAsksAndNoReturnsYesEnds() throws Exception {
        Device.toMainMenu(tmp.newFolder());
        choose(8);
        assertTrue(waitFor("currentModule", 3));
        assertTrue(waitFor("moduleState", 2));
        Device.key(Device.FIRE);
        assertTrue(waitFor("currentModule", 1));
        assertTrue(waitFor("moduleState", 0));
        // SOFT_RIGHT from the main menu opens the same exit question; this time UP then FIRE
        // confirms.
        Device.key(Device.SOFT_RIGHT);
        assertTrue(waitFor("currentModule", 3));
        assertTrue(waitFor("moduleState", 2));
        Device.key(Device.UP);
        Device.key(Device.FIRE);
        // Polls for up to 5 s until the MIDlet calls notifyDestroyed.
        for (int i = 0; i < 50 && !Device.destroyed(); i++) {
            Device.sleep(100);
        }
        assertTrue(Device.destroyed());
    }
}
