/*
 * Collects the titles for a graph as one step of a setup flow. It reads the graph type, background
 * colour and direction from the launching intent and shows a form for the graph, x-axis and y-axis
 * titles. When the title bar's right button is pressed, it validates the three fields and forwards
 * them, with the incoming extras, to GraphDetailsActivity. Only the line graph type shows the
 * background-colour row, where a colour picker replaces bgColor before it is forwarded.
 */
package com.zenredex.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableRow;

import com.zenredex.common.Common;
import com.ralderio.lolgifs.R;

import yuku.ambilwarna.AmbilWarnaDialog;

public class GraphLableActivity extends BaseActivity {
	private TableRow tbleRow;
	private String graphType, title, graphTitle, xAxisTitle, yAxisTitle;
	private EditText edtGraphTitle, edtXaxis, edtYaxis;
	private Button btnBgColor;
	private String direction;
	private int backgroundColor = 0xffffffff;
	/**
	 * onCreate overwrites this with the "bg_color" extra, whose default of -1 is also 0xffffffff,
	 * opaque white.
	 */
	private int bgColor = backgroundColor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.graph_lables);
		Intent intent = getIntent();
		graphType = intent.getStringExtra("graph_type");
		bgColor = intent.getIntExtra("bg_color", -1);
		direction = intent.getStringExtra("direction");
		// inflate the title
		LolTitleBar ltb = new LolTitleBar(this,
				getString(R.string.lol_back),"Next");

		tbleRow = (TableRow) findViewById(R.id.tableTowBackColcor);

		// The launching intent must carry "graph_type"; without it graphType is null and this
		// comparison throws.
		if (graphType.equalsIgnoreCase("graph_type_bar")) {
			title = "Bar Graph";

		} else if (graphType.equalsIgnoreCase("graph_type_line")) {
			title = "Line Graph";
			tbleRow.setVisibility(View.VISIBLE);
			btnBgColor = (Button) findViewById(R.id.barGraphBg_color_buttonLine);
			setBagColor();

		} else if (graphType.equalsIgnoreCase("graph_type_pie")) {
			title = "Pie Graph";

		}

		// For a type that matches none of the three branches, title is still null here.
		ltb.setTitle(title);
		inflateViewsFromXml();

		// These are only initial values; validateInputs rereads every field at click time, so the
		// sent titles are the ones entered last.
		graphTitle = edtGraphTitle.getText().toString();
		xAxisTitle = edtXaxis.getText().toString();
		yAxisTitle = edtYaxis.getText().toString();

		ltb.setRightButtonOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (validateInputs()) {
					Intent graphDetailsIntent = new Intent(
							getApplicationContext(),
							GraphDetailsActivity.class);
					graphDetailsIntent.putExtra("graph_type", graphType);
					graphDetailsIntent.putExtra("bg_color", bgColor);
					graphDetailsIntent.putExtra("direction", direction);
					graphDetailsIntent.putExtra("graph_title", graphTitle);
					graphDetailsIntent.putExtra("x_title", xAxisTitle);
					graphDetailsIntent.putExtra("y_title", yAxisTitle);
					startActivity(graphDetailsIntent);

				}

			}

		});
	}

	void inflateViewsFromXml() {
		edtGraphTitle = (EditText) findViewById(R.id.edtGraphTitle);
		// Each requestFocus takes focus from the one before, so focus ends on the y-axis field.
		edtGraphTitle.requestFocus();
		edtXaxis = (EditText) findViewById(R.id.edtXaxisLabel);
		edtXaxis.requestFocus();
		edtYaxis = (EditText) findViewById(R.id.edtYaxisLable);
		edtYaxis.requestFocus();
	}

	private boolean validateInputs() {

		// Fields are checked in the order graph, x-axis, y-axis, and checking stops at the first
		// one that is empty or only whitespace, with one alert naming it; true is returned only
		// when all three have text.
		boolean isValidated = false;
		graphTitle = edtGraphTitle.getText().toString();
		if (graphTitle != null && graphTitle.trim().length() != 0) {

			xAxisTitle = edtXaxis.getText().toString();
			if (xAxisTitle != null && xAxisTitle.trim().length() != 0) {

				yAxisTitle = edtYaxis.getText().toString();
				if (yAxisTitle != null && yAxisTitle.trim().length() != 0) {
					isValidated = true;

				} else {
					Common.showAlert(this, "LOL Gifs",
							"Please enter y-Axis Title");
				}

			} else {
				Common.showAlert(this, "LOL Gifs",
						"Please enter x-Axis Title");
			}

		} else {
			Common.showAlert(this, "LOL Gifs", "Please enter graphTitle");
		}

		return isValidated;

	}

	void setBagColor() {
		btnBgColor.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The picker opens on the current bgColor; OK stores the choice and paints the
				// button with it, while Cancel leaves both unchanged.
				AmbilWarnaDialog dialog = new AmbilWarnaDialog(
						GraphLableActivity.this, bgColor,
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

				dialog.show();
			}
		});
	}

}
