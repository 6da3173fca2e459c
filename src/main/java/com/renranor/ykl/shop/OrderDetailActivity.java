/*
 * Order detail screen: xUtils binds the activity_orderdetail layout and the annotated views, and
 * routes taps on the back title and print button. Its goods list uses MyListAdapter, which is
 * given a null list and so reports three rows, each inflated from item_orderdetail with a
 * ViewHolder kept in the view's tag.
 */
package com.renranor.ykl.shop;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.renranor.ykl.R;
import com.renranor.ykl.utils.CommonUtil;
import com.renranor.ykl.widget.NoScrollListView;

import java.util.ArrayList;

/**
 * 订单详情
 * @ClassName: OrderDetailActivity 
 *
 */
@ContentView(R.layout.activity_orderdetail)
public class OrderDetailActivity extends Activity {
	
	@ViewInject(R.id.listview)
	private NoScrollListView listView;
	
	@ViewInject(R.id.shopname)
	private TextView shopName;
	
	@ViewInject(R.id.note)
	private TextView note;
	
	@ViewInject(R.id.time)
	private TextView time;
	
	@ViewInject(R.id.count)
	private TextView count;
	
	@ViewInject(R.id.totalprice)
	private TextView totalPrice;
	
	@ViewInject(R.id.package_fee)
	private TextView packageFee;
	
	@ViewInject(R.id.allprice)
	private TextView allPrice;
	
	@ViewInject(R.id.redpacket)
	private TextView redPacket;
	
	@ViewInject(R.id.shouldpay)
	private TextView shouldPay;
	
	@ViewInject(R.id.pay_state)
	private TextView payState;
	
	@ViewInject(R.id.address)
	private TextView address;
	
	@ViewInject(R.id.name)
	private TextView name;
	
	@ViewInject(R.id.phone)
	private TextView phone;
	
	@ViewInject(R.id.ordernumber)
	private TextView orderNumber;
	
	@ViewInject(R.id.erweima)
	private ImageView qrCode;
	
	private MyListAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection must run before initAdapter, since listView is only assigned by
		// ViewUtils.inject; called afterwards, setAdapter would hit a null field.
		ViewUtils.inject(this);
		initAdapter();
	}

	private void initAdapter() {
		// A null list is allowed here: getCount falls back to a fixed count of three.
		adapter = new MyListAdapter(null);
		listView.setAdapter(adapter);
	}
	@OnClick(R.id.left_title)
	private void leftOnClick(View v){
		finish();
	}
	@OnClick(R.id.print_btn)
	private void printOnClick(View v){
		CommonUtil.showToast(this, "打印");
	}
	
	private class MyListAdapter extends BaseAdapter{
		public LayoutInflater inflater;
		public ArrayList list;

		public MyListAdapter(ArrayList list) {
			super();
			this.inflater = LayoutInflater.from(OrderDetailActivity.this);
			this.list = list;
		}

		@Override
		public int getCount() {
			// A null list gives 3 rows; otherwise the row count is list.size(), so five entries
			// give five rows.
			return list == null ? 3 : list.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A recycled row already carries its ViewHolder in the tag, so findViewById runs only
			// once per inflated row.
			if(convertView == null){
				holder = new ViewHolder();
				// Inflating with a null parent means the inflater does not apply the layout params
				// of item_orderdetail's root.
				convertView = inflater.inflate(R.layout.item_orderdetail, null);
				holder.goodscount = (TextView) convertView.findViewById(R.id.goodscount);
				holder.goodsname = (TextView) convertView.findViewById(R.id.goodsname);
				holder.price = (TextView) convertView.findViewById(R.id.price);
				holder.totalprice = (TextView) convertView.findViewById(R.id.totalprice);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			return convertView;
		}
		
	}
	public class ViewHolder{
		/**
		 * Holds the four text views of one item_orderdetail row, found once and cached in the
		 * row's tag.
		 */
		public TextView goodscount,goodsname,price,totalprice;
	}
	
}
