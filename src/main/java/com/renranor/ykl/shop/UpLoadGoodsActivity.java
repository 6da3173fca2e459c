/*
 * Form for a merchant to post a new goods item: title, description, sale and market price, stock,
 * a category picked in GoodsTypeActivity, and photos chosen from a dialog or taken with the
 * camera. Photo state lives in Bimp's static fields. drr holds the paths, bmp the decoded bitmaps,
 * and max how many paths the loader has handled, so bmp.size() <= max <= drr.size(). Submitting
 * Base64-encodes every bitmap, checks the fields and sends a STOREADD-GOODSINFO request through
 * ServerDao, with UpLoadGoodsRequestListener taking the reply.
 */
package com.renranor.ykl.shop;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.renranor.ykl.R;
import com.renranor.ykl.base.selectphotos.Bimp;
import com.renranor.ykl.base.selectphotos.FileUtils;
import com.renranor.ykl.server.ServerDao;
import com.renranor.ykl.utils.CommonUtil;
import com.renranor.ykl.utils.ProgressDialogHelper;
import com.renranor.ykl.utils.UserPrefs;
import com.renranor.ykl.widget.NoScrollGridView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商家上传商品
 * 
 * @ClassName: UpLoadGoodsActivity
 * 
 */
@ContentView(R.layout.activity_uploadgoods)
public class UpLoadGoodsActivity extends Activity {

	@ViewInject(R.id.title_edt)
	private EditText titleEdit;

	@ViewInject(R.id.describtion)
	private EditText descriptionEdit;

	@ViewInject(R.id.sellprice_edt)
	private EditText sellPriceEdit;

	@ViewInject(R.id.marketprice_edt)
	private EditText marketPriceEdit;

	@ViewInject(R.id.remain_edt)
	private EditText stockEdit;

	@ViewInject(R.id.type_tv)
	private TextView typeText;
	
	@ViewInject(R.id.noScrollgridview)
	private NoScrollGridView photoGrid;
	
	GridAdapter gridAdapter;
	
	private String classifyName;
	
	private String classifyId; // 分类id
	private String photoPath = "";

	private float density; // 屏幕密度

	private ServerDao serverDao;

	private Map params;

	private Map userInfo; // 用户基本信息 从本地获取

	ProgressDialogHelper loadingDialog;

	/**
	 * Request code for the camera; category picks use 3, and onActivityResult tells the two apart
	 * by these codes.
	 */
	private static final int REQUEST_CAMERA = 0;

	List selectedPaths = new ArrayList(); // 获取选择图路径

