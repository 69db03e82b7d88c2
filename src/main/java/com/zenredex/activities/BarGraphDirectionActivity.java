/*
 * Gathers chart settings before the next screen. The graph_type extra chooses the title; for pie
 * charts it also hides the background color and direction controls and shows a title field. The
 * radio group listener records the bar direction, and the color button opens an AmbilWarnaDialog
 * that stores the chosen background. The title bar's Next button forwards graph_type and bg_color,
 * plus either the direction to GraphLableActivity or a non-blank graph title to
 * Pie_DetailsActivity.
 */
package com.zenredex.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenredex.common.Common;
import com.zenredex.common.Log;
import com.ralderio.lolgifs.R;

import yuku.ambilwarna.AmbilWarnaDialog;

public class BarGraphDirectionActivity extends BaseActivity implements
		RadioGroup.OnCheckedChangeListener {

	private Button btnBarGraph;
	private Button btnLineGraph;
	private Button btnPieGraph;
	private Button btnBgColor;
	private Button btnCancel;
	/**
	 * Stays white until OK is pressed in the picker; it is sent as the bg_color extra.
	 */
	private int bgColor = Color.WHITE;
	private String graphType;
	private String title;
	private RadioGroup mRadioGroup;
	private TextView mChoice;
	/**
	 * Sent as the direction extra; it stays "vertical" if no radio button is changed.
	 */
	private String direction = "vertical";
	private EditText edtGraphTitle;
	private String graphTitle;
	private LinearLayout titleLayout;
	private LinearLayout radioGroupLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bargraph_direction);

		mRadioGroup = (RadioGroup) findViewById(R.id.menu);
		graphType = getIntent().getStringExtra("graph_type");
		LolTitleBar ltb = new LolTitleBar(this, getString(R.string.lol_back),
				"Next");
		radioGroupLayout = (LinearLayout) findViewById(R.id.idRadioLayout);
		titleLayout = (LinearLayout) findViewById(R.id.graphTitleLayout);
		// The graph_type extra must be present because equalsIgnoreCase is called on it. An
		// unrecognized type leaves title null and keeps the non-pie controls visible.
		if (graphType.equalsIgnoreCase("graph_type_bar"))
			title = "Bar Graph";
		else if (graphType.equalsIgnoreCase("graph_type_line"))
			title = "Line Graph";
		else if (graphType.equalsIgnoreCase("graph_type_pie")) {
			title = "Pie Graph";
			findViewById(R.id.bg_color_tablerow).setVisibility(View.GONE);
			radioGroupLayout.setVisibility(View.GONE);
			titleLayout.setVisibility(View.VISIBLE);
			edtGraphTitle = (EditText) findViewById(R.id.edtGraphTitlePie);
		}
		ltb.setTitle(title);
		ltb.setRightButtonOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				// edtGraphTitle is looked up only in the pie branch above, and that branch matches
				// this check.
				if (graphType.equalsIgnoreCase("graph_type_pie")) {
					Intent intent = new Intent(getApplicationContext(),
							Pie_DetailsActivity.class);
					// The trimmed-length check turns away blank or whitespace-only titles with an
					// alert and stays on this screen.
					if (edtGraphTitle.getText().toString() != null
							&& edtGraphTitle.getText().toString().trim()
									.length() != 0) {
						intent.putExtra("graph_type", graphType);
						intent.putExtra("bg_color", bgColor);
						intent.putExtra("graph_title", edtGraphTitle.getText()
								.toString());
						startActivity(intent);
					} else
						Common.showAlert(BarGraphDirectionActivity.this,
								"LOL Gifs", "Please enter graph title");
				} else {
					Intent intent = new Intent(getApplicationContext(),
							GraphLableActivity.class);
					intent.putExtra("graph_type", graphType);
					intent.putExtra("bg_color", bgColor);
					intent.putExtra("direction", direction);
					startActivity(intent);
				}
			}
		});

		mRadioGroup.setOnCheckedChangeListener(this);

		btnBgColor = (Button) findViewById(R.id.barGraphBg_color_button);
		setBagColor();

	}

	/**
	 * Scans the group's children for the checked button and maps its id to a direction string; a
	 * checked id outside the four cases falls back to "vertical". Every child must be a
	 * RadioButton, or the cast fails.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		RadioButton btn;
		for (int i = 0; i < mRadioGroup.getChildCount(); i++) {
			btn = (RadioButton) mRadioGroup.getChildAt(i);
			if (btn.getId() == mRadioGroup.getCheckedRadioButtonId()) {
				direction = "vertical";
				switch (btn.getId()) {
				case R.id.rbtnVerticle:
					direction = "vertical";
					break;
				case R.id.rbtnHorizontal:
					direction = "horizontal";
					break;
				case R.id.rbtnVerticle_stacked:
					direction = "vertical_stacked";
					break;
				case R.id.rbtnHorizontal_stacked:
					direction = "horizontal_stacked";
					break;
				}
			}
		}
		Log.v("DIRECTION", direction);
	}

	/**
	 * Each click opens a picker that starts at the current bgColor. OK stores the new color and
	 * paints the button with it, while cancel keeps the previous value.
	 */
	void setBagColor() {

		btnBgColor.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				AmbilWarnaDialog colorPickerDialog = new AmbilWarnaDialog(
						BarGraphDirectionActivity.this, bgColor,
						new AmbilWarnaDialog.OnAmbilWarnaListener() {

							@Override
							public void onOk(AmbilWarnaDialog dialog, int color) {
								// color is the color selected by the user.
								bgColor = color;

								btnBgColor.setBackgroundColor(color);
							}

							@Override
							public void onCancel(AmbilWarnaDialog dialog) {
								// cancel was selected by the user
							}
						});

				colorPickerDialog.show();
			}

		});
	}
}
