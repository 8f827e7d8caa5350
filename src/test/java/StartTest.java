import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

// The MIDlet starts in MicroEmulator on the start-up module's language list, which answers the keys.
public class StartTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void end() throws Exception {
        Device.stop();
    }

    @Test
    public void firstStartShowsTheLanguageListAndFireChoosesOne() throws Exception {
        Device.start("GameMIDletAsteroids", tmp.newFolder());
        assertTrue(Device.waitFor("GameScreen", "holdInput", Boolean.FALSE, 5000));
        assertTrue(Device.waitFor("GameScreen", "pendingAction", 0, 5000));
        assertEquals(0, Device.get("GameScreen", "selectedLanguage"));
        Device.key(Device.DOWN);
        Device.key(Device.FIRE);
        assertTrue(Device.waitFor("GameScreen", "pendingAction", 3, 5000));
        assertEquals("fr", Device.get("GameScreen", "languageCode"));
    }
}
