/*
 * Makes the file record store impossible to create by pointing user.home at a plain file. It then
 * starts a subclass of Main that keeps the alert passed to showAlert before handing it on. The
 * test checks the storage flag and the message, and that the MIDlet stays alive while the alert is
 * up. Finally it sends the alert's first command and waits for the MIDlet to be destroyed.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.device.ui.CommandUI;

public class StorageErrorTest extends MidletHarness {
    /** Main as the host starts it, noting the alert that it shows. */
    public static class StorageErrorMain extends Main {
        /**
         * Static, because the emulator creates the MIDlet itself and the test can only read the
         * alert through the class.
         */
        static Alert shown;

        protected void showAlert(Alert alert, Displayable nextScreen) {
            shown = alert;
            super.showAlert(alert, nextScreen);
        }
    }

    @Test
    public void storeThatCannotOpenShowsAnAlertAndExits() throws Exception {
        // A plain file where MicroEmulator's folder should be: the record store cannot be made.
        System.setProperty("user.home", tmp.newFile().getPath());
        start("file", "StorageErrorTest$StorageErrorMain");
        assertFalse(app.storageReady);
        assertEquals("存储空间不足，请删除部分应用", StorageErrorMain.shown.getString());
        // The context is still present, so failing storage does not end the MIDlet before the user
        // answers the alert.
        assertNotNull("the MIDlet waits for the alert", MIDletBridge.getMIDletContext(app));
        awaitCurrent(Alert.class);
        Command ok = ((CommandUI) display().getCurrentUI().getCommandsUI().get(0)).getCommand();
        display().commandAction(ok, current());
        awaitDestroyed();
    }
}
