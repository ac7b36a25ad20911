package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Special dialogue box screen

public final class TextBox {
	
	// Static fields used when creating TextBox objects
	
	// - Top level fields
	
	// Default length of TextBox in rows
	public static int defaultRows = 4;
	public static int spareInt;
	// Default alignment (0 = top, 1 = middle, 2 = bottom)
	public static byte defaultAlignment = 2;
	public static byte spareByte;
	// Toggles whether border is shown
	public static boolean showBorder = true;
	// Toggles whether to use custom bounds for TextBox
	public static boolean useCustomBounds = false;
	// Custom TextBox bounds properties
	public static int boundsX = 0;
	public static int boundsY = 0;
	public static int boundsWidth = 0;
	public static int boundsHeight = 0;
	
	// - Extra attachable objects
	
	// Text label shown above TextBox
	public static String caption;
	// Image attached to the TextBox
	public static Image image;
	// Alignment of the above caption and image (0 = left, 1 = middle, 2 = right)
	public static byte captionAlignment = 0;
	
	// - Internal fields

	// The text this TextBox displays
	private String text;
	// Delay between when characters appear
	private int charDelay = 0;
	// Color of the currently printing character
	private int textColor = 0x32290C;
	// Width of a character in the current font
	private int charWidth;
	// Height of a character in the current font, aka the height of one row
	private int lineHeight;
	// Index of the character currently being printed
	private int charIndex;
	// Counter that keeps track of how long still until the current character finishes
	private int tickCounter;
	// Array of length-color pairs used for changing text color midtext
	// Ex: {10, 2255075} means that at the tenth character the color will become 2255075
	private int[][] colorChanges;
	// Array of length-interval pairs used for changing textspeed midtext
	private int[][] speedChanges;
	// The string of text, but all stored as its individual characters that it is composed of
	// Makes processing text character by character easier
	private char[] chars;
	// The clipped sheet that is filled with characters
	private Image buffer;
	// The graphics context of the buffer, so that drawing can be done on it
	private Graphics bufferGraphics;
	// X position of the cursor, as in "the spot where text starts printing"
	// This becomes 0 at the end of each line
	private int cursorX;
	// Y position of the cursor
	// This space jumps by lineHeight at the end of each line
	private int cursorY;
	// Set when the text has gone past the bottom edge of the buffer, or has ended
	private boolean pageFull;
	// Tells paint() to clear the buffer before the next page is drawn
	private boolean needsClear;
	// When set, paint() draws the rest of the current page at once
	private boolean revealing;
	// Set once the last character of the text has been reached
	private boolean finished;
	// Set by the first update() call; until then update() and paint() do not process the text
	private boolean started;
	
	// TextBox-specific elements, like bounds and padding
	// Space between the frame and the buffer
	private int padding = 8;
	// What side of the screen to fix the TextBox to.
	private int alignment;
	// Whether this TextBox will be drawn at specified coordinates rather than standard locations
	private boolean customBounds;
	// The number of lines of text that fit in the TextBox
	private int maxLines;
	// X coordinate of the buffer
	private int boxX;
	// Y coordinate of the buffer
	private int boxY;
	// Width of the buffer
	private int boxWidth;
	// Height of the buffer
	private int boxHeight;
	// X coordinate of the actual drawn border box
	private int frameX;
	// Y coordinate of the actual drawn border box
	private int frameY;
	// Width of the actual drawn border box
	private int frameWidth;
	// Height of the actual drawn border box
	private int frameHeight;
	// X of any attached artwork
	private int imageX = frameX;
	// Y of any attached artwork
	private int imageY = frameY;
	// Anchor of any attached artwork
	private int imageAnchor = Graphics.BOTTOM | Graphics.LEFT;
	// X coordinate the caption text starts drawing at
	private int captionX;
	// Y coordinate the caption text starts drawing at
	private int captionY;
	// Width of the actual drawn caption box
	private int captionWidth;
	// Height of the actual drawn caption box
	private int captionHeight;
	
	// TextBox-specific colors
	
	// Color of the border that frames the entire TextBox
	private int borderColor = 0x230A08;
	// Color of the higher (middle) border in the Windows-style border design
	private int highlightColor = 0xE98072;
	// Color of the lower border in the same design
	private int shadowColor = 0x9E362D;
	// General background color or the TextBox, mainly used if the textbox is just empty
	private int backgroundColor = 0xECE7CB;
	
