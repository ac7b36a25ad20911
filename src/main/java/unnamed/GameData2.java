/*
 * Reads every game definition from one token resource in a fixed order and keeps it in static
 * arrays. init() creates a ResourceTokenReader and walks the sections one after another.
 * section(), number(), numbers() and strings() all pull from that shared reader, so the order of
 * calls here is the file format. Counts read earlier size later records: pointNames sets the
 * length of every effect, bonus and stat row, slotLabels the per-slot arrays, and the hero, item
 * and equipment counts the start-of-game arrays.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * The game's definitions, read by init() from /gamedata.txt through ResourceTokenReader. Every
 * section starts with a label token, which is skipped, and a count.
 */
public final class GameData2 {
    public static HeroDef[] heroes;
    public static ItemDef[] itemDefs;
    public static EquipDef[] equipDefs;
    public static SkillDef[] skillDefs;
    public static EquipSlots[] equipSlots;
    public static String[] pointNames;
    public static String[] slotLabels;
    public static MapData[] animations;
    // The start of a new game.
    public static int startGold;
    public static boolean[] startActive;
    public static int[] startItems;
    public static int[] startEquips;
    // The level: its number, map and sheet ids, start tile and facing, collision rows ('1'
    // blocks), and its characters: (kind, action, x, y, facing, triggers, animation) and route.
    public static int[] levelInfo;
    public static String[] collisionRows;
    public static int[][] characters;
    public static String[][] routes;

    private static ResourceTokenReader reader;

