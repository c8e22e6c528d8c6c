/*
 * Points user.home at a temporary folder so MicroEmulator keeps its file record store there. It
 * saves colour 1 in cell 0 of building 2, restarts the MIDlet on that folder, and checks that only
 * building 2's drawing comes back.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class SaveRestartTest extends MidletHarness {
    @Test
    public void saveKeepsTheDrawingOfThatBuildingAcrossARestart() throws Exception {
        System.setProperty("user.home", tmp.getRoot().getPath());
        open("file");
        press(SELECT, RIGHT, SELECT, Canvas.KEY_NUM3, SELECT, LEFT_SOFT, SELECT);
        assertEquals("您的作品已保存", ((Alert) current()).getString());
        open("file");
        press(SELECT, RIGHT, SELECT);
        assertEquals(2, canvas.slotIndex);
        assertEquals(1, canvas.pixels[0]);
        assertEquals(-1, canvas.pixels[1]);
        assertNull(app.store.loadRecord(1));
        assertNull(app.store.loadRecord(3));
    }
}
