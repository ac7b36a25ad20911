/*
 * Entry point that shows the game canvas and starts its loop; pausing stops the loop and runs the
 * canvas hide handling, and quitApp ends the MIDlet through the static instance.
 */
package cn.com.garrevel;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class GameMIDlet
    extends MIDlet
{
  public static GameMIDlet instance;
  private GameCanvas canvas;
  private Display display;

  public GameMIDlet()
  {
    instance = this;
    this.canvas = new GameCanvas();
    this.display = Display.getDisplay(this);
  }

  public void startApp()
  {
    this.display.setCurrent(this.canvas);
    this.canvas.start();
  }

  public void pauseApp()
  {
    this.canvas.stop();
    this.canvas.hideNotify();
  }

  public void destroyApp(boolean unconditional)
  {
  }

  public static void quitApp()
  {
    instance.destroyApp(true);
    instance.notifyDestroyed();
    instance = null;
  }
}
