/*
 * Shows the game's instructions as a sequence of full-screen images, one page at a time. The Back
 * and Next buttons step through PAGES, and stepping off either end returns to the main menu. The
 * hardware back key also returns to the menu. The only state is the current page index.
 */
package quicksilver.chompysdodgeballlite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

public class ScreenInstructions extends Activity implements View.OnClickListener
{
	// The pages of instructions, in order
	private static final int[] PAGES = { R.drawable.instructions0, R.drawable.instructions1,
			R.drawable.instructions2, R.drawable.instructions3 };

	private ImageView instructionsImage;
	/**
	 * Index into PAGES, starting at 0 so onCreate shows the first page. It may briefly become -1
	 * or PAGES.length, but onClick then leaves instead of drawing.
	 */
	private int page = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.screeninstructions);

		instructionsImage = (ImageView) findViewById(R.id.instructionsImage);
		instructionsImage.setImageResource(PAGES[page]);
		((Button) findViewById(R.id.backButton)).setOnClickListener(this);
		((Button) findViewById(R.id.nextButton)).setOnClickListener(this);
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.backButton:
			page--;
			break;
		case R.id.nextButton:
			page++;
			break;
		}
		// With four pages, Next on page 3 makes page 4, which equals PAGES.length, so the menu
		// returns instead of indexing out of bounds. Back on page 0 gives -1 and does the same.
		if (page < 0 || page >= PAGES.length)
			returnToMenu();
		else
			instructionsImage.setImageResource(PAGES[page]);
	}

	private void returnToMenu() {
		Intent i = new Intent(this, ScreenMainMenu.class);
		startActivity(i);
		// Finishing keeps this screen off the back stack once the menu is shown.
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			returnToMenu();
			return true;
		}
		return super.onKeyDown(keyCode, msg);
	}
}
