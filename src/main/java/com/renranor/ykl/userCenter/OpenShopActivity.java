/*
 * Collects a shop application (contact name, phone, optional ID number, shop name, description,
 * address and a licence picture) and sends it to the server through ServerDao. Tapping the picture
 * opens a small chooser dialog. The camera path writes to a file on external storage. Each picked
 * or captured image goes to CorpImageUtils for a 320×320 crop, whose result comes back under
 * request code 3. handleCropResult turns the crop into Base64 text held in picBase64, and
 * submitOnClick sends the request only when that text is present; the reply goes to
 * requestListener.
 */
package com.renranor.ykl.userCenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.renranor.ykl.R;
import com.renranor.ykl.application.MyApplication;
import com.renranor.ykl.server.ServerDao;
import com.renranor.ykl.utils.BitmapUtil;
import com.renranor.ykl.utils.CommonUtil;
import com.renranor.ykl.utils.CorpImageUtils;
import com.renranor.ykl.utils.ProgressDialogHelper;
import com.renranor.ykl.utils.UserPrefs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 申请店铺界面
 * 
 */
@ContentView(R.layout.activity_openshop)
public class OpenShopActivity extends Activity {
	
	/**姓名*/
	@ViewInject(R.id.name)
	private EditText nameEdit;
	/**手机*/
	@ViewInject(R.id.phone)
	private EditText phoneEdit;
	/**身份证*/
	@ViewInject(R.id.ID_number)
	private EditText idNumberEdit;
	/**店铺名*/
	@ViewInject(R.id.shopname)
	private EditText shopNameEdit;
	/**介绍*/
	@ViewInject(R.id.shop_describtion)
	private EditText descriptionEdit;
	/**地址*/
	@ViewInject(R.id.shop_address)
	private EditText addressEdit;
	/**营业执照*/
	@ViewInject(R.id.notice)
	private TextView noticeView;
	/** 营业执照显示*/
	@ViewInject(R.id.shoppic)
	private ImageView shopPicView;

	ProgressDialogHelper loadingDialog;

	/**
	 * User record loaded from UserPrefs in initData; submitOnClick reads its m_userid and
	 * m_session entries, so initData must have run before any submit.
	 */
	private Map userInfo;

	// 设备密度
	private float density;

	CorpImageUtils corpImageUtils;
	private Drawable picDrawable;
	/** 头像图片文件名 */
	private static final String FACE_IMAGE_FILE = "faceImage.png";
	/** 上传图片后的base64字符串 */
	private String picBase64 = "";
	/** 是否已选择图片 */
	private String picSelected;

