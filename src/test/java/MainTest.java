/*
 * Starts the real MIDlet through MidletHarness, presses keys as a user would, and checks the
 * screens, modes, painted colours and record store that result. Nearly every test opens the app on
 * an in-memory store. It then walks from the menu tabs into the preview, the editor, its side
 * strip and its pop-up questions, and back out. Colour checks repaint the canvas into an offscreen
 * image and read one pixel, so they rely on the placeholder image colours and on DrawCanvas's grid
 * position and cell size.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.StringItem;
import javax.microedition.media.Player;

import org.junit.Test;
import org.microemu.device.ui.CommandUI;

/** The jobs and their rules, each test on a fresh MIDlet with a record store in memory. */
public class MainTest extends MidletHarness {
    @Test
    public void startShowsBothSplashFramesThenTheMenu() throws Exception {
        // Uses start rather than open, because open presses SELECT and would skip the splash
        // frames this test inspects.
        start("memory", "Main");
        awaitCurrent(SplashCanvas.class);
        SplashCanvas splash = (SplashCanvas) current();
        Image image = Image.createImage(176, 220);
        splash.paint(image.getGraphics());
        assertEquals(LOGMK, rgb(image, 88, 50));
        // Waiting 1.5 s lets the splash move to its second frame, so this check depends on the
        // splash's timing.
        Thread.sleep(1500);
        splash.paint(image.getGraphics());
        assertEquals(LOGWE, rgb(image, 88, 50));
        awaitCurrent(DrawCanvas.class);
        assertEquals(DrawCanvas.MODE_MENU, canvas.mode);
        assertFiveEmptySlots();
    }

    @Test
    public void menuTabsAreBoundedAndAnyOfThreeKeysRunsOne() throws Exception {
        open("memory");
        // The tab arrows are drawn 8 pixels above the bottom edge; x 30 samples the left arrow and
        // x 90 the right one, and each shows the bar colour when there is nothing further that
        // way.
        int y = canvas.getHeight() - 8;
        press(LEFT);
        assertEquals(0, canvas.menuCursor);
        assertEquals(BAR, pixel(30, y));
        assertEquals(ARROW, pixel(90, y));
        // Four RIGHT presses from tab 0 stop at 3, so the cursor stays within tabs 0 to 3.
        press(RIGHT, RIGHT, RIGHT, RIGHT);
        assertEquals(3, canvas.menuCursor);
        assertEquals(ARROW, pixel(30, y));
        assertEquals(BAR, pixel(90, y));
        press(LEFT, LEFT, LEFT);
        // Tab 0 opens the preview with any of these keys; RIGHT_SOFT goes back, so each key starts
        // again from the menu.
        for (int key : new int[]{SELECT, LEFT_SOFT, RIGHT_SOFT}) {
            press(key);
            assertEquals(DrawCanvas.MODE_PREVIEW, canvas.mode);
            press(RIGHT_SOFT);
            assertEquals(DrawCanvas.MODE_MENU, canvas.mode);
        }
    }

    @Test
    public void helpShowsItsTextAndBackReturnsToTheMenu() throws Exception {
        open("memory");
        press(RIGHT, SELECT);
        awaitCurrent(Form.class);
        Form help = (Form) current();
        assertEquals("帮助", help.getTitle());
        assertTrue(((StringItem) help.get(0)).getText().startsWith("应用简介"));
        // The help form's only command is read from the emulator's UI and sent back through
        // commandAction, the same path a real key on that command takes.
        Command back = ((CommandUI) display().getCurrentUI().getCommandsUI().get(0)).getCommand();
        assertEquals("返回", back.getLabel());
        assertEquals(Command.BACK, back.getCommandType());
        display().commandAction(back, help);
        awaitCurrent(DrawCanvas.class);
        assertEquals(DrawCanvas.MODE_MENU, canvas.mode);
    }

    @Test
    public void musicTabStartsTheLoopAndThenStopsIt() throws Exception {
        open("memory");
        press(RIGHT, RIGHT, SELECT);
        Player music = canvas.music;
        assertEquals(Player.STARTED, music.getState());
        // Polls for up to 100 × 50 ms = 5 s until the media time moves, which proves playback and
        // not just the STARTED state.
        for (int i = 0; i < 100 && music.getMediaTime() <= 0; i++)
            Thread.sleep(50);
        assertTrue("the sequencer plays", music.getMediaTime() > 0);
        // SELECT on the same tab again stops the loop: the canvas drops its player and closes it.
        press(SELECT);
        assertNull(canvas.music);
        assertEquals(Player.CLOSED, music.getState());
    }

