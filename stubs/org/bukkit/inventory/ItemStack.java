package org.bukkit.inventory;

/** Stand-in for the Bukkit API of the item-id era. */
public class ItemStack {
	private final int typeId;

	public ItemStack(int typeId) {
		this.typeId = typeId;
	}

	public int getTypeId() {
		return typeId;
	}
}
