/*
 * Drives the account screens end to end under Robolectric against StandInServer. The app's own
 * HTTP calls reach the server, and its Store is read back to check members, files and mails.
 * Screens are built one at a time from the intents the previous screen started, so each flow reads
 * as a chain of waitForStart and buildActivity. Work that finishes after a server reply is awaited
 * by polling with until. cutOff runs a block with requests over the named scheme failing, which
 * drives the error paths and the https-only check.
 */
package com.zenredex.activities;

import static com.zenredex.activities.BrowsingSupport.cutOff;
import static com.zenredex.activities.BrowsingSupport.until;
import static com.zenredex.activities.BrowsingSupport.waitForStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.facebook.AccessTokenSource;
import com.facebook.Session;
import com.facebook.SharedPreferencesTokenCachingStrategy;
import com.facebook.TokenCachingStrategy;
import com.ralderio.lolgifs.R;
import com.zenredex.com.FacebookUser;
import com.zenredex.com.User;
import com.zenredex.common.Common;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInServer;
import standin.Store;

/** Accounts: log in, sign up (four steps and with Facebook), passwords, confirmation, log out, delete. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

	private static Store store;

	@BeforeClass
	public static void startServer() throws Exception {
		// The store stays in a static field for the whole class, and members added by one test
		// remain, so each test adds its members under names no other test uses.
		store = StandInServer.startOnce().store;
	}

	/** Each test has a new application, but the Facebook SDK keeps the first one's context for its token cache. */
	@Before
	public void forgetFacebookSdkState() {
		// Clearing the static context and the active session makes the SDK bind to this test's
		// application again.
		ReflectionHelpers.setStaticField(Session.class, "staticContext", null);
		Session.setActiveSession(null);
	}

	@Test
	public void loginRefusesAnEmptyFieldAndAWrongPassword() throws Exception {
		LOL_PicActivity login = Robolectric.buildActivity(LOL_PicActivity.class).setup().get();
		// With both fields empty the login is refused locally, so the alert exists at once and is
		// read without waiting.
		login.findViewById(R.id.btnLogin).performClick();
		assertEquals(login.getString(R.string.username), alertMessage());

		type(login, R.id.edtUsername, "alice");
		type(login, R.id.edtPassword, "wrong");
		login.findViewById(R.id.btnLogin).performClick();
		// A wrong password needs the server's reply, so this waits; the screen stays open and no
		// user is stored.
		waitForAlert(login.getString(R.string.email_and_password_mismatch));
		assertFalse(login.isFinishing());
		assertNull(Common.getCurrentUser(login));
	}

	@Test
	public void unconfirmedMemberConfirmsThroughTheMailedLinkAndIsLoggedIn() throws Exception {
		// Created inactive, so the login leads to the resend screen carrying the member's email
		// instead of logging in.
		Store.Member m = member("erin", "erinpass", false);
		LOL_PicActivity login = logIn("erin", "erinpass");
		Intent next = waitForStart(login, ResendEmailActivity.class);
		assertEquals("erin@example.com", next.getStringExtra("email"));

		ResendEmailActivity resend = Robolectric.buildActivity(ResendEmailActivity.class, next).setup().get();
		assertTrue(((TextView) resend.findViewById(R.id.txtResendMessage)).getText().toString()
				.contains("at erin@example.com after you signed up"));
		resend.findViewById(R.id.btnResend).performClick();
		// Any alert is accepted here. Its negative button is the one that sends the mail, as the
		// mail count check that follows shows.
		AlertDialog notYet = waitForAlert(null);
		int mails = store.mails.size();
		press(notYet, DialogInterface.BUTTON_NEGATIVE);
		AlertDialog sent = waitForAlert(resend.getString(R.string.email_sent));
		assertEquals(mails + 1, store.mails.size());
		press(sent, DialogInterface.BUTTON_POSITIVE);
		assertTrue(resend.isFinishing());

		get(store.mails.get(store.mails.size() - 1));
		ResendEmailActivity again = Robolectric.buildActivity(ResendEmailActivity.class, next).setup().get();
		again.findViewById(R.id.btnResend).performClick();
		until(again::isFinishing);
		assertTrue(login.isFinishing());
		assertEquals(m.id, Common.getCurrentUser(again).getUserId());
	}

	@Test
	public void signUpInFourStepsThenConfirmAndLogIn() throws Exception {
		// Step one runs first with mismatched emails; that alert comes from a local check.
		SignupStepOne one = stepOne(1995, "frank@example.com", "frank@example.org");
		assertEquals(one.getString(R.string.email_id_mismatch), alertMessage());
		type(one, R.id.edtReEmail, "frank@example.com");
		one.findViewById(R.id.btnStepTwo).performClick();
		Intent toTwo = waitForStart(one, SignupStepTwo.class);
		assertEquals("frank@example.com", toTwo.getStringExtra("email"));
		assertEquals(1, toTwo.getIntExtra("usertype", 0));

		SignupStepTwo two = Robolectric.buildActivity(SignupStepTwo.class, toTwo).setup().get();
		type(two, R.id.edtUserNameSignUp, "frank");
		type(two, R.id.edtPasswordSignUp, "frankpass");
		type(two, R.id.edtRePasswordSignUp, "frankpas");
		((Spinner) two.findViewById(R.id.spinner1)).setSelection(1);
		ShadowLooper.idleMainLooper();
		two.findViewById(R.id.btnStepThree).performClick();
		assertEquals(two.getString(R.string.password_missmatch), alertMessage());
		type(two, R.id.edtRePasswordSignUp, "frankpass");
		two.findViewById(R.id.btnStepThree).performClick();
		Intent toThree = waitForStart(two, SignupStepThree.class);
		assertEquals("Female", toThree.getStringExtra("gender"));
		Store.Member frank = store.memberByName("frank");
		assertEquals("frank@example.com", frank.email);
		assertEquals("f", frank.gender);
		// Step two already creates the member on the server, still inactive until the mailed link
		// is followed.
		assertFalse(frank.active);

		SignupStepThree three = Robolectric.buildActivity(SignupStepThree.class, toThree).setup().get();
		// imagePath is a static field of SignupStepThree, so it carries over between tests and is
		// checked right after the screen is built. With no photo chosen it is the default picture
		// for the gender, and reaching step four needs that file uploaded as the avatar.
		assertTrue(SignupStepThree.imagePath.endsWith("adduser_female.jpg"));
		three.findViewById(R.id.btnStepFour).performClick();
		Intent toFour = waitForStart(three, SignupStepFour.class);
		assertTrue(store.file(frank.avatar).length > 0);

		SignupStepFour four = Robolectric.buildActivity(SignupStepFour.class, toFour).setup().get();
		four.findViewById(R.id.btnDoneSignUpFour).performClick();
		Intent toLogin = shadowOf(four).getNextStartedActivity();
		assertEquals(LOL_PicActivity.class.getName(), toLogin.getComponent().getClassName());
		// Done returns to login with CLEAR_TOP, so the sign-up screens above it are dropped.
		assertTrue((toLogin.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

		get(store.mails.get(store.mails.size() - 1));
		LOL_PicActivity login = logIn("frank", "frankpass");
		until(login::isFinishing);
		assertEquals(frank.id, Common.getCurrentUser(login).getUserId());
	}

	@Test
	public void signUpStepOneStopsAChildAndAKnownFacebookEmail() throws Exception {
		// Born in 2020 the user is under the age limit, so step one shows an alert, hides the next
		// button and starts nothing.
		SignupStepOne child = stepOne(2020, "kid@example.com", "kid@example.com");
		waitForAlert(child.getString(R.string.sorry_cant_process));
		assertEquals(View.GONE, child.findViewById(R.id.btnStepTwo).getVisibility());
		assertNull(shadowOf(child).getNextStartedActivity());

		// An email already held by a Facebook member is refused; confirming that alert closes step
		// one.
		SignupStepOne known = stepOne(1990, "carol@example.com", "carol@example.com");
		press(waitForAlert(known.getString(R.string.email_already_exist)), DialogInterface.BUTTON_POSITIVE);
		assertTrue(known.isFinishing());
	}

	@Test
	public void signUpSendsEmailBirthDateAndPasswordOverHttpsOnly() throws Exception {
		// Plain http fails for the whole block, so reaching step three and finding the stored
		// password show that the sign-up calls went over https.
		cutOff(() -> {
			SignupStepOne one = stepOne(1996, "kim@example.com", "kim@example.com");
			SignupStepTwo two = Robolectric.buildActivity(SignupStepTwo.class, waitForStart(one, SignupStepTwo.class)).setup().get();
			type(two, R.id.edtUserNameSignUp, "kim");
			type(two, R.id.edtPasswordSignUp, "kimpass");
			type(two, R.id.edtRePasswordSignUp, "kimpass");
			((Spinner) two.findViewById(R.id.spinner1)).setSelection(1);
			ShadowLooper.idleMainLooper();
			two.findViewById(R.id.btnStepThree).performClick();
			waitForStart(two, SignupStepThree.class);
		}, "http");
		assertEquals("kimpass", store.memberByName("kim").password);
	}

	/**
	 * Picks 1 January of the given year, as month index 0 is January, fills both email fields and
	 * presses next. The caller checks the outcome, which may be an alert or a started step two.
	 */
	private static SignupStepOne stepOne(int year, String email, String reEmail) {
		SignupStepOne one = Robolectric.buildActivity(SignupStepOne.class).setup().get();
		one.findViewById(R.id.btnpickDate).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		date.updateDate(year, 0, 1);
		press(date, DialogInterface.BUTTON_POSITIVE);
		type(one, R.id.edtEmail, email);
		type(one, R.id.edtReEmail, reEmail);
		one.findViewById(R.id.btnStepTwo).performClick();
		return one;
	}

	@Test
	public void signUpAvatarFromTheGalleryGoesThroughRotate() throws Exception {
		Store.Member m = member("ivan", "ivanpass", false);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SignupStepThree.class);
		SignupStepThree three = Robolectric.buildActivity(SignupStepThree.class,
				intent.putExtra("username", "ivan").putExtra("gender", "Male")).setup().get();
		assertTrue(SignupStepThree.imagePath.endsWith("adduse.jpg"));
		three.findViewById(R.id.btnSelectImage).performClick();
		// The photo source choice is a popup window, so its button is looked up in the latest
		// popup's content view.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btnGallery)
				.performClick();
		Intent pick = shadowOf(three).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());

		File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
		Files.write(picture.toPath(), store.file("pic1.png"));
		// A pick result carrying a file Uri makes step three open the rotate screen with that
		// file's path.
		shadowOf(three).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		Intent crop = shadowOf(three).getNextStartedActivityForResult().intent;
		assertEquals(picture.getPath(), crop.getStringExtra("image-path"));
		RotateImageActivity rotate = Robolectric.buildActivity(RotateImageActivity.class, crop).setup().get();
		rotate.findViewById(R.id.btnRotateRight).performClick();
		rotate.findViewById(R.id.right_button).performClick();
		// The rotate screen's result intent is handed back as the crop result, and its image-path
		// becomes step three's imagePath.
		shadowOf(three).receiveResult(crop, Activity.RESULT_OK, shadowOf(rotate).getResultIntent());
		String turned = shadowOf(rotate).getResultIntent().getStringExtra("image-path");
		assertEquals(turned, SignupStepThree.imagePath);

		three.findViewById(R.id.btnStepFour).performClick();
		waitForStart(three, SignupStepFour.class);
		// The uploaded avatar must equal the rotated file byte for byte.
		assertTrue(Arrays.equals(Files.readAllBytes(new File(turned).toPath()), store.file(m.avatar)));
	}

	@Test
	public void facebookLoginOfAMemberLogsIn() throws Exception {
		// The cached token belongs to a Facebook identity that is already a member, so the member
		// check logs in directly, records FbLogin and writes the profile picture to external
		// storage.
		storeFacebookToken("FBTOKEN-carol");
		LOL_PicActivity login = Robolectric.buildActivity(LOL_PicActivity.class).setup().get();
		login.findViewById(R.id.btnConnectWithFb).performClick();
		until(login::isFinishing);
		assertEquals("carol", Common.getCurrentUser(login).getUserName());
		assertTrue(login.getSharedPreferences("LOLPics", 0).getBoolean("FbLogin", false));
		assertTrue(new File(Environment.getExternalStorageDirectory(), "img/Profile.jpeg").length() > 0);
	}

	@Test
	public void facebookLoginShowsANetworkErrorOfTheMemberCheck() throws Exception {
		storeFacebookToken("FBTOKEN-carol");
		LOL_PicActivity login = Robolectric.buildActivity(LOL_PicActivity.class).setup().get();
		// Only the Facebook button press runs inside cutOff, after the screen is built; the alert
		// must name the connection problem, and nobody is logged in.
		cutOff(() -> {
			login.findViewById(R.id.btnConnectWithFb).performClick();
			waitForAlert(login.getString(R.string.make_sure_you_are_connected_to_internet));
		}, "http");
		assertFalse(login.isFinishing());
		assertNull(Common.getCurrentUser(login));
	}

	@Test
	public void facebookSignUpOfANewPersonLogsIn() throws Exception {
		// The token belongs to a Facebook identity with no member, so login opens Facebook sign-up
		// carrying that person's profile.
		storeFacebookToken("FBTOKEN-dave");
		LOL_PicActivity login = Robolectric.buildActivity(LOL_PicActivity.class).setup().get();
		login.findViewById(R.id.btnConnectWithFb).performClick();
		Intent next = waitForStart(login, FacebookSignupActivity.class);
		FacebookUser fbUser = next.getParcelableExtra("fbUser");
		assertEquals("dave@example.com", fbUser.getFbEmail());

		FacebookSignupActivity signup = Robolectric.buildActivity(FacebookSignupActivity.class, next).setup().get();
		// A username that is already taken is refused with the server's own message before a free
		// one is tried.
		type(signup, R.id.edtUserNameSignUp, "alice");
		signup.findViewById(R.id.btnStepThree).performClick();
		waitForAlert("This username is already in our system. Please enter another desired username.");
		type(signup, R.id.edtUserNameSignUp, "dave");
		((Spinner) signup.findViewById(R.id.spinner1)).setSelection(1);
		ShadowLooper.idleMainLooper();
		signup.findViewById(R.id.btnStepThree).performClick();
		until(signup::isFinishing);
		Store.Member dave = store.memberByName("dave");
		// The new member is tied to the Facebook id and gets the gender chosen in the spinner and
		// an uploaded avatar.
		assertEquals("100000000000004", dave.facebookId);
		assertEquals("f", dave.gender);
		assertTrue(store.file(dave.avatar).length > 0);
		assertEquals(dave.id, Common.getCurrentUser(signup).getUserId());
	}

	@Test
	public void facebookSignUpKeepsItsNetworkErrorUntilOk() throws Exception {
		// This identity has a birthday in 1990, so the age check passes and only the https failure
		// below stops the sign-up.
		storeFacebookToken(facebookPerson("gus", "gus@example.com", "03/04/1990"));
		LOL_PicActivity login = Robolectric.buildActivity(LOL_PicActivity.class).setup().get();
		login.findViewById(R.id.btnConnectWithFb).performClick();
		FacebookSignupActivity signup = Robolectric.buildActivity(FacebookSignupActivity.class,
				waitForStart(login, FacebookSignupActivity.class)).setup().get();
		type(signup, R.id.edtUserNameSignUp, "gus");
		cutOff(() -> {
			signup.findViewById(R.id.btnStepThree).performClick();
			waitForAlert(null);
		}, "https");
		assertFalse(signup.isFinishing());
		// The screen stays open while the error alert shows, and closes only once OK is pressed.
		press(alert(), DialogInterface.BUTTON_POSITIVE);
		assertTrue(signup.isFinishing());
	}

	@Test
	public void facebookSignUpWithAWithheldEmailAndBirthdayStartsThenEndsInAnError() throws Exception {
		// With an empty email and birthday, sign-up still opens with the Facebook id. Its request
		// then ends in an error alert that is not the age refusal, and OK closes the screen.
		storeFacebookToken(facebookPerson("fay", "", ""));
		LOL_PicActivity login = Robolectric.buildActivity(LOL_PicActivity.class).setup().get();
		login.findViewById(R.id.btnConnectWithFb).performClick();
		FacebookUser fbUser = waitForStart(login, FacebookSignupActivity.class).getParcelableExtra("fbUser");
		assertEquals("FB-fay", fbUser.getFbId());
		assertEquals("", fbUser.getFbEmail());

		// The intent is rebuilt with only the parcelled user, so the screen must work from that
		// extra alone.
		FacebookSignupActivity signup = Robolectric.buildActivity(FacebookSignupActivity.class,
				new Intent().putExtra("fbUser", fbUser)).setup().get();
		type(signup, R.id.edtUserNameSignUp, "fay");
		signup.findViewById(R.id.btnStepThree).performClick();
		assertFalse(String.valueOf(shadowOf(waitForAlert(null)).getMessage()).contains("13 years old"));
		press(alert(), DialogInterface.BUTTON_POSITIVE);
		assertTrue(signup.isFinishing());
	}

	@Test
	public void forgotPasswordShowsEachReply() throws Exception {
		// Each submit covers one server answer, in this order: an invalid address refused locally,
		// an unknown email, a Facebook-only member with no password, and a member who is sent a
		// reset mail. The neutral button closes the screen.
		ForgetPasswordActivity forgot = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
		type(forgot, R.id.edtEmailIdForgetPassword, "nobody@");
		forgot.findViewById(R.id.btnSubmit).performClick();
		assertEquals(forgot.getString(R.string.invalid_email), alertMessage());
		type(forgot, R.id.edtEmailIdForgetPassword, "nobody@example.com");
		forgot.findViewById(R.id.btnSubmit).performClick();
		waitForAlert("This email-id does not exist.Please enter valid email-id.");
		type(forgot, R.id.edtEmailIdForgetPassword, "carol@example.com");
		forgot.findViewById(R.id.btnSubmit).performClick();
		waitForAlert("Since you signed up using Facebook Connect, you do not have a password.");
		type(forgot, R.id.edtEmailIdForgetPassword, "alice@example.com");
		forgot.findViewById(R.id.btnSubmit).performClick();
		press(waitForAlert("Please check your email"), DialogInterface.BUTTON_NEUTRAL);
		assertTrue(forgot.isFinishing());
	}

	@Test
	public void changePasswordFromSettings() throws Exception {
		Store.Member m = member("gina", "ginapass", true);
		Context context = RuntimeEnvironment.getApplication();
		// The member is logged in by writing the current user directly, with no login request.
		Common.setCurrentUser(context, new User(m.id, m.username, m.email, "", "Y"));
		SettingsOne settings = Robolectric.buildActivity(SettingsOne.class).setup().get();
		settings.findViewById(R.id.btnChangePassword).performClick();
		Intent next = shadowOf(settings).getNextStartedActivity();
		assertEquals(ChangePasswordActivity.class.getName(), next.getComponent().getClassName());

		ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class, next).setup().get();
		type(change, R.id.edtOldPass, "wrongpass");
		type(change, R.id.edtNewPass, "newpass1");
		type(change, R.id.edtComfrmPass, "newpass2");
		change.findViewById(R.id.btnSubmitChanePss).performClick();
		// The confirm mismatch is caught locally. The wrong old password below needs the server,
		// which leaves the stored password unchanged.
		assertEquals("Password and confirm password are not matching", alertMessage());
		type(change, R.id.edtComfrmPass, "newpass1");
		change.findViewById(R.id.btnSubmitChanePss).performClick();
		waitForAlert(change.getString(R.string.inavlid_old_password));
		assertEquals("ginapass", m.password);
		type(change, R.id.edtOldPass, "ginapass");
		change.findViewById(R.id.btnSubmitChanePss).performClick();
		press(waitForAlert(change.getString(R.string.password_updated)), DialogInterface.BUTTON_POSITIVE);
		assertTrue(change.isFinishing());
		assertEquals("newpass1", m.password);
	}

	@Test
	public void logOutClearsTheMemberAndTheFacebookSession() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		storeFacebookToken("FBTOKEN-carol");
		// A session opened from the cache shows there is Facebook state for log-out to clear.
		assertTrue(Session.openActiveSessionFromCache(context).isOpened());
		Common.setCurrentUser(context, new User("3", "carol", "carol@example.com", "", "Y"));
		context.getSharedPreferences("LOLPics", 0).edit().putString("facebook_userid", "100000000000003").commit();

		SettingsOne settings = Robolectric.buildActivity(SettingsOne.class).setup().get();
		// After confirming, the current user, the active session, the SDK token cache and the
		// stored Facebook user id are all cleared; the id is set to "" rather than removed.
		settings.findViewById(R.id.right_button).performClick();
		press(alert(), DialogInterface.BUTTON_POSITIVE);
		assertNull(Common.getCurrentUser(context));
		assertNull(Session.getActiveSession());
		assertFalse(TokenCachingStrategy.hasTokenInformation(new SharedPreferencesTokenCachingStrategy(context).load()));
		assertEquals("", context.getSharedPreferences("LOLPics", 0).getString("facebook_userid", null));
		settings.findViewById(R.id.btnBlockList).performClick();
		// The block list still opens after log-out, but with no user extra.
		assertNull(shadowOf(settings).getNextStartedActivity().getParcelableExtra("user"));
	}

	@Test
	public void deleteAccountRemovesTheMemberAndLogsOut() throws Exception {
		Store.Member m = member("hank", "hankpass", true);
		Context context = RuntimeEnvironment.getApplication();
		Common.setCurrentUser(context, new User(m.id, m.username, m.email, "", "Y"));
		SettingsOne settings = Robolectric.buildActivity(SettingsOne.class).setup().get();
		settings.findViewById(R.id.btnDeleteAcc).performClick();
		// The neutral button confirms deletion; the screen finishes only after the member is gone
		// from the store.
		press(alert(), DialogInterface.BUTTON_NEUTRAL);
		until(settings::isFinishing);
		assertNull(Common.getCurrentUser(context));
		assertNull(store.memberByName("hank"));
	}

	// Helpers

	private static Store.Member member(String name, String password, boolean active) {
		// Holding the store's lock makes newId and the add one step for anything else that locks
		// the store.
		synchronized (store) {
			Store.Member m = new Store.Member();
			m.id = store.newId();
			m.username = name;
			// The email is derived from the name; the resend test expects exactly that address.
			m.email = name + "@example.com";
			m.password = password;
			m.gender = "m";
			m.active = active;
			store.members.add(m);
			return m;
		}
	}

	/** A person on Facebook who is not a member; returns the person's access token. */
	private static String facebookPerson(String name, String email, String birthday) {
		Store.Member m = new Store.Member();
		// The id and token follow the FB-name and FBTOKEN-name pattern, and the withheld-email
		// test checks the id.
		m.facebookId = "FB-" + name;
		m.facebookToken = "FBTOKEN-" + name;
		m.username = name;
		m.email = email;
		m.dob = birthday;
		// Added only to facebookAccounts, not to members, so the app's member check finds no
		// match.
		store.facebookAccounts.add(m);
		return m.facebookToken;
	}

	/** The Facebook SDK's own token cache, as a device holds it after an earlier Facebook login. */
	private static void storeFacebookToken(String token) {
		Bundle b = new Bundle();
		TokenCachingStrategy.putToken(b, token);
		// Expires one hour from now, so the SDK treats the cached token as still usable.
		TokenCachingStrategy.putExpirationMilliseconds(b, System.currentTimeMillis() + 3600000L);
		TokenCachingStrategy.putLastRefreshMilliseconds(b, System.currentTimeMillis());
		TokenCachingStrategy.putPermissions(b, Arrays.asList("user_birthday", "email"));
		TokenCachingStrategy.putSource(b, AccessTokenSource.WEB_VIEW);
		// Saved through the SDK's SharedPreferences strategy, the same place the app reads when it
		// opens a session from the cache.
		new SharedPreferencesTokenCachingStrategy(RuntimeEnvironment.getApplication()).save(b);
	}

	private static LOL_PicActivity logIn(String name, String password) {
		LOL_PicActivity login = Robolectric.buildActivity(LOL_PicActivity.class).setup().get();
		type(login, R.id.edtUsername, name);
		type(login, R.id.edtPassword, password);
		login.findViewById(R.id.btnLogin).performClick();
		return login;
	}

	private static void type(android.app.Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static AlertDialog alert() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Fails at once if no alert has been shown yet; use waitForAlert where the alert follows a
		// server reply.
		assertNotNull(dialog);
		return dialog;
	}

	/** Presses a dialog button; the dialog hands the click on through the main looper. */
	private static void press(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		ShadowLooper.idleMainLooper();
	}

	private static String alertMessage() {
		return String.valueOf(shadowOf(alert()).getMessage());
	}

	/** Waits for a new alert (with this message, when given) and returns it. */
	private static AlertDialog waitForAlert(final String message) throws Exception {
		until(() -> {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			// ProgressDialog extends AlertDialog, so it is excluded; otherwise a busy spinner
			// shown during a request would be taken for the answer.
			return d != null && d.isShowing() && !(d instanceof android.app.ProgressDialog)
					&& (message == null || message.equals(String.valueOf(shadowOf(d).getMessage())));
		});
		return alert();
	}

	/** Follows a mailed link, as the member's browser does. */
	private static void get(String link) throws Exception {
		// Opening and closing the stream sends the GET; the reply body is not read.
		new URL(link).openStream().close();
	}
}
