/*
 * Runs a full-screen MIDP canvas with three screens picked by mode: a main menu driven by a bottom
 * tab bar, a preview that steps through slotCount buildings, and an editor for a 32×32 grid of
 * palette indices. keyPressed updates the shared fields for the current mode and then forces a
 * synchronous repaint, and paint draws only from those same fields. While menuItems is non-null, a
 * two-choice confirmation box takes the arrow and confirm keys. While the PageScroller is visible,
 * up and down page through its save, finish and clear actions. loadSlot must run before the editor
 * mode is entered, because painting and drawing index pixels and referencePixels.
 */
import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public class DrawCanvas extends Canvas {
    //视图参数
    static int cellSize = 4;
    /**
     * With cellSize 4, the gridSize-cell square spans 128 px from (gridX, gridY). Cell i sits at
     * column i % gridSize and row i / gridSize, so cell 33 is drawn at (29, 49).
     */
    static int gridSize = 32; //画布边长
    static int gridX = 25; //画布起始X
    static int gridY = 45;
    static int toolbarY = 59;
    static int previewX = 132;
    static int paletteY = 17;
    /**
     * Sixteen RGB colours addressed by the bytes stored in pixels and by colorIndex. A cell byte
     * of -1 marks an unpainted cell, and paint checks for it before any lookup.
     */
    static int palette[] = {0,
            0x808080,
            0xC0C0C0,
            0xFFFFFF,
            0xFF0000,
            0xFFFF00,
            0x00FF00,
            0x00FFFF,
            0x0000FF,
            0xFF00FF,
            0x800000,
            0x808000,
            0x008000,
            0x008080,
            0x000080,
            0x800080
    };
    //显示性参数
    Player music; //bgm
    //应用性参数
    byte[] pixels; //画布上绘制的内容
    /**
     * Filled from the template tile as ARGB ints in the same row-major order as pixels. Cells
     * whose alpha byte is zero are not drawn.
     */
    int[] referencePixels; //参考资料
    /**
     * Both stay within 0..gridSize-1 because the arrow handlers stop at the edges.
     */
    int cursorX, cursorY; //光标位置

    /**
     * Kept within 0..palette.length-1 by the 1 and 3 keys. paint outlines the swatch at this
     * index.
     */
    byte colorIndex; //当前颜色
    Image bgMain, bgEdit, templateImage, bgMenu, iconImage, buttonImage2, arrowImage, softKeyImage, buildingImage, tabImage, barImage; //界面图片
    boolean showReference = false; //是否显示参考结果
    int mode = MODE_MENU; //编辑区CANVAS的mode
    /**
     * Ranges over 1..slotCount. It is the record id as well as the tile column in templateImage and
     * buildingImage.
     */
    int slotIndex = 1; //当前编辑的是哪个存档，对应第几栋建筑
    /**
     * Non-null while a confirmation box is open. Both boxes put the cancelling choice at index 0
     * and the confirming one at index 1, which is what finishMenu and the preview handler test.
     */
    String menuItems[]; //目前菜单项
    int menuIndex = 0; //当前菜单项
    String menuTitle; //当前菜单标题
    /**
     * Its pageIndex selects what handleDrawAction does: 0 saves, 1 finishes and 2 asks to clear.
     */
    PageScroller scroller; //翻页条
    /**
     * Main-menu position 0..3, which runMenuAction maps to preview, help, music toggle and exit.
     */
    int menuCursor = 0;
    //常量
    static int MODE_EDIT = 10;
    static int MODE_PREVIEW = 2;//预览及画面选择模式
    static int MODE_GALLERY = 12;//画面选择模式
    static int MODE_MENU = 1;//主菜单模式

    // Rows of softKeyImage, each labelling what a soft key does.
    static int BUTTON_LOAD = 0;
    static int BUTTON_BACK = 1;
    static int BUTTON_REFERENCE = 2;
    static int BUTTON_MENU = 3;
    static int BUTTON_CLOSE = 4;

    //方法
    public DrawCanvas() {
        setFullScreenMode(true);
        // If one image fails to load, the images after it in this block stay null.
        try {
            bgMain = Image.createImage("/res/bg2.png");
            bgEdit = Image.createImage("/res/bg3.png");
            templateImage = Image.createImage("/res/4pic.png");
            buildingImage = Image.createImage("/res/4picb.png");
            bgMenu = Image.createImage("/res/bg1.png");
            iconImage = Image.createImage("/res/icon.png");
            buttonImage2 = Image.createImage("/res/botton2.png");
            arrowImage = Image.createImage("/res/botton.png");
            softKeyImage = Image.createImage("/res/botton3.png");
            tabImage = Image.createImage("/res/botton4.png");
            barImage = Image.createImage("/res/bar.png");
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        // The scroller keeps this canvas so it can place its buttons against the screen's width
        // and height.
        scroller = new PageScroller(this);
    }

    /**
     * Marks every cell unpainted with -1. Does nothing before the first loadSlot allocates pixels.
     */
    private void clearPixels() {
        if (pixels != null) {
            for (int i = 0; i < pixels.length; i++) {
                pixels[i] = -1;
            }
        }
    }

    /**
     * 装载存档，并对编辑区初始化
     *
     * @param index 小于1表示新建清空数据，其他情况表示载入编号index的存档及其模板
     */
    private void loadSlot(int index) {
        System.out.println("init file" + index);
        slotIndex = index;
        // A new array is allocated on each load, so edits from the previously opened slot do not
        // carry over.
        pixels = new byte[gridSize * gridSize];
        if (index < 1) {
            clearPixels();
        } else {
            byte[] savedData = Main.getInstance().store.loadRecord(index);
            // A never-saved slot holds only a zero length, for which loadRecord returns null, so
            // the grid starts empty. A record shorter than gridSize*gridSize (1024) bytes is
            // handled the same way.
            if (savedData == null || savedData.length < gridSize * gridSize) {
                System.out.println("savedData error");
                clearPixels();
            } else {
                // The loaded record becomes the working array itself, so later strokes and saves
                // use it.
                pixels = savedData;
            }
        }
        referencePixels = new int[gridSize * gridSize];
        // Only slots below slotCount get a template. For the last slot, referencePixels stays
        // zero-filled, so no cell passes the alpha test in paint.
        if (index < Main.getInstance().slotCount) {
            // Templates sit side by side in templateImage, one gridSize-wide tile per slot, so
            // slot 3 is cut from x = 64.
            Image img = Image.createImage(templateImage, (index - 1) * gridSize, 0, gridSize, gridSize, Sprite.TRANS_NONE);
            // getRGB with scanlength gridSize fills referencePixels row by row, matching the index
            // layout of pixels.
            img.getRGB(referencePixels, 0, gridSize, 0, 0, gridSize, gridSize);
            img = null;
        }
    }

    protected void paint(Graphics g) {
        int i;
        // The whole screen is cleared to white first, since each mode draws only its own
        // background and widgets.
        g.setColor(0xFFFFFF); //白色;
        g.fillRect(0, 0, this.getWidth(), this.getHeight());
        g.setColor(0); //黑色
        g.setFont(Styles.font);
        if (mode == MODE_MENU) {
            g.drawImage(bgMenu, 0, 0, Graphics.LEFT | Graphics.TOP);
            //绘制工具条
            g.drawImage(barImage, 0, this.getHeight(), Graphics.LEFT | Graphics.BOTTOM);
            int tabIndex = 0;
            // menuCursor picks a 13 px row of tabImage. Cursor 0 shows row 0 and cursor 1 shows
            // row 4. Cursor 2 shows row 2 while music is off or row 3 while it plays. Cursor 3
            // shows row 5.
            switch (menuCursor) {
                case 0:
                    tabIndex = 0;
                    break;
                case 1:
                    tabIndex = 4;
                    break;
                case 2:
                    tabIndex = music == null ? 2 : 3;
                    break;
                case 3:
                    tabIndex = 5;
                    break;
            }
            // The arrows show which way the cursor can still move. A 16×16 clip over arrowImage
            // shows only its left half, the left arrow.
            if (menuCursor > 0) {
                g.setClip(24, this.getHeight() - 14, 16, 16);
                g.drawImage(arrowImage, 24, this.getHeight() - 14, Graphics.LEFT | Graphics.TOP);

            }
            if (menuCursor < 3) {
                g.setClip(83, this.getHeight() - 14, 16, 16);
                // The image is drawn 16 px left of the clip so the right half of arrowImage, the
                // right arrow, shows.
                g.drawImage(arrowImage, 67, this.getHeight() - 14, Graphics.LEFT | Graphics.TOP);
            }
            // drawTabButton resets the clip to the full screen, undoing the arrow clips above.
            drawTabButton(g, tabIndex, 40, this.getHeight() - 15);
        } else if (mode == MODE_EDIT) {
            // In the editor, each cell first gets its reference colour when showReference is on
            // and the template pixel is not fully transparent. It then gets its painted colour on
            // top, so painted cells cover the template.
            g.drawImage(bgEdit, 0, 0, Graphics.TOP | Graphics.LEFT);
            //绘制画布内容
            for (i = 0; i < pixels.length; i++) {
                // Alpha is tested by shifting right 24 bits. Any non-zero alpha counts as visible,
                // including 0xFF, which the signed shift turns into -1.
                if (showReference)
                    if (referencePixels[i] >> 24 != 0) {
                        g.setColor(referencePixels[i]);
                        g.fillRect(gridX + i % gridSize * cellSize, gridY + i / gridSize * cellSize, cellSize, cellSize);
                    }
                if (pixels[i] > -1) {
                    g.setColor(palette[pixels[i]]);
                    g.fillRect(gridX + i % gridSize * cellSize, gridY + i / gridSize * cellSize, cellSize, cellSize);
                }
            }
            //绘制光标
            if (pixels[cursorY * gridSize + cursorX] > -1)
                g.setColor(~palette[pixels[cursorY * gridSize + cursorX]]); //反色
            else
                g.setColor(0); //黑
            // The cursor outline uses the bitwise inverse of the painted colour, so over red
            // 0xFF0000 it is cyan 0x00FFFF in the low 24 bits that setColor uses. Empty cells get
            // a black outline. Width cellSize-1 keeps the outline inside its 4 px cell.
            g.drawRect(gridX + cursorX * cellSize, gridY + cursorY * cellSize, cellSize - 1, cellSize - 1); //当前喷涂位置
            //绘制调色板
            int colorWidth = 8, colorHeight = 15, colorStartX = 17, colorStartY = 13;
            // Swatches are 8 px wide from x 17, so the sixteen colours cover x 17 to 144, and
            // colorIndex 3 is outlined at x 41.
            for (i = 0; i < palette.length; i++) {
                g.setColor(palette[i]);
                g.fillRect(colorStartX + colorWidth * i, colorStartY, colorWidth, colorHeight);
            }
            g.setColor(~palette[colorIndex]);
            g.drawRect(colorStartX + colorWidth * colorIndex, colorStartY, colorWidth - 1, colorHeight - 1); //当前颜色
            g.setColor(0);
            //绘制命令
            if (menuItems == null) {
                // The side buttons show what the soft keys currently do. The reference button is
                // not offered on the last slot because it has no template.
                if (scroller.visible)
                    drawSideButton(g, BUTTON_CLOSE, false);
                else {
                    drawSideButton(g, BUTTON_MENU, true);
                    if (slotIndex != Main.getInstance().slotCount)
                        drawSideButton(g, BUTTON_REFERENCE, false);
                }
            }
        } else if (mode == MODE_PREVIEW) {
            g.drawImage(bgMain, 0, 0, Graphics.LEFT | Graphics.TOP);
            //绘制建筑物
            int offsetX = 52;
            int offsetY = 60;
            g.setClip(offsetX, offsetY, gridSize * 2, gridSize * 2);
            // buildingImage holds one 64 px building per slot side by side. Slot 2 is drawn at x =
            // -12 so only its column falls inside the clip.
            g.drawImage(buildingImage, offsetX - (slotIndex - 1) * gridSize * 2, offsetY, Graphics.LEFT | Graphics.TOP);
            // The clip is restored so the side and navigation buttons can draw anywhere.
            g.setClip(0, 0, this.getWidth(), this.getHeight());
            g.setColor(0); //黑色
            g.setColor(0xFFFF00); //黄色
            // Soft-key labels are left out while the reset confirmation is open.
            if (menuItems == null) {
                drawSideButton(g, BUTTON_LOAD, true);
                drawSideButton(g, BUTTON_BACK, false);
            }
            drawNavButtons(g);
        }
        // The scroller, when visible, and then the confirmation box are drawn last in every mode,
        // so they sit above the screen content.
        scroller.drawButtons(g, Styles.buttonsOnLeft);
        if (menuItems != null)
            drawMenu(g);
    }

    /**
     * 绘制预览和选择画面的上下按钮
     */
    private void drawNavButtons(Graphics g) {
        // arrows is a bit set in which 1 draws the left arrow and 16 the right one. The first slot
        // shows only right, the last only left, and the others both.
        int arrows = 0;
        if (slotIndex == 1)
            arrows = 16;
        else if (slotIndex == Main.getInstance().slotCount)
            arrows = 1;
        else
            arrows = 17;
        if ((arrows & 1) == 1) {
            g.setClip(24, 96, 16, 16);
            g.drawImage(arrowImage, 24, 96, Graphics.LEFT | Graphics.TOP);
        }
        if ((arrows & 16) == 16) {
            g.setClip(120, 96, 16, 16);
            // The image is drawn 16 px left of the clip at x 120, so its right half, the right
            // arrow, shows.
            g.drawImage(arrowImage, 104, 96, Graphics.LEFT | Graphics.TOP);
        }
        g.setClip(0, 0, this.getWidth(), this.getHeight());
    }

    /**
     * A held key repeats the press, so the cursor and slot selection keep moving while the key is
     * down.
     */
    protected void keyRepeated(int keyCode) {
        keyPressed(keyCode);
    }

    protected void keyPressed(int keyCode) {
        if (mode == MODE_MENU) {
            switch (keyCode) {
                // The select key and either soft key all run the item under menuCursor.
                case -6:
                case -7:
                case -5:
                    runMenuAction();
                    break;
                case -4: //右
                    if (menuCursor < 3)
                        menuCursor++;
                    break;
                case -3: //左
                    if (menuCursor > 0)
                        menuCursor--;
                    break;
            }
        } else if (mode == MODE_EDIT) {
            switch (keyCode) {
                // The right soft key first closes an open scroller. Otherwise it toggles the
                // template, except on the last slot, which has none. It does nothing while a
                // confirmation box is open.
                case -7: //参考资料
                    if (menuItems == null) {
                        if (scroller.visible)
                            scroller.hide();
                        else {
                            if (slotIndex != Main.getInstance().slotCount)
                                showReference = !showReference;
                        }
                    }
                    break;
                case KEY_POUND: //参考资料2
                    if (slotIndex != Main.getInstance().slotCount)
                        showReference = !showReference;
                    break;
                // While the scroller is open, up and down move its highlighted page instead of the
                // cursor.
                case -1: //上
                    if (scroller.visible)
                        scroller.prevPage();
                    else if (cursorY > 0)
                        cursorY--;
                    break;
                case -2: //下
                    if (scroller.visible)
                        scroller.nextPage();
                    else if (cursorY < gridSize - 1)
                        cursorY++;
                    break;
                case -3: //左
                    // With a confirmation box open, left and right move between its two choices.
                    if (menuItems != null) { //菜单模式
                        if (menuIndex > 0)
                            menuIndex--;
                    } else if (!scroller.visible && cursorX > 0)
                        cursorX--;
                    break;
                case -4: //右
                    if (menuItems != null) { //菜单模式
                        if (menuIndex < menuItems.length - 1)
                            menuIndex++;
                    } else if (!scroller.visible && cursorX < gridSize - 1)
                        cursorX++;
                    break;
                // The left soft key confirms an open box. With the scroller open, it runs the
                // highlighted action; otherwise it opens the scroller.
                case -6: //左软键
                    if (menuItems != null) {
                        finishMenu();
                    } else {
                        if (scroller.visible) {
                            handleDrawAction();
                            scroller.hide();
                        } else
                            scroller.show();
                    }
                    break;
                case -5: //确认
                    if (menuItems != null) { //菜单模式
                        finishMenu();
                    } else {
                        if (scroller.visible) {
                            // The scroller is hidden inside handleDrawAction here.
                            handleDrawAction();
                        } else {
                            // Paints the cursor cell with the current colour. The grid is stored
                            // only through the scroller's save page.
                            pixels[cursorY * gridSize + cursorX] = colorIndex; //喷涂
                            // Prints the template's ARGB value under the cursor to the console.
                            System.out.println("data[i]=" + Integer.toHexString(referencePixels[cursorY * gridSize + cursorX])); //显示参考图当前位置的rgb值
                        }
                    }
                    break;
                case KEY_NUM1: //颜色-
                    if (colorIndex > 0)
                        colorIndex--;
                    break;
                case KEY_NUM3: //颜色+
                    if (colorIndex < palette.length - 1)
                        colorIndex++;
                    break;
            }
        } else if (mode == MODE_PREVIEW) {
            switch (keyCode) {
                case -6: //载入
                case -5:
                    // With no box open, the selected slot is loaded before the mode switch, so
                    // paint finds allocated arrays.
                    if (menuItems == null) {
                        loadSlot(slotIndex);
                        mode = MODE_EDIT;
                    } else if (menuIndex == 1) {
                        // A confirmed reset drops every saved record, and deleteStore recreates
                        // empty ones.
                        Main.getInstance().store.deleteStore();
                        Alert alert = new Alert("提示", "已恢复初始状态", null,
                                AlertType.CONFIRMATION);
                        Main.getInstance().showAlert(alert, this);
                    }
                    // Runs after either branch, so it also closes the reset box whichever choice
                    // was made.
                    hideMenu();
                    break;
                case -7: //返回到菜单模式
                    if (menuItems == null) {
                        hideMenu();
                        mode = MODE_MENU;
                    }
                    break;
                // Steps through slots 1..slotCount. With the box open, it moves the choice
                // instead.
                case -4: //下一个建筑
                    if (menuItems == null) {
                        if (slotIndex < Main.getInstance().slotCount)
                            slotIndex++;
                    } else if (menuIndex < menuItems.length - 1)
                        menuIndex++;
                    break;
                case -3: //上一个建筑
                    if (menuItems == null) {
                        if (slotIndex > 1)
                            slotIndex--;
                    } else if (menuIndex > 0)
                        menuIndex--;
                    break;
                // Opens the reset confirmation with the cancel choice preselected at index 0.
                case KEY_STAR: //删除
                    if (menuItems == null) {
                        showMenu(new String[]{"取消", "确定"}, "恢复初始状态？");
                    }
                    break;
            }
        }
        // serviceRepaints blocks until paint has run, so the screen is redrawn before keyPressed
        // returns.
        repaint();
        serviceRepaints();
    }

    /**
     * Resetting menuIndex to 0 preselects the first, cancelling choice.
     */
    private void showMenu(String items[], String title) {
        menuItems = items;
        menuTitle = title;
        menuIndex = 0;
    }

    private void runMenuAction() {
        switch (menuCursor) {
            case 0:
                mode = MODE_PREVIEW;
                break;
            case 1:
                Main.getInstance().showHelp(this);
                break;
            // The music item toggles on whether a player currently exists.
            case 2:
                if (music == null)
                    startMusic();
                else
                    stopMusic();
                break;
            case 3:
                Main.getInstance().exitApp();
                break;
        }
    }

    private void handleDrawAction() {
        switch (scroller.pageIndex) {
            case 0:
                try {
                    // Saves pixels under record id slotIndex. A failure is shown as an alert
                    // naming the exception class and message instead of propagating.
                    Main.getInstance().store.saveRecord(slotIndex, pixels);
                    Alert alert = new Alert("提示", "您的作品已保存", null,
                            AlertType.CONFIRMATION);
                    Main.getInstance().showAlert(alert, this);
                } catch (Exception ex) {
                    Alert alert = new Alert("存储错误", ex.getClass() + ex.getMessage(), null,
                            AlertType.ERROR);
                    Main.getInstance().showAlert(alert, this);
                }
                break;
            case 1: //画完
                // Finishing returns to the preview without saving. The slot is read from the store
                // again the next time it is opened.
                mode = MODE_PREVIEW;
                resetEditor();
                break;
            case 2: //清空
                // This only asks. finishMenu clears the grid when the user confirms with index 1.
                showMenu(new String[]{"否", "是"}, "清空已画内容？");
                break;
        }
        // Every action closes the scroller.
        scroller.hide();
    }

    /**
     * softKeyImage is a vertical sprite of 13 px rows. The image is shifted up so row index lands in
     * a 29x13 clip at the bottom corner; index 2 draws the image at height-39.
     */
    private void drawSideButton(Graphics g, int index, boolean isLeft) {
        int drawWidth = 29;
        int drawHeight = 13;
        // Styles.buttonsOnLeft flips which corner counts as left, mirroring the layout.
        if (Styles.buttonsOnLeft == isLeft) {
            g.setClip(0, this.getHeight() - drawHeight, drawWidth, drawHeight);
            // With BUTTON_MENU (3), the image top lands at height-52, so its rows 39..51 fill the
            // clip.
            g.drawImage(softKeyImage, 0, this.getHeight() - drawHeight * index - drawHeight, Graphics.LEFT | Graphics.TOP);
            g.setClip(0, 0, this.getWidth(), this.getHeight());
        } else {
            // The same row selection, placed in the bottom-right corner 29 px in from the right
            // edge.
            g.setClip(this.getWidth() - drawWidth, this.getHeight() - drawHeight, drawWidth, drawHeight);
            g.drawImage(softKeyImage, this.getWidth() - drawWidth, this.getHeight() - drawHeight * index - drawHeight, Graphics.LEFT | Graphics.TOP);
            g.setClip(0, 0, this.getWidth(), this.getHeight());
        }
    }

    /**
     * tabImage is a vertical strip of 42×13 tabs. Index 4 draws the image 52 px above y, so the
     * fifth tab fills the clip.
     */
    private void drawTabButton(Graphics g, int index, int x, int y) {
        int drawWidth = 42;
        int drawHeight = 13;
        g.setClip(x, y, drawWidth, drawHeight);
        g.drawImage(tabImage, x, y - index * drawHeight, Graphics.LEFT | Graphics.TOP);
        g.setClip(0, 0, this.getWidth(), this.getHeight());
    }

    /**
     * Clearing menuItems hands the arrow, soft and confirm keys back to their normal handling.
     */
    private void hideMenu() {
        menuItems = null;
        menuTitle = null;
    }

    private void drawMenu(Graphics g) {
        // Each choice takes its text width plus 5 px, with 5 px more at the end, so two 24 px
        // labels give a 63 px row.
        int[] menuWidths = new int[menuItems.length];
        int menuWidth = 0;
        int padding = 5;
        for (int i = 0; i < menuItems.length; i++) {
            menuWidths[i] = Font.getDefaultFont().stringWidth(menuItems[i]);
            menuWidth += menuWidths[i] + padding;
        }
        menuWidth += padding;
        // The box is as wide as the wider of that row and the title plus 10 px. It is centred
        // horizontally at y 70 and is 40 px high.
        int titleWidth = Font.getDefaultFont().stringWidth(menuTitle) + padding * 2;
        if (menuWidth > titleWidth)
            titleWidth = menuWidth;
        int titleHeight = 40;
        int titleY = 70;
        int menuX;
        // Choices are laid out left to right from a start that centres the row.
        menuX = (this.getWidth() - menuWidth) / 2;

        //bgmenu
        g.setColor(0xFFFFFF);
        g.fillRoundRect((this.getWidth() - titleWidth) / 2, titleY, titleWidth, titleHeight, 10, 10);
        g.setColor(0);
        g.drawRoundRect((this.getWidth() - titleWidth) / 2, titleY, titleWidth, titleHeight, 10, 10);
        //绘制菜单
        for (int i = 0; i < menuItems.length; i++) {
            g.drawString(menuItems[i], menuX + padding, titleY + titleHeight / 2, Graphics.TOP | Graphics.LEFT);
            // The selected choice is underlined 5 px above the box's bottom edge.
            if (menuIndex == i)
                g.drawLine(menuX + padding, titleY + titleHeight - padding, menuX + padding + menuWidths[i] - padding, titleY + titleHeight - padding);
            menuX += padding + menuWidths[i];
        }
        //绘制标题
        g.drawString(menuTitle, this.getWidth() / 2, titleY + padding, Graphics.TOP | Graphics.HCENTER);
    }

    /**
     * Closes the editor's clear box. Index 1 wipes the grid and index 0 leaves it.
     */
    private void finishMenu() {
        if (menuIndex == 1)
            clearPixels();
        hideMenu();
    }

    /**
     * Restores editor defaults for the next slot: cursor at the top-left, colour 0, template
     * hidden and scroller on its first page.
     */
    private void resetEditor() {
        scroller.hide();
        scroller.pageIndex = 0;
        cursorX = 0;
        cursorY = 0;
        colorIndex = 0;
        showReference = false;
    }

    public void startMusic() {
        // The null check stops a second call from opening another player while one exists.
        if (music == null) {
            try {
                music = Manager.createPlayer(getClass().getResourceAsStream("/res/bg.mid"), "audio/midi");
                // A loop count of -1 repeats the MIDI until it is stopped.
                music.setLoopCount(-1); //循环次数，-1表示无限循环
                music.prefetch();
                music.realize();
                music.start();
            } catch (IOException ioe) {
                ioe.printStackTrace();
            } catch (MediaException me) {
                me.printStackTrace();
                // On a media failure the player is released and music goes back to null, so the
                // menu shows music as off. createPlayer is the only call here that can raise
                // IOException, which leaves music null.
                stopMusic();
            }
        }
    }

    /**
     * Stop errors are only printed, and deallocate and close still run. Setting music to null
     * switches the menu tab back.
     */
    public void stopMusic() {
        if (music != null) {
            try {
                music.stop();
            } catch (MediaException me) {
                me.printStackTrace();
            }
            music.deallocate();
            music.close();
            music = null;
        }
    }
}
