// Stand-in for the Bukkit API, which no reachable registry serves: only what the plug-in and the stand-in server use.
package org.bukkit.command;

public class Command {
	public final String name;

	public Command(String name) {
		this.name = name;
	}
}
