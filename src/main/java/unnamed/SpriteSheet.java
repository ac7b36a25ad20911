/*
 * Draws single frames from an image strip with frames stacked vertically, each the full image
 * width, keeping a mirrored copy made at load for flipped drawing.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class SpriteSheet
{
    private Image image;
    private Image flippedImage;
    private byte offsetX;
    private byte offsetY;
    private byte lastOffset;
    private short frameWidth;
    private short frameHeight;
    private byte flipMode = 0;

    /**
     * Loads an image strip split into frameCount frames of equal height.
     * The offset arguments are not applied; both offsets start at 0.
     */
    public SpriteSheet(String path, int frameCount, int offsetX, int offsetY, byte mode)
    {
        this.image = ImageUtil.loadImage(path);
        this.flippedImage = Image.createImage(this.image, 0, 0, this.image.getWidth(), this.image.getHeight(), Sprite.TRANS_MIRROR);
        this.offsetX = 0;
        this.offsetY = 0;
        this.frameWidth = (short)this.image.getWidth();
        this.frameHeight = (short)(this.image.getHeight() / frameCount);
        this.flipMode = 0;
        this.lastOffset = this.offsetX;
    }

    public final void draw(int frame, Graphics graphics, int x, int y, boolean flip)
    {
        // Clipping to one frame and shifting the image up by frame times frameHeight shows only
        // that frame at x, y. Example: frameHeight 32 and frame 2 draw the image 64 pixels higher.
        // Anchor 20 is TOP plus LEFT; the clip is reset to 240 by 320 afterwards.
        graphics.setClip(x - this.offsetX, y - this.offsetY, this.frameWidth, this.frameHeight);
        if (this.flipMode == 0)
            graphics.drawImage(flip ? flippedImage : image, x - offsetX, y - offsetY - frame * frameHeight, 20);
        else
            graphics.drawImage(image, x - offsetX - frame * frameWidth, y - offsetY, 20);
        graphics.setClip(0, 0, 240, 320);
    }
}
