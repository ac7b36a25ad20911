/*
 * Runs the in-game pause menu as a byte state machine. update() handles keys for the current state
 * and paint() draws it, while setState switches state, resets the cursor blink and refreshes the
 * info title and text. State 0 moves a cursor over eight entries and opens the money, item,
 * equipment, skill, settings, save and help views. Items and skills are applied to hero stats
 * through applyItem and applySkill, which queue hero indices in pendingEffects, and states 10 and
 * 15 then show one gain message per queued hero. paint reads player through paintStatus, so
 * loadResources must run before the first paint.
 */
package unnamed;

import java.util.Calendar;
import java.util.TimeZone;
import java.util.Vector;

import cn.com.garrevel.GameCanvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * All behaviour is keyed on the byte field state, and every public entry point reads or changes
 * it: update and paint branch on it, the constructors set it, and setState is the only private
 * writer.
 */
public final class GameMenu implements Screen2 {

	// states
	
	// 0-主菜单
	// 1-金钱菜单
	// 2-物品菜单
	// 3-装备菜单
	// 4-技能菜单
	// 5-设置菜单
	// 6-存档菜单
	// 8-帮助界面
		// 10-使用物品后的信息消耗界面
	// 11-装备选择状态
	// 12-使用物品对象状态
	// 14-技能选择状态
		// 15-使用技能后的信息消耗状态界面
	// 16-存档前的确定框
	// 17-正在存档界面
	
	// 18-装备不可更换消息框
	// 19-法力不足消息框
	// 20-角色装备选项框

	// 主菜单的选项
	private String[] menuNames = new String[] { "金钱", "物品", "装备", "魔法", "设置",
			"存档", "主菜单", "帮助" };
	private Image backImage;
	// 游戏内部的一些图片
	private Image num00Image;
	private Image num01Image;
	private Image gameUiImage;
	private Image semiImage;
	private Image arrowFrameImage;
	private Image arrowImage;
	private Image tableBgImage;
	private FrameRenderer panel;
	private int tick;
	private int maxTick = 3;
	// 界面的选择
	private byte cursor = 1;
	/**
	 * Item rows run parallel to itemIndices, so row n lists the item whose definition id is
	 * itemIndices element n.
	 */
	private ScrollList itemList;
	private ScrollList equipList; // 装备列表
	private ScrollList skillList;
	// 物品中可用物品的ids
	private Vector itemIndices = new Vector();
	/**
	 * Holds Integer equipment ids parallel to the rows of equipList. buildEquipList replaces both
	 * together, so they always describe the same slot and hero group.
	 */
	private Vector equipIndices = new Vector();
	/**
	 * Integer skill ids of the hero last passed to loadSkills, parallel to the rows of skillList.
	 * It stays null until loadSkills first runs.
	 */
	private Vector skillIndices; // 当前英雄的技能
	// 选择的技能位置
	private int skillCursor;
	/**
	 * Index into GameData.records. updateRecords wraps it within 0 to 3, and drawRecords uses it
	 * to place the highlight bar.
	 */
	private int recordCursor;
	/**
	 * Mirrors itemList.selectedIndex. applyItem and updateItemMessage read the chosen item through
	 * it, so it must still point at the used row while state 10 runs.
	 */
	private int itemCursor;
	/**
	 * Mirrors equipList.selectedIndex. State 11 reads it to find the equipment id that is put on
	 * the hero.
	 */
	private int equipCursor;
	/**
	 * Option in state 20: 0 replaces the slot's equipment and 1 takes it off. After a take-off it
	 * is reset to 0.
	 */
	private int actionChoice;
	/**
	 * Hero shown in the equipment and skill views. For skills it is also the caster whose
	 * statValues[1] pays the cost.
	 */
	private int selectedHero;
	/**
	 * Hero that receives an item in state 12 or a single-target skill in state 14. The left and
	 * right keys cycle it over active heroes only.
	 */
	private int targetHero;
	/**
	 * Equipment slot 0 to 3 of selectedHero, used by the info text, the highlight row and the
	 * equip and remove actions.
	 */
	private int selectedSlot;
	// 声音开关
	private boolean soundOn;
	/**
	 * Title drawn above the info box. paint skips it when null, and an empty string draws nothing
	 * visible.
	 */
	private String infoTitle;
	private InfoBox infoBox;
	private ScrollText helpView;
	/**
	 * Screen restored by the back key in state 0.
	 */
	private Screen2 parent;
	/**
	 * Set when the main cursor moves or in the save-entry constructor. The next state 0 update
	 * rewrites the title and help text for the cursor once and then clears it.
	 */
	private boolean needsRefresh;
	/**
	 * Built in loadResources from GameData's arrays, so counts, stats and equipment changed
	 * through it are changed in those same array objects.
	 */
	private PlayerData player;
	/**
	 * FIFO of Integer hero indices, one per hero that an item or skill touched. The message states
	 * take the head, build its text and remove it until the queue is empty.
	 */
	private Vector pendingEffects = new Vector(); // 属性变化所需
	/**
	 * True while a gain message is on screen. The update for states 10 and 15 only dequeues the
	 * next hero while this is false.
	 */
	private boolean showingMessage;// 表示消息框是否存在
	private TextBox messageBox;
	/**
	 * Counts frames while a message is shown. A message closes only after its text has finished
	 * and more than 30 frames have passed.
	 */
	private int messageTimer;
	/**
	 * Blink counter for the main menu cursor. In state 0 it runs 0 to 15 and wraps, and paint
	 * draws the highlight while it is below 10, so the cursor shows for 10 of every 16 frames.
	 */
	private byte blinkTimer;
	private byte state;

	// 直接进入存档界面的初始化
	public GameMenu(Screen2 parent, byte initialState) {
		// Entry used to open the save screen directly. It loads the same images as the other
		// constructor, but starts in state 6 and sets needsRefresh so the menu text is rebuilt
		// when the view falls back to state 0.
		this.soundOn = GameData.soundEnabled;
		this.parent = parent;
		panel = new FrameRenderer();
		backImage = ImageUtil.loadImage("/gamemenu/back.png");
		num00Image = ImageUtil.loadImage("/common/num00.png");
		num01Image = ImageUtil.loadImage("/common/num01.png");
		gameUiImage = ImageUtil.loadImage("/gamemenu/03_gameui.png");
		semiImage = ImageUtil.loadImage("/common/semi.png");
		arrowFrameImage = ImageUtil.loadImage("/gamemenu/outside_tringle.png");
		arrowImage = ImageUtil.loadImage("/gamemenu/inside_tringle.png");
		tableBgImage = ImageUtil.loadImage("/gamemenu/table_bg.png");
		helpView = new ScrollText(125, 150, "/help.txt");
		infoBox = new InfoBox(85, 85);
		// Only GameData.records is read in state 6, so this constructor can open there before
		// loadResources has set player.
		setState((byte) 6);
		needsRefresh = true;
	}

	// 第一次进入游戏用的初始化
	public GameMenu(Screen2 parent) {
		System.gc();
		this.parent = parent;
		panel = new FrameRenderer();
		backImage = ImageUtil.loadImage("/gamemenu/back.png");
		num00Image = ImageUtil.loadImage("/common/num00.png");
		num01Image = ImageUtil.loadImage("/common/num01.png");
		gameUiImage = ImageUtil.loadImage("/gamemenu/03_gameui.png");
		semiImage = ImageUtil.loadImage("/common/semi.png");
		arrowFrameImage = ImageUtil.loadImage("/gamemenu/outside_tringle.png");
		arrowImage = ImageUtil.loadImage("/gamemenu/inside_tringle.png");
		tableBgImage = ImageUtil.loadImage("/gamemenu/table_bg.png");
		helpView = new ScrollText(125, 150, "/help.txt");
		infoBox = new InfoBox(85, 85);
		this.soundOn = GameData.soundEnabled;
		// setState(0) writes the money title and text, which matches the starting cursor value of
		// 1.
		setState((byte) 0);
	}
	
