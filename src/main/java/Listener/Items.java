/*
 * When an in-game player is killed by another player, the killer climbs one GunGame stage, held in
 * their experience level, and gets that stage's kit. Each step empties the armour slots and
 * inventory, then gives a sword, one bow and arrows equal to the new level. Swords go gold, stone,
 * iron, diamond, diamond as the level rises from 1 to 5. A killer at level 5 or above gets nothing
 * more, so the diamond kit is the last. GameListener resets a victim's level to 0, restarting
 * their climb.
 */
package Listener;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.inventory.ItemStack;

public class Items implements Listener {
    @EventHandler
    public void Item(final PlayerDeathEvent e){
        final Player k = e.getEntity().getKiller();
        final Player p = e.getEntity();
        // Only the victim's ingame membership is checked. Deaths with no killing player are
        // ignored because the killer is null.
        if(GameListener.ingame.contains(p.getName()) && k != null){
            if(k.getLevel()==0){
                // Armour and inventory are emptied on every step, so nothing from the previous
                // stage is kept.
                k.getInventory().setHelmet(null);
                k.getInventory().setChestplate(null);
                k.getInventory().setLeggings(null);
                k.getInventory().setBoots(null);
                k.getInventory().clear();
                k.getInventory().addItem(new ItemStack(Material.GOLD_SWORD,1));
                k.getInventory().addItem(new ItemStack(Material.BOW,1));
                k.getInventory().addItem(new ItemStack(Material.ARROW,1));
                // Acts on the stack in the currently selected hotbar slot, lowering its durability
                // value by 10. The new sword goes into the first empty slot, so it is that stack
                // only when that slot is the selected one.
                k.getItemInHand().setDurability((short) (k.getItemInHand().getDurability()-10));
                k.setLevel(1);
            }else if(k.getLevel()==1){
                k.getInventory().setHelmet(null);
                k.getInventory().setChestplate(null);
                k.getInventory().setLeggings(null);
                k.getInventory().setBoots(null);
                k.getInventory().clear();
                k.getInventory().addItem(new ItemStack(Material.STONE_SWORD,1));
                k.getInventory().addItem(new ItemStack(Material.BOW,1));
                k.getInventory().addItem(new ItemStack(Material.ARROW,2));
                k.getItemInHand().setDurability((short) (k.getItemInHand().getDurability()-10));
                k.setLevel(2);
            }else if(k.getLevel()==2){
                k.getInventory().setHelmet(null);
                k.getInventory().setChestplate(null);
                k.getInventory().setLeggings(null);
                k.getInventory().setBoots(null);
                k.getInventory().clear();
                k.getInventory().addItem(new ItemStack(Material.IRON_SWORD,1));
                k.getInventory().addItem(new ItemStack(Material.BOW,1));
                k.getInventory().addItem(new ItemStack(Material.ARROW,3));
                k.getItemInHand().setDurability((short) (k.getItemInHand().getDurability()-10));
                k.setLevel(3);
            }else if(k.getLevel()==3){
                k.getInventory().setHelmet(null);
                k.getInventory().setChestplate(null);
                k.getInventory().setLeggings(null);
                k.getInventory().setBoots(null);
                k.getInventory().clear();
                k.getInventory().addItem(new ItemStack(Material.DIAMOND_SWORD,1));
                k.getInventory().addItem(new ItemStack(Material.BOW,1));
                k.getInventory().addItem(new ItemStack(Material.ARROW,4));
                k.getItemInHand().setDurability((short) (k.getItemInHand().getDurability()-10));
                k.setLevel(4);
            }else if(k.getLevel()==4){
                k.getInventory().setHelmet(null);
                k.getInventory().setChestplate(null);
                k.getInventory().setLeggings(null);
                k.getInventory().setBoots(null);
                k.getInventory().clear();
                k.getInventory().addItem(new ItemStack(Material.DIAMOND_SWORD,1));
                k.getInventory().addItem(new ItemStack(Material.BOW,1));
                k.getInventory().addItem(new ItemStack(Material.ARROW,5));
                k.getItemInHand().setDurability((short) (k.getItemInHand().getDurability()-10));
                k.setLevel(5);
            }
        }
    }
}
