/*
 * Collects the data for a bar, line or pie graph and passes it to GraphPreviewActivity. onCreate
 * reads the graph settings from the launching Intent, looks up the views and wires two spinners:
 * one sets how many groups (value columns) the graph has, the other how many rows of values are
 * shown. The color buttons and label fields store each group's color and title by the index in
 * their tag. The title bar's right button runs nextClicked, which reads every visible cell into
 * arrays, checks them, and then either shows an alert or starts the preview with the arrays as
 * extras. The shared state is the static group count `no` and the row count noValues, which decide
 * how much nextClicked reads.
 */
package com.zenredex.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.zenredex.common.Common;
import com.zenredex.common.Log;
import com.ralderio.lolgifs.R;

import java.util.ArrayList;
import java.util.Arrays;

import yuku.ambilwarna.AmbilWarnaDialog;

public class GraphDetailsActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * s1 is reassigned by each spinner setup method, so once onCreate finishes it refers to the
	 * values spinner, which the value listener uses for the keyboard window token.
	 */
	private Spinner s1, s2;
	private	ArrayAdapter<CharSequence> adapter ;
	/**
	 * Group count from the first spinner. It is static, so it belongs to the class rather than to
	 * one instance: it starts at 0 in a fresh process and otherwise keeps the last count chosen on
	 * any instance. chkViews and nextClicked read it.
	 */
	private static int no;
	private LolTitleBar ltb;
	private boolean isSelected = false;
	private String noOfGraphs,noOfValues;
	/**
	 * Holds the color most recently confirmed in the color dialog, whichever group it was for.
	 */
	private int topTextColor = Color.WHITE;
	private int clickCount = 0;
	private View mView = null;
	/**
	 * groupColors has one slot per color button, indexed by the button's tag "0" to "2".
	 * tempGroupColors is the first `no` of these, rebuilt on each Next tap.
	 */
	private int[] groupColors,tempGroupColors;
	private String[] tempGroupLables ;
	/**
	 * Filled by editTextAction when a label field reports an editor action, at the index given by
	 * that field's tag.
	 */
	private String[] groupTitles = new String[3] ;
	/**
	 * Number of visible value rows, parsed from the second spinner's item text. It sizes every
	 * array built in nextClicked.
	 */
	private int noValues = 0;
	private Button btnGroupColor_1,btnGroupColor_2,btnGroupColor_3;
	private EditText edtGroupLable_1,edtGroupLable_2,edtGroupLable_3;
	private TextView txt_Name,txt_1,txt_2,txt_3;
	private TableLayout tl,tlbValue;
	private TableRow tbleRowColr_1,tbleRowColr_2,tbleRowColr_3;
	private TableRow tableRowName,tableRowValue_1,tableRowValue_2,tableRowValue_3,tableRowValue_4,tableRowValue_5, tableRowValue_6;
	private TableRow tableRowValue_7, tableRowValue_8, tableRowValue_9, tableRowValue_10;
	private LinearLayout item_titles_layout;
	private ArrayList<View> arryItemLayout = new ArrayList<View>();
	private EditText edtValueItemName_1, edtValueItemName_2, edtValueItemName_3, edtValueItemName_4, edtValueItemName_5;
	private EditText edtValueItemName_6, edtValueItemName_7, edtValueItemName_8, edtValueItemName_9, edtValueItemName_10;
	private EditText edtItemName, edtValue_1_2, edtValue_1_3, edtValue_1_4;
	private EditText edtValue_2_2, edtValue_2_3, edtValue_2_4, edtValue_3_2, edtValue_3_3, edtValue_3_4;
	private EditText edtValue_4_2, edtValue_4_3, edtValue_4_4, edtValue_5_2, edtValue_5_3, edtValue_5_4;
	private EditText edtValue_6_2, edtValue_6_3, edtValue_6_4, edtValue_7_2, edtValue_7_3, edtValue_7_4;
	private EditText edtValue_8_2, edtValue_8_3, edtValue_8_4, edtValue_9_2, edtValue_9_3, edtValue_9_4;
	private EditText edtValue_10_2, edtValue_10_3, edtValue_10_4;
	/**
	 * Given a new length of noValues on each Next tap. It is filled only for line graphs.
	 */
	private double[] x_values = new double[10],tempX_values;
	/**
	 * Set when a group label is blank or a visible cell fails to parse as a number. nextClicked
	 * clears it after showing the alert, so the next tap checks again from scratch.
	 */
	private boolean isExeption = false; 
	private String graphType, title ,direction,graphTitle, xAxisTitle, yAxisTitle;
	private int backgroundColor= Color.WHITE;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_graph_details);
		// Default group colors. Their order matches the tags 0, 1 and 2 set on the color buttons
		// in inflateViewsFromXml.
		groupColors =  new int[]{getResources().getColor(R.color.purple),getResources().getColor(R.color.teal),getResources().getColor(R.color.aqua)};
		// The title set here is replaced at the end of onCreate once the graph type is known.
		ltb = new LolTitleBar(this, getString(R.string.lol_back), "Next");
		ltb.setTitle("Bar Graph");
		// Makes the title bar's right button run nextClicked.
		setValuesForNextActivity();
		// This must run before inflateViewsFromXml, which branches on graphType. The graph_type
		// extra must be present: a null graphType would throw at the first equalsIgnoreCase.
		graphType = initValuesFromIntent();
		inflateViewsFromXml();
	// Runs after the views are looked up, because chkViews and both selection listeners change the
	// visibility of those views.
	no = setSpinner();
	noValues = setSpinnerForNoOfValues();
	setValuesForNextActivity();
	// For line graphs the first column holds numeric x-values, so the column headers are renamed
	// to match. Bar and pie graphs keep the layout's headers.
	if(graphType.equalsIgnoreCase("graph_type_bar")){
		title = "Bar Graph";
	}else if(graphType.equalsIgnoreCase("graph_type_line")){	
		title = "Line Graph";
		txt_Name.setText("X-value");
		txt_1.setText("Y-Value1");
		txt_2.setText("Y-Value2");
		txt_3.setText("Y-Value3");
		}else if(graphType.equalsIgnoreCase("graph_type_pie")){
			title = "Pie Graph";
		}
		ltb.setTitle(title);
	}
	/**
	 * Binds the group-count spinner to R.array.no_graph. On each selection the item text is parsed
	 * as an int into the static `no`, chkViews shows the matching value columns, and the
	 * color/label rows are shown to match. Each item must parse as an integer, or parseInt throws
	 * inside the listener. Returns `no` as it stands when the method returns, before any selection
	 * made later is reported.
	 */
	public int setSpinner(){
		s1 = (Spinner) findViewById(R.id.spinner_no_of_graphs);	
		adapter = ArrayAdapter.createFromResource(
				this, R.array.no_graph, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		s1.setAdapter(adapter);
		s1.setOnItemSelectedListener(
				new AdapterView.OnItemSelectedListener() {
					public void onItemSelected(
							AdapterView<?> parent, View view, int position, long id)
					{
						noOfGraphs = parent.getItemAtPosition(position).toString();
						GraphDetailsActivity.no = Integer.parseInt(noOfGraphs);
						chkViews();
						// Only counts 1, 2 and 3 change the rows. A count of 1 hides rows 2 and 3
						// but leaves row 1 as it is. Any other count leaves all three rows
						// unchanged.
						if(GraphDetailsActivity.no == 1){
							tbleRowColr_2.setVisibility(View.GONE);
							tbleRowColr_3.setVisibility(View.GONE);
						}else if(GraphDetailsActivity.no == 2){
							tbleRowColr_2.setVisibility(View.VISIBLE);
							tbleRowColr_1.setVisibility(View.VISIBLE);
							tbleRowColr_3.setVisibility(View.GONE);
						}else if(GraphDetailsActivity.no == 3){
							tbleRowColr_3.setVisibility(View.VISIBLE);
							tbleRowColr_2.setVisibility(View.VISIBLE);
							tbleRowColr_1.setVisibility(View.VISIBLE);
						}
						// Records that the spinner has reported at least one selection.
						isSelected = true;
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});


		// Uses whatever `no` holds right now. That is 0 in a fresh process, which matches none of
		// chkViews' cases, so nothing changes until the listener fires.
		chkViews();
		return GraphDetailsActivity.no;
	}
	/**
	 * Same pattern for the row-count spinner, backed by R.array.no_pie. A selection of k shows
	 * rows 1 to k and hides rows k+1 to 10. For example, picking 4 shows rows 1–4 and hides rows
	 * 5–10. Returns noValues as it stands when the method returns, which is 0 before any selection
	 * is reported.
	 */
	public int setSpinnerForNoOfValues(){
		s1 = (Spinner) findViewById(R.id.spinner_no_of_values);	
		adapter = ArrayAdapter.createFromResource(
				this, R.array.no_pie, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		s1.setAdapter(adapter);
		s1.setOnItemSelectedListener(
				new AdapterView.OnItemSelectedListener() {
					public void onItemSelected(
							AdapterView<?> parent, View view, int position, long id)
					{
						// Hides the soft keyboard whenever the row count changes. s1 now refers to
						// this spinner, because it was reassigned just above.
						InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(s1.getWindowToken(), 0);
						noOfValues = parent.getItemAtPosition(position).toString();
						noValues = Integer.parseInt(noOfValues);
						// Each branch sets all ten rows, so the result depends only on the new
						// count, not on the previous one. A count outside 1 to 10 leaves the rows
						// unchanged.
						if(noValues == 1){
							tableRowValue_1.setVisibility(View.VISIBLE);
							tableRowValue_2.setVisibility(View.GONE);
							tableRowValue_3.setVisibility(View.GONE);
							tableRowValue_3.setVisibility(View.GONE);
							tableRowValue_10.setVisibility(View.GONE);
							tableRowValue_8.setVisibility(View.GONE);
							tableRowValue_9.setVisibility(View.GONE);
							tableRowValue_7.setVisibility(View.GONE);
							tableRowValue_6.setVisibility(View.GONE);
							tableRowValue_5.setVisibility(View.GONE);
							tableRowValue_4.setVisibility(View.GONE);
						}else if(noValues == 2){
							tableRowValue_2.setVisibility(View.VISIBLE);
							tableRowValue_1.setVisibility(View.VISIBLE);
							tableRowValue_3.setVisibility(View.GONE);
							tableRowValue_10.setVisibility(View.GONE);
							tableRowValue_8.setVisibility(View.GONE);
							tableRowValue_9.setVisibility(View.GONE);
							tableRowValue_7.setVisibility(View.GONE);
							tableRowValue_6.setVisibility(View.GONE);
							tableRowValue_5.setVisibility(View.GONE);
							tableRowValue_4.setVisibility(View.GONE);
						}else if(noValues == 3){
							tableRowValue_3.setVisibility(View.VISIBLE);
							tableRowValue_2.setVisibility(View.VISIBLE);
							tableRowValue_1.setVisibility(View.VISIBLE);
							tableRowValue_10.setVisibility(View.GONE);
							tableRowValue_8.setVisibility(View.GONE);
							tableRowValue_9.setVisibility(View.GONE);
							tableRowValue_7.setVisibility(View.GONE);
							tableRowValue_6.setVisibility(View.GONE);
							tableRowValue_5.setVisibility(View.GONE);
							tableRowValue_4.setVisibility(View.GONE);
						}else if(noValues == 4){
							tableRowValue_4.setVisibility(View.VISIBLE);
							tableRowValue_3.setVisibility(View.VISIBLE);
							tableRowValue_2.setVisibility(View.VISIBLE);
							tableRowValue_1.setVisibility(View.VISIBLE);
							tableRowValue_10.setVisibility(View.GONE);
							tableRowValue_8.setVisibility(View.GONE);
							tableRowValue_9.setVisibility(View.GONE);
							tableRowValue_7.setVisibility(View.GONE);
							tableRowValue_6.setVisibility(View.GONE);
							tableRowValue_5.setVisibility(View.GONE);
						}else if(noValues == 5){
							tableRowValue_4.setVisibility(View.VISIBLE);
							tableRowValue_5.setVisibility(View.VISIBLE);
							tableRowValue_3.setVisibility(View.VISIBLE);
							tableRowValue_2.setVisibility(View.VISIBLE);
							tableRowValue_1.setVisibility(View.VISIBLE);
							tableRowValue_10.setVisibility(View.GONE);
							tableRowValue_8.setVisibility(View.GONE);
							tableRowValue_9.setVisibility(View.GONE);
							tableRowValue_7.setVisibility(View.GONE);
							tableRowValue_6.setVisibility(View.GONE);
						}else if(noValues == 6){
							tableRowValue_6.setVisibility(View.VISIBLE);
							tableRowValue_4.setVisibility(View.VISIBLE);
							tableRowValue_5.setVisibility(View.VISIBLE);
							tableRowValue_3.setVisibility(View.VISIBLE);
							tableRowValue_2.setVisibility(View.VISIBLE);
							tableRowValue_1.setVisibility(View.VISIBLE);
							tableRowValue_10.setVisibility(View.GONE);
							tableRowValue_8.setVisibility(View.GONE);
							tableRowValue_9.setVisibility(View.GONE);
							tableRowValue_7.setVisibility(View.GONE);
						}else if(noValues == 7){
							tableRowValue_7.setVisibility(View.VISIBLE);
							tableRowValue_6.setVisibility(View.VISIBLE);
							tableRowValue_4.setVisibility(View.VISIBLE);
							tableRowValue_5.setVisibility(View.VISIBLE);
							tableRowValue_3.setVisibility(View.VISIBLE);
							tableRowValue_2.setVisibility(View.VISIBLE);
							tableRowValue_1.setVisibility(View.VISIBLE);
							tableRowValue_10.setVisibility(View.GONE);
							tableRowValue_8.setVisibility(View.GONE);
							tableRowValue_9.setVisibility(View.GONE);
						}else if(noValues == 8){
							tableRowValue_8.setVisibility(View.VISIBLE);
							tableRowValue_7.setVisibility(View.VISIBLE);
							tableRowValue_6.setVisibility(View.VISIBLE);
							tableRowValue_4.setVisibility(View.VISIBLE);
							tableRowValue_5.setVisibility(View.VISIBLE);
							tableRowValue_3.setVisibility(View.VISIBLE);
							tableRowValue_2.setVisibility(View.VISIBLE);
							tableRowValue_1.setVisibility(View.VISIBLE);
							tableRowValue_10.setVisibility(View.GONE);
							tableRowValue_9.setVisibility(View.GONE);
						}else if(noValues == 9){
							tableRowValue_8.setVisibility(View.VISIBLE);
							tableRowValue_9.setVisibility(View.VISIBLE);
							tableRowValue_7.setVisibility(View.VISIBLE);
							tableRowValue_6.setVisibility(View.VISIBLE);
							tableRowValue_4.setVisibility(View.VISIBLE);
							tableRowValue_5.setVisibility(View.VISIBLE);
							tableRowValue_3.setVisibility(View.VISIBLE);
							tableRowValue_2.setVisibility(View.VISIBLE);
							tableRowValue_1.setVisibility(View.VISIBLE);
							tableRowValue_10.setVisibility(View.GONE);
						}else if(noValues == 10){
							tableRowValue_10.setVisibility(View.VISIBLE);
							tableRowValue_8.setVisibility(View.VISIBLE);
							tableRowValue_9.setVisibility(View.VISIBLE);
							tableRowValue_7.setVisibility(View.VISIBLE);
							tableRowValue_6.setVisibility(View.VISIBLE);
							tableRowValue_4.setVisibility(View.VISIBLE);
							tableRowValue_5.setVisibility(View.VISIBLE);
							tableRowValue_3.setVisibility(View.VISIBLE);
							tableRowValue_2.setVisibility(View.VISIBLE);
							tableRowValue_1.setVisibility(View.VISIBLE);	
						}
						// Logs the group-count text noOfGraphs here, not the row count.
						Log.v("Selecte item is", noOfGraphs);
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});


		// chkViews uses the current group count. Columns are not tied to the row count.
		chkViews();
		return noValues;
	}

	/**
	 * Looks up every view the activity uses. The tags "0" to "2" on the color buttons and label
	 * fields are parsed back as array indices in showColorDialog and editTextAction, so each tag
	 * must match its group's position in groupColors and groupTitles.
	 */
	void inflateViewsFromXml(){
		tbleRowColr_1 = (TableRow)findViewById(R.id.group1_tablerow);
		tbleRowColr_2 = (TableRow)findViewById(R.id.group2_tablerow);
		tbleRowColr_3 = (TableRow)findViewById(R.id.group3_tablerow);

		btnGroupColor_1 = (Button)findViewById(R.id.btnChooseGraphCol_1);
		btnGroupColor_1.setTag("0");
		btnGroupColor_2 = (Button)findViewById(R.id.btnChooseGraphCol_2);
		btnGroupColor_2.setTag("1");
		btnGroupColor_3 = (Button)findViewById(R.id.btnChooseGraphCol_3);
		btnGroupColor_3.setTag("2");
		btnGroupColor_1.setOnClickListener(this);
		btnGroupColor_2.setOnClickListener(this);
		btnGroupColor_3.setOnClickListener(this);

		edtGroupLable_1 =(EditText)findViewById(R.id.edteGraphColLable_1);
		edtGroupLable_1.setTag("0");
		editTextAction(edtGroupLable_1);
		edtGroupLable_2 =(EditText)findViewById(R.id.edteGraphColLable_2);
		edtGroupLable_2.setTag("1");
		editTextAction(edtGroupLable_2);
		edtGroupLable_3 =(EditText)findViewById(R.id.edteGraphColLable_3);
		edtGroupLable_3.setTag("2");
		editTextAction(edtGroupLable_3);
		txt_Name = (TextView)findViewById(R.id.txtItemNo);
		txt_1 = (TextView)findViewById(R.id.txtItemNo_1);
		txt_2 = (TextView)findViewById(R.id.txtItemNo_2);
		txt_3 = (TextView)findViewById(R.id.txtItemNo_3);

		// Each value row is read by child position in nextClicked: child 0 is the item name or
		// x-value, and children 1 to 3 are the values of groups 1 to 3. The layout must keep that
		// order.
		tableRowValue_1 = (TableRow)findViewById(R.id.value1_tablerow);
		tableRowValue_2 = (TableRow)findViewById(R.id.value2_tablerow);
		tableRowValue_3 = (TableRow)findViewById(R.id.value3_tablerow);
		tableRowValue_4 = (TableRow)findViewById(R.id.value4_tablerow);
		tableRowValue_5 = (TableRow)findViewById(R.id.value5_tablerow);
		tableRowValue_6 = (TableRow)findViewById(R.id.value6_tablerow);
		tableRowValue_7 = (TableRow)findViewById(R.id.value7_tablerow);
		tableRowValue_8 = (TableRow)findViewById(R.id.value8_tablerow);
		tableRowValue_9 = (TableRow)findViewById(R.id.value9_tablerow);
		tableRowValue_10 = (TableRow)findViewById(R.id.value10_tablerow);

		tableRowValue_1 = (TableRow)findViewById(R.id.value1_tablerow);

		edtValueItemName_1 = (EditText)findViewById(R.id.edtItemName_1);
		edtValueItemName_1.requestFocus();
		// Field suffixes run one higher than the id suffixes. For example, edtValue_1_2 is the
		// view edtValue_1_1, the first group's cell in row 1. Suffix _3 is group 2 and _4 is group
		// 3, which is what chkViews toggles.
		edtValue_1_2 = (EditText)findViewById(R.id.edtValue_1_1);
		edtValue_1_3 = (EditText)findViewById(R.id.edtValue_1_2);
		edtValue_1_4 = (EditText)findViewById(R.id.edtValue_1_3);
		edtValueItemName_2 = (EditText)findViewById(R.id.edtItemName_2);
		edtValueItemName_1.requestFocus();
		edtValue_2_2 = (EditText)findViewById(R.id.edtValue_2_1);
		edtValue_2_3 = (EditText)findViewById(R.id.edtValue_2_2);
		edtValue_2_4 = (EditText)findViewById(R.id.edtValue_2_3);
		edtValueItemName_3 = (EditText)findViewById(R.id.edtItemName_3);
		edtValueItemName_3.requestFocus();	
		edtValue_3_2 = (EditText)findViewById(R.id.edtValue_3_1);
		edtValue_3_3 = (EditText)findViewById(R.id.edtValue_3_2);
		edtValue_3_4 = (EditText)findViewById(R.id.edtValue_3_3);
		edtValueItemName_4 = (EditText)findViewById(R.id.edtItemName_4);
		edtValueItemName_4.requestFocus();
		edtValue_4_2 = (EditText)findViewById(R.id.edtValue_4_1);
		edtValue_4_3 = (EditText)findViewById(R.id.edtValue_4_2);
		edtValue_4_4 = (EditText)findViewById(R.id.edtValue_4_3);
		edtValueItemName_5 = (EditText)findViewById(R.id.edtItemName_5);
		edtValueItemName_5.requestFocus();
		edtValue_5_2 = (EditText)findViewById(R.id.edtValue_5_1);
		edtValue_5_3 = (EditText)findViewById(R.id.edtValue_5_2);
		edtValue_5_4 = (EditText)findViewById(R.id.edtValue_5_3);
		edtValueItemName_6 = (EditText)findViewById(R.id.edtItemName_6);
		edtValueItemName_6.requestFocus();
		edtValue_6_2 = (EditText)findViewById(R.id.edtValue_6_1);
		edtValue_6_3 = (EditText)findViewById(R.id.edtValue_6_2);
		edtValue_6_4 = (EditText)findViewById(R.id.edtValue_6_3);
		edtValueItemName_7 = (EditText)findViewById(R.id.edtItemName_7);
		edtValueItemName_7.requestFocus();
		edtValue_7_2 = (EditText)findViewById(R.id.edtValue_7_1);
		edtValue_7_3 = (EditText)findViewById(R.id.edtValue_7_2);
		edtValue_7_4 = (EditText)findViewById(R.id.edtValue_7_3);
		edtValueItemName_8 = (EditText)findViewById(R.id.edtItemName_8);
		edtValueItemName_8.requestFocus();
		edtValue_8_2 = (EditText)findViewById(R.id.edtValue_8_1);
		edtValue_8_3 = (EditText)findViewById(R.id.edtValue_8_2);
		edtValue_8_4 = (EditText)findViewById(R.id.edtValue_8_3);
		edtValueItemName_9 = (EditText)findViewById(R.id.edtItemName_9);
		edtValueItemName_9.requestFocus();
		edtValue_9_2 = (EditText)findViewById(R.id.edtValue_9_1);
		edtValue_9_3 = (EditText)findViewById(R.id.edtValue_9_2);
		edtValue_9_4 = (EditText)findViewById(R.id.edtValue_9_3);
		edtValueItemName_10 = (EditText)findViewById(R.id.edtItemName_10);
		edtValueItemName_10.requestFocus();
		edtValue_10_2 = (EditText)findViewById(R.id.edtValue_10_1);
		edtValue_10_3 = (EditText)findViewById(R.id.edtValue_10_2);
		edtValue_10_4 = (EditText)findViewById(R.id.edtValue_10_3);

		// For line graphs the name column is parsed as a double in nextClicked, so these fields
		// get the number input class. With no decimal or signed flag this asks for whole, unsigned
		// numbers.
		if(graphType.equalsIgnoreCase("graph_type_line")){
			edtValueItemName_10.setInputType
			(InputType.TYPE_CLASS_NUMBER);
			edtValueItemName_9.setInputType
			(InputType.TYPE_CLASS_NUMBER);
			edtValueItemName_8.setInputType
			(InputType.TYPE_CLASS_NUMBER);
			edtValueItemName_7.setInputType
			(InputType.TYPE_CLASS_NUMBER);
			edtValueItemName_6.setInputType
			(InputType.TYPE_CLASS_NUMBER);
			edtValueItemName_5.setInputType
			(InputType.TYPE_CLASS_NUMBER);
			edtValueItemName_4.setInputType
			(InputType.TYPE_CLASS_NUMBER);
			edtValueItemName_3.setInputType
			(InputType.TYPE_CLASS_NUMBER);
			edtValueItemName_2.setInputType
			(InputType.TYPE_CLASS_NUMBER);
			edtValueItemName_1.setInputType
			(InputType.TYPE_CLASS_NUMBER);
		}
		tlbValue = (TableLayout)findViewById(R.id.tbableForValues);
	}

	/**
	 * Each color button opens the color dialog for its own group. Other views do not use this
	 * listener.
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btnChooseGraphCol_1 :
			showColorDialog(btnGroupColor_1);
			break;
		case R.id.btnChooseGraphCol_2 :
			showColorDialog(btnGroupColor_2);
			break;
		case R.id.btnChooseGraphCol_3 :
			showColorDialog(btnGroupColor_3);
			break;
		}
	}
	/**
	 * Opens an AmbilWarna color picker that starts at the group's current color, with the group
	 * chosen by parsing the button's tag. For example, btnGroupColor_2 has tag "1" and so edits
	 * groupColors[1]. OK updates both the button background and that array slot, and Cancel
	 * changes nothing.
	 */
	void showColorDialog(final Button button){
		AmbilWarnaDialog dialog = new AmbilWarnaDialog(this,
				groupColors[Integer.parseInt(
						""+button.getTag())],new
						AmbilWarnaDialog.OnAmbilWarnaListener() {
			@Override
			public void onOk(AmbilWarnaDialog dialog, int color) {
				topTextColor = color;
				button.setBackgroundColor(color);
				groupColors[Integer.parseInt(""
						+button.getTag())]= color;
			}
			@Override
			public void onCancel(AmbilWarnaDialog dialog) {

			}
		});
		dialog.show();
	}
	/**
	 * Shows or hides the second and third group columns (fields ending _3 and _4) and their
	 * headers to match `no`. For example, with `no` = 2, column _3 is shown and column _4 is
	 * hidden. Counts other than 1, 2 or 3 change nothing. If a view has not been looked up yet,
	 * the NullPointerException ends the method with no further changes.
	 */
	public void chkViews(){
		try
		{
			// The cases that run are 1, 2 and 3. The count-1 and count-3 cases leave the
			// visibility of txt_1 unchanged.
			if(no == 1){
	
			txt_2.setVisibility(View.GONE);
			txt_3.setVisibility(View.GONE);
			edtValue_1_3.setVisibility(View.GONE);
			edtValue_2_3.setVisibility(View.GONE);
			edtValue_3_3.setVisibility(View.GONE);
			edtValue_4_3.setVisibility(View.GONE);
			edtValue_5_3.setVisibility(View.GONE);
			edtValue_6_3.setVisibility(View.GONE);
			edtValue_7_3.setVisibility(View.GONE);
			edtValue_8_3.setVisibility(View.GONE);
			edtValue_9_3.setVisibility(View.GONE);
			edtValue_10_3.setVisibility(View.GONE);
			edtValue_1_4.setVisibility(View.GONE);
			edtValue_2_4.setVisibility(View.GONE);
			edtValue_3_4.setVisibility(View.GONE);
			edtValue_4_4.setVisibility(View.GONE);
			edtValue_5_4.setVisibility(View.GONE);
			edtValue_6_4.setVisibility(View.GONE);
			edtValue_7_4.setVisibility(View.GONE);
			edtValue_8_4.setVisibility(View.GONE);
			edtValue_9_4.setVisibility(View.GONE);
			edtValue_10_4.setVisibility(View.GONE);
			}
			if(no == 2){
			txt_1.setVisibility(View.VISIBLE);
			txt_2.setVisibility(View.VISIBLE);
			txt_3.setVisibility(View.GONE);
			
			edtValue_1_3.setVisibility(View.VISIBLE);
			edtValue_2_3.setVisibility(View.VISIBLE);
			edtValue_3_3.setVisibility(View.VISIBLE);
			edtValue_4_3.setVisibility(View.VISIBLE);
			edtValue_5_3.setVisibility(View.VISIBLE);
			edtValue_6_3.setVisibility(View.VISIBLE);
			edtValue_7_3.setVisibility(View.VISIBLE);
			edtValue_8_3.setVisibility(View.VISIBLE);
			edtValue_9_3.setVisibility(View.VISIBLE);
			edtValue_10_3.setVisibility(View.VISIBLE);
			edtValue_1_4.setVisibility(View.GONE);
			edtValue_2_4.setVisibility(View.GONE);
			edtValue_3_4.setVisibility(View.GONE);
			edtValue_4_4.setVisibility(View.GONE);
			edtValue_5_4.setVisibility(View.GONE);
			edtValue_6_4.setVisibility(View.GONE);
			edtValue_7_4.setVisibility(View.GONE);
			edtValue_8_4.setVisibility(View.GONE);
			edtValue_9_4.setVisibility(View.GONE);
			edtValue_10_4.setVisibility(View.GONE);
			}
			if(no == 3){
			txt_2.setVisibility(View.VISIBLE);
			txt_3.setVisibility(View.VISIBLE);
			
			edtValue_1_3.setVisibility(View.VISIBLE);
			edtValue_2_3.setVisibility(View.VISIBLE);
			edtValue_3_3.setVisibility(View.VISIBLE);
			edtValue_4_3.setVisibility(View.VISIBLE);
			edtValue_5_3.setVisibility(View.VISIBLE);
			edtValue_6_3.setVisibility(View.VISIBLE);
			edtValue_7_3.setVisibility(View.VISIBLE);
			edtValue_8_3.setVisibility(View.VISIBLE);
			edtValue_9_3.setVisibility(View.VISIBLE);
			edtValue_10_3.setVisibility(View.VISIBLE);
			edtValue_1_4.setVisibility(View.VISIBLE);
			edtValue_2_4.setVisibility(View.VISIBLE);
			edtValue_3_4.setVisibility(View.VISIBLE);
			edtValue_4_4.setVisibility(View.VISIBLE);
			edtValue_5_4.setVisibility(View.VISIBLE);
			edtValue_6_4.setVisibility(View.VISIBLE);
			edtValue_7_4.setVisibility(View.VISIBLE);
			edtValue_8_4.setVisibility(View.VISIBLE);
			edtValue_9_4.setVisibility(View.VISIBLE);
			edtValue_10_4.setVisibility(View.VISIBLE);
			}
	}catch (NullPointerException e) {
	}
	}
	/**
	 * Hides the three group-column headers. A NullPointerException from a view that has not been
	 * looked up ends the method quietly, as in chkViews.
	 */
	public void setVisibilityGone(){
		try
		{
		txt_1.setVisibility(View.GONE);
		txt_2.setVisibility(View.GONE);
		txt_3.setVisibility(View.GONE);
	}catch (NullPointerException e) {
		}
	}
	/**
	 * Sets the title bar's right button to run nextClicked.
	 */
	public void setValuesForNextActivity(){
		ltb.setRightButtonOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				nextClicked();
			}
		});
	}
	
	/**
	 * Takes data from intent passed and initialises all the required 
	 * values
	 */
	private String initValuesFromIntent() {
		Intent intent = getIntent();
		// Missing string extras become null. bg_color falls back to white. All of these values are
		// sent on unchanged to the preview in nextClicked.
		graphType = intent.getStringExtra("graph_type");
		backgroundColor = intent.getIntExtra("bg_color", Color.WHITE);
		graphTitle = intent.getStringExtra("graph_title");
		direction = intent.getStringExtra("direction");
		xAxisTitle = intent.getStringExtra("x_title");
		yAxisTitle = intent.getStringExtra("y_title");
		return graphType;
	}
	
	/**
	 * Copies the field's text into groupTitles at the field's tag index whenever the keyboard
	 * reports an editor action. Returning false leaves the event unconsumed, so the keyboard's
	 * default action still runs. Text typed without pressing an action key is not copied here.
	 */
	public void editTextAction(final EditText mEdtText){
		mEdtText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				groupTitles[Integer.parseInt(""+mEdtText.getTag())] = mEdtText.getText().toString();
				return false;
			}
		});
	}
	/**
	 * Builds the preview Intent from the current screen. It reads the group labels and the visible
	 * cells into arrays sized by `no` and noValues, sets isExeption on a blank label or a cell
	 * that cannot be parsed, then either shows an alert or starts GraphPreviewActivity. The Intent
	 * is filled in both cases, but it is only started when no error was found.
	 */
	public void nextClicked(){
		Intent intent = new Intent(getApplicationContext(),
				GraphPreviewActivity.class);
		// Array sizes come from the counts at the moment of the tap, not from the spinners'
		// positions at creation time.
		tempGroupColors = new int[GraphDetailsActivity.no];
		tempGroupLables = new String[GraphDetailsActivity.no];
		String[] itemNames = new String[noValues];
		double[] value0=new double[noValues],value2=new double[noValues],
				value1 =new double[noValues];
		x_values = new double[noValues];
		// Copies the first `no` colors and the titles captured by editTextAction. Each title is
		// then replaced below by the label field's current text.
		for(int i=0;i<GraphDetailsActivity.no;i++){
			tempGroupColors[i] = groupColors[i];
			tempGroupLables[i] = groupTitles[i];
		}

	// A label that is empty or only spaces marks an error, but it is still copied, so every
	// visible group gets its field's text.
	if(edtGroupLable_1.getText().toString() == null || edtGroupLable_1.getText().toString().trim().length() == 0){
		isExeption = true;
	}
	
	tempGroupLables[0] =edtGroupLable_1.getText().toString();
		if(GraphDetailsActivity.no > 1){
			if(edtGroupLable_2.getText().toString() == null || edtGroupLable_2.getText().toString().trim().length() == 0){
				isExeption = true;
			}
			tempGroupLables[1] =edtGroupLable_2.getText().toString();
		}
		if(GraphDetailsActivity.no > 2){
			if(edtGroupLable_3.getText().toString() == null || edtGroupLable_3.getText().toString().trim().length() == 0){
				isExeption = true;
			}
			tempGroupLables[2] =edtGroupLable_3.getText().toString();
		}
		// Each counter fills one array in row order: `a` fills itemNames or x_values, n fills
		// value0, k fills value1 and m fills value2. Each counter advances once per visible row
		// read, so it ends at noValues.
		int n=0,m=0,k=0,a=0;
				try {
		// Column 0 holds the item name (or x-value for line graphs), columns 1..3 the values of each group
		for(int i = 0;i<GraphDetailsActivity.no+1;i++ ){
			Log.v("value of i", String.valueOf(i));
			if(i == 0){
				if(graphType.equalsIgnoreCase("graph_type_line")){
				EditText edtNo = (EditText)tableRowValue_1.getChildAt(i); 
				edtNo.setInputType(InputType.TYPE_CLASS_NUMBER);
				// Empty or non-numeric text throws NumberFormatException. That leaves the loop,
				// sets the error flag, and keeps only the values read so far.
				x_values[a]=Double.parseDouble(edtNo.getText().toString());
				a++;
				if(noValues > 1){
					EditText edtNo1 = (EditText)tableRowValue_2.getChildAt(i); 
					edtNo1.setInputType(InputType.TYPE_CLASS_NUMBER);
					x_values[a]=Double.parseDouble(edtNo1.getText().toString());
					a++;
				}if(noValues > 2){
					EditText edtNo1 = (EditText)tableRowValue_3.getChildAt(i); 
					edtNo1.setInputType
					(InputType.TYPE_CLASS_NUMBER);
					x_values[a]=Double.parseDouble(edtNo1.getText().toString());
					a++;
				}if(noValues > 3){
					EditText edtNo1 = (EditText)tableRowValue_4.getChildAt(i); 
					edtNo1.setInputType
					(InputType.TYPE_CLASS_NUMBER);
					x_values[a]=Double.parseDouble(edtNo1.getText().toString());
					a++;
				}if(noValues > 4){
					EditText edtNo1 = (EditText)tableRowValue_5.getChildAt(i); 
					edtNo1.setInputType
					(InputType.TYPE_CLASS_NUMBER);
					x_values[a]=Double.parseDouble(edtNo1.getText().toString());
					a++;
				}if(noValues > 5){
					EditText edtNo1 = (EditText)tableRowValue_6.getChildAt(i); 
					edtNo1.setInputType(InputType.TYPE_CLASS_NUMBER);
					x_values[a]=Double.parseDouble(edtNo1.getText().toString());
					a++;
				}if(noValues > 6){
					EditText edtNo1 = (EditText)tableRowValue_7.getChildAt(i); 
					edtNo1.setInputType(InputType.TYPE_CLASS_NUMBER);
					x_values[a]=Double.parseDouble(edtNo1.getText().toString());
					a++;
				}if(noValues > 7){
					EditText edtNo1 = (EditText)tableRowValue_8.getChildAt(i); 
					edtNo1.setInputType(InputType.TYPE_CLASS_NUMBER);
					x_values[a]=Double.parseDouble(edtNo1.getText().toString());
					a++;
				}if(noValues > 8){
					EditText edtNo1 = (EditText)tableRowValue_9.getChildAt(i); 
					edtNo1.setInputType(InputType.TYPE_CLASS_NUMBER);
					x_values[a]=Double.parseDouble(edtNo1.getText().toString());
					a++;
				}if(noValues > 9){
					EditText edtNo1 = (EditText)tableRowValue_10.getChildAt(i); 
					edtNo1.setInputType(InputType.TYPE_CLASS_NUMBER);
					x_values[a]=Double.parseDouble(edtNo1.getText().toString());
					a++;
				} 
			}else if(graphType.equalsIgnoreCase("graph_type_bar") || graphType.equalsIgnoreCase("graph_type_pie")){
				
				// Bar and pie item names are kept as raw text. They are not checked for being
				// empty.
				itemNames[a] = ((EditText)tableRowValue_1.getChildAt(i)).getText().toString() ;
				a++;
				if(noValues > 1){
					itemNames[a] = ((EditText)tableRowValue_2.getChildAt(i)).getText().toString() ;
					a++;
				}if(noValues > 2){
					itemNames[a] = ((EditText)tableRowValue_3.getChildAt(i)).getText().toString() ;
					a++;
				}if(noValues > 3){
					itemNames[a] = ((EditText)tableRowValue_4.getChildAt(i)).getText().toString() ;
					a++;
				}if(noValues > 4){
					itemNames[a] = ((EditText)tableRowValue_5.getChildAt(i)).getText().toString() ;
					a++;
				}if(noValues > 5){
					itemNames[a] = ((EditText)tableRowValue_6.getChildAt(i)).getText().toString() ;
					a++;
				}if(noValues > 6){
					itemNames[a] = ((EditText)tableRowValue_7.getChildAt(i)).getText().toString() ;
					a++;
				}if(noValues > 7){
					itemNames[a] = ((EditText)tableRowValue_8.getChildAt(i)).getText().toString() ;
					a++;
				}if(noValues > 8){
					itemNames[a] = ((EditText)tableRowValue_9.getChildAt(i)).getText().toString() ;
					a++;
				}if(noValues > 9){
					itemNames[a] = ((EditText)tableRowValue_10.getChildAt(i)).getText().toString() ;
					a++;
				}

			}
			}
			if(i == 1){
				// Every graph type parses its value columns as doubles, so each visible value cell
				// must hold a number.
				value0[n] = Double.parseDouble(((EditText)tableRowValue_1.getChildAt(i)).getText().toString()) ;
				n++;
				if(noValues > 1){
					value0[n] = Double.parseDouble(((EditText)tableRowValue_2.getChildAt(i)).getText().toString()) ;
					n++;
				}if(noValues > 2){
					value0[n] = Double.parseDouble(((EditText)tableRowValue_3.getChildAt(i)).getText().toString()) ;
					n++;
				}if(noValues > 3){
					value0[n] = Double.parseDouble(((EditText)tableRowValue_4.getChildAt(i)).getText().toString()) ;
					n++;
				}if(noValues > 4){
					value0[n] = Double.parseDouble(((EditText)tableRowValue_5.getChildAt(i)).getText().toString()) ;
					n++;
				}if(noValues > 5){
					value0[n] = Double.parseDouble(((EditText)tableRowValue_6.getChildAt(i)).getText().toString()) ;
					n++;
				}if(noValues > 6){
					value0[n] = Double.parseDouble(((EditText)tableRowValue_7.getChildAt(i)).getText().toString()) ;
					n++;
				}if(noValues > 7){
					value0[n] = Double.parseDouble(((EditText)tableRowValue_8.getChildAt(i)).getText().toString()) ;
					n++;
				}if(noValues > 8){
					value0[n] = Double.parseDouble(((EditText)tableRowValue_9.getChildAt(i)).getText().toString()) ;
					n++;
				}if(noValues > 9){
					value0[n] = Double.parseDouble(((EditText)tableRowValue_10.getChildAt(i)).getText().toString()) ;
					n++;
				}
			}
			if(i == 2){
				value1[k] = Double.parseDouble(((EditText)tableRowValue_1.getChildAt(i)).getText().toString()) ;
				k++;
				if(noValues > 1){
					value1[k] = Double.parseDouble(((EditText)tableRowValue_2.getChildAt(i)).getText().toString()) ;
					k++;
				}if(noValues > 2){
					value1[k] = Double.parseDouble(((EditText)tableRowValue_3.getChildAt(i)).getText().toString()) ;
					k++;
				}if(noValues > 3){
					value1[k] = Double.parseDouble(((EditText)tableRowValue_4.getChildAt(i)).getText().toString()) ;
					k++;
				}if(noValues > 4){
					value1[k] = Double.parseDouble(((EditText)tableRowValue_5.getChildAt(i)).getText().toString()) ;
					k++;
				}if(noValues > 5){
					value1[k] = Double.parseDouble(((EditText)tableRowValue_6.getChildAt(i)).getText().toString()) ;
					k++;
				}if(noValues > 6){
					value1[k] = Double.parseDouble(((EditText)tableRowValue_7.getChildAt(i)).getText().toString()) ;
					k++;
				}if(noValues > 7){
					value1[k] = Double.parseDouble(((EditText)tableRowValue_8.getChildAt(i)).getText().toString()) ;
					k++;
				}if(noValues > 8){
					value1[k] = Double.parseDouble(((EditText)tableRowValue_9.getChildAt(i)).getText().toString()) ;
					k++;
				}if(noValues > 9){
					value1[k] = Double.parseDouble(((EditText)tableRowValue_10.getChildAt(i)).getText().toString()) ;
					k++;
				}
			}   
			if(i == 3){
				value2[m] = Double.parseDouble(((EditText)tableRowValue_1.getChildAt(i)).getText().toString()) ;
				m++;
				if(noValues > 1){
					value2[m] = Double.parseDouble(((EditText)tableRowValue_2.getChildAt(i)).getText().toString()) ;
					m++;
				}if(noValues > 2){
					value2[m] = Double.parseDouble(((EditText)tableRowValue_3.getChildAt(i)).getText().toString()) ;
					m++;
				}if(noValues > 3){
					value2[m] = Double.parseDouble(((EditText)tableRowValue_4.getChildAt(i)).getText().toString()) ;
					m++;
				}if(noValues > 4){
					value2[m] = Double.parseDouble(((EditText)tableRowValue_5.getChildAt(i)).getText().toString()) ;
					m++;
				}if(noValues > 5){
					value2[m] = Double.parseDouble(((EditText)tableRowValue_6.getChildAt(i)).getText().toString()) ;
					m++;
				}if(noValues > 6){
					value2[m] = Double.parseDouble(((EditText)tableRowValue_7.getChildAt(i)).getText().toString()) ;
					m++;
				}if(noValues > 7){
					value2[m] = Double.parseDouble(((EditText)tableRowValue_8.getChildAt(i)).getText().toString()) ;
					m++;
				}if(noValues > 8){
					value2[m] = Double.parseDouble(((EditText)tableRowValue_9.getChildAt(i)).getText().toString()) ;
					m++;
				}if(noValues > 9){
					value2[m] = Double.parseDouble(((EditText)tableRowValue_10.getChildAt(i)).getText().toString()) ;
					m++;
				}
			}   

			
		}
		
		} catch (ArrayIndexOutOfBoundsException e) {
		} catch (NumberFormatException e1) {
			// A cell that could not be parsed blocks navigation, and the alert is shown below.
			isExeption = true;
	}
		Log.v("itemNames are", Arrays.toString(itemNames));
		Log.v("value0 are", Arrays.toString(value0));
		Log.v("value1 are", Arrays.toString(value1));
		Log.v("value2 are", Arrays.toString(value2));
		Log.v("X-value are", Arrays.toString(x_values));
	// The x_values extra is a double[] for line graphs and a String[] of item names for bar and
	// pie graphs. The receiver must read it according to graph_type.
	if(graphType.equalsIgnoreCase("graph_type_line")){
		intent.putExtra("x_values", x_values);
		Log.v("X-value are", Arrays.toString(x_values));
	}else{
		intent.putExtra("x_values", itemNames);
	}
	Log.v("On next clicked ::" +
			"GroupColors are",Arrays.toString(groupColors));
	Log.v("No",String.valueOf(GraphDetailsActivity.no));
		// The group count tells the receiver how many of the three y-value arrays and how many
		// colors and titles are meaningful.
		intent.putExtra(
				"group_count",GraphDetailsActivity.no);
		intent.putExtra(
				"group_colors",
				tempGroupColors);
		intent.putExtra(
				"group_titles",
				tempGroupLables);

		// All three y arrays are always sent with length noValues. Arrays for groups beyond the
		// count hold zeros.
		intent.putExtra(
				"y_values0",value0);
		intent.putExtra(
				"y_values1",value1);
		intent.putExtra(
				"y_values2",value2);
		// The settings received in initValuesFromIntent are passed on unchanged, so the preview
		// sees the same background, direction and titles.
		intent.putExtra("graph_type",graphType);
		intent.putExtra("bg_color",backgroundColor);
		intent.putExtra("direction", direction);
		intent.putExtra("graph_title",graphTitle);
		intent.putExtra("x_title", xAxisTitle);
		intent.putExtra("y_title", yAxisTitle);
		// On error, the alert is shown, the flag is cleared for the next attempt, and the activity
		// stays open. Otherwise the preview starts with the extras set above.
		if(isExeption){
			Common.showAlert(this, getString(R.string.lol_pics)
					, "Please enter all values");
			isExeption = false;
		}else{
			startActivity(intent);
		}
	}
}
