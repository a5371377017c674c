/*
 * Protects tamed pets from players other than their owners and lets a player hand a pet to someone
 * else, as a Bukkit plugin. onCommand records per-player state: a pending new-owner name in
 * waitList (with the waiting flag), or membership in the dogLover no-damage list. The listener
 * registered in onEnable reads that state when a player right-clicks or hits a Tameable entity. An
 * owner change therefore takes two steps, the command first and then a right-click on the pet, and
 * the quit handler clears both kinds of state for the leaving player.
 */
package co.nz.telravo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.AnimalTamer;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Ocelot;
import org.bukkit.entity.Player;
import org.bukkit.entity.Tameable;
import org.bukkit.entity.Wolf;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class PetSecure extends JavaPlugin {

	/**
	 * True while at least one sender has a pending owner change; the interact handler checks it
	 * together with waitList.
	 */
	private boolean waiting = false;
	/**
	 * Players who ran /ps d off; held as Player objects, so matching relies on Player equality.
	 */
	private ArrayList<Player> dogLover = new ArrayList<Player>();
	/**
	 * Maps the requesting player's name to the name typed as the new owner; a second command from
	 * the same player overwrites the earlier name.
	 */
	private HashMap<String, String> waitList = new HashMap<String, String>();

	public void onEnable() {
		try {
			Metrics metrics = new Metrics(this);
			metrics.start();
		} catch (IOException e) {
			// Metrics are optional; ignore failures
		}
		getServer().getPluginManager().registerEvents(new Listener() {
			
			@EventHandler
			public void petInteract(PlayerInteractEntityEvent event) {
				// Only Tameable entities are handled; right-clicks on anything else pass through
				// untouched.
				if (event.getRightClicked() instanceof Tameable) {
					Tameable pet = (Tameable) event.getRightClicked();
					if (pet.isTamed()) {
						// A right-click on someone else's tamed pet is cancelled and warned about
						// before any owner-change check runs.
						if (!pet.getOwner().equals(event.getPlayer())) {
							event.setCancelled(true);
							event.getPlayer().sendMessage(ChatColor.RED + "You do not own that pet. You cannot harm or command this pet");
						}
					}
					// An operator with a pending change may reassign any tamed pet, including one
					// owned by someone else; setOwner still runs even though the check above may
					// already have cancelled the event.
					if (pet.isTamed() && waiting && waitList.containsKey(event.getPlayer().getName()) && event.getPlayer().isOp()) {
						// The typed name is resolved through getOfflinePlayer, so the new owner
						// need not be online.
						AnimalTamer at = getServer().getOfflinePlayer(waitList.get(event.getPlayer().getName())); // Offline Player
						pet.setOwner(at);
						waitList.remove(event.getPlayer().getName());
						// This one flag gates every pending change, so it stays set while other
						// senders' entries wait.
						waiting = !waitList.isEmpty();
						event.getPlayer().sendMessage(ChatColor.YELLOW + "Successfully changed the owner to " + ChatColor.WHITE + at.getName());
					} else if (pet.isTamed() && waiting && waitList.containsKey(event.getPlayer().getName()) && !event.getPlayer().isOp() && pet.getOwner().equals(event.getPlayer())) {
						AnimalTamer at = getServer().getOfflinePlayer(waitList.get(event.getPlayer().getName())); // Offline Player
						pet.setOwner(at);
						waitList.remove(event.getPlayer().getName());
						waiting = !waitList.isEmpty();
						event.getPlayer().sendMessage(ChatColor.YELLOW + "Successfully changed the owner to: " + ChatColor.WHITE + at.getName());
					} else if (pet.isTamed() && waiting && waitList.containsKey(event.getPlayer().getName()) && !event.getPlayer().isOp() && !pet.getOwner().equals(event.getPlayer())) {
						event.getPlayer().sendMessage(ChatColor.RED + "Error: You can only change the owner of pets tamed by you.");
					}
				}
			}
			
			@EventHandler
			public void petDamage(EntityDamageByEntityEvent event) {
				if (event.getEntity() instanceof Tameable) {
					Tameable pet = (Tameable) event.getEntity();
					if (event.getDamager() instanceof Player) {
						Player player = (Player) event.getDamager();
						// Hitting a tamed Ocelot while holding item type 349 or 350, or a tamed
						// Wolf while holding 352, becomes an inspection: the hit is cancelled and
						// the owner's name and current health are shown. The /10 and /20 maxima
						// are fixed text, not read from the entity.
						if ((player.getItemInHand().getTypeId() == 349 || player.getItemInHand().getTypeId() == 350) && pet instanceof Ocelot && pet.isTamed()) {
							event.setCancelled(true);
							LivingEntity entity = (LivingEntity) event.getEntity();
							player.sendMessage("§eThat §acat §ebelongs to:§c " + pet.getOwner().getName() + ". §eHealth: §c" + entity.getHealth() + "/10.");
						} else if (player.getItemInHand().getTypeId() == 352 && pet instanceof Wolf && pet.isTamed()) {
							event.setCancelled(true);
							LivingEntity entity = (LivingEntity) event.getEntity();
							player.sendMessage("§eThat §adog §ebelongs to:§c " + pet.getOwner().getName() + ". §eHealth: §c" + entity.getHealth() + "/20.");
						} else if (pet.isTamed()) {
							if (!pet.getOwner().equals(player)) {
								event.setCancelled(true);
								player.sendMessage(ChatColor.RED + "You do not own that pet. You cannot harm or command this pet.");
							} else if (dogLover.contains(player)) {
								event.setCancelled(true);
							}
						} else if (dogLover.contains(player)) {
							event.setCancelled(true);
						}
					}
				}
			}
			
			@EventHandler
			public void playerLogOff(PlayerQuitEvent event) {
				// A pending owner change and the damage toggle are dropped when the player quits.
				if (waitList.containsKey(event.getPlayer().getName())) {
					waitList.remove(event.getPlayer().getName());
				}
				// Removing a player who is not in the list leaves it unchanged.
				dogLover.remove(event.getPlayer());
			}
			
		}, this);
	}

	public void onDisable() {
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		Player player = null;
		if (sender instanceof Player) {
			player = (Player) sender;
		}
		// The error at the end is sent whenever the sender is not a player or the label is neither
		// alias.
		if ((label.equalsIgnoreCase("ps") || label.equalsIgnoreCase("petsecure")) && player != null) {
			// With no arguments nothing is sent; the method still returns true, so Bukkit shows no
			// usage text.
			if (args.length > 0) {
				if ((args[0].equalsIgnoreCase("changeowner") || args[0].equalsIgnoreCase("co")) && args.length == 2) {
					// Setting waiting here opens the right-click step; the name is stored as typed
					// and resolved only when a pet is clicked.
					waiting = true;
					waitList.put(player.getName(), args[1]);
					sender.sendMessage(ChatColor.YELLOW + "To change the owner of the pet to " + ChatColor.RED + args[1] + ChatColor.YELLOW + ", right click on the pet now.");
				} else if ((args[0].equalsIgnoreCase("changeowner") || args[0].equalsIgnoreCase("co")) && args.length > 2) {
					sender.sendMessage(ChatColor.RED + "Too many arguments. use /ps [co] <ownerName>");
				} else if ((args[0].equalsIgnoreCase("changeowner") || args[0].equalsIgnoreCase("co")) && args.length < 2) {
					sender.sendMessage(ChatColor.RED + "Too few arguments. use /ps [co] <ownerName>");
				} else if ((args[0].equalsIgnoreCase("damage") || args[0].equalsIgnoreCase("d")) && args.length == 2) {
					if (args[1].equalsIgnoreCase("off") && dogLover.contains(player)) {
						sender.sendMessage(ChatColor.YELLOW + "You already can't harm your pet.");
					} else if (args[1].equalsIgnoreCase("off") && !dogLover.contains(player)) {
						dogLover.add(player);
						sender.sendMessage(ChatColor.YELLOW + "You can no longer harm your pet.");
					} else if (args[1].equalsIgnoreCase("on") && dogLover.contains(player)) {
						dogLover.remove(player);
						sender.sendMessage(ChatColor.YELLOW + "You can now harm your pet.");
					} else if (args[1].equalsIgnoreCase("on") && !dogLover.contains(player)) {
						sender.sendMessage(ChatColor.YELLOW + "You can already harm your pet.");
					}
				} else {
					// Unknown subcommands, and d with the wrong argument count, fall through to
					// this help text.
					sender.sendMessage(ChatColor.GOLD + "-----------------------------------------------------");
					sender.sendMessage(ChatColor.YELLOW + "Welcome to " + ChatColor.GREEN + "PetSecure, " + ChatColor.YELLOW + "a protection mod by " + ChatColor.RED + "DevOne, DevTwo");
					sender.sendMessage(ChatColor.GOLD + "-----------------------------------------------------");
					sender.sendMessage(ChatColor.YELLOW + "Command Help:");
					sender.sendMessage(ChatColor.RED + "/ps [co] <newowner> " + ChatColor.GREEN + "- Changes the owner of a pet.");
					sender.sendMessage(ChatColor.RED + "/ps [d] <on or off> " + ChatColor.GREEN + "- Toggles harming of your pet by you.");
				}
			}
		} else {
			sender.sendMessage("Error: Only in-game players can use that command.");
		}
		return true;
	}

}
