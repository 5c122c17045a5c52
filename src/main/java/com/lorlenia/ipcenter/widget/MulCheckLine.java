/*
 * A tappable row made of a check box and a text label. A tap anywhere on the row flips the check
 * box and then reports the bound question, its position and the new checked state to the listener.
 * The caller must set the row's plain tag to a CorQuestions and the R.string.key_position tag to
 * an Integer before taps, because onClick casts both. A missing position tag would fail when the
 * null Integer is unboxed to int.
 */
package com.lorlenia.ipcenter.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlenia.ipcenter.R;
import com.lorlenia.ipcenter.model.CorQuestions;

public class MulCheckLine extends RelativeLayout implements View.OnClickListener {

    private SmoothCheckBox smoothCheckBox;
    private TextView content;
    private IMulCheckListener iMulCheckListener;

    public MulCheckLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.widget_mul_check_line, this);

        smoothCheckBox = (SmoothCheckBox) findViewById(R.id.checkbox);
        content = (TextView) findViewById(R.id.check_content);

        setOnClickListener(this);

        smoothCheckBox.setChecked(false);
    }

    @Override
    public void onClick(View v) {
        // The box is toggled before the callback, so isChecked() passed to the listener is the new
        // state.
        smoothCheckBox.setChecked(!smoothCheckBox.isChecked(), true);
        if (iMulCheckListener != null) {
            iMulCheckListener.onCheck((CorQuestions) getTag(), (Integer) getTag(R.string.key_position), smoothCheckBox.isChecked());
        }
    }

    public void setMulCheckListener(IMulCheckListener iMulCheckListener) {
        this.iMulCheckListener = iMulCheckListener;
    }

    public void setText(String s) {
        content.setText(s);
    }

    public interface IMulCheckListener {
        public void onCheck(CorQuestions bean, int position, boolean isChecked);
    }
}
