// Stand-in for the Bukkit API, which no reachable registry serves: only what the plug-in and the stand-in server use.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {
	private final String name;
	private final Collection<String> permissions;
	private Location location;
	/** Every message this player was sent, oldest first. */
	public final List<String> messages = new ArrayList<String>();

	public Player(String name, Location location, Collection<String> permissions) {
		this.name = name;
		this.location = location;
		this.permissions = permissions;
	}

	public String getName() {
		return name;
	}

	public void sendMessage(String message) {
		messages.add(message);
		System.out.println(name + " < " + message);
	}

	public boolean hasPermission(String permission) {
		// Only the listed nodes; no op or default permissions.
		return permissions.contains(permission);
	}

	public World getWorld() {
		return location.getWorld();
	}

	public Location getLocation() {
		return location;
	}

	public void teleport(Location location) {
		this.location = location;
	}
}
