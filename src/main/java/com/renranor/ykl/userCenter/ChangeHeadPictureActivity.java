/*
 * Lets a signed-in user pick a new head picture from the gallery or the camera, crop it and upload
 * it. Tapping the image opens a small dialog whose listeners start a pick or a capture.
 * onActivityResult sends each returned image to CorpImageUtils for a 320 by 320 crop under request
 * code 3. The crop result is scaled, PNG-encoded into imageBase64 and shown. Save refuses while
 * imageBase64 is still empty; otherwise it posts the image as an UPDATE-USERHEADPICTURE request
 * whose reply goes to ChangeHeadPictureRequestListener.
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
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.renranor.ykl.R;
import com.renranor.ykl.server.ServerDao;
import com.renranor.ykl.utils.BitmapUtil;
import com.renranor.ykl.utils.CommonUtil;
import com.renranor.ykl.utils.CorpImageUtils;
import com.renranor.ykl.utils.ProgressDialogHelper;
import com.renranor.ykl.utils.UserPrefs;
import com.renranor.ykl.widget.RoundImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ContentView(R.layout.activity_changeheadpicture)
public class ChangeHeadPictureActivity extends Activity
{

    public ChangeHeadPictureActivity()
    {
        // Starts empty so that saveOnClick can tell no crop has finished yet.
        imageBase64 = "";
        handler = new ChangeHeadPictureHandler(this);
        requestListener = new ChangeHeadPictureRequestListener(this);
    }

    @OnClick({
        R.id.back
    })
    private void leftOnClick(View leftImage)
    {
        finish();
    }

    @OnClick({
        R.id.save
    })
    private void saveOnClick(View saveText)
    {
        // Until handleCropResult succeeds, the string stays empty and save only shows a toast.
        if(imageBase64.equals(""))
        {
            CommonUtil.showToast(this, "\u8BF7\u5148\u9009\u62E9\u56FE\u7247");
            return;
        } else
        {
            loadingDialog.show("\u4E0A\u4F20\u4E2D...");
            params.put("JUDGEMETHOD", "UPDATE-USERHEADPICTURE");
            params.put("m_name", (String)userInfo.get("m_userid"));
            params.put("m_session", (String)userInfo.get("m_session"));
            // The type is always given as png, matching the encoding in handleCropResult.
            params.put("m_filepix", "png");
            params.put("m_inputbyte", imageBase64);
            serverDao.ServerRequestCallback(params, requestListener);
            return;
        }
    }

    @OnClick({
        R.id.headImage
    })
    private void imageOnClick(View headImage)
    {
        showPickDialog();
    }

    private void showPickDialog()
    {
        AlertDialog picDialog = new AlertDialog.Builder(this).create();
        picDialog.show();
        Window window = picDialog.getWindow();
        window.setContentView(R.layout.dialog_select_img);
        // The size is given in dp: at a density of 2.0, the 150 by 130 window becomes 300 by 260
        // pixels.
        window.setLayout((int)(150F * density), (int)(130F * density));
        TextView pickPhotoView = (TextView)window.findViewById(R.id.pickPhoto);
        TextView takePhotoView = (TextView)window.findViewById(R.id.takePhoto);
        pickPhotoView.setOnClickListener(new ChangeHeadPictureGalleryClickListener(this, picDialog));
        takePhotoView.setOnClickListener(new ChangeHeadPictureCameraClickListener(this, picDialog));
        TextView cancelView = (TextView)window.findViewById(R.id.cancel);
        cancelView.setOnClickListener(new ChangeHeadPictureCancelClickListener(this, picDialog));
    }

    /**
     * Captures a photo into faceImage.png at the root of external storage, the same file that the
     * capture branch of onActivityResult reads back.
     */
    protected void takePhoto()
    {
        if(CommonUtil.isSdCardMounted())
        {
            Log.i("INFO---IRF", "Takephoto");
            Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            Uri uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), FACE_IMAGE_FILE_NAME));
            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            Log.i("INFO---IRF", openCameraIntent.toString());
            // Request code 2 routes the camera's result to the capture branch below.
            startActivityForResult(openCameraIntent, 2);
            Log.i("INFO---IRF", "Takephoto2");
        } else
        {
            Toast.makeText(this, "\u5185\u5B58\u5361\u4E0D\u5B58\u5728", Toast.LENGTH_LONG).show();
            return;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // A cancelled pick, capture or crop does nothing.
        if(resultCode != RESULT_CANCELED)
            switch(requestCode)
            {
            // For code 0, the returned content Uri is first turned into a file path, and the crop
            // reads that file.
            case 0:
                try
                {
                    String realPath = CorpImageUtils.getPath(this, data.getData());
                    Uri uri = Uri.fromFile(new File(realPath));
                    imageCorpUtils.cropImageUri(uri, 320, 320, 3);
                }
                catch(NullPointerException e)
                {
                    e.printStackTrace();
                }
                break;

            // Code 1 hands the returned Uri to the crop unchanged.
            case 1:
                try
                {
                    imageCorpUtils.cropImageUri(data.getData(), 320, 320, 3);
                }
                catch(NullPointerException e)
                {
                    e.printStackTrace();
                }
                break;

            // The camera wrote straight to the file named in takePhoto, so the image is read from
            // that path rather than from data.
            case 2:
                if(CommonUtil.isSdCardMounted())
                {
                    File picture = new File(Environment.getExternalStorageDirectory() + "/" + FACE_IMAGE_FILE_NAME);
                    Uri uri = Uri.fromFile(picture);
                    imageCorpUtils.cropImageUri(uri, 320, 320, 3);
                } else
                {
                    CommonUtil.showLongToast("\u672A\u627E\u5230\u5B58\u50A8\u5361\uFF0C\u65E0\u6CD5\u5B58\u50A8\u7167\u7247\uFF01");
                }
                break;

            // Code 3 is the request code that every crop above uses; a null data carries no image,
            // so nothing changes.
            case 3:
                if(data != null)
                {
                    Log.i("INFO---IRF", "CROP");
                    handleCropResult(data);
                }
                break;
            }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Expects the cropped bitmap under the "data" extra. With no extras, nothing changes and
     * imageBase64 keeps its previous value.
     */
    private void handleCropResult(Intent data)
    {
        Bundle extras = data.getExtras();
        if(extras != null)
        {
            Bitmap bitmap = extras.getParcelable("data");
            // Scaled by BitmapUtil before compression, so the uploaded bytes are those of the
            // scaled image.
            bitmap = BitmapUtil.scaleBitmap(bitmap);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument of 60 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 60, baos);
            // The encoded string is what saveOnClick uploads.
            imageBase64 = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
            // The preview is decoded back from the encoded string, so what is shown is exactly the
            // bytes that save will upload.
            byte buffer[] = Base64.decode(imageBase64, Base64.DEFAULT);
            Bitmap imageBitmap = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
            headDrawable = new BitmapDrawable(imageBitmap);
            headImageView.setImageDrawable(headDrawable);
            imageFlag = "1";
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initView();
    }

    private void initView()
    {
        // The crops in onActivityResult go through this instance, obtained for this activity.
        imageCorpUtils = CorpImageUtils.getInstance(this);
        loadingDialog = new ProgressDialogHelper(this);
        // density converts the dialog's dp size to pixels in showPickDialog.
        density = getResources().getDisplayMetrics().density;
        params = new HashMap();
        userInfo = UserPrefs.getUserInfo(this);
        serverDao = new ServerDao(this);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Sets ServerDao's exit flag; the DAO is null if destroy comes before initView.
        if(serverDao != null)
            serverDao.exit = true;
    }

    @ViewInject(R.id.headImage)
    private RoundImageView headImageView;
    ProgressDialogHelper loadingDialog;
    private Map params;
    private ServerDao serverDao;
    Map userInfo;
    Handler handler;
    private float density;
    private String imageFlag;
    private Drawable headDrawable;
    private String imageBase64;
    CorpImageUtils imageCorpUtils;
    private Map cache;
    private List items;
    /**
     * Shared by takePhoto and the capture branch of onActivityResult, so both name the same file.
     */
    private static final String FACE_IMAGE_FILE_NAME = "faceImage.png";
    private ServerDao.RequestListener requestListener;



}
