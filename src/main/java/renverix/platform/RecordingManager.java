/*
 * Records card moves as a flat list of integers, eight per move, and keeps a count of moves beside
 * it. addMovement appends one block and raises the count, deleteLatestMovement drops the last
 * block, getMovement and getAllMovements read blocks back, and the toString methods render them.
 * The list, count and context are static, so every instance shares one recording, and constructing
 * a new manager empties it for all.
 */
package renverix.platform;

import android.content.Context;

import java.util.LinkedList;

public class RecordingManager {
	
	//===============
	// Member Data
	//===============
	private static LinkedList<Integer> recorder;
	/**
	 * Number of eight-integer blocks in the recorder; every method that changes the list changes
	 * this by the same number of blocks.
	 */
	private static int nbrOfMovements;
	private static Context context;
	
	//============
	// Constructor
	//============
	public RecordingManager(Context inContext) {
		context = inContext;
		recorder = new LinkedList<Integer>();
		nbrOfMovements = 0;
	}
	
	
	//========
	// Methods
	//========
	
	//Each movement is stored as 8 Integers:
	//value, suit, from board, from index, to board, to index, score for move, stock shifts
	public void addMovement(int value, int suit, int fmLocBoard, int fmLocIndex, int toLocBoard, int toLocIndex, int score, int stockShifts) {
		// The order of these appends fixes each field's offset within its block, which getMovement
		// and toStringFormated depend on.
		addListItem(value);
		addListItem(suit);
		addListItem(fmLocBoard);
		addListItem(fmLocIndex);
		addListItem(toLocBoard);
		addListItem(toLocIndex);
		addListItem(score);
		addListItem(stockShifts);
		
		addMovement();
	}
	
	private void addMovement() {
		nbrOfMovements++;
	}

	private void subtractMovement() {
		nbrOfMovements--;
	}
	
	private void addListItem(Integer inItem) {
		recorder.add(inItem);
	}
	
	/**
	 * Removes exactly one block by taking the last eight integers; on an empty list nothing is
	 * removed and the count is left as it is.
	 */
	private void deleteListItem() {
		if (!recorder.isEmpty()) {
			for(int counter = 0; counter <= 7; counter++) {
				recorder.removeLast();
			}
			
			subtractMovement();
		}
	}
	
	public int getNbrMovements() {
		return nbrOfMovements;
	}
	
	/**
	 * A count of zero or below throws, so the removal never runs on an empty recording.
	 */
	public void deleteLatestMovement() throws EmptyRecorderException {
		if (getNbrMovements() <= 0) {
			throw new EmptyRecorderException("Recording Manager Empty");
		} else {
			deleteListItem();
		}
	}

	public LinkedList<Integer> getMovement(int movement) throws EmptyRecorderException {
		
		if (getNbrMovements() <= 0) {
			throw new EmptyRecorderException("Recording Manager Empty");		
		} else {
			//8 should equal the total int's per movement
			LinkedList<Integer> resultSet = new LinkedList<Integer>();
			
			//Length of loops should return one block of 8 ints
			//TODO: Still need to add check for valid min & max number entered
			if (movement == 1) {
				for(int counter = 0; counter <= 7; counter++) {
					resultSet.add(recorder.get(counter));
				}
			} else {
				// Turns the 1-based movement number into the index of its first integer: movement
				// 3 gives 3*8-8 = 16, so the loop reads indexes 16 through 23.
				movement = (movement * 8) - 8;
				
				for(int counter = 0; counter <= 7; counter++) {
					resultSet.add(recorder.get(movement));
					movement++;
				}
			}
			
			return resultSet;
		}
	}

	public LinkedList<Integer> getAllMovements() throws EmptyRecorderException  {
		if (getNbrMovements() <= 0) {
			throw new EmptyRecorderException("Recording Manager Empty");		
		} else {
			// Builds a new list element by element, so a caller changing the result leaves the
			// recording as it was.
			LinkedList<Integer> resultSet = new LinkedList<Integer>();
			
			for(Integer i : recorder) {
				resultSet.add(i);
			}	
			
			return resultSet;
		}
	}
	
	public String toString() {
		return recorder.toString();
	}
	
	public String toStringFormated() {
		StringBuffer resultSet = new StringBuffer();
		int movements = 1;
		
		// Each pass uses one whole block, because the counter moves seven times inside the body
		// and once in the loop header; the second integer of each block is shown as a suit name.
		for (int counter = 0; counter < recorder.size(); counter++) {
			resultSet.append("MOVEMENT: " + movements + " [" + String.valueOf(recorder.get(counter)));
			
			counter++;
			resultSet.append(", " + cardType(recorder.get(counter).intValue()));
			
			counter++;
			resultSet.append("] From [" + String.valueOf(recorder.get(counter)));
			
			counter++;
			resultSet.append("," + String.valueOf(recorder.get(counter)));
			
			counter++;
			resultSet.append("] To [" + String.valueOf(recorder.get(counter)));
			
			counter++;
			resultSet.append("," + String.valueOf(recorder.get(counter)) + "] ");
			
			counter++;
			resultSet.append("Score :" + String.valueOf(recorder.get(counter)));
			
			counter++;
			resultSet.append(" Stock Shifts" + String.valueOf(recorder.get(counter)) + " ");
			
			movements++;
		}
		
		return resultSet.toString();
	}
	
	/**
	 * Maps suit codes 1 to 4 to names; any other value gives Invalid.
	 */
	public String cardType(int card) {
		String resultSet;
		
		switch (card) {
			case 1:
				resultSet = "Clubs";
				break;
			case 2:
				resultSet = "Diamonds";
				break;
			case 3:
				resultSet = "Hearts";
				break;
			case 4:
				resultSet = "Spades";
				break;
			default:
				resultSet = "Invalid";
		}
		
		return resultSet;
	}
	
	/**
	 * Resets the list and the count together so that they stay in step.
	 */
	public void clear() {
		recorder.clear();
		nbrOfMovements = 0;
	}
}
