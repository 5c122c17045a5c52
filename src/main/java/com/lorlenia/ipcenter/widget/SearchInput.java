/*
 * A search field whose hint overlay is hidden while text is present. Pressing Enter either hands
 * the typed keyword to the listener or, if the field is empty, shakes the field and the hint. The
 * watcher keeps the hint in step with every text change, including changes made by setText.
 */
package com.lorlenia.ipcenter.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.lorlenia.ipcenter.R;
import com.lorlenia.ipcenter.util.LogHelper;
import com.lorlenia.ipcenter.util.ViewUtil;

/**
 * 输入键盘：ENTER确认
 */
public class SearchInput extends RelativeLayout {
    private EditText input;
    private View hintView;
    private ISearchListener iSearchListener;

    public SearchInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.widget_search, this);

        input = (EditText) findViewById(R.id.input);
        hintView = findViewById(R.id.hint);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The hint is shown only for an empty field, so clearing the text brings it back.
                if (input.length() > 0) {
                    hintView.setVisibility(GONE);
                } else {
                    hintView.setVisibility(VISIBLE);
                }
            }
        });
        input.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                boolean processed = false;

                // Only the key-down of Enter is handled. The matching key-up falls through with
                // false.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                    // If the event is a key-down event on the "enter" button
                    LogHelper.i(SearchInput.this.getClass(), "KEYCODE_ENTER input.length() = " + input.length());
                    // An empty field never reaches the listener.
                    if (input.length() > 0) {
                        if (iSearchListener != null) {
                            iSearchListener.onSearch(input.getText().toString(), input);
                        }
                    } else {
                        //shake
                        ViewUtil.shakeView(getContext(), input);
                        ViewUtil.shakeView(getContext(), hintView);
                    }
                    // Returning true consumes the Enter key-down whether or not a search was sent.
                    processed = true;
                }

                return processed;
            }
        });
    }

    /**
     * Moves the cursor to the end after setting text. The text watcher updates the hint at the
     * same time.
     */
    public void setText(String s) {
        input.setText(s);
        input.setSelection(input.length());
    }

    public void setSearchListener(ISearchListener iSearchListener) {
        this.iSearchListener = iSearchListener;
    }

    public interface ISearchListener {
        public void onSearch(String keyword, EditText inputView);
    }
}
