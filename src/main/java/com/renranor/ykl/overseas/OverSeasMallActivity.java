/*
 * Builds a category menu of five rows and shows an OverSeasSecondLevelClassificationMenu fragment
 * for the selected row. Each row's view id is its index 0 to 4. That index is both the row's
 * position in menuViews and, as a string, the category id given to the fragment. setCheckedView
 * keeps one row highlighted through checkedIndex and swaps the fragment only when the selection
 * changes. The title-bar buttons close the activity or open SearchActivity.
 */
package com.renranor.ykl.overseas;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.renranor.ykl.R;
import com.renranor.ykl.base.BaseFragmentActivity;
import com.renranor.ykl.mall.SearchActivity;

import java.util.ArrayList;

@ContentView(R.layout.activity_overseasmall)
public class OverSeasMallActivity extends BaseFragmentActivity{
	@ViewInject(R.id.layout01)
	private LinearLayout menuLayout;
	
    private ArrayList menuViews;
	private LayoutInflater inflater;
	private int checkedIndex;
	private Handler handler = new MallHandler(this);
	@ViewInject(R.id.total)
	private TextView totalText;
	@ViewInject(R.id.number)
	private TextView numberText;
	
	//屏幕密度
	private float density;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		initData();
	}

	private void initData() {
		inflater = LayoutInflater.from(this);
		menuViews = new ArrayList();
		density = getResources().getDisplayMetrics().density;
		initMenu();
	}
	// 初始化菜单
	private void initMenu() {
		menuLayout.removeAllViews();
		// -1 means no row is checked yet, so the first setCheckedView call skips restoring a
		// previous row.
		checkedIndex = -1;
		for (int i = 0; i < 5; i++) {
			final View view = inflater.inflate(R.layout.item_goodstype, null);
			// This local menuLayout is the row's inner layout and hides the field. The field is
			// reached as this.menuLayout when the row is added.
			LinearLayout menuLayout = (LinearLayout) view.findViewById(R.id.menu);
			TextView textView = (TextView) view.findViewById(R.id.name);
			// Row height is 50 dp converted to pixels, for example 100 px at density 2.0.
			view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)(50 * density)));		
			//设置初始字体颜色和背景颜色
			textView.setTextColor(getResources().getColor(R.color.black));
			menuLayout.setBackgroundColor(Color.WHITE);
			//设置名称
			textView.setText("母婴");
			// The id set here is the row's index, which setCheckedView uses to find the row in
			// menuViews.
			view.setId(i);
			menuViews.add(view);
			view.setOnClickListener(new CategoryClickListener());
			this.menuLayout.addView(view);
		}
		// Row 0 is selected and its fragment shown as soon as the menu is built.
		setCheckedView((View) menuViews.get(0));
	}
	
	//设置点击状态
	private void setCheckedView(View view) {
		// Tapping the row that is already checked does nothing, so no new fragment is made. For
		// example, with row 0 checked, tapping row 3 restores row 0's colours, highlights row 3,
		// sets checkedIndex to 3 and shows a fragment for category "3".
		if (checkedIndex != view.getId()) {

			// 恢复选中前去除颜色状态，并给出被选中视图的背景图和字体颜色			
			if (checkedIndex != -1) {
				final View itemView = (View) menuViews.get(checkedIndex);
				final TextView itemTextView = (TextView) itemView.findViewById(R.id.name);
				itemTextView.setBackgroundColor(getResources().getColor(R.color.white));
				itemTextView.setTextColor(getResources().getColor(R.color.black));
			}
			final TextView textView = (TextView) view.findViewById(R.id.name);
			textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_mall));
			textView.setTextColor(getResources().getColor(R.color.orange));
			

			checkedIndex = view.getId();
			final Fragment fragment = new OverSeasSecondLevelClassificationMenu(
					OverSeasMallActivity.this, String.valueOf(view.getId()));
			switchFragment(fragment);
		}
	}
	//菜单点击监听
	class CategoryClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			setCheckedView(v);
		}
	}
	
    /**
     * Replaces the content frame without adding the change to the back stack.
     */
    private void switchFragment(Fragment fragment) {
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Replace whatever is in the content frame with this fragment
        transaction.replace(R.id.content_frame, fragment);

        // Commit the transaction
        transaction.commit();
    }

	@OnClick(R.id.left)
	private void leftOnClick(View v){
		finish();
	}
	//右边的搜索按钮
	@OnClick(R.id.right)
	private void rightOnClick(View v){
		final Intent intent = new Intent(this, SearchActivity.class);
		startActivity(intent);
	}
	@Override
	protected void loadData() {
		
	}
}
