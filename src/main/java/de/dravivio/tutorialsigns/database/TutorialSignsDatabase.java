/*
 * Keeps tutorial entries as textID;content strings in the list lines, which init fills from the
 * signs file and must run first; reloadToFile, usually through reload, writes them back. Lookups
 * match the prefix textid plus a semicolon, so ID a matches a;x but not ab;x. getLine returns the
 * string N when nothing matches.
 */
package de.dravivio.tutorialsigns.database;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class TutorialSignsDatabase {
	private File file;
	public List<String> lines = new ArrayList<String>();
	public List<String> deleteBuffer = new ArrayList<String>();
	
	public TutorialSignsDatabase(String path) {
		file = new File(path);
	}	
	
	public void init() {
		if(!file.exists()) {
			createDatabaseFile();
		}
		// Every line of the file becomes an entry, blank lines included.
		lines = getTempFromFile();
		System.out.println("[TutorialSigns] Found " + lines.size() + " entries!");
		
	}
	
	private void createDatabaseFile() {
		try {
			file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public boolean deleteLine(String textid) {
		if(lines.contains(getLine(textid))) {
			lines.remove(getLine(textid));
			deleteBuffer.add(getLine(textid));
			// reloadFromFile does not write, so the removal reaches the file only on a later
			// reload.
			reloadFromFile();
			return true;
		}
		return false;
	}
	
	@Deprecated
	public boolean saveDeleteLine(String textid) {
		if(lines.contains(getLine(textid))) {
			lines.remove(getLine(textid));
			reload();
			return true;
		}
		return false;
	}
	
	public boolean addLine(String textid, String content, int mode) {
		if(!lines.contains(getLine(textid))) {
			lines.add(textid + ";" + content);
			// Any mode other than 1 leaves the new entry in memory until the next reload.
			if(mode == 1) {
				reload();
			}
			return true;
		}
		return false;
	}
	
	public void reloadFromFile() {
		try {
			BufferedReader reader = new BufferedReader(new FileReader(file));
			// newContents is the same list object as lines, not a copy.
			List<String> newContents = lines;
			String buffer = "";
			while((buffer = reader.readLine()) != null) {
				if(lines.contains(buffer) && !lines.contains(buffer)) {
					newContents.add(buffer);
				}
			}
			reader.close();
			lines = newContents;
			deleteBuffer.clear();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	private List<String> getTempFromFile() {
		List<String> list = new ArrayList<String>();
		try {
			BufferedReader reader = new BufferedReader(new FileReader(file));
			String buffer = "";
			while((buffer = reader.readLine()) != null) {
				list.add(buffer);
			}
			reader.close();
			return list;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	public void reloadToFile() {
		try {
			// FileWriter truncates the file when it opens it, so the read below finds the file
			// empty and every in-memory line is written, each ending in a newline.
			FileWriter writer = new FileWriter(file);
			
			List<String> tempList = getTempFromFile();
			
			for(String line : lines) {
				if(!tempList.contains(line)) {
					writer.write(line + "\n");
				}
			}
				
			writer.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void reload() {
		reloadFromFile();
		reloadToFile();
	}
	
	public boolean overrideLine(String textid, String newlinecontent) {
		if(!containsLine(textid)) {
			return false;
		}
		// The replaced entry is appended, so it moves to the end of the list, and nothing is
		// written to the file.
		lines.remove(getLine(textid));
		lines.add(textid + ";" + newlinecontent);
		return true;
	}

	public String getLine(String textid) {
		for(String line : lines) {
			if(line.startsWith(textid + ";")) {
				return line;
			}
		}
		return "N";
	}
	
	public boolean containsLine(String textid) {
		for(String line : lines) {
			if(line.startsWith(textid + ";")) {
				return true;
			}
		}
		return false;
	}
	
	@Deprecated
	public void addLine(String textid, String content) {
		lines.add(textid + ";" + content);
		reload();
	}
	
	/**
	 * Returns the live list, so changes made by the caller alter the database.
	 */
	public List<String> getAllLines(){
		return lines;
	}
}
