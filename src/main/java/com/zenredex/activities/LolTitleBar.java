/*
 * Wraps the title bar that is already inflated in an activity's layout under R.id.lol_titlebar. It
 * binds the bar's left and right buttons and a LinearLayout that holds at most one title view. The
 * constructor looks up those views, wires the left button to finish the activity, fills the
 * optional title view and button labels, then calls refresh to hide whatever is empty. Later
 * setters swap the title between a TextView and an ImageView that are each created once and
 * reused. Other setters switch each button between a fixed dimension width and wrap-content
 * depending on label length.
 */
package com.zenredex.activities;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenredex.common.Common;
import com.zenredex.common.ImageLoader;
import com.ralderio.lolgifs.R;

public class LolTitleBar
{
  private Button leftButton;
  private Button rightButton;
  /**
   * Created on the first setTitle or setTitleImage call and reused afterwards, so repeated calls
   * only change content instead of building new views.
   */
  private TextView titleTextView = null;
  private ImageView titleImageView = null;

  /**
   * Holds the current title view; setTitleContentView empties it before each add, so it never has
   * more than one child.
   */
  private LinearLayout titleContentsLinearLayout;

  private View contentView;
  private Activity activity;
  /**
   * Caches downloaded title images under Common.getCacheImagesPath; setTitleImage installs a fresh
   * load listener on it each time it loads a url.
   */
  private ImageLoader imageLoader;

  public LolTitleBar(Activity activity)
  {
    // Empty labels make refresh hide both buttons, leaving only the back-finishing behaviour
    // wired.
    this(activity, "", "");
  }

  public LolTitleBar(Activity activity, String leftButtonText, String rightButtonString)
  {
    this(activity, leftButtonText, null, rightButtonString);
  }

  public LolTitleBar(Activity activity, String leftButtonText, View titleContentView, String rightButtonText)
  {
    imageLoader = new ImageLoader(activity, Common.getCacheImagesPath(activity.getApplicationContext()));
    this.activity = activity;
    // Looked up in the activity's current content, so setContentView must already have run with a
    // layout that includes the title bar, or the lookups in inflateViewsFromXml have nothing to
    // search.
    this.contentView = this.activity.findViewById(R.id.lol_titlebar);

    inflateViewsFromXml();
    setListenersOnViews();

    // Without a title view the container is emptied, so the refresh call below hides it.
    if(titleContentView != null)
      setTitleContentView(titleContentView);
    else
      titleContentsLinearLayout.removeAllViews();

    // Null or empty labels become "", which refresh treats as a hidden button.
    leftButton.setText(TextUtils.isEmpty(leftButtonText) ? "" : leftButtonText);
    rightButton.setText(TextUtils.isEmpty(rightButtonText) ? "" : rightButtonText);

    refresh();
  }
  /**
   * Shrinks the text one size step at a time until its measured width fits the view's current
   * width; the view is expected to be single-line, as setTitle makes it.
   */
  public void adjustTextSize(TextView tv, int INITIAL_TEXTSIZE)
  {
  String text = tv.getText().toString();
 // TEXTSIZE starts at the initial textsize of textview and holds the result that we will calculate
   int TEXTSIZE = INITIAL_TEXTSIZE;
   // getWidth is 0 until the view has been laid out, which is why setTitle runs this through post;
   // with zero width or empty text the size is left unchanged.
   int TEXTVIEW_WIDTH = tv.getWidth();
   if(text.length() > 0 && TEXTVIEW_WIDTH > 0)
   {
      //this loop continues until the text fits the width of textview
    while(tv.getPaint().measureText(text) > TEXTVIEW_WIDTH )
    {
        // Each pass applies the smaller size so the next measureText sees the updated paint;
        // setTextSize(float) interprets the value in sp.
        TEXTSIZE--;
        //again set the decreased textsize to textview
        tv.setTextSize(TEXTSIZE);
    }
  }
}

  /**
   * Derives visibility purely from current state: the title area shows only when it has a child,
   * and each button only when its label is non-empty.
   */
  public void refresh()
  {
    if(this.titleContentsLinearLayout.getChildCount() > 0)
      this.titleContentsLinearLayout.setVisibility(View.VISIBLE);
    else
      this.titleContentsLinearLayout.setVisibility(View.INVISIBLE);

    // INVISIBLE rather than GONE keeps the button's space, so the title stays in the same
    // position.
    if(TextUtils.isEmpty(leftButton.getText()))
      leftButton.setVisibility(View.INVISIBLE);
    else
      leftButton.setVisibility(View.VISIBLE);
    
    if(TextUtils.isEmpty(rightButton.getText()))
      rightButton.setVisibility(View.INVISIBLE);
    else
      rightButton.setVisibility(View.VISIBLE);    
  }

