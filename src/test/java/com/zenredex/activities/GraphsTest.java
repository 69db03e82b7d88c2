/*
 * Drives the graph screens under Robolectric with native graphics, so the charts are really drawn
 * into pixels. Each test opens a screen with open and fills it through type, select and fillRow.
 * It then follows a click with next, which returns the intent that the click started, so the
 * following screen can be opened from that intent. The bar, line and pie tests end by decoding the
 * PNG whose path the upload intent carries, then checking pixel colours against the plotted
 * values. The refusal tests instead expect no new activity and an exact alert message, and the
 * last two check the hand-off from an image pick and from the main page.
 */
package com.zenredex.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.ralderio.lolgifs.R;
import com.zenredex.com.User;
import com.zenredex.common.Common;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import standin.StandInServer;

/** Bar, line and pie graphs from their first screen to the upload hand-off, and loading a graph image. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GraphsTest {

	/**
	 * Every test runs as the member with id "1"; the bar test checks that this same user is passed
	 * on to upload.
	 */
	@Before
	public void logIn() {
		Common.setCurrentUser(RuntimeEnvironment.getApplication(),
				new User("1", "alice", "", "alice@example.com", "", "1", ""));
	}

	@Test
	public void barGraphIsDrawnInProportionAndHandedToUpload() throws Exception {
		// The graph type travels as the "graph_type" extra; the direction screen serves both bar
		// and pie, and for bars a radio button picks the horizontal direction.
		Activity direction = open(new Intent().putExtra("graph_type", "graph_type_bar"), BarGraphDirectionActivity.class);
		direction.findViewById(R.id.rbtnHorizontal).performClick();
		Activity labels = open(next(direction, R.id.right_button), GraphLableActivity.class);
		type(labels, R.id.edtGraphTitle, "Fruit");
		type(labels, R.id.edtXaxisLabel, "Kind");
		type(labels, R.id.edtYaxisLable, "Count");
		Activity details = open(next(labels, R.id.right_button), GraphDetailsActivity.class);
		// Two series and two value rows; select takes a count, so 2 picks spinner position 1.
		select(details, R.id.spinner_no_of_graphs, 2);
		select(details, R.id.spinner_no_of_values, 2);
		type(details, R.id.edteGraphColLable_1, "2023");
		type(details, R.id.edteGraphColLable_2, "2024");
		// Each row holds the x label first, then one value per series: Apples is 2 in the first
		// series and 4 in the second.
		fillRow(details, R.id.value1_tablerow, "Apples", "2", "4");
		fillRow(details, R.id.value2_tablerow, "Pears", "8", "6");
		Intent toPreview = next(details, R.id.right_button);
		assertEquals("horizontal", toPreview.getStringExtra("direction"));
		assertArrayEquals(new String[] { "Apples", "Pears" }, toPreview.getStringArrayExtra("x_values"));

		Activity preview = open(toPreview, GraphPreviewActivity.class);
		LinearLayout chart = (LinearLayout) preview.findViewById(R.id.chart_linearlayout);
		assertNotNull(((ImageView) chart.getChildAt(0)).getDrawable());
		Intent upload = next(preview, R.id.upload_button);
		assertEquals(UploadPicActivity.class.getName(), upload.getComponent().getClassName());
		assertEquals(2, upload.getIntExtra("action", -1));
		assertEquals("1", ((User) upload.getParcelableExtra("user")).getUserId());
		// The graph is measured in the saved file rather than in the on-screen view, so what
		// upload receives is what gets checked.
		Bitmap picture = decode(upload);

		// Lying bars from x=70 over 550 px for the largest value 8; each row is 160 px high, each bar 64.
		int purple = preview.getResources().getColor(R.color.purple);
		int teal = preview.getResources().getColor(R.color.teal);
		// run counts every pixel of the row with that colour, so a bar of value 2 out of the
		// largest 8 should be 2 × 550 / 8 = 137.5 px of purple, within 3 px; purple is the first
		// series and teal the second, rows 98 and 162 for Apples, 258 and 322 for Pears.
		assertEquals(2 * 550 / 8.0, run(picture, 98, purple), 3);
		assertEquals(4 * 550 / 8.0, run(picture, 162, teal), 3);
		// Pears' 8 is the largest value, so its bar takes the full 550 px.
		assertEquals(8 * 550 / 8.0, run(picture, 258, purple), 3);
		assertEquals(6 * 550 / 8.0, run(picture, 322, teal), 3);
	}

	@Test
	public void lineGraphJoinsItsPointsInTheOrderOfX() throws Exception {
		Activity labels = open(new Intent().putExtra("graph_type", "graph_type_line"), GraphLableActivity.class);
		type(labels, R.id.edtGraphTitle, "Growth");
		type(labels, R.id.edtXaxisLabel, "Week");
		type(labels, R.id.edtYaxisLable, "cm");
		Activity details = open(next(labels, R.id.right_button), GraphDetailsActivity.class);
		// Three points in one series; the x values are typed out of order (3, 1, 2) and the intent
		// keeps that order, so any sorting happens in the preview.
		select(details, R.id.spinner_no_of_values, 3);
		type(details, R.id.edteGraphColLable_1, "Bean");
		fillRow(details, R.id.value1_tablerow, "3", "10");
		fillRow(details, R.id.value2_tablerow, "1", "10");
		fillRow(details, R.id.value3_tablerow, "2", "30");
		Intent toPreview = next(details, R.id.right_button);
		assertArrayEquals(new double[] { 3, 1, 2 }, toPreview.getDoubleArrayExtra("x_values"), 0);

		Activity preview = open(toPreview, GraphPreviewActivity.class);
		Bitmap picture = decode(next(preview, R.id.upload_button));
		int purple = preview.getResources().getColor(R.color.purple);
		// x 1..3 spans 70..620 and y 10..30 spans 370..50: a peak at x 2, with no line from 3 back to 1.
		assertTrue(near(picture, 207, 210, purple));
		assertTrue(near(picture, 482, 210, purple));
		// A closing line from x 3 back to x 1 would run along y 370 through (345, 370), halfway
		// between 70 and 620, so that spot must not be purple.
		assertTrue(!near(picture, 345, 370, purple));
	}

	@Test
	public void pieSlicesAreSharesOfTheirSum() throws Exception {
		Activity direction = open(new Intent().putExtra("graph_type", "graph_type_pie"), BarGraphDirectionActivity.class);
		type(direction, R.id.edtGraphTitlePie, "Votes");
		Activity slices = open(next(direction, R.id.right_button), Pie_DetailsActivity.class);
		// Two slices, Yes = 1 and No = 3, sum 4, so Yes gets 1/4 of the circle, 90°.
		select(slices, R.id.spinner_no_of_graphs_pie, 2);
		type(slices, R.id.edteGraphPieLable_1, "Yes");
		type(slices, R.id.edtePieValues_1, "1");
		type(slices, R.id.edteGraphPieLable_2, "No");
		type(slices, R.id.edtePieValues_2, "3");
		Activity preview = open(next(slices, R.id.right_button), GraphPreviewActivity.class);
		Bitmap picture = decode(next(preview, R.id.upload_button));
		// Centre (320, 210), radius 160: a quarter from the top clockwise is "Yes", the rest "No".
		int red = preview.getResources().getColor(R.color.red);
		int yellow = preview.getResources().getColor(R.color.yellow);
		// (390, 140) lies 70 px right of and 70 px above the centre, about 99 px out and 45°
		// clockwise from the top, inside the Yes quarter; the other three probes sit in the other
		// quadrants at the same distance and must all be No.
		assertEquals(red, picture.getPixel(390, 140));
		assertEquals(yellow, picture.getPixel(390, 280));
		assertEquals(yellow, picture.getPixel(250, 140));
		assertEquals(yellow, picture.getPixel(250, 280));
	}

	@Test
	public void pieDetailsSendTheItemNames() {
		// Here the pie type goes straight to the generic details screen, whose rows then hold a
		// name and one value.
		Activity details = open(new Intent().putExtra("graph_type", "graph_type_pie"), GraphDetailsActivity.class);
		select(details, R.id.spinner_no_of_values, 2);
		type(details, R.id.edteGraphColLable_1, "Votes");
		fillRow(details, R.id.value1_tablerow, "Yes", "1");
		fillRow(details, R.id.value2_tablerow, "No", "3");
		// For a pie the first cells are names, so they arrive as a String array rather than as the
		// doubles the line graph sends.
		assertArrayEquals(new String[] { "Yes", "No" }, next(details, R.id.right_button).getStringArrayExtra("x_values"));
	}

	@Test
	public void colourPickedInTheDialogIsSentOn() {
		Activity direction = open(new Intent().putExtra("graph_type", "graph_type_bar"), BarGraphDirectionActivity.class);
		direction.findViewById(R.id.barGraphBg_color_button).performClick();
		// Idling lets the colour dialog actually show before it is looked up as the latest alert.
		ShadowLooper.idleMainLooper();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		View square = dialog.findViewById(R.id.ambilwarna_viewSatBri);
		// Full saturation and brightness at the white start colour's hue, 0: red.
		long now = SystemClock.uptimeMillis();
		square.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, square.getWidth(), 0, 0));
		// A second idle after confirming lets the pick reach the direction screen before the next
		// click reads "bg_color".
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(Color.RED, next(direction, R.id.right_button).getIntExtra("bg_color", 0));
	}

	@Test
	public void missingLabelsAndValuesAreRefused() {
		Activity direction = open(new Intent().putExtra("graph_type", "graph_type_pie"), BarGraphDirectionActivity.class);
		// A pie with no title typed is refused at once.
		assertRefused(direction, "Please enter graph title");

		Activity labels = open(new Intent().putExtra("graph_type", "graph_type_bar"), GraphLableActivity.class);
		type(labels, R.id.edtGraphTitle, "T");
		type(labels, R.id.edtXaxisLabel, "X");
		// Blank spaces count as missing: a y title of two spaces is refused like an empty one.
		type(labels, R.id.edtYaxisLable, "  ");
		assertRefused(labels, "Please enter y-Axis Title");

		Activity details = open(new Intent().putExtra("graph_type", "graph_type_bar"), GraphDetailsActivity.class);
		type(details, R.id.edteGraphColLable_1, "A");
		// A value cell of "x" is not a number and is refused with the same message as an empty
		// cell.
		fillRow(details, R.id.value1_tablerow, "one", "x");
		assertRefused(details, "Please enter all values");

		Activity slices = open(new Intent().putExtra("graph_type", "graph_type_pie"), Pie_DetailsActivity.class);
		type(slices, R.id.edteGraphPieLable_1, "A");
		// Only the first label is typed; its value is left empty.
		assertRefused(slices, "Please enter all values");
	}

	@Test
	public void loadedGraphImageGoesToUpload() throws Exception {
		File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "graph.png");
		FileOutputStream out = new FileOutputStream(image);
		// An 8 × 8 blank PNG in the cache dir gives the picker a real file to return.
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		Activity load = open(new Intent(), LoadOrCreateGraphActivity.class);
		load.findViewById(R.id.load_meme_button).performClick();
		Intent pick = shadowOf(load).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The pick result is fed back as a file Uri; the screen hands its absolute path on as
		// "lol_image_path".
		shadowOf(load).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
		Intent upload = shadowOf(load).getNextStartedActivity();
		assertEquals(UploadPicActivity.class.getName(), upload.getComponent().getClassName());
		assertEquals(image.getAbsolutePath(), upload.getStringExtra("lol_image_path"));
	}

	@Test
	public void mainPageGraphHookOpensThePieSetup() throws Exception {
		StandInServer.startOnce();
		MainPageActivity main = Robolectric.buildActivity(MainPageActivity.class).setup().get();
		// Calling the hook directly opens the direction screen typed as pie, the same screen the
		// pie test starts from.
		main.showGraphPopup();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(BarGraphDirectionActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("graph_type_pie", intent.getStringExtra("graph_type"));
	}

	private static Activity open(Intent intent, Class<? extends Activity> type) {
		// The intent is given the target class so the activity sees a complete component, as one
		// started by the app would; idling afterwards runs whatever its setup posted to the main
		// looper.
		intent.setClassName(RuntimeEnvironment.getApplication(), type.getName());
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		ShadowLooper.idleMainLooper();
		return activity;
	}

	/** Clicks the view and returns the activity that the click started. */
	private static Intent next(Activity activity, int button) {
		activity.findViewById(button).performClick();
		// getNextStartedActivity consumes the intent, so each started activity can be read only
		// once; the assertion fails the test when the click started nothing.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertNotNull(intent);
		return intent;
	}

	private static void assertRefused(Activity activity, String message) {
		activity.findViewById(R.id.right_button).performClick();
		// Refusal means no activity was started and an alert was shown whose message matches
		// exactly.
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(message, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/**
	 * Spinner positions start at 0 and count is how many, so the position is count − 1; idling
	 * lets the selection listener add or hide rows before they are filled.
	 */
	private static void select(Activity activity, int spinner, int count) {
		((Spinner) activity.findViewById(spinner)).setSelection(count - 1);
		ShadowLooper.idleMainLooper();
	}

	private static void fillRow(Activity activity, int row, String... cells) {
		// Cells are filled by child position, so the row's EditTexts must come first and in order;
		// a non-EditText child in range fails the cast.
		LinearLayout cellsRow = (LinearLayout) activity.findViewById(row);
		for (int i = 0; i < cells.length; i++) {
			((EditText) cellsRow.getChildAt(i)).setText(cells[i]);
		}
	}

	private static Bitmap decode(Intent upload) throws Exception {
		// Reads the file named by the upload intent's "lol_image_path" extra; the stream is closed
		// even when decoding throws.
		FileInputStream in = new FileInputStream(upload.getStringExtra("lol_image_path"));
		try {
			return BitmapFactory.decodeStream(in);
		} finally {
			in.close();
		}
	}

	/** How many pixels of the row y have the colour. */
	private static int run(Bitmap picture, int y, int colour) {
		int count = 0;
		// Counts all matching pixels across the whole width, not one unbroken run, so separate
		// patches of the colour in the same row add up.
		for (int x = 0; x < picture.getWidth(); x++) {
			count += picture.getPixel(x, y) == colour ? 1 : 0;
		}
		return count;
	}

	private static boolean near(Bitmap picture, int x, int y, int colour) {
		// Looks in a 5 × 5 window, ±2 px each way, so a line passing within 2 px still counts; the
		// caller must keep x and y at least 2 px inside the bitmap.
		for (int dx = -2; dx <= 2; dx++) {
			for (int dy = -2; dy <= 2; dy++) {
				if (picture.getPixel(x + dx, y + dy) == colour) {
					return true;
				}
			}
		}
		return false;
	}
}
