/*
 * Shared UI settings: the canvas font and which side the soft-key buttons use.
 */
import javax.microedition.lcdui.Font;

public class Styles {
    public final static Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    static boolean buttonsOnLeft = true; //<<<按钮是否在左边
}
