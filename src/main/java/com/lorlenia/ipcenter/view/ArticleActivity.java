/*
 * Shows one article. onCreate takes the summary object from CDApplication.tempInfo and, if it has
 * an id, requests the detail through CloudDeriveRestClient with this activity as listener;
 * otherwise the screen closes at once. Success replaces info with the returned detail, and setView
 * fills in the title, up to two type tags, the source, a relative time and the HTML body. setView
 * also installs a scroll listener that switches the top-bar title. Failures only show a toast with
 * the message and its code.
 */
package com.lorlenia.ipcenter.view;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.lorlenia.ipcenter.CDApplication;
import com.lorlenia.ipcenter.R;
import com.lorlenia.ipcenter.api.ApiInfoDetail;
import com.lorlenia.ipcenter.http.CloudDeriveRestClient;
import com.lorlenia.ipcenter.http.OnApiListener;
import com.lorlenia.ipcenter.model.Info;
import com.lorlenia.ipcenter.util.ToastHelper;
import com.lorlenia.ipcenter.util.Util;
import com.lorlenia.ipcenter.util.ViewUtil;
import com.lorlenia.ipcenter.widget.ObservableScrollView;
import com.lorlenia.ipcenter.widget.TopBar;
import com.zzhoujay.richtext.RichText;

public class ArticleActivity extends AppCompatActivity implements OnApiListener {
    private ObservableScrollView infoScroll;
    private TextView infoTitle;
    private TextView infoIp1;
    private TextView infoIp2;
    private TextView infoFrom;
    private TextView infoTime;
    private TextView infoContent;
    private TopBar topBar;
    private Info info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article);

        // tempInfo is read only once; if it is null, info stays null and the id check below closes
        // the screen.
        if (CDApplication.tempInfo != null) {
            info = CDApplication.tempInfo;
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        infoScroll = (ObservableScrollView) this.findViewById(R.id.info_scroll);
        infoTitle = (TextView) this.findViewById(R.id.info_title);
        infoIp1 = (TextView) this.findViewById(R.id.info_ip_1);
        infoIp2 = (TextView) this.findViewById(R.id.info_ip_2);
        infoFrom = (TextView) this.findViewById(R.id.info_from);
        infoTime = (TextView) this.findViewById(R.id.info_time);
        infoContent = (TextView) this.findViewById(R.id.info_content);
        topBar = (TopBar) findViewById(R.id.top_bar);
        topBar.setTitle(R.string.article);

        if (info != null && !TextUtils.isEmpty(info.getAcsId())) {
            CloudDeriveRestClient.api(new ApiInfoDetail(info.getAcsId()), this);
        } else {
            finish();
        }
    }

    private void setView() {
        infoTitle.setText(info.getTitle());

        // The first tag shows only when the list exists, is non-empty and its first element is
        // non-null; otherwise the view is hidden.
        if (info.getAcsTypeDesc() != null && !info.getAcsTypeDesc().isEmpty()
                && info.getAcsTypeDesc().get(0) != null) {
            infoIp1.setText(info.getAcsTypeDesc().get(0));
            ViewUtil.colourIpType(infoIp1, info.getAcsTypeDesc().get(0));
            infoIp1.setVisibility(View.VISIBLE);
        } else {
            infoIp1.setVisibility(View.GONE);
        }
        // The second tag needs at least two entries in the list.
        if (info.getAcsTypeDesc() != null && info.getAcsTypeDesc().size() > 1) {
            infoIp2.setText(info.getAcsTypeDesc().get(1));
            ViewUtil.colourIpType(infoIp2, info.getAcsTypeDesc().get(1));
            infoIp2.setVisibility(View.VISIBLE);
        } else {
            infoIp2.setVisibility(View.GONE);
        }

        infoFrom.setText(info.getSourceText());
        infoTime.setText(Util.compareCurrentTime(info.getReleaseDate()));

        // RichText's cache directory is set before fromHtml runs; an empty body leaves the content
        // view untouched.
        RichText.initCacheDir(this);
        if (!TextUtils.isEmpty(info.getMainBody())) {
            RichText.fromHtml(
                    info.getMainBody().replaceAll(" img class=", "img class="))
                    .autoPlay(true)
                    .into(infoContent);
        }

        // show the article title in the top bar once the header has scrolled away
        infoScroll.setOnScrollChangedListener(new ObservableScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(ObservableScrollView who, int l, int t, int oldl, int oldt) {
                // t is the new vertical scroll offset in pixels. Above 250 the article title
                // replaces the generic label, and at 250 or less the label comes back. Each branch
                // first compares the current title, so scrolling from 240 to 260 sets the title
                // once and scrolling on to 400 changes nothing.
                if (t > 250) {
                    if (topBar.getTitle().equals(getString(R.string.article))) {
                        topBar.setTitle(info.getTitle());
                    }
                } else {
                    if (!topBar.getTitle().equals(getString(R.string.article))) {
                        topBar.setTitle(R.string.article);
                    }
                }
            }
        });
    }

    @Override
    public void Success(String keyUrl, Object data) {
        // Accepts only the response whose key is "v1/article/" plus this article's id, e.g.
        // v1/article/42 for id 42. info is replaced before setView, so the screen shows the
        // fetched detail rather than the summary.
        if (keyUrl.equals("v1/article/" + info.getAcsId())) {
            info = (Info) data;
            setView();
        }
    }

    @Override
    public void Failed(String keyUrl, int errId, String errMessage) {
        // Shows the message followed by the error code in parentheses, e.g. "Not found(404)"; an
        // empty message shows nothing.
        if (!TextUtils.isEmpty(errMessage)) {
            ToastHelper.show(this, errMessage + "(" + errId + ")");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
