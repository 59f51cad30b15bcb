/*
 * Text-input dialog on the dialog_think_payment layout; typed text is shown through
 * AllCapTransformationMethod and checked by an optional filter before it is confirmed. Both
 * constructors look up the confirm, cancel, input and error views, hide the error on every edit
 * and make cancel dismiss. setConfirmButton wraps the caller's listener in TextInputListener. When
 * the filter rejects the text it shows the error and keeps the dialog open; otherwise it passes
 * the text on and dismisses. Error visibility and typed text are saved and restored across state
 * changes.
 */
package com.valneria.vkan.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.common.tool.AllCapTransformationMethod;
import com.valneria.vkan.ui.widgets.lovelydialog.LovelyTextInputDialog;

public class ThinkPaymentDialog extends LovelyTextInputDialog {

    /**
     * Bundle keys shared by onSaveInstanceState and restoreState; both must use the same strings.
     */
    private static final String KEY_HAS_ERROR = "key_has_error";
    private static final String KEY_TYPED_TEXT = "key_typed_text";

    private TextView tv_confirm;
    private TextView tv_cancel;

    private ThinkPaymentDialog.TextFilter filter;
    private EditText inputField;
    private TextView errorMessage;
    private Context ctx;

    public ThinkPaymentDialog(Context context) {
        super(context);

        tv_confirm = (TextView) findView(R.id.tv_confirm);
        tv_cancel = (TextView) findView(R.id.tv_cancel);
        inputField = (EditText) findView(R.id.ld_text_input);
        errorMessage = (TextView) findView(R.id.ld_error_message);

        // Any edit hides the error, so a rejected entry's message disappears as soon as the user
        // changes the text.
        inputField.addTextChangedListener(new ThinkPaymentDialog.HideErrorOnTextChanged());
        inputField.setTransformationMethod(new AllCapTransformationMethod(true));
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        this.ctx = context;
    }

    /**
     * Same setup as the one-argument constructor, with a theme passed to the superclass.
     */
    public ThinkPaymentDialog(Context context, int theme) {
        super(context, theme);

        tv_confirm = (TextView) findView(R.id.tv_confirm);
        tv_cancel = (TextView) findView(R.id.tv_cancel);
        inputField = (EditText) findView(R.id.ld_text_input);
        errorMessage = (TextView) findView(R.id.ld_error_message);

        inputField.addTextChangedListener(new ThinkPaymentDialog.HideErrorOnTextChanged());
        inputField.setTransformationMethod(new AllCapTransformationMethod(true));
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        this.ctx = context;
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_think_payment;
    }

    public ThinkPaymentDialog setConfirmButton(@StringRes int text, ThinkPaymentDialog.OnTextInputConfirmListener listener) {
        return setConfirmButton(string(text), listener);
    }

    /**
     * Each call replaces the confirm click handler with a new TextInputListener around the given
     * listener; with a null listener, valid text still dismisses the dialog.
     */
    public ThinkPaymentDialog setConfirmButton(String text, ThinkPaymentDialog.OnTextInputConfirmListener listener) {
        tv_confirm.setText(text);
        tv_confirm.setOnClickListener(new ThinkPaymentDialog.TextInputListener(listener));
        return this;
    }

    public ThinkPaymentDialog setInputFilter(@StringRes int errorMessage, ThinkPaymentDialog.TextFilter filter) {
        return setInputFilter(string(errorMessage), filter);
    }

    /**
     * Only stores the filter and the error text; setError shows that text when a confirm fails the
     * filter, and a null filter accepts any text.
     */
    public ThinkPaymentDialog setInputFilter(String errorMessage, ThinkPaymentDialog.TextFilter filter) {
        this.filter = filter;
        this.errorMessage.setText(errorMessage);
        return this;
    }

    @Override public ThinkPaymentDialog setErrorMessageColor(int color) {
        errorMessage.setTextColor(color);
        return this;
    }

    @Override public ThinkPaymentDialog setInputType(int inputType) {
        inputField.setInputType(inputType);
        return this;
    }

    @Override public ThinkPaymentDialog addTextWatcher(TextWatcher textWatcher) {
        inputField.addTextChangedListener(textWatcher);
        return this;
    }

    @Override public ThinkPaymentDialog setInitialInput(@StringRes int text) {
        return setInitialInput(string(text));
    }

    /**
     * text must be non-null because its length places the cursor at the end; for "AB12" the
     * selection goes to 4.
     */
    @Override public ThinkPaymentDialog setInitialInput(String text) {
        inputField.setText(text);
        inputField.setSelection(text.length());
        return this;
    }

    @Override public ThinkPaymentDialog setHint(@StringRes int hint) {
        return setHint(string(hint));
    }

    @Override public ThinkPaymentDialog setHint(String text) {
        inputField.setHint(text);
        return this;
    }

    private void setError() {
        errorMessage.setVisibility(View.VISIBLE);
    }

    private void hideError() {
        errorMessage.setVisibility(View.GONE);
    }

    /**
     * Records whether the error is visible and the current text, so restoreState can rebuild both.
     */
    @Override public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(KEY_HAS_ERROR, errorMessage.getVisibility() == View.VISIBLE);
        outState.putString(KEY_TYPED_TEXT, inputField.getText().toString());
    }

    /**
     * A missing error flag reads as false.
     */
    @Override public void restoreState(Bundle savedState) {
        super.restoreState(savedState);
        if (savedState.getBoolean(KEY_HAS_ERROR, false)) {
            setError();
        }
        inputField.setText(savedState.getString(KEY_TYPED_TEXT));
    }


    private class TextInputListener implements View.OnClickListener {

        private ThinkPaymentDialog.OnTextInputConfirmListener wrapped;

        private TextInputListener(ThinkPaymentDialog.OnTextInputConfirmListener wrapped) {
            this.wrapped = wrapped;
        }

        /**
         * Text that fails the filter keeps the dialog open and shows the error. Otherwise the
         * wrapped listener, if any, gets the text as stored in the field, not its transformed
         * display, and the dialog closes. With a filter accepting exactly six characters, "ABC"
         * shows the error and "ABC123" is delivered.
         */
        @Override public void onClick(View v) {
            boolean shouldDismiss = true;
            String text = inputField.getText().toString();
            if (filter != null && !filter.check(text)) {
                shouldDismiss = false;
                setError();
            }
            if (shouldDismiss) {
                if (wrapped != null) {
                    wrapped.onTextInputConfirmed(text);
                }
                dismiss();
            }
        }
    }

    /**
     * Only onTextChanged acts, hiding the error on every change, including a setText from code.
     */
    private class HideErrorOnTextChanged implements TextWatcher {

        @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
            hideError();
        }

        @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Returning true accepts the text; false blocks confirmation.
     */
    public interface TextFilter {

        boolean check(String text);
    }

    /**
     * Called with the accepted text just before the dialog dismisses.
     */
    public interface OnTextInputConfirmListener {

        void onTextInputConfirmed(String text);
    }

}
