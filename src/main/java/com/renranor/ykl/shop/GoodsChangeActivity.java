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

    private List imageUrls = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initGridView();
    }

    private void initGridView() {

        // The grid starts with four fixed remote image URLs.
        imageUrls.add("http://img3.imgtn.bdimg.com/it/u=500870531,3818979170&fm=206&gp=0.jpg");
        imageUrls.add("http://img1.imgtn.bdimg.com/it/u=2203776567,1034113648&fm=206&gp=0.jpg");
        imageUrls.add("http://img3.imgtn.bdimg.com/it/u=1042961129,3042029602&fm=206&gp=0.jpg");
        imageUrls.add("http://img0.imgtn.bdimg.com/it/u=2659572061,2715227949&fm=206&gp=0.jpg");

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

            // One extra cell beyond the list is the add-photo slot; with 4 URLs the count is 5. A
            // null list gives 0 cells.
            return list == null ? 0 : list.size() + 1;
        }

        @Override
        public Object getItem(int arg0) {
            // Asking for the position equal to list.size(), the add slot, throws an index error
            // since that cell has no entry.
            return list.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(int arg0, View arg1, ViewGroup arg2) {

            GridItemHolder holder = null;

            if (arg1 == null) {
                arg1 = inflater.inflate(R.layout.item_goodschange, null);
                holder = new GridItemHolder();

                holder.delete = (ImageView) arg1
                        .findViewById(R.id.goodsdelete);
                holder.image = (ImageView) arg1.findViewById(R.id.goodsimage);

                arg1.setTag(holder);
            } else {
                holder = (GridItemHolder) arg1.getTag();
            }

            // Only the last cell, at index list.size(), is the add slot.
            if (arg0 == list.size()) {
                // With 4 images already present, the add slot is hidden, so 4 is the upper limit
                // of shown photos.
                if (arg0 == 4) {
                    holder.image.setVisibility(View.GONE);
                    holder.delete.setVisibility(View.GONE);
                } else {
                    holder.delete.setVisibility(View.GONE);
                    holder.image.setImageDrawable(getResources().getDrawable(
                            R.drawable.icon_addpic_unfocused));
                    holder.image.setOnClickListener(new AddPhotoClickListener(this));
                }
            } else {
                // The null check here is never reached with a null list, since getCount returns 0
                // in that case.
                if (null != list) {
                    XUtilsHolder.getBitmapUtils(GoodsChangeActivity.this).display(holder.image,
                            (String) list.get(arg0));
                }
            }
            // The delete listener is attached to every cell including the add slot, where the
            // delete icon is hidden.
            holder.delete.setOnClickListener(new RemoveItemClickListener(this, arg0));
            return arg1;
        }

    }

    private final class GridItemHolder {
        public ImageView image;

        public ImageView delete;
    }
}
