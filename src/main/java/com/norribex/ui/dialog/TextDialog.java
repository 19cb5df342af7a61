/*
 * Shows a two-choice dialog in the FDialog style. The continue option only closes it. The finish
 * option first runs the registered TextFinishListener, if one is set, and then closes it. The
 * listener is read at tap time, so it can be set or replaced while the dialog is showing.
 */
package com.norribex.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.norribex.leyubaby.R;

public class TextDialog extends Dialog {
	// 上下文
	private Context context;
	// 继续编辑
	private TextView textContinue;
	//完成
	private TextView textFinish;
	
	private TextFinishListener mListener;
	
	public void setTextFinishListener(TextFinishListener listener){
		mListener = listener;
	}
	public interface TextFinishListener{
		public void handle();
	}
	
	public TextDialog(Context context) {
		super(context, R.style.FDialog);
		this.context = context;
		init();
	}
	
	private void init(){
		View windowView = View.inflate(context, R.layout.text_dialog, null);
		setContentView(windowView);
		// 消费内容区域的点击，避免点击穿透
		windowView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		textContinue = (TextView) windowView.findViewById(R.id.text_continue);
		textFinish = (TextView) windowView.findViewById(R.id.text_finish);
		
		textContinue.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		textFinish.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The listener is optional; with none set, finish acts exactly like continue.
				if(mListener != null){
					mListener.handle();
				}
				dismiss();
			}
		});
		
		// Touching outside cancels the dialog without ever calling the listener.
		setCanceledOnTouchOutside(true);
		
	}
	
}
