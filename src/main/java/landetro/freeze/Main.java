/*
 * Freezes players on a Bukkit server by name. The command handler adds and removes entries in the
 * shared frozen and freezers maps. On every move, the move listener reads frozen, snaps the player
 * back, and shows either a generic notice or the stored reason. The quit listener reads freezers
 * to tell whoever froze a player that they left. /freeze and /unfreeze share one permission,
 * /freezemsg checks its own, and /flashfreeze prints version and help. All state is in memory,
 * keyed by player name.
 */
package landetro.freeze;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin  implements Listener{
	 /**
	  * Server-wide logger, written to once at enable.
	  */
	 Logger logToConsole = Bukkit.getLogger();
	 // frozen player name -> freeze reason, or "false" when frozen without a reason
	 public HashMap<String, String> frozen = new HashMap<String, String>();
	 // frozen player name -> name of the player who froze them
	 public HashMap<String, String> freezers = new HashMap<String, String>();

	 public void onEnable(){
		 frozen.clear();
		 // Registering this instance is what makes onPlayerMove and onPlayerQuit receive events.
		 Bukkit.getPluginManager().registerEvents(this, this);
		 logToConsole.info("[FlashFreeze] FlashFreeze was created by ExampleTeam. For more information, visit example-team.example");
	 }
	 
	 public void onDisable(){
		 
	 }
	 
	 /**
	  * Copies msg character by character and swaps each '&' for '§', the prefix Minecraft uses for
	  * colour codes, so "&cHi" becomes "§cHi". Other characters pass through unchanged.
	  */
	 public String colorize(String msg) {
			String coloredMsg = "";

			for (int i = 0; i < msg.length(); i++) {
				if (msg.charAt(i) == '&') {
					coloredMsg += '§';
				} else {
					coloredMsg += msg.charAt(i);
				}
			}

			return coloredMsg;
		}
	 
		public boolean onCommand(CommandSender sender, Command cmd, String commandLabel,
				String[] args) {

			String version = "1.0";
			// Alias lists are rebuilt on every call and matched against the lowercased label, so
			// "/FR" hits the freeze branch. No label is in two lists, so at most one of the
			// branches below runs.
			ArrayList<String> freezeAlias = new ArrayList<String>();
			ArrayList<String> unFreezeAlias = new ArrayList<String>();
			ArrayList<String> freezeMsgAlias = new ArrayList<String>();
			freezeAlias.add("fr");
			freezeAlias.add("freeze");
			unFreezeAlias.add("ufr");
			unFreezeAlias.add("unfreeze");
			freezeMsgAlias.add("frm");
			freezeMsgAlias.add("freezemsg");

			// Unfreeze only removes an existing entry and never adds one.
			if (unFreezeAlias.contains(commandLabel.toLowerCase())) {
				if (sender.hasPermission("flashfreeze.freeze")) {
					if (args.length == 0) {
						sender.sendMessage("§8§l[§b§lFlashFreeze§8§l] §cInvalid syntax: /unfreeze <player>");
					} else {
						// Resolves the name among online players; null means nobody online matched
						// args[0].
						@SuppressWarnings("deprecation")
						Player freezePlayer = Bukkit.getPlayer(args[0]);
						if (freezePlayer == null) {
							sender.sendMessage("§8§l[§b§lFlashFreeze§8§l] §cThat player isn't online.");
						} else {
							if (frozen.containsKey(freezePlayer.getName())) {
								frozen.remove(freezePlayer.getName());
								// Both maps are cleared together, so freezers keeps keys only for
								// players that frozen also holds.
								freezers.remove(freezePlayer.getName());
								sender.sendMessage("§8§l[§b§lFlashFreeze§8§l] §a§l" + freezePlayer.getName() + " §7has been unfrozen.");
								freezePlayer.sendMessage("§cYou have been unfrozen.");
							} else {
								sender.sendMessage("§8§l[§b§lFlashFreeze§8§l] §7That player isn't frozen.");
							}
						}
					}
				} else {
					sender.sendMessage("§8§l[§b§lFlashFreeze§8§l] §cYou don't have permission to use that command.");
				}
			}

			if (freezeAlias.contains(commandLabel.toLowerCase())) {
				if (sender.hasPermission("flashfreeze.freeze")) {
					if (args.length == 0) {
						sender.sendMessage("§8§l[§b§lFlashFreeze§8§l] §cInvalid syntax: /freeze <player>");
					} else {
						@SuppressWarnings("deprecation")
						Player freezePlayer = Bukkit.getPlayer(args[0]);
						if (freezePlayer == null) {
							sender.sendMessage("§8§l[§b§lFlashFreeze§8§l] §cThat player isn't online.");
						} else {
							// /freeze is a toggle: if the player is already frozen, with or
							// without a reason, the entry is removed instead of kept.
							if (frozen.containsKey(freezePlayer.getName())) {
								frozen.remove(freezePlayer.getName());
								freezers.remove(freezePlayer.getName());
								sender.sendMessage("§8§l[§b§lFlashFreeze§8§l] §a§l" + freezePlayer.getName() + " §7has been unfrozen.");
								freezePlayer.sendMessage("§cYou have been unfrozen.");
							} else {
								// "false" marks a freeze without a reason; onPlayerMove checks for
								// it to pick the generic notice.
								frozen.put(freezePlayer.getName(), "false");
								freezers.put(freezePlayer.getName(), sender.getName());
								sender.sendMessage("§8§l[§b§lFlashFreeze§8§l] §a§l" + freezePlayer.getName() + " §7has been frozen.");
								freezePlayer.sendMessage("§cYou have been frozen.");
							}
						}
					}
				} else {
					sender.sendMessage("§8§l[§b§lFlashFreeze§8§l] §cYou don't have permission to use that command.");
				}
			}

			// /flashfreeze has no permission check, so anyone may see the version and help.
			if (commandLabel.equalsIgnoreCase("flashfreeze")) {
				if (args.length == 0) {
					sender.sendMessage("§8§l[§b§lFlashFreeze§8§l] §7This server is running FlashFreeze version " + version
							+ " made by ExampleTeam (§7example-team.example§7). Type §a/flashfreeze help §7for help.");
				} else {
					if (args[0].equalsIgnoreCase("help")) {
						sender.sendMessage("§bHelp for FlashFreeze:");
						sender.sendMessage("§a/freeze <player> §7freeze a player");
						sender.sendMessage("§a/freezemsg <player> <message> §7freeze a player with a message");
						sender.sendMessage("§a/unfreeze <player> §7unfreeze a player");
					} else {
						sender.sendMessage("§8§l[§b§lFlashFreeze§8§l] §cInvalid syntax: /flashfreeze help");
					}
				}
			}
			
			if (freezeMsgAlias.contains(commandLabel.toLowerCase())){
				if (sender.hasPermission("flashfreeze.freeze.msg")){
					if (args.length == 0){
						sender.sendMessage("§8§l[§b§lFlashFreeze§8§l] §cInvalid syntax: /freezemsg <player> <message>");
					} else {
						@SuppressWarnings("deprecation")
						Player freezePlayer = Bukkit.getPlayer(args[0]);
						if (freezePlayer == null){
							sender.sendMessage("§8§l[§b§lFlashFreeze§8§l] §cThat player isn't online.");
						} else {
							if (frozen.containsKey(freezePlayer.getName())){
								StringBuilder str = new StringBuilder();
								// Each word after the name gets a leading space, so args
								// {"Steve","&cno","flying"} build " &cno flying". The stored
								// reason therefore always starts with a space.
								for (int i =1; i < args.length; i++){
									str.append(" "+args[i]);
								}
								// Repeating the exact stored reason works as a toggle and
								// unfreezes the player.
								if (str.toString().equals(frozen.get(freezePlayer.getName()))){
									frozen.remove(freezePlayer.getName());
									freezers.remove(freezePlayer.getName());
									sender.sendMessage("§8§l[§b§lFlashFreeze§8§l] §a§l" + freezePlayer.getName() + " §7has been unfrozen.");
									freezePlayer.sendMessage("§cYou have been unfrozen.");
									return true;
								} else {
									// A different reason replaces the old one, and the sender
									// becomes the recorded freezer. The frozen player gets no new
									// message here.
									frozen.remove(freezePlayer.getName());
									freezers.remove(freezePlayer.getName());
									frozen.put(freezePlayer.getName(), str.toString());
									freezers.put(freezePlayer.getName(), sender.getName());
									sender.sendMessage("§8§l[§b§lFlashFreeze§8§l] §7Reason§a§l"+str.toString()+"§7 has been appended to§a§l "+freezePlayer.getName() + "§7's freeze.");
									return true;
								}
							} else {
								// A new freeze through this command needs at least one word of
								// reason.
								if (args.length == 1){
									sender.sendMessage("§8§l[§b§lFlashFreeze§8§l] §cInvalid syntax: /freezemsg <player> <message>");
								} else {
									StringBuilder str = new StringBuilder();
									for (int i =1; i < args.length; i++){
										str.append(" "+args[i]);
									}
									frozen.put(freezePlayer.getName(), str.toString());
									freezers.put(freezePlayer.getName(), sender.getName());
									sender.sendMessage("§8§l[§b§lFlashFreeze§8§l] §a§l" + freezePlayer.getName() + " §7has been frozen with the message§a§l" + str.toString() + "§7.");
									freezePlayer.sendMessage("§cYou have been frozen.");
									return true;
								}
							}
						}
					}
				} else {
					sender.sendMessage("§8§l[§b§lFlashFreeze§8§l] §cYou don't have permission to use that command.");
				}
			}

			// Returning true for every label stops Bukkit from printing the command's usage text.
			return true;
	}
	 

		
		@EventHandler
		public void onPlayerMove(PlayerMoveEvent e){
			// Runs on every move event for a frozen player, including head turns, so the chat
			// block is resent each time.
			if (frozen.containsKey(e.getPlayer().getName())){
				String freezeMessage = frozen.get(e.getPlayer().getName());
				// /freeze stores the literal "false", and identical literals share one interned
				// String, so this reference check picks the no-reason branch for entries made
				// there.
				if (freezeMessage == "false"){
					// The Location is built from X, Y and Z only, so its yaw and pitch are 0.
					// Teleporting there holds the player at their current spot.
					Location loc = new Location(e.getPlayer().getWorld(), e.getPlayer().getLocation().getX(), e.getPlayer().getLocation().getY(), e.getPlayer().getLocation().getZ());
					e.getPlayer().teleport(loc);
					e.getPlayer().sendMessage("§8§l§m------------------------");
					e.getPlayer().sendMessage("§c§lYou are frozen!");
					e.getPlayer().sendMessage("§7Contact a staff member for more information.");
					e.getPlayer().sendMessage("§8§l§m------------------------");
				} else {
					Location loc = new Location(e.getPlayer().getWorld(), e.getPlayer().getLocation().getX(), e.getPlayer().getLocation().getY(), e.getPlayer().getLocation().getZ());
					e.getPlayer().teleport(loc);
					e.getPlayer().sendMessage("§8§l§m------------------------");
					e.getPlayer().sendMessage("§c§lYou are frozen!");
					// The reason's leading space separates it from "Reason:", and colorize turns
					// its & codes into colours.
					e.getPlayer().sendMessage("§c§lReason:§6" + colorize(freezeMessage));
					e.getPlayer().sendMessage("§8§l§m------------------------");
				}
			}
		}
		@EventHandler
		public void onPlayerQuit(PlayerQuitEvent e){
			// Only players frozen by a command have a freezers entry, so quitting unfrozen players
			// are ignored. Both maps are left unchanged, so the name stays frozen if they rejoin.
			if (freezers.containsKey(e.getPlayer().getName())){
				@SuppressWarnings("deprecation")
				Player p = Bukkit.getPlayer(freezers.get(e.getPlayer().getName()));
				if (p != null){
					p.sendMessage("§8§l[§b§lFlashFreeze§8§l] §a§l" + e.getPlayer().getName() + "§7 logged out while frozen.");
				}
			}
		}
	
}
