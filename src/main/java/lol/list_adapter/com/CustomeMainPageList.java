/*
 * Binds picture records to feed rows inflated from the given layout. A row is reused when the
 * ListView passes one in and inflated through the Activity context otherwise. Every view in the
 * row is set or hidden on each call, so no text or count from a recycled row's earlier picture is
 * left behind. The thumbnail is requested from the shared ImageLoader. setImageList swaps in a
 * whole new list and asks the ListView to redraw.
 */
package lol.list_adapter.com;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenredex.com.Image;
import com.zenredex.common.Common;
import com.zenredex.common.ImageLoader;
import com.ralderio.lolgifs.R;

import java.net.URLEncoder;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Adapter for picture feeds: each row shows the thumbnail, description, category, age and the
 * like, download and comment counts of one picture.
 */
public class CustomeMainPageList extends BaseAdapter {
	private Context context;
	private int layout;
	private ArrayList<Image> listArray;
	private ImageLoader il;

	public CustomeMainPageList(Context context, int layout, ArrayList<Image> images, ImageLoader il) {
		this.context = context;
		this.layout = layout;
		this.listArray = images;
		this.il = il;
	}

	public int getCount() {
		return listArray.size();
	}

	public Object getItem(int position) {
		return listArray.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		if (v == null) {
			v = ((Activity) this.context).getLayoutInflater().inflate(layout, null);
		}
		Image image = listArray.get(position);

		TextView imageName = (TextView) v.findViewById(R.id.txtimageNameMainPage);
		imageName.setText(image.getDescription());

		TextView timeAgo = (TextView) v.findViewById(R.id.txtDurationMainPage);
		timeAgo.setText(image.getTimeago());

		TextView category = (TextView) v.findViewById(R.id.txtCategoryMainPage);
		// Hidden as INVISIBLE rather than GONE, so the row keeps the same layout whether or not
		// the picture has a category.
		if (TextUtils.isEmpty(image.getCategoryName())) {
			category.setVisibility(View.INVISIBLE);
		} else {
			// Set to VISIBLE explicitly because a recycled row may have been hidden for an earlier
			// picture.
			category.setVisibility(View.VISIBLE);
			category.setText("Category: " + image.getCategoryName());
		}

		View counts = v.findViewById(R.id.counts_relativelayout);
		// All three counts must be present, or the whole counts row is hidden.
		if (TextUtils.isEmpty(image.getNumberofcomment()) || TextUtils.isEmpty(image.getNumberofdownload()) || TextUtils.isEmpty(image.getNumberofrate())) {
			counts.setVisibility(View.GONE);
		} else {
			// Restored for the same reason: a recycled row may have had its counts row set to
			// GONE.
			counts.setVisibility(View.VISIBLE);
			// US grouping gives the same separators on every device locale; for example, a rate of
			// "12345" shows as "12,345". Each count must be a plain integer string for parseInt.
			NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);
			((TextView) v.findViewById(R.id.txtLikeMainPage)).setText(nf.format(Integer.parseInt(image.getNumberofrate())));
			((TextView) v.findViewById(R.id.txtdownloadsMainPage)).setText(nf.format(Integer.parseInt(image.getNumberofdownload())));
			((TextView) v.findViewById(R.id.txtCommentsMainPage)).setText(nf.format(Integer.parseInt(image.getNumberofcomment())));
		}

		ImageView img = (ImageView) v.findViewById(R.id.imgMainPage);
		// The image name is URL-encoded before it is appended to the thumbnail base, so a space
		// becomes "+" and a slash becomes "%2F".
		il.displayImage(Common.THUMB_IMAGE_ADDRESS + URLEncoder.encode(image.getImageurl()), context, img);

		return v;
	}

	/**
	 * Replaces the list reference rather than copying into it, so the caller's new list becomes
	 * the backing list. notifyDataSetChanged makes the ListView call getCount and getView again.
	 */
	public void setImageList(ArrayList<Image> updatedList) {
		this.listArray = updatedList;
		this.notifyDataSetChanged();
	}
}
