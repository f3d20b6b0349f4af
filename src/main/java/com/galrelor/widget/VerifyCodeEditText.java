package com.galrelor.widget;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The hidden input behind VerifyCodeView: it takes the digits while the view's own TextViews show
 * them, so it has no cursor, no selection and no text menu, and typing always goes to the end.
 */
public class VerifyCodeEditText extends EditText {

    public VerifyCodeEditText(Context context) {
        super(context);
        init();
    }

    public VerifyCodeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VerifyCodeEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Number input brings up a digit keyboard.
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setCursorVisible(false);
        // With no long click, no selection handles and no copy or paste menu appear.
        setLongClickable(false);
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // Keeps the caret at the end, so a tap in the middle cannot insert or delete there.
        CharSequence text = getText();
        // setSelection calls back into this method with both ends at the length, and this check
        // ends that second call.
        if (text != null && (selStart != text.length() || selEnd != text.length())) {
            setSelection(text.length());
        }
    }
}
