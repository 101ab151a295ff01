package bubble.shooter.bubble_shooter.game.bubbleshooter;

import android.os.Bundle;

import java.lang.reflect.Array;
import java.util.Vector;

public class LevelManager{
	
	/**
	 * Vector of byte[8][12] arrays that represent the level grids
	 */
	private Vector levels;
	
	/**
	 * Index of the current grid
	 */
	private int currentIndex;
	public static int sharedLevel = 0;
	/**
	 * Gets an Array of bytes and parses it to create the grids
	 * @param bytes
	 */
	public LevelManager(byte[] bytes, int levelOnPreviousRun){
		// Levels are blocks of digit rows separated by a blank line; the saved index is applied
		// before parsing and reset to 0 below if the file holds fewer levels.
		String s = new String(bytes);
		currentIndex = levelOnPreviousRun;
		sharedLevel = currentIndex;
		
		//initialize the structures
		levels = new Vector();
		int index = -1;
		//carriage returns are ignored
		s = s.replace("\r","");
		index = s.indexOf("\n\n");
		//so, levels are separated by two line ends
		if(index==-1){
			if(s.trim().length()==0){
				index = -1; 	//file is empty, get out
			}else{
				index = s.length(); //last level and not empty so process
			}
		}
		
		// Each pass cuts off the text up to the blank line, parses it, and trims the rest; an
		// empty remainder ends the loop.
		while(index!=-1){
			String currentLevel = s.substring(0,index).trim();
			s = s.substring(index).trim();
			
			byte[][] level = parseLevel(currentLevel);
			levels.addElement(level);
			if(s.length()==0){
				index=-1;
			}else{
				index = s.indexOf("\n\n");
				//so, levels are separated by two line ends
				if(index==-1){
					index = s.length(); //process the last level
				}
			}
		}
		//Sometimes the level store has less levels than this
		if (currentIndex >= levels.size()) { 
			currentIndex = 0;
			sharedLevel = currentIndex;
		}
	}
	
	/**
	 * Parses a single level
	 * @param levelText
	 * @return bidimensional Array 8columns * 12rows
	 */
	private byte[][] parseLevel(String levelText){
		// The grid is indexed [column][row], 8 columns by 12 rows, and every cell starts at -1
		// (empty).
		int[] dims = {8,12};
		byte[][] level = (byte[][]) Array.newInstance(byte.class ,dims);
		for(int j = 0; j<12; j++){
			for(int i = 0; i<8; i++){
				level[i][j] = -1;
			}
		}
		
		int column = 0;
		int row = 0;
		// Only the digits 0 to 7 and '-' fill cells; any other character is skipped.
		for(int i = 0; i<levelText.length(); i++){
			if(levelText.charAt(i)>='0' && levelText.charAt(i)<='7'){
				level[ column ][ row ] = (byte) (levelText.charAt(i) - '0');
				column++;
			}else if(levelText.charAt(i)=='-'){
				level[ column ][ row ] = -1;
				column++;
			}
			if(column == 8){
				row++;
				if(row == 12){
					return level;
				}
				// Odd rows start at column 1, so they hold 7 cells while even rows hold 8; parsing
				// stops once row 12 is reached.
				column = row%2;
			}
		}
		
		return level;
	}
	
	public static int getSharedLevel() {
		return sharedLevel;
	}
	
	public void saveState(Bundle savedInstanceState){
		savedInstanceState.putInt("LevelManager-currentLevel", this.currentIndex);
	}
	
	/**
	 * @return current level grid
	 */
	public byte[][] getCurrentGrid(){
		byte[][] grid = null;
		// Returns null when the index is outside the parsed levels, for example when the file was
		// empty.
		if(this.currentIndex < this.levels.size()){
			grid = (byte[][]) this.levels.elementAt(this.currentIndex);
		}
		return grid;
	}
	/**
	 * Goes to the next level
	 */
	public void nextLevel(){
		// Wraps to the first level after the last one, and persists the new index.
		this.currentIndex++;
		if(this.currentIndex>=this.levels.size()){
			this.currentIndex = 0;
		}
		sharedLevel = this.currentIndex;
		BubbleShooter.saveCurrentLevel(sharedLevel);
	}
	
	public void restoreState(Bundle savedInstanceState){
		// The restored index is not checked against the level count and does not update
		// sharedLevel.
		this.currentIndex = savedInstanceState.getInt("LevelManager-currentLevel");
	}

	public void reset() {
		this.currentIndex = 0;
		sharedLevel = this.currentIndex;
	}

	public int getLevelIndex() {
		return this.currentIndex;
	}
}