	// 列出该英雄组在该装备栏可以装备的装备,并加载到界面上
	private void buildEquipList(int group, int slot) {
		// 创建一个新的装备列表
		equipIndices = new Vector();
		//一个有装备的视图列表
		equipList = new ScrollList(112, 75);
		// Fresh objects discard the rows of the previous slot or hero. Equipment rows are 25
		// pixels tall, against 23 for items.
		equipList.setRowHeight(25);
		//设置每列的宽度
		equipList.setWidths(new int[] { 36, 36, 40 });
		// The column settings follow the cells filled below: cell 0 holds the icon, cell 1 the
		// name, and cell 2 the count drawn with num01Image.
		equipList.setColumnTypes(new int[] { 1, 0, 2 });
		equipList.setOffsets(new int[] { 25, 60, 20 });
		
		// 把装备的各个信息存进去
		for (int i = 0; i < this.player.equipCounts.length; ++i) {
			// Equipment is listed only if it is owned, belongs to the requested slot and is
			// allowed for the group. For example, an id with count 2 for slot 1 that group 0 does
			// not allow is left out.
			if (((this.player.equipCounts[i]) > 0)
					&& (GameData2.equipDefs[i].slot == slot)
					&& (canEquip(i, group, slot))) {
				// 记录其中一个可用装备的id，并把图标、名字、数量添加到该列表中
				equipIndices.addElement(new Integer(i));
				ImageSlots v = new ImageSlots(3);
				Image img = ResourceUtil.loadIcon(4, GameData2.equipDefs[i].iconId);
				String name = GameData2.equipDefs[i].name;
				int count = this.player.equipCounts[i];
				v.setValue(0, img);
				v.setValue(1, name);
				v.setValueWithImage(2, new Integer(count), num01Image);
				this.equipList.addRow(v);
			}
		}
		//如果该可用装备数量不为0,则设置该装备的名字和信息
		if((equipIndices.size() > 0)) {
			// The first listed piece sets the initial title and info, with two spaces appended.
			// equipCursor is reset in both branches to match the fresh list.
			infoTitle = GameData2.equipDefs[((Integer) equipIndices.firstElement()).intValue()].name;
			infoBox.setText(
					(new StringBuffer()).append(
							GameData2.equipDefs[((Integer) equipIndices
									.firstElement()).intValue()].info).append(
							"  ").toString());
			equipCursor = 0;
		} else {
			infoTitle = "无装备";
			infoBox.setText("");
			equipCursor = 0;
		
		}
		
	}
	
	// 判断第几个英雄群组在该装备栏是否可用第几个装备
	private static boolean canEquip(int index, int group, int slot) {
		// The group's NodeList holds one int array of allowed equipment ids per slot. The lookup
		// is a linear scan, so with allowed ids {4, 7} an index of 7 returns true and an index of
		// 5 returns false.
		NodeList l = GameData2.equipSlots[group].allowed;
		int[] numbers = (int[]) l.get(slot);
		for (int a = 0; a < numbers.length; ++a) {
			if (numbers[a] == index) {
				return true;
			}
		}
		return false;
	}

	// 设置现有物品的信息
	private void buildItemList() {
		// Rebuilt from current counts, so items used up to zero drop out. For example, itemCounts
		// {0, 2, 0, 1} gives itemIndices {1, 3} and two rows.
		this.itemIndices = new Vector();
		this.itemList = new ScrollList(112, 75);
		this.itemList.setRowHeight(23);
		// 设置每列的宽度
		this.itemList.setWidths(new int[] { 36, 36, 40 });
		this.itemList.setColumnTypes(new int[] { 1, 0, 2 });
		this.itemList.setOffsets(new int[] { 25, 60, 20 });
		for (int i = 0; i < this.player.itemCounts.length; ++i) {
			if ((this.player.itemCounts[i]) > 0) {
				//记录其中一个可用物品的id，并把图标、名字、数量添加到该
				//列表中
				this.itemIndices.addElement(new Integer(i));
				ImageSlots v = new ImageSlots(3);
				Image img = ResourceUtil.loadIcon(4, GameData2.itemDefs[i].iconId);
				String name = GameData2.itemDefs[i].name;
				int count = this.player.itemCounts[i];
				v.setValue(0, img);
				v.setValue(1, name);
				v.setValueWithImage(2, new Integer(count), num01Image);
				this.itemList.addRow(v);
			}
		}

	}

