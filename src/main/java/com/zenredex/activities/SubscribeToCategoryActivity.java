/*
 * Loads the user's category list on a background thread, preselects the categories already
 * subscribed, and lets the user toggle rows and save. getCategoryList fills categoryListFromJson
 * and posts two messages. handler closes the progress dialog and shows the login toast or an
 * error. handlerForAdapter builds the adapter, preselecting from the application's subscribed list
 * and the "subscribe_categoryids" preference. The select-all checkbox and the row clicks share
 * isUnselsected to tell a user's uncheck from an uncheck caused by a row click. Saving joins the
 * selected ids with ":", sends them and stores them; on success it replaces the application's
 * subscribed list.
 */
package com.zenredex.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.zenredex.com.BaseAsyncTask;
import com.zenredex.com.Category;
import com.zenredex.com.User;
import com.zenredex.common.Common;
import com.zenredex.common.Log;
import com.zenredex.common.MyApplication;
import com.zenredex.common.TrueFalseResponse;
import com.zenredex.session.ConnectionToHttp;
import com.ralderio.lolgifs.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import lol.list_adapter.com.CustomeSubcribeCategoryList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubscribeToCategoryActivity extends BaseActivity {
	
	private CheckBox checkCategory;
	private ListView categoryList;
 	private CustomeSubcribeCategoryList adapter;
	private Button   btnBack;
	private ProgressDialog pd = null;
	private ArrayList<Category> categoryListFromJson = null;
	private User user;
	private boolean isSuccess = false;
	private boolean isCheckBox = false;
	private boolean isLoginRequested = false;
	private EditText edtSearchPeople;
	private boolean isResponse = false;
	private StringBuilder tempIds = new StringBuilder();
	private View loadMoreView = null;
	protected boolean isUnselsected = true;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.subscribe_to_category);
		// The user comes from the intent extra, else the current user. If neither exists, the
		// login screen opens and isLoginRequested lets onResume load the list later.
		user = getIntent().getParcelableExtra("user");
		isLoginRequested  = false;
		if(user==null){
			user = Common.getCurrentUser(getApplicationContext());
			if(user == null){
				isLoginRequested = true;
				Intent i = new Intent(this, LOL_PicActivity.class);
				startActivity(i);
				finish();
				return;
			}
		}
		checkCategory = (CheckBox) findViewById(R.id.checkCategory);
		categoryList= (ListView) findViewById(R.id.listSubscribeList);
		categoryList.setOnItemClickListener( new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				Log.v("LOLPics", "adapter at: "+position);
				adapter.setSelected(position, !adapter.isCategorySelectedAt(position));
				Log.v("Ids of selecte category are", tempIds.toString());
			    adapter.notifyDataSetChanged();
			    // Clearing the flag before setChecked(false) sends the checkbox listener to its
			    // else branch, so one row click does not unselect every row.
			    isUnselsected = false;
			    checkCategory.setChecked(false);
			}	
		});
		
		checkCategory.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				 
				// Checked selects every row. An uncheck by the user, with the flag still true,
				// clears every row. An uncheck that follows a row click only resets the flag and
				// leaves the rows as they are.
				if((isChecked || isUnselsected) && adapter != null) {
					int count = adapter.getCount();
                    for (int i = 0; i < count; i++) {
                        adapter.setSelected(i, isChecked);
                    }
                    adapter.notifyDataSetChanged();
                    isUnselsected = true;
                }else {
                	isUnselsected = false;
                }
				
			}
		});
		
		categoryListFromJson = new ArrayList<Category>();		
		LolTitleBar ltb = new LolTitleBar(this,getString(R.string.lol_back),"Save");		
		ltb.setTitle("Subscribe to Cat...");
		ltb.setRightButtonOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// tempIds is rebuilt on each save; for example, selected ids 3 and 7 give "3:7".
				// With no adapter yet, size is 0 and the at-least-one alert shows.
				tempIds = new StringBuilder();
				
				int size = adapter == null ? 0 : adapter.getCount();
				for(int i=0;i<size;i++) {
					if(adapter.isCategorySelectedAt(i)){
						if(tempIds.length()>0) {
							tempIds.append(":");
						}
						tempIds.append(((Category) adapter.getItem(i)).getCategoryId());
					}
				}
				if(tempIds.length()>0) {
					Log.v("ids to subscribe", tempIds.toString());
					
					new BaseAsyncTask<Void, Void, Boolean>() {

						@Override
						public void internetNotConnected() {
							
							Common.showAlert(SubscribeToCategoryActivity.this,
									"LOL Gifs",
									getString(R.string.make_sure_you_are_connected_to_internet));
						}

						@Override
						protected Boolean doInBackground(Void... params) {
							TrueFalseResponse trueFalseResponse = new TrueFalseResponse(SubscribeToCategoryActivity.this);
							// The user id falls back to "0" when no user is set. The ids are
							// written to preferences on the next line whatever the reply.
							isResponse = trueFalseResponse.getResponse("insertsubscribe_categorylist", SubscribeToCategoryActivity.this.user == null? "0" : SubscribeToCategoryActivity.this.user.getUserId(), tempIds.toString(), null, 6);
							getSharedPreferences("LOLPics", MODE_PRIVATE).edit().putString("subscribe_categoryids", tempIds.toString()).commit();							
							return isResponse;
						}
						
						public void onPostExecute(Boolean isResponse) {
							if(isResponse) {
								ArrayList<Category> temp=new ArrayList<Category>();
								// The new subscribed list starts with a category of id "0"
								// labelled all pics, followed by the selected categories in
								// adapter order.
								temp.add(new Category("0","",getString(R.string.lol_all_pics),"", "", ""));
								int size = adapter.getCount();
								for(int i=0;i<size;i++) {
									if(adapter.isCategorySelectedAt(i)){
										temp.add( (Category) adapter.getItem(i));
									}
								}

								((MyApplication)getApplication()).setSubscribedCategories(temp);
								getSharedPreferences("LOLPics", MODE_PRIVATE).edit().putBoolean("refresh_list", true).commit();
								finish();
							} else {
								Common.showAlert(SubscribeToCategoryActivity.this,"", getString(R.string.make_sure_you_are_connected_to_internet));
							}
						}
						
					}.execute(new Void[]{null, null});
				}else {
					Common.showAlert(SubscribeToCategoryActivity.this, getString(R.string.lol_pics), getString(R.string.select_atleast_one_cat));
				}				
			}
		});		
		
		if(user!=null)
			getCategoryList(user);
	}
	
	private void getCategoryList(final User user){			
		try {
			// A dialog created once is shown again on later loads instead of being created anew.
			if(pd==null){
				pd = ProgressDialog.show(this, "", getString(R.string.please_wait));
			}else{
				pd.show();
			}
		} catch (Exception e1) {
			com.zenredex.common.Log.e("LOLPics", "Error occured while showing the dialog.");
		}

		Thread thread  = new Thread(new Runnable() {
			public void run() {
				Message msg = new Message();
				// msg.what starts at 2 (error message). It becomes 3 on a "fail" reply, which only
				// closes the dialog, and 1 once the reply parses as a JSON array. msgForAdapter
				// keeps what 0 unless every row parses, in which case it becomes 11, so only a
				// complete list builds the adapter.
				msg.what = 2;

				Message msgForAdapter = new Message();
				
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("action", "getcategorylist"));
				nameValuePairs.add(new BasicNameValuePair("user_id",user.getUserId()));
				String response = "";
				try {
					response = ConnectionToHttp.executePostRquest("http://app-site.example/lolgifs/api/getDataV5.php?", nameValuePairs);
					
					if (response.equalsIgnoreCase("fail")) {
						msg.what = 3;
					} else {	
						try {
							JSONArray jsonArray = new JSONArray(response);							
							JSONObject json;
							Category category;
							msg.what = 1;
							for (int index = 0; index < jsonArray.length(); index++) {
								json = jsonArray.getJSONObject(index);
								String catId = json.getString("id");
								String userId = json.getString("userid");
								String catName = json.getString("name");
								String catWeight = json.getString("weight");
								String imageUr = json.getString("imageurl");
								String catStatus = json.getString("enable_upload");
								category = new Category(catId, userId, catName, catWeight, imageUr, catStatus);
								Log.v("LOLPics User is", category.toString());
								// Rows are appended to the shared field, and both messages are
								// sent only after the loop, so the handlers read the finished
								// list.
								categoryListFromJson.add(category);
							}
							
							Log.v("LOLPics List from Jeson oject obtained is", jsonArray.toString());
							Log.v("LOLPics List from Jeson oject obtained is", categoryListFromJson.toString());
							setAdapterList(categoryListFromJson);
							msgForAdapter.what =  11;
							
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				} catch (IllegalStateException e1) {
					e1.printStackTrace();
				} catch (IOException e1) {
					e1.printStackTrace();
				}				
				handler.sendMessage(msg);
				handlerForAdapter.sendMessage(msgForAdapter);
			}
		});
		thread.start();
	}
		
	
	 /**
	  * Assigns the given list to categoryListFromJson and returns that same list.
	  */
	 private ArrayList<Category> setAdapterList(ArrayList<Category> arrayCategory) {
		
		 categoryListFromJson = arrayCategory;
		 return categoryListFromJson;
}
	
	

	
	
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Both handlers close the dialog, because either message may be handled first.
			if (pd!= null && pd.isShowing()) {
				try {
					pd.dismiss();
				} catch (Exception e) {
					com.zenredex.common.Log.e("LOLPics", "Error occured while dismissing the dialog.");
				}
			}

			switch (msg.what) {
			case 1:
				if(getIntent().getBooleanExtra("show_login_toast", false)){
					Toast.makeText(SubscribeToCategoryActivity.this,"login Successfull", Toast.LENGTH_LONG).show();
					isSuccess= true;
				}
				
				break;

			case 2:
				Common.showExceptionMessage(SubscribeToCategoryActivity.this, false);
				break;

			}
		}
	};


	
	Handler handlerForAdapter = new Handler() {
		public void handleMessage(Message msg) {
			if (pd!= null && pd.isShowing()) {
				try {
					pd.dismiss();
				} catch (Exception e) {
					com.zenredex.common.Log.e("LOLPics", "Error occured while dismissing the dialog.");
				}
			}			
		switch (msg.what) {
		case 11:	
			ArrayList<Boolean> isSelected = new ArrayList<Boolean>();
			MyApplication ma = (MyApplication) getApplication();
			
			// With no saved ids, the ids from the last save in this activity are used; the result
			// is split on ":" to match the save format.
			String subscribedIds = getSharedPreferences("LOLPics", MODE_PRIVATE).getString("subscribe_categoryids", tempIds.toString());

			if (subscribedIds == null) {
				subscribedIds = "";
			}

			String[] ids = subscribedIds.split(":");
			if (ids == null) {
				ids = new String[] { "" };
			}

			boolean contains;

			// A category is preselected if already subscribed or stored in the saved ids
			for (Category c : categoryListFromJson) {
				contains = false;
				
				// A category is preselected if it is in the application's subscribed list.
				// Otherwise it is preselected when its id is among the saved ids; for example,
				// saved "2:5" preselects id 5. Empty pieces never match.
				if(!ma.getSubscribedCategories().contains(c)) {
					for (String s : ids) {
						if (!TextUtils.isEmpty(s) && s.equals(c.getCategoryId())) {
							contains = true;
							break;
						}
					}
				} else {
					contains = true;
				}

				isSelected.add(contains);
			}
			
			adapter = new CustomeSubcribeCategoryList(SubscribeToCategoryActivity.this,R.layout.customelist_subscribe_category, categoryListFromJson, isSelected ,true);
			categoryList.setAdapter(adapter);
			
			int containsCount = 0;
			
			for (Boolean b : isSelected) {
				if (b) {
					containsCount += 1;
				}
			}

			// Example: 4 categories, all preselected, give a count of 4, so select-all is checked.
			// Its listener then sets every row, all already true, and sets the flag.
			if (categoryListFromJson.size() == containsCount) {
				checkCategory.setChecked(true);
			}
			
			break;
			case 2:
				Toast.makeText(SubscribeToCategoryActivity.this, getString(R.string.make_sure_you_are_connected_to_internet), Toast.LENGTH_LONG).show();
				finish();
				break;
			}
		}
	};
	
	/**
	 * Appends each non-empty id to the existing tempIds without clearing it, joined with ": "
	 * (colon and space).
	 */
	public StringBuilder getIdsOfDisplayedCategpry(ArrayList<Category> categoryList) 
	{
		
		
		if(categoryList!=null) {
			for(Category i: categoryList) {		
				if(!TextUtils.isEmpty(i.getCategoryId())) {
					if(tempIds.length() > 0) {
						tempIds.append(": ");
					}
					tempIds.append(i.getCategoryId());
				}
			}
		}
		return tempIds;
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// The user is read again on each resume; the list loads here only after a login request,
		// and the flag is then cleared so it does not load twice.
		user = Common.getCurrentUser(getApplicationContext());
		if(isLoginRequested && user!=null) {
			getCategoryList(user);
			isLoginRequested = false;
		}
	}
}
