/*
 * Serves as the MIDlet entry point and a singleton hub that DrawCanvas and SaveStore reach through
 * getInstance for the slot count, the record store and screen changes. The constructor opens the
 * record store before startApp runs. startApp then shows the first screen or, if opening failed,
 * an alert whose dismissal exits. showScreen records the current screen so alerts return to it,
 * and help forms return to their caller.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class Main extends MIDlet {
    private static Main instance;
    /**
     * Number of save records and buildings. The last slot has no template.
     */
    public int slotCount = 5; //存档位数量
    SaveStore store;
    /**
     * Field initialisers run before the constructor body sets instance, so these two constructors
     * must not call getInstance.
     */
    Displayable screen = new SplashCanvas();
    DrawCanvas canvas = new DrawCanvas();
    boolean storageReady = true;

    public Main() {
        instance = this;
        store = new SaveStore();
        storageReady = store.openStore();
    }

    protected void startApp() throws MIDletStateChangeException {
        // storageReady is false only when the record store could not be opened. In that case the
        // alert is shown and the MIDlet exits once the user dismisses it.
        if (storageReady) {
            Display.getDisplay(this).setCurrent(screen);
        } else {
            Alert alert = new Alert("提示", "存储空间不足，请删除部分应用", null,
                    AlertType.ALARM);
            alert.setTimeout(Alert.FOREVER);
            alert.setCommandListener(new CommandListener() {
                public void commandAction(Command c, Displayable s) {
                    exitApp();
                }
            });
            showAlert(alert, null);
        }
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) throws MIDletStateChangeException {
    }

    public static Main getInstance() {
        return instance;
    }

    /**
     * Ends the MIDlet directly through notifyDestroyed, without calling destroyApp.
     */
    protected void exitApp() {
        instance.notifyDestroyed();
    }

    /**
     * Keeps screen current so later alerts return to the last screen shown.
     */
    protected void showScreen(Displayable disp) {
        screen = disp;
        Display.getDisplay(this).setCurrent(screen);
    }

    protected void showAlert(Alert alert, Displayable nextScreen) {
        // After the alert closes, the display returns to screen.
        Display.getDisplay(this).setCurrent(alert, screen);
    }

    public void showHelp(final Displayable toDisp) {
        showMessage("帮助",
                "应用简介：\n" +
                        "本应用为单机应用。在你的手机上体验一次街头的艺术家，可以临摹，可以创作，可以任意涂鸦，建筑物的墙壁就是你任意挥洒的画布。\n" +
                        "使用方法：\n" +
                        "选择模板后，用1、3键选择颜色，确认键喷涂，#键切换是否显示模板画稿，并可随时保存成果。在模板画稿选择界面按*键可以恢复初始状态。\n" +
                        "本应用由示例公司提供。\n" +
                        "电子邮箱：\n" +
                        "contact@vendor.example\n" +
                        "客服电话：\n" +
                        "000-00000000\n" +
                        "网址：\n" +
                        "www.vendor.example",

                toDisp
        );
    }

    /**
     * The form's only command hints at garbage collection and then returns to nextScreen.
     */
    public void showMessage(String caption, String msg, final Displayable nextScreen) {
        final Form newForm = new Form(caption);
        newForm.append(msg);
        newForm.addCommand(new Command("返回", Command.BACK, 1));
        newForm.setCommandListener(new CommandListener() {
            public void commandAction(Command c, Displayable s) {
                System.gc();
                showScreen(nextScreen);
            }
        }
        );
        showScreen(newForm);
    }
}
