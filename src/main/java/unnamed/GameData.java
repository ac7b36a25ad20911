/*
 * Holds the running game's state in static fields and moves it to and from RMS record stores.
 * init() reads the definitions through GameData2 and then the four record summaries.
 * saveRecord(slot) writes the heroes, inventory, player position and play time into that slot's
 * store, fills the slot's summary and rewrites all summaries through save(). loadRecord(slot)
 * reads the same fields back in the same order. Each store holds a single record with id 1, which
 * read and write reuse, and I/O failures are printed and otherwise ignored.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * The game's runtime state. The four records' summaries are kept in the record store "records",
 * each saved game in "slot0".."slot3".
 */
public final class GameData {
    public static SoundPlayer music;
    public static boolean soundEnabled;
    /**
     * Four entries once init has run, one per slot store; selectedSlot picks the one GameSettings
     * loads.
     */
    public static Record[] records;
    public static int selectedSlot;
    public static DataBlock data = new DataBlock();
    public static HeroStats[] heroes;
    public static boolean[] heroActive;
    public static int gold;
    public static int[] itemCounts;
    public static int[] equipCounts;
    // Set by TileMap: where the map is drawn on the screen.
    public static int viewX;
    public static int viewY;
    // The level's size in pixels, which the player's camera covers.
    public static int viewWidth;
    public static int viewHeight;
    // The player's start: tile, facing and animation variant.
    public static int startX;
    public static int startY;
    public static int initialFacing;
    public static int defaultVariant;
    // Frames the world has run, 20 a second.
    public static int playTicks;
    public static boolean inputEnabled;
    public static boolean dialogOpen;
    public static boolean sceneBusy;
    public static boolean moveAllowed = true;
    public static boolean inGame;

