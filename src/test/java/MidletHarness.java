import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the real MIDlet in MicroEmulator and drives it with the keys a user presses
 * (../shared/JOBS.md). MicroEmulator keeps the folder of its file record stores for the whole JVM,
 * so each test class runs in a JVM of its own (the pom).
 */
public abstract class MidletHarness {
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, SELECT = -5, LEFT_SOFT = -6,
            RIGHT_SOFT = -7;
    // The colours of the placeholder images under /res.
    static final int LOGMK = 0xFF8020, LOGWE = 0x20C0FF, BAR = 0x4060A0, ARROW = 0xC04040,
            PREVIEW_BG = 0xE0FFE0, BUILDING = 0x806040, EDIT_BG = 0xFFF0E0, TEMPLATE = 0xD0B080;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    Main app;
    DrawCanvas canvas;

    void start(String rms, String midlet) {
        Headless.main(new String[]{"--rms", rms, "--appclassloader", "system", midlet});
        app = Main.getInstance();
        canvas = app.canvas;
    }

    /** Starts the MIDlet and leaves the splash with a key. */
    void open(String rms) throws InterruptedException {
        start(rms, "Main");
        awaitCurrent(SplashCanvas.class);
        press(SELECT);
        awaitCurrent(DrawCanvas.class);
    }

    Displayable current() {
        return Display.getDisplay(app).getCurrent();
    }

    void awaitCurrent(Class<?> type) throws InterruptedException {
        for (int i = 0; i < 100 && !type.isInstance(current()); i++)
            Thread.sleep(50);
        assertTrue(type + " is shown, not " + current(), type.isInstance(current()));
    }

    /** Waits until MicroEmulator has destroyed the MIDlet's context. */
    void awaitDestroyed() throws InterruptedException {
        for (int i = 0; i < 100 && MIDletBridge.getMIDletContext(app) != null; i++)
            Thread.sleep(50);
        assertNull("the MIDlet is destroyed", MIDletBridge.getMIDletContext(app));
    }

    DisplayAccess display() {
        return MIDletBridge.getMIDletAccess(app).getDisplayAccess();
    }

    /** Sends each key through MicroEmulator's event queue and waits until it is handled. */
    void press(int... keys) throws InterruptedException {
        for (int key : keys) {
            display().keyPressed(key);
            final CountDownLatch handled = new CountDownLatch(1);
            Display.getDisplay(app).callSerially(new Runnable() {
                public void run() {
                    handled.countDown();
                }
            });
            assertTrue("key " + key + " handled", handled.await(5, TimeUnit.SECONDS));
        }
    }

    static int rgb(Image image, int x, int y) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xFFFFFF;
    }

    /** The colour at (x, y) as the canvas paints it now. */
    int pixel(int x, int y) {
        Image image = Image.createImage(canvas.getWidth(), canvas.getHeight());
        canvas.paint(image.getGraphics());
        return rgb(image, x, y);
    }

    int cellColour(int x, int y) {
        return pixel(DrawCanvas.gridX + x * DrawCanvas.cellSize + 1,
                DrawCanvas.gridY + y * DrawCanvas.cellSize + 1);
    }

    void assertBlank() {
        assertEquals(1024, canvas.pixels.length);
        for (byte cell : canvas.pixels)
            assertEquals(-1, cell);
    }

    void assertFiveEmptySlots() throws Exception {
        RecordStore store = RecordStore.openRecordStore("jietou", false);
        assertEquals(5, store.getNumRecords());
        for (int id = 1; id <= 5; id++)
            assertArrayEquals(new byte[4], store.getRecord(id));
        store.closeRecordStore();
    }
}
