/*
 * Timer task that, on each scheduled tick, asks its splash canvas to step to the next frame.
 */
import java.util.TimerTask;

class AdvanceTask extends TimerTask 
{
    private SplashCanvas splash = null;
        
    /**
     * 构造方法
     * @param splash 要推进画面的SplashCanvas
     */
    public AdvanceTask(SplashCanvas splash) 
	{
        this.splash = splash;
    }
        
    //取一幅动画画面
    public void run() 
	{
        splash.advanceFrame();
    }
}
