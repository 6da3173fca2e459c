/*
 * Builds a horizontal bottom bar of four tabs from one inflated layout. Each tab holds an icon, a
 * label, a hidden badge count and a background view, and later code finds these children by string
 * tag. The selected index and the tab views are static, so the static setIndicator repaints
 * whichever bar was built last, and each new bar resets the selection to 0. A click reads the
 * tab's Integer tag in onClick, applies the login and campus checks, calls the OnIndicateListener
 * and then setIndicator, while updateBadge writes the count shown on one tab.
 */
package com.renranor.ykl;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renranor.ykl.userCenter.LoginActivity;
import com.renranor.ykl.utils.CommonUtil;
import com.renranor.ykl.utils.UserPrefs;

public class FragmentIndicator extends LinearLayout implements View.OnClickListener{

	// tab image res
	private static int iconNormal[] = new int[] {R.drawable.home3x,R.drawable.list3x,R.drawable.shopping_car3x, R.drawable.user43x };

	/**
	 * Indexed like iconNormal and titleRes; setIndicator swaps between the two arrays for the same
	 * index.
	 */
	private static int iconSelected[] = new int[] { R.drawable.home_pre3x,R.drawable.list_pre3x,R.drawable.shopping_car_pre3x, R.drawable.user_pre3x };

	// tab text res
	private static int titleRes[] = new int[] { R.string.tab_1, R.string.tab_2, R.string.tab_3, R.string.tab_4 };
	
	/**
	 * Needed by onClick to check login and to start LoginActivity.
	 */
	private Context context;

	// tag
	private static String iconTags[] = new String[] { "icon_tag_0", "icon_tag_1", "icon_tag_2", "icon_tag_3" };

	// tag
	private static String textTags[] = new String[] { "text_tag_0", "text_tag_1", "text_tag_2", "text_tag_3" };

	// tag
	private static String numTags[] = new String[] { "num_tag_0", "num_tag_1", "num_tag_2", "num_tag_3" };

	// tag
	private static String backTags[] = new String[] { "back_tag_0","back_tag_1","back_tag_2","back_tag_3"};

	// currently selected tab index
	private static int currentIndex;

	// represent initially showing which fragment's index
	private int defaultIndex = 0;

	// color
	private static final int colorNormal = Color.argb(255,141,142,143);

	// color
	private static final int colorSelected = Color.argb(255,19,174,103);

	// manage tab views
	private static View tabViews[];

	// Listener event
	private OnIndicateListener listener;
	
	private LayoutInflater inflater;

	/**
	 * Leaves context and inflater unset and adds no tabs; only the two-argument constructor yields
	 * a usable bar.
	 */
	private FragmentIndicator(Context context) {
		super(context);
	}

	/**
	 * constructor
	 */
	@SuppressWarnings("deprecation")
	public FragmentIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		inflater= LayoutInflater.from(this.context);
		// default is homepage
		FragmentIndicator.currentIndex = defaultIndex;

		setOrientation(HORIZONTAL);
		// createTabView gives each tab weight 1, so with a weight sum of 4 every tab takes a
		// quarter of the width.
		setWeightSum(titleRes.length);

