/*
 * Draws a chart into a fixed 640x480 bitmap from intent extras, or loads an existing picture
 * instead. Bars and lines go through drawFrame for the title, the value axis and the axis titles,
 * with scale() mapping a value to a pixel. drawLegend ends every chart type. All drawing shares
 * one Paint whose colour, size, alignment and stroke each method sets before use. upload() writes
 * a drawn chart to the image cache as a PNG and passes its path to UploadPicActivity.
 */
package com.zenredex.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenredex.common.Common;
import com.zenredex.common.Log;
import com.ralderio.lolgifs.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Locale;

/**
 * Draws the bar, line or pie chart that the extras of GraphDetailsActivity or Pie_DetailsActivity
 * describe into a picture, shows it, and Upload hands the picture to UploadPicActivity in the
 * graph category. Started with no "graph_type" (LoadOrCreateGraphActivity), it shows the picture
 * at "lol_image_path" instead.
 */
public class GraphPreviewActivity extends BaseActivity {

	/**
	 * Every drawn chart has this size, and all positions below are pixels within it.
	 */
	private static final int WIDTH = 640, HEIGHT = 480;
	/** The plot area: left, top, right and bottom edges. */
	private static final float LEFT = 70, TOP = 50, RIGHT = WIDTH - 20, BOTTOM = HEIGHT - 110;

