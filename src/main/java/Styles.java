import javax.microedition.lcdui.Font;

public class Styles {
    public final static Font font = Font.getFont(0x20, 0, Font.SIZE_SMALL);
    /**
     * Passed to PageScroller and tested in drawSideButton. Flipping it moves the page strip and
     * the side buttons to the opposite edges.
     */
    static boolean enabled = true; //<<<按钮是否在左边
}
