/*
 * Empties a player's inventory, then sets each of the four armour slots to null.
 */
package clear;

import org.bukkit.entity.Player;

public class Clear {
	public static void clearinv(Player p){
		p.getInventory().clear();
		p.getInventory().setHelmet(null);
		p.getInventory().setChestplate(null);
		p.getInventory().setLeggings(null);
		p.getInventory().setBoots(null);
	}
}
