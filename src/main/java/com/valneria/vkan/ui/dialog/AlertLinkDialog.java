/*
 * Bottom-sheet dialog that shows a link and a save button. A link given through setLink before
 * showing is applied in onCreate, and tapping save calls the optional listener and then dismisses
 * the sheet.
 */
package com.valneria.vkan.ui.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.design.widget.BottomSheetDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.valneria.vkan.R;
import com.valneria.vkan.common.uitls.StringUtils;

public class AlertLinkDialog extends BottomSheetDialog{

    private Activity ctx;
    private TextView tv_link,tv_save;
    private String link;

    public AlertLinkDialog(@NonNull Activity context) {
        super(context);
        ctx=context;
    }

    protected AlertLinkDialog(@NonNull Activity context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        ctx=context;
    }

    public AlertLinkDialog(@NonNull Activity context, @StyleRes int theme) {
        super(context, theme);
        // Every constructor keeps ctx, which onCreate needs for inflating the layout.
        ctx=context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        View dialogView = LayoutInflater.from(ctx).inflate(R.layout.dialog_alert_link, null);
        setContentView(dialogView);

        super.onCreate(savedInstanceState);

        tv_link= (TextView) dialogView.findViewById(R.id.tv_link);
        tv_save= (TextView) dialogView.findViewById(R.id.tv_save);

        // A null or empty link leaves the layout's own text.
        if (!StringUtils.isEmpty(link)){
            tv_link.setText(link);
        }

        tv_save.setOnClickListener(v -> {
            // The listener runs before dismiss and gets the save view as its argument.
            if (mListener!=null) mListener.onClick(v);
            dismiss();
        });

        setCanceledOnTouchOutside(true);
    }

    public void setLink(String link) {
        this.link = link;
    }

    /**
     * Unlike setLink, this writes to tv_link at once, so it can only be used after onCreate has
     * found the view.
     */
    public void setLinkText(String link){

        this.link = link;
        if (!StringUtils.isEmpty(link)){
            tv_link.setText(link);
        }
    }

    private View.OnClickListener mListener;

    public void setSaveListener(View.OnClickListener listener){
        mListener=listener;
    }
}
