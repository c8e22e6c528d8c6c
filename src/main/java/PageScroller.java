/*
 * Draws a vertical strip of pageCount 13 px buttons in a bottom corner and tracks which one is
 * highlighted. drawButtons paints the whole strip from the left column of buttonImage, then
 * repaints just the selected button from the column to its right. prevPage and nextPage keep
 * pageIndex within 0..pageCount-1 and act only while visible. The caller reads pageIndex to choose
 * an action.
 */
import java.io.IOException;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class PageScroller {
    Displayable screen;
    Image buttonImage;
    boolean visible = false;
    int pageIndex = 0; //翻页条位置
    int pageCount = 3; //页数
    int buttonWidth = 27;
    int buttonHeight = 13;

    public PageScroller(Displayable screen) {
        this.screen = screen;
        try {
            buttonImage = Image.createImage("/res/botton1.png");
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    public void show() {
        visible = true;
    }

    public void hide() {
        visible = false;
    }

    public void drawButtons(Graphics g, boolean showLeft) {
        if (!visible)
            return;
        int offsetX = showLeft ? 0 : screen.getWidth() - buttonWidth;
        int offsetY = (screen.getHeight() - buttonHeight * pageCount);

        g.setClip(offsetX, offsetY,
                buttonWidth, buttonHeight * pageCount
        );
        g.drawImage(buttonImage,
                offsetX, offsetY,
                Graphics.TOP | Graphics.LEFT
        );
        // With pageIndex 2 the clip covers the bottom button, 26 px below the strip top.
        g.setClip(offsetX, offsetY + buttonHeight * pageIndex,
                buttonWidth, buttonHeight
        );
        g.drawImage(buttonImage,
                offsetX - buttonWidth,
                offsetY,
                Graphics.TOP | Graphics.LEFT
        );
    }

    public void prevPage() {
        if (visible && pageIndex > 0)
            pageIndex--;
    }

    public void nextPage() {
        if (visible && pageIndex < pageCount - 1)
            pageIndex++;
    }
}
