/*
 * Reads the plug-in's main class and command table from plugin.yml on the class path. It then
 * turns each console line into a command call or into one event passed through PluginManager, and
 * reports the pet's state after each click or hit. Unlike a Bukkit server, a hit that is not
 * cancelled always takes exactly one health point, whatever the damager holds.
 */
package standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.AnimalTamer;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Ocelot;
import org.bukkit.entity.Player;
import org.bukkit.entity.Tameable;
import org.bukkit.entity.Wolf;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for a Bukkit server, doing for the plug-in what the server does and no more: it loads
 * the plug-in that plugin.yml names, passes it commands and events, and keeps the players and
 * animals. Its console reads lines from standard input and prints what players and the console
 * are told, without colour codes.
 */
public class StandinServer implements Server {
	private static final String FORMS = "Lines: join NAME [op] | wolf ID [OWNER] | cat ID [OWNER] | NAME hold TYPEID"
			+ " | NAME click ID | NAME hit ID | NAME quit | NAME /LABEL ARGS... | /LABEL ARGS...";

	private final PrintStream out;
	private final PluginManager pluginManager = new PluginManager();
	private final List<Command> commands = new ArrayList<Command>();
	private final Map<String, StandinPlayer> players = new HashMap<String, StandinPlayer>();
	private final Map<String, Pet> pets = new HashMap<String, Pet>();
	private final CommandSender console = new CommandSender() {
		public void sendMessage(String message) {
			print("console", message);
		}
	};
	private JavaPlugin plugin;

	public StandinServer(PrintStream out) {
		this.out = out;
	}

	public static void main(String[] args) throws Exception {
		new StandinServer(System.out).serve(new BufferedReader(new InputStreamReader(System.in, "UTF-8")));
	}

	/** Enables the plug-in, hands it each line of input, and disables it at the end. */
	public void serve(BufferedReader in) throws Exception {
		Map<String, Object> description = new Yaml().load(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
		@SuppressWarnings("unchecked")
		Map<String, Map<String, List<String>>> declared = (Map<String, Map<String, List<String>>>) description.get("commands");
		for (Map.Entry<String, Map<String, List<String>>> entry : declared.entrySet()) {
			commands.add(new Command(entry.getKey(), entry.getValue().get("aliases")));
		}
		plugin = Class.forName((String) description.get("main")).asSubclass(JavaPlugin.class).getDeclaredConstructor().newInstance();
		plugin.initialize(this);
		plugin.onEnable();
		for (String line; (line = in.readLine()) != null;) {
			handle(line.trim().split("\\s+"));
		}
		plugin.onDisable();
	}

	private void handle(String[] words) throws Exception {
		StandinPlayer player = players.get(words[0]);
		boolean online = player != null && player.online;
		if (words[0].startsWith("/")) {
			dispatch(console, words, 0);
		} else if (words[0].equals("join") && (words.length == 2 || words.length == 3 && words[2].equals("op"))) {
			player = (StandinPlayer) getOfflinePlayer(words[1]);
			player.online = true;
			player.op = words.length == 3;
		} else if ((words[0].equals("wolf") || words[0].equals("cat")) && (words.length == 2 || words.length == 3)) {
			Pet pet = words[0].equals("wolf") ? new WolfPet() : new CatPet();
			pet.owner = words.length == 3 ? getOfflinePlayer(words[2]) : null;
			pets.put(words[1], pet);
		} else if (online && words.length >= 2 && words[1].startsWith("/")) {
			dispatch(player, words, 1);
		} else if (online && words.length == 3 && words[1].equals("hold") && words[2].matches("\\d+")) {
			player.item = new ItemStack(Integer.parseInt(words[2]));
		} else if (online && words.length == 3 && words[1].equals("click") && pets.containsKey(words[2])) {
			PlayerInteractEntityEvent event = new PlayerInteractEntityEvent(player, pets.get(words[2]));
			pluginManager.callEvent(event);
			report(words[2], event.isCancelled());
		} else if (online && words.length == 3 && words[1].equals("hit") && pets.containsKey(words[2])) {
			EntityDamageByEntityEvent event = new EntityDamageByEntityEvent(player, pets.get(words[2]));
			pluginManager.callEvent(event);
			if (!event.isCancelled()) {
				pets.get(words[2]).health--;
			}
			report(words[2], event.isCancelled());
		} else if (online && words.length == 2 && words[1].equals("quit")) {
			pluginManager.callEvent(new PlayerQuitEvent(player));
			player.online = false;
		} else {
			out.println(FORMS);
		}
	}

	/** Passes words[at] (a command's label after its '/') and the words after it to the plug-in. */
	private void dispatch(CommandSender sender, String[] words, int at) {
		String label = words[at].substring(1);
		for (Command command : commands) {
			if (command.getName().equalsIgnoreCase(label) || command.getAliases().contains(label.toLowerCase())) {
				// The return value of onCommand is ignored here, whereas Bukkit sends the
				// command's usage text from plugin.yml when it is false.
				plugin.onCommand(sender, command, label, Arrays.copyOfRange(words, at + 1, words.length));
				return;
			}
		}
		sender.sendMessage("Unknown command.");
	}

	private void report(String id, boolean cancelled) {
		Pet pet = pets.get(id);
		out.println(id + ": " + (pet.isTamed() ? "owner " + pet.owner.getName() : "untamed") + ", health " + pet.health
				+ (cancelled ? ", cancelled" : ", not cancelled"));
	}

	private void print(String name, String message) {
		out.println("[" + name + "] " + message.replaceAll("§.", ""));
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	/** One player object per name, online or not; a name never seen gets a new one. */
	public OfflinePlayer getOfflinePlayer(String name) {
		if (!players.containsKey(name)) {
			players.put(name, new StandinPlayer(name));
		}
		return players.get(name);
	}

	private class StandinPlayer implements Player {
		private final String name;
		private boolean online;
		private boolean op;
		private ItemStack item = new ItemStack(0);

		StandinPlayer(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}

		public boolean isOp() {
			return op;
		}

		public ItemStack getItemInHand() {
			return item;
		}

		public void sendMessage(String message) {
			print(name, message);
		}
	}

	private abstract static class Pet implements LivingEntity, Tameable {
		private AnimalTamer owner;
		private int health;

		Pet(int health) {
			this.health = health;
		}

		public int getHealth() {
			return health;
		}

		public boolean isTamed() {
			return owner != null;
		}

		public AnimalTamer getOwner() {
			return owner;
		}

		public void setOwner(AnimalTamer tamer) {
			owner = tamer;
		}
	}

	private static class WolfPet extends Pet implements Wolf {
		WolfPet() {
			super(20);
		}
	}

	private static class CatPet extends Pet implements Ocelot {
		CatPet() {
			super(10);
		}
	}
}