    /**
     * Reads the definitions and the four records.
     */
    public static void init() {
        // Definitions come first, because loadRecord and new games size their arrays from
        // GameData2.
        GameData2.init();
        records = new Record[4];
        for (int i = 0; i < records.length; i++) {
            records[i] = new Record();
        }
        // With no stored summaries, as on a first run, the four records keep their defaults:
        // unused and all zeros.
        byte[] bytes = read("records");
        if (bytes == null) {
            return;
        }
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes));
        // Each record is one boolean followed by ten ints, 41 bytes, read in the field order that
        // save() writes. A short stream stops at the failing field and leaves the later fields as
        // they were.
        try {
            for (int i = 0; i < records.length; i++) {
                Record r = records[i];
                r.used = in.readBoolean();
                r.level = in.readInt();
                r.stage = in.readInt();
                r.score = in.readInt();
                r.minutes = in.readInt();
                r.seconds = in.readInt();
                r.year = in.readInt();
                r.month = in.readInt();
                r.day = in.readInt();
                r.hour = in.readInt();
                r.minute = in.readInt();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the four records.
     */
    public static void save() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            // This layout must match init's reader field for field; a field added here has to be
            // read there at the same position.
            for (int i = 0; i < records.length; i++) {
                Record r = records[i];
                out.writeBoolean(r.used);
                out.writeInt(r.level);
                out.writeInt(r.stage);
                out.writeInt(r.score);
                out.writeInt(r.minutes);
                out.writeInt(r.seconds);
                out.writeInt(r.year);
                out.writeInt(r.month);
                out.writeInt(r.day);
                out.writeInt(r.hour);
                out.writeInt(r.minute);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        write("records", bytes.toByteArray());
    }

    /**
     * Stores the running game in record slot and fills that record's summary.
     */
    public static void saveRecord(int slot) {
        // The player's current tile and facing are saved, so loading resumes where the player
        // stood.
        Player player = GameSettings.current.player;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            // Per hero this writes the active flag, level, spare bonus, the two length-prefixed
            // int arrays, then a skill count and the skill ids. loadRecord reads exactly this
            // sequence for as many heroes as GameData2 defines, so the hero count must be the same
            // at save and load.
            for (int i = 0; i < heroes.length; i++) {
                HeroStats h = heroes[i];
                out.writeBoolean(heroActive[i]);
                out.writeInt(h.level);
                out.writeInt(h.spareBonus);
                writeInts(out, h.statValues);
                writeInts(out, h.equipment);
                out.writeInt(h.skills.size());
                for (int s = 0; s < h.skills.size(); s++) {
                    out.writeInt(((Integer) h.skills.get(s)).intValue());
                }
            }
            out.writeInt(gold);
            writeInts(out, itemCounts);
            writeInts(out, equipCounts);
            out.writeInt(player.tileX);
            out.writeInt(player.tileY);
            out.writeInt(player.facing);
            out.writeInt(playTicks);
        } catch (IOException e) {
            e.printStackTrace();
        }
        write("slot" + slot, bytes.toByteArray());
        Record r = records[slot];
        // Walks from the last hero down, so the level that remains is the first active hero's;
        // with no hero active the old value stays.
        for (int i = heroes.length - 1; i >= 0; i--) {
            if (heroActive[i]) {
                r.level = heroes[i].level;
            }
        }
        r.stage = GameSettings.level.number;
        r.score = gold;
        // Ticks run at 20 a second: 75000 ticks are 3750 seconds, giving 62 minutes and 30
        // seconds.
        r.minutes = playTicks / 20 / 60;
        r.seconds = playTicks / 20 % 60;
        // Rewrites all four summaries, not just this slot's.
        save();
    }

    /**
     * Restores the game stored in record slot.
     */
    public static void loadRecord(int slot) {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(read("slot" + slot)));
        try {
            // The hero count comes from the definitions, not from the stream.
            heroes = new HeroStats[GameData2.heroes.length];
            heroActive = new boolean[heroes.length];
            for (int i = 0; i < heroes.length; i++) {
                HeroStats h = heroes[i] = new HeroStats(i);
                // load() runs before the saved fields are read, so each saved value overrides what
                // it set, and fields that are not saved keep its values.
                h.load();
                heroActive[i] = in.readBoolean();
                h.level = in.readInt();
                h.spareBonus = in.readInt();
                h.statValues = readInts(in);
                h.equipment = readInts(in);
                h.skills = new NodeList();
                for (int s = in.readInt(); s > 0; s--) {
                    h.skills.add(new Integer(in.readInt()));
                }
                // Equipment is applied only after the level, stat values and equipment ids have
                // been restored.
                h.applyEquipment();
            }
            gold = in.readInt();
            itemCounts = readInts(in);
            equipCounts = readInts(in);
            // The saved position becomes the start tile and facing that GameSettings.loadResources
            // places the player on.
            startX = in.readInt();
            startY = in.readInt();
            initialFacing = in.readInt();
            playTicks = in.readInt();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Length-prefixed: one int count, then the values; readInts builds an array of exactly that
     * count.
     */
    private static void writeInts(DataOutputStream out, int[] values) throws IOException {
        out.writeInt(values.length);
        for (int i = 0; i < values.length; i++) {
            out.writeInt(values[i]);
        }
    }

    private static int[] readInts(DataInputStream in) throws IOException {
        int[] values = new int[in.readInt()];
        for (int i = 0; i < values.length; i++) {
            values[i] = in.readInt();
        }
        return values;
    }

    private static byte[] read(String name) {
        try {
            // Opening with true creates a missing store, so a first read finds no records and
            // returns null.
            RecordStore store = RecordStore.openRecordStore(name, true);
            byte[] bytes = store.getNumRecords() > 0 ? store.getRecord(1) : null;
            store.closeRecordStore();
            return bytes;
        } catch (RecordStoreException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static void write(String name, byte[] bytes) {
        try {
            RecordStore store = RecordStore.openRecordStore(name, true);
            // Replacing record 1 keeps one record per store rather than adding a new one on every
            // save.
            if (store.getNumRecords() > 0) {
                store.setRecord(1, bytes, 0, bytes.length);
            } else {
                store.addRecord(bytes, 0, bytes.length);
            }
            store.closeRecordStore();
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
    }

    /**
     * One of the four records: whether it is used, its summary and the date it was saved.
     */
    public static final class Record {
        public boolean used;
        /**
         * Filled by saveRecord: level from the first active hero, stage from the level number,
         * score from gold, and minutes and seconds from the play time.
         */
        public int level;
        public int stage;
        public int score;
        public int minutes;
        public int seconds;
        public int year;
        public int month;
        public int day;
        public int hour;
        public int minute;
    }
}
