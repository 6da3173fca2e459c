/*
 * Collects a star rating and a text review for each goods item of one order and sends them all in
 * one request. initData unpacks the "goodsinfo" extra into maps and takes each item's m_id. It
 * sizes two arrays, contents and starNums, that hold each row's input by list position. The
 * adapter fills every row from these arrays and gives the rating bar and text box listeners bound
 * to that position. submitOnClick turns the arrays into one map per goods id, shows a progress
 * dialog and hands the request to GoodsEvaluateRequestListener.
 */
package com.renranor.ykl.mall;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.renranor.ykl.R;
import com.renranor.ykl.server.ServerDao;
import com.renranor.ykl.utils.ParcelableMap;
import com.renranor.ykl.utils.ProgressDialogHelper;
import com.renranor.ykl.utils.UserPrefs;
import com.renranor.ykl.utils.XUtilsHolder;
import com.renranor.ykl.widget.RatingBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ContentView(R.layout.activity_goodsevaluate)
public class GoodsEvaluateActivity extends Activity {

	@ViewInject(R.id.listview)
	private ListView listView;
	
	private MyListAdapter adapter;
	private ServerDao serverDao;
	private Intent intent;
	private Map userInfo;
	private Map submitParams;
	/**
	 * Goods ids in the same order as goodsMapList, so index i in goodsIds, goodsMapList, contents
	 * and starNums all refer to the same item.
	 */
	private List goodsIds;
	String orderNo;
	private ArrayList goodsInfoList; 
	private ArrayList goodsMapList;
	