	/**
	 * Drawing is layered: background, blinking cursor, title, info box and hero stats come first,
	 * and the per-state content follows, so message boxes and dialogs land on top.
	 */
	public final void paint(Graphics g) {
		g.setFont(Fonts.font);
		// While paused, only this overlay is drawn and nothing else. The anchor 17 is TOP|HCENTER,
		// so the text is centred on x = 120.
		if (GameCanvas.paused) {
			g.setColor(0);
			g.fillRect(0, 110, 240, 100);
			g.setColor(0xff0000);
			g.drawString("游戏暂停", 120, 145, 17);
			g.drawString("按任意键继续", 120, 175, 17);
			return;
		}
		
		//绘制背景以及闪烁的菜单光标
		g.drawImage(this.backImage, 0, 0, 20);
		// The highlight moves 20 pixels per entry, so cursor 3 draws at y = 55.
		if (this.blinkTimer < 10) {
			g.drawImage(this.gameUiImage, -2, 15 + ((this.cursor - 1) * 20),
					20);
		}

		g.setColor(16446958);
		
		//绘制帮助文字
		if (this.infoTitle != null) {
			g.drawString(this.infoTitle, 35, 208, 33);
		}
		//绘制中部帮助框
		this.infoBox.paint(g, 5, 210);
		
		//画每种属性以及大小
		paintStatus(g);

		//根据状态绘制
		switch (this.state) {
			// In state 0 the lower panel previews the highlighted entry before confirm is pressed.
			case 0:
				
				//根据菜单光标绘制
				switch (this.cursor) {
					case 1: //金钱
						drawMoney(g);
						drawSoftKeys(g, "", "返回");
						break;

					case 3: //装备
						drawSelectedEquip(g); 
						drawSoftKeys(g, "确定", "返回");
						break;

					case 2: //物品
						// Reads itemList directly, so buildItemList (run by loadResources) must
						// have run first.
						itemList.drawList(g, 110, 206, tableBgImage);
						drawSoftKeys(g, "确定", "返回");
						break;

					case 4: //魔法
						drawSkillList(g);
						drawSoftKeys(g, "确定", "返回");
						break;

					case 8: //帮助
						drawSoftKeys(g, "确定", "返回");
						break;

					case 5: //设置
						drawSoftKeys(g, "确定", "返回");
						break;

					case 6: //存档
						drawSoftKeys(g, "确定", "返回");
						break;

					case 7: //主菜单
						drawSoftKeys(g, "确定", "返回");
						break;
				}

				break;

			// 当目前为帮助状态时，你会看到下面的
			case 8: //帮助
				// Help returns early, so the status panel and info box stay under the help frame.
				FrameRenderer.drawFrame(g, 50, 60, 140, 180);
				ImageUtil.drawOutlinedText(g, "游戏帮助", 53, 63, 20,
						0xff0000, 0);
				helpView.paint(g, 53, 80);
				drawSoftKeys(g, "确定", "返回");
				return;

			// 画出金钱界面
			case 1:
				drawMoney(g);
				drawSoftKeys(g, "确定", "返回");
				break;

			// 画物品界面
			case 2:
				drawItemList(g);
				break;

			// 画装备菜单界面
			case 3:
				drawHeroBar(g);
				drawSelectedEquip(g);
				drawSoftKeys(g, "查看可更换装备", "返回");
				break;

			// 技能菜单开关
			case 4:
				drawHeroBar(g);
				drawSkillList(g);
				drawSoftKeys(g, "选择技能", "返回");
				break;

			// 游戏设置菜单
			case 5:
				// The selected choice is drawn with an outline and the other in grey. Anchor 36 is
				// BOTTOM|LEFT and 40 is BOTTOM|RIGHT.
				g.setColor(0xcc7e5e);
				g.drawString("声音开关", 170, 210, 17);
				if (this.soundOn) {
					// 画出声音开启等
					ImageUtil.drawOutlinedText(g, "开启", 120, 250, 36,
							0xffffff, 0x00aa00);
					g.setColor(0x999999);
					g.drawString("关闭", 220, 250, 40);
				} else {
					g.setColor(0x999999);
					//分别是字符串x坐标、y坐标，锚点（位置）
					g.drawString("开启", 120, 250, 36);
					// 提供字符串填充的轮廓
					ImageUtil.drawOutlinedText(g, "关闭", 220, 250, 40,
							0xffffff, 0x00aa00);
				}
				drawSoftKeys(g, "确定", "返回");
				break;

			// 存档界面
			case 6:
				drawRecords(g);
				break;

			case 7:

				break;

			case 10:
				drawItemList(g);
				drawSoftKeys(g, "选择物品", "返回");
				if (showingMessage) {
					messageBox.paint(g);
				}
				return;

			// 装备的界面
			case 11:
				drawEquipPanel(g);
				drawSoftKeys(g, "更换装备", "返回");
				break;

			case 12:
				drawItemList(g);
				drawHeroBarRight(g);
				drawSoftKeys(g, "确认", "返回");
				break;

			// Target selection for skills draws the hero bar from hero indices, so heroes keep
			// fixed positions.
			case 14:
				drawHeroBarRight(g);
				drawSkillList(g);
				break;
			case 15:
				drawSkillList(g);
				if (showingMessage) {
					messageBox.paint(g);
				}
				return;
			// Confirmation for overwriting an existing record, drawn over the record list.
			case 16:
				drawRecords(g);
				FrameRenderer.drawFrame(g, 45, 130, 150, 60);
				g.setColor(0);
				g.drawString("确实覆盖此记录？", 120, 135, 17);
				g.drawString("确定", 47, 188, 36);
				g.drawString("取消", 193, 188, 40);
				break;

			case 17:
				FrameRenderer.drawFrame(g, 60, 130, 120, 30);
				g.setColor(0);
				g.drawString("正在保存...", 120, 135, 17);
				break;

			// messageBox is checked for null here because state 18 paints the message created
			// right after the switch into it.
			case 18:
				drawEquipPanel(g);
				if (messageBox != null) {
					messageBox.paint(g);
				}
				break;

			case 19:
				drawSkillList(g);
				FrameRenderer.drawFrame(g, 70, 145, 100, 30);
				g.setColor(0);
				g.drawString("法力不足!", 120, 150, 17);
				break;

			// Choice between replacing and removing the equipment in the selected slot, chosen
			// with actionChoice.
			case 20:
				drawHeroBar(g);
				g.setColor(0xcc7e5e);
				g.drawString("选择操作", 170, 210, 17);
				if (actionChoice == 0) {
					ImageUtil.drawOutlinedText(g, "更换", 120, 250, 36,
							0xffffff, 0x00aa00);
					g.setColor(0x999999);
					g.drawString("脱下", 220, 250, 40);
				} else {
					g.setColor(0x999999);
					g.drawString("更换", 120, 250, 36);
					ImageUtil.drawOutlinedText(g, "脱下", 220, 250, 40,
							0xffffff, 0x00aa00);
				}
				drawSoftKeys(g, "确定", "返回");
				return;
		}
	}
	
	
	//画存档的界面上的东西
	private void drawRecords(Graphics g) {
		// The highlight bar sits at y = 195 + recordCursor * 25, so record 2 is highlighted at y =
		// 245. Labels are drawn for every entry of GameData.records.
		g.setColor(0x3366);
		g.fillRect(112, 195 + this.recordCursor * 25, 110, 25);

		int p = 0;
		while (p < GameData.records.length) {
			g.setColor(0);
			g.drawString("记录" + p, 170, 200 + p * 25, 17);
			++p;
		}
		drawSoftKeys(g, "确定", "返回");
	}
	
	
	/**
	 * 用于绘制技能界面
	 * 1.遍历该英雄所具有的可见技能，并根据类型不同来选择颜色
	 * 2.绘制对应行、偏移量的综合信息视图
	 */
	private void drawSkillList(Graphics g) {
		// drawList returns how many rows are visible. Each row is redrawn with the colour
		// picked for its skill, using list index k + scrollTop.
		int num = this.skillList.drawList(g, 110, 206, this.tableBgImage);
		int k = 0;
		while (k < num) {
			// The low nibble of the skill type picks the colour: 2 or 3 draw green and all others
			// grey. For example, type 0x13 gives 3 and draws green. These are the two values that
			// the skill confirm handlers act on.
			if (((GameData2.skillDefs[((Integer) this.skillIndices
					.elementAt(k + this.skillList.scrollTop)).intValue()].type & 0xf) == 2)
					|| ((GameData2.skillDefs[((Integer) this.skillIndices
							.elementAt(k + this.skillList.scrollTop))
							.intValue()].type & 0xf) == 3)) {
				g.setColor(0xff00);
			} else {
				g.setColor(0x666666);
			}
			// Rows are fetched by absolute index, k plus scrollTop, and redrawn at their on-screen
			// row k.
			ImageSlots row = (ImageSlots) this.skillList.items
					.get(k + this.skillList.scrollTop);
			this.skillList.drawRow(g, row, 110, 206 + (k * this.skillList
					.rowHeight));
			++k;
		}

	}
	
	//画英雄栏和装备信息
	private void drawEquipPanel(Graphics g) {
		drawHeroBar(g); //英雄栏
		equipList.drawList(g, 110, 200, this.tableBgImage); //装备信息
	}
	//画英雄栏
	private void drawHeroBar(Graphics g) {
		// k counts only active heroes, so the frames pack to the left without gaps. With
		// heroActive {true, false, true}, hero 2 is drawn at x = 58.
		int k = 0;
		//只画在队伍中的英雄
		for (int i = 0; i < this.player.heroActive.length; ++i) {
			if (this.player.heroActive[i]) {
				//画整个装备框
				FrameRenderer.drawFrame(g, k * 58, 160, 58, 24);
				
				//所选中的英雄
				if (this.selectedHero == i) {
					ImageUtil.drawOutlinedText(g,
							this.player.heroes[this.selectedHero].name,
							(k * 58) + 4, 162, 20, 0xff00, 0);
				} else {
					g.setColor(0x666666); //灰色
					g.drawString(this.player.heroes[i].name, (k * 58) + 4, 162,
							20);
				}
				++k;
			}
		}
	}

	//画右侧的英雄栏（使用对象选择）
	private void drawHeroBarRight(Graphics g) {
		// Here the x position comes from the hero index, not from a packed count: x = 240 - (3 -
		// i) * 58 gives 66, 124 and 182 for heroes 0, 1 and 2, and inactive heroes leave a gap.
		for (int i = 0; i < this.player.heroActive.length; ++i) {
			if (this.player.heroActive[i]) {
				FrameRenderer.drawFrame(g, 240 - (3 - i) * 58, 160, 58, 24);
				if (this.targetHero == i) {
					ImageUtil.drawOutlinedText(g,
							this.player.heroes[this.targetHero].name,
							244 - (3 - i) * 58, 162, 20, 0xff00, 0);
				} else {
					g.setColor(0x666666);
					g.drawString(this.player.heroes[i].name, 244 - (3 - i) * 58,
							162, 20);
				}
			}
		}
	}
	
	//画所选择英雄的装备
	private void drawSelectedEquip(Graphics g) {
		// Draws only when selectedHero is active. An equipment value below zero means an empty
		// slot, which gets the black square and label but no icon.
		for (int a = 0; a < this.player.heroActive.length; a++) {
			//并且看现在玩家选择的是哪个英雄
			if(this.player.heroActive[a] && this.selectedHero == a) {
				HeroStats hero = this.player.heroes[a];
				g.setColor(0x000000);
				//所选装备栏的底图
				g.drawImage(this.tableBgImage, 120, 200+this.selectedSlot*25, 20);
				for(int b = 0; b < hero.equipment.length; b++) {
					g.fillRect(109, 200 + b * 25, 23, 23);
					
					if(hero.equipment[b] >= 0) {
						g.drawImage(ResourceUtil.loadIcon(4, GameData2.equipDefs[hero.equipment[b]].iconId), 110, 200+b*25, 20);
					}
					g.drawString(GameData2.slotLabels[b], 160, 200+b*25+1, 20);
				}
			}
		}
		
	}
	
