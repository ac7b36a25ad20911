package unnamed;

import cn.com.garrevel.GameCanvas;
import cn.com.garrevel.GameMIDlet;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Main menu. State: 0 main list, 1 save list, 2 sound, 3 help, 4 about, 5 quit confirm, 6 loading,
 * 7 empty-slot notice.
 */
public final class MenuScene implements Screen2 {
    private Image backgroundImage; //背景
    private SpriteSheet menuWords; //菜单词
   private SpriteSheet selectTarget; //选择目标
    private int selected; //选择
    private int state;
    private int idleTimer;
   private byte animTick; //动画计数
    private FrameRenderer frame; //框
   private Image semiImage;
   private Image maoHaoImage;
   private Image dotaImage;
   private ScrollText helpText; //游戏帮助
   private ScrollText aboutText; //关于
   private boolean soundOn; //音开关
   private int saveSlot; //存储槽

    public MenuScene() {
      this.state = 0;
      // A local copy is used so that leaving state 2 with back discards the change. It is written
      // to GameData only on confirm.
      this.soundOn = GameData.soundOn;
    }

    public final void paint(Graphics g) {
      g.setFont(Fonts.font);
      // While paused, only the pause overlay is drawn.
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
            // The two arrow sprites drift apart by animTick / 2, which is 0 to 5 px.
            this.selectTarget.draw(0, g, 118, 280 - this.animTick / 2, false);
            this.selectTarget.draw(1, g, 118, 302 + this.animTick / 2, false);
            // The frame index equals selected, so the six frames match options 0 to 5.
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
                ImageUtil.drawButton(g, "开启", 62, 185, 36, 16777215, 43520);
               g.setColor(10066329);
               g.drawString("关闭", 178, 185, 40);
            } else {
               g.setColor(10066329);
               g.drawString("开启", 62, 185, 36);
                ImageUtil.drawButton(g, "关闭", 178, 185, 40, 16777215, 43520);
            }
            break;
         case 3:
            FrameRenderer.drawFrame(g, 50, 60, 140, 180);
            ImageUtil.drawButton(g, "游戏帮助", 53, 63, 20, 16711680, 0);
            this.helpText.paint(g, 53, 80);
            drawSoftKeys(g, "确定", "返回");
            break;
         case 4:
            FrameRenderer.drawFrame(g, 50, 60, 140, 180);
            ImageUtil.drawButton(g, "关于", 53, 63, 20, 16711680, 0);
            this.aboutText.paint(g, 53, 80);
            drawSoftKeys(g, "确定", "返回");
            break;
         case 5:
            FrameRenderer.drawFrame(g, 60, 130, 120, 60);
            g.setColor(0);
            g.drawString("退出游戏？", 120, 135, 17);
            Dialog.drawDialog(g, "确定", "返回", 0, 62, 188, 178, 188, 36, 40);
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
         // Any key unpauses, and music keeps updating while paused.
         if(Keys.pressedKeys != 0) {
            GameCanvas.paused = false;
         }

