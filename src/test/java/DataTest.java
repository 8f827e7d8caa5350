/*
 * Starts the game up to its main menu on a fresh record-store folder. It then calls three
 * GameScreen loaders by reflection and checks a string, an image's width and two rock counts.
 * Device.stop after the test ends the MIDlet.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

// The data files load through the game's own loaders: a text, an image and a level's settings.
public class DataTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void end() throws Exception {
        Device.stop();
    }

    @Test
    public void aStringAnImageAndALevelSettingLoad() throws Exception {
        Device.toMainMenu(tmp.newFolder());
        // The call goes through the MIDlet's class loader, so it reaches the same GameScreen class
        // that the running game uses.
        assertEquals("PLAY", Device.call("GameScreen", "getString", new Class<?>[] {int.class}, 570360226));
        Object logo = Device.call("GameScreen", "loadImage", new Class<?>[] {int.class}, 33554939);
        assertTrue((Integer) logo.getClass().getField("width").get(logo) >= 48);
        // Nothing is returned here; the loader sets static fields that Device.get reads back.
        Device.call("GameScreen", "loadLevelConfig", new Class<?>[] {int.class}, 3);
        assertEquals(4, Device.get("GameScreen", "minRockCount"));
        assertEquals(5, Device.get("GameScreen", "maxRockCount"));
    }
}