	private String graphType, direction, graphTitle, xAxisTitle, yAxisTitle;
	private int bgColor, textColor;
	private int[] groupColors;
	private String[] groupTitles;
	private Bitmap chart;
	private String imagePath;
	/**
	 * One Paint is shared by all drawing methods, so each one sets the colour, size, alignment and
	 * stroke width it needs instead of relying on what the last method left.
	 */
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lol_graph_preview);
		LolTitleBar ltb = new LolTitleBar(this, getString(R.string.lol_back), "");
		ltb.setTitle(R.string.lol_graph);

		Intent intent = getIntent();
		graphType = intent.getStringExtra("graph_type");
		// The background defaults to white. The check that follows compares luminance times 1000
		// with 128000: white gives 255000 and black text, while navy (0,0,128) gives 14592 and
		// white text.
		bgColor = intent.getIntExtra("bg_color", Color.WHITE);
		// Dark backgrounds get white text.
		textColor = Color.red(bgColor) * 299 + Color.green(bgColor) * 587 + Color.blue(bgColor) * 114 < 128000
				? Color.WHITE : Color.BLACK;
		direction = intent.getStringExtra("direction");
		graphTitle = intent.getStringExtra("graph_title");
		xAxisTitle = intent.getStringExtra("x_title");
		yAxisTitle = intent.getStringExtra("y_title");
		groupColors = intent.getIntArrayExtra("group_colors");
		groupTitles = intent.getStringArrayExtra("group_titles");

		// Without a chart type, the picture at "lol_image_path" is shown, bounded by 640x480. If
		// reading fails, chart stays null and the view shows nothing.
		if (graphType == null) {
			imagePath = intent.getStringExtra("lol_image_path");
			try {
				chart = Common.getScaledBitmap(this, imagePath, WIDTH, HEIGHT);
			} catch (Exception e) {
				Log.e("GraphPreviewActivity", "Could not read " + imagePath, e);
			}
		} else {
			chart = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(chart);
			canvas.drawColor(bgColor);
			// The type is compared ignoring case. Anything other than pie or line, including an
			// unknown type, is drawn as bars.
			if (graphType.equalsIgnoreCase("graph_type_pie")) {
				drawPie(canvas, intent.getFloatArrayExtra("pie_values"));
			} else {
				// Group g's values come under "y_values" followed by g, for example "y_values0"
				// and "y_values1". The count defaults to one group.
				int count = intent.getIntExtra("group_count", 1);
				double[][] values = new double[count][];
				for (int g = 0; g < count; g++) {
					values[g] = intent.getDoubleArrayExtra("y_values" + g);
				}
				if (graphType.equalsIgnoreCase("graph_type_line")) {
					drawLines(canvas, intent.getDoubleArrayExtra("x_values"), values);
				} else {
					// Bars take their x values as strings (row names); lines take them as doubles.
					drawBars(canvas, intent.getStringArrayExtra("x_values"), values);
				}
			}
		}
		// The ImageView is added in code, and adjustViewBounds keeps the chart's 4:3 aspect when
		// it is scaled to the layout.
		ImageView chartView = new ImageView(this);
		chartView.setAdjustViewBounds(true);
		chartView.setImageBitmap(chart);
		((LinearLayout) findViewById(R.id.chart_linearlayout)).addView(chartView);

		findViewById(R.id.upload_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				upload();
			}
		});
	}

	/** Writes a drawn chart to the image cache, then opens the upload screen in "Graph World". */
	private void upload() {
		// A drawn chart is written first, as a lossless PNG; a loaded picture is uploaded from its
		// own path without being rewritten.
		if (graphType != null) {
			File file = new File(Common.getCacheImagesPath(this), "graph_" + System.currentTimeMillis() + ".png");
			try {
				FileOutputStream out = new FileOutputStream(file);
				try {
					chart.compress(Bitmap.CompressFormat.PNG, 100, out);
				} finally {
					out.close();
				}
				imagePath = file.getAbsolutePath();
			} catch (IOException e) {
				Log.e("GraphPreviewActivity", "Could not save the graph", e);
				Common.showAlert(this, getString(R.string.lol_pics), "Could not save the graph");
				return;
			}
		}
		Intent uploadPicIntent = new Intent(this, UploadPicActivity.class);
		uploadPicIntent.putExtra("user", Common.getCurrentUser(getApplicationContext()));
		uploadPicIntent.putExtra("action", 2);
		uploadPicIntent.putExtra("lol_image_path", imagePath);
		startActivity(uploadPicIntent);
	}

	/** Bars from zero, grouped side by side or stacked, upright or lying. */
	private void drawBars(Canvas canvas, String[] names, double[][] values) {
		// The direction extra is read by pattern: a "_stacked" suffix stacks the groups, and a
		// "horizontal" prefix lays the bars on their side. A null direction gives upright
		// side-by-side bars.
		boolean stacked = direction != null && direction.endsWith("_stacked");
		boolean lying = direction != null && direction.startsWith("horizontal");
		int rows = names.length, groups = values.length;
		// The range starts at 0 on both ends, so the value axis always includes zero and bars
		// always grow from it. Every group's array must have at least as many values as there are
		// names.
		double lo = 0, hi = 0;
		// Per row, stacked bars need the sum of the positive and the sum of the negative values,
		// and side-by-side bars need only the extremes. For values {3,-2,4}, stacked gives 7 and
		// -2, while side by side gives 4 and -2.
		for (int i = 0; i < rows; i++) {
			double up = 0, down = 0;
			for (int g = 0; g < groups; g++) {
				double v = values[g][i];
				if (stacked) {
					if (v > 0) up += v; else down += v;
				} else {
					up = Math.max(up, v);
					down = Math.min(down, v);
				}
			}
			hi = Math.max(hi, up);
			lo = Math.min(lo, down);
		}
		drawFrame(canvas, lo, hi, !lying);
		// Each row gets an equal slot along the item axis. Upright, the axis is 550 px, so 5 rows
		// give slots of 110.
		float slot = ((lying ? BOTTOM - TOP : RIGHT - LEFT)) / rows;
		// Bars fill 80% of the slot, leaving 10% on each side. Side by side, that share is split
		// among the groups: 110 with 2 groups gives 44 each, and stacked gives 88.
		float bar = slot * 0.8f / (stacked ? 1 : groups);
		paint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < rows; i++) {
			double up = 0, down = 0;
			for (int g = 0; g < groups; g++) {
				double v = values[g][i], from;
				if (stacked) {
					// Positive values stack up from the running positive total and negative ones
					// down from the running negative total, so the two directions never overlap.
					from = v > 0 ? up : down;
					if (v > 0) up += v; else down += v;
				} else {
					from = 0;
				}
				float a = slot * i + slot * 0.1f + (stacked ? 0 : bar * g);
				// min and max sort the ends because scaling an upright chart turns larger values
				// into smaller y, and negative bars run the other way.
				float v0 = scale(from, lo, hi, !lying), v1 = scale(from + v, lo, hi, !lying);
				paint.setColor(groupColors[g]);
				if (lying) {
					canvas.drawRect(Math.min(v0, v1), TOP + a, Math.max(v0, v1), TOP + a + bar, paint);
				} else {
					canvas.drawRect(LEFT + a, Math.min(v0, v1), LEFT + a + bar, Math.max(v0, v1), paint);
				}
			}
			paint.setColor(textColor);
			paint.setTextSize(14);
			if (lying) {
				paint.setTextAlign(Paint.Align.RIGHT);
				// Lying bars put the row names right-aligned left of the axis at the slot's
				// middle; the +5 lowers the baseline so the text sits around that middle.
				canvas.drawText(names[i], LEFT - 4, TOP + slot * i + slot / 2 + 5, paint);
			} else {
				paint.setTextAlign(Paint.Align.CENTER);
				canvas.drawText(names[i], LEFT + slot * i + slot / 2, BOTTOM + 16, paint);
			}
		}
		drawLegend(canvas, groupTitles, null);
	}

	/** One line a group through its points, in the order of the x values. */
	private void drawLines(Canvas canvas, double[] xs, double[][] values) {
		// Unlike bars, the value range is only the data's own extremes, so zero is not forced onto
		// the axis.
		double lo = Double.MAX_VALUE, hi = -Double.MAX_VALUE, xlo = Double.MAX_VALUE, xhi = -Double.MAX_VALUE;
		for (int i = 0; i < xs.length; i++) {
			xlo = Math.min(xlo, xs[i]);
			xhi = Math.max(xhi, xs[i]);
			for (double[] group : values) {
				lo = Math.min(lo, group[i]);
				hi = Math.max(hi, group[i]);
			}
		}
		// A single distinct x value would make the x span zero and divide by it below, so the span
		// is widened to x-1..x+1 and the point lands in the middle.
		if (xhi == xlo) {
			xlo -= 1;
			xhi += 1;
		}
		drawFrame(canvas, lo, hi, true);
		// Indexes are sorted by x instead of the arrays themselves, so each group's values stay
		// paired with their x while the lines are joined left to right.
		Integer[] order = new Integer[xs.length];
		for (int i = 0; i < order.length; i++) {
			order[i] = i;
		}
		final double[] x = xs;
		Arrays.sort(order, new Comparator<Integer>() {
			@Override
			public int compare(Integer a, Integer b) {
				return Double.compare(x[a], x[b]);
			}
		});
		paint.setStrokeWidth(3);
		for (int g = 0; g < values.length; g++) {
			paint.setColor(groupColors[g]);
			float px = 0, py = 0;
			for (int k = 0; k < order.length; k++) {
				int i = order[k];
				float cx = (float) (LEFT + (xs[i] - xlo) / (xhi - xlo) * (RIGHT - LEFT)), cy = scale(values[g][i], lo, hi, true);
				// The first point has no previous point, so it gets only its dot.
				if (k > 0) {
					canvas.drawLine(px, py, cx, cy, paint);
				}
				canvas.drawCircle(cx, cy, 5, paint);
				px = cx;
				py = cy;
			}
		}
		// A stroke width of 0 restores hairline drawing before the text below.
		paint.setStrokeWidth(0);
		paint.setColor(textColor);
		paint.setTextSize(14);
		paint.setTextAlign(Paint.Align.CENTER);
		// The x labels are five even steps across the x range, not the data's own x values.
		for (int k = 0; k <= 4; k++) {
			canvas.drawText(number(xlo + (xhi - xlo) * k / 4), LEFT + (RIGHT - LEFT) * k / 4, BOTTOM + 16, paint);
		}
		drawLegend(canvas, groupTitles, null);
	}

	/** Slices as shares of the values' sum, clockwise from the top, with the shares in the legend. */
	private void drawPie(Canvas canvas, float[] values) {
		// The sum is kept as a double, and each slice's sweep and share are its value divided by
		// this sum.
		double sum = 0;
		for (float v : values) {
			sum += v;
		}
		drawTitle(canvas);
		// The pie fills the plot height: radius (370-50)/2 = 160, centred at (320, 210).
		float r = (BOTTOM - TOP) / 2, cx = WIDTH / 2f, cy = TOP + r;
		RectF oval = new RectF(cx - r, cy - r, cx + r, cy + r);
		String[] shares = new String[values.length];
		// Android arc angles start at three o'clock and run clockwise, so -90 starts at the top.
		// Values {1,3} give sweeps of 90 and 270 and legend notes "25%" and "75%".
		float start = -90;
		for (int i = 0; i < values.length; i++) {
			float sweep = (float) (values[i] / sum * 360);
			paint.setColor(groupColors[i]);
			canvas.drawArc(oval, start, sweep, true, paint);
			start += sweep;
			shares[i] = number(values[i] / sum * 100) + "%";
		}
		drawLegend(canvas, groupTitles, shares);
	}

	/** The title, the value axis from lo to hi in four labelled steps, and the axis titles. */
	private void drawFrame(Canvas canvas, double lo, double hi, boolean upright) {
		// Equal bounds, such as all values being 0, are widened to lo..lo+1 so the axis has a span
		// to divide by.
		if (hi == lo) {
			hi = lo + 1;
		}
		drawTitle(canvas);
		paint.setColor(textColor);
		paint.setStrokeWidth(2);
		canvas.drawLine(LEFT, TOP, LEFT, BOTTOM, paint);
		canvas.drawLine(LEFT, BOTTOM, RIGHT, BOTTOM, paint);
		paint.setStrokeWidth(0);
		paint.setTextSize(12);
		// The labels are at lo and at each quarter up to hi; a 0..10 range shows 0, 2.5, 5, 7.5
		// and 10.
		for (int k = 0; k <= 4; k++) {
			double v = lo + (hi - lo) * k / 4;
			float at = scale(v, lo, hi, upright);
			if (upright) {
				paint.setTextAlign(Paint.Align.RIGHT);
				canvas.drawText(number(v), LEFT - 4, at + 4, paint);
			} else {
				paint.setTextAlign(Paint.Align.CENTER);
				canvas.drawText(number(v), at, BOTTOM + 30, paint);
			}
		}
		// The x title names the items, the y title the values: lying bars swap their axes.
		String across = upright ? xAxisTitle : yAxisTitle, along = upright ? yAxisTitle : xAxisTitle;
		paint.setTextSize(16);
		paint.setTextAlign(Paint.Align.CENTER);
		if (across != null) {
			canvas.drawText(across, (LEFT + RIGHT) / 2, BOTTOM + 48, paint);
		}
		if (along != null) {
			canvas.save();
			// Rotating -90 degrees about the text's own anchor near the left edge makes the
			// value-axis title read from bottom to top, centred on the plot height.
			canvas.rotate(-90, 14, (TOP + BOTTOM) / 2);
			canvas.drawText(along, 14, (TOP + BOTTOM) / 2, paint);
			canvas.restore();
		}
	}

	/** Where a value lies on the value axis: a y for upright charts, an x for lying ones. */
	private float scale(double v, double lo, double hi, boolean upright) {
		// The same widening as in drawFrame is repeated, so callers that pass the raw range get
		// the positions that match the printed labels.
		if (hi == lo) {
			hi = lo + 1;
		}
		// Upright with a range of 0..10, v=5 gives a share of 0.5 and y = 370 - 0.5*320 = 210.
		// Values outside the range land outside the plot.
		double share = (v - lo) / (hi - lo);
		return (float) (upright ? BOTTOM - share * (BOTTOM - TOP) : LEFT + share * (RIGHT - LEFT));
	}

	private void drawTitle(Canvas canvas) {
		if (graphTitle != null) {
			paint.setColor(textColor);
			paint.setTextSize(24);
			paint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText(graphTitle, WIDTH / 2f, 32, paint);
		}
	}

	/** A coloured square and a title for each group or slice, in rows along the bottom. */
	private void drawLegend(Canvas canvas, String[] titles, String[] notes) {
		paint.setTextSize(14);
		paint.setTextAlign(Paint.Align.LEFT);
		float col = (WIDTH - 20) / 5f;
		for (int i = 0; i < titles.length; i++) {
			// Five items per row in columns of (640-20)/5 = 124 px, with rows 22 px apart. Item 6
			// sits in column 1 of row 1, at x=134 and baseline y=458.
			float x = 10 + col * (i % 5), y = HEIGHT - 44 + 22 * (i / 5);
			paint.setColor(groupColors[i]);
			canvas.drawRect(x, y - 12, x + 14, y + 2, paint);
			paint.setColor(textColor);
			canvas.drawText(titles[i] + (notes == null ? "" : " " + notes[i]), x + 18, y, paint);
		}
	}

	private static String number(double v) {
		// Whole values below 1e9 print with no decimals (12.0 gives "12"); others print with one
		// decimal, and Locale.US keeps the point as the separator whatever the device language.
		return v == Math.rint(v) && Math.abs(v) < 1e9 ? String.valueOf((long) v) : String.format(Locale.US, "%.1f", v);
	}
}
