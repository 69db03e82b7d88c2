/*
 * Modal dialog built around a web view, a title, a text line and two buttons, sized to 90% of the
 * screen width and 250 dp tall. The static showAlert methods build it, set the title and text, and
 * make cancelling also call the dismiss listener. The review button opens another activity with
 * extras, while the agree button records acceptance in the LOLPics preferences and closes the
 * dialog. Its web view client sends mailto links to a mail chooser, loads other links in place,
 * and hides the progress bar once a load finishes without a redirect.
 */
package com.zenredex.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralderio.lolgifs.R;

public class WebViewDialog extends Dialog implements View.OnClickListener {
	private Button reviewButton, agreeButton;
	private TextView titleTextView;
	private WebView webView;
	private View contentView;
	private ProgressBar pb;
	/**
	 * Private, so instances come only from showAlert.
	 */
	private WebViewDialog(Activity activity) {
		
		super(activity, R.style.dialog_style);
		contentView = activity.getLayoutInflater().inflate(R.layout.terms_alert_dialog, null);
		// requestWindowFeature has to come before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(contentView);

		
		
		inflateViewsFromXml();
		setListenersOnViews();
		setValuesOnViews();
		
		WindowManager.LayoutParams params = getWindow().getAttributes();
	    // For example, a 1080 px wide screen gives 972 px, and the height turns 250 dp into
	    // pixels, which is 500 px at density 2.
	    params.width = (int)(getContext().getResources().getDisplayMetrics().widthPixels*0.9F);  

	

	    params.height = 
				(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 250, getContext().getResources().getDisplayMetrics());		
	    
	    getWindow().setAttributes(params);
	    
	    
		
	}


	private void setValuesOnViews() {
		titleTextView.setVisibility(View.GONE);;
	}

	private void setListenersOnViews() {
		
		reviewButton.setOnClickListener(this);
		agreeButton.setOnClickListener(this);
		
		webView.setWebViewClient(new WebViewClient() {
			boolean loadingFinished = false;
			boolean redirect = false;

			@Override
			public boolean shouldOverrideUrlLoading(WebView view,
					String urlNewString) {
				if ((urlNewString.startsWith("mailto:"))){
			           
		            Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
		            emailIntent.setType("image/*");
		            // Everything after the seven-character mailto: prefix becomes the single
		            // recipient.
		            emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{urlNewString.substring(7)});

		            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "");

		            // Started from the content view's context, which is the activity the dialog
		            // was built with.
		            contentView.getContext().startActivity(Intent.createChooser(emailIntent, "Send using"));
			       
			     } 
			     else
			     {
				// A link taken before the last page finished marks a redirect, and that load's
				// finish only clears the mark instead of hiding the progress bar.
				if (!loadingFinished) {
					redirect = true;
				}

				loadingFinished = false;

					webView.loadUrl(urlNewString);
			     }

				return true;
			}
			
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				loadingFinished = false;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				if (!redirect) {
					loadingFinished = true;
				}

				if (loadingFinished && !redirect) {
					pb.setVisibility(View.GONE);
				} else {
					redirect = false;
				}
			}
		});

	}
	
	private void inflateViewsFromXml() {
		reviewButton = (Button) contentView.findViewById(R.id.btnReview);
		agreeButton = (Button) contentView.findViewById(R.id.btnAgree);
		titleTextView = (TextView) contentView.findViewById(R.id.title_textview);
		webView = (WebView) contentView.findViewById(R.id.webview);
		pb = (ProgressBar) contentView.findViewById(R.id.pb);
		
	}

	
	/**
     * @param title the description to display.
     */
    @Override
    public void setTitle(CharSequence title) {
    	// A null title hides the title row.
    	if(title == null)
		{
    		titleTextView.setVisibility(View.GONE);
		}
    	else
    	{
    		titleTextView.setVisibility(View.VISIBLE);
    		
    		// Text holding both < and > is parsed as HTML with its web links made tappable, and
    		// anything else is shown as plain text.
    		if(title.toString().contains("<") && title.toString().contains(">"))
    		{
		    	SpannableString s = new SpannableString(Html.fromHtml(title.toString()));
		        Linkify.addLinks(s, Linkify.WEB_URLS);
		        titleTextView.setMovementMethod(LinkMovementMethod.getInstance());
		        titleTextView.setText(s);
    		}
    		else
    		{
    			titleTextView.setText(title);
    		}
    	}
    }
    
    public void loadUrl(String url) {
    	((TextView) contentView.findViewById(R.id.textview)).setText("You must review and agree to the Terms of Service before using LOL Gifs.");
	}
    
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btnReview:
		{
			Intent intent = new Intent(getContext(), OtherAppsActivity.class);
			intent.putExtra("http://ralderio.com/lolgifs/api/getDataV5.php?", "http://www.terms-site.example/tos.html");
			intent.putExtra("title", "Terms of Service");
			getContext().startActivity(intent);
			break;
		}
		case R.id.btnAgree:
		{
			SharedPreferences pref = getContext().getSharedPreferences("LOLPics", Activity.MODE_PRIVATE);
			// commit writes synchronously, so the flag is stored before the dialog closes.
			pref.edit().putBoolean("agreed_to_terms_of_service", true).commit();
			dismiss();
			break;
		}
		default:
			break;
		}
	}
	
	
	public static void showAlert(Activity activityContext, String message) {
		showAlert(activityContext, null, message, null);
	}
	
	public static void showAlert(Activity activityContext, String message, OnDismissListener onDismissListener) {
		showAlert(activityContext, null, message, onDismissListener);
	}
	public static void showAlert(Activity activityContext, String title, String message) {
		showAlert(activityContext, title, message, null);
	}	
	public static void showAlert(Activity activityContext, String title, String url, final OnDismissListener onDismissListener) {
		WebViewDialog alert = new WebViewDialog(activityContext);
		alert.setTitle(title);
		alert.loadUrl(url);
		alert.setCancelable(true);
		alert.setOnDismissListener(onDismissListener);
		// Cancelling also passes the dialog to the given listener, if there is one.
		alert.setOnCancelListener(new OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				if (onDismissListener != null) {
					onDismissListener.onDismiss(dialog);
				}
			}
		});
		alert.show();
	}	
}
