package quicksilver.chompysdodgeballlite;

import android.content.Intent;
import android.view.View;

/**
 * The tournament's cup select: the arena's cup select, with the Chompy cup as choice 5 and
 * the tournament as the game mode.
 */
public class ScreenCupSelect extends ScreenArenaCupSelect
{
	@Override
	public void onClick(View v) 
	{
		if (v.getId() == R.id.buttonSelectCup)
		{
			Intent intent = new Intent(ScreenCupSelect.this, ScreenCharacterSelect.class);
			intent.putExtra("GameMode", "tournament");
			startActivity(intent);
			finish();
			return;
		}
		super.onClick(v);
		if (v.getId() == R.id.LinearLayout06)
			choice = 5;
	}
}
