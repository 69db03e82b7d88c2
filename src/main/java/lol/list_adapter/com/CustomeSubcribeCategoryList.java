/*
 * Shows a list of categories with a check image for each selected one, keeping selection in a
 * Boolean list that runs parallel to the categories by index. setSelected updates that list and
 * also records the state by category id in a map, which it returns so the caller can read every
 * change made so far. getView shows the check image only when the adapter was built with isChecked
 * true and the row's entry is true.
 */
package lol.list_adapter.com;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenredex.com.Category;
import com.zenredex.common.Log;
import com.ralderio.lolgifs.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class CustomeSubcribeCategoryList extends BaseAdapter {
	private static final String TAG = "CustomBlockListAdapter";
	private ArrayList<Category> listCategories;
	private Context context;
	private boolean isChecked = false;
	private ArrayList<Boolean> isSelected;
	/**
	 * Holds only categories passed to setSelected, keyed by id; a later call for the same id
	 * overwrites the earlier state.
	 */
	private HashMap<String,Boolean> hashSelectedCategories;




	public CustomeSubcribeCategoryList(Context context, int resource, ArrayList<Category> cates, boolean isChecked) {
		// isSelected starts with one false entry per category.
		this(context, resource, cates, new ArrayList<Boolean>(Collections.nCopies(cates.size(), false)),isChecked);

	}

	/**
	 * isSelected needs at least one entry per category, since isCategorySelectedAt and getView
	 * index it by row.
	 */
	public CustomeSubcribeCategoryList(Context context, int resource, ArrayList<Category> cates, ArrayList<Boolean> isSelected, boolean isChecked) {
		this.context = context;	
		this.listCategories = cates;
		this.isChecked = isChecked;
		this.isSelected = isSelected;
		this.hashSelectedCategories = new HashMap<String,Boolean>();
	}

	public int getCount() {
		return listCategories.size();
	}

	public Object getItem(int position) {
		return listCategories.get(position);
	}

	public boolean isCategorySelectedAt(int position){
		return isSelected.get(position);		
	}

	public HashMap<String,Boolean> setSelected(int position,boolean state){

		// Remove then add at the same index replaces the entry and keeps the size, e.g. [false,
		// false, false] with (1, true) becomes [false, true, false].
		this.isSelected.remove(position);
		this.isSelected.add(position, state);
		hashSelectedCategories.put(listCategories.get(position).getCategoryId(), state);
		Log.v("LOLPics", "Value of hashMap" + hashSelectedCategories.toString());
		// Returns the adapter's own map, not a copy.
		return hashSelectedCategories;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View v, ViewGroup parent) {
		Log.v(TAG, "In get View");
		if (v == null) {
			v = ((Activity) this.context).getLayoutInflater().inflate(R.layout.customelist_subscribe_category, null);
		}

		Category category = listCategories.get(position);

		TextView categoryName = (TextView) v.findViewById(R.id.txtCategory);
		if (categoryName != null) {
			categoryName.setText(category.getCategoryName());
		}
		ImageView img = (ImageView) v.findViewById(R.id.imgSubscribe);
		// Hidden first so a recycled row does not keep the check from its earlier category.
		img.setVisibility(View.GONE);
		if(isChecked){
			if(isSelected.get(position)){
				img.setVisibility(View.VISIBLE);
			}
		}
		return v;
	}
}