	// 上传图片的Base64字符串
	List encodedPics = new ArrayList();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		photoGrid.setOnItemClickListener(new UpLoadGoodsItemClickListener(this));
		initData();
	}
	
	private void initData() {
		density = getResources().getDisplayMetrics().density;
		gridAdapter = new GridAdapter(this);
		photoGrid.setAdapter(gridAdapter);
		params = new HashMap();
		serverDao = new ServerDao(this);
		userInfo = UserPrefs.getUserInfo(this);
		loadingDialog = new ProgressDialogHelper(this);
	}
	
	Handler handler = new UpLoadGoodsHandler(this);

	/**
	 * 检查输入框是否完整
	 * 
	 * @Title: checkInput
	 * @return boolean
	 */
	private boolean checkInput() {
		// Empty text in any of the five fields, or the category label still reading 未分类, fails the
		// check; whitespace alone counts as filled.
		if (titleEdit.getText().toString().equals("")
				|| descriptionEdit.getText().toString().equals("")
				|| sellPriceEdit.getText().toString().equals("")
				|| marketPriceEdit.getText().toString().equals("")
				|| stockEdit.getText().toString().equals("")
				|| typeText.getText().toString().equals("未分类")) {
			return false;
		} else {
			return true;
		}
	}

	@OnClick(R.id.left_title)
	private void leftOnClick(View v) {
		finish();
	}

	@OnClick(R.id.right_btn)
	private void rightOnCLick(View v) {
		// Cleared first so repeated submits don't stack earlier encodings onto the list.
		encodedPics.clear();
		// Encoding follows Bimp.bmp's order, so encodedPics[i] is the i-th loaded bitmap; this
		// runs even when checkInput later fails.
		for (int i = 0; i < Bimp.bmp.size(); i++) {
			Bitmap bitmap = Bimp.bmp.get(i);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.PNG, 60, baos);// 压缩后的数据存放到baos中
			byte[] picBytes = baos.toByteArray();// 转为byte数组
			// 解析byte数组获取字符串
			String picstring = Base64.encodeToString(picBytes,
					Base64.DEFAULT);
			encodedPics.add(picstring);
		}
		selectedPaths = Bimp.drr;
		Log.i("picbyte", encodedPics.toString());
		Log.i("picjpg", selectedPaths.toString());
		if (checkInput()) {
			params.put("JUDGEMETHOD", "STOREADD-GOODSINFO");
			params.put("m_goodsname", titleEdit.getText().toString());
			params.put("m_describtion", descriptionEdit.getText()
					.toString());
			params.put("m_price", sellPriceEdit.getText().toString());
			params.put("m_marketprice", marketPriceEdit.getText()
					.toString());
			params.put("m_stock", stockEdit.getText().toString());
			// One "jpg" per encoded picture keeps m_picjpg the same length as m_picbyte: two
			// photos give ["jpg", "jpg"].
			List jpgList = new ArrayList();
			for(int i=0;i<encodedPics.size();i++){
				jpgList.add("jpg");
			}
			params.put("m_picjpg", jpgList);
			// The map holds encodedPics itself, so a later submit clears and refills the same list
			// the map points to.
			params.put("m_picbyte", encodedPics);
			// In this class classifyId and classifyName are only set in onActivityResult, together
			// with the label that checkInput tests.
			params.put("m_classifyid", classifyId);
			params.put("m_classifyname", classifyName);
			params.put("m_shopid", userInfo.get("m_shopid"));
			loadingDialog.show("提交中...");
			serverDao.ServerRequestCallback(params, requestListener);
		} else {
			CommonUtil.showShortToast("请先将信息填写完整");
		}
	}

	private ServerDao.RequestListener requestListener = new UpLoadGoodsRequestListener(this);

	@OnClick(R.id.type_ll)
	private void typeOnClick(View v) {
		Intent intent = new Intent(this, GoodsTypeActivity.class);
		startActivityForResult(intent, 3);
	}
	
	@OnClick(R.id.scrollView)
	private void mainOnClick(View v){
		hideKeyboard();
	}

	/**
	 * 覆写方法实时显示照片
	 */
	@Override
	protected void onRestart() {
		// Returning from another activity restarts this one, and refresh starts a loader for any
		// paths in Bimp.drr past Bimp.max.
		gridAdapter.refresh();
		super.onRestart();
	}

	// gridview配置具体数值
	public class GridAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private int position = -1; // 选中的position
		private boolean editable;

		public GridAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		public boolean getEditable() {
			return editable;
		}

		public void setEditable(boolean editable) {
			this.editable = editable;
		}

		public void refresh() {
			loadImages();
		}

		@Override
		public int getCount() {
			// The grid always shows four cells. With no bitmaps every cell gets the add-photo
			// icon. With two bitmaps, cells 0 and 1 get them, while cells 2 and 3 keep whatever
			// image their view already holds.
			return 4;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		public void setPosition(int position) {
			this.position = position;
		}

		public int getPosition() {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_image, parent,
						false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView
						.findViewById(R.id.item_img);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.image.setVisibility(View.VISIBLE);
			if (Bimp.bmp.size() == 0) {
				holder.image.setImageBitmap(BitmapFactory.decodeResource(
						getResources(), R.drawable.icon_addpic_unfocused));
			} else {
				if (position < Bimp.bmp.size()) {
					holder.image.setImageBitmap(Bimp.bmp.get(position));
				}
			}

			return convertView;
		}

		public class ViewHolder {
			public ImageView image;
		}

		/**
		 * Created along with the adapter in initData, so notifyDataSetChanged runs on the main
		 * thread even though the loader posts from its own thread.
		 */
		Handler handler = new GridAdapterHandler(this);

		public void loadImages() {
			// Each call starts a separate, unreferenced thread; a second call while one is running
			// waits on the Bimp.class lock and then continues from the updated Bimp.max.
			new Thread(new BitmapLoadRunnable(this)).start();
		}
	}

	// 弹出选择相册或拍照的对话框
	final void showPhotoDialog() {
		final AlertDialog dlg = new AlertDialog.Builder(this).create();
		// show() comes first because an AlertDialog builds its own content when shown, which would
		// replace a layout set on the window beforehand.
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.dialog_select_img);
		// The size in dp is scaled to pixels: at density 2.0 the dialog is 300 by 260 px, and the
		// cast drops any fraction.
		window.setLayout((int) (150 * density), (int) (130 * density));

		TextView tv_pickPhotoFromAlbum = (TextView) window
				.findViewById(R.id.pickPhoto);
		TextView tv_takePhoto = (TextView) window.findViewById(R.id.takePhoto);
		tv_pickPhotoFromAlbum.setOnClickListener(new SelectPhotosClickListener(
				this, dlg));
		tv_takePhoto.setOnClickListener(new UpLoadGoodsTakePhotoClickListener(this, dlg));
		TextView tv_cancel = (TextView) window.findViewById(R.id.cancel);
		tv_cancel.setOnClickListener(new UpLoadGoodsDismissListener(this, dlg));
	}

	// 跳转系统照相
	public void takePhoto() {

		String state = Environment.getExternalStorageState(); // 拿到sdcard是否可用的状态码
		if (state.equals(Environment.MEDIA_MOUNTED)) { // 如果可用
			File file = new File(FileUtils.SDPATH);
			if (!file.exists()) {
				file.mkdirs();
			}
			Intent intent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			File f = new File(file, System.currentTimeMillis() + ".jpg");
			// Kept in a field because the camera writes to the "output" (MediaStore.EXTRA_OUTPUT)
			// URI, and onActivityResult needs the path to add it.
			photoPath = f.getPath();
			intent.putExtra("output", Uri.fromFile(f));
			intent.putExtra("android.intent.extra.videoQuality", 0);
			startActivityForResult(intent, REQUEST_CAMERA);
		} else {
			Toast.makeText(this, "没有储存卡", Toast.LENGTH_LONG).show();
		}
	}

	// 获取选择的图片和拍照图片
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_CAMERA:
			// A new path is only added while fewer than 3 are held.
			if (Bimp.drr.size() < 3 && resultCode == RESULT_OK) {
				// The loader decodes this path when it reaches index Bimp.max, after any earlier
				// paths.
				Bimp.drr.add(photoPath);
				gridAdapter.refresh(); // onRestart已先于此开始加载
			}
			break;
		case 3:
			// Only a reply carrying an intent changes the category; the result code is not
			// checked, and a null intent keeps the previous choice.
			if (data != null) {
				classifyId = data.getStringExtra("goodstypeid");
				classifyName = data.getStringExtra("goodstypename");
				typeText.setText(classifyName);
			}
			break;
		}
	}
	
	/**
	 * 隐藏键盘
	 * 
	 * @Title: hideKeyboard
	 */
	public void hideKeyboard() {
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// Skipped when the window's soft input mode is STATE_HIDDEN, and also when no view has
		// focus, since the window token comes from the focused view.
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getCurrentFocus() != null)
				inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	// 退出时清空选取图片
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Bimp is static, so without this the next opening of the screen would show the old
		// photos.
		Bimp.bmp.clear();
		Bimp.drr.clear();
		// max returns to 0 along with the lists; were it left above drr.size(), the loader's
		// equality test would never match and drr.get(max) would throw.
		Bimp.max = 0;
		FileUtils.deleteDir();
	}

}
