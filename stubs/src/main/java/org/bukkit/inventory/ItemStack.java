// Stand-in for the Bukkit API: a stack of items.
package org.bukkit.inventory;

public class ItemStack {
	private final String type;
	private final int amount;

	public ItemStack(String type, int amount) {
		this.type = type;
		this.amount = amount;
	}

	public String toString() {
		return "ItemStack{" + type + " x " + amount + "}";
	}
}
