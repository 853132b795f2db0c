package de.dravivio.tutorialsigns.database;

import de.dravivio.tutorialsigns.TutorialSigns;

public class TutorialSign {
	
	/**
	 * Both fields stay "N" when the TextID is not in the database.
	 */
	private String textid = "N";
	private String content = "N";
	
	public TutorialSign(String textID) {
		if(TutorialSigns.tsd.containsLine(textID)) {
			// Stored lines have the form "TextID;Content". Index 0 is the id and index 1 the
			// content.
			String[] tutsign = TutorialSigns.tsd.getLine(textID).split(";", 2);
			this.textid = tutsign[0];
			this.content = tutsign[1];
		}
	}
	
	
	public String getTextID() {
		return textid;
	}
	
	/*
	 * Content with replaced color codes
	 */
	public String getContent() {
		// Only &0-&9 and &a-&f are converted, in either case. "&eTest" becomes "§eTest", while
		// "&l" is left as it is.
		return content.replaceAll("(?i)&([a-f0-9])", "\u00A7$1");
	}
	
	/*
	 * The text how it appears in the file. (e.g. &eTest)
	 */
	public String getRawContent() {
		return content;
	}
	
	public boolean delete() {
		return TutorialSigns.tsd.deleteLine(this.textid);
	}
	
	/*
	 * This will not automaticly reload database to the file (save)
	 */
	public boolean indDelete() {
		return TutorialSigns.tsd.deleteLine(this.textid);
	}
}
