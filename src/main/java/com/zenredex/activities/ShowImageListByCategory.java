/*
 * Lists the images of one category in a pull-to-refresh list, fetched page by page on a background
 * task. SetList asks the server for a page, passing the ids already shown in tempIds. It appends
 * the result to imageListObtained and rebuilds the adapter. A footer button, bound in loadMore,
 * requests the next page while the server's total exceeds what is shown, and pulling to refresh
 * clears both shared fields before fetching again. The screen also starts a gallery pick or camera
 * capture, hands the picked file to the upload screen, and opens a popup for choosing a graph
 * type.
 */
package com.zenredex.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenredex.com.BaseAsyncTask;
import com.zenredex.com.Category;
import com.zenredex.com.Image;
import com.zenredex.com.User;
import com.zenredex.common.Common;
import com.zenredex.common.ImageListResponse;
import com.zenredex.common.ImageLoader;
import com.zenredex.common.Log;
import com.ralderio.lolgifs.R;

import java.util.ArrayList;
import java.util.Calendar;

import lol.list_adapter.com.CustomeMainPageList;

public class ShowImageListByCategory extends BaseActivity{
	private User user;
	private Category category;
	private ListView imageList;
	private Button btnLoadMore;
	private Button btnPieGraph;
	private Button btnLineGraph;
	private Button btnBarGraph,btnCancel;
	private String graphType;
	private Button btnCancelPopup;
	private PullToRefreshListView pullToRefreshListView;
	private CustomeMainPageList adapter=null;
	/**
	 * All images shown so far, oldest pages first; null until the first page arrives and again
	 * after a refresh.
	 */
	private ArrayList<Image> imageListObtained=null;
	private boolean isOnResume=false;
	/**
	 * Ids of the images already shown, joined by a comma and a space and sent with each request;
	 * only a refresh empties it.
	 */
	private StringBuilder tempIds=new StringBuilder();
	/**
	 * Footer holding the load-more button; attached only while the server reports more images than
	 * the list holds.
	 */
	private  View loadMoreView=null;
	private ImageLoader il;
	private String imagePath=null;
	private Uri imageUri;
	private boolean isBelowFroyo = Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO;
	private String txtBackButton=null;
	private String backText;
	private Button btnBack;
	protected void onResume() {
		super.onResume();
		// Registered here and unregistered in onPause, so the receiver is live only while the
		// screen is in front; unregistering a receiver that is not registered throws.
		registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		// adapter stays null until the first SetList finishes, so the catch covers a resume before
		// then.
		try{adapter.notifyDataSetChanged();}catch(Exception e){}
	}
	private InternetConnectionListener receiver = new InternetConnectionListener();
	public class InternetConnectionListener extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.e("","Broadcast recieved....");
			String action = intent.getAction();
			// Only a connectivity change that leaves the device online rebinds the rows through
			// the adapter.
			if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)&&Common.isOnline(context)) {
				try {adapter.notifyDataSetInvalidated();adapter.notifyDataSetChanged();} catch (Exception e) {	}
			}
		}
	}
	protected void onPause() {
		super.onPause();
		unregisterReceiver(receiver);
		// Frees images held in memory while the screen is hidden; onResume redraws the list.
		try{il.clearInMemoryCache();}catch(Exception e){}
	}
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);

		setContentView(R.layout.block_list);
		il = new ImageLoader(getApplicationContext(), Common.getCacheImagesPath(getApplicationContext()));
		// Images are cached under the app's cache path and sized for a 120 dp target, converted to
		// pixels for this screen.
		il.setRequiredImageSize((int) Common.dipToPixel(getApplicationContext(),120));

		Intent intent = getIntent();
		user=intent.getParcelableExtra("user");
		category = intent.getParcelableExtra("category");
		txtBackButton = intent.getStringExtra("userName");
		backText=getString(R.string.lol_back);
		// The launching screen may pass no user, so the stored current user is used; that may also
		// be null, which doInBackground allows for.
		if(user==null){
			user = Common.getCurrentUser(getApplicationContext());
		}

		LolTitleBar ltb = new LolTitleBar(this,backText,"Add Pic");
		ltb.setTitle("Images");
		ltb.setRightButtonDrawable(R.drawable.btn_signup_step);

		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listBloclkedUsers);
		// Item clicks and the footer go to the inner ListView, not to the pull-to-refresh wrapper.
		imageList = pullToRefreshListView.getRefreshableView();

		
		ltb.setRightButtonOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				Common.showPopUp(ShowImageListByCategory.this);
			}
		});
		
		//Footer view
		loadMoreView = getLayoutInflater().inflate(R.layout.load_more_footer, null);

		btnLoadMore=(Button) loadMoreView.findViewById(R.id.load_more_button);
		// The first page loads at once, with tempIds empty and no images held.
		new SetList().execute();

		//set pull to refresh list listener
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// A refresh starts again from the first page, excluding nothing.
				imageListObtained = null;
				tempIds.setLength(0);
				new SetList().execute();
				// adapter is still null when no earlier load has finished.
				if(adapter!=null){
					adapter.notifyDataSetChanged();
				}
			}

		});

		imageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,long id) {
				// The inner ListView counts a header row before the adapter's items, so list
				// position 1 is image 0; the same shifted position is passed to the viewer.
				Image objectImage =(Image) adapter.getItem(position-1);
				Intent intent = new Intent(ShowImageListByCategory.this,ShowImageWebviewActivity.class);
				intent.putExtra("image", objectImage );
				
				Log.v("IMAGE PARCEBLE IS::", objectImage.toString());
				intent.putExtra("arraylist_of_images",imageListObtained);
				intent.putExtra("user", user);
				intent.putExtra("position", position-1);
				startActivity(intent);
			}
		});
	}

	/**
	 * Appends the non-empty ids of imageList to tempIds and returns that same builder. For
	 * example, with tempIds empty and ids "7", "" and "9" it yields "7, 9", and a later call with
	 * id "12" makes it "7, 9, 12".
	 */
	public StringBuilder getIdsOfDisplayedImages(ArrayList<Image> imageList){
		if(imageList!=null){
			for(Image i:imageList){
				if(!TextUtils.isEmpty(i.getId())){
					if(tempIds.length()>0){tempIds.append(", ");}
					tempIds.append(i.getId());
				}
			}
		}
		return tempIds;

	}

	/**
	 * Rebinds the footer button to the latest page. A click collects the shown ids into tempIds
	 * and fetches the next page with them, to be appended to the pictures shown (even after a
	 * refresh that did not run).
	 */
	public void loadMore(final ArrayList<Image> imageList){

		btnLoadMore.setOnClickListener(new View.OnClickListener() {		

			@Override
			public void onClick(View v) {

				// The list captured when the footer was bound becomes the base that the next page
				// is appended to.
				imageListObtained=imageList;
				tempIds=getIdsOfDisplayedImages(imageList);
				new SetList().execute();			
			}
		});

	}

	//methods to upload photo
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		boolean imageSelected = false;
		if (resultCode == Activity.RESULT_OK) {
			// Code 1 comes from getPhotoFromGallery and carries the picked image's Uri in data;
			// code 2 comes from getPhotoFromCamera, which set imageUri before launching, so data
			// is not read.
			switch (requestCode) {
			case 1:
				if(data!=null){
				imageUri = data.getData();
				Log.i("LOLPics", "Images selected: "+imageUri);
				imageSelected = true;
				}else{
					Log.i("LOLPics", "DATA IS NULL");
				}
				break;
			case 2:				
				Log.i("LOLPics", "Images selected: "+imageUri);
				imageSelected = true;
				break;
			}
		} else {
			Log.i("LOLPics", "Failure code returned");

		}
		// imageUri can still hold an earlier value after a failed result; the path is then
		// resolved, but nothing is uploaded because imageSelected stays false.
		if (imageUri!=null) {			
			imagePath = Common.getRealPathFromURI(this, imageUri);
			
			if (imageSelected) {
				Intent uploadPicIntent = new Intent(this, UploadPicActivity.class);
				uploadPicIntent.putExtra("user", user);
				uploadPicIntent.putExtra("lol_image_path", imagePath);
				startActivity(uploadPicIntent);							
			}
		}

	}	


	protected void getPhotoFromGallery() {
		// Picks from the internal media store when external storage is not mounted.
		if(!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
			startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.INTERNAL_CONTENT_URI), 1);
		}else {
			startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);
		}
	}
	protected void getPhotoFromCamera() {
		ContentValues values = new ContentValues();
		// The title is the current time as text with colons and spaces removed, followed by .jpg.
		values.put(MediaStore.Images.Media.TITLE, Calendar.getInstance().getTime().toString().replace(":", "").replace(" ", "") + ".jpg");
		values.put(MediaStore.Images.Media.DESCRIPTION, "LOL");
		try {
			// Tries the external store first and then the internal one; if both inserts throw, an
			// alert is shown and the capture still starts with imageUri as it stood.
			imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		} catch(Exception ex){
			try {
				imageUri = getContentResolver().insert(MediaStore.Images.Media.INTERNAL_CONTENT_URI, values);
			} catch(Exception ex2){
				Common.showAlert(this, "", "Please insert the memory card before using the camera.");
			}
		}
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
		// onActivityResult reads the photo back through imageUri under code 2.
		startActivityForResult(intent, 2);

	}
	//upload photo ends here

	//graph popup method
	protected void showGraphPopup(){
		LayoutInflater inflater=(LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		// A focusable popup as wide as the display and 250 dp tall, centred horizontally over the
		// list's layout.
		final PopupWindow pw=new PopupWindow(inflater.inflate(R.layout.ghraph_type, null, false), getWindowManager().getDefaultDisplay().getWidth(),(int) Common.dipToPixel(getApplicationContext(),250),true);
		pw.showAtLocation(findViewById(R.id.layoutBlockList), Gravity.CENTER_HORIZONTAL, 0, 0);
		View v =pw.getContentView();
		// Bar Graph
		btnBarGraph=(Button) v.findViewById(R.id.btnGraphBar);
		// Bar and pie both open BarGraphDirectionActivity, and only the graph_type extra tells
		// them apart; line opens GraphLableActivity.
		btnBarGraph.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				graphType="graph_type_bar";
				Intent intent=new Intent(getApplicationContext(),BarGraphDirectionActivity.class);				
				intent.putExtra("graph_type", graphType);
				startActivity(intent);	
				pw.dismiss();
			}
		});

		//Line graph
		btnLineGraph=(Button) v.findViewById(R.id.btnGraphLine);
		btnLineGraph.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				graphType="graph_type_line";
				Intent intent=new Intent(getApplicationContext(),GraphLableActivity.class);				
				intent.putExtra("graph_type", graphType);
				startActivity(intent);
				pw.dismiss();
			}
		});

		//pie
		btnPieGraph=(Button) v.findViewById(R.id.btnGraphPie);
		btnPieGraph.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				graphType="graph_type_pie";
				Intent intent=new Intent(getApplicationContext(),BarGraphDirectionActivity.class);				
				intent.putExtra("graph_type", graphType);
				startActivity(intent);
				pw.dismiss();
			}
		});

		//cancel
		btnCancelPopup=(Button) v.findViewById(R.id.btnCancelGraphTypes);
		btnCancelPopup.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pw.dismiss();
			}
		});		
	}

	//graph popup method end..

	//Parsing asycn inner class
	private class SetList extends BaseAsyncTask<Void, Void, ArrayList<Image> >{
		/**
		 * Each load creates a new SetList, because an AsyncTask runs only once, so each task has
		 * its own dialog.
		 */
		private ProgressDialog dialog = new ProgressDialog(ShowImageListByCategory.this);
		ImageListResponse imageListResponse;
		@Override
		public void internetNotConnected(){
			Common.showAlert(ShowImageListByCategory.this, "LOL Gifs", getString(R.string.make_sure_you_are_connected_to_internet));
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// super.onPreExecute runs first, so a task already cancelled by then shows no dialog.
			if(!isCancelled()){
				dialog.setMessage( "Please wait...");
				dialog.show();
			}
		}
		@Override
		protected ArrayList<Image> doInBackground(Void... params) {
			imageListResponse = new ImageListResponse(ShowImageListByCategory.this);
			// The ids already shown go in as tempIds, together with the category id and the user
			// id (none when logged out). A further page is appended to the pictures shown.
			ArrayList<Image> page = imageListResponse.getImage("getpicture_by_categoryid", tempIds,category.getCategoryId(),user == null ? null : user.getUserId(),1,2);
			// A null page leaves imageListObtained untouched and posts a toast to the UI thread,
			// chosen by the response code. Code 0 warns about the connection, and code 1 shows a
			// success toast only if the launching intent asked for it.
			if(page==null){
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						int r =imageListResponse.getRsponse();
						switch (r) {
						case 0:
							Toast.makeText(ShowImageListByCategory.this, "make_sure_you_are_connected_to_internet", Toast.LENGTH_LONG).show();
							break;
						case 1:
							boolean showLoginDoneToast = getIntent().getBooleanExtra("show_login_toast", false);
							if(showLoginDoneToast){
								Toast.makeText(ShowImageListByCategory.this, "connection successfull", Toast.LENGTH_LONG).show();
							}
							break;
						}
					}
				});
			} else {
				// Earlier images go in front of the new page; for example, 20 shown and a page of
				// 10 give 30 items, with the new ten last.
				if (imageListObtained != null) {
					page.addAll(0, imageListObtained);
				}
				imageListObtained = page;
			}
			// Returns the accumulated list; onPostExecute reads the field rather than this
			// argument.
			return imageListObtained;
		}
		@Override
		public void onPostExecute(ArrayList<Image> list) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}

	        // The empty-text view is attached once, on the first finished load.
	        if (imageList.getEmptyView() == null) {
	        	imageList.setEmptyView(findViewById(R.id.emptytext));
	        }
			
			if (imageListObtained != null) {
				adapter = new CustomeMainPageList(ShowImageListByCategory.this,R.layout.custome_main_page_list,imageListObtained,il);
				imageList.setAdapter(adapter);
				//check whether load more button needed or not
				imageList.removeFooterView(loadMoreView);
				// The footer shows only while the server's total exceeds the rows held: a total of
				// 45 with 20 rows adds it, and 45 with 45 leaves it off.
				if(imageListResponse.getCount()>adapter.getCount()){
					imageList.addFooterView(loadMoreView);
					// Rebinds the button to this list, so the next click appends to it.
					loadMore(imageListObtained);
				}
				
			}

			// Ends the pull animation whether or not a page came back.
			pullToRefreshListView.onRefreshComplete(); 

			if (imageListObtained != null) {
				adapter = new CustomeMainPageList(ShowImageListByCategory.this,R.layout.custome_main_page_list,imageListObtained,il);
				imageList.setAdapter(adapter);
			}

		}
	}
}
