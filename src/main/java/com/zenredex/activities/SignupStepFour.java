/*
 * Last signup screen: its button returns to LOL_PicActivity, clearing the activities stacked above
 * it, and closes itself.
 */
package com.zenredex.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.ralderio.lolgifs.R;

public class SignupStepFour extends BaseActivity {

	private Button btnDone;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.signup_step_four);

		btnDone = (Button) findViewById(R.id.btnDoneSignUpFour);
		btnDone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Intent intent = new Intent(getApplicationContext(),
						LOL_PicActivity.class);
				// With this flag an existing LOL_PicActivity in the task is brought forward and
				// the signup screens above it are finished.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		});

	}
}
