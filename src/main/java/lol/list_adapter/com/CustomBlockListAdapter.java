/*
 * Binds a list of User objects to rows inflated from the layout given at construction, one row per
 * list index. getView reuses a recycled row when the ListView supplies one; otherwise it inflates
 * a new row through the context, which must therefore be an Activity. The adapter keeps a
 * reference to the caller's list, so changes to that list show after notifyDataSetChanged. Photos
 * are requested from the shared ImageLoader at Common.URL_IMAGE_LIST plus the member's image path.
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

import com.zenredex.com.User;
import com.zenredex.common.Common;
import com.zenredex.common.ImageLoader;
import com.ralderio.lolgifs.R;

import java.util.ArrayList;

/**
 * Adapter for member lists (followers, following, blocked, likers, search results): each row
 * shows the member's photo and name. A member without a photo gets the default one for the
 * gender.
 */
public class CustomBlockListAdapter extends BaseAdapter {
	private Context context;
	private int layout;
	private ArrayList<User> listUsers;
	private ImageLoader il;
	private boolean isLikelist = false;

	public CustomBlockListAdapter(Context context, int layout, ArrayList<User> users, ImageLoader il) {
		this.context = context;
		this.layout = layout;
		this.listUsers = users;
		this.il = il;
	}

	public void setIsLikelist(boolean isLikelist) {
		this.isLikelist = isLikelist;
	}

	public int getCount() {
		return listUsers.size();
	}

	public Object getItem(int position) {
		return listUsers.get(position);
	}

	/**
	 * Row ids are just indices, so they change when the list is reordered.
	 */
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		if (v == null) {
			// Inflated without a parent, so the ListView, not the layout's root parameters,
			// decides the row's size.
			v = ((Activity) this.context).getLayoutInflater().inflate(layout, null);
		}
		User user = listUsers.get(position);

		TextView userName = (TextView) v.findViewById(R.id.txtUserNameBlockList);
		userName.setText(user.getUserName());

		ImageView img = (ImageView) v.findViewById(R.id.imgBolck_list);
		// Gender "F" in any case picks the female default drawable; any other value, including
		// null, picks the other default.
		if (TextUtils.isEmpty(user.getImageUrl())) {
			img.setImageResource("F".equalsIgnoreCase(user.getGender()) ? R.drawable.adduser_female : R.drawable.adduse);
		} else {
			// Every branch sets the image, which matters because a recycled row still shows the
			// previous member's photo.
			il.displayImage(Common.URL_IMAGE_LIST + user.getImageUrl(), context, img);
		}
		return v;
	}
}
