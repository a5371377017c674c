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

public class Main extends JavaPlugin {

	private boolean waiting = false;
	/**
	 * Holds Player objects for the damage toggle; entries are removed on quit.
	 */
	private ArrayList<Player> dogLover = new ArrayList<>();
	private HashMap<String, String> waitList = new HashMap<>();

	@Override
	public void onEnable() {
		//Establish metrics
		try {
			// Metrics are optional; a failure to start does not stop the plugin from enabling.
			Metrics metrics = new Metrics(this);
			metrics.start();
		} catch (IOException e) {
			// Metrics are optional, ignore failures
		}
		//Register the pet listeners
		this.getServer().getPluginManager().registerEvents(new Listener() {
			@EventHandler
			public void petInteract(PlayerInteractEntityEvent event) {
				if (event.getRightClicked() instanceof Tameable) {
					Tameable pet = (Tameable) event.getRightClicked();
					//check to see of they are interacting with their own pet
					if (pet.isTamed() && !pet.getOwner().equals(event.getPlayer())) {
						event.setCancelled(true);
						event.getPlayer().sendMessage(ChatColor.RED + "You do not own that pet. You cannot harm or command this pet");
					}
					//Change the owner for the op
					if(pet.isTamed()&&(waiting==true&&waitList.containsKey(event.getPlayer().getName())&&event.getPlayer().isOp())){
						// Looked up as an offline player by name, so the new owner need not be
						// online; the name is stored as typed.
						AnimalTamer at = getServer().getOfflinePlayer(waitList.get(event.getPlayer().getName()));
						pet.setOwner(at);
						waitList.remove(event.getPlayer().getName());
						waiting=!waitList.isEmpty();
						event.getPlayer().sendMessage(ChatColor.YELLOW+ "Successfully changed the owner to " + ChatColor.WHITE + at.getName());
					//change the owner for the non op if the pet was tamed by the player
					}else if(pet.isTamed()&&(waiting==true&&waitList.containsKey(event.getPlayer().getName()))&&!event.getPlayer().isOp()&&pet.getOwner().equals(event.getPlayer())){
						AnimalTamer at = getServer().getOfflinePlayer(waitList.get(event.getPlayer().getName()));
						pet.setOwner(at);
						waitList.remove(event.getPlayer().getName());
						waiting=!waitList.isEmpty();
						event.getPlayer().sendMessage(ChatColor.YELLOW+ "Successfully changed the owner to: " + ChatColor.WHITE + at.getName());
					//change the owner for the non op if the pet was tamed by someone else		
					}else if(pet.isTamed()&&(waiting==true&&waitList.containsKey(event.getPlayer().getName()))&&!event.getPlayer().isOp()&&!pet.getOwner().equals(event.getPlayer())){
						event.getPlayer().sendMessage(ChatColor.RED+"Error: You can only change the owner of pets tamed by you.");
					}
				}
			}

			@EventHandler
			public void petDamage(EntityDamageByEntityEvent event) {
				if (event.getEntity() instanceof Tameable) {
					Tameable pet = (Tameable) event.getEntity();
					//check to see if an attacking entity was a player
					if (event.getDamager() instanceof Player) {
						Player player = (Player) event.getDamager();
						//if the player hit a tamed cat while holding a fish, show its owner and health
						if ((player.getItemInHand().getTypeId()==349||player.getItemInHand().getTypeId()==350)&&pet instanceof Ocelot&&pet.isTamed()){
							event.setCancelled(true);
							LivingEntity entity = (LivingEntity) event.getEntity();
							// The maximum shown is fixed text, not read from the entity.
							player.sendMessage("§eThat §acat §ebelongs to:§c " + pet.getOwner().getName() + ". §eHealth: §c" + entity.getHealth()+"/10.");
						}else if(player.getItemInHand().getTypeId()==352&&pet instanceof Wolf&&pet.isTamed()){
							event.setCancelled(true);
							LivingEntity entity = (LivingEntity) event.getEntity();
							player.sendMessage("§eThat §adog §ebelongs to:§c " + pet.getOwner().getName() + ". §eHealth: §c" + entity.getHealth()+"/20.");
						//Players may not hit pets owned by someone else
						}else if (pet.isTamed() && !pet.getOwner().equals(player)) {
							event.setCancelled(true);
							player.sendMessage(ChatColor.RED + "You do not own that pet. You cannot harm or command this pet.");
						//To check for players who don't want to harm their own pets		
						}else if (dogLover.contains(player)) {
							event.setCancelled(true);
						}
					} 
				}
			}

			@EventHandler
			public void playerLogOff(PlayerQuitEvent event) {
				// Drops a pending change request on logout but leaves the shared waiting flag as
				// it is.
				if (waitList.containsKey(event.getPlayer().getName())) {
					waitList.remove(event.getPlayer().getName());
				}
				dogLover.remove(event.getPlayer());
			}
		}, this);
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label,String[] args) {
		Player player = null;
		if (sender instanceof Player) {
			player = (Player) sender;
		}
		//if they are inputting data other than from a player, or if they are inputting non commands
		if(!label.equalsIgnoreCase("ps")&&!label.equalsIgnoreCase("petsecure")||player==null){	
			sender.sendMessage("Error: Only in-game players can use that command.");
		//to make sure we don't have an index out of bounds
		}else if(args.length>0){
			//changeowner/co <playername> - Can be used by op and non op.
			if ((args[0].equalsIgnoreCase("changeowner")||args[0].equalsIgnoreCase("co"))&&args.length==2) {
					// waiting is one flag shared by all players: any co command sets it, and a
					// completed change clears it only when no other player's entry is left.
					waiting = true;
					waitList.put(player.getName(), args[1]);
					sender.sendMessage("To change the owner of the pet to " + args[1] + ", right click on the pet now.");
			}else if((args[0].equalsIgnoreCase("changeowner")||args[0].equalsIgnoreCase("co"))&&args.length>2){
				sender.sendMessage("Too many arguments. use /ps [co] <ownerName>");
			}else if((args[0].equalsIgnoreCase("changeowner")||args[0].equalsIgnoreCase("co"))&&args.length<2){
				sender.sendMessage("Too few arguments. use /ps [co] <ownerName>");
			//to toggle the ability to harm your own pets
			}else if((args[0].equalsIgnoreCase("damage")||args[0].equalsIgnoreCase("d"))&&args.length==2) {
				// Arguments other than on/off produce no reply.
				if (args[1].equalsIgnoreCase("off")&&dogLover.contains(player)) {
					sender.sendMessage(ChatColor.YELLOW+ "You already can't harm your pet.");
				}else if (args[1].equalsIgnoreCase("off")&&!dogLover.contains(player)) {
					dogLover.add(player);
					sender.sendMessage(ChatColor.YELLOW + "You can no longer harm your pet.");
				}else if (args[1].equalsIgnoreCase("on")&&dogLover.contains(player)) {
					dogLover.remove(player);
					sender.sendMessage(ChatColor.YELLOW + "You can now harm your pet.");
				}else if (args[1].equalsIgnoreCase("on")&&!dogLover.contains(player)){
					sender.sendMessage(ChatColor.YELLOW + "You can already harm your pet.");
				}
			//Help Screen
			}else{
				sender.sendMessage("-----------------------------------------------------");
				sender.sendMessage(ChatColor.YELLOW + "Welcome to " + ChatColor.GREEN + "PetSecure, " + ChatColor.YELLOW + "a protection mod by "+ ChatColor.RED + "Tinmouse42, Bramblewick");
				sender.sendMessage("-----------------------------------------------------");
				sender.sendMessage(ChatColor.YELLOW + "Command Help:");
				sender.sendMessage(ChatColor.RED + "/ps [co] <newowner> " + ChatColor.GREEN + "- Changes the owner of a pet.");
				sender.sendMessage(ChatColor.RED + "/ps [d] <on or off> "+ ChatColor.GREEN + "- Toggles harming of your pet by you.");
			}
		}
		// Always true, so the server never prints the command's usage text.
		return true;
	}

	@Override
	public void onDisable() {
		
	}
}
