package org.bukkit.block;

/** Stand-in for Bukkit's API: a sign standing with four lines. */
public class Sign {
	private final String[] lines;

	public Sign(String[] lines) {
		this.lines = lines;
	}

	public String getLine(int index) {
		return lines[index];
	}
}
