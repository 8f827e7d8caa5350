import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;
import org.microemu.DisplayAccess;
import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.MIDletContext;
import org.microemu.app.Common;
import org.microemu.app.Config;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;
import org.microemu.util.JadProperties;

/**
 * Runs one MIDlet at a time headless in MicroEmulator 2.0.4, as org.microemu.app.Headless does:
 * MicroEmulator's MIDletClassLoader loads (and rewrites) its classes from target/classes.
 */
public final class Device {
    /** App properties of the game (also the jar manifest, see pom.xml). */
    public static final String JAD = "src/main/jad/asteroids.jad";
    /** Key codes of MicroEmulator's default device. */
    public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;

    private static Common common;
    private static MIDlet midlet;
    private static volatile boolean destroyed;

    private Device() {
    }

    /**
     * Starts midletClass with its record stores in rmsDir/suite-null/ (start again on the same
     * rmsDir to see what the last run saved) and app properties from JAD plus props ("Key=Value").
     */
    public static MIDlet start(String midletClass, File rmsDir, String... props) throws Exception {
        // Only one MIDlet runs at a time, and the static fields must point at the new one.
        stop();
        rmsDir.mkdirs();
        // meHome is set by reflection so that, with "--rms file", the record stores land under
        // rmsDir.
        field(Config.class, "meHome").set(null, rmsDir);
        // Cleared before launch; the notifyDestroyed override below sets it for this run only.
        destroyed = false;
        common = new Common(new EmulatorContext() {
            final DisplayComponent component = new NoUiDisplayComponent();
            final InputMethod input = new J2SEInputMethod();
            final DeviceDisplay display = new J2SEDeviceDisplay(this);
            final FontManager fonts = new J2SEFontManager();
            public DisplayComponent getDisplayComponent() { return component; }
            public InputMethod getDeviceInputMethod() { return input; }
            public DeviceDisplay getDeviceDisplay() { return display; }
            public FontManager getDeviceFontManager() { return fonts; }
            public InputStream getResourceAsStream(String name) {
                // Resources resolve through the running MIDlet's class, and so through its class
                // loader.
                return MIDletBridge.getCurrentMIDlet().getClass().getResourceAsStream(name);
            }
            // No URL is ever opened, including the demo's Demo-URL.
            public boolean platformRequest(String url) { return false; }
        }) {
            public void notifyDestroyed(MIDletContext context) {
                destroyed = true;
                super.notifyDestroyed(context);
            }
        };
        JadProperties jad = (JadProperties) field(Common.class, "jad").get(common);
        // The JAD file is optional; without it only props are given.
        if (new File(JAD).exists()) {
            InputStream in = new FileInputStream(JAD);
            jad.read(in);
            in.close();
        }
        for (String p : props) {
            // Split at the first '=': a value may contain '=' but a key may not, and a prop with
            // no '=' throws.
            jad.getMainAttributes().putValue(p.substring(0, p.indexOf('=')), p.substring(p.indexOf('=') + 1));
        }
        common.initParams(new ArrayList<String>(Arrays.asList("--rms", "file", "--logCallLocation", "false", midletClass)),
                new DeviceEntry("Default device", null, "org/microemu/device/default/device.xml", true, false),
                J2SEDevice.class);
        common.initMIDlet(true);
        midlet = common.getLauncher().getCurrentMIDlet();
        // Fail here, rather than later when get() looks up the MIDlet's class loader.
        if (midlet == null || !midlet.getClass().getName().equals(midletClass)) {
            throw new IllegalStateException("MIDlet " + midletClass + " did not start");
        }
        return midlet;
    }

    /** Calls destroyApp(true), as closing the emulator does, and ends the MIDlet's threads. */
    public static void stop() throws Exception {
        // Without a started MIDlet or its context, nothing is done.
        MIDletContext context = midlet == null ? null : MIDletBridge.getMIDletContext(midlet);
        if (context != null) {
            context.getMIDletAccess().destroyApp(true);
            common.destroyMIDletContext(context);
        }
    }

    /** True once the MIDlet has called notifyDestroyed(). */
    public static boolean destroyed() {
        return destroyed;
    }