	//画可选择的物品
	private void drawItemList(Graphics g) {
		//画物品的列表图片
		this.itemList.drawList(g, 110, 206, this.tableBgImage);
		//上下两个箭头框
		g.setClip(165, 192, 13, 12);
		// Each arrow image is confined by setClip. The last setClip restores the full 240x320
		// area, so later drawing in this frame is not cut off.
		g.drawImage(this.arrowFrameImage, 165, 192, 20);
		g.setClip(165, 290, 13, 12);
		g.drawImage(this.arrowFrameImage, 165, 278, 20);
		//上面还有物品
		if (this.itemList.scrollTop > 0) {
			g.setClip(168, 196, 7, 4);
			g.drawImage(this.arrowImage, 168, 196, 20);
		}
		//下面还有物品
		if ((this.itemList.scrollTop + this.itemList.visibleCount) < this.itemList.items.size()) {
			g.setClip(168, 294, 7, 4);
			g.drawImage(this.arrowImage, 168, 290, 20);
		}
		g.setClip(0, 0, 240, 320);
		
	}

	//画英雄的各个属性情况
	private void paintStatus(Graphics g) {
		// Each hero has a 59-pixel band. The first two stats are drawn as current value against
		// the computeStats cap at y = 9 + a * 59 + c * 14, so hero 1 uses y = 68 and 82. Inactive
		// heroes have their band covered by a filled rectangle.
		g.setColor(14077102);
		for (int a = 0; a < this.player.heroActive.length; ++a) {
			if (this.player.heroActive[a]) {
				
				int c = 0;
				while (c < 2) {
					ImageUtil.drawNumber(g, this.num00Image, this.semiImage, this.player.heroes[a].statValues[c], this.player.heroes[a]
					                          .computeStats()[c], 175, 9 + (a * 59) + (c * 14), 24, 0);
					++c;
				}

				ImageUtil.drawNumber(g, this.num00Image, this.player.heroes[a]
						.resolveStats()[2], 175, 37 + (a * 59), 24, 0);
				ImageUtil.drawNumber(g, this.num00Image, this.player.heroes[a]
						.resolveStats()[3], 238, 37 + (a * 59), 24, 0);
				// Experience is shown against the definition's levelExperience entry for level -
				// 1, so level 1 reads index 0 and level must be at least 1.
				ImageUtil.drawNumber(g, this.num00Image, this.semiImage,
						this.player.heroes[a].spareBonus,
						GameData2.heroes[this.player.heroes[a].index].levelExperience[this.player.heroes[a].level - 1], 238, 51
								+ (a * 59), 24, 0);
				ImageUtil.drawNumber(g, this.num00Image,
						this.player.heroes[a].level, 238, 23 + (a * 59), 24, 0);
			} else {
				g.fillRect(63, 5 + (a * 59), 170, 54);
			}
		}
	}

	//绘制金钱
	private void drawMoney(Graphics g) {
		g.setColor(8599602);
		g.drawString("携带金钱", 170, 220, 17);
		g.drawString("" + this.player.gold, 170, 250, 17);
	}

	/**
	 * When the queue is empty and no message is open, the view returns to the item list, rebuilt
	 * because counts may have changed. Otherwise the head hero's gains become a TextBox. When
	 * several effects are positive, each later one replaces the box, so the text names the
	 * highest-index positive effect.
	 */
	private void updateItemMessage() {
		if ((this.pendingEffects.size()) <= 0) {
			if ((!showingMessage)) {
				setState((byte) 2);
				buildItemList();
				this.itemCursor = 0;
				messageTimer = 0;
			}
		} else {
			// 还没有显示消息时，生成下一个英雄的属性变化消息
			if ((!this.showingMessage)) {
				int index = ((Integer) this.pendingEffects.firstElement())
						.intValue();
				int a = 0;
				while (a < GameData2.itemDefs[((Integer) this.itemIndices
						.elementAt(this.itemCursor)).intValue()].effects.length) {
					if ((GameData2.itemDefs[((Integer) this.itemIndices
							.elementAt(this.itemCursor)).intValue()].effects[a]) > 0) {
						this.messageBox = new TextBox("/C[ff00]"
								+ GameData2.heroes[index].name
								+ "/C[000000]得到了/C[ff0000]"
								+ GameData2.itemDefs[((Integer) this.itemIndices
										.elementAt(this.itemCursor)).intValue()].effects[a]
								+ "/C[000000]点/C[00ff00]"
								+ GameData2.pointNames[a], 240, 20);
					}
					++a;
				}
				this.pendingEffects.removeElementAt(0);
				this.showingMessage = true;
			}
		
		}
		if ((this.showingMessage)) {
			// 消息框显示时清除按键
			Keys.clear();
			this.messageBox.update();
			++this.messageTimer;
			// 消息显示完并且计时超过30帧后关闭消息框
			if ((this.messageBox.isFinished())
					&& ((this.messageTimer) > 30)) {
				this.showingMessage = false;
				this.messageTimer = 0;
			}
		}
	
	}

	//画下面的确定与返回按钮
	private static void drawSoftKeys(Graphics g, String leftKey,
			String rightKey) {
		// Left label anchor 36 is BOTTOM|LEFT and right label anchor 40 is BOTTOM|RIGHT, both at y
		// = 318 near the bottom edge.
		g.setColor(0xffffff);
		g.drawString(leftKey, 2, 318, 36);
		g.drawString(rightKey, 238, 318, 40);
	}

	// 一个状态转化为另外一个状态，并设置对应的提示信息
	private void setState(byte num) {
		// The blink timer is reset so the cursor is visible right after any change. States without
		// a case here keep whatever title and info text were set before.
		this.blinkTimer = 0;
		this.state = num;
		switch (this.state) {
		case 0:
			this.infoTitle = "金钱";
			this.infoBox.setText("显示玩家携带金钱");
			break;
		case 1:
			this.infoBox.setText("游戏中可以购买物品和装备");
			break;
		case 2:
			// Entering the item view always describes the first entry of itemIndices, or shows the
			// no-items title when the list is empty.
			if (this.itemIndices.size() > 0) {
				this.infoTitle = GameData2.itemDefs[((Integer) this.itemIndices
						.firstElement()).intValue()].name;
				this.infoBox.setText(GameData2.itemDefs[((Integer) this.itemIndices
						.firstElement()).intValue()].info + "  ");
			} else {
				this.infoTitle = "没有物品";
				this.infoBox.setText("");
			}
			break;
		case 3:
			showEquipInfo();
			break;
		case 4:
			// The skill list is rebuilt for selectedHero each time the skill view opens.
			loadSkills(this.selectedHero);
			break;
		case 5:
			break;
		case 6:
			showRecordInfo();
			break;
		case 11:
			// Reads equipList.selectedIndex, so buildEquipList must run before switching to 11, as
			// state 20 does.
			if (this.equipIndices.size() == 0) {
				this.infoTitle = "";
				this.infoBox.setText("无可更换装备");
			} else {
				this.infoTitle = GameData2.equipDefs[((Integer) this.equipIndices
						.elementAt(this.equipList.selectedIndex)).intValue()].name;
				this.infoBox.setText(GameData2.equipDefs[((Integer) this.equipIndices
						.elementAt(this.equipList.selectedIndex)).intValue()].info + "  ");
			}
			break;
		case 12:
			this.infoTitle = "操作说明";
			this.infoBox.setText("左右方向键选择使用对象");
			break;
		case 14:
			this.infoTitle = "操作说明";
			this.infoBox.setText("左右方向键选择使用对象");
			break;
		}
	}
	
