/*
 * Lets the user attach a picture, describe it, pick a category, accept the terms and upload it to
 * a server together with its form fields. onCreate starts a background fetch of the category list
 * into the application object. It then reads the member, image path, description and an "action"
 * code from the launching intent, builds the form, and may preselect a category by name from that
 * code. The title bar's right button runs allRequiredInputsAvailable and then uploadPhoto, which
 * rewrites, renames and posts the file on a worker thread and reports back on the UI thread. The
 * fields imagePath, description and selectedCategory carry state from the form into the upload,
 * and strImageUri carries the camera target across onActivityResult and recreation.
 */
package com.zenredex.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.zenredex.com.Category;
import com.zenredex.com.User;
import com.zenredex.common.Common;
import com.zenredex.common.ImageLoader;
import com.zenredex.common.Log;
import com.zenredex.common.MyApplication;
import com.zenredex.session.ConnectionToHttp;
import com.ralderio.lolgifs.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class UploadPicActivity extends BaseActivity {

	/**
	 * imagePath is the local file that gets uploaded; it comes from the intent or a picked or
	 * captured image and is replaced by the renamed file's path during upload. description is
	 * filled only when validation reads the text box.
	 */
	private String imagePath = null, description = null;
	/**
	 * Request codes that let onActivityResult tell a camera result from a gallery pick.
	 */
	private static final int REQ_PHOTO_CAMERA = 1, REQ_PICKER = 2;
	private ImageView photoImageView;
	private CheckBox agreementCheckBox, rRatedCheckBox;
	private EditText descriptionEditText;
	private TextView selectCategoryButton;
	/**
	 * Index into categoryList, with -1 meaning none chosen. Index 0 is the "all pics" entry the
	 * parser prepends, so dialog choices map to which + 1.
	 */
	private int selectedCategory = -1;
	private ArrayList<Category> categoryList;
	private User user = null;
	private ProgressDialog progressDialog = null;
	private ImageLoader imageLoader;
	/**
	 * Content URI string the camera was told to write to; saved in onSaveInstanceState and parsed
	 * again in onActivityResult.
	 */
	private String strImageUri = null;
	private TextView agreementTextView;
	
	/**
	 * Checks the inputs in a fixed order (photo, description, category, agreement) and shows a
	 * toast for the first missing one only. Returns true only when every check passes.
	 */
	protected boolean allRequiredInputsAvailable() {
		boolean bSuccess = false;
		if(imagePath == null || imagePath.trim().length() == 0) {
			Toast.makeText(this, getString(R.string.please_add_your_photo), Toast.LENGTH_SHORT).show();
		} else {
			// Captured here so the upload thread later sends this value without touching the view;
			// the untrimmed text is what gets sent.
			description = descriptionEditText.getText().toString();
			if(description == null || description.trim().length() == 0) {
				Toast.makeText(this, getString(R.string.enter_description), Toast.LENGTH_SHORT).show();
			} else if(selectedCategory == -1) {
				Toast.makeText(this, getString(R.string.please_select_category), Toast.LENGTH_SHORT).show();
			} else if(!agreementCheckBox.isChecked()) {
				Toast.makeText(this, getString(R.string.please_accept_terms_condition_message), Toast.LENGTH_SHORT).show();
			} else {
				bSuccess = true;
			}
		}
		return bSuccess;
	}

	@Override
    protected void onPause() {
    	super.onPause();

    	try {
        	photoImageView.setImageBitmap(null);
    	} catch(Exception e) {
    	} catch(Error e) {
    	}
    	
    	try {
        	imageLoader.clearAllInMemoryImages();
    	} catch(Exception e1) {
    	}
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	imageLoader.displayImage(imagePath, this, photoImageView);
    }

    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Uri imageUri = null;
		if (resultCode == RESULT_OK) {
        	switch (requestCode) {
			case REQ_PHOTO_CAMERA:
					imageUri = Uri.parse(strImageUri);
				break;
			case REQ_PICKER:
				if (data != null) {
					imageUri = data.getData();
				} else {
					Log.w("LOLPics", "Image was neither selected nor captured.");
					return;
				}
				break;
			}
        	
        	try {
	        	// getParent() is used when this screen is hosted inside a parent activity, and
	        	// this otherwise.
	        	photoImageView.setImageBitmap(Common.getScaledBitmap(getParent() != null ? getParent() : this, imageUri.toString(), 600, 600));
	        	imagePath = Common.getRealPathFromURI(getParent() != null ? getParent() : this, imageUri);
        	} catch(Exception e) {
        		Log.e("LOLPics", "Cannot load image");
        		e.printStackTrace();
        	}
        	
		    Log.i("CheckPointCommonclass LOLPics", "Images selected: " + imageUri);
        } else {
		    Log.i("LOLPics", "Failure code returned");
        }
	}
	
	/**
	 * Re-sets the text as spannable so a ClickableSpan can cover the first occurrence of
	 * textToLink; a click opens OtherAppsActivity with link as an extra.
	 */
	public void addLink(TextView tv, String textToLink, final String link) {
	    String text = tv.getText().toString();
	    tv.setText(text, TextView.BufferType.SPANNABLE);
	    Spannable spans = (Spannable) tv.getText();
	    int start = text.indexOf(textToLink);
	    spans.setSpan(new ClickableSpan() {

	        @Override
	        public void onClick(View widget) {
	            Log.d("main", "link clicked");
	            Intent intent = new Intent(UploadPicActivity.this, OtherAppsActivity.class);
	            // The extra key is the same string the agreement links use, so OtherAppsActivity
	            // reads the address under one key.
	            intent.putExtra("http://api.example/lolgifs/api/getDataV5.php?", link);
	            startActivity(intent);
	        }
	    }, start, start + textToLink.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	}

	/**
	 * Static, so it works on any TextView; only the first occurrence of toBeUnderLined gets the
	 * span.
	 */
	public static void setUnderline(TextView tv, String text, String toBeUnderLined, int textStyle) {
		// change the UnderlineText TextView to the passed text to be
		// underlined
		tv.setText(text, TextView.BufferType.SPANNABLE);
		Spannable spannableText = (Spannable) tv.getText();

		// get the position of the text to be underlined
		int iStart = text.indexOf(toBeUnderLined);
		int iEnd = iStart + toBeUnderLined.length();

		// underline the text
		spannableText.setSpan(new UnderlineSpan(), iStart, iEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	}

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    	super.onSaveInstanceState(outState);
    	outState.putString("image_uri", strImageUri);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	// A screen recreated while the camera ran gets back the address the camera writes to.
    	if (savedInstanceState != null) {
    		strImageUri = savedInstanceState.getString("image_uri");
    	}
    	
    	// Fetches categories on a background thread and stores them in the application object. If
    	// the request throws, nothing is stored and the previous list stays.
    	new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {
				try {
					List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
					nameValuePairs.add(new BasicNameValuePair("action", "getcategorylist"));
					nameValuePairs.add(new BasicNameValuePair("userid", "0"));
					String response = ConnectionToHttp.executePostRquest("http://api.example/lolgifs/api/getDataV5.php?", nameValuePairs);
					((MyApplication)getApplication()).setCategories((getCategoriesListFromJson(response)));
				}
				catch (Exception e) {
				}
				return null;
			}
			
			// When the response parses as a JSON array, index 0 is a synthetic entry with id "0"
			// and the "all pics" name. A response that is not an array yields an empty list, and a
			// failure partway through yields the entries parsed so far.
			private ArrayList<Category> getCategoriesListFromJson(String jsonData){
				ArrayList<Category> categories = new ArrayList<Category>();
				try {
					JSONArray jsonArray = new JSONArray(jsonData);
					categories.add(new Category("0", "", getString(R.string.lol_all_pics), "", "", ""));
					JSONObject objJSONObject;
					for(int i = 0; i < jsonArray.length(); i++){
						String catId=null;
						String userId=null;
						String catName=null;
						String catWeight=null;
						String catStatus = null;
						String imageurl = null;
						objJSONObject = jsonArray.getJSONObject(i);
						// Keys are read in order, and a missing key stops reading there. For
						// example, an object with id, userid and name but no weight leaves weight,
						// imageurl and enable_upload null, and the category is still added.
						try{
							catId			= objJSONObject.getString("id");
							userId			= objJSONObject.getString("userid");
							catName 		= objJSONObject.getString("name");
							catWeight		= objJSONObject.getString("weight");
							imageurl		= objJSONObject.getString("imageurl");
							catStatus		= objJSONObject.getString("enable_upload");
						}catch (JSONException e) {
							Log.v("LOLPicsField Not Found", "NOT FOUND");
						}
						Category category = new Category(catId, userId,catName, catWeight, imageurl, catStatus);
						categories.add(category);
					}
				} catch (Exception e) {
				}
				return categories;
			}

    	}.execute();
    	
        // requestFeature must run before setContentView, otherwise the framework throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        
        user = getIntent().getParcelableExtra("user");
        if (user == null) {
        	// The LoadOrCreate screens send no member; the upload is the logged-in member's.
        	user = Common.getCurrentUser(getApplicationContext());
        }
        // Read immediately, without waiting for the fetch started above, so this is whatever the
        // application object held at this point.
        categoryList = ((MyApplication)getApplication()).getCategories();
        
        imagePath = getIntent().getStringExtra("lol_image_path");
        
		Log.v("CheckPointUploadPicActivity",  "ImagePath " + imagePath);
        setContentView(R.layout.lol_upload_pic);
        
        agreementCheckBox = (CheckBox) findViewById(R.id.agreement_checkbox);
        agreementTextView = (TextView) findViewById(R.id.agreement_textView);
        
        agreementTextView = (TextView) findViewById(R.id.agreement_textView);
        // LinkMovementMethod is needed for taps on the ClickableSpans below to reach their
        // onClick.
        agreementTextView.setMovementMethod(LinkMovementMethod.getInstance());
        agreementTextView.setLineSpacing(0.1f, 1.0f);
        
		// Each span is set right after its text is appended, so sb.length() minus the link length
		// gives its start. The lead-in is 29 characters, so "Terms of Service" spans 29 to 45, "
		// and " ends at 50, and "Privacy Policy" spans 50 to 64.
		SpannableStringBuilder sb = new SpannableStringBuilder();
		final String regularText = "I have read and agree to the ";
		final String clickableTextTos = "Terms of Service";
		final String clickableTextPp = "Privacy Policy";

		sb.append(regularText);
		sb.append(clickableTextTos);
		sb.setSpan(new ClickableSpan() {

			@Override
			public void onClick(View widget) {
				Intent intent = new Intent(UploadPicActivity.this, OtherAppsActivity.class);
				intent.putExtra("http://api.example/lolgifs/api/getDataV5.php?", "http://www.site.example/tos.html");
				startActivity(intent);
			}
		}, sb.length() - clickableTextTos.length(), sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		sb.append(" and ");
		sb.append(clickableTextPp);
		sb.setSpan(new ClickableSpan() {

			@Override
			public void onClick(View widget) {
				Intent intent = new Intent(UploadPicActivity.this, OtherAppsActivity.class);
				intent.putExtra("http://api.example/lolgifs/api/getDataV5.php?", "http://www.site.example/privacypolicy.html");
				startActivity(intent);
			}
		}, sb.length() - clickableTextPp.length(), sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		agreementTextView.setText(sb);
		agreementTextView.setLinkTextColor(Color.BLACK);
        
        rRatedCheckBox = (CheckBox) findViewById(R.id.r_rated_checkbox);
        photoImageView = (ImageView) findViewById(R.id.photo_imageview);
        photoImageView.setEnabled(false);
        
		imageLoader = new ImageLoader(this, Common.getCacheImagesPath(getApplicationContext()));
		// Images are requested at the screen's width in pixels.
		imageLoader.setRequiredImageSize(getResources().getDisplayMetrics().widthPixels);
        imageLoader.displayImage(imagePath, this, photoImageView);
        
        descriptionEditText = (EditText) findViewById(R.id.description_edittext);
        
        // Prefills the description from the intent extra, or empty text when the extra is absent.
        descriptionEditText.setText(getIntent().getStringExtra("description") == null ? "" : getIntent().getStringExtra("description"));
        
        // Any editor action, such as Done, only hides the keyboard and is consumed.
        descriptionEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,	KeyEvent event) {
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(descriptionEditText.getWindowToken(), 0);
				return true;
			}
		 });

    	// Left button goes through onBackPressed and its popup; right button validates and then
    	// uploads.
    	final LolTitleBar t = new LolTitleBar(this, getString(R.string.lol_back), getString(R.string.lol_upload));
    	
        t.setTitle(R.string.lol_upload_picture);

    	t.setLeftButtonOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View paramView) {
				onBackPressed();
			}
		});
    	
    	t.setRightButtonOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(allRequiredInputsAvailable()) {
					uploadPhoto();
				}
			}
		});
    	
    	selectCategoryButton = (TextView) findViewById(R.id.select_category_button);
    	
    	selectCategoryButton.setText(R.string.lol_select_category);
    	
    	// The dialog lists categories from index 1, skipping the synthetic entry. Tapping the
    	// first row gives which 0 and selectedCategory 1, whose name then labels the button.
    	selectCategoryButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(UploadPicActivity.this);
				
				ArrayList<String> categories = new ArrayList<String>();
				
				for(int i = 1; i < categoryList.size(); i++) {
					categories.add(categoryList.get(i).getCategoryName());
				}
				
				final ArrayAdapter<String> categoriesAdapter = new ArrayAdapter<String>(UploadPicActivity.this, android.R.layout.simple_list_item_1, categories);
				
				builder.setTitle(R.string.select_category);
				builder.setAdapter(categoriesAdapter, new DialogInterface.OnClickListener() {
					@Override
				    public void onClick(DialogInterface dialog, int which) {
				       dialog.dismiss();
				       
				       selectedCategory = which + 1;
				       
				       selectCategoryButton.setTextColor(Color.BLACK);
				       selectCategoryButton.setText(categoryList.get(selectedCategory).getCategoryName());
				    }
				});
				builder.setNegativeButton(getString(R.string.lol_cancel), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				AlertDialog alert = builder.create();
				alert.show();
			}
		});
    	
    	// Action codes 1 and 5 preselect "Motivational Posters", 2 preselects "Graph World", and 0
    	// and 4 preselect "Meme World", matching names without regard to case. The label is set
    	// even without a match, in which case selectedCategory stays -1 and validation still asks
    	// for a category. Other codes, including an absent extra read as -1, leave the choice to
    	// the user.
    	if(getIntent().getIntExtra("action", -1) == 1 || getIntent().getIntExtra("action", -1) == 5) {
    		selectCategoryButton.setText("Motivational Posters");
    		for(int i = 0; i < categoryList.size(); i++) {
    			if(categoryList.get(i).getCategoryName().equalsIgnoreCase("Motivational Posters")) {
    				selectedCategory = i;
    				break;
    			}
    		} 
    	} else if(getIntent().getIntExtra("action", -1) == 2) {
    		selectCategoryButton.setText("Graph World");
    		for(int i = 0; i < categoryList.size(); i++){
    			if(categoryList.get(i).getCategoryName().equalsIgnoreCase("Graph World")){
    				selectedCategory = i;
    				break;
    			}
    		}   
		} else if(getIntent().getIntExtra("action", -1) == 0 || getIntent().getIntExtra("action", -1) == 4) {
			selectCategoryButton.setText("Meme World");
    		for(int i = 0; i < categoryList.size(); i++){
    			if(categoryList.get(i).getCategoryName().equalsIgnoreCase("Meme World")){
    				selectedCategory = i;
    				break;
    			}
    		}   
		}
    }
    
    /**
     * Replaces the file at imagePath with bmp as a JPEG at quality 100 by deleting and recreating
     * it; deleteOnExit marks the file for removal when the VM exits. Nothing happens for an empty
     * path, and IOExceptions are only printed.
     */
    protected void saveImage(Bitmap bmp) {
    	if(imagePath != null && imagePath.trim().length() > 0) {
	    	File imageFile = new File(imagePath);
			imageFile.delete();
			
			try {
				imageFile.createNewFile();
				imageFile.deleteOnExit();
				
				FileOutputStream fout = new FileOutputStream(imageFile);
				
				android.util.Log.v("CheckPointUploadPicActivity",  "ImageName " + imageFile.getName() + " Image Path: " + imageFile.getPath());
				
				bmp.compress(Bitmap.CompressFormat.JPEG,100, fout);
				fout.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
    	}
	}

	/**
	 * Offers camera or gallery. The camera branch inserts a new MediaStore entry titled with the
	 * current milliseconds, trying the external store and then the internal one, stores its URI in
	 * strImageUri and asks the camera to write there. The gallery branch picks from the internal
	 * store when external storage is not mounted. Both results return to onActivityResult.
	 */
	protected void takePhoto() {
    	AlertDialog alert = new AlertDialog.Builder((getParent() != null ? getParent() : this))
						        .setTitle(R.string.how_to_add_images)
						        .setPositiveButton(R.string.lol_add_from_camera, new DialogInterface.OnClickListener() {
						            public void onClick(DialogInterface dialog, int whichButton) {
						            	dialog.dismiss();
						            	
						        		Uri imageUri = null;
						        		
						        		ContentValues values = new ContentValues();
						        		values.put(MediaStore.Images.Media.TITLE, Calendar.getInstance().getTimeInMillis() + ".jpg");
						        		values.put(MediaStore.Images.Media.DESCRIPTION, "LOLPics");
						        		
						        		try {
						        			imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
						        		} catch(Exception e) {
						        			try {
						        				imageUri = getContentResolver().insert(MediaStore.Images.Media.INTERNAL_CONTENT_URI, values);
						        			} catch(Exception e1) {
						        				Toast.makeText(UploadPicActivity.this, "Please insert the memory card before using the camera.", Toast.LENGTH_SHORT).show();
						        				return;
						        			}
						        		}
						        		
						        		strImageUri = imageUri.toString();
						        		
										Log.v("LOLPics", "strImageUri: " + strImageUri);
						        		
						 				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						 				intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
						 				intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
						 				startActivityForResult(intent, REQ_PHOTO_CAMERA);
						            }
        						}).setNegativeButton(R.string.lol_add_from_gallery, new DialogInterface.OnClickListener() {
						            public void onClick(DialogInterface dialog, int whichButton){
						            	dialog.dismiss();
						            	
						            	if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
						                    startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.INTERNAL_CONTENT_URI), REQ_PICKER);
						            	} else {
						                    startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQ_PICKER);
						            	}
						            }
						        }).create();
		alert.show();
    }
	
	/**
	 * Precondition: allRequiredInputsAvailable has returned true, because the worker reads
	 * imagePath, description and selectedCategory directly. The progress dialog is created once
	 * and reused on later uploads.
	 */
	protected void uploadPhoto() {
		try {
			if(progressDialog == null) {
				progressDialog = ProgressDialog.show(this, "", getString(R.string.please_wait));
			} else {
				progressDialog.show();
			}
		} catch(Exception e) {
			Log.e("LOLPics", "Error occured while showing the dialog.");
		}
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				String strGif = ".gif";
				File imageFile = new File(imagePath);
				
				try {
					DisplayMetrics dm = getResources().getDisplayMetrics();
					
					// Screens narrower than 480 px get a width of 320, others 512; screens shorter
					// than 480 px get a height of 480, others 768. For example, a 720 by 1280
					// screen scales to fit 512 by 768.
					int width = dm.widthPixels < 480 ? 320 : 512;
					int height = dm.heightPixels < 480 ? 480 : 768;
					
					Bitmap bmp = Common.getScaledBitmap(getParent() != null ? getParent() : UploadPicActivity.this, imagePath, width, height);
					
					// Non-GIF images are rewritten in place as a JPEG of the scaled bitmap before
					// renaming.
					if(!imagePath.contains(strGif)) { // GIFs are uploaded without rescaling
						saveImage(bmp);
					}
		    	}catch (Exception e1) {
		    		e1.printStackTrace();
		    	}
				
				File newFile;
				
				// The new name stays in the same directory and is the Common.getMd5For hash of
				// user id, user name, category id and a random number joined with "__". For
				// example, user 12, "bob" and category "7" hash the string 12__bob__7__ followed
				// by the random value. The extension is .gif for GIFs, .png for action 3, and
				// .jpeg otherwise.
				if(imagePath.contains(strGif)) {
					newFile = new File(imageFile.getParent() + (imageFile.getParent().endsWith("/") ? "" : File.separator) + Common.getMd5For(user.getUserId() + "__" + user.getUserName() + "__" + categoryList.get(selectedCategory).getCategoryId() + "__" + new Random().nextDouble() * 1000000) + strGif);
				} else {
					newFile = new File(imageFile.getParent() + (imageFile.getParent().endsWith("/") ? "" : File.separator) + Common.getMd5For(user.getUserId() + "__" + user.getUserName() + "__" + categoryList.get(selectedCategory).getCategoryId() + "__" + new Random().nextDouble() * 1000000) + (getIntent().getIntExtra("action", -1) == 3 ? ".png" : ".jpeg"));
				}
				
				imageFile.renameTo(newFile);
				// imagePath now names the renamed file, and that path is what the "image" field
				// sends.
				imagePath = newFile.getAbsolutePath();
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("image", imagePath));
				nameValuePairs.add(new BasicNameValuePair("attribution", user.getUserName()));
				nameValuePairs.add(new BasicNameValuePair("userid", user.getUserId()));
				nameValuePairs.add(new BasicNameValuePair("categoryid", categoryList.get(selectedCategory).getCategoryId()));
				nameValuePairs.add(new BasicNameValuePair("description", description));
				// The R-rated flag is sent as "Y" or "N".
				nameValuePairs.add(new BasicNameValuePair("r_rated", rRatedCheckBox.isChecked() ? "Y" : "N"));
				
				boolean success = false;
				String resp = "";
				
				try {
					// Only IllegalStateException and IOException are caught here. success means
					// only that the request returned; the reply text is checked afterwards.
					resp = ConnectionToHttp.executePostWithImage("http://site.example/lolgifs/user/iphoneUpload", nameValuePairs);
					success = true;
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				
				final boolean succeeded = success;
				final String response = resp;
				
				// Dialogs and toasts must be created on the UI thread, so the result is handed
				// back here.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							progressDialog.dismiss();
						} catch(Exception e) {
							Log.e("LOLPics", "Erro occured while dismissing dialog.");
						}
						if(succeeded) {
							// An upload counts as done only when the request completed and the
							// reply contains "success"; anything else shows the connection toast.
							if(response.contains("success")) {
								AlertDialog.Builder builder = new AlertDialog.Builder(UploadPicActivity.this);
								
								builder.setMessage(rRatedCheckBox.isChecked() ? R.string.r_rated_msg_picture_submitted : R.string.picture_submitted);
								builder.setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
							         	Intent mainActIntent = new Intent(UploadPicActivity.this, MainPageActivity.class);
							    		// CLEAR_TOP returns to an existing MainPageActivity and
							    		// removes the screens above it before this one finishes.
							    		mainActIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
										startActivity(mainActIntent);
										finish();
									}
								});
								AlertDialog alert = builder.create();
								alert.show();
							} else {
								Toast.makeText(UploadPicActivity.this, getString(R.string.make_sure_you_are_connected_to_internet), Toast.LENGTH_LONG).show();
							}
						} else {
							Toast.makeText(UploadPicActivity.this, getString(R.string.make_sure_you_are_connected_to_internet), Toast.LENGTH_LONG).show();
						}
					}
				});
			}
		}).start();
	}
	
	@Override 
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){           
            return true;
        }
		return super.onKeyDown(keyCode, event);
	}
	
	
	@SuppressLint("NewApi")
	@Override 
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
            return true;
        }  
		return super.onKeyUp(keyCode, event);
	}
	
	@Override
	public void onBackPressed() {
        if(getIntent().getBooleanExtra("return_to_main_page", true)) {
        	// The popup spans the display width, is 200 dp tall, and is focusable so it takes
        	// input while shown.
        	final PopupWindow pw = new PopupWindow(getLayoutInflater().inflate(R.layout.back_to_main_layout, null), getWindowManager().getDefaultDisplay().getWidth(), (int)Common.dipToPixel(getApplicationContext(), 200), true);
            
            View contentView = pw.getContentView();
            
            Button backToMainPageButton = (Button) contentView.findViewById(R.id.btnBackToMaonPage);
            backToMainPageButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					pw.dismiss();
					
					Intent intent = new Intent(UploadPicActivity.this, MainPageActivity.class);
		            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		            startActivity(intent);
		            finish();
				}
			});
            
            Button backToPrevPageButton = (Button) contentView.findViewById(R.id.btnBackToPrevPage);
            backToPrevPageButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					pw.dismiss();
					finish();
				}
			});
            
            Button cancelButton = (Button) contentView.findViewById(R.id.btnCancel);
            cancelButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					pw.dismiss();
				}
			});
            
            // Centred horizontally, with a y offset of the decor view's height minus the popup's
            // height.
            pw.showAtLocation(getWindow().getDecorView(), Gravity.CENTER_HORIZONTAL, 0, getWindow().getDecorView().getHeight() - pw.getHeight());
	   } else {
		   finish();
	   }
	}
}