	// Public fields
	
	// Which option is currently selected
	// When an action happens, the calling screen object will read this value to determine what to
	// do
	public int selection;
	// Labels shown in the bottom corners while the info is visible
	public String leftLabel;
	public String rightLabel;
	
	private Screen owner;
	
	// END OF GLOBAL FIELDS //
	
	// Places and sizes the TextBox by the default row count and alignment, or by the custom
	// bounds when those are enabled.
	// Cons: Words may be cut off at the edge.
	public TextBox(String t) {
		text = t;
		lineHeight = Fonts.font.getHeight();
		// This one width is used by wrapLine() as the room reserved for the next character.
		charWidth = Fonts.font.charWidth('\u658c');
		maxLines = defaultRows;
		alignment = defaultAlignment;
		// The static defaults are copied here, so changing them later affects only TextBoxes built
		// afterwards.
		customBounds = useCustomBounds;
		
		// First, the size and coordinate information
		if (customBounds) {
			boxX = boundsX;
			boxY = boundsY;
			boxWidth = boundsWidth;
			boxHeight = boundsHeight;
			// Frame size is always TextBox plus padding in all directions
			frameX = boxX - padding;
			frameY = boxY - padding;
			frameWidth = boxWidth + (padding << 1);
			frameHeight = boxHeight + (padding << 1);
		}
		else {
			// Assumes a 240-pixel-wide screen. With padding 8, the buffer is 224 wide.
			boxWidth = 240 - (padding << 1);				// Space of text with padding subtracted
			boxHeight = maxLines * lineHeight;				// Just def rows' worth of text
			boxX = padding;									// Standard padding from left side
			frameX = 0;										// Border always starts at edge
			frameWidth = 240;								// Border always stretches to edge
			// With 4 rows of 16 pixels, 64 + 16 = 80.
			frameHeight = (maxLines * lineHeight) + (padding << 1);	// Standard border height plus padding
			// Set TextBox Y based on rows
			switch (alignment) {
				case 0:		// top
					boxY = padding;
					break;
				case 2:		// bottom
					// With the example above, 320 - 64 - 8 = 248, so the frame starts at 240 and
					// ends at the screen's bottom edge.
					boxY = (320 - boxHeight - padding);
					break;
				case 1:		// middle
					boxY = (320 - boxHeight) / 2;
					break;
			}
			// The frame Y is always affected by alignment like this
			frameY = boxY - padding;
		}
		
		// Depending on image alignment, set its X
		if (image != null) {
			// Image Y is always right at the top, no matter what
			imageY = frameY;
			// The image shares captionAlignment. Other values keep imageX 0 and the BOTTOM | LEFT
			// anchor.
			switch (captionAlignment) {
				case 0:		// left
					imageX = frameX;
					imageAnchor = Graphics.BOTTOM | Graphics.LEFT;
					break;
				case 1:		// middle
					imageX = frameX + (frameWidth / 2);
					imageAnchor = Graphics.BOTTOM | Graphics.HCENTER;
					break;
				case 2:		// right
					imageX = frameX + frameWidth;
					imageAnchor = Graphics.BOTTOM | Graphics.RIGHT;
					break;
			}
		}
		
		// Fit the caption around its text, like a label
		if (caption != null) {
			captionHeight = lineHeight + 4;
			captionWidth = Fonts.font.stringWidth(caption) + 8;
			// The caption sits directly on the buffer's top and covers the top padding. With
			// lineHeight 16 it is 20 tall, reaching 12 pixels above the frame when padding is 8.
			captionY = boxY - captionHeight;
			// Set captionX based on captionAlignment
			switch (captionAlignment) {
				case (0):
					captionX = boxX;
					break;
				case (1):
					// With boxX 8, boxWidth 224 and captionWidth 60, captionX is 8 + 82 = 90.
					captionX = boxX + ((boxWidth - captionWidth) / 2);
					break;
				case (2):
					captionX = boxX + boxWidth - captionWidth;
					break;
			}
		}
		
		buffer = ImageUtil.create(boxWidth, boxHeight);
		bufferGraphics = buffer.getGraphics();
		bufferGraphics.setFont(Fonts.font);
		bufferGraphics.setColor(backgroundColor);
		// Untouched buffer pixels must match the frame background.
		bufferGraphics.fillRect(0, 0, buffer.getWidth(), buffer.getHeight());
		
		started = false;
		
		charDelay = GameData.data.defaultDelay;
		textColor = 0x32290C;
		
		// parseMarkup() builds chars and the change tables, so it must run before updateColor()
		// and updateSpeed().
		parseMarkup();					// Find all bbcoder elements
		System.gc();
		selection = 0;					// Set starting selection to 0
		// With charIndex 0, this applies a change recorded at position 0 to the first character.
		updateColor();					// For when text parseMarkup asks us to change text color
		updateSpeed();					// For when text parseMarkup asks us to change speed
	}

