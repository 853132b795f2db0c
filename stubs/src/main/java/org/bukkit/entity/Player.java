package org.bukkit.entity;

import org.bukkit.command.CommandSender;

/** Stand-in for Bukkit's API: an operator has every permission, anyone else none; messages are printed. */
public class Player implements CommandSender {
	private boolean op = true;

	public void setOp(boolean op) {
		this.op = op;
	}

	@Override
	public void sendMessage(String message) {
		System.out.println(message);
	}

	@Override
	public boolean hasPermission(String permission) {
		return op;
	}
}