    @Test(timeout = 30000)
    public void exitTabDestroysTheMidlet() throws Exception {
        open("memory");
        press(RIGHT, RIGHT, RIGHT);
        // The event thread stops with the MIDlet, so this key is not awaited.
        display().keyPressed(SELECT);
        awaitDestroyed();
    }

    @Test
    public void previewPicksBuildingsOneToFive() throws Exception {
        open("memory");
        // LEFT on building 1 keeps the index at 1, so the left arrow spot at x 30 shows only the
        // preview background.
        press(SELECT, LEFT);
        assertEquals(DrawCanvas.MODE_PREVIEW, canvas.mode);
        assertEquals(1, canvas.slotIndex);
        assertEquals(BUILDING, pixel(84, 92));
        assertEquals(PREVIEW_BG, pixel(30, 100));
        assertEquals(ARROW, pixel(126, 100));
        // Five RIGHT presses from 1 stop at 5, where the right arrow disappears instead.
        press(RIGHT, RIGHT, RIGHT, RIGHT, RIGHT);
        assertEquals(5, canvas.slotIndex);
        assertEquals(ARROW, pixel(30, 100));
        assertEquals(PREVIEW_BG, pixel(126, 100));
        press(RIGHT_SOFT);
        assertEquals(DrawCanvas.MODE_MENU, canvas.mode);
    }

    @Test
    public void resetAsksThenEmptiesEverySlot() throws Exception {
        open("memory");
        // A non-empty record in slot 2 gives the reset something to undo.
        app.store.saveRecord(2, new byte[1024]);
        press(SELECT, Canvas.KEY_STAR);
        assertEquals("恢复初始状态？", canvas.menuTitle);
        // RIGHT moves to the second answer, which confirms; the first answer only closes the
        // question (see firstAnswerOfEitherPopupChangesNothing).
        press(RIGHT, SELECT);
        assertEquals("已恢复初始状态", ((Alert) current()).getString());
        assertNull(canvas.menuItems);
        assertFiveEmptySlots();
    }

    @Test
    public void paintMovesTheCursorPicksAColourAndPaintsTheCell() throws Exception {
        open("memory");
        // Two RIGHT presses in the preview pick building 3, and SELECT opens it in the editor.
        press(SELECT, RIGHT, RIGHT, SELECT);
        assertEquals(DrawCanvas.MODE_EDIT, canvas.mode);
        assertEquals(3, canvas.slotIndex);
        assertBlank();
        // The template for building 3 is held as opaque ARGB, so its first cell is TEMPLATE with
        // alpha 0xFF.
        assertEquals(0xFF000000 | TEMPLATE, canvas.referencePixels[0]);
        // The cursor ends at (2, 1) and two KEY_NUM3 presses raise the colour from 0 to 2. The
        // cells are row-major, 32 wide, so the painted cell is 1 × 32 + 2 = 34 and holds palette
        // index 2.
        press(RIGHT, RIGHT, DOWN, Canvas.KEY_NUM3, Canvas.KEY_NUM3, SELECT);
        assertEquals(2, canvas.pixels[32 + 2]);
        assertEquals(DrawCanvas.palette[2], cellColour(2, 1));
    }

    @Test
    public void poundAndRightSoftKeyShowAndHideTheTemplate() throws Exception {
        open("memory");
        press(SELECT, SELECT);
        // Cell (5, 5) is still unpainted, so without the template it shows the editor background.
        assertEquals(EDIT_BG, cellColour(5, 5));
        press(Canvas.KEY_POUND);
        assertEquals(TEMPLATE, cellColour(5, 5));
        press(RIGHT_SOFT);
        assertEquals(EDIT_BG, cellColour(5, 5));
        press(RIGHT_SOFT);
        assertEquals(TEMPLATE, cellColour(5, 5));
    }

    @Test
    public void doneReturnsToThePreviewAndResetsTheView() throws Exception {
        open("memory");
        // This moves the cursor, changes the colour, shows the template and opens the strip. DOWN
        // then SELECT picks the entry that leaves the editor, which must reset all of that view
        // state.
        press(SELECT, SELECT, RIGHT, DOWN, Canvas.KEY_NUM3, Canvas.KEY_POUND, LEFT_SOFT, DOWN, SELECT);
        assertEquals(DrawCanvas.MODE_PREVIEW, canvas.mode);
        assertEquals(0, canvas.cursorX);
        assertEquals(0, canvas.cursorY);
        assertEquals(0, canvas.colorIndex);
        assertFalse(canvas.showReference);
        assertFalse(canvas.scroller.visible);
        assertEquals(0, canvas.scroller.pageIndex);
    }

