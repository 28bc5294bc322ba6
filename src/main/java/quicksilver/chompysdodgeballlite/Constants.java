package quicksilver.chompysdodgeballlite;

// =============================================
// - Script used to manage in-game constants
// =============================================
public class Constants {
	public static final boolean isFree = true;
	
	public static final boolean isChompyMinigameAvailable = true;
	public static final boolean isPawsMinigameAvailable = true;
	public static final boolean isTommyMinigameAvailable = false;
	public static final boolean isSnowballMinigameAvailable = false;
	public static final boolean isSobaMinigameAvailable = true;
	public static final boolean areArenaHazardsFinished = false;
	
	// =====
	// PROFILE ADJUSTMENT DEFINES
	// =====
	public static final int PROFILE_ADJ = 1;
		
	// =======
	// STRENGTH
	// =======
	public static final float STRENGTH_ADJUSTMENT = 0.025f;
	public static final int STRENGTH_CHOMPY = (13 * PROFILE_ADJ);
	public static final int STRENGTH_PAWS = (11 * PROFILE_ADJ);
	public static final int STRENGTH_TOMMY = (14 * PROFILE_ADJ);
	public static final int STRENGTH_SNOWBALL = (15 * PROFILE_ADJ);
	public static final int STRENGTH_SOBA = (12 * PROFILE_ADJ);

	// =================
	// DODGEBALL REFLECTION
	// =================
	// After pressing the reflect button, how far outward should the AI respond?
	public static final float DODGEBALL_REFLECTION_DISTANCE = 0.5f;
	
	// ===========
	// MAX RECOVER:
	// ===========
	public static final float MAX_RECOVER = 7.5f;
	
	// =======
	// SPEED
	// =======
	public static final float SPEED_ADJUSTMENT = 0.025f;
	public static final int SPEED_CHOMPY = (13 * PROFILE_ADJ);
	public static final int SPEED_PAWS = (13 * PROFILE_ADJ);
	public static final int SPEED_TOMMY = (13 * PROFILE_ADJ);
	public static final int SPEED_SNOWBALL = (12 * PROFILE_ADJ);
	public static final int SPEED_SOBA = (15 * PROFILE_ADJ);

	// =======
	// RECOVER
	// =======
	public static final float RECOVER_ADJUSTMENT = 0.55f;
	public static final int RECOVER_CHOMPY = (13 * PROFILE_ADJ);
	public static final int RECOVER_PAWS = (15 * PROFILE_ADJ);
	public static final int RECOVER_TOMMY = (12 * PROFILE_ADJ);
	public static final int RECOVER_SNOWBALL = (12 * PROFILE_ADJ);
	public static final int RECOVER_SOBA = (12 * PROFILE_ADJ);

	// =======================================
	// MOLE MODE DEFINES: INITIAL SPAWN TIMER
	// =======================================
	public static final float MOLE_INITIAL_SPAWN_TIMER = 3.0f;
	
	
	// ==================================================
	// MOLE MODE: Random spawn speed -- Will never exceed this
	// ==================================================
	public static final float MOLE_SPAWN_SPEED_MAX = 0.01f;
	public static final float MOLE_SPAWN_SPEED_INCREASE = 0.01f;
	
	// ===============================
	// MOLE MODE: Time for Mole to lose from Penguin
	// ===============================
	public static final float MOLE_PENGUIN_TIME_UP = 2.0f;
	
	// ======================================================================
	// MOLE MODE: Z Axis adjustment for placing in right order on portrait bg
	// ======================================================================
	public static final float MOLE_HOLE_DISTANCE = 0.15f;
	
	// =========================================
	// MOLE MODE: Top, Mid, Bot possible y-positions
	// =========================================
	public static final float MOLE_TOP_ROW_Y = 0.20f;
	public static final float MOLE_MIDDLE_ROW_Y = 0.32f;
	public static final float MOLE_BOTTOM_ROW_Y = 0.45f;
	
