package com.valneria.vkan.ui.widgets.lovelydialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valneria.vkan.R;

/**
 * Dialog with a text field (id ld_text_input) and an error line (id ld_error_message) under it.
 * A subclass may give its own layout through getLayout, holding views with those ids.
 */
public class LovelyTextInputDialog extends AbsLovelyDialog<LovelyTextInputDialog> {

    private static final String KEY_TYPED_TEXT = "key_typed_text";

    private EditText inputField;
    private TextView errorMessage;

    public LovelyTextInputDialog(Context context) {
        super(context);
        bindInputViews();
    }

    public LovelyTextInputDialog(Context context, int theme) {
        super(context, theme);
        bindInputViews();
    }

    private void bindInputViews() {
        inputField = (EditText) findView(R.id.ld_text_input);
        errorMessage = (TextView) findView(R.id.ld_error_message);
        if (inputField != null && errorMessage != null) {
            inputField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    errorMessage.setVisibility(View.GONE);
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }
    }

    @Override
    protected View createView(Context context) {
        if (getLayout() != 0) {
            return super.createView(context);
        }
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, pad);
        EditText input = new EditText(context);
        input.setId(R.id.ld_text_input);
        root.addView(input);
        TextView error = new TextView(context);
        error.setId(R.id.ld_error_message);
        error.setTextColor(Color.RED);
        error.setVisibility(View.GONE);
        root.addView(error);
        return root;
    }

    public LovelyTextInputDialog setErrorMessageColor(int color) {
        errorMessage.setTextColor(color);
        return this;
    }

    public LovelyTextInputDialog setInputType(int inputType) {
        inputField.setInputType(inputType);
        return this;
    }

    public LovelyTextInputDialog addTextWatcher(TextWatcher textWatcher) {
        inputField.addTextChangedListener(textWatcher);
        return this;
    }

    public LovelyTextInputDialog setInitialInput(int text) {
        return setInitialInput(string(text));
    }

    public LovelyTextInputDialog setInitialInput(String text) {
        inputField.setText(text);
        inputField.setSelection(text.length());
        return this;
    }

    public LovelyTextInputDialog setHint(int hint) {
        return setHint(string(hint));
    }

    public LovelyTextInputDialog setHint(String text) {
        inputField.setHint(text);
        return this;
    }

    /**
     * Shows the soft keyboard for the input field as the dialog opens.
     */
    public void showInputMethod() {
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        inputField.requestFocus();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (inputField != null) {
            outState.putString(KEY_TYPED_TEXT, inputField.getText().toString());
        }
    }

    @Override
    public void restoreState(Bundle savedState) {
        super.restoreState(savedState);
        if (inputField != null) {
            inputField.setText(savedState.getString(KEY_TYPED_TEXT));
        }
    }
}