    public static void init() {
        reader = new ResourceTokenReader("/gamedata.txt");
        try {
            // The first section's count is itself the value: the default delay stored in
            // GameData.data.
            GameData.data.defaultDelay = section();
            pointNames = strings(section());
            slotLabels = strings(section());
            GameState.wordTable = strings(section());
            skillDefs = new SkillDef[section()];
            for (int i = 0; i < skillDefs.length; i++) {
                SkillDef s = skillDefs[i] = new SkillDef();
                s.name = reader.nextToken();
                s.info = reader.nextToken();
                s.type = number();
                // Every skill, item and equipment carries one effect value per point name, so
                // those names must be read first.
                s.effects = numbers(pointNames.length);
            }
            itemDefs = new ItemDef[section()];
            for (int i = 0; i < itemDefs.length; i++) {
                ItemDef d = itemDefs[i] = new ItemDef();
                d.name = reader.nextToken();
                d.info = reader.nextToken();
                d.iconId = number();
                d.type = number();
                d.consumable = number() != 0;
                d.effects = numbers(pointNames.length);
            }
            equipDefs = new EquipDef[section()];
            for (int i = 0; i < equipDefs.length; i++) {
                EquipDef e = equipDefs[i] = new EquipDef();
                e.name = reader.nextToken();
                e.info = reader.nextToken();
                e.iconId = number();
                e.slot = number();
                e.bonuses = numbers(pointNames.length);
            }
            equipSlots = new EquipSlots[section()];
            for (int i = 0; i < equipSlots.length; i++) {
                equipSlots[i] = new EquipSlots();
                // Each slot entry is a count followed by that many allowed equipment ids: tokens 2
                // 4 7 give {4, 7}, and 0 gives an empty array.
                for (int s = 0; s < slotLabels.length; s++) {
                    equipSlots[i].allowed.add(numbers(number()));
                }
            }
            animations = new MapData[section()];
            for (int i = 0; i < animations.length; i++) {
                String path = reader.nextToken();
                Image[] images = { ImageUtil.loadImage(reader.nextToken()) };
                // Each animation is a binary map resource path followed by an image path; an image
                // that cannot be read yields null from loadImage, not an exception.
                animations[i] = MapLoader.load(new DataInputStream(GameData2.class.getResourceAsStream(path)), images);
            }
            heroes = new HeroDef[section()];
            for (int i = 0; i < heroes.length; i++) {
                HeroDef h = heroes[i] = new HeroDef();
                h.name = reader.nextToken();
                h.level = number();
                h.rank = number();
                h.group = number();
                h.animationIndex = number();
                // levels sizes each stat row and the experience row. With 4 point names, 3 slots,
                // 10 levels and 2 skills a hero takes 67 tokens: its name, six numbers, four skill
                // numbers as level and id pairs, 40 stat values, 3 start equipment ids, 10
                // experience values and 3 fixed-slot flags.
                int levels = number();
                int skills = number();
                h.skillLevels = new int[skills];
                h.skillIds = new int[skills];
                for (int s = 0; s < skills; s++) {
                    h.skillLevels[s] = number();
                    h.skillIds[s] = number();
                }
                h.statTable = new int[pointNames.length][];
                for (int s = 0; s < pointNames.length; s++) {
                    h.statTable[s] = numbers(levels);
                }
                h.startEquipment = numbers(slotLabels.length);
                h.levelExperience = numbers(levels);
                h.fixedSlots = new boolean[slotLabels.length];
                for (int s = 0; s < slotLabels.length; s++) {
                    h.fixedSlots[s] = number() != 0;
                }
            }
            // From here on the counts have no labels: one active flag per hero, then a start count
            // per item and per equipment, each sized by the sections read above.
            startGold = section();
            startActive = new boolean[heroes.length];
            for (int i = 0; i < heroes.length; i++) {
                startActive[i] = number() != 0;
            }
            startItems = numbers(itemDefs.length);
            startEquips = numbers(equipDefs.length);
            // Skips the label of the level section, whose six numbers have no count.
            reader.nextToken();
            // Entries 3, 4 and 5 are the new game's start tile and facing.
            levelInfo = numbers(6);
            collisionRows = strings(section());
            characters = new int[section()][];
            routes = new String[characters.length][];
            for (int i = 0; i < characters.length; i++) {
                // Each character is seven numbers, then a count and that many route strings.
                characters[i] = numbers(7);
                routes[i] = strings(number());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Cleared after loading; the helpers below work only while init runs.
        reader = null;
    }

    /**
     * Skips a section's label and returns the number after it.
     */
    private static int section() throws IOException {
        // The label's text is never checked, so sections are found only by their position.
        reader.nextToken();
        return number();
    }

    private static int number() throws IOException {
        return Integer.parseInt(reader.nextToken());
    }

    /**
     * Reads count numbers in order; a count of 0 gives an empty array.
     */
    private static int[] numbers(int count) throws IOException {
        int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            values[i] = number();
        }
        return values;
    }

    private static String[] strings(int count) throws IOException {
        String[] values = new String[count];
        for (int i = 0; i < count; i++) {
            values[i] = reader.nextToken();
        }
        return values;
    }

    /**
     * A hero's template. statTable[stat][level - 1]; startEquipment holds an equipment id per
     * slot, -1 for none; levelExperience the experience needed at each level.
     */
    public static final class HeroDef {
        public String name;
        public int level;
        /**
         * skillLevels[i] and skillIds[i] belong together, as they are read in pairs.
         */
        public int[] skillLevels;
        public int[] skillIds;
        public int[][] statTable;
        public int[] startEquipment;
        public int rank;
        public int group;
        public int animationIndex;
        public int[] levelExperience;
        /**
         * One flag per slot; any nonzero token reads as true.
         */
        public boolean[] fixedSlots;
    }

    /**
     * type: low nibble 2 one hero, 3 all heroes; high nibble 1 or 3 usable outside battle.
     */
    public static final class ItemDef {
        public String name;
        public String info;
        public int iconId;
        public int type;
        public int[] effects;
        public boolean consumable;
    }

    public static final class EquipDef {
        public String name;
        public String info;
        public int iconId;
        public int slot;
        public int[] bonuses;
    }

    /**
     * effects[1] is the mana cost.
     */
    public static final class SkillDef {
        public String name;
        public String info;
        public int type;
        public int[] effects;
    }

    /**
     * allowed holds one int[] of equipment ids per slot.
     */
    public static final class EquipSlots {
        public NodeList allowed = new NodeList();
    }
}
