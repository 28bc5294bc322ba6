package renverix.platform;

import android.content.Context;

//==============
//TODO:  HiScoreManager will be responsible for loading/saving the hi scores
//From File

//TODO:  DrawHiScore Method.  Pass in the Canvas and draw the high scores to the screen

public class HiScoreManager {
	
	//============
	// Member Data
	//============
	private static FileManager mFileManager;
	private static Context context;
	//===========
    // Constructor
    //===========
	public HiScoreManager(Context context, FileManager inFileManager) {
		HiScoreManager.context = context;
		HiScoreManager.mFileManager = inFileManager;
	}

	//=================
    // Methods
    //=================
	
	public void loadHiScores() {
		mFileManager.readFile("hiscores.sav");
	}
	
	public void clear() {
		
	}

}