    public static MIDlet midlet() {
        return midlet;
    }

    private static DisplayAccess display() {
        MIDletContext context = MIDletBridge.getMIDletContext(midlet);
        return context == null ? null : context.getMIDletAccess().getDisplayAccess();
    }

    /** The Displayable now shown (e.g. the game's Canvas). */
    public static Displayable current() {
        DisplayAccess display = display();
        return display == null ? null : display.getCurrent();
    }

    /** Queues a key press for current(); it is handled on MicroEmulator's event thread, so sleep() a bit. */
    public static void press(int keyCode) {
        // Without a display the key is dropped.
        if (display() != null) {
            display().keyPressed(keyCode);
        }
    }

    public static void release(int keyCode) {
        if (display() != null) {
            display().keyReleased(keyCode);
        }
    }

    /** Press, 60 ms, release, then two frames of the game: the frame that takes the key has ended. */
    public static void key(int keyCode) throws Exception {
        press(keyCode);
        sleep(60);
        release(keyCode);
        // A frame may already be running when the key is released; the second frame starts only
        // after it ends.
        frame();
        frame();
    }

    /** Waits (2 s at most) for the game's loop to begin a frame: the last one, and a new screen's clearing of keys, is done. */
    public static void frame() throws Exception {
        Object last = get("GameScreen", "lastFrameTime");
        // 100 tries of 20 ms give about 2 s. A timeout returns silently. The field is boxed, so
        // equals() is used.
        for (int i = 0; i < 100 && last.equals(get("GameScreen", "lastFrameTime")); i++) {
            sleep(20);
        }
    }

    public static void sleep(int millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Keeps the interrupt flag set for the caller.
            Thread.currentThread().interrupt();
        }
    }

    /** Static field of a class as loaded by the MIDlet's class loader, e.g. get("GameScreen", "currentScreen"). */
    public static Object get(String className, String fieldName) throws Exception {
        return field(midletClass(className), fieldName).get(null);
    }

    /** Waits up to ms for a static field to equal value, then for the frame that set it to end; returns whether it did. */
    public static boolean waitFor(String className, String fieldName, Object value, int ms) throws Exception {
        // The field is boxed and compared with equals(), so value must have the field's own type:
        // an Integer 0 never equals a long field's Long 0.
        for (long end = System.currentTimeMillis() + ms; !value.equals(get(className, fieldName)); sleep(20)) {
            if (System.currentTimeMillis() > end) {
                // On a timeout no frame() is waited for.
                return false;
            }
        }
        frame();
        return true;
    }

    /** Calls a static method of the game, as loaded by the MIDlet's class loader. */
    public static Object call(String className, String methodName, Class<?>[] types, Object... args) throws Exception {
        java.lang.reflect.Method m = midletClass(className).getDeclaredMethod(methodName, types);
        m.setAccessible(true);
        return m.invoke(null, args);
    }

    /** Starts the game on rmsDir and answers the start-up (English, sound off, logos skipped) up to the main menu. */
    public static void toMainMenu(File rmsDir, String... props) throws Exception {
        start("GameMIDletAsteroids", rmsDir, props);
        waitFor("GameScreen", "paintSuspended", Boolean.FALSE, 5000);
        // FIRE answers each start-up question while currentModule stays 0, at most 100 times. The
        // waits' results are not checked here, so a stalled start fails in the tests' own waits.
        for (int i = 0; i < 100 && Integer.valueOf(0).equals(get("GameScreen", "currentModule")); i++) {
            key(FIRE);
        }
        waitFor("GameScreen", "moduleState", 0, 5000);
    }

    public static void set(String className, String fieldName, Object value) throws Exception {
        field(midletClass(className), fieldName).set(null, value);
    }

    public static Class<?> midletClass(String className) throws ClassNotFoundException {
        // The test's own class path would give separate classes with separate statics, so the
        // MIDlet's loader is used.
        return Class.forName(className, true, midlet.getClass().getClassLoader());
    }

    private static Field field(Class<?> c, String name) throws NoSuchFieldException {
        // Only fields declared on that class are found, not inherited ones.
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