	// Places a single-row box of the given buffer size at the center of the screen.
	// Text may still have bbcode in it, the given dimensions only apply to how big the text box will
	// be. So, text with names or items in it may need more room than the template allows.
	public TextBox(String t, int bufferWidth, int bufferHeight) {
		text = t;
		lineHeight = Fonts.font.getHeight();
		charWidth = Fonts.font.charWidth('\u658c');
		// A single row means a choice can only select 0.
		maxLines = 1;
		alignment = defaultAlignment;
		customBounds = useCustomBounds;
		
		// First, the size and coordinate information
		boxX = (240 - bufferWidth) / 2;						// TextBox anchor is always center
		boxY = (320 - bufferHeight) / 2;					// TextBox anchor is always center
		boxWidth = bufferWidth;
		boxHeight = bufferHeight;
		// Frame size is always TextBox plus padding in all directions
		frameX = boxX - padding;
		frameY = boxY - padding;
		frameWidth = boxWidth + (padding << 1);
		frameHeight = boxHeight + (padding << 1);
		
		buffer = ImageUtil.create(boxWidth, boxHeight);
		bufferGraphics = buffer.getGraphics();
		bufferGraphics.setFont(Fonts.font);
		bufferGraphics.setColor(backgroundColor);
		bufferGraphics.fillRect(0, 0, buffer.getWidth(), buffer.getHeight());
		
		started = false;
		
		charDelay = GameData.data.defaultDelay;
		textColor = 0x32290C;
		
		parseMarkup();					// Find all bbcoder elements
		System.gc();
		
		selection = 0;					// Set starting selection to 0
		
		updateColor();					// For when text parseMarkup asks us to change text color
		updateSpeed();					// For when text parseMarkup asks us to change speed
	}
	
	/**
	 * Only this constructor sets owner, and the choice branch of update() writes to it.
	 */
	public TextBox(String message, Screen owner) {
		this(message);
		this.owner = owner;
	}
	
	// Called as TextBox is destroyed
	private void reset() {
		GameState.fastForward = false;
		GameState.choiceActive = false;
		GameState.infoVisible = false;
		// image and caption are static and shared with every later TextBox, so they are cleared
		// here.
		image = null;
		caption = null;
		
		// Nullify buffer and buffer context, with the intention of clearing memory
		buffer = null;
		bufferGraphics = null;
	}

	/**
	 * The first call only sets started. Text begins on the next call, and paint() draws no buffer
	 * until then.
	 */
	public final synchronized void update() {
		// The first call only marks the TextBox as started
		if (started) {
			// While the info labels are shown, the two soft keys pick a selection and close
			if (GameState.infoVisible) {
				if (Keys.justPressed(32768)) {
					// Set selection based on player's input
					selection = 0;
					reset();
					return;
				}
				else if (Keys.justPressed(65536)) {
					selection = 1;
					reset();
				}
				return;
			}
			// Called when TextBox is waiting for a choice
			else if (GameState.choiceActive) {
				// Confirm the choice, close and notify the owner
				if (Keys.justPressed(49184)) {
					reset();
					owner.closed = true;
				}
				if (Keys.justPressed(2304)) {
					// Selection is clamped to 0 to maxLines - 1. With maxLines 4, a selection of 3
					// stays 3.
					selection = (selection + 1 == maxLines) ? maxLines - 1 : selection + 1;
					return;
				}
				else if (Keys.justPressed(1028)) {
					selection = (selection - 1 < 0) ? 0 : selection - 1;
					return;
				}
			}
			else {
				// tickCounter counts update() calls. With charDelay 3 a new character comes every
				// third call, and 0 or 1 advances on every call.
				if (!pageFull) {
					// This runs before the tick, so a speed change at the current index already
					// sets this character's wait.
					updateSpeed();													// Change speed, if need be
					tickCounter++;															// Eventually, tickCounter would get to more than charDelay and move on
					if (tickCounter >= charDelay) {
						charIndex++;					// And for every time it does, loop to the next character, and...
						wrapLine();						// Move position down if the end of the line has been reached, use updated charIndex
						tickCounter = 0;														// Set tickCounter back and repeat
					}
					// This runs after charIndex moves, so the next paint() draws the new character
					// in its own color.
					updateColor();															// Change text color, if need be
				}
				// Close the TextBox when the end of the text is reached
				if (finished && Keys.justPressed(49184)) {
					reset();
				}
				// If the key is pressed while the text is not finished:
				//		- Reveal the rest of the page instantly
				// If the page is already full:
				//		- Move on to the next page
				if (!finished && Keys.justPressed(49184)) {
					// The first press while text is typing makes paint() fill the rest of the page
					// at once. A press on a full page clears it and continues.
					if (!revealing && !pageFull) revealing = true;
					if (pageFull) {									// If we hit the end of the page:
						pageFull = false;
						needsClear = true;							// Clear at the start of the next page
						revealing = false;			// Now, a button press should display the next page
					}
				}
			}
		}
		else {
			started = true;
		}
	}
	
