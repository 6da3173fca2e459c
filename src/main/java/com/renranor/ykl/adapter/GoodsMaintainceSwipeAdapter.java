/*
 * A swipe list adapter for goods rows that have delete and change buttons behind a swipe layout.
 * generateView inflates a row, attaches the swipe listener and the two button listeners, and
 * stores a ViewHolder in the view tag. Taps on either button go to itemCallback with the position
 * the view was created for.
 */
package com.renranor.ykl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;
import com.renranor.ykl.R;

import java.util.List;

public class GoodsMaintainceSwipeAdapter extends BaseSwipeAdapter {
    public List list;
    private Context context;
    /**
     * Shared by both button listeners, which read it through their adapter reference.
     */
    callback.ItemChildClickListener itemCallback;// 回调函数

    public GoodsMaintainceSwipeAdapter(List list,Context context,callback.ItemChildClickListener itemCallback) {
        this.list = list;
        this.context=context;
        this.itemCallback=itemCallback;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // This is the id of the SwipeLayout inside each row; generateView uses it to find that
        // layout.
        return R.id.goods_swipelayout;
    }

    @Override
    public int getCount() {
        return list==null?2:list.size();
    }

    @Override
    public Object getItem(int position) {
        
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void fillValues(int position, View convertView) {
        ViewHolder holder = (ViewHolder)convertView.getTag();
    }

    @Override
    public View generateView(int position, ViewGroup parent) {
        // Each row view is inflated with a null parent, so its root layout params are not applied.
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_goodsmaintaincesub, null);
          SwipeLayout swipeLayout = (SwipeLayout) view.findViewById(getSwipeLayoutResourceId(position));
          swipeLayout.addSwipeListener(new GoodsMaintainceSwipeListener(this));
          view.findViewById(R.id.delete_btn)
                  .setOnClickListener(new GoodsDeleteClickListener(this, position));
          view.findViewById(R.id.change_btn)
          .setOnClickListener(new GoodsChangeClickListener(this, position));
          if(view!=null){
              // The holder keeps the row's picture, title, stock and price views, so a later bind
              // can reach them from the tag without calling findViewById again.
              ViewHolder holder = new ViewHolder();
              holder.goodspic = (ImageView)view.findViewById(R.id.goodspic);
              holder.price = (TextView) view.findViewById(R.id.price);
              // The stock field is bound to the view whose id is count.
              holder.store = (TextView) view.findViewById(R.id.count);
              holder.title = (TextView) view.findViewById(R.id.title);
              view.setTag(holder);
          }
        return view;
    }

    /**
     * The holder is stored as the row view's tag and read back by fillValues.
     */
    public class ViewHolder {
        public ImageView goodspic;
        public TextView title;
        public TextView store;
        public TextView price;
    }

}
