package org.bukkit.block;

/** Stand-in for Bukkit's API: a block and the state it holds (a Sign, or null for none). */
public class Block {
	private final Object state;

	public Block(Object state) {
		this.state = state;
	}

	public Object getState() {
		return state;
	}
}
