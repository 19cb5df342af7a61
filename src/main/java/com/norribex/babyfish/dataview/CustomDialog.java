/*
 * A full-screen dialog in the dataView image dialog style that cancels itself on the menu key or
 * on a touch down outside its content view. Both setContentView overloads record that view in
 * contentView, which is what the outside-touch test measures against.
 */
package com.norribex.babyfish.dataview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;

import com.norribex.leyubaby.R;

public class CustomDialog extends Dialog
{
    private View contentView;
    private boolean mCanceledOnTouchOutside = true;
    private boolean mIsMenu=true;
    
    protected CustomDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected CustomDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
    
	public CustomDialog(Context context) {
		this(context,R.style.dataView_image_dialog);


	}


	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// The inflated layout's root is the first child of the window's android.R.id.content
		// frame, so it is read back after inflation and kept as contentView.
		contentView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
	}

	@Override
	public void setContentView(View view) {
        contentView = view;
        super.setContentView(view);
        
    }
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The window is stretched to fill its parent both ways, so touches around the content view
		// land inside this dialog and reach onTouchEvent.
		this.getWindow().setLayout(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
	}

	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event){
		
		// mIsMenu starts true and nothing here changes it, so the menu key cancels the dialog; the
		// key event is still passed on to Dialog.onKeyDown.
		if(keyCode==KeyEvent.KEYCODE_MENU&&mIsMenu){
			Log.e("Dialog后退","xxxxxxxxxxxxxxxxxxxx");
			cancel();
		}
		return super.onKeyDown(keyCode,event);
	}
	
	@Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = false;
        // Only a down event counts; when it lands outside the content view the dialog is cancelled
        // and the event consumed, otherwise false is returned without calling Dialog.onTouchEvent.
        if (mCanceledOnTouchOutside && event.getAction() == MotionEvent.ACTION_DOWN
                && isOutOfBounds(event)) {
        	Log.e("Dialog点击","yyyyyyyyyyyyyyyyyyyyyyy");
            cancel();
            result = true;
        }
        return result;
    }

    private boolean isOutOfBounds(MotionEvent event) {
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        // Needs a setContentView call first, which records contentView.
        // The event coordinates are compared with the view's edges within its parent.
        return (x < contentView.getLeft()) || (y < contentView.getTop())
                || (x > contentView.getRight()) || (y > contentView.getBottom());
    }
	
}
