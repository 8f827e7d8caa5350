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
        Device.key(Device.FIRE);
    }

    @Test
    public void startUpTakesTheLanguageTheSoundAnswerAndSkipsToTheMenu() throws Exception {
        Device.start("GameMIDletAsteroids", tmp.newFolder());
        assertTrue(waitFor("holdInput", Boolean.FALSE));
        assertTrue(waitFor("pendingAction", 0));
        Device.key(Device.DOWN);
        Device.key(Device.DOWN);
        Device.key(Device.FIRE);
        assertTrue(waitFor("pendingAction", 3));
        assertEquals("de", game("languageCode"));
        assertEquals(7, game("defaultSource"));
        assertEquals("ENABLE SOUND?", game("helpText"));
        Device.key(Device.UP);
        Device.key(Device.FIRE);
        assertTrue(waitFor("pendingAction", 4));
        assertEquals(Boolean.TRUE, game("musicEnabled"));
        Device.key(Device.FIRE);
        assertTrue(waitFor("pendingAction", 9));
        Device.key(Device.FIRE);
        assertTrue(waitFor("selectedLanguage", 1));
        assertTrue(waitFor("pendingAction", 0));
    }

    @Test
    public void mainMenuMovesSelectsGoesBackAndIgnoresLeft() throws Exception {
        Device.toMainMenu(tmp.newFolder());
        assertEquals(Boolean.FALSE, game("musicEnabled"));
        Device.key(Device.DOWN);
        assertEquals(1, game("selectedIndex"));
        Device.key(Device.LEFT);
        assertEquals(1, game("selectedIndex"));
        assertEquals(0, game("pendingAction"));
        Device.key(Device.UP);
        choose(4);
        assertTrue(waitFor("pendingAction", 2));
        Device.key(Device.SOFT_RIGHT);
        assertTrue(waitFor("pendingAction", 0));
        assertEquals(4, game("selectedIndex"));
    }

    @Test
    public void helpPagesOpenAndScroll() throws Exception {
        Device.toMainMenu(tmp.newFolder());
        choose(6);
        assertTrue(waitFor("pendingAction", 6));
        choose(2); // ASTEROIDS, the longest page
        assertTrue(waitFor("pendingAction", 23));
        assertEquals(0, game("scrollOffset"));
        Device.key(Device.DOWN);
        assertEquals(1, game("scrollOffset"));
        Device.key(Device.SOFT_RIGHT);
        assertTrue(waitFor("pendingAction", 6));
    }

    @Test
    public void aboutShowsTheVersion() throws Exception {
        Device.toMainMenu(tmp.newFolder());
        choose(7);
        assertTrue(waitFor("pendingAction", 7));
        assertTrue(((String) game("aboutText")).indexOf("V 1.0.0") > 0);
    }

    @Test
    public void optionsToggleAndKeepTheSoundAndResetTheScores() throws Exception {
        File rms = tmp.newFolder();
        Device.toMainMenu(rms);
        int[][] scores = (int[][]) game("keyMap");
        scores[4][0] = 5000;
        choose(5);
        assertTrue(waitFor("pendingAction", 5));
        Device.key(Device.FIRE);
        assertEquals(Boolean.TRUE, game("musicEnabled"));
        Device.key(Device.DOWN);
        Device.key(Device.FIRE);
        assertTrue(waitFor("pendingAction", 22));
        Device.key(Device.SOFT_LEFT);
        assertTrue(waitFor("pendingAction", 5));
        assertArrayEquals(new int[5], ((int[][]) game("keyMap"))[4]);
        Device.key(Device.SOFT_RIGHT);
        assertTrue(waitFor("pendingAction", 0));
        Device.stop();
        Device.start("GameMIDletAsteroids", rms);
        assertEquals(Boolean.TRUE, game("musicEnabled"));
    }

    @Test
    public void exitAsksAndNoReturnsYesEnds() throws Exception {
        Device.toMainMenu(tmp.newFolder());
        choose(8);
        assertTrue(waitFor("selectedLanguage", 3));
        assertTrue(waitFor("pendingAction", 2));
        Device.key(Device.FIRE);
        assertTrue(waitFor("selectedLanguage", 1));
        assertTrue(waitFor("pendingAction", 0));
        Device.key(Device.SOFT_RIGHT);
        assertTrue(waitFor("selectedLanguage", 3));
        assertTrue(waitFor("pendingAction", 2));
        Device.key(Device.UP);
        Device.key(Device.FIRE);
        for (int i = 0; i < 50 && !Device.destroyed(); i++) {
            Device.sleep(100);
        }
        assertTrue(Device.destroyed());
    }
}