	// ======================================================================
	// MOLE MODE: Indent from top/bottom to avoid going directly to the edge
	// ======================================================================
	public static final float MOLE_TOP_BOTTOM_INDENT = 0.5f;
	
	// ======================================================================
	// MOLE MODE: Resize nonfinger adjustments to make the nonfinger look nicer
	//            based on diff finger graphics/sizes
	// ======================================================================
	public static final float MOLE_RESIZE = 0.05f;
	public static final float MOLE_SIZE_ADJ = 0.0572667f;
	
	// ======================================================================
	// MOLE MODE:
	//    How many holes per row -- Please keep at 2 or 3
	// ======================================================================
	public static final int MOLE_TOP_ROW_NUM_HOLES = 2;
	public static final int MOLE_MIDDLE_ROW_NUM_HOLES = 3;
	public static final int MOLE_BOTTOM_ROW_NUM_HOLES = 2;
	
	// ===========================================================
	// PONG DEFINES IN GAME VALUE [Such as during a pong game]	
	// ===========================================================
	// How long Chompy will 'idlePong' during a miss
	public static final float ACTION_DELAY_TIMER = 1.0f;

	// ===================================================================
	// Tapping does not hit the ball hard. This value adjusts to reflect
	// the strength of the shot
	// ===================================================================
	public static final float THROW_ADUJSTMENT = 0.01f;

	// ====================================================================
	// The middle of the field where enemy can fire in range, this is so they won't fire behind themselves
	// ====================================================================
	public static final float MID_FIELD = 0.4918f;	
	
	// ==============================================================================
	// Tapping does not hit the ball hard. This value adjusts to reflect
	// the strength of the shot. This is in hardcore mode which is more precise
	// ==============================================================================
	public static final float TAP_RECOVER = 0.5f;
	
	// The enemy has a fuzzy aim, use this value for +- deg value from the
	// exact point
	public static final int FUZZY_AIM = 50;
	
	// =========================
	// Adjust Ball Speeds Pong
	// =========================
	public static final float PONG_BALL_SPEED_ADJ = 0.5f;
	// ==============================
	// Adjust Speed increase Pong
	// ==============================
	public static final float PONG_BALL_SPEED_INCREASE = 1.05f;
	
	// ===================================================================
	// DEPENDING ON HOW THE SPIRTES ARE ORIENTED, THE TARGET VECTOR MIGHT
	// BE WRONG. ONLY MULTIPLY BY -1 OR 1 IF TARGET VECTOR IS OFF
	// ===================================================================
	public static final float PONG_ENGLISH_ADJ = 1.0f; // Should be 1 or -1
	
	// =============================
	// ADJUST CHARACTER SPEED FOR POING
	// =============================
	public static final float PONG_CHAR_SPEED_ADJ = 1.2f;
	
	// ========================================
	// ADJUST PONG BINGO BALL TO ATTACK PADDLE
	// ADJUSTMENTS AND HITBOX ADJUSTMENT
	// ========================================
	public final static float PONG_PADDLE_SIZE_X = 1.3f;
	public final static float PONG_PADDLE_SIZE_Y = 1.5f;
	
	// ============================================================================
	// ADJUST THIS VALUE FOR THE ENDGAME POINT WHEN PLAYING PONG, VALUE OF 1 == WIN
	// ============================================================================
	public final static int PONG_MAX_SCORE = 5;
	
	// ===================================================================
	// Y = AX + B		A =  SLOPE  B = Intercept		
	// This represents the slope that Bingo-Kun travels when hitting the wall
	// when a collision occurs, it will dampen;
	// ===================================================================
	// When Bingo-Kun hit's the left wall
	public final static float LEFT_SLOPE = -3.71916f;
	public final static float LEFT_YINTERCEPT = 1.28872f;
	
	// When Bingo-Kun hit's the right wall
	public final static float RIGHT_SLOPE = 3.72005f;
	public final static float RIGHT_YINTERCEPT = -2.39202f;
	
	public static final float snowballHazardSpeed = 2.0f;
	public static final float tommyHazardSpeedIncrease = 2.0f;
}
