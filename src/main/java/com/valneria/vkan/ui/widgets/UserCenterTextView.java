/*
 * Compound view that inflates vkan_double_textview into itself and fills its count and message
 * text views from XML attributes, with count settable later from code.
 */
package com.valneria.vkan.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valneria.vkan.R;

public class UserCenterTextView extends LinearLayout {

    private String message,count;

    private View inflateView;
    private TextView tvCount,tvMessage;
    public UserCenterTextView(Context context) {
        this(context,null);
    }

    public UserCenterTextView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public UserCenterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.UserCenterTextView,defStyleAttr,0);
        // Positional indices into R.styleable.UserCenterTextView: 1 is read as message and 0 as
        // count, so reordering the declared attributes would swap them.
        message = typedArray.getString(1);
        count = typedArray.getString(0);
        typedArray.recycle();
        initView(context);
    }

    private void initView(Context context) {
        // With attachToRoot true, the returned view is this layout itself, and the lookups below
        // search its new children.
        inflateView = LayoutInflater.from(context).inflate(R.layout.vkan_double_textview, this,true);
        tvCount = (TextView) inflateView.findViewById(R.id.tv_count);
        tvMessage = (TextView) inflateView.findViewById(R.id.tv_message);
        // Fails construction if the inflated layout lacks either id, rather than crashing later on
        // a null view.
        if(tvCount==null) throw new IllegalArgumentException("must init count text_view");
        if(tvMessage==null) throw new IllegalArgumentException("must init message text_view");
        tvMessage.setText(message);
        tvCount.setText(count);
    }

    /**
     * Only the count can change after construction; the message keeps its XML value.
     */
    public void setCount(String count){
        tvCount.setText(count);
    }
}
