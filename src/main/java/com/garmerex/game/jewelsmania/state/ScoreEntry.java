/*
 * One high-score row: points plus the date code when recorded.
 */
package com.garmerex.game.jewelsmania.state;

public class ScoreEntry {
	public int timestamp;
	public int points;
	
	/**
	 * Lets the JSON codec create entries while loading.
	 */
	public ScoreEntry() {
	}
	
	public ScoreEntry(int points, int date) {
		this.points = points;
		timestamp = date;
	}
}
