// Stand-in for the Bukkit API, which no reachable registry serves: only what the plug-in and the stand-in server use.
package org.bukkit;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public final class Bukkit {
	/** Online players by lower-case name. */
	public static final Map<String, Player> players = new HashMap<String, Player>();
	public static PluginManager pluginManager = new PluginManager();

	public static Logger getLogger() {
		return Logger.getLogger("Minecraft");
	}

	public static PluginManager getPluginManager() {
		return pluginManager;
	}

	/** The online player of that name, ignoring case, or null. */
	public static Player getPlayer(String name) {
		// Exact names only; Bukkit also matches prefixes.
		return players.get(name.toLowerCase());
	}
}
