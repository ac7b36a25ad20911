/*
 * Runs the title menu as a small state machine: state chooses what paint draws and which keys
 * update reacts to. State 0 is the six-entry main menu, 1 the save list, 2 the sound toggle, 3 and
 * 4 the scrolling help and about panels, 5 the quit prompt, 6 a loading notice and 7 the
 * empty-record notice. update is polled once per frame through Keys and either changes state or
 * hands control to a new GameCanvas screen, and paint reads the same fields to draw. loadResources
 * must run before the first paint, because the images, sprite sheets and ScrollText panels are
 * created only there. While GameCanvas.paused is set, both methods bypass state and show only the
 * pause overlay.
 */
package unnamed;

import cn.com.garrevel.GameCanvas;
import cn.com.garrevel.GameMIDlet;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MenuScene implements Screen2 {
    private Image backgroundImage; //背景
    private SpriteSheet menuWords; //菜单词
   private SpriteSheet selectTarget; //选择目标
    /**
     * Main menu item index from 0 to 5, also used as the frame index into the six-frame menuWords
     * sheet.
     */
    private int selected; //选择
    private int state;
    private int idleTimer;
   /**
    * Cycles 0, 2, 4, 6, 8, 10 and back to 0 while in state 0; paint halves it into a 0 to 5 pixel
    * offset.
    */
   private byte animTick; //动画计数
    private FrameRenderer frame; //框
   private Image semiImage;
   private Image maoHaoImage;
   private Image numberImage;
   private ScrollText helpText; //游戏帮助
   private ScrollText aboutText; //关于
   /**
    * Pending sound choice edited in state 2, copied to GameData.soundEnabled only when confirmed.
    */
   private boolean soundOn; //音开关
   private int saveSlot; //存储槽

    public MenuScene() {
      this.state = 0;
      this.soundOn = GameData.soundEnabled;
    }

    public final void paint(Graphics g) {
      g.setFont(Fonts.font);
      // The pause overlay replaces the whole scene; anchor 17 centres each string on x 120 with
      // its top at the given y.
      if(GameCanvas.paused) {
         g.setColor(0);
         g.fillRect(0, 110, 240, 100);
         g.setColor(16711680);
         g.drawString("游戏暂停", 120, 145, 17);
         g.drawString("按任意键继续", 120, 175, 17);
      } else {
         g.drawImage(this.backgroundImage, 0, 0, 20);
         switch(this.state) {
         case 0:
            // The two select markers move apart by animTick/2 each, so at animTick 10 they sit at
            // y 275 and 307, 5 pixels further out than at 0, with the selected word drawn between
            // them.
            this.selectTarget.draw(0, g, 118, 280 - this.animTick / 2, false);
            this.selectTarget.draw(1, g, 118, 302 + this.animTick / 2, false);
            this.menuWords.draw(this.selected, g, 98, 289, false);
            break;
         case 1:
            this.drawSaveList(g);
            break;
         case 2:
            FrameRenderer.drawFrame(g, 60, 130, 120, 60);
            g.setColor(0);
            g.drawString("声音开关", 120, 135, 17);
            g.setColor(0);
            g.drawString("声音开关", 120, 135, 17);
            drawSoftKeys(g, "确定", "返回");
            if(this.soundOn) {
                ImageUtil.drawOutlinedText(g, "开启", 62, 185, 36, 16777215, 43520);
               g.setColor(10066329);
               g.drawString("关闭", 178, 185, 40);
            } else {
               g.setColor(10066329);
               g.drawString("开启", 62, 185, 36);
                ImageUtil.drawOutlinedText(g, "关闭", 178, 185, 40, 16777215, 43520);
            }
            break;
         case 3:
            FrameRenderer.drawFrame(g, 50, 60, 140, 180);
            ImageUtil.drawOutlinedText(g, "游戏帮助", 53, 63, 20, 16711680, 0);
            this.helpText.paint(g, 53, 80);
            drawSoftKeys(g, "确定", "返回");
            break;
         case 4:
            FrameRenderer.drawFrame(g, 50, 60, 140, 180);
            ImageUtil.drawOutlinedText(g, "关于", 53, 63, 20, 16711680, 0);
            this.aboutText.paint(g, 53, 80);
            drawSoftKeys(g, "确定", "返回");
            break;
         case 5:
            FrameRenderer.drawFrame(g, 60, 130, 120, 60);
            g.setColor(0);
            g.drawString("退出游戏？", 120, 135, 17);
            Buttons.drawPair(g, "确定", "返回", 0, 62, 188, 178, 188, 36, 40);
            break;
         case 6:
            this.drawSaveList(g);
            FrameRenderer.drawFrame(g, 60, 145, 120, 30);
            g.setColor(0);
            g.drawString("正在读取...", 120, 150, 17);
            break;
         case 7:
            this.drawSaveList(g);
            FrameRenderer.drawFrame(g, 60, 145, 120, 30);
            g.setColor(16777215);
            g.drawString("无记录", 120, 150, 17);
            drawSoftKeys(g, "确定", "返回");
         }

      }
    }

    public final void update() {
      if(GameCanvas.paused) {
         if(Keys.pressed != 0) {
            GameCanvas.paused = false;
         }

         // Music is stopped on every paused frame; a key press only clears the flag, and the menu
         // starts handling keys from the next update.
         GameData.music.stop();
      } else {
         // Music follows GameData.soundEnabled on every frame, so a choice confirmed in state 2
         // takes effect on the next update.
         if(GameData.soundEnabled) {
            GameData.music.play(GameData.music.volume);
         } else {
            GameData.music.stop();
         }

         switch(this.state) {
         case 0:
            if(this.animTick < 10) {
                this.animTick = (byte)(this.animTick + 2);
            } else {
                this.animTick = 0;
            }

            // Selection wraps both ways: the decrement key goes from 0 to 5, and the increment key
            // goes from 5 to 0.
            if(Keys.justPressed(1028)) {
                --this.selected;
               if(this.selected < 0) {
                    this.selected = 5;
               }
            }

            if(Keys.justPressed(2304)) {
                ++this.selected;
               if(this.selected > 5) {
                    this.selected = 0;
               }
            }

            if(Keys.justPressed(49184)) {
               switch(this.selected) {
               // Item 0 starts a game, stopping and resetting the music first; items 1 to 5 only
               // switch state to the matching panel.
               case 0:
                  GameData.music.stop();
                  GameData.music.reset();
                  GameCanvas.setScreen(new SceneChange(new GameSettings(true, false)));
                  break;
               case 1:
                  this.state = 1;
                  break;
               case 2:
                  this.state = 2;
                  break;
               case 3:
                  this.state = 3;
                  break;
               case 4:
                  this.state = 4;
                  break;
               case 5:
                  this.state = 5;
               }
            }
            break;
         case 1:
            if(Keys.justPressed(2304)) {
                ++this.saveSlot;
               // saveSlot wraps within 0 to 3 and indexes GameData.records.
               if(this.saveSlot > 3) {
                    this.saveSlot = 0;
               }
            }

            if(Keys.justPressed(1028)) {
                --this.saveSlot;
               if(this.saveSlot < 0) {
                    this.saveSlot = 3;
               }
            }

            if(Keys.justPressed(49184)) {
               // A used slot is passed to the game through GameData.selectedSlot before the screen
               // change; an unused slot opens the notice in state 7 instead.
               if(GameData.records[this.saveSlot].used) {
                  GameData.music.stop();
                  GameData.music.reset();
                   GameData.selectedSlot = this.saveSlot;
                  GameCanvas.setScreen(new SceneChange(new GameSettings(true, true)));
               } else {
                    this.state = 7;
               }
            }

            if(Keys.justPressed(65536)) {
                this.state = 0;
            }
            break;
         case 2:
            // These use isHeld, so holding a key acts on every frame it is held.
            if(Keys.isHeld(4112)) {
                this.soundOn = true;
            }

            if(Keys.isHeld(8256)) {
                this.soundOn = false;
            }

            if(Keys.isHeld(65536)) {
                this.state = 0;
            }

            // Confirm stores the pending choice; back returns without writing
            // GameData.soundEnabled.
            if(Keys.isHeld(49184)) {
                GameData.soundEnabled = this.soundOn;
                this.state = 0;
            }
            break;
         case 3:
            // Help and about scroll with their own key handling, and either back or confirm
            // returns to the main menu.
            this.helpText.updateScroll();
            if(Keys.isHeld(65536) || Keys.isHeld(49184)) {
                this.state = 0;
            }
            break;
         case 4:
            this.aboutText.updateScroll();
            if(Keys.isHeld(65536) || Keys.isHeld(49184)) {
                this.state = 0;
            }
            break;
         case 5:
            if(Keys.justPressed(49184)) {
               GameMIDlet.quitApp();
            }

            if(Keys.justPressed(65536)) {
                this.state = 0;
            }
            break;
         // State 6 has no key handling, so the loading notice stays until setState changes state.
         case 6:
         default:
            break;
         case 7:
            // Post-increment: the old value is tested, so the notice closes by itself on the 22nd
            // update. idleTimer is reset so the next notice starts from 0.
            if(this.idleTimer++ > 20 || Keys.justPressed(65536) || Keys.justPressed(49184)) {
                this.idleTimer = 0;
                this.state = 1;
            }
         }

      }
    }

    /**
     * Input is polled through Keys in update, so this callback does nothing.
     */
    public final void onKeyEvent(int key) {
    }

    /**
     * Lets other code switch the panel directly; it is the only way this class leaves state 6.
     */
    public final void setState(int stateCode) {
    this.state = stateCode;
    }

    /**
     * Must run before paint, since paint dereferences the images, sheets and text panels created
     * here.
     */
    public final void loadResources() {
        this.backgroundImage = ImageUtil.loadImage("/menu/back.png");
        this.menuWords = new SpriteSheet("/menu/menuWords.png", 6, 0, 0, (byte)0);
        this.selectTarget = new SpriteSheet("/menu/selectTarget.png", 2, 0, 0, (byte)0);
        this.frame = new FrameRenderer();
      this.semiImage = ImageUtil.loadImage("/common/semi.png");
      this.maoHaoImage = ImageUtil.loadImage("/common/maohao.png");
      this.numberImage = ImageUtil.loadImage("/common/num00.png");
      this.helpText = new ScrollText(125, 150, "/help.txt");
      this.aboutText = new ScrollText(125, 150, "/about.txt");
        ImageUtil.loadImage("/menu/title.png");
    }

   /**
    * Anchors 36 and 40 are bottom-left and bottom-right in Graphics, so the labels sit in the
    * lower corners of the 240 by 320 screen at x 2 and x 238.
    */
   private static void drawSoftKeys(Graphics g, String leftLabel, String rightLabel) {
      ImageUtil.drawOutlinedText(g, leftLabel, 2, 318, 36, 0, 15525835);
      ImageUtil.drawOutlinedText(g, rightLabel, 238, 318, 40, 0, 15525835);
    }

    /**
     * Rows are 35 pixels high starting at y 85; with saveSlot 2 the highlight covers y 155 to 190,
     * the same band as row 2's text at y 156.
     */
    private void drawSaveList(Graphics g) {
      FrameRenderer.drawFrame(g, 70, 60, 100, 180);
        ImageUtil.drawOutlinedText(g, "读取记录", 77, 65, 20, 170, 16777215);
      g.setColor(13158);
      g.fillRect(75, 85 + this.saveSlot * 35, 90, 35);

      for(int i = 0; i < GameData.records.length; ++i) {
         g.setColor(0);
         if(!GameData.records[i].used) {
            g.drawString("空记录", 76, 86 + i * 35, 20);
         } else {
            // A used record takes two lines in its row: level, stage and score at offset 91, then
            // minutes and seconds 16 pixels lower.
            ImageUtil.drawNumber(g, this.numberImage, this.semiImage, GameData.records[i].level, GameData.records[i].stage, GameData.records[i].score, 96, 91 + i * 35, 20, 0);
            ImageUtil.drawNumber(g, this.numberImage, this.maoHaoImage, GameData.records[i].minutes, GameData.records[i].seconds, 96, 107 + i * 35, 20, 0);
         }
      }

      drawSoftKeys(g, "确定", "返回");
    }

    /**
     * Fixed identifier reported for this scene.
     */
    public final int getSceneId() {
        return 101;
    }
}
