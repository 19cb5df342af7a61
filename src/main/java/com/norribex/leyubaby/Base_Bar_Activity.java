/*
 * Installs a custom action bar layout and routes taps on its home, title, right and collect views
 * to empty hooks that subclasses override. The other public and protected methods are setters that
 * subclasses call to change the image, text, text color, background or visibility of one of those
 * views. The class keeps no fields: every setter looks its view up by id with findViewById on each
 * call. The views come from main_actionbarlayout, which onCreate installs only on SDK levels above
 * 11, so the setters are meant to run after super.onCreate.
 */
package com.norribex.leyubaby;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norribex.ui.pullview.BadgeView;
import com.norribex.ui.sys.view.MyImageSpan;

/**
 * Base for screens that share the custom action bar; subclasses get the click hooks and the
 * setters.
 */
public class Base_Bar_Activity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom view and the click listeners are set up only when SDK_INT is above 11; on
		// lower levels this method attaches neither.
		if (Build.VERSION.SDK_INT > 11) {
			ActionBar actionBar = getActionBar();
			actionBar.setCustomView(R.layout.main_actionbarlayout);
			// setDisplayOptions replaces all display flags with DISPLAY_SHOW_CUSTOM alone, so the
			// default title and home icon are cleared and only the inflated layout shows.
			actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
			// Each of the four views gets a listener that dispatches by view id to the matching
			// hook below.
			findViewById(R.id.actionbar_home).setOnClickListener(
					new actionBarClick());
			findViewById(R.id.actionbar_Title).setOnClickListener(
					new actionBarClick());
			findViewById(R.id.actionbar_right).setOnClickListener(
					new actionBarClick());
			findViewById(R.id.actionbar_right_image_collect)
					.setOnClickListener(new actionBarClick());
		}

	}

	/**
	 * Called for taps on actionbar_home; empty here, so the tap does nothing unless a subclass
	 * overrides it.
	 */
	protected void ActionbarLeftClick(View v) {

	}

	protected void ActionbarMiddleClick(View v) {

	}

	protected void ActionbarRightClick(View v) {

	}

	protected void ActionbarRightCollectClick(View v) {

	}

	/**
	 * Only makes the collect icon visible; no method in this class hides it again.
	 */
	public void setShowCollectView() {
		ImageView image = ((ImageView) findViewById(R.id.actionbar_right_image_collect));
		image.setVisibility(View.VISIBLE);
	}

	/**
	 * 
	 * @param type
	 *            1 收藏 2 取消收藏
	 */
	public void setCollectImage(int type) {
		// Any type other than 1 picks the un-collected image, so 0 and 2 give the same result.
		ImageView image = ((ImageView) findViewById(R.id.actionbar_right_image_collect));
		if (type == 1) {
			image.setImageResource(R.drawable.img_ss_collect_new);
		} else {
			image.setImageResource(R.drawable.img_ss_collect_new_un);
		}
	}

	// Always applies the status bar title color; the argument is not used.
	public void setTopBackGround(int color) {
		RelativeLayout rl = ((RelativeLayout) findViewById(R.id.actionbar_view));
		rl.setBackgroundColor(getResources().getColor(R.color.statusbar_titleColor));
	}

	public void setShowActionBarLeft(boolean isshow) {
		// Passing 0 keeps whatever image is already set, because only positive ids are applied.
		setShowActionBarLeft(isshow, 0);
	}

	public void setShowActionBarLeft(boolean isshow, int imageID) {
		ImageView image = ((ImageView) findViewById(R.id.actionbar_home_image));
		// A value of 0 or less means leave the current image in place and change only visibility.
		if (imageID > 0) {
			image.setImageResource(imageID);
		}
		if (isshow) {
			image.setVisibility(View.VISIBLE);
		} else {
			// GONE rather than INVISIBLE, so the hidden view takes no space in the bar.
			image.setVisibility(View.GONE);
		}
	}

	public void setShowActionBarRigth(boolean isshow) {
		setShowActionBarRigth(isshow, 0);
	}

	public void setShowActionBarRigth(boolean isshow, int imageID) {
		ImageView image = ((ImageView) findViewById(R.id.actionbar_right_image));
		if (imageID > 0) {
			image.setImageResource(imageID);
		}
		if (isshow) {
			image.setVisibility(View.VISIBLE);
		} else {
			image.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Same as the two-argument form, then attaches badgeView to the right image and shows number
	 * on it; badgeView is dereferenced, so it must not be null.
	 */
	public void setShowActionBarRigth(boolean isshow, int imageID,BadgeView badgeView,int number) {
		ImageView image = ((ImageView) findViewById(R.id.actionbar_right_image));
		if (imageID > 0) {
			image.setImageResource(imageID);
		}
		if (isshow) {
			image.setVisibility(View.VISIBLE);
		} else {
			image.setVisibility(View.GONE);
		}
		badgeView.setTargetView(image);
		badgeView.setCircleText(number);
	}

	public void setShowActionBarRighttext(boolean isshow) {
		TextView textview = ((TextView) findViewById(R.id.actionbar_right_text));
		if (isshow) {
			// Visibility is set only when it actually changes; the left-text and title setters set
			// it on every call.
			if (textview.getVisibility() != View.VISIBLE) {
				textview.setVisibility(View.VISIBLE);
			}
		} else {
			if (textview.getVisibility() != View.GONE) {
				textview.setVisibility(View.GONE);
			}
		}
	}

	public void setActionBarRigthtext(String text) {
		TextView textview = (TextView) findViewById(R.id.actionbar_right_text);
		textview.setText(text);
	}

	public void setActionBarRigthtext(int textID) {
		TextView textview = (TextView) findViewById(R.id.actionbar_right_text);
		textview.setText(textID);
	}

	/**
	 * colorID is a color resource id resolved through getResources, not a raw color value.
	 */
	public void setActionBarRigthtext(int textID, int colorID) {
		TextView textview = (TextView) findViewById(R.id.actionbar_right_text);
		textview.setTextColor(getResources().getColor(colorID));
		textview.setText(textID);
	}

	public void setActionBarRigthtextColor(int colorID) {
		TextView textview = (TextView) findViewById(R.id.actionbar_right_text);
		textview.setTextColor(getResources().getColor(colorID));
	}
	
	public void setActionBarRigthtext(String text, int colorID) {
		TextView textview = (TextView) findViewById(R.id.actionbar_right_text);
		textview.setTextColor(getResources().getColor(colorID));
		textview.setText(text);
	}

	public void setShowActionBarLefttext(boolean isshow) {
		TextView textview = (TextView) findViewById(R.id.actionbar_home_text);
		if (isshow) {
			textview.setVisibility(View.VISIBLE);
		} else {
			textview.setVisibility(View.GONE);
		}
	}

	public void setActionBarLefttext(String text) {
		TextView textview = (TextView) findViewById(R.id.actionbar_home_text);
		textview.setText(text);
	}

	public void setActionBarLefttext(int textID) {
		TextView textview = (TextView) findViewById(R.id.actionbar_home_text);
		textview.setText(textID);
	}

	public void setActionBarLefttext(int textID, int colorID) {
		TextView textview = (TextView) findViewById(R.id.actionbar_home_text);
		textview.setTextColor(getResources().getColor(colorID));
		textview.setText(textID);
	}

	public void setActionBarLefttext(String text, int colorID) {
		TextView textview = (TextView) findViewById(R.id.actionbar_home_text);
		textview.setTextColor(getResources().getColor(colorID));
		textview.setText(text);
	}

	public void setShowActionBarTitle(boolean isshow) {
		TextView textview = (TextView) findViewById(R.id.actionbar_Title);
		if (isshow) {
			textview.setVisibility(View.VISIBLE);
		} else {
			textview.setVisibility(View.GONE);
		}
	}

	protected void setActionBarTitle(String str) {
		TextView textview = (TextView) findViewById(R.id.actionbar_Title);
		textview.setText(str);
	}

	protected void setActionBarTitle(int textID,int imageID) {
		// A textID of 0 or less gives an empty string, so with a positive imageID the title shows
		// only the icon.
		String str = "";
		if( textID>0)
		{
			str= getString(textID);
		}
		setActionBarTitle(str,imageID);
	}
	protected void setActionBarTitle(String str,int imageID) {
		// Example: str "Mall" with a positive imageID builds "Mall " whose last character carries
		// the image span, so the icon is drawn right after the text.
		SpannableStringBuilder builder = new SpannableStringBuilder();
		builder.append(str);
		if (imageID > 0) {
			MyImageSpan is = new MyImageSpan(Base_Bar_Activity.this,
					imageID);
			// The single space is a placeholder the span replaces; with length 1 the span runs
			// from index 0 to 1.
			SpannableString text = new SpannableString(" ");
			text.setSpan(is, text.length() - 1, text.length(),
			Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			builder.append(text);
		}

		TextView textview = (TextView) findViewById(R.id.actionbar_Title);
		textview.setText(builder);
	}
	
	/**
	 * Same layout as the two-argument form, plus a text color taken from the colorID resource.
	 */
	protected void setActionBarTitle(String str,int imageID, int colorID) {
		SpannableStringBuilder builder = new SpannableStringBuilder();
		builder.append(str);
		if (imageID > 0) {
			MyImageSpan is = new MyImageSpan(Base_Bar_Activity.this,
					imageID);
			SpannableString text = new SpannableString(" ");
			text.setSpan(is, text.length() - 1, text.length(),
			Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			builder.append(text);
		}
		TextView textview = (TextView) findViewById(R.id.actionbar_Title);
		textview.setTextColor(getResources()
				.getColor(colorID));
		textview.setText(builder);
	}

	/**
	 * Both indicator dots are always shown or hidden together.
	 */
	protected void setShowActionBarPoint(boolean isShow) {
		ImageView select_page = ((ImageView) findViewById(R.id.select_page));
		ImageView select_page2 = ((ImageView) findViewById(R.id.select_page2));
		if (isShow) {
			select_page.setVisibility(View.VISIBLE);
			select_page2.setVisibility(View.VISIBLE);
		} else {
			select_page.setVisibility(View.GONE);
			select_page2.setVisibility(View.GONE);
		}
	}

	/**
	 * Unlike the other image setters, these ids are applied without a check for positive values.
	 */
	protected void setActionBarPoint(int selectImage, int select2Image) {
		ImageView select_page = ((ImageView) findViewById(R.id.select_page));
		ImageView select_page2 = ((ImageView) findViewById(R.id.select_page2));
		select_page.setImageResource(selectImage);
		select_page2.setImageResource(select2Image);
	}

	/**
	 * Also clears the title background, undoing center_text_shape set by the boolean overload;
	 * setBackground exists from JELLY_BEAN on, older levels use setBackgroundDrawable.
	 */
	@SuppressLint("NewApi")
	protected void setActionBarTitle(int stringID) {
		TextView textview = (TextView) findViewById(R.id.actionbar_Title);
		textview.setText(stringID);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			textview.setBackground(null);
		} else {
			textview.setBackgroundDrawable(null);
		}
	}

	@SuppressLint("NewApi")
	protected void setActionBarTitle(int stringID, boolean isbg) {
		TextView textview = (TextView) findViewById(R.id.actionbar_Title);
		textview.setText(stringID);
		// true puts the center_text_shape drawable behind the title; false removes any background
		// with the same version split as above.
		if (isbg) {
			textview.setBackgroundResource(R.drawable.center_text_shape);
		} else {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				textview.setBackground(null);
			} else {
				textview.setBackgroundDrawable(null);
			}
		}
	}

	@SuppressLint("NewApi")
	protected void setActionBarTitleColor(int stringID, int colorID) {
		TextView textview = (TextView) findViewById(R.id.actionbar_Title);
		textview.setText(stringID);
		textview.setTextColor(getResources().getColor(colorID));

	}

	/**
	 * Non-static inner class, so onClick can call the activity's overridable hooks directly.
	 */
	class actionBarClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.actionbar_home:
				ActionbarLeftClick(v);
				break;
			case R.id.actionbar_Title:
				ActionbarMiddleClick(v);
				break;
			case R.id.actionbar_right:
				ActionbarRightClick(v);
				break;
			case R.id.actionbar_right_image_collect:
				ActionbarRightCollectClick(v);
				break;
			// Ids with no hook fall through here and the tap is ignored.
			default:
				break;
			}
		}

	}

}