	public final void paint(Graphics g) {
		// Do not ever draw a border if the menu wants a TextBox that draws only its buffer
		if (showBorder) {
			// Clear the space for the menu
			g.setColor(backgroundColor);
			g.fillRect(frameX, frameY, frameWidth, frameHeight);
			
			// With a border and a bg rect, give the sides style:
			g.setColor(borderColor);
			// The three outlines are each inset by one pixel, giving a stepped border.
			g.drawRect(frameX, frameY, frameWidth, frameHeight);
			g.setColor(highlightColor);
			g.drawRect(frameX + 1, frameY + 1, frameWidth - 2, frameHeight - 2);
			g.setColor(shadowColor);
			g.drawRect(frameX + 2, frameY + 2, frameWidth - 4, frameHeight - 4);
		}
		
		if (started) {
			// While a choice or the info labels are shown, the text appears without animation
			if (GameState.choiceActive || GameState.infoVisible) revealing = true;
			
			// When update() moves on to the next page, empty the buffer for the following text
			if (needsClear) {
				bufferGraphics.setColor(backgroundColor);
				bufferGraphics.fillRect(0, 0, boxWidth, boxHeight);
				needsClear = false;
			}
			// Only print a character if there are more left, and if the buffer is not full
			// (end has not been reached)
			if (!pageFull) {
				// Only the character at charIndex is drawn here, and update() advances it. Drawing
				// the same character again in place changes nothing.
				if (!revealing) {
					bufferGraphics.setColor(textColor);
					// Newlines are not drawn; wrapLine() already handles their position
					if (chars[charIndex] != '\n') bufferGraphics.drawChar(chars[charIndex], cursorX, cursorY, Graphics.TOP | Graphics.LEFT);						// Draw the current char at its position
				}
				// Draw as many chars are needed to fill the buffer or until the message ends
				else {
					// This loop advances charIndex itself until wrapLine() marks the page full,
					// either at the page end or at the text end.
					while (!pageFull && revealing) {
						bufferGraphics.setColor(textColor);
						if (chars[charIndex] != '\n') bufferGraphics.drawChar(chars[charIndex], cursorX, cursorY, Graphics.TOP | Graphics.LEFT);
						updateSpeed();
						charIndex++;															// And for every time it does, loop to the next character, and...
						wrapLine();						// Move position down if the end of the line has been reached, use updated charIndex
						updateColor();						// Change text color, if need be
					}
				}
			}
			// Finally, draw the buffer
			g.drawImage(buffer, boxX, boxY, Graphics.TOP | Graphics.LEFT);
		}
		// Finally, draw the selection highliter
		if (GameState.choiceActive) {
			// Outline the row of the current selection
			g.setColor(0x74291F);
			// With selection 2, lineHeight 16 and boxY 248, the outline's top is at 279.
			g.drawRect(boxX - 1, (boxY - 1) + (selection * lineHeight), boxWidth, lineHeight);
		}
		// If optional info is on the screen, draw the labels in the bottom corners of the screen
		if (GameState.infoVisible) {
			g.setFont(Fonts.font);
			g.setColor(0x000000);
			// With lineHeight 16, each label box spans y 300 to 320, with 4 pixels of margin
			// beside the text.
			g.fillRect(0, 320 - lineHeight - 4, Fonts.font.stringWidth(leftLabel) + 8, lineHeight + 4);
			g.fillRect(240 - Fonts.font.stringWidth(rightLabel) - 8,
			           320 - lineHeight - 4,
			           Fonts.font.stringWidth(rightLabel) + 8, lineHeight + 4);
			// Text of the above two boxes
			g.setColor(0xFFFFFF);
			g.drawString(leftLabel, 2, 318, Graphics.BOTTOM | Graphics.LEFT);
			g.drawString(rightLabel, 238, 318, Graphics.BOTTOM | Graphics.RIGHT);
		}
		// If a picture has been attached, draw it at the predetermined position
		if (image != null) {
			g.drawImage(image, imageX, imageY, imageAnchor);
		}
		// If a label has been attached to the top of the TextBox, draw it on its own box
		if (caption != null) {
			g.setFont(Fonts.font);
			g.setColor(0x74291F);
			g.fillRect(captionX, captionY, captionWidth, captionHeight);
			g.setColor(0x000000);
			// Width - 1 keeps the outline inside the filled box, because drawRect covers width + 1
			// pixels.
			g.drawRect(captionX, captionY, captionWidth - 1, captionHeight - 1);
			g.setColor(0xECE7CB);
			g.drawString(caption, captionX + 4, captionY + 2, Graphics.TOP | Graphics.LEFT);
		}
	}
	