		initTabs();
	}

	/**
	 * create tab view
	 *
	 * @param idx
	 *            index 0/1/2/3
	 * @param icon
	 *            drawable
	 * @param iconTag
	 *            images tag
	 * @param textTag
	 *            text tag
	 * @param numTag
	 *            number tag
	 * @param backTag
	 *            background tag
	 * @return tab view
	 */
	private View createTabView(int idx, int icon, int title, int color,
							   String iconTag, String textTag, String numTag, String backTag) {
		// Inflated without a parent, so the weighted layout params are set on the root by hand.
		View indicate = inflater.inflate(R.layout.tab_bottom_nav,null);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT);
		lp.weight=1;
		indicate.setLayoutParams(lp);
		ImageView iv = (ImageView) indicate.findViewById(R.id.iv_icon);
		// These tags are how setIndicator and updateBadge find the children again with
		// findViewWithTag.
		iv.setTag(iconTag);
		iv.setImageResource(icon);
 		TextView tv = (TextView)indicate.findViewById(R.id.tv_icon);
		tv.setText(title);
		tv.setTextColor(color);
		tv.setTag(textTag);
		TextView num = (TextView)indicate.findViewById(R.id.hint_tv);
		num.setTag(numTag);
		// Stays hidden until updateBadge gets a count above 0.
		num.setVisibility(View.GONE);
		View back = indicate.findViewById(R.id.background_view);
		back.setTag(backTag);
		return indicate;
	}

	/**
	 * initialize tabs
	 */
	@SuppressWarnings("deprecation")
	private void initTabs() {
		// Replaces the static array, so an earlier bar loses its entries in it.
		tabViews = new View[titleRes.length];
		for (int i = 0; i < tabViews.length; i++) {
			tabViews[i] = createTabView(i, iconNormal[i], titleRes[i],
										colorNormal, iconTags[i], textTags[i],numTags[i], backTags[i]);
			tabViews[i].setBackgroundColor(Color.alpha(0));
			// This Integer tag on the root is the index onClick switches on.
			tabViews[i].setTag(i);
			tabViews[i].setOnClickListener(this);
			addView(tabViews[i]);
		}
	}

	/**
	 * set indicator and change view status
	 */
	public static void setIndicator(int index) {
		// The old tab is reset before the new one is marked, so calling with the current index
		// leaves it selected; in the reverse order it would end in the normal colours. The index
		// must be 0 to 3 or the array access throws.
		tabViews[currentIndex].setBackgroundColor(Color.alpha(0));
		((ImageView) tabViews[currentIndex].findViewWithTag(iconTags[currentIndex])).setImageResource(iconNormal[currentIndex]);
		((TextView) tabViews[currentIndex].findViewWithTag(textTags[currentIndex])).setTextColor(colorNormal);
		((ImageView) tabViews[index].findViewWithTag(iconTags[index])).setImageResource(iconSelected[index]);
		((TextView) tabViews[index].findViewWithTag(textTags[index])).setTextColor(colorSelected);

		// Recorded after repainting, so the next call knows which tab to reset.
		currentIndex = index;
	}

	/**
	 * set on tab indicate listener
	 */
	public void setOnIndicateListener(OnIndicateListener listener) {
		this.listener = listener;
	}

	/**
	 * tab view callback listener
	 */
	public interface OnIndicateListener {
		public void onIndicate(View v, int index);
	}

	@SuppressWarnings("static-access")
	@Override
	public void onClick(View v) {
		// Without a listener a click does nothing, not even the login checks.
		if (null != listener) {
			int index = (Integer) v.getTag();
			switch (index) {
				case 0:
					// Clicking the tab that is already selected does nothing.
					if (currentIndex != 0) {
						listener.onIndicate(v, 0);
						setIndicator(0);
					}
					break;
				case 1:

					if (currentIndex != 1) {
						// A logged-out user gets the login page; the listener is not called and
						// the selection stays where it was.
						if (!UserPrefs.isLoggedIn(context)) {
							context.startActivity(new Intent(context, LoginActivity.class));
						} else {
	 						listener.onIndicate(v, 1);
							setIndicator(1);
						}
					}
					break;
				case 2:
					if (currentIndex != 2) {
						if (!UserPrefs.isLoggedIn(context)) {
							context.startActivity(new Intent(context, LoginActivity.class));
						} else {
							// Tab 2 also needs a campus id; an empty one shows a toast and keeps
							// the selection.
							if(CommonUtil.isNullOrEmpty(UserPrefs.getCampusId())){
								CommonUtil.showShortToast("请选择校区~");
							} else {
								listener.onIndicate(v, 2);
								setIndicator(2);
							}
						}
					}
					break;
				case 3:
					if (currentIndex != 3) {
						listener.onIndicate(v, 3);
						setIndicator(3);
					}
					break;
				case 4:
					if (currentIndex != 4) {
						listener.onIndicate(v, 4);
						setIndicator(4);
					}
					break;
			}

		}
	}
	/**
	 * Example: 5 shows "5", 150 shows "99+", and 0 or a negative count hides the badge.
	 */
	public void updateBadge(int index,int num){
		TextView text = (TextView)tabViews[index].findViewWithTag(numTags[index]);
		if(num>0){
			if(num<=99){
				text.setText(num+"");
			} else {
				text.setText("99+");
			}
			text.setVisibility(View.VISIBLE);
		} else {
			text.setVisibility(View.GONE);
		}
	}
}
