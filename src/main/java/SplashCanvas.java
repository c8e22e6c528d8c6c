/*
 * Full-screen splash canvas that shows two images in turn, then hands the display to the main
 * canvas. Showing the canvas starts a timer whose task calls advanceFrame every two seconds after
 * a one-second delay, and each step bumps imageNo and repaints. When paint finds imageNo past both
 * images, or a key is pressed while running, finish stops the timer, drops the images and switches
 * screens.
 */
import java.io.IOException;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SplashCanvas extends Canvas 
{
    private Timer timer = null;                             //定时器
    private Image[] images = null;                          //图片动画
    private int imageNo = 0;
    private String hintInfo = "按任意键进入";
    /**
     * Set by showNotify and cleared after finish, so a key press triggers finish only while the
     * animation is live.
     */
    private boolean running = false;                        //动画运行标志
    /**
     * 构造方法
     */
    public SplashCanvas() 
    {       
        setFullScreenMode(true);
        try
        {
        	images = new Image[2];
    		images[0] = Image.createImage("/res/logmk.png");
    		images[1] = Image.createImage("/res/logwe.png");
        }catch(IOException e){}       
	}
            
    /**
     * 为切换到该canvas做准备
     */
    protected void showNotify() 
    {        
		// Cancelling any earlier timer keeps a re-shown canvas from having two tasks advancing
		// frames.
		if(timer != null)
			timer.cancel();
		timer = new Timer();
	    timer.schedule(new AdvanceTask(this), 1000 , 2000);//延时展现
		running = true;
    }
        
	/**
	 * 重绘canvas
	 */
    public void paint(Graphics g) 
	{
		g.setColor(0xffffff); // 底色
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setFont(Styles.font);
        
		// imageNo 0 and 1 pick an image; at 2, reached on the second tick, the default branch ends
		// the splash.
		switch(imageNo)
        {
        case 0:
        	g.drawImage(images[0], getWidth()/2,30,Graphics.TOP|Graphics.HCENTER);
	        break;
        case 1:
        	g.drawImage(images[1], getWidth()/2,30,Graphics.TOP|Graphics.HCENTER);
	        break;
	   default:
		   finish();
		   running = false;
	   }       
       g.setColor(0x000000);//提示颜色
       g.drawString(hintInfo, getWidth()/2, getHeight() - 15, Graphics.BOTTOM|Graphics.HCENTER);              
    }
        
    /**
     * 完成画面
     */
    public void finish() 
	{       
        //取消定时器
		timer.cancel();
        timer = null;
        
        //注销图像
		for(int i=0; i<images.length; i++)
        	images[i] = null;
		
        //执行垃圾回收
		System.gc();
            
		//切换到下一画面
        Main.getInstance().showScreen(Main.getInstance().canvas);
    }
        
    //按任意键，则停止动画效果，直接进入下一画面
    public void keyPressed(int key) 
	{
        if(running)
		{
              finish();
			  running = false;
		}
    }
        
    //切换到下一幅图像，并清空上一幅
    public void advanceFrame() 
	{
        imageNo++;           
        images[imageNo-1]=null;
        repaint();
        serviceRepaints();
    }
        
	
}