	private void updateSkillSelect() {
		// 设置选择是哪个英雄
		if ((Keys.justPressed(8256))) {
			++this.targetHero;
			if ((this.targetHero) > (this.player.heroes.length - 1)) {
				this.targetHero = 0;
			}
			// 选择一个可以选择的英雄
			while (!this.player.heroActive[this.targetHero]) {
				++this.targetHero;
				if ((this.targetHero) > (this.player.heroes.length - 1)) {
					this.targetHero = 0;
				}
			}
		}

		if ((Keys.justPressed(4112))) {
			--this.targetHero;
			if ((this.targetHero) < 0) {
				this.targetHero = this.player.heroes.length - 1;
			}
			while (!this.player.heroActive[this.targetHero]) {
				--this.targetHero;
				if ((this.targetHero) < 0) {
					this.targetHero = this.player.heroes.length - 1;
				}
			}
		}
		
		// Only skills whose high nibble is 0x10 or 0x30 can be used. The low nibble then picks one
		// target (2) or every active hero (3), and other values do nothing.
		if ((Keys.justPressed(49184))) {
			// 根据技能类型使用
			if (((GameData2.skillDefs[((Integer) this.skillIndices.elementAt(this.skillCursor)).intValue()].type & 0xf0) == 16)
					|| ((GameData2.skillDefs[((Integer) this.skillIndices
							.elementAt(this.skillCursor)).intValue()].type & 0xf0) == 48)) {
				switch (GameData2.skillDefs[((Integer) this.skillIndices
						.elementAt(this.skillCursor)).intValue()].type & 0xf) {
				case 2:
					// Mana is checked and paid by the caster (selectedHero), not the target. For
					// example, a cost of 12 against 10 mana goes to state 19 and nothing changes.
					if ((GameData2.skillDefs[((Integer) this.skillIndices
							.elementAt(this.skillCursor)).intValue()].effects[1]) <= (this.player.heroes[this.selectedHero].statValues[1])) {
						System.out.println("使用前skill_index0=" + skillCursor);
						this.player.heroes[this.selectedHero].statValues[1] -= GameData2.skillDefs[((Integer) this.skillIndices
								.elementAt(this.skillCursor)).intValue()].effects[1];
						this.pendingEffects = new Vector();
						System.out.println("使用前skill_index=" + skillCursor);
						applySkill(this.targetHero);
						setState((byte) 15);
					} else {
						setState((byte) 19);
					}
					break;

				// The caster pays the cost once, then each active hero is buffed and queued, so
				// state 15 shows one message per active hero.
				case 3:
					if ((GameData2.skillDefs[((Integer) this.skillIndices
							.elementAt(this.skillCursor)).intValue()].effects[1]) <= (this.player.heroes[this.selectedHero].statValues[1])) {
						this.player.heroes[this.selectedHero].statValues[1] -= GameData2.skillDefs[((Integer) this.skillIndices
								.elementAt(this.skillCursor))
								.intValue()].effects[1];
						this.pendingEffects = new Vector();
						int q = 0;
						while (q < this.player.heroActive.length) {
							if (this.player.heroActive[q]) {
								applySkill(q);
							}
							++q;
						}
						setState((byte) 15);
					} else {
						this.setState((byte) 19);
						
					}
					break;
				}
			}
			Keys.clear();
			
		}
		//返回按键
		if ((Keys.justPressed(65536))) {
			setState((byte) 4);
		}
	
	}
	//使用某项技能
	private void applySkill(int index) {
		// The hero is queued for a message first. Each stat except index 1 (the cost slot) gains
		// the skill effect and is then clamped to computeStats. For example, 80 + 30 with a cap of
		// 100 gives 100.
		this.pendingEffects.addElement(new Integer(index));
		int[] stats = this.player.heroes[index].statValues;
		int[] effects = GameData2.skillDefs[((Integer) this.skillIndices.elementAt(this.skillCursor)).intValue()].effects;
		for (int i = 0; i < stats.length; i++) {
			if (i != 1) {
				stats[i] += effects[i];
			}
			if (this.player.heroes[index].statValues[i] > this.player.heroes[index].computeStats()[i]) {
				stats[i] = this.player.heroes[index].computeStats()[i];
			}
		}
	
	}

	/**
	 * Shows the same kind of per-hero gain message as updateItemMessage, but skips effect index 1.
	 * Once the queue is empty and the box is closed, it returns to target selection in state 14
	 * rather than to the list.
	 */
	private void updateMessage() {
		if ((this.pendingEffects).size() <= 0) {
			if (!this.showingMessage) {
				setState((byte) 14);
				this.messageTimer = 0;
			}
		} else if ((!this.showingMessage)) {
			int index = (Integer) this.pendingEffects.firstElement();
			int a = 0;
			while (a < GameData2.skillDefs[((Integer) this.skillIndices.elementAt(this.skillCursor)).intValue()].effects.length) {
				// 第1项是法力消耗，不显示
				if ((GameData2.skillDefs[((Integer) this.skillIndices.elementAt(this.skillCursor)).intValue()].effects[a]) > 0
						&& a != 1) {
					this.messageBox = new TextBox(
							"/C[ff00]" + GameData2.heroes[index].name
									+ "/C[ffffff]得到了/C[ff0000]"
									+ GameData2.skillDefs[((Integer) this.skillIndices.elementAt(this.skillCursor)).intValue()].effects[a]
									+ "/C[000000]点/C[00ff00]"
									+ GameData2.pointNames[a], 240, 20);
				}
				++a;
			}
			this.pendingEffects.removeElementAt(0);
			this.showingMessage = true;
		}
		//出现了那种文字显示框
		if (this.showingMessage){
			Keys.clear();
			this.messageBox.update();
			++this.messageTimer;
			if ((this.messageBox.isFinished())
					&& ((this.messageTimer) > 30)) {
				this.showingMessage = false;
				this.messageTimer = 0;
			}
		}
	
	}

 private void updateSkillList() {
	 // Back returns to the main menu. Left and right pick another active hero, reload its skills
	 // and reset skillCursor to 0.
	 if((Keys.justPressed(65536))){
		 setState((byte)0) ; //主界面
	 }
	 if((Keys.justPressed(8256))){
		 ++this.selectedHero;
		 if ((this.selectedHero) > (this.player.heroes.length - 1)) {
				this.selectedHero = 0;
		}
		 while(!this.player.heroActive[this.selectedHero]){
			 ++this.selectedHero ;
			 if(this.selectedHero > (this.player.heroes.length - 1)){
				 this.selectedHero = 0 ;
			 }
		 }
		 loadSkills(this.selectedHero);
		 this.skillCursor = 0;
	 }
	 
	 //显示上一个人物
	 if ((Keys.justPressed(4112))) {
			--this.selectedHero;
			if ((this.selectedHero) < 0) {
				this.selectedHero = this.player.heroes.length - 1;
			}
			
			while (!this.player.heroActive[this.selectedHero]) {
				--this.selectedHero;
				if ((this.selectedHero) < 0) {
					this.selectedHero = this.player.heroes.length - 1;
				}
			}
			loadSkills(this.selectedHero);
			this.skillCursor = 0; }
	 
	 //如果英雄没有技能
	 if((this.skillIndices.size() <= 0)){
		 return ;
	 }
	 if((Keys.justPressed(2304))){
		 this.skillList.moveDown();
		 this.infoBox.setText((new StringBuffer())
					.append(
							GameData2.skillDefs[((Integer) this.skillIndices
									.elementAt(this.skillList.selectedIndex))
									.intValue()].info).append(
							"  ").toString()); //在后面附上两个空格
		 this.infoTitle = GameData2.skillDefs[((Integer) this.skillIndices
					.elementAt(this.skillList.selectedIndex))
					.intValue()].name ; //标题名字
		 this.skillCursor = this.skillList.selectedIndex ;
		 
	 }
	// 如果要往上走
	 if((Keys.justPressed(1028))){
		 this.skillList.moveUp();
		 
		 this.infoBox.setText((new StringBuffer())
					.append(
							GameData2.skillDefs[((Integer) this.skillIndices
									.elementAt(this.skillList.selectedIndex))
									.intValue()].info).append(
							"  ").toString()); //在后面附上两个空格
		 this.infoTitle = GameData2.skillDefs[((Integer) this.skillIndices
					.elementAt(this.skillList.selectedIndex))
					.intValue()].name ; //标题名字
		 this.skillCursor = this.skillList.selectedIndex ;
	 }
	 // Confirm only moves a usable skill to target selection. Mana is checked later, when the
	 // target is confirmed in state 14.
	 if((Keys.justPressed(49184))){
		 this.skillCursor = this.skillList.selectedIndex ;
		 System.out.println(GameData2.skillDefs[((Integer) this.skillIndices
					.elementAt(this.skillCursor))
					.intValue()].name);	
		 if (((GameData2.skillDefs[((Integer) this.skillIndices.elementAt(this.skillCursor)).intValue()].type & 0xf0) == 16)
					|| ((GameData2.skillDefs[((Integer) this.skillIndices
							.elementAt(this.skillCursor)).intValue()].type & 0xf0) == 48)) {
				switch (GameData2.skillDefs[((Integer) this.skillIndices
						.elementAt(this.skillCursor)).intValue()].type & 0xf) {
				case 2:
					setState((byte) 14);
					break;
				case 3:
					setState((byte)14);
					break;
				}
			}
		
	 }
 
 }