    @Test
    public void clearAsksThenBlanksTheCanvasButNotTheSavedDrawing() throws Exception {
        open("memory");
        // The saved drawing for building 1 is 1024 zero cells, so pixels[0] = 0 shows that it
        // loaded; blank cells are -1.
        byte[] drawing = new byte[1024];
        app.store.saveRecord(1, drawing);
        press(SELECT, SELECT);
        assertEquals(0, canvas.pixels[0]);
        // Two DOWN presses on the strip reach the clear entry.
        press(LEFT_SOFT, DOWN, DOWN, SELECT);
        assertEquals("清空已画内容？", canvas.menuTitle);
        press(RIGHT, SELECT);
        assertNull(canvas.menuItems);
        assertBlank();
        // Clear only blanks the cells in memory; record 1 is left as it was saved.
        assertArrayEquals(drawing, app.store.loadRecord(1));
    }

    @Test
    public void cursorAndColourStayOnTheGridAndThePalette() throws Exception {
        open("memory");
        // UP and LEFT at (0, 0), and KEY_NUM1 at colour 0, test the lower bounds.
        press(SELECT, SELECT, UP, LEFT, Canvas.KEY_NUM1);
        assertEquals(0, canvas.cursorX);
        assertEquals(0, canvas.cursorY);
        assertEquals(0, canvas.colorIndex);
        // Forty rounds exceed both the 32 columns and rows and the 16 colours, so the cursor stops
        // at 31 and the colour at 15.
        for (int i = 0; i < 40; i++)
            press(RIGHT, DOWN, Canvas.KEY_NUM3);
        assertEquals(31, canvas.cursorX);
        assertEquals(31, canvas.cursorY);
        assertEquals(15, canvas.colorIndex);
    }

    @Test
    public void stripChoosesWithUpDownActsOnLeftSoftAndHidesOnRightSoft() throws Exception {
        open("memory");
        press(SELECT, SELECT, LEFT_SOFT, UP);
        assertTrue(canvas.scroller.visible);
        assertEquals(0, canvas.scroller.pageIndex);
        // Three DOWN presses from 0 stop the strip choice at 2, and cursorY stays 0: while the
        // strip is shown, UP and DOWN move its choice, not the cursor.
        press(DOWN, DOWN, DOWN);
        assertEquals(2, canvas.scroller.pageIndex);
        assertEquals(0, canvas.cursorY);
        // Hiding the strip with RIGHT_SOFT does not also toggle the template.
        press(RIGHT_SOFT);
        assertFalse(canvas.scroller.visible);
        assertFalse(canvas.showReference);
        // The first LEFT_SOFT reopens the strip and the second acts on its chosen entry, which
        // here brings up the clear question and hides the strip.
        press(LEFT_SOFT, LEFT_SOFT);
        assertFalse(canvas.scroller.visible);
        assertEquals("清空已画内容？", canvas.menuTitle);
    }

    @Test
    public void firstAnswerOfEitherPopupChangesNothing() throws Exception {
        open("memory");
        byte[] drawing = new byte[1024];
        app.store.saveRecord(1, drawing);
        // SELECT on the first answer closes the reset question with no alert, and the saved record
        // is unchanged.
        press(SELECT, Canvas.KEY_STAR, SELECT);
        assertNull(canvas.menuItems);
        assertSame(canvas, current());
        assertArrayEquals(drawing, app.store.loadRecord(1));
        // This reaches the clear question from the editor, and the final SELECT takes its first
        // answer, so the loaded zero cells stay and are not blanked.
        press(SELECT, LEFT_SOFT, DOWN, DOWN, SELECT, SELECT);
        assertNull(canvas.menuItems);
        assertEquals(0, canvas.pixels[0]);
    }

    @Test
    public void buildingFiveNeverShowsATemplate() throws Exception {
        open("memory");
        // Both the POUND key and RIGHT_SOFT are tried on building 5, and neither shows a template.
        press(SELECT, RIGHT, RIGHT, RIGHT, RIGHT, SELECT, Canvas.KEY_POUND, RIGHT_SOFT);
        assertEquals(5, canvas.slotIndex);
        assertFalse(canvas.showReference);
        assertEquals(EDIT_BG, cellColour(5, 5));
    }

    @Test
    public void recordShorterThanTheCanvasLoadsBlank() throws Exception {
        open("memory");
        // A 10-byte record is shorter than the 1024 cells, so the editor starts blank rather than
        // half loaded.
        app.store.saveRecord(1, new byte[10]);
        press(SELECT, SELECT);
        assertBlank();
    }
}
