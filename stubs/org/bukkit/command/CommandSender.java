// Stand-in for the Bukkit API, which no reachable registry serves: only what the plug-in and the stand-in server use.
package org.bukkit.command;

public interface CommandSender {
	String getName();

	void sendMessage(String message);

	boolean hasPermission(String permission);
}