	/**
	 * Created once and reused, so each submit tap overwrites the same keys rather than starting
	 * from an empty map.
	 */
	private Map requestParams;
	private ServerDao serverDao;
	/** 用于表示从网络获取到的状态值，默认为失败，只有成功时才改为成功 */
	private int status = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		// Runs after inject so the injected views exist before any click can reach the handlers
		// that use the helpers created here.
		initData();
	}

	private void initData() {
		loadingDialog = new ProgressDialogHelper(this);
		corpImageUtils = CorpImageUtils.getInstance(this);
		// 获取设备密度
		density = this.getResources().getDisplayMetrics().density;
		requestParams = new HashMap();
		userInfo=UserPrefs.getUserInfo(this);
		serverDao = new ServerDao(this);
	}

	/**
	 * 点击返回
	 */
	@OnClick(R.id.openshop_back)
	private void leftOnClick(View view) {
		finish();
	}

	/**
	 * 点击营业执照
	 */
	@OnClick(R.id.shoppic)
	private void shoppicOnClick(View view) {
		showPickDialog();
	}

	/**
	 * 点击提交
	 */
	@OnClick(R.id.upload_btn)
	private void submitOnClick(View view) {
		// checkInput covers name, phone, shop name, description and address only; the ID number is
		// optional and the picture is checked separately below.
		if (!checkInput()) {
			CommonUtil.showShortToast("请将信息填写完整");
			return;
		} else {
			requestParams.put("JUDGEMETHOD", "SUBMIT-MYOPENSTORE");
			// 请求参数
			requestParams.put("m_name", (String)userInfo.get("m_userid"));
			requestParams.put("m_session", (String)userInfo.get("m_session"));
			requestParams.put("m_linkname", nameEdit.getText().toString());
			requestParams.put("m_phone", phoneEdit.getText().toString());
			requestParams.put("m_storename",
					shopNameEdit.getText().toString());
			requestParams.put("m_instruction", descriptionEdit.getText()
					.toString());
			requestParams.put("m_address", addressEdit.getText().toString());
			// An empty ID field is sent as an empty string, so the m_identity key is present in
			// every request.
			String m_identity = idNumberEdit.getText().toString().equals("") ? "" :idNumberEdit.getText().toString();
			
			requestParams.put("m_identity",m_identity);
			
			requestParams.put("m_filepix", "jpg");
			// picBase64 starts empty and is set only by handleCropResult, so an empty value means
			// no crop has come back yet; the user gets a toast and no request is made.
			if (picBase64.equals("")) {
				CommonUtil.showShortToast("请上传营业执照");
			} else {
				requestParams.put("m_inputbyte", picBase64);
				loadingDialog.show("提交中...");
				serverDao.ServerRequestCallback(requestParams,
						requestListener);
			}
		}

	}

	/**
	 * 检查输入
	 */
	private boolean checkInput() {
		// Only exactly empty text fails; a field holding only spaces passes.
		if (nameEdit.getText().toString().equals("")
				|| phoneEdit.getText().toString().equals("")
				|| shopNameEdit.getText().toString().equals("")
				|| descriptionEdit.getText().toString().equals("")
				|| addressEdit.getText().toString().equals("")
				
				
				) {
			return false;
		}
		return true;
	}

	/**
	 * 从图库获取图片或者拍摄
	 */
	private void showPickDialog() {
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		Window window = alertDialog.getWindow();
		// 显示dialog
		alertDialog.show();
		// The layout is set after show(), because the AlertDialog installs its own content while
		// it is being shown and would replace anything set earlier.
		window.setContentView(R.layout.dialog_select_img);
		// 设置布局大小
		window.setLayout((int) (150 * density), (int) (130 * density));
		TextView photoPickTV = (TextView) window.findViewById(R.id.pickPhoto);
		TextView photoTakeTV = (TextView) window.findViewById(R.id.takePhoto);
		// Each listener receives the activity and the dialog it belongs to.
		photoPickTV.setOnClickListener(new PhotoPickClickListener(
				OpenShopActivity.this, alertDialog));
		photoTakeTV.setOnClickListener(new PhotoTakeClickListener(
				OpenShopActivity.this, alertDialog));
		TextView photoCancelTV = (TextView) window.findViewById(R.id.cancel);
		photoCancelTV.setOnClickListener(new DialogCancelListener(
				OpenShopActivity.this, alertDialog));
	}

	/**
	 * 拍照，需要控制sdcard使用情况
	 */
	void takePhoto() {
		if (CommonUtil.isSdCardMounted()) {
			Log.i("INFO---IRF", "Takephoto");
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera writes its full image to faceImage.png at the root of external storage;
			// case 2 of onActivityResult reads the same path back.
			intent.putExtra(
					MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(Environment
							.getExternalStorageDirectory(), FACE_IMAGE_FILE)));
			Log.i("INFO---IRF", intent.toString());
			startActivityForResult(intent, 2);
			Log.i("INFO---IRF", "Takephoto2");
		} else {
			Toast.makeText(this, "内存卡不存在", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 拍照后操作
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results from any request are skipped when cancelled, but super is still called below.
		if (resultCode != Activity.RESULT_CANCELED) {
			switch (requestCode) {
			case 0:
				// 从相册返回的数据
				// 得到图片的全路径
				try {
					// A missing data Uri or an unresolvable path ends in a NullPointerException
					// (new File(null) throws one); it is caught, so the pick is dropped with only
					// a stack trace.
					Uri sourceUri = data.getData();
					String thePath = CorpImageUtils.getPath(this,
							sourceUri);
					// 传给裁剪方法一个文件的Uri
					File tempFile = new File(thePath);
					Uri tempUri = Uri.fromFile(tempFile);
					// The last argument, 3, matches the case below that handles the crop result.
					corpImageUtils.cropImageUri(tempUri, 320, 320,
							3);
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
				break;
			case 1:
				// 从相册返回的数据
				try {
					corpImageUtils.cropImageUri(data.getData(), 320, 320,
							3);
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
				break;

			case 2:

				// 调用相机拍照
				if (CommonUtil.isSdCardMounted()) {
					File picture = new File(Environment
							.getExternalStorageDirectory()
							+ "/"
							+ FACE_IMAGE_FILE);
					corpImageUtils.cropImageUri(Uri.fromFile(picture), 320,
							320, 3);
				} else {
					CommonUtil.showToast(this, "未找到存储卡，无法存储照片！");
				}
				break;
			case 3:
				// A crop result without data is ignored, leaving any earlier picture and picBase64
				// in place.
				if (data != null) {
					Log.i("INFO---IRF", "CROP");
					handleCropResult(data);
				}
				break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 裁剪调用后设置图片
	 */
	private void handleCropResult(Intent data) {
		/* 设置完图片后将图片转换为base64,以request提交到服务器上 */
		Bundle extras = data.getExtras();
		if (extras != null) {
			// The cropped bitmap arrives inline in the "data" extra rather than as a file.
			Bitmap photo = extras.getParcelable("data");
			// 压缩的方法在utils的BitmapUtil中
			photo = BitmapUtil.scaleBitmap(photo);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			photo.compress(Bitmap.CompressFormat.PNG, 60, baos);
			// Base64.DEFAULT wraps the output with line breaks; this text is what submitOnClick
			// sends as m_inputbyte.
			picBase64 = Base64.encodeToString(baos.toByteArray(),
					Base64.DEFAULT);

			// The preview is decoded from the Base64 text itself, so the picture shown matches the
			// bytes that will be uploaded.
			byte[] decode = Base64.decode(picBase64, Base64.DEFAULT);
			Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0,
					decode.length);
			picDrawable = new BitmapDrawable(bitmap);
			shopPicView.setImageDrawable(picDrawable);
			// Hides the prompt once a picture is shown in its place.
			noticeView.setVisibility(View.GONE);
			// 如果照片显示出来了那么就说明上传了有效照片
			picSelected = "1";
		}
	}

	/**
	 * Built as the instance is created, before onCreate, so it already exists when a submit passes
	 * it to ServerDao.
	 */
	private ServerDao.RequestListener requestListener = new OpenShopRequestListener(this);

	Handler handler = new OpenShopHandler(this);
}
