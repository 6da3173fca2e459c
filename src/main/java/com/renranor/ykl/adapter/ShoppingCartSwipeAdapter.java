/*
 * A swipe list adapter for shopping cart rows. generateView inflates a row once and keeps its
 * child views and the delete listener in a ViewHolder tag. fillValues then binds the row at a
 * position: the picture through XUtilsHolder's bitmap loader; name, price, count and market price
 * from the row's map; and new minus and plus listeners carrying that position and map. Minus and
 * plus taps go to itemCallback, while the delete listener holds this adapter and the swipe layout.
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
import com.renranor.ykl.utils.XUtilsHolder;

import java.util.List;
import java.util.Map;

public class ShoppingCartSwipeAdapter extends BaseSwipeAdapter {
    public List list;
    private Context context;
    /**
     * Receives minus and plus taps through the cart listeners, along with the row position and its
     * current m_goodsnum.
     */
    callback.OnChildClickListener itemCallback;

    public ShoppingCartSwipeAdapter(List list, Context context,
            callback.OnChildClickListener itemCallback) {
        this.list = list;
        this.context = context;
        this.itemCallback = itemCallback;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.shoppingcart_swipelayout;
    }

    @Override
    public int getCount() {
        // A null list shows no rows.
        return list == null ? 0 : list.size();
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
        ViewHolder holder = (ViewHolder) convertView.getTag();
        // A reused row view deletes the row it shows now.
        holder.deleteListener.position = position;

        // With a null list, only the delete position is updated; the row keeps its earlier texts
        // and listeners.
        if (list != null) { // 有数据，添加显示的数据
            Map goodsMap;
            goodsMap = (Map) list.get(position);
            String picurl = (String) goodsMap.get("m_picturelist");
            // The image view's tag holds the URL last loaded into it, so a reused view showing the
            // same picture skips reloading; a null URL always goes to display.
            if (picurl == null || !picurl.equals(holder.goodspic.getTag())) { // 判断是否缓存过
                XUtilsHolder.getBitmapUtils(this.context).display(holder.goodspic,
                        picurl);
                holder.goodspic.setTag(picurl);
            }
            holder.title.setText((String) goodsMap.get("m_name"));
            // Prices are shown as strings prefixed with the yen sign; for example, m_price "12.5"
            // is shown as ￥12.5.
            holder.price.setText("￥" + (String) goodsMap.get("m_price"));
            holder.count.setText((String) goodsMap.get("m_goodsnum"));
            holder.originalprice.setText("￥"
                    + (String) goodsMap.get("m_marketprice"));
            // New listeners are set on each bind and carry this position and map, so taps on a
            // reused view refer to the row it now shows.
            holder.minus.setOnClickListener(new CartMinusClickListener(this, position, goodsMap));
            holder.plus.setOnClickListener(new CartPlusClickListener(this, position, goodsMap));
        }
    }

    @Override
    public View generateView(int position, ViewGroup parent) {
        View view = LayoutInflater.from(this.context).inflate(
                R.layout.item_shoppingcart, null);
        SwipeLayout swipeLayout = (SwipeLayout) view
                .findViewById(getSwipeLayoutResourceId(position));
        // One swipe listener is added per row view when the view is created, not on each bind.
        swipeLayout.addSwipeListener(new ShoppingCartSwipeListener(this));

        // The delete listener keeps the swipe layout; fillValues gives it the position of the row
        // the view shows.
        View del = view.findViewById(R.id.delete_btn);
        ShoppingCartSwipeClickListener deleteListener = new ShoppingCartSwipeClickListener(this, position, swipeLayout);
        del.setOnClickListener(deleteListener);

        if (view != null) {
            ViewHolder holder = new ViewHolder();
            holder.goodspic = (ImageView) view.findViewById(R.id.goods_pic);
            holder.title = (TextView) view.findViewById(R.id.title);
            holder.type = (TextView) view.findViewById(R.id.type);
            holder.price = (TextView) view.findViewById(R.id.price);
            holder.minus = (ImageView) view.findViewById(R.id.minus);
            holder.plus = (ImageView) view.findViewById(R.id.plus);
            holder.count = (TextView) view.findViewById(R.id.count);
            holder.originalprice = (TextView) view
                    .findViewById(R.id.originprice);
            // The holder keeps this listener so fillValues can reach it through the view tag.
            holder.deleteListener = deleteListener;
            view.setTag(holder);
        }
        return view;
    }

    public class ViewHolder {
        public ImageView goodspic;
        public TextView title;
        public TextView type;
        public TextView price;
        public TextView count; // 数量
        public ImageView minus;
        public ImageView plus;
        public TextView originalprice;// 原价
        /**
         * Set only in generateView and read in fillValues to update the row position.
         */
        ShoppingCartSwipeClickListener deleteListener;
    }

}
