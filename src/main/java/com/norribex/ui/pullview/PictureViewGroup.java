/*
 * A RelativeLayout that lays out a list of bitmaps as a grid of square images, each with a small
 * delete icon near its top right corner. Clicking an icon reports that image's index to a
 * DeleteClickListener. setParams must come before addDatas, because addDatas rebuilds every child
 * from the stored size, column count and margins. Images in a row chain left to right through
 * RIGHT_OF rules on ids handed out from autoId, and rows stack by growing top margins.
 */
package com.norribex.ui.pullview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;

import com.norribex.leyubaby.R;
import com.norribex.tool.ToolUtil;

import java.util.ArrayList;
import java.util.List;

public class PictureViewGroup extends RelativeLayout {
	int marginLeft = -1;
	int marginTop = -1;
	/**
	 * Next view id to hand out; it keeps counting across addDatas calls, and each image chains to
	 * the id just before its own.
	 */
	int autoId = 1;
	private Context mContext;
	int perWidth; // 每个图片的宽
	public static final int PA = 3;
	int columNumber; // 每行显示的个数

	// 第一个位置左边的间距
	int oneLeftMargin;
	// 第一个位置上方的间距
	int onePadding;
	/**
	 * Holds the bitmaps from the latest addDatas call, replacing any earlier ones.
	 */
	List<Bitmap> imvs = new ArrayList<Bitmap>();
	public final static int DISTANCE = 10;
	View line2;

	public final static int DELETE = 20;
	int dWidth;
	private DeleteClickListener mListener;
	int delHeightPadding;
	int delWidthPadding;

	public PictureViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public void setParams(int perWidth, int columNumber, int oneLeftMargin,
			int onePadding) {
		this.perWidth = perWidth;
		this.columNumber = columNumber;
		this.oneLeftMargin = oneLeftMargin;
		this.onePadding = onePadding;
		// The delete icon is a 20 dp square.
		dWidth = ToolUtil.dpTopx(mContext, 20);
	}

	public void addDatas(List<Bitmap> pics) {
		imvs.clear();
		imvs.addAll(pics);
		// Old images and icons are removed, so each call redraws the whole grid from scratch.
		this.removeAllViews();
		setPosition();
	}

	private void setPosition() {

		if (imvs != null && imvs.size() > 0) {
			// When every image fits in one row, a 1 dp gray line is drawn across the top, placed
			// DISTANCE dp plus its own height above onePadding, and the images start at
			// onePadding; with more than one row they start at 10 dp.
			if (imvs.size()<=columNumber) {
				  line2 = new View(mContext);
				  line2.setBackgroundColor(Color.GRAY);
				  RelativeLayout.LayoutParams lineLp = new LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT, ToolUtil.dpTopx(mContext, 1));
				  lineLp.setMargins(0, onePadding-ToolUtil.dpTopx(mContext, DISTANCE)-ToolUtil.dpTopx(mContext, 1), 0, 0);
				  this.addView(line2,lineLp);
				  marginTop=onePadding;
			}else{
				marginTop = ToolUtil.dpTopx(mContext, 10);
			}
			
			// The icon is centered on the first image's top right corner, then moved PA dp down
			// and 2·PA dp left; at density 1, oneLeftMargin 30 and perWidth 200 give x = 30 + 200
			// - 10 - 6 = 214 and y = marginTop - 10 + 3.
			delHeightPadding = marginTop - ToolUtil.dpTopx(mContext,DELETE)/2+ToolUtil.dpTopx(mContext,PA);
			delWidthPadding = oneLeftMargin + perWidth
					- ToolUtil.dpTopx(mContext, DELETE) / 2-ToolUtil.dpTopx(mContext,PA)*2;
			marginLeft = ToolUtil.dpTopx(mContext, 10);
			
			for (int i = 0; i < imvs.size(); i++) {
				ImageView imv = new ImageView(mContext);
				imv.setScaleType(ScaleType.CENTER_CROP);
				
				imv.setImageBitmap(imvs.get(i));
				RelativeLayout.LayoutParams lp = new LayoutParams(perWidth,
						perWidth);
				imv.setId(autoId);
				ImageView delete = new ImageView(mContext);
				delete.setImageResource(R.drawable.test_delete_d);
				RelativeLayout.LayoutParams delLayoutParams = new LayoutParams(
						dWidth, dWidth);
				delete.setScaleType(ScaleType.CENTER_CROP);
				if (i == 0) {
					lp.addRule(ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
					lp.setMargins(oneLeftMargin, marginTop, 0, 0);
					delLayoutParams.setMargins(delWidthPadding, delHeightPadding,
							0, 0);
				} else if (i < columNumber) {

					// Later images in the first row sit marginLeft to the right of the previous
					// image, and their icons move right by one image width plus gap per column.
					lp.addRule(RelativeLayout.RIGHT_OF, autoId - 1);
					lp.setMargins(marginLeft, marginTop, 0, 0);
					delLayoutParams.setMargins(delWidthPadding
							+ (perWidth + marginLeft) * i, delHeightPadding, 0,
							0);
				} else {
					// The first image of a later row has no horizontal rule, so it sits at the
					// parent's left plus oneLeftMargin. Row n (counted from 0) gets the top margin
					// onePadding * n + marginTop.
					if (i % columNumber == 0) {
						// For example, with columNumber 3, index 4 lands in row 1, column 1, with
						// top margin onePadding + marginTop, chained right of the image with the
						// previous id.
						lp.setMargins(oneLeftMargin, onePadding * (i / columNumber) + marginTop, 0, 0);
					} else {
						lp.setMargins(marginLeft, onePadding * (i / columNumber) + marginTop, 0,0);
						lp.addRule(RelativeLayout.RIGHT_OF, autoId - 1);
					}

					// The icon offset moves by perWidth + marginLeft for each column and also for
					// each row.
					delLayoutParams.setMargins(delWidthPadding
							+ (perWidth + marginLeft) * (i % columNumber),
							delHeightPadding + (perWidth + marginLeft) * (i / columNumber), 0, 0);
				}
				autoId++;
				// Each icon's listener keeps its own index, which equals the bitmap's index in the
				// list passed to addDatas.
				delete.setOnClickListener(new PictureClick(i));
				this.addView(imv, lp);
				this.addView(delete, delLayoutParams);
			}

		}
	}
	
	class PictureClick implements OnClickListener{
		private int position;
		public PictureClick(int position){
			this.position=position;
		}

		@Override
		public void onClick(View v) {
			if (mListener!=null) {
				mListener.handle(position);
			}
		}
	}

	public interface DeleteClickListener {
		public void handle(int position);
	}

	public void setDeleteClickListener(DeleteClickListener mClickListener) {
		this.mListener = mClickListener;
	}
}