	// Sets position for the next character and tells program whether the TextBox is full
	// Important notes about how this algorithm works:
	// 1. The cursor will change its position one character AFTER a character has been printed, not
	//    before. This means that the first character, for example, will not change the X by its
	//    width, while the second letter will change the X by the width of the first.
	// 2. The area between the border and the beginning of the first line of text will be handled by
	//    the buffer, but not by the checking+updating of cursor position here.
	private void wrapLine() {
		// The first character is printed at the cursor position, but there the position is then
		// changed before the second char is printed
		if (charIndex > 0) {
			// Move X forward to the length of the letter that appears
			cursorX += Fonts.font.charWidth(chars[charIndex - 1]);
			// TextBox has ended. Don't check for more chars.
			if (charIndex == chars.length) {
				finished = true;
				pageFull = true;
				return;
			}
		}
		// User requested a new line, or the text is now long enough to have to loop back to the
		// beginning of a new line
		if (chars[charIndex - 1] == '\n' || cursorX + charWidth > boxWidth) {
			// So move down and back to the left side of the buffer
			cursorY += lineHeight;
			cursorX = 0;
			// And if Y has gone too far down, reset the position and mark the page as full
			if (cursorY + lineHeight > boxHeight) {
				cursorY = 0;
				pageFull = true;
			}
		}
	}
	
