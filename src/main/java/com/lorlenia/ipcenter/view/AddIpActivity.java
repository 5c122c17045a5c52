/*
 * Screen for submitting a new IP: the user enters a name, picks a top-level type in the first
 * spinner and a sub-type in the second, and the button passes the name and both type ids to
 * AddIpPresenter. Both spinners draw on Global.IP_TYPE_LIST. initData keeps only entries without a
 * father id as top-level types, and each top-level selection rebuilds sonList from the entries
 * whose father id matches. The adapters read fatherList and sonList directly, so the lists are
 * changed in place and the adapter is then notified. addSuccess raises a shared refresh flag and
 * closes the screen.
 */
package com.lorlenia.ipcenter.view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.lorlenia.ipcenter.CDApplication;
import com.lorlenia.ipcenter.Global;
import com.lorlenia.ipcenter.R;
import com.lorlenia.ipcenter.model.IpType;
import com.lorlenia.ipcenter.presenter.AddIpPresenter;
import com.lorlenia.ipcenter.util.ToastHelper;
import com.lorlenia.ipcenter.util.ViewUtil;
import com.lorlenia.ipcenter.view.i.IAddIpView;
import com.lorlenia.ipcenter.widget.TopBar;

import java.util.ArrayList;

public class AddIpActivity extends AppCompatActivity implements IAddIpView {
    private TopBar topBar;
    private EditText ipNameInput;
    private Spinner ipType_father;
    private ArrayList<IpType> fatherList;
    /**
     * Index into fatherList of the chosen top-level type; starts at 0 and is updated by the first
     * spinner's listener.
     */
    private int selectFather;
    /**
     * Index into sonList of the chosen sub-type; starts at 0 and is updated by the second
     * spinner's listener.
     */
    private int selectSon;
    private SpinnerFatherAdapter fatherAdapter;
    private Spinner ipType_son;
    private ArrayList<IpType> sonList;
    private SpinnerSonAdapter sonAdapter;
    private Button ipAddBtn;
    private AddIpPresenter addIpPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add);

        topBar = (TopBar) findViewById(R.id.top_bar);
        topBar.setTitle(R.string.add_ip);
        topBar.setHasBack(true);

        ipNameInput = (EditText) findViewById(R.id.add_ip_name);

        ipType_father = (Spinner) findViewById(R.id.add_ip_type_f);
        ipType_son = (Spinner) findViewById(R.id.add_ip_type_s);

        ipAddBtn = (Button) findViewById(R.id.add_ip_btn);
        ipAddBtn.setOnClickListener(addIpLsr);

        addIpPresenter = new AddIpPresenter(this, this);

        // Prefills the name field from CDApplication.tempSearchKey only when that value is
        // non-empty.
        if (!TextUtils.isEmpty(CDApplication.tempSearchKey)) {
            ipNameInput.setText(CDApplication.tempSearchKey);
        }

        // Must run before the adapters are created, because both adapters read fatherList and
        // sonList as soon as they are queried.
        initData(Global.IP_TYPE_LIST);
        fatherAdapter = new SpinnerFatherAdapter();
        ipType_father.setAdapter(fatherAdapter);
        // This listener calls sonAdapter, which is assigned only further down; Spinner reports its
        // selection after layout, so sonAdapter is set by the time this runs.
        ipType_father.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectFather = position;

                if ((sonList == null)) {
                    sonList = new ArrayList<>();
                }
                // Cleared and refilled rather than replaced, because sonAdapter reads this same
                // list object; this also drops the placeholder added in initData.
                sonList.clear();
                sonList.addAll(Global.IP_TYPE_LIST);

                // Walks backwards so that removing index i does not shift entries still to be
                // checked. Example: if the list holds A with no father id, B with father id A and
                // C with father id D, selecting A keeps only B. A itself is dropped because
                // equals(null) is false.
                for (int i = sonList.size() - 1; i > -1; i--) {
                    if (!fatherList.get(selectFather).getIpTypeId().equals(sonList.get(i).getFatherId())) {
                        sonList.remove(i);
                    }
                }
                sonAdapter.notifyDataSetChanged();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        sonAdapter = new SpinnerSonAdapter();
        ipType_son.setAdapter(sonAdapter);
        ipType_son.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectSon = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Copies the data and keeps only entries whose father id is null as top-level types. It seeds
     * sonList with one placeholder type, which has only a display name, so the second spinner has
     * a row before any top-level type is chosen.
     */
    private void initData(ArrayList<IpType> data) {
        fatherList = new ArrayList<>();
        fatherList.addAll(data);

        for (int i = fatherList.size() - 1; i > -1; i--) {
            if (fatherList.get(i).getFatherId() != null) {
                fatherList.remove(i);
            }
        }

        sonList = new ArrayList<>();
        IpType ipType = new IpType();
        ipType.setTypeName("请选择");
        sonList.add(ipType);

    }

    /**
     * Validation order: an empty name shakes the name field, an empty sonList shakes the sub-type
     * spinner, and otherwise the name plus the ids at selectFather and selectSon go to the
     * presenter.
     */
    private View.OnClickListener addIpLsr = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (ipNameInput.length() > 0) {
                // sonList is empty when the chosen top-level type has no matching sub-types.
                if (sonList.size() > 0) {
                    addIpPresenter.addIp(ipNameInput.getText().toString(),
                            fatherList.get(selectFather).getIpTypeId(),
                            sonList.get(selectSon).getIpTypeId());
                } else {
                    ViewUtil.shakeView(AddIpActivity.this, ipType_son);
                }
            } else {
                ViewUtil.shakeView(AddIpActivity.this, ipNameInput);
            }
        }
    };

    /**
     * Builds a new TextView on each call and does not reuse convertView; every item id is 0.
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
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView tv = new TextView(AddIpActivity.this);
            IpType ip = (IpType) getItem(position);
            tv.setText(ip.getTypeName());
            tv.setTextColor(getResources().getColor(R.color.black_article));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            // Padding is given in dp and scaled by Global.density, e.g. at density 2.0 the left
            // padding becomes 30 px and the top and bottom padding 16 px each; the right padding
            // is 0.
            tv.setPadding((int) (15 * Global.density),
                    (int) (8 * Global.density), 0, (int) (8 * Global.density));
            return tv;
        }
    }

    /**
     * Renders rows the same way as SpinnerFatherAdapter but is backed by sonList, so it shows
     * whatever the father listener last put there.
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
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView tv = new TextView(AddIpActivity.this);
            IpType ip = (IpType) getItem(position);
            tv.setText(ip.getTypeName());
            tv.setTextColor(getResources().getColor(R.color.black_article));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tv.setPadding((int) (15 * Global.density),
                    (int) (8 * Global.density), 0, (int) (8 * Global.density));
            return tv;
        }
    }

    @Override
    public void showAddLoading() {

    }

    /**
     * Called by the presenter after a successful add: shows a toast, raises the shared
     * CDApplication.mineIpNeedRefresh flag, then finishes the activity.
     */
    @Override
    public void addSuccess() {
        ToastHelper.show(this, "添加IP成功，请等待审核通过");
        CDApplication.mineIpNeedRefresh = true;
        finish();
    }
}