 //点击游戏设置的时候的界面
	private void updateSettings() {
		// 左右键切换声音开关
		if ((Keys.isHeld(4112))) {
			this.soundOn = true;
		}

		if ((Keys.isHeld(8256))) {
			this.soundOn = false;
		}

		// 如果点击了返回按钮
		if ((Keys.isHeld(65536))) {
			setState((byte) 0);
		}

		if ((Keys.isHeld(49184))) {
			GameData.soundEnabled = this.soundOn;
			setState((byte) 0);
		}
	}

	//存档界面的按键处理
	private void updateRecords() {
		// The record cursor wraps within 0 to 3 and each move refreshes the info text. On confirm,
		// a used record asks for overwrite confirmation in state 16 and an empty one goes straight
		// to saving in 17.
		if ((Keys.justPressed(2304))) {
			++this.recordCursor;
			if ((this.recordCursor) > 3) {
				this.recordCursor = 0;
			}

			showRecordInfo(); // 比如显示存档的时期哪一天
		}
		if ((Keys.justPressed(1028))) {
			--this.recordCursor;
			if ((this.recordCursor) < 0) {
				this.recordCursor = 3;
			}

			showRecordInfo();
		}

		// 选择某个选项
		if ((Keys.justPressed(49184))) {
			if ((GameData.records[this.recordCursor].used)) {
				setState((byte) 16);
			} else {
				setState((byte) 17);
			}
		}

		if ((Keys.justPressed(65536))) {
			setState((byte) 0);
		}
	
	}

	/**
	 * Unlike applySkill, every stat index, including 1, gains the item's effect before being
	 * clamped to computeStats. For example, 40 + 50 with a cap of 60 gives 60.
	 */
	private void applyItem(int hero) {
		this.pendingEffects.addElement(new Integer(hero));
		int stats[] = this.player.heroes[hero].statValues;
		int effects[] = GameData2.itemDefs[((Integer) this.itemIndices
				.elementAt(this.itemCursor)).intValue()].effects;
		int i = 0;
		while (i < stats.length) {
			stats[i] += effects[i];
			if ((stats[i]) > this.player.heroes[hero]
					.computeStats()[i]) {
				stats[i] = this.player.heroes[hero].computeStats()[i];
			}
			++i;

		}
	}

	// 装备菜单的按键处理
	private void updateEquipMenu() {
		// 如果这时候选中的时候是返回
		if ((Keys.justPressed(65536))) {
			this.selectedHero = 0;
			this.equipCursor = 0;
			setState((byte) 0);
		}

		// 如果这时选中的时候是左右键，则选择不同的hero
		if ((Keys.justPressed(8256))) {
			++this.selectedHero;
			if ((this.selectedHero) > (this.player.heroes.length - 1)) {
				this.selectedHero = 0;
			}

			while (!this.player.heroActive[this.selectedHero]) {
				++this.selectedHero;
				if ((this.selectedHero) > (this.player.heroes.length - 1)) {
					this.selectedHero = 0;
				}
			}
			showEquipInfo();
		}

		// 如果这时需要选择向左键
		if ((Keys.justPressed(4112))) {
			--this.selectedHero;
			if ((this.selectedHero) < 0) {
				this.selectedHero = this.player.heroes.length - 1;
			}
			while (!this.player.heroActive[this.selectedHero]) {
				--this.selectedHero;
				if ((this.selectedHero) < 0) {
					this.selectedHero = this.player.heroes.length - 1;
				}
			}
			showEquipInfo();
		}

		// selectedSlot wraps within 0 to 3. It indexes both the hero's equipment and the fixedSlots
		// of its hero definition.
		if ((Keys.justPressed(2304))) {

			++this.selectedSlot;
			if ((this.selectedSlot) > 3) {
				this.selectedSlot = 0;

			}

			showEquipInfo(); // 显示第selectedSlot项的装备

		}

		if ((Keys.justPressed(1028))) {
			--this.selectedSlot;
			if ((this.selectedSlot) < 0) {
				this.selectedSlot = 3;

			}

			showEquipInfo();
		}

		// Confirm opens the replace or remove choice for the current slot.
		if ((Keys.justPressed(49184))) {
			setState((byte) 20);
		
		}
	
	}

	/**
	 * 显示所选英雄所选装备栏中的装备信息
	 */
	private void showEquipInfo() {
		//如果这个英雄、装备项没有装备
		if (this.player.heroes[this.selectedHero].equipment[this.selectedSlot] < 0) {
			this.infoBox.setText("没有装备");
			this.infoTitle = "";
			return;
		}

		this.infoTitle = GameData2.equipDefs[this.player.heroes[this.selectedHero].equipment[this.selectedSlot]].name;
		this.infoBox.setText((new StringBuffer())
				.append(
						GameData2.equipDefs[this.player.heroes[this.selectedHero].equipment[this.selectedSlot]].info)
				.append("  ").toString());
	}

	private void showItemInfo() {
		// Reads the list's selectedIndex, so callers move the list before calling it.
		if ((this.itemIndices.size()) == 0) {
			this.infoTitle = "";
			this.infoBox.setText("没有物品");
			return;
		}

		this.infoTitle = GameData2.itemDefs[((Integer) this.itemIndices
				.elementAt(this.itemList.selectedIndex)).intValue()].name;
		this.infoBox.setText((new StringBuffer())
				.append(
						GameData2.itemDefs[((Integer) this.itemIndices
								.elementAt(this.itemList.selectedIndex))
								.intValue()].info).append("  ").toString());
	
	}

	/**
	 * Month is shown as stored, and state 17 stores Calendar.MONTH + 1, so it reads 1 to 12.
	 */
	private void showRecordInfo() {
		this.infoTitle = "记录" + this.recordCursor;
		if ((GameData.records[this.recordCursor].used)) {
			this.infoBox
					.setText((new StringBuffer())
							.append(GameData.records[this.recordCursor].year)
							.append("年")
							.append(GameData.records[this.recordCursor].month)
							.append("月")
							.append(GameData.records[this.recordCursor].day)
							.append("日")
							.append(GameData.records[this.recordCursor].hour)
							.append("时")
							.append(GameData.records[this.recordCursor].minute)
							.append("分").toString());
		} else {
			this.infoBox.setText("记录为空");
		}
	}

