/*
 * Covers getting a picture to UploadPicActivity and sending it to StandInServer. The routes are:
 * the gallery from the main page's upload popup; the meme, caption and poster screens with rotate,
 * add-text and preview; and the camera, even when the screen is recreated while the camera runs.
 * Native graphics mode makes the bitmaps real, so the uploaded meme's pixels can be compared with
 * its source. pickFromGallery and recreatedForCameraResult answer a screen's started request with
 * a file or a registered photo stream. uploaded and untilUploaded find a stored picture by
 * description, which is why every test uses a different one.
 */
package com.zenredex.activities;

import static com.zenredex.activities.BrowsingSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralderio.lolgifs.R;
import com.zenredex.com.User;
import com.zenredex.common.Common;
import com.zenredex.common.MyApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;
import standin.Store;

/** The upload popup, uploading a picture, and loading or making a meme on the way to the upload. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UploadTest {

	/**
	 * Set once per class; the helpers read its store under its own monitor.
	 */
	private static StandInServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = StandInServer.startOnce();
	}

	private static void logInAlice() {
		// The avatar is empty; only the id "1" is checked against what is uploaded.
		Common.setCurrentUser(RuntimeEnvironment.getApplication(), new User("1", "alice", ""));
	}

	/** Picks the picture at path as the gallery's answer to the request that activity just made. */
	private static Intent pickFromGallery(Activity activity, String path) {
		// Robolectric records a start for result both in its for-result list and in its plain
		// started list, so the pick is taken from each. Once the plain entry is gone, the next
		// started activity read after the result is the screen's answer to the pick.
		ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, shadowOf(activity).getNextStartedActivity().getAction());
		// The gallery's answer is the file Uri of the image written for the test.
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(path))));
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Recreates the screen from its saved state while the camera it started runs, then gives it the camera's answer. */
	private static <T extends Activity> T recreatedForCameraResult(ActivityController<T> controller) throws Exception {
		// The camera's EXTRA_OUTPUT Uri is where the screen expects the photo. Registering a
		// stream for it on the content resolver lets the recreated screen read an 8 by 8 JPEG from
		// that Uri.
		Intent camera = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		ByteArrayOutputStream photo = new ByteArrayOutputStream();
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, photo);
		shadowOf(controller.get().getContentResolver()).registerInputStreamSupplier(
				(Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), () -> new ByteArrayInputStream(photo.toByteArray()));
		Bundle state = new Bundle();
		// Pausing, stopping, saving and destroying mirrors the system removing the screen while
		// the camera is open. The new instance gets only the saved bundle, so the output Uri must
		// survive in it.
		controller.pause().stop().saveInstanceState(state).destroy();
		@SuppressWarnings("unchecked")
		Class<T> type = (Class<T>) controller.get().getClass();
		// Built from the old intent and the saved state. The result is then sent with null data,
		// as the photo is expected only at EXTRA_OUTPUT.
		T again = Robolectric.buildActivity(type, controller.get().getIntent()).setup(state).get();
		shadowOf(again).receiveResult(camera, Activity.RESULT_OK, null);
		return again;
	}

	/** Opens the create button's list popup on the screen and picks the camera. */
	private static <T extends Activity> ActivityController<T> createFromCamera(Class<T> type, int button) {
		ActivityController<T> controller = Robolectric.buildActivity(type).setup();
		controller.get().findViewById(button).performClick();
		((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).performItemClick(null, 1, 1);
		return controller;
	}

	private static Store.Picture uploaded(String description) {
		// Returns the first picture with this description, read under the store's monitor, or null
		// if the upload has not arrived yet.
		synchronized (server.store) {
			for (Store.Picture p : server.store.pictures) {
				if (description.equals(p.description)) {
					return p;
				}
			}
		}
		return null;
	}

	/** Waits until the picture is stored and the screen has handled the reply, so that no later test's main looper gets it. */
	private static void untilUploaded(String description) throws Exception {
		// A ProgressDialog as the latest dialog means the reply is still being handled, so the
		// wait goes on.
		until(() -> uploaded(description) != null && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
	}

	private static void upload(UploadPicActivity upload) {
		((CheckBox) upload.findViewById(R.id.agreement_checkbox)).setChecked(true);
		upload.findViewById(R.id.right_button).performClick();
	}

	/** The main page of a logged-in member, once it holds the categories; its upload popup's button pressed. */
	private static MainPageActivity pressInUploadPopup(int button) throws Exception {
		logInAlice();
		final MainPageActivity main = Robolectric.buildActivity(MainPageActivity.class).setup().get();
		// Waits for more than one category, so the categories the upload screen lists have been
		// fetched before the popup is used.
		until(() -> ((MyApplication) main.getApplication()).getCategories().size() > 1);
		main.findViewById(R.id.upload_pic_button).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(button).performClick();
		return main;
	}

	@Test
	public void galleryPictureFromThePopupIsUploadedThenTheMainPageShows() throws Exception {
		MainPageActivity main = pressInUploadPopup(R.id.btnFromGalleryUplaodPopup);
		// A 64 by 48 image is written to a file and picked; the main page must answer by starting
		// UploadPicActivity.
		Intent next = pickFromGallery(main, RotateImageTest.writeImage("cat.png", 64, 48));
		assertEquals(UploadPicActivity.class.getName(), next.getComponent().getClassName());

		UploadPicActivity upload = Robolectric.buildActivity(UploadPicActivity.class, next).setup().get();
		((EditText) upload.findViewById(R.id.description_edittext)).setText("A cat from the gallery");
		upload.findViewById(R.id.select_category_button).performClick();
		AlertDialog categories = (AlertDialog) ShadowDialog.getLatestDialog();
		// Item 4 of the category dialog is "Fails", which is stored with category id "5". Once
		// chosen, its name shows on the button.
		assertEquals("Fails", categories.getListView().getAdapter().getItem(4));
		shadowOf(categories).clickOnItem(4);
		assertEquals("Fails", ((TextView) upload.findViewById(R.id.select_category_button)).getText().toString());
		upload(upload);

		// The wait ends when a dialog other than the category dialog is the latest and it is not a
		// progress dialog, which means the reply has been handled.
		until(() -> ShadowDialog.getLatestDialog() != categories && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
		Store.Picture pic = uploaded("A cat from the gallery");
		assertEquals("5", pic.categoryId);
		assertEquals("1", pic.userId);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		ShadowLooper.idleMainLooper();
		Intent back = shadowOf(upload).getNextStartedActivity();
		assertEquals(MainPageActivity.class.getName(), back.getComponent().getClassName());
		assertTrue(upload.isFinishing());
	}

	@Test
	public void uploadWithoutDescriptionIsRefused() throws Exception {
		logInAlice();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UploadPicActivity.class);
		// A real image but no description: the toast must ask for one and no dialog may open, so
		// nothing is sent.
		intent.putExtra("lol_image_path", RotateImageTest.writeImage("plain.png", 10, 10));
		UploadPicActivity upload = Robolectric.buildActivity(UploadPicActivity.class, intent).setup().get();
		upload(upload);
		assertEquals(upload.getString(R.string.enter_description), ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void backOffersTheMainPageOrThePreviousPage() throws Exception {
		logInAlice();
		UploadPicActivity upload = Robolectric.buildActivity(UploadPicActivity.class).setup().get();
		// The left button opens a popup. Its main page choice starts MainPageActivity with
		// clear-top and single-top, so an existing main page is reused rather than another being
		// stacked, and the upload screen finishes.
		upload.findViewById(R.id.left_button).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.btnBackToMaonPage).performClick();
		Intent main = shadowOf(upload).getNextStartedActivity();
		assertEquals(MainPageActivity.class.getName(), main.getComponent().getClassName());
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, main.getFlags());
		assertTrue(upload.isFinishing());
	}

	@Test
	public void memeGoesThroughRotateAndPreviewIntoMemeWorld() throws Exception {
		MainPageActivity main = pressInUploadPopup(R.id.btnCreateMemaUplaodPopup);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(LoadOrCreateMemeActivity.class.getName(), next.getComponent().getClassName());
		LoadOrCreateMemeActivity meme = Robolectric.buildActivity(LoadOrCreateMemeActivity.class, next).setup().get();
		// A meme loaded from the gallery goes to rotate with action 4.
		meme.findViewById(R.id.load_meme_button).performClick();
		next = pickFromGallery(meme, RotateImageTest.writeImage("meme.png", 30, 20));
		assertEquals(4, next.getIntExtra("action", -1));

		RotateImageActivity rotate = Robolectric.buildActivity(RotateImageActivity.class, next).setup().get();
		rotate.findViewById(R.id.btnRotateLeft).performClick();
		// With action 4, confirming in rotate leads straight to preview. The created meme below,
		// with action 0, goes to AddTextActivity instead.
		rotate.findViewById(R.id.right_button).performClick();
		next = shadowOf(rotate).getNextStartedActivity();
		assertEquals(PreviewActivity.class.getName(), next.getComponent().getClassName());

		PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, next).setup().get();
		preview.findViewById(R.id.right_button).performClick();
		next = shadowOf(preview).getNextStartedActivity();
		assertEquals(UploadPicActivity.class.getName(), next.getComponent().getClassName());

		UploadPicActivity upload = Robolectric.buildActivity(UploadPicActivity.class, next).setup().get();
		// The meme route preselects Meme World without the category dialog, and its upload must be
		// stored with category id "2".
		assertEquals("Meme World", ((TextView) upload.findViewById(R.id.select_category_button)).getText().toString());
		((EditText) upload.findViewById(R.id.description_edittext)).setText("A turned meme");
		upload(upload);
		untilUploaded("A turned meme");
		assertEquals("2", uploaded("A turned meme").categoryId);
	}

	@Test
	public void createdMemeCarriesItsTextsIntoMemeWorld() throws Exception {
		MainPageActivity main = pressInUploadPopup(R.id.btnCreateMemaUplaodPopup);
		LoadOrCreateMemeActivity meme = Robolectric.buildActivity(LoadOrCreateMemeActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		meme.findViewById(R.id.create_meme_button).performClick();
		((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).performItemClick(null, 0, 0);
		String picked = RotateImageTest.writeImage("plain-meme.png", 200, 120);
		RotateImageActivity rotate = Robolectric.buildActivity(RotateImageActivity.class, pickFromGallery(meme, picked)).setup().get();
		rotate.findViewById(R.id.right_button).performClick();
		Intent next = shadowOf(rotate).getNextStartedActivity();
		assertEquals(AddTextActivity.class.getName(), next.getComponent().getClassName());

		AddTextActivity text = Robolectric.buildActivity(AddTextActivity.class, next).setup().get();
		text.findViewById(R.id.right_button).performClick();
		// Confirming with both texts empty must show this alert and start nothing.
		assertEquals("Please type some text first.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertNull(shadowOf(text).getNextStartedActivity());
		((EditText) text.findViewById(R.id.top_edittext)).setText("WHEN THE BUILD");
		((EditText) text.findViewById(R.id.bottom_edittext)).setText("PASSES");
		text.findViewById(R.id.right_button).performClick();
		next = shadowOf(text).getNextStartedActivity();
		// AddTextActivity hands action 0 to preview.
		assertEquals(0, next.getIntExtra("action", -1));

		PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, next).setup().get();
		preview.findViewById(R.id.right_button).performClick();
		UploadPicActivity upload = Robolectric.buildActivity(UploadPicActivity.class, shadowOf(preview).getNextStartedActivity()).setup().get();
		((EditText) upload.findViewById(R.id.description_edittext)).setText("A meme with texts");
		upload(upload);
		untilUploaded("A meme with texts");
		Store.Picture pic = uploaded("A meme with texts");
		assertEquals("2", pic.categoryId);
		// The stored bytes are decoded and compared pixel by pixel with the source image.
		byte[] sent = server.store.file(pic.file);
		Bitmap got = BitmapFactory.decodeByteArray(sent, 0, sent.length), before = BitmapFactory.decodeStream(new FileInputStream(picked));
		// The same width keeps x pointing at the same column in both bitmaps during the scan.
		assertEquals(before.getWidth(), got.getWidth());
		// Counts pixels whose red channel rose by more than 100, in the top 30 rows and in the
		// rows from 90 down; for the 120-row source that band is rows 90 to 119. More than 100
		// such pixels in each band shows that both texts were drawn, and rows 30 to 89 are not
		// counted.
		int top = 0, bottom = 0;
		for (int y = 0; y < got.getHeight(); y++) {
			for (int x = 0; x < got.getWidth(); x++) {
				if (Color.red(got.getPixel(x, y)) - Color.red(before.getPixel(x, y)) > 100) {
					top += y < 30 ? 1 : 0;
					bottom += y >= 90 ? 1 : 0;
				}
			}
		}
		assertTrue(top + " and " + bottom + " light pixels", top > 100 && bottom > 100);
	}

	@Test
	public void captionLoadedFromTheGalleryIsUploadedAsTheLoggedInMember() throws Exception {
		MainPageActivity main = pressInUploadPopup(R.id.btnTypeSomthing);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(LoadOrCreateCaptionsActivity.class.getName(), next.getComponent().getClassName());
		LoadOrCreateCaptionsActivity caption = Robolectric.buildActivity(LoadOrCreateCaptionsActivity.class, next).setup().get();
		caption.findViewById(R.id.load_caption_button).performClick();
		// A caption loaded from the gallery goes straight to UploadPicActivity, with no rotate
		// step.
		next = pickFromGallery(caption, RotateImageTest.writeImage("caption.png", 20, 20));
		assertEquals(UploadPicActivity.class.getName(), next.getComponent().getClassName());

		UploadPicActivity upload = Robolectric.buildActivity(UploadPicActivity.class, next).setup().get();
		((EditText) upload.findViewById(R.id.description_edittext)).setText("A loaded caption");
		upload.findViewById(R.id.select_category_button).performClick();
		// Item 0 picks the first category, so the upload is not refused for lacking one.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
		upload(upload);
		untilUploaded("A loaded caption");
		// The stored picture must carry the logged-in member's id.
		assertEquals("1", uploaded("A loaded caption").userId);
	}

	@Test
	public void posterPickedThroughTheListPopupGoesToRotateAsAPoster() throws Exception {
		LoadOrCreateMotivationalPosterActivity poster = Robolectric.buildActivity(LoadOrCreateMotivationalPosterActivity.class).setup().get();
		poster.findViewById(R.id.create_meme_button).performClick();
		ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertEquals(poster.getString(R.string.lol_add_from_gallery), list.getAdapter().getItem(0));
		// Item 0 of the poster's popup is the gallery choice, as the assertion above checks.
		list.performItemClick(null, 0, 0);
		Intent next = pickFromGallery(poster, RotateImageTest.writeImage("poster.png", 20, 20));
		assertEquals(RotateImageActivity.class.getName(), next.getComponent().getClassName());
		// Posters carry action 1 into rotate.
		assertEquals(1, next.getIntExtra("action", -1));
	}

	@Test
	public void cameraPhotoIsUsedWhenTheScreenWasRecreatedMeanwhile() throws Exception {
		// Each create screen must still send the camera photo to rotate with a non-empty
		// lol_image_path after being recreated. Captions carry no action that is checked, memes
		// carry 0 and posters carry 1.
		Intent next = shadowOf(recreatedForCameraResult(createFromCamera(LoadOrCreateCaptionsActivity.class, R.id.create_caption_button))).getNextStartedActivity();
		assertEquals(RotateImageActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getStringExtra("lol_image_path").length() > 0);
		next = shadowOf(recreatedForCameraResult(createFromCamera(LoadOrCreateMemeActivity.class, R.id.create_meme_button))).getNextStartedActivity();
		assertEquals(0, next.getIntExtra("action", -1));
		assertTrue(next.getStringExtra("lol_image_path").length() > 0);
		next = shadowOf(recreatedForCameraResult(createFromCamera(LoadOrCreateMotivationalPosterActivity.class, R.id.create_meme_button))).getNextStartedActivity();
		assertEquals(1, next.getIntExtra("action", -1));
		assertTrue(next.getStringExtra("lol_image_path").length() > 0);

		logInAlice();
		ActivityController<UploadPicActivity> controller = Robolectric.buildActivity(UploadPicActivity.class).setup();
		// takePhoto asks first, and its positive button starts the camera. The photo is then
		// delivered to a recreated upload screen.
		controller.get().takePhoto();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		upload(recreatedForCameraResult(controller));
		// Uploading from the recreated screen without a description must give the
		// enter-description toast.
		assertEquals(controller.get().getString(R.string.enter_description), ShadowToast.getTextOfLatestToast());
	}
}
