/*
 * Holds one hero's runtime state, filled by load from the GameData2.heroes entry at the same
 * index. load copies the level, the skills unlocked at exactly that level, the base stats for that
 * level and the starting equipment, then calls applyEquipment to total the equipment bonuses for
 * each stat. computeStats, refreshStats and resolveStats all read bonuses, so applyEquipment must
 * have run before any of them.
 */
package unnamed;

public final class HeroStats {
    public String name;
    public int index;
    public boolean[] unlocked;
    public NodeList skills;
    public int spareBonus;
    public int level;
    public int[] statValues;
    public int[] bonuses;
    public int[] equipment;
    public int rank;
    public int group;
    public int animationIndex;

    public HeroStats(int index) {
        this.index = index;
    }

    public final void load() {
        name = GameData2.heroes[index].name;

        unlocked = new boolean[GameData2.skillDefs.length];
        skills = new NodeList();
        level = GameData2.heroes[index].level;
        if (GameData2.heroes[index].skillLevels != null) {
            for (int i = 0; i < GameData2.heroes[index].skillLevels.length; i++) {
                // Only skills whose unlock level equals the current level are added; skills for
                // lower levels are not collected here.
                if (level == GameData2.heroes[index].skillLevels[i]) {
                    skills.add(new Integer(GameData2.heroes[index].skillIds[i]));
                }
            }
        }
        spareBonus = 0;
        statValues = new int[GameData2.pointNames.length];
        for (int i = 0; i < statValues.length; i++) {
            // statTable is indexed by stat and then by level minus one, so level must be at least
            // 1; for example, level 3 reads column 2.
            statValues[i] = GameData2.heroes[index].statTable[i][level - 1];
        }
        equipment = new int[GameData2.slotLabels.length];
        for (int i = 0; i < equipment.length; i++) {
            equipment[i] = GameData2.heroes[index].startEquipment[i];
        }
        applyEquipment();
        rank = GameData2.heroes[index].rank;
        group = GameData2.heroes[index].group;
        animationIndex = GameData2.heroes[index].animationIndex;
    }

    public final void applyEquipment() {
        bonuses = new int[GameData2.pointNames.length];
        for (int i = 0; i < equipment.length; i++) {
            for (int j = 0; j < bonuses.length; j++) {
                // A slot holding -1 adds nothing; any other value indexes GameData2.equipDefs.
                if (equipment[i] != -1) {
                    System.out.println(new StringBuffer().append("equipment[i]").append(equipment[i]).toString());
                    bonuses[j] += GameData2.equipDefs[equipment[i]].bonuses[j];
                }
            }
        }
    }

    public final void refreshStats() {
        int[] stats = computeStats();
        // Only the first two stats are overwritten with table value plus bonus; the rest keep
        // their loaded values.
        for (int i = 0; i < 2; i++) {
            statValues[i] = stats[i];
        }
    }

    private int computeStat(int statType) {
        return GameData2.heroes[index].statTable[statType][level - 1] + bonuses[statType];
    }

    public final int[] computeStats() {
        int[] stats = new int[GameData2.pointNames.length];
        for (int i = 0; i < stats.length; i++) {
            stats[i] = computeStat(i);
        }
        return stats;
    }

    public final int[] resolveStats() {
        int[] stats = new int[GameData2.pointNames.length];
        for (int i = 0; i < stats.length; i++) {
            // Stats 0 and 1 use the stored value alone, stats 2 and 3 add the equipment bonus to
            // the stored value, and later stats recompute the level table value plus the bonus.
            switch (i) {
                case 0:
                case 1:
                    stats[i] = statValues[i];
                    break;

                case 2:
                case 3:
                    stats[i] = statValues[i] + bonuses[i];
                    break;

                default:
                    stats[i] = computeStat(i);
                    break;
            }
        }

        return stats;
    }
}