	public final void update() {
		// While paused, any pressed key unpauses and the music is stopped. Otherwise the music
		// follows GameData.soundEnabled on each frame.
		if (GameCanvas.paused) {
			if (Keys.pressed != 0) {
				GameCanvas.paused = false;
			}
			GameData.music.stop();
			return;
		}
		if (GameData.soundEnabled) {
			GameData.music.play(GameData.music.volume);
		} else {
			GameData.music.stop();
		}
		
		switch (this.state) {
		case 0:
			//菜单光标闪烁计时
			if ((this.blinkTimer++) >= 15) {
				this.blinkTimer = 0;
			}

			++this.tick;
			if (this.tick > this.maxTick) {
				this.tick = 0;
			}	
			
			// 如果发现按到右键的时候，则菜单继续下移动
			if ((Keys.justPressed(2304))) {
				this.needsRefresh = true;
				this.blinkTimer = 0;
				++this.cursor;
				if (this.cursor > 8) {
					this.cursor = 1;
				}
			}
			
			//如果发现按到左键的时候
			if ((Keys.justPressed(1028))) {
				this.needsRefresh = true;
				this.blinkTimer = 0;
				--this.cursor;
				if (this.cursor < 1) {
					this.cursor = 8;
				}
			}

			// 确定键的处理
			if ((Keys.justPressed(49184))) {

				// Cursor 1 (money) has no case, because its value is already shown in state 0.
				switch (this.cursor) {
				
				case 2: // 物品
					setState((byte) 2); //设置下一个状态
					break;

				case 3: // 装备
					setState((byte) 3);
					break;
					
				case 4: // 魔法
					setState((byte) 4);
					break;

				case 5: // 设置
					setState((byte) 5);
					break;

				case 8: // 帮助
					setState((byte) 8);
					break;

				case 6: // 存档
					setState((byte) 6);
					break;

				case 7: // 主菜单
					// Ends the game session: it clears the current player data and icons,
					// reinitialises GameData2, stops and releases the music, then switches to a
					// new MenuScreen through SceneChange.
					GameData.inGame = false;
					PlayerData.current = null;
					ResourceUtil.clearIcons();
					GameData2.init();
					GameData.music.stop();
					GameData.music.release();
					GameSettings.current = null;
					GameCanvas.setScreen(new SceneChange(new MenuScreen(false)));
					break;
				}
			}

			// Back from the main menu restores the parent screen and clears the in-game flag and
			// the current player.
			if ((Keys.justPressed(65536))) {
				GameData.inGame = false;
		
				PlayerData.current = null;
				GameCanvas.setScreen(parent);
			}

			if (this.needsRefresh) {
				// menuNames is indexed by cursor - 1, so cursor 8 gives the eighth name.
				this.infoTitle = this.menuNames[(this.cursor - 1)];
				
				switch (this.cursor) {
				case 1:
					this.infoBox.setText("显示身上金钱数目");
					break;

				case 2:
					this.infoBox.setText("按确定键查看携带物品以及使用物品");
					break;

				case 3:
					this.infoBox.setText("按确定键查看携带装备以及更换装备");
					break;

				case 4:
					this.infoBox.setText("按确定键显示技能");
					break;

				case 5:
					this.infoBox.setText("对游戏进行相关的设置");
					break;

				case 6:
					this.infoBox.setText("按确定键进入存档界面");
					break;

				case 7:
					this.infoBox.setText("按确定键返回主菜单");
					break;

				case 8:
					this.infoBox.setText("按确定键查看帮助");

					break;

				}
				this.needsRefresh = false;
			}
			break;

		case 8: // 帮助
			this.helpView.updateScroll();
			// Help closes on back or confirm, using isHeld.
			if (Keys.isHeld(65536)
					|| Keys.isHeld(49184)) {
				setState((byte) 0);
			}
			break;

		case 1:
			if (Keys.justPressed(49184) | Keys.justPressed(65536)) {
				setState((byte) 0);
			}
			break;

		// 物品界面
		case 2:
			// 返回键
			if ((Keys.justPressed(65536))) {
				// Back resets the list position so the view reopens at the top.
				this.itemList.selectedIndex = 0;
				this.itemList.scrollTop = 0;
				this.itemCursor = 0;
				setState((byte) 0);
			}

			if (this.itemIndices.size() > 0) {
				//1.下一个物品
				if ((Keys.justPressed(2304))) {
					this.itemList.moveDown();
					showItemInfo(); // 更新物品信息
					this.itemCursor = this.itemList.selectedIndex;
				}
				//2.同理，这是向上一个物品移动
				if ((Keys.justPressed(1028))) {
					this.itemList.moveUp();
					showItemInfo();
					this.itemCursor = this.itemList.selectedIndex;
				}

				//3.根据物品的类型而使用物品
				//GameData2.itemDefs是游戏中所有的物品以及对应信息
				if ((Keys.justPressed(49184))) {
					this.itemCursor = this.itemList.selectedIndex;
					// Items use the same type nibbles as skills. Low nibble 2 first asks for a
					// target in state 12 and is consumed there. Low nibble 3 is consumed once
					// here, applied to every active hero, and then reported in state 10.
					if (((GameData2.itemDefs[((Integer) this.itemIndices
							.elementAt(this.itemCursor)).intValue()].type & 0xf0) == 16)
							|| ((GameData2.itemDefs[((Integer) this.itemIndices
									.elementAt(this.itemCursor)).intValue()].type & 0xf0) == 48)) {
						switch (GameData2.itemDefs[((Integer) this.itemIndices
								.elementAt(this.itemCursor)).intValue()].type & 0xf) {
						case 2:
							// 先选择使用对象
							setState((byte) 12);
							break;
						case 3:
							// 如果这个物品可以消耗,那么就减少
							if ((GameData2.itemDefs[((Integer) this.itemIndices
									.elementAt(this.itemCursor)).intValue()].consumable)) {
								--this.player.itemCounts[((Integer) this.itemIndices
										.elementAt(this.itemCursor)).intValue()];
							}
							this.pendingEffects = new Vector();
							int i = 0;
							// 对所有在队伍中的hero使用
							
							while (i < this.player.heroActive.length) {
								if (this.player.heroActive[i]) {
									applyItem(i); //加载使用物品后的属性值显示效果
								}
								++i;
							}
							
							setState((byte) 10);
						}
					}
				}

			}
			break;
			
		//装备菜单
		case 3:
			updateEquipMenu();
			break;
		//技能菜单
		case 4:
			updateSkillList();
			break;
		//游戏的设置
		case 5:
			updateSettings();
			break;
		//存档
		case 6:
			updateRecords();
			break;
		case 7:
			break;
		//使用物品后的消息
		case 10:
			updateItemMessage();
			break;
		//更换装备
		case 11:
			// Back returns to the equipment view without changing anything.
			if ((Keys.justPressed(65536))) {
				setState((byte) 3);
			}

			// 如果有可更换的装备
			if ((this.equipIndices.size()) > 0) {
				if ((Keys.justPressed(2304))) {
					this.equipList.moveDown();
					infoTitle = GameData2.equipDefs[((Integer) this.equipIndices
							.elementAt(this.equipList.selectedIndex)).intValue()].name;
					this.infoBox
							.setText((new StringBuffer())
									.append(
											GameData2.equipDefs[((Integer) this.equipIndices
													.elementAt(this.equipList.selectedIndex)).intValue()].info)
									.append("  ").toString());
					this.equipCursor = this.equipList.selectedIndex;
				}

				if ((Keys.justPressed(1028))) {
					this.equipList.moveUp();
					this.infoTitle = GameData2.equipDefs[((Integer) this.equipIndices
							.elementAt(this.equipList.selectedIndex)).intValue()].name;
					this.infoBox
							.setText((new StringBuffer())
									.append(
											GameData2.equipDefs[((Integer) this.equipIndices
													.elementAt(this.equipList.selectedIndex)).intValue()].info)
									.append("  ").toString());
					this.equipCursor = this.equipList.selectedIndex;
				}

				// 更换装备
				if ((Keys.justPressed(49184))) {
					//如果所选择的装备栏不得更换
					if ((GameData2.heroes[this.selectedHero].fixedSlots[this.selectedSlot])) {
						setState((byte) 18);
						this.messageBox = new TextBox("/C[ff0000]装备固定不可更换!",
								240, 20);
						break;
					}
					// The old piece goes back to stock, the new one is taken from it, and stats
					// are recalculated. For example, swapping id 5 for id 9 whose count is 1
					// raises count 5 by one and leaves id 9 at 0, so the rebuilt list drops it.
					int newIndex = ((Integer) this.equipIndices
							.elementAt(this.equipCursor)).intValue();
					// 原来的装备放回背包
					if (this.player.heroes[this.selectedHero].equipment[this.selectedSlot] >= 0) {
						++this.player.equipCounts[this.player.heroes[this.selectedHero].equipment[this.selectedSlot]];
					}

					--this.player.equipCounts[newIndex];
					this.player.heroes[this.selectedHero].equipment[this.selectedSlot] = newIndex;
					this.player.heroes[this.selectedHero].applyEquipment();
					buildEquipList(this.player.heroes[this.selectedHero].group,
							this.selectedSlot);
					setState((byte) 3);
				
				}
			}
			break;
		case 12:
			updateItemUse();
			break;
		case 14:
			updateSkillSelect();
			break;
		case 15:
			updateMessage();
			break;

		// 点击存档后
		case 16:
			// Key 32768 confirms the overwrite and 65536 returns to the record list.
			if ((Keys.justPressed(32768))) {
				// 会跳到另外一种状态
				setState((byte) 17);
			}

			if ((Keys.justPressed(65536))) {
				setState((byte) 6);
			}
			break;

		// Saving completes within one update: the record is stamped with the current time in
		// Asia/Shanghai, marked used, and written with GameData.save and saveRecord before the
		// view returns to state 6.
		case 17:
			// 保存记录的时间
			Calendar calendar = Calendar.getInstance(TimeZone
					.getTimeZone("Asia/Shanghai"));
			GameData.records[this.recordCursor].year = calendar
					.get(Calendar.YEAR);
			GameData.records[this.recordCursor].month = calendar
					.get(Calendar.MONTH) + 1;
			// 当月的日
			GameData.records[this.recordCursor].day = calendar
					.get(Calendar.DAY_OF_MONTH);
			GameData.records[this.recordCursor].hour = calendar
					.get(Calendar.HOUR_OF_DAY);
			GameData.records[this.recordCursor].minute = calendar
					.get(Calendar.MINUTE);
			GameData.records[this.recordCursor].used = true;
			GameData.save();

			GameData.saveRecord(this.recordCursor);

			setState((byte) 6);
			break;

		case 18:
			// 将按键清除一下
			Keys.clear();
			this.messageBox.update();

			// 计时超过30帧并且消息显示完后返回
			if ((this.messageTimer++) > 30) {
				if ((this.messageBox.isFinished())) {
					setState((byte) 3);
				}
			}
			break;

		case 19:
			// 如果按了任意一个按键，则回到技能选择的界面
			if ((Keys.pressed) != 0) {
				setState((byte) 14);
			}
			break;

		case 20:
			// Left picks replace (0) and right picks remove (1). Confirm on replace builds the
			// allowed list for the hero's group and slot. Remove returns the piece to stock, sets
			// the slot to -1, recalculates stats and returns to state 3.
			if ((Keys.justPressed(65536))) {
				setState((byte) 3);
			} else if ((Keys.justPressed(4112))) {
				// 切换两个动作的选项
				actionChoice = 0;
			} else if ((Keys.justPressed(8256))) {
				actionChoice = 1;
			} else if ((Keys.justPressed(49184))) {
				switch (actionChoice) {
				case 0:
					buildEquipList(
							this.player.heroes[this.selectedHero].group,
							this.selectedSlot);
					showEquipInfo();
					setState((byte) 11);
					break;

				case 1:
					// 卸下装备
					if (this.player.heroes[this.selectedHero].equipment[this.selectedSlot] >= 0) {
						++this.player.equipCounts[this.player.heroes[this.selectedHero].equipment[this.selectedSlot]];
					}
					this.player.heroes[this.selectedHero].equipment[this.selectedSlot] = -1;
					buildEquipList(this.selectedHero, this.selectedSlot);
					actionChoice = 0;
					this.player.heroes[this.selectedHero].applyEquipment();
					setState((byte) 3);
					break;
				}
			}
			break;
		}
	}
	
