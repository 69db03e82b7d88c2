/*
 * Runs the app under Robolectric from its launcher intent and walks it as a user would, keeping
 * its own stack of activities in place of the framework's back stack. Each loop step lets the main
 * looper run, then looks at the top activity. A newly started intent is built and pushed, a
 * finishing activity is popped, and an unseen dialog is recorded, printed and answered through its
 * "Agree" button. The walk stops when none of these applies, the stack is empty, or 20 steps have
 * run.
 */
package com.zenredex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import standin.StandInServer;

/**
 * The start example (README): starts the stand-in server and the launcher activity, and plays the activity manager. Each
 * activity that the current one starts is built and shown in turn; a dialog is shown, and its
 * "Agree" button is pressed as a person would. Each screen's class and visible texts are printed
 * and a PNG of it is written under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {
	/**
	 * Activities opened so far that have not yet been seen finishing; the last one is treated as
	 * the current screen.
	 */
	private final List<Activity> stack = new ArrayList<Activity>();
	/**
	 * Numbers screens in the order they are shown, starting at 1 because show pre-increments.
	 */
	private int screens;

	@Test
	public void start() throws Exception {
		StandInServer.startOnce();
		// Earlier PNGs are removed so the directory holds only this run's numbered screens;
		// listFiles returns null when the directory does not yet exist.
		File[] old = new File("target/screens").listFiles();
		for (int i = 0; old != null && i < old.length; i++) {
			old[i].delete();
		}
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		open(launch);
		// Remembers the last dialog answered, so if that dialog stays showing it ends the walk
		// instead of being pressed again on every step.
		Dialog handled = null;
		for (int step = 0; step < 20 && !stack.isEmpty(); step++) {
			settle();
			Activity current = stack.get(stack.size() - 1);
			// getNextStartedActivity removes the intent from the shadow's queue, so each start is
			// opened only once.
			Intent next = shadowOf(current).getNextStartedActivity();
			Dialog dialog = ShadowDialog.getLatestDialog();
			// A new start is checked before finishing, so an activity that starts another and
			// finishes in the same step still has its successor opened; the finished one is popped
			// on a later step, once it is back on top.
			if (next != null) {
				open(next);
			} else if (current.isFinishing()) {
				stack.remove(current);
			} else if (dialog != null && dialog.isShowing() && dialog != handled) {
				handled = dialog;
				show(dialog.getClass().getSimpleName() + " over " + current.getClass().getSimpleName(),
						dialog.getWindow().getDecorView());
				Button agree = findButton(dialog.getWindow().getDecorView(), "Agree");
				if (agree != null) {
					System.out.println("  pressing \"Agree\"");
					agree.performClick();
				}
			} else {
				break;
			}
		}
	}

	private void open(Intent intent) throws Exception {
		// The class comes from the intent's component name, so only explicit intents can be
		// followed. setup runs create, start and resume and makes the window visible.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		stack.add(activity);
		settle();
		// An activity that finishes during setup is reported instead of drawn. It stays on the
		// stack and is popped by the main loop.
		if (activity.isFinishing()) {
			System.out.println(type.getSimpleName() + " finished at once");
		} else {
			show(type.getSimpleName(), activity.getWindow().getDecorView());
		}
	}

	/** Lets timers fire and background tasks report back to the main thread. */
	private void settle() throws InterruptedException {
		// Each call runs 5 seconds of looper time and about 1 second of wall time: 10 rounds of a
		// 500 ms idle followed by a 100 ms sleep.
		for (int i = 0; i < 10; i++) {
			ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
			Thread.sleep(100);
		}
	}

	private void show(String title, View root) throws Exception {
		System.out.println("Screen " + (++screens) + ": " + title);
		List<String> texts = new ArrayList<String>();
		collectTexts(root, texts);
		for (String text : texts) {
			System.out.println("  " + text);
		}
		// A view not yet measured reports 0, and createBitmap refuses a zero size, so a 320 by 480
		// canvas is used instead.
		int width = root.getWidth() > 0 ? root.getWidth() : 320;
		int height = root.getHeight() > 0 ? root.getHeight() : 480;
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		// The counter prefix keeps the files in screen order; for example, screen 3 titled
		// "AlertDialog over Main" becomes "3-AlertDialog_over_Main.png".
		File png = new File(dir, screens + "-" + title.replace(' ', '_') + ".png");
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("  -> " + png.getPath());
	}

	private static void collectTexts(View view, List<String> texts) {
		// isShown is false when this view or any ancestor is not visible, so hidden subtrees are
		// skipped whole.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			// Buttons are bracketed so the printout tells them from plain labels. EditText is a
			// TextView subclass, so typed field contents are printed too.
			texts.add((view instanceof Button ? "[" + ((TextView) view).getText() + "]" : ((TextView) view).getText().toString()));
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collectTexts(group.getChildAt(i), texts);
			}
		}
	}

	private static Button findButton(View view, String text) {
		// Returns the first match in depth-first child order. contentEquals compares the
		// characters whatever CharSequence type holds the button text.
		if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
			return (Button) view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				Button found = findButton(group.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