         GameData.music.update();
      } else {
         // The sound flag is checked every frame, so a change confirmed in state 2 applies at
         // once.
         if(GameData.soundOn) {
            GameData.music.play(GameData.music.currentTrack);
         } else {
            GameData.music.update();
         }

         int ticks;
         switch(this.state) {
         case 0:
            // animTick cycles 0, 2, 4, 6, 8, 10, then back to 0.
            if(this.animTick < 10) {
                this.animTick = (byte)(this.animTick + 2);
            } else {
                this.animTick = 0;
            }

            if(Keys.isJustPressed(1028)) {
                // Selection wraps around the six options in both directions.
                --this.selected;
               if(this.selected < 0) {
                    this.selected = 5;
               }
            }

            if(Keys.isJustPressed(2304)) {
                ++this.selected;
               if(this.selected > 5) {
                    this.selected = 0;
               }
            }

            if(Keys.isJustPressed(49184)) {
               switch(this.selected) {
               case 0:
                  // Music is stopped before the scene change, as is also done when loading a slot.
                  GameData.music.update();
                  GameData.music.stop();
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
            if(Keys.isJustPressed(2304)) {
                ++this.saveSlot;
               // saveSlot wraps within 0 to 3 and indexes GameData.saveSlots.
               if(this.saveSlot > 3) {
                    this.saveSlot = 0;
               }
            }

            if(Keys.isJustPressed(1028)) {
                --this.saveSlot;
               if(this.saveSlot < 0) {
                    this.saveSlot = 3;
               }
            }

            if(Keys.isJustPressed(49184)) {
               if(GameData.saveSlots[this.saveSlot].used) {
                  GameData.music.update();
                  GameData.music.stop();
                   // The chosen slot is stored in GameData before leaving the menu.
                   GameData.lastSlot = this.saveSlot;
                  GameCanvas.setScreen(new SceneChange(new GameSettings(true, true)));
               } else {
                    // An empty slot opens the notice in state 7, which returns to state 1.
                    this.state = 7;
               }
            }

            if(Keys.isJustPressed(65536)) {
                this.state = 0;
            }
            break;
         case 2:
            // These use isPressed, so holding a key acts on every frame it is held.
            if(Keys.isPressed(4112)) {
                this.soundOn = true;
            }

            if(Keys.isPressed(8256)) {
                this.soundOn = false;
            }

            if(Keys.isPressed(65536)) {
                this.state = 0;
            }

            if(Keys.isPressed(49184)) {
                GameData.soundOn = this.soundOn;
                this.state = 0;
            }
            break;
         case 3:
            this.helpText.updateScroll();
            // Both confirm and back leave the help text.
            if(Keys.isPressed(65536) || Keys.isPressed(49184)) {
                this.state = 0;
            }
            break;
         case 4:
            this.aboutText.updateScroll();
            if(Keys.isPressed(65536) || Keys.isPressed(49184)) {
                this.state = 0;
            }
            break;
         case 5:
            if(Keys.isJustPressed(49184)) {
               GameMIDlet.quitApp();
            }

            if(Keys.isJustPressed(65536)) {
                this.state = 0;
            }
            break;
         case 6:
         // No code here enters or leaves state 6. Only setState changes it.
         default:
            break;
         case 7:
            // Post-increment: ticks is the old value, so the notice closes by itself on the 22nd
            // update. idleTimer is reset so the next notice starts from 0.
            ticks = this.idleTimer++;
            if(ticks > 20 || Keys.isJustPressed(65536) || Keys.isJustPressed(49184)) {
                this.idleTimer = 0;
                this.state = 1;
            }
         }

      }
    }

    public final void setState(int stateCode) {
    this.state = stateCode;
    }

    public final void loadAssets() {
        // Every asset field stays null until this runs, so it must be called before paint or
        // update.
        this.backgroundImage = ImageUtil.loadImage("/menu/back.png");
        this.menuWords = new SpriteSheet("/menu/menuWords.png", 6, 0, 0, (byte)0);
        this.selectTarget = new SpriteSheet("/menu/selectTarget.png", 2, 0, 0, (byte)0);
        this.frame = new FrameRenderer();
      this.semiImage = ImageUtil.loadImage("/common/semi.png");
      this.maoHaoImage = ImageUtil.loadImage("/common/maohao.png");
      this.dotaImage = ImageUtil.loadImage("/common/num00.png");
      this.helpText = new ScrollText(125, 150, "/help.txt");
      this.aboutText = new ScrollText(125, 150, "/about.txt");
        ImageUtil.loadImage("/menu/title.png");
    }

   private static void drawSoftKeys(Graphics g, String leftLabel, String rightLabel) {
      ImageUtil.drawButton(g, leftLabel, 2, 318, 36, 0, 15525835);
      ImageUtil.drawButton(g, rightLabel, 238, 318, 40, 0, 15525835);
    }

    private void drawSaveList(Graphics g) {
      FrameRenderer.drawFrame(g, 70, 60, 100, 180);
        ImageUtil.drawButton(g, "读取记录", 77, 65, 20, 170, 16777215);
      g.setColor(13158);
      // Highlight bar: 35 px per slot from y 85. Slot 2 gives y 155.
      g.fillRect(75, 85 + this.saveSlot * 35, 90, 35);

      for(int i = 0; i < GameData.saveSlots.length; ++i) {
         g.setColor(0);
         // Empty slots show a label. Used slots show two rows of values at 5 and 21 px below the
         // row top.
         if(!GameData.saveSlots[i].used) {
            g.drawString("空记录", 76, 86 + i * 35, 20);
         } else {
            ImageUtil.drawTopValue(g, this.dotaImage, this.semiImage, GameData.saveSlots[i].levelNumber, GameData.saveSlots[i].playTime, GameData.saveSlots[i].progress, 96, 91 + i * 35, 20, 0);
            ImageUtil.drawBottomValue(g, this.dotaImage, this.maoHaoImage, GameData.saveSlots[i].hp, GameData.saveSlots[i].coins, 96, 107 + i * 35, 20, 0);
         }
      }

      drawSoftKeys(g, "确定", "返回");
    }

    public final int getSceneId() {
        return 101;
    }
}
