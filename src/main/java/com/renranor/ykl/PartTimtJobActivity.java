/*
 * Runs a part-time job application form. The user picks a campus in ChooseMyLocationActvity, and a
 * result code of 102 clears any job choice, installs an empty job spinner adapter and sends a
 * SUBMITPARTTIME-GETJOB request for that campus. Submit checks name, phone, campus and job in that
 * order, shows a toast for the first missing one, and otherwise sends SUBMITPARTTIME-APPLY. Both
 * requests go through serverDao with requestListener, a PartTimeJobResponseListener bound to this
 * activity, alongside the PartTimeJobHandler field. ViewUtils.inject sets the layout, fills the
 * @ViewInject fields and binds the @OnClick methods.
 */
package com.renranor.ykl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.renranor.ykl.home.ChooseMyLocationActvity;
import com.renranor.ykl.server.ServerDao;
import com.renranor.ykl.utils.CommonUtil;
import com.renranor.ykl.utils.ProgressDialogHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ContentView(R.layout.activity_parttimejob)
public class PartTimtJobActivity extends Activity {
    /**
     * selectedJob and selectedJobId are set by JobSpinnerListener and cleared when the campus
     * changes; submit needs both to be non-empty.
     */
    private String selectedValue, locationName, locationId, selectedJob, selectedJobId;
    /**
     * jobNames and jobIds are index-aligned, so spinner position i gives both the name and the id
     * of one job.
     */
    List jobs, jobNames, jobIds;
    ArrayAdapter jobAdapter;
    /**
     * Used both to start the location picker and to recognise its result in onActivityResult.
     */
    private int requestCode = 1;
    @ViewInject(R.id.spinner2)
    Spinner jobSpinner;
    @ViewInject(R.id.chooseMyLocation)
    private TextView locationText;
    @ViewInject(R.id.name_edt)
    private EditText nameEdit;
    @ViewInject(R.id.phoneNum_edt)
    private EditText phoneEdit;
    @ViewInject(R.id.card_edt)
    private EditText cardEdit;
    private ArrayAdapter valueAdapter;
    private Map requestParams, extraParams, submitParams, cacheParams, tempParams;
    private ServerDao serverDao;
    private List tempItems, spinnerValues;
    ProgressDialogHelper loadingDialog;
    /**
     * Created at field initialisation with this activity, before onCreate runs.
     */
    Handler handler = new PartTimeJobHandler(this);
    private ServerDao.RequestListener requestListener = new PartTimeJobResponseListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any injected view is touched; it sets the content view from @ContentView
        // and fills fields such as jobSpinner.
        ViewUtils.inject(this);
        initData();
    }


    private void initData() {
        loadingDialog = new ProgressDialogHelper(this);
        serverDao = new ServerDao(this);
        // Created once and reused; each submit overwrites the same keys, so no stale key survives
        // between submits.
        submitParams = new HashMap();
    }


    @OnClick(R.id.left_btn)
    private void leftOnClick(View view) {
        finish();
    }

    @OnClick(R.id.chooseMyLocation)
    private void locationOnClick(View view) {
        Intent intent = new Intent(PartTimtJobActivity.this, ChooseMyLocationActvity.class);
        // The picked campus comes back to onActivityResult under this request code.
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 102 for this request is handled; a cancelled pick (RESULT_CANCELED, 0)
        // leaves the form unchanged.
        if (requestCode==this.requestCode&&resultCode==102){
            // Jobs belong to a campus, so the old choice is dropped before the new campus's jobs
            // are requested.
            selectedJob = null;
            selectedJobId=null;
            jobNames = new ArrayList();
            jobIds = new ArrayList();
            // The spinner is reset to an adapter backed by the new, empty jobNames list.
            jobAdapter = new ArrayAdapter(this, R.layout.item_spinneradapter, jobNames);
            // 先将数据集放入适配器中
            jobAdapter.setDropDownViewResource(R.layout.item_spinnerselect);// 设置样式
            jobSpinner.setAdapter(jobAdapter);// 设置适配器数据
            // With result code 102, data must be non-null and is expected to carry LOC and LOCid.
            locationName = data.getStringExtra("LOC");
            locationId = data.getStringExtra("LOCid");
            locationText.setText(locationName);
            requestParams = new HashMap();
            requestParams.put("JUDGEMETHOD", "SUBMITPARTTIME-GETJOB");
            requestParams.put("m_cumpusid", locationId);
            // The loading dialog is shown before the request is sent.
            loadingDialog.show("获取职位中...");
            serverDao.ServerRequestCallback(requestParams, requestListener);
        }
    }

    @OnClick(R.id.submit_btn)
    private void submitOnClick(View view) {
        // Checks stop at the first failure. For example, with a name filled in and the phone
        // empty, only the phone toast appears.
        if (nameEdit.getText().toString().equals("")) {
            CommonUtil.showToast(PartTimtJobActivity.this, "请填写姓名");
        } else if (phoneEdit.getText().toString().equals("")) {
            CommonUtil.showToast(PartTimtJobActivity.this, "请填写手机号码");
        } else if (CommonUtil.isNullOrEmpty(locationName)||CommonUtil.isNullOrEmpty(locationId)) {
            CommonUtil.showToast(PartTimtJobActivity.this, "请选择校区");
        } else if (CommonUtil.isNullOrEmpty(selectedJob)||CommonUtil.isNullOrEmpty(selectedJobId)) {
            CommonUtil.showToast(PartTimtJobActivity.this, "请选择职位");
        } else {
            submitParams.put("JUDGEMETHOD", "SUBMITPARTTIME-APPLY");
            submitParams.put("m_name", nameEdit.getText().toString());
            submitParams.put("m_phone", phoneEdit.getText().toString());
            // The identity card field is not validated, so an empty string may be sent as
            // m_identity.
            submitParams.put("m_identity", cardEdit.getText().toString());
            submitParams.put("m_cumpus", locationName);
            submitParams.put("m_cumpusid", locationId);
            submitParams.put("m_job", selectedJob);
            submitParams.put("m_jobid", selectedJobId);
            Log.i("INFO",submitParams.toString());
            loadingDialog.show("提交中...");
            serverDao.ServerRequestCallback(submitParams, requestListener);

        }
    }


    // spinner监听器
    class SpinnerValueListener implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
            // Reads spinnerValues by the selected position, so that list must be at least as long
            // as the spinner's items.
            selectedValue = (String) spinnerValues.get(position);
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    }

    // spinner监听器
    class JobSpinnerListener implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
            // The same position indexes jobNames and jobIds, relying on their shared order.
            selectedJob = (String) jobNames.get(position);
            selectedJobId=(String) jobIds.get(position);
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check guards the case where serverDao was never created; otherwise its exit
        // flag is set when the activity is destroyed.
        if(serverDao!=null){
            serverDao.exit=true;
        }
    }
}
