/*
 * Collects the labels, values and colors for up to ten pie slices and forwards them to
 * GraphPreviewActivity. onCreate reads the graph type, background color and title from the
 * launching intent, binds ten table rows, and wires a color picker to each row's button. The
 * spinner choice sets the static slice count `no` and shows that many rows. When the title bar's
 * right button is pressed, nextClicked trims the colors, labels and parsed values to `no` entries
 * and starts the preview only if every value parsed. `groupColors` is shared state: the color
 * dialogs write it and nextClicked reads it.
 */
package com.zenredex.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.zenredex.common.Common;
import com.zenredex.common.Log;
import com.ralderio.lolgifs.R;

import java.util.Arrays;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Screen for entering pie slice data. The click callback it implements is empty; the real handlers
 * are anonymous listeners attached in the helper methods.
 */
public class Pie_DetailsActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Fields ending in 1 to 10 map to slice indexes 0 to 9. This matches the string tags set on
	 * the buttons and label fields.
	 */
	private EditText edtItemName, edtGroupLable_1, edtGroupLable_2,
			edtGroupLable_3, edtGroupLable_4, edtGroupLable_5,
			edtGroupLable_6, edtGroupLable_7, edtGroupLable_8,
			edtGroupLable_9, edtGroupLable_10, edtValue1_2, edtValue1_3,
			edtValue3_1;
	private EditText edtGroupValue_1, edtGroupValue_2, edtGroupValue_3,
			edtGroupValue_4, edtGroupValue_5, edtGroupValue_6,
			edtGroupValue_7, edtGroupValue_8, edtGroupValue_9,
			edtGroupValue_10;

	private Button btnGroupColor_1, btnGroupColor_2, btnGroupColor_3,
			btnGroupColor_4, btnGroupColor_5, btnGroupColor_6,
			btnGroupColor_7, btnGroupColor_8, btnGroupColor_9,
			btnGroupColor_10, btn_2_1, btnValues;
	/**
	 * Chooses how many slices are active; its selection listener keeps `no` and row visibility in
	 * step.
	 */
	private Spinner s1;
	private LolTitleBar ltb;
	private ArrayAdapter<CharSequence> adapter;
	/**
	 * Holds the last color confirmed in any color dialog; -1 until one is picked.
	 */
	private int topTextColor = -1;
	/**
	 * Background color passed in from the intent and forwarded unchanged; -1 when the extra is
	 * absent.
	 */
	private int backgroundColor = -1;
	/**
	 * Active slice count, read by nextClicked and validateInputs. It is static, so every instance
	 * of this activity shares one value. It is 0 until the spinner listener first runs.
	 */
	private static int no;
	private String noOfGraphs, direction;
	/**
	 * Filled by getEdtTextValueOfLables at the index held in each field's tag.
	 */
	private String []groupTitles  = new String[10];
	private String xAxisTitle, graphType, graphTitle;
	/**
	 * groupColors always has ten entries, one per slice, and is edited in place by the color
	 * dialogs. tempGroupColors is rebuilt on each Next press with only the first `no` entries.
	 */
	private int[] tempGroupColors, groupColors;
	/**
	 * Set when a slice value fails to parse. It stops nextClicked from starting the preview.
	 */
	private boolean isExeption = false;
	/**
	 * Rebuilt on each Next press with length `no`. Slots after a failed parse keep their default
	 * 0.0f.
	 */
	private float tempPieValues[];
	/**
	 * Total of the parsed slice values, reset to zero at the start of each Next press.
	 */
	private double sum = 0.0;
	private String []tempGroupLables;
	private TableRow tbleRowColr_1, tbleRowColr_2, tbleRowColr_3,
			tbleRowColr_4, tbleRowColr_5, tbleRowColr_6, tbleRowColr_7,
			tbleRowColr_8, tbleRowColr_9, tbleRowColr_10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before any findViewById call in the helpers below, or they would
		// return null.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pie_details);
		ltb = new LolTitleBar(this, getString(R.string.lol_back), "Next");
		// Default palette, one entry per slice in row order, so slice 0 starts red and slice 9
		// purple. A color dialog's initial value is read from here.
		groupColors = new int[]{
				getResources().getColor(R.color.red),
				getResources().getColor(R.color.yellow),
				getResources().getColor(R.color.green),
				getResources().getColor(R.color.blue),
				getResources().getColor(R.color.orange),
				getResources().getColor(R.color.navy),
				getResources().getColor(R.color.fuchsia),
				getResources().getColor(R.color.silver),
				getResources().getColor(R.color.olive),
				getResources().getColor(R.color.purple)
		};

		ltb.setTitle("Pie Graph");
		// Run before the views are wired so the extras are already stored by the time Next can be
		// pressed.
		initValuesFromIntent();
		inflateViewsFromXml();
		// The rows must already be bound here because the selection listener hides and shows them.
		// The assignment stores whatever `no` holds when setSpinner returns. The listener updates
		// `no` again later, each time a selection is delivered.
		no = this.setSpinner();

		// Attaches the Next handler to the title bar created above; `ltb` must be non-null by this
		// point.
		setValuesForNextActivity();

	}

	/**
	 * Returns the graph type it stores; onCreate does not use the return value.
	 */
	private String initValuesFromIntent() {
		Intent intent = getIntent();
		graphType = intent.getStringExtra("graph_type");
		backgroundColor = intent.getIntExtra("bg_color", -1);
		graphTitle = intent.getStringExtra("graph_title");
		return graphType;

	}



	/**
	 * Binds the ten rows, color buttons, label fields and value fields. Each button and label
	 * field gets its zero-based slice index as a string tag. The color and editor listeners read
	 * that tag later to find their slice.
	 */
	void inflateViewsFromXml() {
		tbleRowColr_1 = (TableRow) findViewById(R.id.groupPiePie1_tablerow);
		tbleRowColr_2 = (TableRow) findViewById(R.id.groupPie2_tablerow);
		tbleRowColr_3 = (TableRow) findViewById(R.id.groupPie3_tablerow);
		tbleRowColr_4 = (TableRow) findViewById(R.id.groupPie4_tablerow);
		tbleRowColr_5 = (TableRow) findViewById(R.id.groupPie5_tablerow);
		tbleRowColr_6 = (TableRow) findViewById(R.id.groupPie6_tablerow);
		tbleRowColr_7 = (TableRow) findViewById(R.id.groupPie7_tablerow);
		tbleRowColr_8 = (TableRow) findViewById(R.id.groupPie8_tablerow);
		tbleRowColr_9 = (TableRow) findViewById(R.id.groupPie9_tablerow);
		tbleRowColr_10 = (TableRow) findViewById(R.id.groupPie10_tablerow);
		
		// Tag "0" on the first button means its dialog reads and writes groupColors[0].
		btnGroupColor_1 = (Button) findViewById(R.id.btnChoosePieCol_1);
		btnGroupColor_1.setTag("0");
		btnGroupColor_2 = (Button) findViewById(R.id.btnChoosePieCol_2);
		btnGroupColor_2.setTag("1");
		btnGroupColor_3 = (Button) findViewById(R.id.btnChoosePieCol_3);
		btnGroupColor_3.setTag("2");
		btnGroupColor_4 = (Button) findViewById(R.id.btnChoosePieCol_4);
		btnGroupColor_4.setTag("3");
		btnGroupColor_5 = (Button) findViewById(R.id.btnChoosePieCol_5);
		btnGroupColor_5.setTag("4");
		btnGroupColor_6 = (Button) findViewById(R.id.btnChoosePieCol_6);
		btnGroupColor_6.setTag("5");
		btnGroupColor_7 = (Button) findViewById(R.id.btnChoosePieCol_7);
		btnGroupColor_7.setTag("6");
		btnGroupColor_8 = (Button) findViewById(R.id.btnChoosePieCol_8);
		btnGroupColor_8.setTag("7");
		btnGroupColor_9 = (Button) findViewById(R.id.btnChoosePieCol_9);
		btnGroupColor_9.setTag("8");
		btnGroupColor_10 = (Button) findViewById(R.id.btnChoosePieCol_10);
		btnGroupColor_10.setTag("9");
		// Only registers click listeners. No dialog is shown until a button is tapped.
		showColorDialog(btnGroupColor_1);
		showColorDialog(btnGroupColor_2);
		showColorDialog(btnGroupColor_3);
		showColorDialog(btnGroupColor_4);
		showColorDialog(btnGroupColor_5);
		showColorDialog(btnGroupColor_6);
		showColorDialog(btnGroupColor_7);
		showColorDialog(btnGroupColor_8);
		showColorDialog(btnGroupColor_9);
		showColorDialog(btnGroupColor_10);
		
		// The label field tags feed getEdtTextValueOfLables, which writes groupTitles at that
		// index.
		edtGroupLable_1 = (EditText) findViewById(R.id.edteGraphPieLable_1);
		edtGroupLable_1.setTag("0");
		editTextAction(edtGroupLable_1);
		edtGroupLable_2 = (EditText) findViewById(R.id.edteGraphPieLable_2);
		edtGroupLable_2.setTag("1");
		editTextAction(edtGroupLable_2);
		edtGroupLable_3 = (EditText) findViewById(R.id.edteGraphPieLable_3);
		edtGroupLable_3.setTag("2");
		editTextAction(edtGroupLable_3);
		edtGroupLable_4 = (EditText) findViewById(R.id.edteGraphPieLable_4);
		edtGroupLable_4.setTag("3");
		editTextAction(edtGroupLable_4);
		edtGroupLable_5 = (EditText) findViewById(R.id.edteGraphPieLable_5);
		edtGroupLable_5.setTag("4");
		editTextAction(edtGroupLable_5);
		edtGroupLable_6 = (EditText) findViewById(R.id.edteGraphPieLable_6);
		edtGroupLable_6.setTag("5");
		editTextAction(edtGroupLable_6);
		edtGroupLable_7 = (EditText) findViewById(R.id.edteGraphPieLable_7);
		edtGroupLable_7.setTag("6");
		editTextAction(edtGroupLable_7);
		edtGroupLable_8 = (EditText) findViewById(R.id.edteGraphPieLable_8);
		edtGroupLable_8.setTag("7");
		editTextAction(edtGroupLable_8);
		edtGroupLable_9 = (EditText) findViewById(R.id.edteGraphPieLable_9);
		edtGroupLable_9.setTag("8");
		editTextAction(edtGroupLable_9);
		edtGroupLable_10 = (EditText) findViewById(R.id.edteGraphPieLable_10);
		edtGroupLable_10.setTag("9");
		editTextAction(edtGroupLable_10);
		
		// Values are read directly by field in nextClicked, not by tag.
		edtGroupValue_1 = (EditText) findViewById(R.id.edtePieValues_1);
		edtGroupValue_1.setTag("0");
		edtGroupValue_2 = (EditText) findViewById(R.id.edtePieValues_2);
		edtGroupLable_2.setTag("1");
		edtGroupValue_3 = (EditText) findViewById(R.id.edtePieValues_3);
		edtGroupValue_4 = (EditText) findViewById(R.id.edtePieValues_4);
		edtGroupValue_5 = (EditText) findViewById(R.id.edtePieValues_5);
		edtGroupValue_6 = (EditText) findViewById(R.id.edtePieValues_6);
		edtGroupValue_7 = (EditText) findViewById(R.id.edtePieValues_7);
		edtGroupValue_8 = (EditText) findViewById(R.id.edtePieValues_8);
		edtGroupValue_9 = (EditText) findViewById(R.id.edtePieValues_9);
		edtGroupValue_10 = (EditText) findViewById(R.id.edtePieValues_10);

	}

	/**
	 * Fills the spinner from the no_pie string array and returns the current value of `no`. The
	 * returned count changes only when the listener runs.
	 */
	public int setSpinner() {
		s1 = (Spinner) findViewById(R.id.spinner_no_of_graphs_pie);
		// Each spinner entry is text that must parse as an integer, because the listener below
		// calls Integer.parseInt on it.
		adapter = ArrayAdapter.createFromResource(this,
				R.array.no_pie,
				android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		s1.setAdapter(adapter);
		// On each selection, hides the keyboard, parses the chosen text into `no`, and shows rows
		// 1 to `no` while hiding the rest. For example, choosing "4" shows rows 1 to 4 and hides
		// rows 5 to 10. A count outside 1 to 10 leaves visibility unchanged.
		s1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				// Closes the soft keyboard so a field focused before opening the spinner does not
				// cover the rows.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(s1.getWindowToken(), 0);
				noOfGraphs = parent.getItemAtPosition(position).toString();
				
				// A non-numeric entry would throw NumberFormatException here, since nothing
				// catches it.
				no = Integer.parseInt(noOfGraphs);
				// Each branch lists every row explicitly, so going from a larger count to a
				// smaller one hides the rows that were left over.
				if (no == 1) {
					tbleRowColr_2.setVisibility(View.GONE);
					tbleRowColr_3.setVisibility(View.GONE);
					tbleRowColr_10.setVisibility(View.GONE);
					tbleRowColr_8.setVisibility(View.GONE);
					tbleRowColr_9.setVisibility(View.GONE);
					tbleRowColr_7.setVisibility(View.GONE);
					tbleRowColr_6.setVisibility(View.GONE);
					tbleRowColr_5.setVisibility(View.GONE);
					tbleRowColr_4.setVisibility(View.GONE);
				} else if (no == 2) {

					tbleRowColr_2.setVisibility(View.VISIBLE);
					tbleRowColr_1.setVisibility(View.VISIBLE);
					tbleRowColr_3.setVisibility(View.GONE);
					tbleRowColr_10.setVisibility(View.GONE);
					tbleRowColr_8.setVisibility(View.GONE);
					
					tbleRowColr_9.setVisibility(View.GONE);
					tbleRowColr_7.setVisibility(View.GONE);
					tbleRowColr_6.setVisibility(View.GONE);
					tbleRowColr_5.setVisibility(View.GONE);
					tbleRowColr_4.setVisibility(View.GONE);

				} else if (no == 3) {

					tbleRowColr_3.setVisibility(View.VISIBLE);
					tbleRowColr_2.setVisibility(View.VISIBLE);
					tbleRowColr_1.setVisibility(View.VISIBLE);
					tbleRowColr_10.setVisibility(View.GONE);
					tbleRowColr_8.setVisibility(View.GONE);
					
					tbleRowColr_9.setVisibility(View.GONE);
					tbleRowColr_7.setVisibility(View.GONE);
					tbleRowColr_6.setVisibility(View.GONE);
					tbleRowColr_5.setVisibility(View.GONE);
					tbleRowColr_4.setVisibility(View.GONE);

				} else if (no == 4) {

					tbleRowColr_4.setVisibility(View.VISIBLE);
					tbleRowColr_3.setVisibility(View.VISIBLE);
					tbleRowColr_2.setVisibility(View.VISIBLE);
					tbleRowColr_1.setVisibility(View.VISIBLE);
					tbleRowColr_10.setVisibility(View.GONE);
					tbleRowColr_8.setVisibility(View.GONE);
					
					tbleRowColr_9.setVisibility(View.GONE);
					tbleRowColr_7.setVisibility(View.GONE);
					tbleRowColr_6.setVisibility(View.GONE);
					tbleRowColr_5.setVisibility(View.GONE);

				} else if (no == 5) {
					tbleRowColr_4.setVisibility(View.VISIBLE);
					tbleRowColr_5.setVisibility(View.VISIBLE);
					tbleRowColr_3.setVisibility(View.VISIBLE);
					tbleRowColr_2.setVisibility(View.VISIBLE);
					tbleRowColr_1.setVisibility(View.VISIBLE);
					tbleRowColr_10.setVisibility(View.GONE);
					tbleRowColr_8.setVisibility(View.GONE);
					
					tbleRowColr_9.setVisibility(View.GONE);
					tbleRowColr_7.setVisibility(View.GONE);
					tbleRowColr_6.setVisibility(View.GONE);
				

				} else if (no == 6) {
					tbleRowColr_6.setVisibility(View.VISIBLE);
					tbleRowColr_4.setVisibility(View.VISIBLE);
					tbleRowColr_5.setVisibility(View.VISIBLE);
					tbleRowColr_3.setVisibility(View.VISIBLE);
					tbleRowColr_2.setVisibility(View.VISIBLE);
					tbleRowColr_1.setVisibility(View.VISIBLE);
					tbleRowColr_10.setVisibility(View.GONE);
					tbleRowColr_8.setVisibility(View.GONE);
					
					tbleRowColr_9.setVisibility(View.GONE);
					tbleRowColr_7.setVisibility(View.GONE);
					

				}

				else if (no == 7) {
					tbleRowColr_7.setVisibility(View.VISIBLE);
					tbleRowColr_6.setVisibility(View.VISIBLE);
					tbleRowColr_4.setVisibility(View.VISIBLE);
					tbleRowColr_5.setVisibility(View.VISIBLE);
					tbleRowColr_3.setVisibility(View.VISIBLE);
					tbleRowColr_2.setVisibility(View.VISIBLE);
					tbleRowColr_1.setVisibility(View.VISIBLE);
					tbleRowColr_10.setVisibility(View.GONE);
					tbleRowColr_8.setVisibility(View.GONE);
					
					tbleRowColr_9.setVisibility(View.GONE);
				

				} else if (no == 8) {
					tbleRowColr_8.setVisibility(View.VISIBLE);
					tbleRowColr_7.setVisibility(View.VISIBLE);
					tbleRowColr_6.setVisibility(View.VISIBLE);
					tbleRowColr_4.setVisibility(View.VISIBLE);
					tbleRowColr_5.setVisibility(View.VISIBLE);
					tbleRowColr_3.setVisibility(View.VISIBLE);
					tbleRowColr_2.setVisibility(View.VISIBLE);
					tbleRowColr_1.setVisibility(View.VISIBLE);
					tbleRowColr_10.setVisibility(View.GONE);

					tbleRowColr_9.setVisibility(View.GONE);

				} else if (no == 9) {
					tbleRowColr_8.setVisibility(View.VISIBLE);
					tbleRowColr_9.setVisibility(View.VISIBLE);
					tbleRowColr_7.setVisibility(View.VISIBLE);
					tbleRowColr_6.setVisibility(View.VISIBLE);
					tbleRowColr_4.setVisibility(View.VISIBLE);
					tbleRowColr_5.setVisibility(View.VISIBLE);
					tbleRowColr_3.setVisibility(View.VISIBLE);
					tbleRowColr_2.setVisibility(View.VISIBLE);
					tbleRowColr_1.setVisibility(View.VISIBLE);
					tbleRowColr_10.setVisibility(View.GONE);
				} else if (no == 10) {
					tbleRowColr_10.setVisibility(View.VISIBLE);
					tbleRowColr_8.setVisibility(View.VISIBLE);
					tbleRowColr_9.setVisibility(View.VISIBLE);
					tbleRowColr_7.setVisibility(View.VISIBLE);
					tbleRowColr_6.setVisibility(View.VISIBLE);
					tbleRowColr_4.setVisibility(View.VISIBLE);
					tbleRowColr_5.setVisibility(View.VISIBLE);
					tbleRowColr_3.setVisibility(View.VISIBLE);
					tbleRowColr_2.setVisibility(View.VISIBLE);
					tbleRowColr_1.setVisibility(View.VISIBLE);
				}

				// Logs the raw selected text rather than the parsed count.
				Log.v("Selecte item is", noOfGraphs);
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}

		});

		return no;

	}



	/**
	 * Required by View.OnClickListener, but no view registers the activity itself, so this body
	 * never runs.
	 */
	@Override
	public void onClick(View v) {

	}

	/**
	 * Despite its name, this attaches a listener rather than showing anything. A tap opens an
	 * AmbilWarnaDialog for that button's slice.
	 */
	void showColorDialog(final Button button) {
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog starts at the slice's current color. For a button tagged "2", it
				// reads groupColors[2], which is green until changed.
				new AmbilWarnaDialog(Pie_DetailsActivity.this,
						groupColors[Integer.parseInt(button.getTag() + "")],
						new AmbilWarnaDialog.OnAmbilWarnaListener() {
							@Override
							public void onOk(AmbilWarnaDialog dialog,
									int color) {
								// On OK, the picked color is applied to both the button background
								// and the palette. nextClicked later copies it from the palette.
								// Cancel leaves everything unchanged.
								topTextColor = color;
								button.setBackgroundColor(color);

								// the button tag holds the index of its pie slice
								groupColors[Integer.parseInt(button.getTag()
										+ "")] = color;
								Log.v("GroupLables are",
										Arrays.toString(groupColors));
							}

							@Override
							public void onCancel(AmbilWarnaDialog dialog) {
							}
						}).show();
				
			}
		});
	}


	/**
	 * The listener returns false, which tells Android the editor action was not consumed. The
	 * keyboard's default handling, such as moving to the next field, still happens.
	 */
	public void editTextAction(EditText mEdtText) {
		mEdtText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				return false;
			}
		});

	}

	/**
	 * Wires the title bar's right button to nextClicked, so that is the only path to the preview
	 * screen.
	 */
	public void setValuesForNextActivity() {
		ltb.setRightButtonOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				nextClicked();
				
			}
		});

	}

	/**
	 * Builds the intent for GraphPreviewActivity from the first `no` slices. It requires `no` to
	 * be from 1 to 10, because groupColors has ten entries and index 0 is always written.
	 */
	public void nextClicked() {
		// Both fields are reset so a failed earlier press does not block or skew this one.
		isExeption = false;
		sum = 0.0;
		Log.v("On next clicked ::GroupColors are",
				Arrays.toString(groupColors));
		Log.v("No", String.valueOf(no));
		Intent intent = new Intent(getApplicationContext(),
				GraphPreviewActivity.class);
		// The arrays are sized to the active count so the preview receives exactly `no` entries.
		// For example, `no` = 3 gives three colors, three labels and three values.
		tempGroupColors = new int[no];
		tempGroupLables = new String[no];
		tempPieValues = new float[no];
		int i = 0;
		// Copies palette entries in slot order, so slice i gets whatever color is current for row
		// i+1.
		for (i = 0; i < no; i++) {
			tempGroupColors[i] = groupColors[i];
		}
		
		// Labels and values are read in pairs, in slot order. Float.parseFloat throws on blank or
		// non-numeric text, which ends the block at the first bad field. For example, with `no` =
		// 3 and values "10", "20", "", the array becomes [10.0, 20.0, 0.0] and an alert is shown.
		try{
		tempGroupLables[0]= edtGroupLable_1.getText().toString();
		tempPieValues[0]= Float.parseFloat(edtGroupValue_1.getText().toString());
		if (no>1)
		{
			tempGroupLables[1]= edtGroupLable_2.getText().toString();
			tempPieValues[1]= Float.parseFloat(edtGroupValue_2.getText().toString());
		}
		if (no>2)
		{
			tempGroupLables[2]= edtGroupLable_3.getText().toString();
			tempPieValues[2]= Float.parseFloat(edtGroupValue_3.getText().toString());
		}
		
		if (no>3)
		{
			tempGroupLables[3]= edtGroupLable_4.getText().toString();
			tempPieValues[3]= Float.parseFloat(edtGroupValue_4.getText().toString());
		}
		if (no>4)
		{
			tempGroupLables[4]= edtGroupLable_5.getText().toString();
			tempPieValues[4]= Float.parseFloat(edtGroupValue_5.getText().toString());
		}
		if (no>5)
		{
			tempGroupLables[5]= edtGroupLable_6.getText().toString();
			tempPieValues[5]= Float.parseFloat(edtGroupValue_6.getText().toString());
		}
		if (no>6)
		{
			tempGroupLables[6]= edtGroupLable_7.getText().toString();
			tempPieValues[6]= Float.parseFloat(edtGroupValue_7.getText().toString());
		}
		if (no>7)
		{
			tempGroupLables[7]= edtGroupLable_8.getText().toString();
			tempPieValues[7]= Float.parseFloat(edtGroupValue_8.getText().toString());
		}
		if (no>8)
		{
			tempGroupLables[8]= edtGroupLable_9.getText().toString();
			tempPieValues[8]= Float.parseFloat(edtGroupValue_9.getText().toString());
		}
		if (no>9)
		{
			tempGroupLables[9]= edtGroupLable_10.getText().toString();
			tempPieValues[9]= Float.parseFloat(edtGroupValue_10.getText().toString());
		}
		}
		catch(NumberFormatException nfe)
		{
			// The alert appears, and the flag set next stops the preview from launching; the user
			// stays on this screen to fix the input.
			Common.showAlert(this, getString(R.string.lol_pics), "Please enter all values");
			isExeption = true;
		}
		
		Log.v("Pie  values", Arrays.toString(tempPieValues));
		
		// The sum includes any zero slots left after a failed parse, so [10, 20, 0] gives 30.0. It
		// is only logged, not sent.
		for(i=0;i<tempPieValues.length;i++)
		{
			sum+=tempPieValues[i];
		}
		Log.v("Sum is::", String.valueOf(sum));
		// Extras are filled even when parsing failed. They are used only if the check below
		// passes.
		intent.putExtra("group_colors", tempGroupColors);
		intent.putExtra("group_titles", tempGroupLables);
		intent.putExtra("graph_type", graphType);
		intent.putExtra("bg_color", backgroundColor);
		intent.putExtra("graph_title", graphTitle);
		intent.putExtra("pie_values", tempPieValues);
		// The preview starts only when every active value parsed.
		if (!isExeption) {
			startActivity(intent);
		}
	}

	/**
	 * Copies a label field's text into groupTitles at the index in its tag; tag "4" writes
	 * groupTitles[4].
	 */
	void getEdtTextValueOfLables(EditText edt) {
		groupTitles[Integer.parseInt(edt.getTag()+"")] = edt.getText().toString();

	}
	
	/**
	 * Returns true only when label 1 and every label up to `no` is non-blank after trimming. Only
	 * the first blank label gets a "GroupLable" toast, plus "Enter Value" if the value next to it
	 * is also blank. Values beside filled labels are not checked.
	 */
	private boolean validateInputs(){
		// Stays false unless the final else branch is reached, which needs every checked label to
		// be filled.
		boolean valid = false;
		
		// Label 1 is checked for any `no`; the branches below check labels 2 to 10 only when `no`
		// is large enough.
		if (edtGroupLable_1.getText().toString() != null	&& edtGroupLable_1.getText().toString().trim().length() != 0)// edtGroupLable_1
		{
				// The else-if chain stops at the first blank label. For example, with `no` = 3,
				// label 2 filled and label 3 blank, the second branch toasts and `valid` stays
				// false.
				if (no > 1	&& (edtGroupLable_2.getText().toString() == null || edtGroupLable_2
										.getText().toString().trim().length() == 0)) {
					Toast.makeText(this, "GroupLable ",Toast.LENGTH_SHORT).show();
					if (edtGroupValue_2.getText().toString() == null || edtGroupValue_2
							.getText().toString().trim().length() == 0) {
						Toast.makeText(this, "Enter Value ",Toast.LENGTH_SHORT).show();
					}
				} else if (no > 2
						&& (edtGroupLable_3.getText().toString() == null || edtGroupLable_3
								.getText().toString().trim().length() == 0)) {
					Toast.makeText(this, "GroupLable ",Toast.LENGTH_SHORT).show();
					if (edtGroupValue_3.getText().toString() == null || edtGroupValue_3
							.getText().toString().trim().length() == 0) {
						Toast.makeText(this, "Enter Value ",Toast.LENGTH_SHORT).show();
					}
				} else if (no > 3
						&& (edtGroupLable_4.getText().toString() == null || edtGroupLable_4
								.getText().toString().trim().length() == 0)) {
					Toast.makeText(this, "GroupLable ",Toast.LENGTH_SHORT).show();
					if (edtGroupValue_4.getText().toString() == null || edtGroupValue_4
							.getText().toString().trim().length() == 0) {
						Toast.makeText(this, "Enter Value ",Toast.LENGTH_SHORT).show();
					}

				} else if (no > 4
						&& (edtGroupLable_5.getText().toString() == null || edtGroupLable_5
								.getText().toString().trim().length() == 0)) {
					Toast.makeText(this, "GroupLable ",Toast.LENGTH_SHORT).show();
					if (edtGroupValue_5.getText().toString() == null || edtGroupValue_5
							.getText().toString().trim().length() == 0) {
						Toast.makeText(this, "Enter Value ",Toast.LENGTH_SHORT).show();
					}

				} else if (no > 5
						&& (edtGroupLable_6.getText().toString() == null || edtGroupLable_6
								.getText().toString().trim().length() == 0)) {
					Toast.makeText(this, "GroupLable ",Toast.LENGTH_SHORT).show();
					if (edtGroupValue_6.getText().toString() == null || edtGroupValue_6
							.getText().toString().trim().length() == 0) {
						Toast.makeText(this, "Enter Value ",Toast.LENGTH_SHORT).show();
					}

				} else if (no > 6
						&& (edtGroupLable_7.getText().toString() == null || edtGroupLable_7
								.getText().toString().trim().length() == 0)) {
					Toast.makeText(this, "GroupLable ",Toast.LENGTH_SHORT).show();
					if (edtGroupValue_7.getText().toString() == null || edtGroupValue_7
							.getText().toString().trim().length() == 0) {
						Toast.makeText(this, "Enter Value ",Toast.LENGTH_SHORT).show();
					}
				} else if (no > 7
						&& (edtGroupLable_8.getText().toString() == null || edtGroupLable_8
								.getText().toString().trim().length() == 0)) {
					Toast.makeText(this, "GroupLable ",Toast.LENGTH_SHORT).show();
					if (edtGroupValue_8.getText().toString() == null || edtGroupValue_8
							.getText().toString().trim().length() == 0) {
						Toast.makeText(this, "Enter Value ",Toast.LENGTH_SHORT).show();
					}
				} else if (no > 8
						&& (edtGroupLable_9.getText().toString() == null || edtGroupLable_9
								.getText().toString().trim().length() == 0)) {
					Toast.makeText(this, "GroupLable ",Toast.LENGTH_SHORT).show();
					if (edtGroupValue_9.getText().toString() == null || edtGroupValue_9
							.getText().toString().trim().length() == 0) {
						Toast.makeText(this, "Enter Value ",Toast.LENGTH_SHORT).show();
					}
				} else if (no > 9
						&& (edtGroupLable_10.getText().toString() == null || edtGroupLable_10
								.getText().toString().trim().length() == 0)) {
					Toast.makeText(this, "GroupLable ",Toast.LENGTH_SHORT).show();
					if (edtGroupValue_10.getText().toString() == null || edtGroupValue_10
							.getText().toString().trim().length() == 0) {
						Toast.makeText(this, "Enter Value ",Toast.LENGTH_SHORT).show();
					}
				}
				else
				{
					valid = true;
				}
			}
		else
		{
			// Label 1 is blank, so the other rows are not inspected.
			Toast.makeText(this, "Enter GroupLable ",Toast.LENGTH_SHORT).show();
			if (edtGroupValue_1.getText().toString() == null || edtGroupValue_1
					.getText().toString().trim().length() == 0) {
				Toast.makeText(this, "Enter Value ",Toast.LENGTH_SHORT).show();
			}
		
		}
		
		// Reports the result only; toasts have already been shown for the first problem found.
		return valid;
	}
}
