package com.zenredex.activities;

import static com.zenredex.activities.BrowsingSupport.cutOff;
import static com.zenredex.activities.BrowsingSupport.until;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.ralderio.lolgifs.R;
import com.zenredex.com.User;
import com.zenredex.common.Common;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/** Logging in with a password, against the stand-in server's seeded members. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@BeforeClass
	public static void startServer() throws Exception {
		// Started once for the class; both tests talk to it.
		StandInServer.startOnce();
	}

	@Test
	public void loginStoresTheMemberAndCloses() throws Exception {
		LOL_PicActivity login = Robolectric.buildActivity(LOL_PicActivity.class).setup().get();
		((EditText) login.findViewById(R.id.edtUsername)).setText("alice");
		((EditText) login.findViewById(R.id.edtPassword)).setText("secret1");
		login.findViewById(R.id.btnLogin).performClick();
		// The login answer arrives asynchronously, so the checks wait until the screen is
		// finishing.
		until(login::isFinishing);
		User member = Common.getCurrentUser(login);
		assertEquals("1", member.getUserId());
		assertEquals("alice", member.getUserName());
		assertEquals("alice@example.com", member.getEmail());
		// Active status is the string "Y", not a boolean.
		assertEquals("Y", member.isActive());
	}

	@Test
	public void loginSendsThePasswordOverHttpsOnly() throws Exception {
		cutOff(this::loginStoresTheMemberAndCloses, "http");
	}
}
