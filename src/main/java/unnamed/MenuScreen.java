/*
 * Runs the title and main menu as a state machine: update reads keys and changes state once per
 * tick, and paint draws the current state over a scrolling background and the menu animation.
 * loadResources must run before the first paint or update, because it creates every image, sprite
 * sheet, text and animation they use. State 0 waits for a key after the intro animation, and state
 * 1 is the six-item menu. States 2 to 6 are the screens that items 2 to 6 open, and 7 and 8 are
 * drawn over the record list. While GameCanvas.paused is set, both methods handle only the pause
 * and skip everything else.
 */
package unnamed;

import cn.com.garrevel.GameCanvas;
import cn.com.garrevel.GameMIDlet;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MenuScreen implements Screen2 {
    /**
     * 动画对象
     */
    private MenuAnimation menuAnim;
    /**
     * Menu choice from 1 to 6; the menuWords frame selectedIndex - 1 shows its label.
     */
    private int selectedIndex = 1;
    /**
     * 当前状态
     */
    private byte state;
    private SpriteSheet menuWords;
    private SpriteSheet selectTarget;
    private int blinkCounter;
    private FrameRenderer panel;
    /**
     * Highlighted record row, from 0 to 3.
     */
    private int recordIndex;
    private Image semiImage;
    private Image colonImage;
    private Image numberImage;
    /**
     * Counts ticks spent in state 8 so that state can time out back to the record list.
     */
    private int idleTicks;
    private ScrollText helpText;
    private ScrollText aboutText;
    private boolean showIntro;
    private boolean soundOn;
    private Image background;
    private Image cover;
    private Image title;
    /**
     * Horizontal offset of the cover strip, running from 0 down to -240 before wrapping.
     */
    private int coverX = 0;
    /**
     * Vertical offset of the background, running from 0 up to 320 before wrapping.
     */
    private int backgroundY = 0;
    /**
     * Steps through 0, 2, 4, 6, 8, 10 and back to 0 to push the two select markers apart and
     * together.
     */
    private byte wordBob;

    /**
     * showIntro is read in loadResources to choose the starting state. soundOn starts from the
     * global sound flag so the sound dialog opens on the current setting.
     */
    public MenuScreen(boolean showIntro) {
        this.showIntro = showIntro;
        wordBob = 0;
        soundOn = GameData.soundEnabled;
    }

    public final void paint(Graphics graphics) {
        graphics.setFont(Fonts.font);
        // While paused, only a band with the pause text and a press-any-key prompt is drawn, and
        // nothing else on this screen is painted.
        if (GameCanvas.paused) {
            graphics.setColor(0);
            graphics.fillRect(0, 110, 240, 100);
            graphics.setColor(16711680);
            graphics.drawString("游戏暂停", 120, 145, 17);
            graphics.drawString("按任意键继续", 120, 175, 17);
            return;
        }
        // The background is drawn twice, 320 pixels apart, so as backgroundY rises from 0 to 320
        // the upper copy fills the gap above the lower one.
        graphics.drawImage(background, 0, backgroundY, 20);
        graphics.drawImage(background, 0, backgroundY - 320, 20);
        menuAnim.draw(graphics);
        // The cover is drawn at coverX and again 240 to the right, so the strip stays filled while
        // coverX falls to -240.
        graphics.drawImage(cover, coverX, 193, 36);
        graphics.drawImage(cover, coverX + 240, 193, 36);
        switch (state) {
            case 0: {
                if (menuAnim.finished) {
                    graphics.drawImage(title, 120, 270, 33);
                    graphics.setColor(16711680);
                    // The test uses the value before the increment, and the counter then wraps at
                    // 11, so it runs 0..10. The prompt shows for 0..4 and for 10, and is hidden
                    // for 5..9: 6 ticks on and 5 off.
                    if (blinkCounter++ % 10 < 5) {
                        ImageUtil.drawOutlinedText(graphics, "请按任意键继续", 120, 270, 17, 16777215, 0);
                    }
                    blinkCounter %= 11;
                }
                return;
            }
            case 1: {
                graphics.drawImage(title, 120, 270, 33);
                // The markers move apart by wordBob / 2, which is 0 to 5 pixels, one upward and
                // one downward.
                selectTarget.draw(0, graphics, 118, 280 - wordBob / 2, false);
                selectTarget.draw(1, graphics, 118, 302 + wordBob / 2, false);
                menuWords.draw(selectedIndex - 1, graphics, 98, 289, false);
                return;
            }
            case 2: {
                drawRecords(graphics);
                return;
            }
            case 3: {
                FrameRenderer.drawFrame(graphics, 60, 130, 120, 60);
                graphics.setColor(0);
                graphics.drawString("声音开关", 120, 135, 17);
                graphics.setColor(0);
                graphics.drawString("声音开关", 120, 135, 17);
                drawButtons(graphics, "确定", "返回");
                // The pending choice in soundOn is drawn outlined, and the other option in plain
                // text.
                if (soundOn) {
                    ImageUtil.drawOutlinedText(graphics, "开启", 62, 185, 36, 16777215, 43520);
                    graphics.setColor(10066329);
                    graphics.drawString("关闭", 178, 185, 40);
                    return;
                }
                graphics.setColor(10066329);
                graphics.drawString("开启", 62, 185, 36);
                ImageUtil.drawOutlinedText(graphics, "关闭", 178, 185, 40, 16777215, 43520);
                return;
            }
            case 4: {
                FrameRenderer.drawFrame(graphics, 50, 60, 140, 180);
                ImageUtil.drawOutlinedText(graphics, "游戏帮助", 53, 63, 20, 16711680, 0);
                helpText.paint(graphics, 53, 80);
                drawButtons(graphics, "确定", "返回");
                return;
            }
            case 5: {
                FrameRenderer.drawFrame(graphics, 50, 60, 140, 180);
                ImageUtil.drawOutlinedText(graphics, "关于", 53, 63, 20, 16711680, 0);
                aboutText.paint(graphics, 53, 80);
                drawButtons(graphics, "确定", "返回");
                return;
            }
            case 6: {
                FrameRenderer.drawFrame(graphics, 60, 130, 120, 60);
                graphics.setColor(0);
                graphics.drawString("退出游戏？", 120, 135, 17);
                // The quit prompt places its two labels inside the panel with Buttons.drawPair
                // rather than at the screen corners.
                Buttons.drawPair(graphics, "确定", "返回", 0, 62, 188, 178, 188, 36, 40);
                return;
            }
            // State 7 shows a loading note over the list. update has no case for 7, so nothing in
            // this screen leaves that state.
            case 7: {
                drawRecords(graphics);
                FrameRenderer.drawFrame(graphics, 60, 145, 120, 30);
                graphics.setColor(0);
                graphics.drawString("正在读取...", 120, 150, 17);
                return;
            }
            case 8: {
                drawRecords(graphics);
                FrameRenderer.drawFrame(graphics, 60, 145, 120, 30);
                graphics.setColor(16777215);
                graphics.drawString("无记录", 120, 150, 17);
                drawButtons(graphics, "确定", "返回");
                return;
            }
        }
    }

    /**
     * Anchors 36 and 40 are BOTTOM|LEFT and BOTTOM|RIGHT, pinning the labels to the bottom corners
     * of a 240-wide screen.
     */
    private static void drawButtons(Graphics graphics, String leftLabel, String rightLabel) {
        ImageUtil.drawOutlinedText(graphics, leftLabel, 2, 318, 36, 0, 15525835);
        ImageUtil.drawOutlinedText(graphics, rightLabel, 238, 318, 40, 0, 15525835);
    }

    /**
     * Rows are 35 pixels apart starting at y 85, and the highlight bar follows recordIndex. A used
     * row passes level, stage and score with semiImage on one line, and minutes and seconds with
     * colonImage on the next.
     */
    private void drawRecords(Graphics graphics) {
        FrameRenderer.drawFrame(graphics, 70, 60, 100, 180);
        ImageUtil.drawOutlinedText(graphics, "读取记录", 77, 65, 20, 170, 16777215);
        graphics.setColor(13158);
        graphics.fillRect(75, 85 + recordIndex * 35, 90, 35);

        for (int i = 0; i < GameData.records.length; ++i) {
            graphics.setColor(0);
            if (!GameData.records[i].used) {
                graphics.drawString("空记录", 76, 86 + i * 35, 20);
            } else {
                ImageUtil.drawNumber(graphics, numberImage, semiImage, GameData.records[i].level, GameData.records[i].stage, GameData.records[i].score, 96, 91 + i * 35, 20, 0);
                ImageUtil.drawNumber(graphics, numberImage, colonImage, GameData.records[i].minutes, GameData.records[i].seconds, 96, 107 + i * 35, 20, 0);
            }
        }

        drawButtons(graphics, "确定", "返回");
    }

    public final void update() {
        // While paused, any key clears the pause; the music is stopped on that tick either way.
        if (GameCanvas.paused) {
            if (Keys.pressed != 0) {
                GameCanvas.paused = false;
            }
            GameData.music.stop();
            return;
        }
        // Music follows the global sound flag on every tick, so turning sound off in state 3
        // silences it on the next update.
        if (GameData.soundEnabled) {
            GameData.music.play(GameData.music.volume);
        } else {
            GameData.music.stop();
        }
        menuAnim.player.advance();
        switch (state) {
            case 0: {
                if (menuAnim.finished) {
                    // The wrap tests use the values before the step. backgroundY reaches 320 and
                    // resets on the next tick, and coverX reaches -240 and resets to 0 likewise.
                    if (backgroundY++ >= 320) {
                        backgroundY = 0;
                    }
                    if (coverX-- <= -240) {
                        coverX = 0;
                    }
                    // Any key after the intro switches the animation to 1 and opens the menu.
                    if (Keys.pressed != 0) {
                        menuAnim.play(1);
                        Keys.clear();
                        state = 1;
                    }
                }
                return;
            }
            case 1: {
                if (backgroundY++ >= 320) {
                    backgroundY = 0;
                }
                if (coverX-- <= -240) {
                    coverX = 0;
                }
                if (wordBob < 10) {
                    wordBob += 2;
                } else {
                    wordBob = 0;
                }
                // The keys in masks 2304 and 1028 step the choice forward and back, wrapping
                // between 6 and 1.
                if (Keys.justPressed(2304)) {
                    ++selectedIndex;
                    if (selectedIndex > 6) {
                        selectedIndex = 1;
                    }
                }
                if (Keys.justPressed(1028)) {
                    --selectedIndex;
                    if (selectedIndex < 1) {
                        selectedIndex = 6;
                    }
                }
                if (Keys.justPressed(49184)) {
                    // Item 1 stops and resets the menu music and starts a new game through
                    // SceneChange. Items 2 to 6 set state to their own number.
                    switch (selectedIndex) {
                        case 1: {
                            GameData.music.stop();
                            GameData.music.reset();
                            GameCanvas.setScreen(new SceneChange(new GameSettings(true, false)));
                            return;
                        }
                        case 2: {
                            state = 2;
                            return;
                        }
                        case 3: {
                            state = 3;
                            return;
                        }
                        case 4: {
                            state = 4;
                            return;
                        }
                        case 5: {
                            state = 5;
                            return;
                        }
                        case 6: {
                            state = 6;
                            return;
                        }
                    }
                }
                return;
            }
            case 2: {
                if (Keys.justPressed(2304)) {
                    ++recordIndex;
                    // The wrap bound is fixed at 3 while drawRecords loops over records.length, so
                    // records needs at least four entries for recordIndex to stay valid.
                    if (recordIndex > 3) {
                        recordIndex = 0;
                    }
                }
                if (Keys.justPressed(1028)) {
                    --recordIndex;
                    if (recordIndex < 0) {
                        recordIndex = 3;
                    }
                }
                if (Keys.justPressed(49184)) {
                    // A used slot is stored in GameData.selectedSlot and loaded with
                    // GameSettings(true, true); an empty slot opens the no-record notice in state
                    // 8.
                    if (GameData.records[recordIndex].used) {
                        GameData.music.stop();
                        GameData.music.reset();
                        GameData.selectedSlot = recordIndex;
                        GameCanvas.setScreen(new SceneChange(new GameSettings(true, true)));
                    } else {
                        state = 8;
                    }
                }
                if (Keys.justPressed(65536)) {
                    state = 1;
                }
                return;
            }
            case 3: {
                // soundOn is only a pending choice. Key 65536 leaves without touching
                // GameData.soundEnabled, and only 49184 copies the choice over.
                if (Keys.isHeld(4112)) {
                    soundOn = true;
                }
                if (Keys.isHeld(8256)) {
                    soundOn = false;
                }
                if (Keys.isHeld(65536)) {
                    state = 1;
                }
                if (Keys.isHeld(49184)) {
                    GameData.soundEnabled = soundOn;
                    state = 1;
                }
                return;
            }
            case 4: {
                helpText.updateScroll();
                if (Keys.isHeld(65536) || Keys.isHeld(49184)) {
                    state = 1;
                }
                return;
            }
            case 5: {
                aboutText.updateScroll();
                if (Keys.isHeld(65536) || Keys.isHeld(49184)) {
                    state = 1;
                }
                return;
            }
            case 6: {
                if (Keys.justPressed(49184)) {
                    GameMIDlet.quitApp();
                }
                if (Keys.justPressed(65536)) {
                    state = 1;
                }
                return;
            }
            case 8: {
                // The post-increment makes the notice time out on the 22nd update: idleTicks holds
                // 21 when the test first passes. A key ends it sooner, and the counter is reset
                // for the next visit.
                if (idleTicks++ > 20 || Keys.justPressed(65536) || Keys.justPressed(49184)) {
                    idleTicks = 0;
                    state = 2;
                }
                return;
            }
        }
    }

    public final void onKeyEvent(int key) {
    }

    /**
     * Builds every resource paint and update use. The loop loads one image, /menu/00menu.png, and
     * the animation is set to repeat before the intro choice below picks the clip.
     */
    public final void loadResources() {
        Image[] images = new Image[1];
        for (int i = 0; i < images.length; i++) {
            images[i] = ImageUtil.loadImage(new StringBuffer().append("/menu/0").append(i).append("menu.png").toString());
        }
        menuAnim = new MenuAnimation("/menu/menu.anu", images);
        menuAnim.setPosition(0, 0);
        menuAnim.play(0);
        menuAnim.player.setRepeat(-1);
        // With the intro, the screen waits in state 0 behind animation 0. Otherwise it opens
        // straight on the main menu with animation 1.
        if (showIntro) {
            menuAnim.play(0);
        } else {
            state = 1;
            menuAnim.play(1);
        }
        menuWords = new SpriteSheet("/menu/menuWords.png", 6, 0, 0, (byte) 0);
        selectTarget = new SpriteSheet("/menu/selectTarget.png", 2, 0, 0, (byte) 0);
        panel = new FrameRenderer();
        semiImage = ImageUtil.loadImage("/common/semi.png");
        colonImage = ImageUtil.loadImage("/common/maohao.png");
        numberImage = ImageUtil.loadImage("/common/num00.png");
        helpText = new ScrollText(125, 150, "/help.txt");
        aboutText = new ScrollText(125, 150, "/about.txt");
        // The menu music is set to loop and given volume 50; update then plays it at that volume
        // on each tick while sound is on.
        GameData.music.loops = -1;
        GameData.music.load("/menu.mid", 50);
        GameData.music.volume = 50;
        background = ImageUtil.loadImage("/menu/bg.png");
        cover = ImageUtil.loadImage("/menu/covertie.png");
        title = ImageUtil.loadImage("/menu/title.png");
    }

    public final int getScreenId() {
        return 101;
    }
}
