package org.bukkit;

/** Stand-in for Bukkit's API: a colour's text is the section sign and the colour's code. */
public enum ChatColor {
	BLUE('9'), GRAY('7'), GREEN('a'), RED('c');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00A7" + code;
	}
}
