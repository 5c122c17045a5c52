/*
 * Lets the user submit an identity certification either as a person (name, code and two ID-card
 * pictures) or as an organization (name and one proof picture). Top-level auth types from
 * Global.AUTH_TYPE_LIST fill the first spinner. The second spinner lists only the children of the
 * chosen parent, and choosing a parent also switches which form is visible. The son spinner pushes
 * the chosen parent and child ids into CertifyPresenter, and the picture buttons ask the presenter
 * to pick a picture, with activity results forwarded to it. The ICertifyView methods give the
 * presenter the form values and control the upload dialog.
 */
package com.lorlenia.ipcenter.view;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.lorlenia.ipcenter.Global;
import com.lorlenia.ipcenter.R;
import com.lorlenia.ipcenter.model.AuthType;
import com.lorlenia.ipcenter.presenter.CertifyPresenter;
import com.lorlenia.ipcenter.util.ToastHelper;
import com.lorlenia.ipcenter.util.ViewUtil;
import com.lorlenia.ipcenter.view.i.ICertifyView;
import com.lorlenia.ipcenter.widget.TopBar;

import java.util.ArrayList;

/**
 * 说明：ip认证页面
 */
public class CertifyActivity extends AppCompatActivity implements ICertifyView {
    private TopBar topBar;

    private Spinner authType_father;
    private Spinner authType_son;
    private SpinnerFatherAdapter fatherAdapter;
    private SpinnerSonAdapter sonAdapter;
    /**
     * Positions of the current choices in fatherList and sonList, set by the spinner listeners;
     * selectSon only makes sense for the sonList built for the current selectFather.
     */
    private int selectFather;
    private int selectSon;
    /**
     * fatherList holds only entries without a father id; sonList holds the children of the
     * selected parent, or just one placeholder row before any parent is chosen.
     */
    private ArrayList<AuthType> fatherList;
    private ArrayList<AuthType> sonList;

    /**
     * Set only by the parent spinner; it decides which form the submit check validates and which
     * input getRealName reads.
     */
    private boolean isPersonal = false;
    private CertifyPresenter certifyPresenter;
    private View organizationView;
    private EditText organizationInput;
    private ImageView organizationPic;
    private Button organizationPicUpload;

    private View personalView;
    private EditText personalNameInput;
    private EditText personalCodeInput;
    private ImageView personalPic1;
    private Button personalPic1Upload;
    private ImageView personalPic2;
    private Button personalPic2Upload;

    private ProgressDialog progressDialog;