  private void setListenersOnViews()
  {
    leftButton.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View arg0)
      {
        // Default back behaviour; setLeftButtonOnClickListener replaces this listener.
        activity.finish();
      }
    });
  }

  private void inflateViewsFromXml()
  {
    // The casts expect these ids to be a Button, a Button and a LinearLayout inside the title bar
    // view.
    leftButton = (Button)this.contentView.findViewById(R.id.left_button);
    rightButton = (Button)this.contentView.findViewById(R.id.right_button);
    titleContentsLinearLayout = (LinearLayout)this.contentView.findViewById(R.id.title_contents_linearlayout);
  }

  public void setTitle(int resId)
  {
    setTitle(activity.getString(resId));
  }

  public void setLeftButtonText(int resId)
  {
    // A resId of 0 or less clears the label and hides the button instead of loading a resource.
    leftButton.setText(resId > 0 ? activity.getText(resId) : "");
    if(resId > 0)
    {
      leftButton.setVisibility(View.VISIBLE);
    }
    else
    {
      this.leftButton.setVisibility(View.INVISIBLE);
    }
    // Labels over six characters switch to wrap-content, so "Cancel" (6) keeps the fixed width
    // while "Settings" (8) grows to fit.
    if(leftButton.getText().length() > 6)
    {
      this.setLeftButtonWidthToWrapContent();
    }
    else
    {
      this.setLeftButtonDefaultWidth();
    }
  }

  public void setLeftButtonText(String text)
  {
    leftButton.setText(text);
    // Shows the button even when the string is empty, unlike the resId overload, which hides it.
    leftButton.setVisibility(View.VISIBLE);
    
    if(text.length() > 6)
    {
      this.setLeftButtonWidthToWrapContent();
    }
    else
    {
      this.setLeftButtonDefaultWidth();
    }
  }
  
  public void setRightButtonText(int resId)
  {
    rightButton.setText(resId > 0 ? activity.getText(resId) : "");
    if(resId > 0)
    {
      rightButton.setVisibility(View.VISIBLE);
    }
    else
    {
      this.rightButton.setVisibility(View.INVISIBLE);
    }
    if(rightButton.getText().length() > 6)
    {
      this.setRightButtonWidthToWrapContent();
    }
    else
    {
      this.setRightButtonDefaultWidth();
    }
    
  }

  public void setRightButtonText(String text)
  {
    this.rightButton.setText(text);
    this.rightButton.setVisibility(View.VISIBLE);
    if(this.rightButton.getText().length() > 6)
    {
      this.setRightButtonWidthToWrapContent();
    }
    else
    {
      this.setRightButtonDefaultWidth();
    }
  }
  
  public void setRightButtonDefaultWidth()
  {
    // The cast expects the button to sit in a RelativeLayout; missing params are built with the
    // shared titlebar button height before the width is assigned.
    RelativeLayout.LayoutParams rightButtonRLParams = (RelativeLayout.LayoutParams) this.rightButton.getLayoutParams();
    if(rightButtonRLParams == null)
    {
      rightButtonRLParams = new RelativeLayout.LayoutParams(activity.getResources().getDimensionPixelSize(R.dimen.titlebar_right_button_width), activity.getResources().getDimensionPixelSize(R.dimen.titlebar_button_height));
    }
    
    rightButtonRLParams.width = activity.getResources().getDimensionPixelSize(R.dimen.titlebar_left_button_width);
    rightButton.setLayoutParams(rightButtonRLParams);
  }
    
    public void setLeftButtonWidthToWrapContent()
    {
      RelativeLayout.LayoutParams leftButtonRLParams = (RelativeLayout.LayoutParams) this.leftButton.getLayoutParams();
      if(leftButtonRLParams == null)
      {
        leftButtonRLParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, activity.getResources().getDimensionPixelSize(R.dimen.titlebar_button_height));
      }
      // Assigned even for freshly built params, and setLayoutParams then triggers a new layout
      // pass.
      leftButtonRLParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
      this.leftButton.setLayoutParams(leftButtonRLParams);
    }
      
    public void setRightButtonWidthToWrapContent()
    {
      RelativeLayout.LayoutParams rightButtonRLParams = (RelativeLayout.LayoutParams) this.rightButton.getLayoutParams();
      if(rightButtonRLParams == null)
      {
        rightButtonRLParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, activity.getResources().getDimensionPixelSize(R.dimen.titlebar_button_height));
      }
      
      rightButtonRLParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
      rightButton.setLayoutParams(rightButtonRLParams);
    }
    
  
  public void setLeftButtonDefaultWidth()
  {
    RelativeLayout.LayoutParams leftButtonRLParams = (RelativeLayout.LayoutParams) this.leftButton.getLayoutParams();
    if(leftButtonRLParams == null)
    {
      leftButtonRLParams = new RelativeLayout.LayoutParams(activity.getResources().getDimensionPixelSize(R.dimen.titlebar_left_button_width), activity.getResources().getDimensionPixelSize(R.dimen.titlebar_button_height));
    }
    
    leftButtonRLParams.width = activity.getResources().getDimensionPixelSize(R.dimen.titlebar_left_button_width);
    leftButton.setLayoutParams(leftButtonRLParams);
  }

  public void setTitleImage(String url)
  {
    // Only the first call builds the image view; later calls reuse it with whatever scale type the
    // last load left.
    if(titleImageView == null)
    {
      titleImageView = new ImageView(activity);
      titleImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
      titleImageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    // Replaces any text title, so the bar shows either the text view or the image view, never
    // both.
    setTitleContentView(titleImageView);

    // With no url the image view is still installed but the container is hidden, leaving the title
    // area blank.
    if(TextUtils.isEmpty(url))
    {
      titleContentsLinearLayout.setVisibility(View.INVISIBLE);
    }
    else
    {
      imageLoader.displayImage(url, activity, titleImageView);
      // Kept hidden until the loader reports back; the callback shows it whether or not
      // dowloadWasSuccessful is true, and switches to FIT_CENTER.
      titleImageView.setVisibility(View.INVISIBLE);
      
      imageLoader.setOnImageLoadedListener(new ImageLoader.OnImageLoadedListener()
      {
        public void onImageLoaded(ImageView iv, String url, boolean dowloadWasSuccessful, Bitmap bitmap)
        {
          if(titleImageView != null)
          {
            titleImageView.setVisibility(View.VISIBLE);
            titleImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
          }
        }
      });
      
      titleContentsLinearLayout.setVisibility(View.VISIBLE);
    }
  }

  public void setTitle(String title)
  {
    if(titleTextView == null)
    {    
      titleTextView = new TextView(activity);
      // Defaults for the shared title view: 18sp, white, bold; they apply only when the view is
      // first created.
      titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
      titleTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
      titleTextView.setTextColor(Color.WHITE);
      titleTextView.setTypeface(Typeface.DEFAULT_BOLD);
    }

    titleTextView.setText(title);
    // Re-adding the same text view also removes an image title if one was showing.
    setTitleContentView(titleTextView);

    // An empty title hides the whole title area even though the text view stays attached.
    if(TextUtils.isEmpty(title))
    {
      titleContentsLinearLayout.setVisibility(View.INVISIBLE);
    }
    else
    {
      titleContentsLinearLayout.setVisibility(View.VISIBLE);
    }
    titleTextView.setSingleLine(true);
    // post defers the fit until the view has been measured, so adjustTextSize sees a real width;
    // the starting size is 18sp converted to pixels for this display.
    titleTextView.post(new Runnable(){
    			public void run(){
    				adjustTextSize(titleTextView,(int) TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_SP, 18.f, titleTextView.getContext().getResources().getDisplayMetrics()));
    			}
    });
  }

  public void setTitle(String title, int textSize)
  {
    setTitle(title);
  }

  public void setTitleContentView(View v)
  {
    // Removing first also detaches a reused view, which addView needs because a view may only have
    // one parent.
    titleContentsLinearLayout.removeAllViews();
    if(v != null)
    {
      titleContentsLinearLayout.addView(v);
      titleContentsLinearLayout.setVisibility(View.VISIBLE);
    }
    else
       titleContentsLinearLayout.setVisibility(View.INVISIBLE);
  }

  public void setLeftButtonOnClickListener(View.OnClickListener listener)
  {
    leftButton.setOnClickListener(listener);
    // Setting a listener also shows the button, even if its label is empty.
    leftButton.setVisibility(View.VISIBLE);
  }

  public void setRightButtonOnClickListener(View.OnClickListener listener)
  {
    rightButton.setOnClickListener(listener);
    rightButton.setVisibility(View.VISIBLE);
  }

  public void setRightButtonInvisible()
  {
    // GONE frees the button's space, unlike the INVISIBLE state used by refresh and the label
    // setters.
    this.rightButton.setVisibility(View.GONE);
  }

  public void setRightButtonDrawable(int resId)
  {
    // Changes the button's background, not its label; its text and visibility stay as they are.
    this.rightButton.setBackgroundResource(resId);
  }

  public void enableLeftButton(boolean enabled)
  {
    this.leftButton.setEnabled(enabled);
  }

  public void enableRightButton(boolean enabled)
  {
    this.rightButton.setEnabled(enabled);
  }
  
  public boolean isLeftButtonEnabled()
  {
    return leftButton.isEnabled();
  }
  
  public boolean isRightButtonEnabled()
  {
    return rightButton.isEnabled(); 
  }
  public void setRightButtonVisible()
  {
	  rightButton.setVisibility(View.VISIBLE);
  }
}
