package unnamed;

final class ItemEffect {
    byte kind;
    int index;
    int amount;

    /**
     * Kind 0 treats index as an item and kind 1 as equipment. Other kinds only store the fields.
     */
    ItemEffect(GameContext game, byte kind, int index, int amount) {
        this.kind = kind;
        this.index = index;
        this.amount = amount;
        switch (kind) {
            case 0:
                ResourceUtil.applyEffect(4, GameData2.itemData[index].icon);
                break;

            case 1:
                ResourceUtil.applyEffect(4, (GameData2.equipmentData[index]).effectName);
                break;

            default:
                break;
        }
    }
}