    //个人认证传入的选中的是哪个视图，判断身份证正反面用的
    private int idCardSide = 1;
    private boolean isPicSelected = false;//是否有图片选中

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certify);

        topBar = (TopBar) findViewById(R.id.top_bar);
        topBar.setTitle(R.string.ip_certify);
        topBar.setHasBack(true);
        // Checks only the visible form, in order (personal: name, code, pictures; organization:
        // name, picture), and stops at the first failure with a shake or toast; the auth type is
        // asked of the presenter only after every field passes.
        topBar.setRightText("提交", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPersonal) {
                    if (personalNameInput.length() == 0) {
                        ViewUtil.shakeView(CertifyActivity.this, personalNameInput);
                        return;
                    }
                    if (personalCodeInput.length() == 0) {
                        ViewUtil.shakeView(CertifyActivity.this, personalCodeInput);
                        return;
                    }
                    if (!isPicSelected) {
                        ToastHelper.show(CertifyActivity.this, "请上传身份证");
                        return;
                    }
                } else {
                    if (organizationInput.length() == 0) {
                        ViewUtil.shakeView(CertifyActivity.this, organizationInput);
                        return;
                    }
                    if (!isPicSelected) {
                        ToastHelper.show(CertifyActivity.this, "请上传公司资质证明");
                        return;
                    }
                }
                // The presenter's answer depends on the ids the son spinner listener passed via
                // setDicId and setTypeId.
                if (!certifyPresenter.hasAuthType()) {
                    ToastHelper.show(CertifyActivity.this, "请选择认证类型");
                } else {
                    certifyPresenter.submitCertify();

                }
            }
        });

        organizationView = findViewById(R.id.organization_view);
        organizationInput = (EditText) findViewById(R.id.cer_organization_name);
        organizationPic = (ImageView) findViewById(R.id.cer_organization_pic);
        organizationPicUpload = (Button) findViewById(R.id.cer_organization_pic_submit);

        personalView = findViewById(R.id.personal_view);
        personalNameInput = (EditText) findViewById(R.id.cer_personal_name);
        personalCodeInput = (EditText) findViewById(R.id.cer_personal_code);
        personalPic1 = (ImageView) findViewById(R.id.cer_personal_pic1);
        personalPic1Upload = (Button) findViewById(R.id.cer_personal_pic_submit1);
        personalPic2 = (ImageView) findViewById(R.id.cer_personal_pic2);
        personalPic2Upload = (Button) findViewById(R.id.cer_personal_pic_submit2);

        authType_father = (Spinner) findViewById(R.id.add_ip_type_f);
        authType_son = (Spinner) findViewById(R.id.add_ip_type_s);

        // Setting presenter
        certifyPresenter = new CertifyPresenter(this, this);
        // Setting data
        initData(Global.AUTH_TYPE_LIST);

        fatherAdapter = new SpinnerFatherAdapter();
        authType_father.setAdapter(fatherAdapter);
        authType_father.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // sonList is rebuilt in place because the son adapter reads this same list object;
                // the loop walks backwards so removing index i never skips the next entry.
                // Example: [A(father X), B(father Y), C(father X)] with parent X leaves [A, C].
                selectFather = position;
                if (sonList == null) sonList = new ArrayList<>();
                sonList.clear();
                sonList.addAll(Global.AUTH_TYPE_LIST);
                for (int i = sonList.size() - 1; i > -1; i--) {
                    // The parent's id is the receiver of equals, so children whose father id is
                    // null are dropped as well.
                    if (!fatherList.get(selectFather).getAuthTypeId().equals(sonList.get(i).getFatherId())) {
                        sonList.remove(i);
                    }
                }
                sonAdapter.notifyDataSetChanged();
                // The mode is chosen by a fixed suffix of the parent's type name, not by an id.
                if (fatherList.get(selectFather).getTypeName().endsWith("个人")) {
                    personalView.setVisibility(View.VISIBLE);
                    organizationView.setVisibility(View.GONE);
                    isPersonal = true;
                } else {
                    personalView.setVisibility(View.GONE);
                    organizationView.setVisibility(View.VISIBLE);
                    isPersonal = false;
                }
                // Only the pictures this form shows count for it, not those picked in the other.
                isPicSelected = isPersonal ? personalPic1.getVisibility() == View.VISIBLE
                        && personalPic2.getVisibility() == View.VISIBLE : organizationPic.getVisibility() == View.VISIBLE;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        sonAdapter = new SpinnerSonAdapter();
        authType_son.setAdapter(sonAdapter);
        authType_son.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectSon = position;
                // setDicId runs first, so if the child lookup throws, the new parent id is already
                // set while the type id keeps its earlier value; the exception is only printed.
                try {
                    certifyPresenter.setDicId(fatherList.get(selectFather).getAuthTypeId());
                    certifyPresenter.setTypeId(sonList.get(selectSon).getAuthTypeId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The organization button leaves idCardSide as it was.
        organizationPicUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                certifyPresenter.selectPic();
            }
        });
        personalPic1Upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The side is stored before selectPic so that getIdCardSide reports it when the
                // presenter handles the chosen picture.
                idCardSide = 1;
                certifyPresenter.selectPic();
            }
        });
        personalPic2Upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                idCardSide = 2;
                certifyPresenter.selectPic();
            }
        });
    }


    /**
     * Copies the given list and removes every entry with a father id, so the shared global list is
     * not altered. Example: [P1, C1(father P1), P2] gives [P1, P2]. The son list starts with a
     * single placeholder so the son spinner has a row before any parent is picked.
     */
    private void initData(ArrayList<AuthType> authTypes) {
        fatherList = new ArrayList<>();
        fatherList.addAll(authTypes);
        for (int i = fatherList.size() - 1; i > -1; i--) {
            if (fatherList.get(i).getFatherId() != null) {
                fatherList.remove(i);
            }
        }
        sonList = new ArrayList<>();
        AuthType authType = new AuthType();
        authType.setTypeName("请选择");
        sonList.add(authType);

    }

    /**
     * Personal mode counts as selected only when both ID sides have a uri. A side still missing is
     * made INVISIBLE, so it keeps its space. Organization mode uses only picSelect1. Nothing here
     * sets isPicSelected back to false; choosing a type reads it again from the form shown.
     */
    @Override
    public void showSelected(CertifyPresenter.PicSelect picSelect1, CertifyPresenter.PicSelect picSelect2) {
        // Show selected
        if (isPersonal) {
            if (picSelect1.uri != null) {
                personalPic1.setVisibility(View.VISIBLE);
                personalPic1.setImageURI(picSelect1.uri);
                if (picSelect2.uri == null) {
                    personalPic2.setVisibility(View.INVISIBLE);
                }
            }

            if (picSelect2.uri != null) {
                personalPic2.setVisibility(View.VISIBLE);
                personalPic2.setImageURI(picSelect2.uri);
                if (picSelect1.uri == null) {
                    personalPic1.setVisibility(View.INVISIBLE);
                }
            }

            if (picSelect1.uri != null && picSelect2.uri != null) {
                isPicSelected = true;
            }

        } else {
            organizationPic.setVisibility(View.VISIBLE);
            organizationPic.setImageURI(picSelect1.uri);
            isPicSelected = true;
        }
    }

    @Override
    public void showPicUploading() {
        // Indeterminate and cancelable, so back can dismiss it; the reference is kept for
        // hidePicUploading and onDestroy.
        progressDialog = ProgressDialog.show(this, "云衍", "图片上传中", true, true);

    }

    @Override
    public void hidePicUploading() {
        if (progressDialog != null) progressDialog.dismiss();
    }

    @Override
    public void showFailed() {
        // A failure only closes the dialog; no message is shown here.
        hidePicUploading();
    }

    @Override
    public boolean isPersonal() {
        return isPersonal;
    }

    @Override
    public String getRealName() {
        // Reads whichever name field the current mode shows.
        if (isPersonal) return personalNameInput.getText().toString();
        else return organizationInput.getText().toString();
    }

    @Override
    public int getIdCardSide() {
        return idCardSide;
    }

    @Override
    public String getRealCode() {
        // Always reads the personal code field, whatever the mode.
        return personalCodeInput.getText().toString();
    }

    @Override
    public void submitSuccess() {
        ToastHelper.show(this, "认证信息提交成功，请等待审核");
        // Closes this screen after the toast.
        finish();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, whatever its request code, is passed to the presenter unchanged.
        certifyPresenter.handPicSelected(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed here so the dialog is not left attached to a destroyed window.
        if (progressDialog != null) progressDialog.dismiss();
    }

    /**
     * Reads the sonList field on each call, so rebuilding it in place and calling
     * notifyDataSetChanged is enough to refresh the spinner.
     */
    private class SpinnerSonAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return sonList.size();
        }

        @Override
        public Object getItem(int position) {
            return sonList.get(position);
        }

        @Override
        public long getItemId(int i) {
            // Each row's id comes from its type id, so a new child list at the same position still
            // counts as a new selection and reaches the son listener.
            return String.valueOf(sonList.get(i).getAuthTypeId()).hashCode();
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A new TextView is built on each call and the recycled view is ignored; BaseAdapter's
            // drop-down view also comes from here. Padding is 15dp left and 8dp top and bottom
            // scaled by Global.density, e.g. 30px and 16px at density 2.0.
            TextView textView = new TextView(CertifyActivity.this);
            AuthType authType = (AuthType) getItem(i);
            textView.setText(authType.getTypeName());
            textView.setTextColor(getResources().getColor(R.color.black_article));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            textView.setPadding((int) (15 * Global.density), (int) (8 * Global.density), 0, (int) (8 * Global.density));
            return textView;
        }
    }

    /**
     * Same row layout as the son adapter, but over fatherList.
     */
    private class SpinnerFatherAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return fatherList.size();
        }

        @Override
        public Object getItem(int position) {
            return fatherList.get(position);
        }

        @Override
        public long getItemId(int i) {
            // Every row reports id 0, so a change of parent is seen only through a change of
            // position.
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            TextView textView = new TextView(CertifyActivity.this);
            AuthType authType = (AuthType) getItem(i);
            textView.setText(authType.getTypeName());
            textView.setTextColor(getResources().getColor(R.color.black_article));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            textView.setPadding((int) (15 * Global.density), (int) (8 * Global.density), 0, (int) (8 * Global.density));
            return textView;
        }
    }
}
