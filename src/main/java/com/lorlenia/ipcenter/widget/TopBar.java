/*
 * A title bar with a back button, a title, a coloured IP-type label, and a right-side slot that
 * holds either an image or a text button. The back click always goes through mBarBackListener,
 * which by default finishes the hosting Activity and can be replaced. The remaining setters toggle
 * visibility and content for each part.
 */
package com.lorlenia.ipcenter.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlenia.ipcenter.R;
import com.lorlenia.ipcenter.util.ViewUtil;

public class TopBar extends RelativeLayout {
    private ImageView back;
    private TextView mTitle;
    private TextView mIpType;

    private ImageView imgRight;
    private TextView textRight;

    private ITopBarBackListener mBarBackListener;
    private boolean hasBack;


    public TopBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        inflate(context, R.layout.widget_top_bar, this);

        back = (ImageView) findViewById(R.id.top_bar_back);
        imgRight = (ImageView) findViewById(R.id.top_bar_right);
        textRight = (TextView) findViewById(R.id.top_bar_text_right);
        mTitle = (TextView) findViewById(R.id.top_bar_title);
        mIpType = (TextView) findViewById(R.id.top_bar_ip_type);

        mBarBackListener = new ITopBarBackListener() {
            @Override
            public void onBackClick() {
                // Finishing happens only when the view was inflated with an Activity context.
                // Otherwise a back tap does nothing.
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        };

        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is looked up at click time, so a replacement from
                // setBarBackListener takes effect without re-registering. It must not be null.
                mBarBackListener.onBackClick();
            }
        });
    }

    public void setBarBackListener(ITopBarBackListener barBackListener) {
        this.mBarBackListener = barBackListener;
    }

    /**
     * This only shows or hides the button. The back action itself stays wired either way.
     */
    public void setHasBack(boolean hasBack) {
        this.hasBack = hasBack;
        if (this.hasBack) {
            back.setVisibility(View.VISIBLE);
        } else {
            back.setVisibility(View.GONE);
        }
    }

    public String getTitle() {
        return mTitle.getText().toString();
    }

    /**
     * Unlike the other title setters, this one does not force the title visible.
     */
    public void setTitle(int strResourceId) {
        mTitle.setText(getContext().getString(strResourceId));
    }

    public void setTitle(String title) {
        mTitle.setVisibility(VISIBLE);
        // Setting an identical title skips setText. A null title throws on the equals call.
        if (!title.equals(mTitle.getText().toString())) {
            mTitle.setText(title);
        }
    }

    public void setTitle(int strResourceId, OnClickListener listener) {
        mTitle.setVisibility(VISIBLE);
        setTitle(strResourceId);
        mTitle.setOnClickListener(listener);
    }

    public void setIpType(String ipType) {
        mIpType.setVisibility(VISIBLE);
        mIpType.setText(ipType);
        ViewUtil.colourIpType(mIpType, ipType);
        mIpType.setVisibility(VISIBLE);
    }

    /**
     * The right slot shows one control at a time, so setting an image hides the text button.
     * setRightText does the reverse.
     */
    public void setRightResource(int imageResourceId, OnClickListener listener) {
        textRight.setVisibility(GONE);
        imgRight.setVisibility(VISIBLE);
        imgRight.setImageResource(imageResourceId);
        imgRight.setOnClickListener(listener);
    }

    public void setRightText(String rightText, OnClickListener listener) {
        imgRight.setVisibility(GONE);
        textRight.setVisibility(VISIBLE);
        textRight.setText(rightText);
        textRight.setOnClickListener(listener);
    }

    public interface ITopBarBackListener {
        public void onBackClick();
    }
}
