/*
 * Dialog that takes its content from a layout resource and applies a style, then makes its window
 * wrap its content in height, span 80% of the screen width, sit centred and use the
 * dialogWindowAnim window animation. The single-argument constructor skips all of this and leaves
 * the window at platform defaults.
 */
package com.valneria.vkan.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.valneria.vkan.R;

public class DialogView extends Dialog{
	public DialogView(Context context) {
        super(context);
    }

    public DialogView(Context context, int layout, int style) {
        super(context, style);
        setContentView(layout);
        Window mWindow;
        mWindow = getWindow();  
        WindowManager m = mWindow.getWindowManager();  
        Display d = m.getDefaultDisplay();// 获取屏幕  
        WindowManager.LayoutParams p = mWindow.getAttributes();  // 获取对话框当前的参数值  
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Example: on a 1080-pixel-wide display the dialog is 864 pixels wide; the int cast drops
        // any fraction.
        p.width = (int) (d.getWidth() * 0.8); // 宽度为屏幕的0.8  
        mWindow.setAttributes(p);  
        
        mWindow.setGravity(Gravity.CENTER);  
        mWindow.setWindowAnimations(R.style.dialogWindowAnim);  
    }
	
	//点击屏幕消失的效果
	public void setCanceledOnTouchOutside(boolean cancel){
		super.setCanceledOnTouchOutside(cancel);
	}
}
