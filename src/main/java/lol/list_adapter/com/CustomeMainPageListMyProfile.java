/*
 * Binds a list of Image records to rows of a profile list, where one string chosen by the caller
 * (uploadedImages, comment, liked, favorite) decides which label, text and delete request a row
 * uses. getView fills each recycled row, loads its thumbnail through an ImageLoader, and wires a
 * touch listener that feeds a GestureDetector. A horizontal fling on the owner's own list shows
 * the row's delete button, while a tap or a short or vertical fling reports a click to the
 * caller's OnItemClickListener. Pressing delete sends the matching removal request through
 * TrueFalseResponse and, when it returns true, removes the row from the backing list and redraws.
 */
package lol.list_adapter.com;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenredex.com.Image;
import com.zenredex.common.Common;
import com.zenredex.common.ImageLoader;
import com.zenredex.common.Log;
import com.zenredex.common.TrueFalseResponse;
import com.ralderio.lolgifs.R;

import java.net.URLEncoder;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class CustomeMainPageListMyProfile extends BaseAdapter {
	/**
	 * Shared by every row, not kept per row: onTouch clears it on each event and onFling sets it,
	 * so it only tracks the last swiped row.
	 */
	protected boolean isDeleteVisible;
	private ArrayList<Image> listArray;
	private Context context;
	private ImageLoader il;
	private boolean isSelf;
	/**
	 * List type chosen by the caller and matched case-insensitively in getView and the delete
	 * handler; it stays null with the five-argument constructor, which makes every type check
	 * false.
	 */
	private String arrayListOf;
	private AdapterView.OnItemClickListener oicl;
	/**
	 * Result of the last delete request; reset to false after a successful removal.
	 */
	protected boolean success = false;

	public CustomeMainPageListMyProfile(Context context, int customeMainPageList, ArrayList<Image> uploadedByUser, String whoCalledMe, AdapterView.OnItemClickListener oicl, boolean isSelf) {

		this.context = context;
		this.listArray = uploadedByUser;
		this.il = new ImageLoader(context, Common.getCacheImagesPath(context));
		this.arrayListOf = whoCalledMe;
		this.oicl = oicl;
		this.isSelf = isSelf;
	}	

	public CustomeMainPageListMyProfile(Context context, int customeMainPageList, ArrayList<Image> cates,	AdapterView.OnItemClickListener oicl, boolean isSelf) {

		this.context = context;
		this.listArray = cates;
		this.oicl = oicl;
		this.il = new ImageLoader(context, Common.getCacheImagesPath(context));
		this.isSelf = isSelf;
	}


	public int getCount() {
		return listArray.size();
	}

	public Object getItem(int position) {
		return listArray.get(position);
	}

	/**
	 * Every row reports id 0, so ids cannot tell rows apart.
	 */
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View v, ViewGroup parent) {

		// A recycled row is reused when given, so each field below must set its own text and
		// visibility, or values from the previous image would remain.
		if (v == null) {
			v = ((Activity) this.context).getLayoutInflater().inflate(R.layout.profile_custome_main_page_list, null);
		}


		final Button btnDelete = (Button) v.findViewById(R.id.btnDelete);
		final Image image = listArray.get(position);

		TextView appearMainApp = (TextView) v.findViewById(R.id.txtOnMainPage);
		// Only touched for the uploadedImages list; for other types the label keeps whatever state
		// the layout or a recycled row gave it.
		if (appearMainApp != null && "uploadedImages".equalsIgnoreCase(this.arrayListOf)) {
			// The label shows only when the appear value is non-empty and the publish flag is "N".
			// Otherwise it is hidden.
			if (!TextUtils.isEmpty(image.getAppearmainapp()) && (TextUtils.isEmpty(image.getPublishonprofile()) || !image.getPublishonprofile().equalsIgnoreCase("Y"))) {
				if (!TextUtils.isEmpty(image.getPublishonprofile()) && image.getPublishonprofile().equalsIgnoreCase("N")){
					appearMainApp.setVisibility(View.VISIBLE);
					appearMainApp.setText("Appeared on Main Feed");
				} else {
					appearMainApp.setVisibility(View.GONE);
				}
			} else {
				appearMainApp.setVisibility(View.GONE);
			}
		}
		TextView imageName = (TextView) v.findViewById(R.id.txtimageNameMainPage);
		// Comment lists show the comment text; every other type, including a null type, shows the
		// image description.
		if(!"comment".equalsIgnoreCase(arrayListOf)){
			if (imageName != null) {
				imageName.setText(image.getDescription());
			}
		}else{
			if (imageName != null) {
				imageName.setText(image.getComment());
			}
		}
		TextView timeAgo = (TextView) v.findViewById(R.id.txtDurationMainPage);
		if (timeAgo != null) {
			timeAgo.setVisibility(View.VISIBLE);
			timeAgo.setText(image.getTimeago());
		}
		TextView category = (TextView) v.findViewById(R.id.txtCategoryMainPage);
		// Reset to visible first because a recycled row may have been made invisible for an image
		// without a category.
		category.setVisibility(View.VISIBLE);
		if (category != null) {
			
			if(TextUtils.isEmpty(image.getCategoryName())){
				category.setVisibility(View.INVISIBLE);
			}else{
				category.setText("Category: " + image.getCategoryName());
				Log.v("#######Cat name is::", image.getCategoryName());
			}
		}

		RelativeLayout countsRelativeLayout = (RelativeLayout)v.findViewById(R.id.counts_relativelayout);
		countsRelativeLayout.setVisibility(View.VISIBLE);
		// The whole counts block is hidden when any one of the three counts is empty; otherwise
		// each is parsed with Integer.parseInt, which throws NumberFormatException for text that
		// is not a whole number, and formatted with US grouping, e.g. "12345" becomes "12,345".
		if(TextUtils.isEmpty(image.getNumberofcomment()) || TextUtils.isEmpty(image.getNumberofdownload()) || TextUtils.isEmpty(image.getNumberofrate())){
			countsRelativeLayout.setVisibility(View.GONE);
		}else{
			TextView like = (TextView) v.findViewById(R.id.txtLikeMainPage);
			if (like != null) {
				String noOfLikes = image.getNumberofrate();
				like.setText(NumberFormat.getNumberInstance(Locale.US).format(Integer.parseInt(noOfLikes)));
			}
			TextView downloads = (TextView) v.findViewById(R.id.txtdownloadsMainPage);
			if (downloads != null) {
				String npOfDownLods = image.getNumberofdownload();
				downloads.setText(NumberFormat.getNumberInstance(Locale.US).format(Integer.parseInt(npOfDownLods)));
			}
			TextView comments = (TextView) v.findViewById(R.id.txtCommentsMainPage);
			if (comments != null) {
				String noOfComments = image.getNumberofcomment();
				comments.setText(NumberFormat.getNumberInstance(Locale.US).format(Integer.parseInt(noOfComments)));
			}
		}
		ImageView img = (ImageView) v.findViewById(R.id.imgMainPage);
		if (img != null) {
			// The image URL is form-encoded before it is appended to the thumbnail prefix, so "a/b
			// c.gif" becomes "a%2Fb+c.gif".
			il.displayImage(Common.THUMB_IMAGE_ADDRESS + URLEncoder.encode(image.getImageurl()), context, img);
		}
		// A fresh listener and detector are built on each bind, capturing this row's view and
		// position.
		final GestureDetector.SimpleOnGestureListener simpleOnGestureListener = new MySimpleOnGestureListener(v, position);
		final GestureDetector gestureScanner = new GestureDetector(context,simpleOnGestureListener);
		v.setOnTouchListener(new View.OnTouchListener() {
			// Set on a down event and cleared once the fallback tap fires, so one press yields at
			// most one fallback click.
			boolean processClick = false;
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.setBackgroundResource(R.drawable.blue_pd_list);
					processClick=true;
				}

				else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_OUTSIDE )
					v.setBackgroundColor(0);

				// Runs on every event, so the delete button and flag are cleared before the
				// detector sees the event; a fling reported on the up event then sets them again
				// in onFling.
				btnDelete.setVisibility(View.GONE);
				isDeleteVisible=false;
				Log.v("LOLPics","setOnTouchListener");
				// Down events are always consumed because onDown returns true, and an up event
				// that ends a fling accepted by onFling is consumed too; only an unconsumed up
				// triggers the fallback tap.
				if(gestureScanner.onTouchEvent(event)){
					return true;
				}else{
					// Treat an unconsumed press-and-release as a tap
					if(event.getAction()==MotionEvent.ACTION_UP){
						if(processClick){
							processClick = false;
							((MySimpleOnGestureListener)simpleOnGestureListener).onSingleTapConfirmed1(event);
						}
					}	
				}

				// Always claims the event, so the view's own click handling does not run.
				return true;
			}
		});

		btnDelete.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Each list type sends its own removal action with a different id taken from the
				// row, and the numeric last arguments are passed through unchanged; an unknown or
				// null type sends nothing and success stays false.
				if("uploadedImages".equalsIgnoreCase(arrayListOf)){
					TrueFalseResponse trueFalseResponse = new TrueFalseResponse(context);
					success = trueFalseResponse.getResponse("remove_picture_by_imageid", 
							null, image.getId(), null, 99);
				} else if("comment".equalsIgnoreCase(arrayListOf)){
					TrueFalseResponse trueFalseResponse = new TrueFalseResponse(context);
					success = trueFalseResponse.getResponse("remove_comments_by_commentid", 
							null, image.getId(), image.getCommentId(), 11);
				} else if("liked".equalsIgnoreCase(arrayListOf)){
					TrueFalseResponse trueFalseResponse = new TrueFalseResponse(context);
					success = trueFalseResponse.getResponse("remove_likepicture_by_likeid", 
							null, image.getLikeId(), null, 55);
				} else if("favorite".equalsIgnoreCase(arrayListOf)){
					TrueFalseResponse trueFalseResponse = new TrueFalseResponse(context);
					success = trueFalseResponse.getResponse("remove_favoritepicture_by_favoriteid", 
							null, image.getFavoriteId(), null, 44);
				}
				if(success){
					// Removes by the position captured when this row was bound, then
					// notifyDataSetChanged rebinds all rows so later positions shift down by one.
					listArray.remove(position);
					notifyDataSetChanged();
					btnDelete.setVisibility(View.GONE);
					success = false;
				}
			}
		});

		return v;
	}

	/**
	 * Keeps the caller's list itself, so later deletions modify that list.
	 */
	public void setImageList(ArrayList<Image> updatedList) {
		this.listArray = updatedList;
		this.notifyDataSetChanged();
	}

	/**
	 * Returns the live backing list, reflecting any rows removed by delete.
	 */
	public ArrayList<Image> getArraylistAttachedToAdapter(){
		return listArray;
	}

	public String getImageListType(){
		return arrayListOf;
	}

	class MySimpleOnGestureListener extends GestureDetector.SimpleOnGestureListener{

		private View v;
		private int position;
		/**
		 * Minimum horizontal travel in pixels, measured from the first to the last event of the
		 * fling.
		 */
		private static final int MAJOR_MOVE = 10;
		
		public boolean onDown(MotionEvent event){  
			Log.v("LOLPics","onDown");
            return true;  
        }


		public MySimpleOnGestureListener(View v, int position) {
			this.v=v;
			this.position = position; 
		}

		/**
		 * Called directly by the touch listener's fallback, not by the detector; it reports
		 * position + 1 with null parent and view, so row 0 is reported as 1.
		 */
		public boolean onSingleTapConfirmed1(MotionEvent e) {
			Log.v("LOLPics","onSingleTapConfirmed");
			oicl.onItemClick(null, null, position+1, 0);
			return super.onSingleTapConfirmed(e);
		}

		@Override
		public boolean onFling(MotionEvent eventStart, MotionEvent eventEnd,
				float velocityX, float velocityY) {

			boolean result = false;
			Log.v("LOLPics","onFling");
			int dX = (int) (eventEnd.getX() - eventStart.getX());
			final Button btnDelete = (Button) v.findViewById(R.id.btnDelete);
			// A fling counts as a swipe when it moves more than 10 pixels and is faster sideways
			// than vertically, e.g. dX 40 with velocities 800 and 200.
			if (Math.abs(dX) > MAJOR_MOVE && Math.abs(velocityX) > Math.abs(velocityY)) {
				result = true;
				// Swipes only show the button on the user's own list; on other lists the fling is
				// consumed with no effect.
				if(isSelf && listArray != null){
					// Because onTouch has just cleared isDeleteVisible, both branches normally end
					// with the button visible, and only the negative-velocity branch records that
					// in the flag.
					if (velocityX > 0) {
						Log.v("LOLPics", "Swiped from right to left");
						if(isDeleteVisible){
							btnDelete.setVisibility(View.GONE);
						}else{
							btnDelete.setVisibility(View.VISIBLE);
						}

					} else {
						Log.v("LOLPics", "Swiped from left to right");
						if(isDeleteVisible){
							btnDelete.setVisibility(View.GONE);
							isDeleteVisible=false;
						}else{
							isDeleteVisible = true;
							btnDelete.setVisibility(View.VISIBLE);
						
						}
					}
				}
				
			}else{
				// A short or mostly vertical fling hides the button and is reported as a click,
				// with the same position + 1 as a tap.
				btnDelete.setVisibility(View.GONE);
				oicl.onItemClick(null, null, position+1, 0);
			}

			return result;
		}

	}

}
