/*
 * Loads a text resource, word-wraps it to a fixed pixel width and draws a vertically scrollable
 * window over the result, with a proportional scroll bar. The constructor reads every token
 * through ResourceTokenReader and fills lines once. After that, updateScroll changes scrollY from
 * key input, and paint uses scrollY to pick the first line and the sub-line offset. All drawing
 * uses a fixed area at x 53, y 80, 125 by 150 pixels.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class ScrollText {
   private String[] lines; //每一行
   private int lineHeight; //行高
   private int wrapWidth; //行宽
   /**
    * Pixel offset into the wrapped text, kept between 0 and the content height minus viewHeight by
    * updateScroll.
    */
   private int scrollY; //Y滚动
   private int viewHeight; //视图高
    private ResourceTokenReader reader; //令牌读取
   private Vector lineList; //列表
   
   private int visibleLines; //可见行数

    public ScrollText(int width, int height, String resPath) {
      this.wrapWidth = 125; //宽
     this.viewHeight = 150; //高
      this.lineHeight = Fonts.font.getHeight(); //得到行高
      // The two extra lines cover partly visible lines at the top and bottom; with a 16 pixel
      // font, 150/16 = 9, so 11 lines are drawn.
      this.visibleLines = this.viewHeight / this.lineHeight + 2; //可见行数
      this.reader = new ResourceTokenReader(resPath);
      this.loadLines();
    }

    private void loadLines() {
      this.lineList = new Vector();

      try {
         // The first token is the count of paragraphs; each following token is wrapped separately,
         // so one token can yield several lines.
         int lineCount = Integer.parseInt(this.reader.nextToken());

         while(lineCount > 0) {
            this.wrapLine(this.reader.nextToken());
            --lineCount;
         }

         this.lines = new String[this.lineList.size()];

         for(int i = 0; i < this.lines.length; ++i) {
            this.lines[i] = (String)this.lineList.elementAt(i);
         }
      } catch (IOException e) {
         e.printStackTrace();
      }

    }

   private void wrapLine(String text) {
      char[] chars = new char[text.length()];
      int lineStart = 0;
      int lineLen = 0;
      text.getChars(0, chars.length, chars, 0);

      // Grows the candidate line one character at a time; when its width reaches wrapWidth, the
      // last character is held back, the shorter line is emitted, and --i makes the loop revisit
      // that character as the start of the next line. With 12 pixel characters, the eleventh gives
      // 132 >= 125, so ten are emitted.
      for(int i = 0; i < chars.length; ++i) {
         ++lineLen;
         String line;
         if(Fonts.font.charsWidth(chars, lineStart, lineLen) >= this.wrapWidth) {
            line = new String(chars, lineStart, lineLen - 1);
            lineStart += lineLen - 1;
            lineLen = 0;
            this.lineList.addElement(line);
            --i;
         } else if(lineStart + lineLen < chars.length && chars[lineStart + lineLen] == '\n') {
            line = new String(chars, lineStart, lineLen);
            if(lineStart + lineLen == chars.length) {
               break;
            }

            lineStart += lineLen;
            lineLen = 0;
            this.lineList.addElement(line);
         }
      }

      // The remainder is always added, so empty text still yields one empty line.
      String line = new String(chars, lineStart, lineLen);
      this.lineList.addElement(line);
   }

   public final void paint(Graphics g, int x, int y) {
      // The bar appears only when the content is taller than the view. Thumb height is view
      // squared over content, and its travel is scaled to the scroll range: 300 pixels of text
      // give a 75 pixel thumb, and at the maximum scrollY of 150 its top is 80 + 150*75/150 = 155,
      // ending at 230, the end of the track.
      if(this.lines.length * this.lineHeight - this.viewHeight > 0) {
         g.setColor(13158);
         g.fillRect(53 + this.wrapWidth + 4, 80, 2, this.viewHeight);
         g.setColor(5961462);
         g.fillRect(53 + this.wrapWidth + 3, 80 + this.scrollY * (this.viewHeight - this.viewHeight * this.viewHeight / (this.lines.length * this.lineHeight)) / (this.lines.length * this.lineHeight - this.viewHeight), 4, this.viewHeight * this.viewHeight / (this.lines.length * this.lineHeight));
      }

      g.setColor(0);
      g.setClip(53, 80, this.wrapWidth, this.viewHeight);
      // startLine skips whole lines, and the remainder of scrollY modulo lineHeight shifts the
      // drawn lines up; the clip hides whatever lies outside the view.
      int startLine = this.scrollY / this.lineHeight;

      for(int i = 0; i < this.visibleLines; ++i) {
         if(i + startLine < this.lines.length) {
            g.drawString(this.lines[i + startLine], 53, 80 - (this.scrollY - startLine * this.lineHeight) + i * this.lineHeight, 20);
         }
      }

      // Restores a full-screen clip so later drawing is not cut to the text area.
      g.setClip(0, 0, 240, 320);
   }

   public final void updateScroll() {
      // Each press moves 5 pixels; text that fits inside the view keeps scrollY at 0.
      if(Keys.justPressed(1028)) {
         this.scrollY -= 5;
         if(this.scrollY <= 0) {
            this.scrollY = 0;
         }
      }

      if(Keys.justPressed(2304)) {
         this.scrollY += 5;
         if(this.lines.length * this.lineHeight - this.viewHeight > 0) {
            if(this.scrollY > this.lines.length * this.lineHeight - this.viewHeight) {
               this.scrollY = this.lines.length * this.lineHeight - this.viewHeight;
            }
         } else {
            this.scrollY = 0;
         }
      }
   }
}