	/**
	 * Both arrays have the length of goodsIds and entry i belongs to goodsIds.get(i); initData
	 * fills every entry so a submit never sends null.
	 */
	String contents[];//下标对应 m_id ，为 评论内容
	String starNums[];//下标对应 m_id ，为 星星数
	ProgressDialogHelper loadingDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);
		//注入View和事件
		ViewUtils.inject(this);
		initData();
	}

	Handler handler = new GoodsEvaluateHandler(this);


	private void initData() {
		goodsIds = new ArrayList();
		loadingDialog = new ProgressDialogHelper(this);
		intent = this.getIntent();
		orderNo = intent.getStringExtra("orderno");
		goodsMapList = new ArrayList();
		
		// The extra must be present: without it this is null and the size() call below throws.
		goodsInfoList=getIntent().getParcelableArrayListExtra("goodsinfo");
		System.out.println(goodsInfoList.size() + "");
		for(int i=0;i<goodsInfoList.size();i++){
			// Every element must be a ParcelableMap; the plain maps it returns are what the
			// adapter and the id loop read.
			goodsMapList.add(((ParcelableMap) goodsInfoList.get(i)).getMap());
		}
		System.out.println(goodsMapList.toString());
		for(int i=0;i<goodsMapList.size();i++){
		 goodsIds.add((String) ((Map)goodsMapList.get(i)).get("m_id"));
		}
		contents = new String[goodsIds.size()];
		starNums = new String[goodsIds.size()];
		for(int i=0;i<starNums.length;i++){
			// Defaults are zero stars and empty text, e.g. three items give {"0","0","0"} and
			// {"","",""}; getView parses starNums with Integer.parseInt, so each entry must stay a
			// numeric string.
			starNums[i]="0";
			contents[i]="";
		}
		userInfo = new HashMap();
		submitParams = new HashMap();
		userInfo = UserPrefs.getUserInfo(this);
		serverDao = new ServerDao(this);
		// The adapter shares goodsMapList itself, so row positions line up with the parallel
		// arrays.
		adapter = new MyListAdapter(goodsMapList);
		listView.setAdapter(adapter);
	}

	@OnClick(R.id.left_btn)
    private void leftOnClick(View view) {
		finish();
    }
	
	@OnClick(R.id.submit_btn)
    private void submitOnClick(View view) {
		// submitParams is a field reused across clicks; each submit overwrites the same keys
		// rather than starting a new map.
		List goodsJudges = new ArrayList();
		
		submitParams.put("JUDGEMETHOD","PUBLISH-COMMENT");
		submitParams.put("m_name", (String)userInfo.get("m_userid"));
		submitParams.put("m_session", (String)userInfo.get("m_session"));
		submitParams.put("m_orderno", orderNo );
		
		Map goodsJudge;
		
		// One map per goods id, e.g. two untouched items send [{m_goodsid=id0, m_content=,
		// m_starnum=0}, {m_goodsid=id1, m_content=, m_starnum=0}].
		for(int i=0;i<goodsIds.size();i++){
		    goodsJudge = new HashMap();
		    goodsJudge.put("m_goodsid", goodsIds.get(i));
			goodsJudge.put("m_content", contents[i]);
			goodsJudge.put("m_starnum", starNums[i]);		
			goodsJudges.add(goodsJudge);
		}
		
		submitParams.put("m_goodsinfo", goodsJudges);
		System.out.println(goodsJudges.toString());
		System.out.println(submitParams.toString());

		loadingDialog.show("提交中...");
		// The dialog shown above stays up until the listener handles the response.
		serverDao.ServerRequestCallback(submitParams, requestListener);
	}
	
	 private ServerDao.RequestListener requestListener = new GoodsEvaluateRequestListener(this);
	
	 
	 class MyListAdapter extends BaseAdapter{

	    	private LayoutInflater inflater; 
			public List list;
			final GoodsEvaluateActivity activity = GoodsEvaluateActivity.this;
			/**
			 * -1 means no row asks for focus; when it equals a row's position, getView gives that
			 * row's text box focus and puts the cursor after its text.
			 */
			int focusPosition=-1;
	    			
			public MyListAdapter(List list) {
				
				inflater = LayoutInflater.from(GoodsEvaluateActivity.this);	
				this.list = list;
			}
			
			@Override
			public int getCount() {
				if(list == null){
					return 0;
				}
				return list.size();
			}

			@Override
			public Object getItem(int position) {
				return list.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}
			
			@Override
			public View getView(final int position, View view, ViewGroup parent) {
				
				// Rows are recycled, so every bind must reset the rating, text, listeners and
				// focus from the arrays rather than trust what the view held.
				ItemHolder holder = null;
				if (view == null) {
					view = inflater.inflate(R.layout.item_orderevaluate, null);
					holder = new ItemHolder();
					holder.picture = (ImageView) view.findViewById(R.id.goodspic);
					holder.name = (TextView) view.findViewById(R.id.name);
					holder.price = (TextView) view.findViewById(R.id.price);	
					holder.count = (TextView) view.findViewById(R.id.count);	
					holder.ratingBar = (RatingBar) view.findViewById(R.id.ratingbar);	
					holder.contentEdit = (EditText) view.findViewById(R.id.content_edt);	
					view.setTag(holder);
				} else {
					holder = (ItemHolder) view.getTag();
				}
				
				if(list != null){
					Map item = (Map) list.get(position);
					String picUrl = (String) item.get("m_picturelist");	
					
					// The ImageView tag caches the URL last shown, so a recycled row skips
					// reloading the same picture. A null m_picturelist is always displayed.
					if(picUrl == null || !picUrl.equals(holder.picture.getTag())){

						XUtilsHolder.getBitmapUtils(GoodsEvaluateActivity.this).display(holder.picture,picUrl);
						holder.picture.setTag(picUrl);					
					}
					
					holder.name.setText((String) item.get("m_name"));
					holder.price.setText("￥" + (String) item.get("m_price"));	
					holder.count.setText("x" + (String) item.get("m_num"));		
				}
				
				// Throws NumberFormatException if starNums[position] is not an integer string.
				holder.ratingBar.setStar(Integer.parseInt(starNums[position]));
				// A fresh listener per bind so the callback carries the position this view shows
				// now, not the one it showed before recycling.
				holder.ratingBar.setOnRatingChangeListener(new RatingChangeListener(this,position));	
				// A recycled row drops the watcher of the position it showed before and shows this
				// position's text.
				holder.contentEdit.removeTextChangedListener(holder.textWatcher);
				holder.contentEdit.setText(contents[position]);
				// Kept in the holder so the next bind of this view can detach it before calling
				// setText.
				holder.textWatcher = new EvaluateTextWatcher(this,position);
				holder.contentEdit.addTextChangedListener(holder.textWatcher);
				holder.contentEdit.setOnTouchListener(new EvaluateTouchListener(this,position));
				if(focusPosition != -1 && focusPosition == position){
					holder.contentEdit.requestFocus();
					holder.contentEdit.setSelection(holder.contentEdit.getText().toString().length());					
				}				
				return view;
			}		
	    }
	 
	    private final class ItemHolder {
			public ImageView picture;
			public TextView name;
			public TextView price;
			public TextView count;		
			public RatingBar ratingBar;
			public EditText contentEdit;
			/**
			 * The watcher currently attached to contentEdit; getView needs it to remove it on
			 * rebind.
			 */
			public EvaluateTextWatcher textWatcher;
		}
	    
}
