/*
 * Edits a goods image set in a grid that holds the loaded images plus one extra cell at the end.
 * onCreate injects the views, fills imageUrls with four fixed URLs and passes that list to
 * MyGridAdapter. The extra cell shows an add-picture icon while there are fewer than four images
 * and is hidden once there are four. Every cell gets a delete listener carrying its position, and
 * both title-bar buttons just finish the activity.
 */
package com.renranor.ykl.shop;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.renranor.ykl.R;
import com.renranor.ykl.utils.XUtilsHolder;
import com.renranor.ykl.widget.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.activity_goodschange)
public class GoodsChangeActivity extends Activity {

    @ViewInject(R.id.noScrollgridview)
    private NoScrollGridView gridView;

    MyGridAdapter gridAdapter;

    /**
     * The adapter keeps this same list reference, so entries added or removed here change what the
     * grid counts the next time it refreshes.
     */
    private List imageUrls = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initGridView();
    }

    private void initGridView() {

        imageUrls.add("http://img3.imgtn.bdimg.com/it/u=500870531,3818979170&fm=206&gp=0.jpg");
        imageUrls.add("http://img1.imgtn.bdimg.com/it/u=2203776567,1034113648&fm=206&gp=0.jpg");
        imageUrls.add("http://img3.imgtn.bdimg.com/it/u=1042961129,3042029602&fm=206&gp=0.jpg");
        imageUrls.add("http://img0.imgtn.bdimg.com/it/u=2659572061,2715227949&fm=206&gp=0.jpg");

        // The adapter must be set after the list is filled, or only the add cell would appear
        // until the next refresh.
        gridAdapter = new MyGridAdapter(imageUrls);
        gridView.setAdapter(gridAdapter);
    }

    @OnClick(R.id.left_btn)
    private void leftOnClick(View v) {
        finish();
    }

    @OnClick(R.id.right_btn)
    private void rightOnClick(View v) {
        finish();
    }

    class MyGridAdapter extends BaseAdapter {

        private LayoutInflater inflater = LayoutInflater
                .from(GoodsChangeActivity.this);

        public List list;


        public MyGridAdapter(List list) {
            this.list = list;
        }

        @Override
        public int getCount() {

            // Adds one cell for the add slot: four URLs give five cells, with positions 0 to 3 for
            // images and 4 for the slot. A null list gives no cells.
            return list == null ? 0 : list.size() + 1;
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
        public View getView(int position, View convertView, ViewGroup parent) {

            GridItemHolder holder = null;

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_goodschange, null);
                holder = new GridItemHolder();

                holder.delete = (ImageView) convertView
                        .findViewById(R.id.goodsdelete);
                holder.image = (ImageView) convertView.findViewById(R.id.goodsimage);

                convertView.setTag(holder);
            } else {
                holder = (GridItemHolder) convertView.getTag();
            }

            // The extra cell is the one whose position equals list.size().
            if (position == list.size()) {
                // With four images the slot at position 4 is hidden completely, which caps the
                // grid at four pictures. With three images, position 3 shows the add icon and its
                // click listener instead.
                if (position == 4) {
                    holder.image.setVisibility(View.GONE);
                    holder.delete.setVisibility(View.GONE);
                } else {
                    holder.delete.setVisibility(View.GONE);
                    holder.image.setImageDrawable(getResources().getDrawable(
                            R.drawable.icon_addpic_unfocused));
                    holder.image.setOnClickListener(new AddPhotoClickListener(this));
                }
            } else {
                // Loads the URL at this position into the cell's image view through the shared
                // bitmap utility.
                if (null != list) {
                    XUtilsHolder.getBitmapUtils(GoodsChangeActivity.this).display(holder.image,
                            (String) list.get(position));
                }
            }
            // This is set on every cell, including the add slot where the delete icon is hidden.
            // It is rebuilt on each bind so a recycled view always carries its current position.
            holder.delete.setOnClickListener(new RemoveItemClickListener(this, position));
            return convertView;
        }

    }

    private final class GridItemHolder {
        public ImageView image;

        public ImageView delete;
    }
}
