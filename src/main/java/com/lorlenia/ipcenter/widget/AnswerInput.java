/*
 * Wraps an inflated EditText and reports each user edit to a registered listener, passing the
 * CorQuestions object stored as this view's tag and the new text. Programmatic updates go through
 * setText, which raises a flag during the write so the text watcher skips them.
 */
package com.lorlenia.ipcenter.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.lorlenia.ipcenter.R;
import com.lorlenia.ipcenter.model.CorQuestions;

public class AnswerInput extends RelativeLayout {

    private ITextChangedListener iListener;
    EditText editText;
    /**
     * True only while setText writes into the EditText; afterTextChanged reads it to decide
     * whether to notify.
     */
    boolean isSettingText = false;
    Context context;

    public AnswerInput(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        inflate(context, R.layout.widget_answer_input, this);

        editText = (EditText) findViewById(R.id.input);

        editText.addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Only user edits are reported, not text set programmatically via setText
                        if(!isSettingText){
                            // setListener must have been called and the view's tag must hold a
                            // CorQuestions before the user types, since both are used here without
                            // checks.
                            iListener.onChange((CorQuestions)getTag(),s.toString());
                        }
                    }
                });
    }

    public void setListener(ITextChangedListener iListener){
        this.iListener = iListener;
    }

    public void setText(String answer){
        // EditText.setText fires the watcher synchronously, so the flag must be raised before the
        // write and cleared only after it returns.
        isSettingText = true;
        if(editText != null) {
            editText.setText(answer);
        }
        isSettingText = false;
    }
    public interface ITextChangedListener{
        public void onChange(CorQuestions question, String answer);
    }
}
