package quicksilver.chompysdodgeballlite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import renverix.platform.GamePlatform;

/**
 * Drives a game view by hand, as its game thread would: the surface size, Load, then frames of
 * Update and Draw onto a canvas, with touches and keys sent through the view as Android sends them.
 */
final class GameDriver {
	static final int WIDTH = 800, HEIGHT = 480;

	final GamePlatform view;
	final GamePlatform.GameThread thread;
	private final Bitmap screen = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);

	/**
	 * The driver follows the game thread's own order: size the surface, unpause, then Load.
	 */
	GameDriver(GamePlatform view) {
		this.view = view;
		this.thread = view.getThread();
		view.surfaceChanged(view.getHolder(), 0, WIDTH, HEIGHT);
		thread.unpause();
		call("Load");
	}

	/** One frame, as if the given seconds had passed since the last one. */
	void frame(double seconds) {
		set(GamePlatform.GameThread.class, "mLastTime", System.currentTimeMillis() - (long) (seconds * 1000));
		// Frames keep clear of the instants at which the game's chance events (System.currentTimeMillis() % 100 == 0) fall
		while (System.currentTimeMillis() % 100 < 5 || System.currentTimeMillis() % 100 > 90)
			SystemClock.sleep(1);
		// Every frame draws onto a fresh canvas over the same off-screen bitmap, so Draw always
		// has a target without a real surface.
		thread.drawManager.setCanvas(new Canvas(screen));
		call("Update");
		call("Draw");
	}

	void frames(int count) {
		for (int i = 0; i < count; i++)
			frame(1 / 30.0);
	}

	void touch(int action, float x, float y) {
		// Both the down time and the event time are 0, and there is no meta state. The view only
		// sees the action and position.
		view.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	void key(int keyCode) {
		view.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
	}

	@SuppressWarnings("unchecked")
	<T> T get(String name) {
		try {
			// getDeclaredField finds only fields of the runtime class itself. A field declared on
			// a superclass needs the owner form of set.
			Field field = thread.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return (T) field.get(thread);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	void set(String name, Object value) {
		set(thread.getClass(), name, value);
	}

	/**
	 * Takes the owning class because fields such as mLastTime are declared on
	 * GamePlatform.GameThread, not on its subclass.
	 */
	private void set(Class<?> owner, String name, Object value) {
		try {
			Field field = owner.getDeclaredField(name);
			field.setAccessible(true);
			field.set(thread, value);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private void call(String name) {
		try {
			// Only methods declared on the runtime class are found, so Load, Update and Draw must
			// be declared there.
			Method method = thread.getClass().getDeclaredMethod(name);
			method.setAccessible(true);
			method.invoke(thread);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
