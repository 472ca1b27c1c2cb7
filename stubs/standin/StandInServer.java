// Stand-in for a Minecraft server, which can't be had here: it loads the plug-in named by plugin.yml and takes
// typed lines for players joining, typing commands, moving and quitting.
package standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StandInServer {
	private final World world = new World();
	/** Command names and aliases, lower case, to the command name. */
	private final Map<String, String> labels = new HashMap<String, String>();
	public final JavaPlugin plugin;
	/** The server console: it has every permission and prints what it is sent. */
	private final CommandSender console = new CommandSender() {
		public String getName() {
			return "CONSOLE";
		}

		public void sendMessage(String message) {
			System.out.println("CONSOLE < " + message);
		}

		public boolean hasPermission(String permission) {
			return true;
		}
	};

	/** Reads plugin.yml, then creates and enables its main class, with no player online. */
	@SuppressWarnings("unchecked")
	public StandInServer() throws ReflectiveOperationException {
		Map<String, Object> description = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
		Map<String, Map<String, Object>> commands = (Map<String, Map<String, Object>>) description.get("commands");
		commands.forEach((name, properties) -> {
			labels.put(name.toLowerCase(), name);
			for (String alias : (List<String>) properties.getOrDefault("aliases", List.of())) {
				labels.put(alias.toLowerCase(), name);
			}
		});
		Bukkit.players.clear();
		Bukkit.pluginManager = new PluginManager();
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.onEnable();
	}

	/** Handles one typed line: "join NAME [PERMISSION...]", "NAME /LABEL [ARGS...]" (NAME "console" for the console), "move NAME X Y Z" or "quit NAME". */
	public void handle(String line) {
		String[] words = line.trim().split("\\s+");
		String form = String.join(" ", words);
		boolean command = form.matches("\\S+ /\\S+.*");
		if (!command && form.matches("join \\S+.*")) {
			Location start = new Location(world, 0, 64, 0);
			Bukkit.players.put(words[1].toLowerCase(), new Player(words[1], start, Arrays.asList(words).subList(2, words.length)));
			return;
		}
		if (!command && !form.matches("quit \\S+|move \\S+( -?\\d+(\\.\\d+)?){3}")) {
			System.out.println("Unknown line: " + line);
			return;
		}
		String name = words[command ? 0 : 1];
		Player player = Bukkit.getPlayer(name);
		CommandSender sender = command && name.equals("console") ? console : player;
		if (sender == null) {
			System.out.println(name + " is not online.");
		} else if (command) {
			String label = words[1].substring(1);
			String commandName = labels.get(label.toLowerCase());
			if (commandName == null) {
				sender.sendMessage("Unknown command: /" + label);
			} else {
				plugin.onCommand(sender, new Command(commandName), label, Arrays.copyOfRange(words, 2, words.length));
			}
		} else if (words[0].equals("quit")) {
			Bukkit.getPluginManager().callEvent(new PlayerQuitEvent(player));
			Bukkit.players.remove(player.getName().toLowerCase());
		} else {
			Location before = player.getLocation();
			Bukkit.getPluginManager().callEvent(new PlayerMoveEvent(player));
			// Unlike a real server, the event carries no destination; the typed position applies
			// only if no handler teleported the player.
			if (player.getLocation() == before) {
				player.teleport(new Location(world, Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4])));
			}
			Location now = player.getLocation();
			System.out.println(player.getName() + " stands at " + now.getX() + " " + now.getY() + " " + now.getZ());
		}
	}

	/** Reads lines from standard input until it ends, then disables the plug-in. */
	public static void main(String[] args) throws Exception {
		StandInServer server = new StandInServer();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			server.handle(line);
		}
		server.plugin.onDisable();
	}
}
