/*
 * Applies goods-detail server outcomes and image-loading steps to GoodsDetailActivity on its
 * message queue. GoodsDetailRequestListener posts 1001 with goods details, 1006 or 1002 when
 * reviews are found or missing, 1003 after adding to the cart, 1005 with cart totals and 1009 when
 * details fail. Message 1003 itself requests the cart totals, which come back as 1005. Detail
 * pictures load one at a time: GoodsDetailImageCallback raises picIndex and posts 1008 after each
 * picture, and 1008 starts the next one until picIndex reaches the end of picUrls.
 */
package com.renranor.ykl.mall;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.renranor.ykl.application.MyApplication;
import com.renranor.ykl.utils.CommonUtil;
import com.renranor.ykl.utils.XUtilsHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class GoodsDetailHandler extends Handler {
    final GoodsDetailActivity activity;

    GoodsDetailHandler(GoodsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // obj is null for messages sent empty, as the image callbacks do for 1007 and 1008; those
        // cases do not read it.
        Map<String, Object> result = (Map<String, Object>) msg.obj;
        switch (msg.what) {

        case 1:
            activity.loadingDialog.dismissLoading();
            if (result != null) {
                // An error restores the original view and shows the server's description through
                // the application context.
                activity.showOriginalView();
                String errorMessage =  (String) result
                        .get("ERRORDESTRIPTION");
                CommonUtil.showToast(MyApplication.app, errorMessage);
            }
            break;
        case 1001:
            activity.loadingDialog.dismissLoading();
            activity.listView.setVisibility(View.GONE);
            activity.noticeText.setVisibility(View.GONE);
            activity.picContainer.setVisibility(View.VISIBLE);
            if (result != null) {
                
                // Only the first entry of GOODSDTAILINFO is read; an empty list throws at get(0).
                activity.shopInfoList = (List<Map<String,Object>>) result.get("GOODSDTAILINFO");
                Map<String, Object> map;
                map = (Map<String, Object>) activity.shopInfoList.get(0);
                activity.titleText.setText((String) map.get("m_name"));
                activity.goodsPrice = (String) map.get("m_price");
                activity.priceText.setText("￥"+ (String) map.get("m_price"));
                activity.storeText.setText((String) map.get("m_stocknum"));
                activity.sellText.setText((String) map.get("m_soldnum"));
                activity.originPriceText.setText("￥"+ (String) map.get("m_marketprice"));
                activity.classifyId = (String) map.get("m_classifyid");
                activity.classifyName = (String) map.get("m_classifyname");
                activity.shopId = (String) map.get("m_shopid");
                activity.picUrls = (List<String>) map.get("m_picturedetail");
                activity.infoList = (List<Map<String,Object>>) map.get("m_pattern");
                // The first detail picture moves to the banner, so picUrls keeps the rest; with
                // three URLs, the banner gains one and picUrls keeps two, indexed 0 and 1 for case
                // 1008.
                if (activity.picUrls.size()>0){
                    activity.bannerUrls.add(activity.picUrls.get(0));
                    activity.picUrls.remove(0);
                }
                activity.addPicViews();
                activity.refreshBanner();
              
                
            }
            break;
        case 1002:
            // No reviews: the list is reset to empty and the notice text takes the place of the
            // review list.
            activity.evaluateList = new ArrayList<Map<String, Object>>();
            activity.loadingDialog.dismissLoading();
            activity.listView.setVisibility(View.GONE);
            activity.noticeText.setVisibility(View.VISIBLE);
            break;
        case 1003:
            CommonUtil.showToast(activity, "成功加入购物车");
            // Re-requests the cart totals with the same listener, whose YIKAOLAMART-CARTNUM reply
            // arrives here as 1005.
            activity.serverDao.ServerRequestCallback(activity.cartNumParams,activity.requestListener);
            break;
        case 1005:
            if (result!=null){
                activity.numberText.setText((String) result.get("m_cartnum"));
                activity.totalText.setText("￥" +(String) result.get("m_cartprice"));
            }
                
            break;
        case 1006:
            activity.loadingDialog.dismissLoading();
            activity.listView.setVisibility(View.VISIBLE);
            activity.noticeText.setVisibility(View.GONE);
            if (result != null){
                activity.evaluateList = (List<Map<String, Object>>) result.get("EVALUATEINFO");
                // The adapter is set before its list is replaced, and notifyDataSetChanged makes
                // the list show the new reviews.
                activity.listView.setAdapter(activity.evaluateAdapter);
                activity.evaluateAdapter.list = activity.evaluateList;
                activity.evaluateAdapter.notifyDataSetChanged();
            }
            break;
        case 1007:
            Log.i("INFO", "myWordsAndPicListAdapter:1007");
            break;
        case 1008:
            Log.i("INFO", "myWordsAndPicListAdapter:1008--"+activity.picIndex);
            // 逐张加载详情图片，加载完成后回调再发 1008
            if (activity.picIndex < activity.picUrls.size()) {
                XUtilsHolder.getBitmapUtils(
                        activity)
                        .display(
                                activity.picViews[activity.picIndex],
                                (String) activity.picUrls.get(activity.picIndex),
                                activity.bitmapCallback);
            }
            break;
        case 1009:
            activity.loadingDialog.dismissLoading();
            activity.contentLayoutTwo.setVisibility(View.GONE);
            activity.contentFrame.setVisibility(View.VISIBLE);
            break;
        default:
            break;
        }
    }
}
