/*
 * Stores an effect's kind, target index and amount, and on construction loads the icon for kind 0
 * from the item definitions or for kind 1 from the equipment definitions.
 */
package unnamed;

final class ItemEffect {
    byte kind;
    int index;
    int amount;

    ItemEffect(GameContext game, byte kind, int index, int amount) {
        this.kind = kind;
        this.index = index;
        this.amount = amount;
        switch (kind) {
            case 0:
                ResourceUtil.loadIcon(4, GameData2.itemDefs[index].iconId);
                break;

            case 1:
                ResourceUtil.loadIcon(4, (GameData2.equipDefs[index]).iconId);
                break;

            default:
                break;
        }
    }
}