	/**
	 * Markup has the form "/X[digits]", where X is N, C, E, V or T. The slash, letter, brackets
	 * and digits never reach chars. A slash followed by any other letter drops both characters.
	 */
	private void parseMarkup() {
		String txtBuffer = "";
		
		char ch;
		int end;
		// Completely loop through text
		for (int i = 0; i < text.length(); i++) {
			ch = text.charAt(i);
			switch (ch) {
				case '/':
					ch = text.charAt(++i);
					String temp;
					switch (ch) {
						// Name
						case 'N':
							// Skip over "N" and "[", we're now on the first index of the number value
							i += 2;
							// Now that the index is set, we can get the index of the end of the
							// number
							end = text.indexOf(']', i);
							temp = text.substring(i, end);
							// Update i to show that we are now at the same position as end
							i = end;
							txtBuffer += GameData.heroes[Integer.parseInt(temp)].name;
							break;
						// Color Coding
						case 'C':
							i += 2;										// Again, skip over "C" and "["
							end = text.indexOf(']', i);
							temp = text.substring(i, end);
							i = end;										// Jump to the end of this code
							// Colors must be handled by arrays
							// Remember for the future: charLengths is there to tell colors where to go,
							// not to make sure that they go in the right order
							if (colorChanges == null) {					// If there is no information here yet...
								// The second array is just the field-color pair that needs to be added
								colorChanges = new int[(1)][(2)];
								// The position is txtBuffer.length(), the index in chars of the
								// next character. It counts text already expanded from N, E and V
								// codes.
								colorChanges[(0)][(0)] = txtBuffer.length();		// So that the length points to value color
								// Color values are read as hexadecimal. Speed values are read as
								// decimal.
								colorChanges[(0)][(1)] = Integer.parseInt(temp, 16);	// That's the basic field-value pair done
							}
							else {										// If some colors have been added...
								// Grows the array by one row per code. Rows are appended in text
								// order, so their positions never decrease.
								int[][] hexLengthBuffer = new int[(colorChanges.length + 1)][(2)];
								System.arraycopy(colorChanges, 0, hexLengthBuffer, 0, colorChanges.length);
								hexLengthBuffer[(colorChanges.length)][(0)] = txtBuffer.length();
								hexLengthBuffer[(colorChanges.length)][(1)] = Integer.parseInt(temp, 16);
								colorChanges = hexLengthBuffer;
							}
							break;
						// Inventory Item
						case 'E':
							i += 2;
							end = text.indexOf(']', i);
							temp = text.substring(i, end);
							i = end;
							txtBuffer += GameData2.itemDefs[(Integer.parseInt(temp))].name;
							break;
						// Word table entry
						case 'V':
							i += 2;
							end = text.indexOf(']', i);
							temp = text.substring(i, end);
							i = end;
							txtBuffer += GameState.wordTable[Integer.parseInt(temp)];
							break;
						case 'T':
							i += 2;										// Again, skip over "T" and "["
							end = text.indexOf(']', i);
							temp = text.substring(i, end);
							i = end;										// Jump to the end of this code
							
							// The second array is just the field-value pair that needs to be added
							// Each position shall be, in the process of storing AND reading, defined by
							// the pairLength value, which is the same as the length of txtBuffer when the
							// parser initially comes across the declaration
							if (speedChanges == null) {
								speedChanges = new int[(1)][(2)];
								speedChanges[(0)][(0)] = txtBuffer.length();
								speedChanges[(0)][(1)] = Integer.parseInt(temp);
							}
							else {
								int[][] pauseBuffer = new int[(speedChanges.length + 1)][(2)];
								System.arraycopy(speedChanges, 0, pauseBuffer, 0, speedChanges.length);
								pauseBuffer[(speedChanges.length)][(0)] = txtBuffer.length();
								pauseBuffer[(speedChanges.length)][(1)] = Integer.parseInt(temp);
								speedChanges = pauseBuffer;
							}
							
							break;
					}
					break;
				// Normal text to be added to the buffer
				default:
					txtBuffer += ch;					// We are now adding txtBuffer
					break;
			}
		}
		chars = txtBuffer.toCharArray();			// Now, we can convert txtBuffer to chars[]
	}
	
	// Processes multicolor information for letters
	private void updateColor() {
		if (colorChanges != null) {						// If there are changes to process...
			for (int t = 0; t < colorChanges.length; t++) {					// Loop to each change
				if (charIndex < colorChanges[t][0]) {			// If current position is less than that of any element...
					if (t == 0) {											// If this is the first color declaration...
						textColor = 0x32290C;					// Text color is set to default
					}
					else {													// We are not at the start
						textColor = colorChanges[t - 1][1];		// color is set to color of last occurrence
					}
					break;													// Don't check any farther
				}
				// Beyond this point, the charIndex is not on the declaration of t-index color
				else if (charIndex >= colorChanges[t][0]) {		// If the current index is on or just past the index where the color will be
					if (t == colorChanges.length - 1) {				// If this is the last change on the list
						textColor = colorChanges[t][1];			// Change color
						break;
					}
				}
			}
		}
	}
	
	/**
	 * Uses the same rule as updateColor, falling back to GameData.data.defaultDelay before the
	 * first change.
	 */
	private void updateSpeed() {
		// Exactly like updateColor
		if (speedChanges != null) {
			for (int t = 0; t < speedChanges.length; t++) {
				if (charIndex < speedChanges[t][0]) {
					if (t == 0) {
						charDelay = GameData.data.defaultDelay;
					}
					else {
						charDelay = speedChanges[t - 1][1];
					}
					break;
				}
				else if (charIndex >= speedChanges[t][0]) {
					if (t == speedChanges.length - 1) {
						charDelay = speedChanges[t][1];
						break;
					}
				}
			}
		}
	}
	
	// Says whether this TextBox's text is completely finished displaying
	public final boolean isFinished() {
		return finished;
	}
	
}
