/*
 * Launches the app the way the home screen would and prints what it shows. launch asks the package
 * manager for the package's launch intent, loads the activity class that intent names, and builds
 * it through setup(); ScreenMainMenuTest reuses it as well. The start test prints the activity's
 * class, its view tree from the content root, and the title and message of each AlertDialog still
 * showing.
 */
package quicksilver.chompysdodgeballlite;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app as its launcher would, under Robolectric: the manifest's MAIN/LAUNCHER
 * activity, found through the package manager, and prints what its screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	/**
	 * A launcher class missing from the classpath throws ClassNotFoundException. A class that is
	 * not an Activity fails in asSubclass.
	 */
	public static Activity launch() throws ClassNotFoundException {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(launcher, intent).setup().get();
	}

	@Test
	public void start() throws Exception {
		Activity activity = launch();
		System.out.println("Screen: " + activity.getClass().getSimpleName());
		print(activity.findViewById(android.R.id.content), "  ");
		// Only AlertDialogs that are still showing are printed; dismissed ones are skipped.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing() && dialog instanceof AlertDialog)
				System.out.println("Dialog: " + shadowOf((AlertDialog) dialog).getTitle() + " - "
						+ shadowOf((AlertDialog) dialog).getMessage());
		}
	}

	/**
	 * Prints one line per view, depth first, indenting each level two more spaces. A view with no
	 * id prints an empty id, and a TextView also prints its text in quotes.
	 */
	private static void print(View view, String indent) {
		String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		System.out.println(indent + view.getClass().getSimpleName() + " " + id + text);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
		}
	}
}