	public final void loadResources() {
		// A new PlayerData refers to GameData's hero, flag and count arrays. The info box is
		// recreated, the item list is built, and hero 0's skills are loaded.
		this.player = new PlayerData();
		this.player.gold = GameData.gold;
		this.player.heroActive = GameData.heroActive;

		this.player.heroes = GameData.heroes;
		this.player.itemCounts = GameData.itemCounts;
		this.player.equipCounts = GameData.equipCounts;

		this.infoBox = new InfoBox(85, 85);

		this.needsRefresh = true;

		buildItemList();
		loadSkills(0); // 初始显示第0个英雄的技能
	}
	
	private void loadSkills(int hero) {
		// Skill rows have two columns, the name and the cost read from effects[1], drawn with
		// num01Image. skillIndices keeps the same Integer elements as the hero's skill list.
		skillList = new ScrollList(100, 190);
		skillIndices = new Vector();
		skillList.setRowHeight(20);
		skillList.setWidths(new int[] { 36, 40 });
		skillList.setColumnTypes(new int[] { 0, 2 });
		skillList.setOffsets(new int[] { 75, 20 });

		int i = 0;
		//遍历该英雄的技能
		while (i < this.player.heroes[hero].skills.size()) {
			int id = ((Integer) this.player.heroes[hero].skills.get(i)).intValue();
			skillIndices.addElement(player.heroes[hero].skills.get(i));

			ImageSlots row = new ImageSlots(2);
			String name = GameData2.skillDefs[id].name;
			int count = GameData2.skillDefs[id].effects[1];
			
			row.setValue(0, name);
			row.setValueWithImage(1, new Integer(count), num01Image);
			skillList.addRow(row);
			++i ;
		}

		if ((skillIndices.size()) > 0) {
			this.infoBox
					.setText((new StringBuffer())
							.append(
									GameData2.skillDefs[((Integer) this.skillIndices
											.firstElement()).intValue()].info)
							.append("  ").toString());
			this.infoTitle = GameData2.skillDefs[((Integer) this.skillIndices
					.firstElement()).intValue()].name;
		} else {
			this.infoTitle = "没有技能";
			this.infoBox.setText("");
		}
		
		
	}
	
	//使用物品界面
	private void updateItemUse() {
		// Target cycling mirrors updateSkillSelect and needs at least one active hero. Only item
		// type low nibble 2 is applied here, consuming one if consumable before queueing the
		// effect.
		if ((Keys.justPressed(8256))) {
			// 设置选择是哪个英雄
			++this.targetHero;
			if ((this.targetHero) > (this.player.heroes.length - 1)) {
				this.targetHero = 0;
			}
			// 选择一个可以选择的英雄
			while (!this.player.heroActive[this.targetHero]) {
				++this.targetHero;
				if ((this.targetHero) > (this.player.heroes.length - 1)) {
					this.targetHero = 0;
				}
			
			}
		
		}

		if ((Keys.justPressed(4112))) {
			--this.targetHero;
			if ((this.targetHero) < 0) {
				this.targetHero = this.player.heroes.length - 1;
			}
			while (!this.player.heroActive[this.targetHero]) {
				--this.targetHero;
				if ((this.targetHero) < 0) {
					this.targetHero = this.player.heroes.length - 1;
				}
			}
		}

		if ((Keys.justPressed(49184))) {
			// 根据物品类型使用
			if (((GameData2.itemDefs[((Integer) this.itemIndices.elementAt(this.itemCursor)).intValue()].type & 0xf0) == 16)
					|| ((GameData2.itemDefs[((Integer) this.itemIndices
							.elementAt(this.itemCursor)).intValue()].type & 0xf0) == 48)) {
				switch (GameData2.itemDefs[((Integer) this.itemIndices
						.elementAt(this.itemCursor)).intValue()].type & 0xf) {
				case 2:
					if ((GameData2.itemDefs[((Integer) this.itemIndices
							.elementAt(this.itemCursor)).intValue()].consumable)) {
						--this.player.itemCounts[((Integer) this.itemIndices
								.elementAt(this.itemCursor)).intValue()];
					}
					this.pendingEffects = new Vector();
					applyItem(this.targetHero);
					setState((byte) 10);
					break;
				}
			}
		}
		//返回按键
		if ((Keys.justPressed(65536)) || (Keys.justPressed(4112))) {
			setState((byte) 2);
		}
	
	}
	
	/**
	 * Input is polled through Keys in update, so this handler is left empty.
	 */
	public final void onKeyEvent(int key) {
		
	}

	public final int getScreenId() {
		// Identifier returned for this menu screen.
		return 101;
	}
  }
