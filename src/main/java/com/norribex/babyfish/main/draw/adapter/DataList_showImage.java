/*
 * Shows a list of images full screen inside a custom dialog with a swipeable pager, and lets the
 * user save the current page or share a snapshot of the dialog's share area. Show takes the image
 * list and a start index, clears the bitmap cache and rebuilds the pages. The adapter creates one
 * PhotoView page per position, loads its large image, and stores each finished bitmap in
 * tmpBitmaps keyed by position. The page-change listener keeps position current, and the save
 * button uses it to pick a bitmap. Sharing renders shareContent to a PNG on a background thread,
 * marks completion through comp, and two seconds later passes the file to ThirdShareUtil or to a
 * system send intent.
 */
package com.norribex.babyfish.main.draw.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norribex.babyfish.base.dialog.ShareDialog;
import com.norribex.babyfish.base.util.BitmapUtil;
import com.norribex.babyfish.base.util.JsonUtil;
import com.norribex.babyfish.base.util.LogUtil;
import com.norribex.babyfish.base.util.RequestUtil;
import com.norribex.babyfish.base.util.ThirdShareUtil;
import com.norribex.babyfish.dataview.CustomDialog;
import com.norribex.babyfish.dataview.DataView_enum;
import com.norribex.babyfish.dataview.ListImage_object;
import com.norribex.babyfish.dataview.LoadLocalImageUtil;
import com.norribex.babyfish.dataview.ViewPagerFixed;
import com.norribex.babyfish.main.OnButtonClickListener;
import com.norribex.babyfish.splash.login.LoadDialog;
import com.norribex.leyubaby.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class DataList_showImage {
	
	private int sum = 0;
	private int imge_index;
	private MyPagerAdapter myviewAdapter;
	private ViewPagerFixed mViewPager;//用viewpage加载图片
	private CustomDialog mDialog;//页面对话框显示
	private List<ListImage_object> mimagedata;//图片数据
	private RelativeLayout mContent;
	private byte[] bit;
	
	private TextView temp_tv;
	private Context context;
	/**
	 * Index of the page most recently reported by onPageSelected. The save button uses it as the
	 * key into tmpBitmaps, and it starts at 0 until a page is selected.
	 */
	private int position = 0;
	private String temp;
	/**
	 * Stays -1 until a share button other than the email one sets it. The email button leaves
	 * whatever value an earlier click stored.
	 */
	private int shareType = -1;
	protected MySnsListener mListener;
	protected ThirdShareUtil mShareUtil;
	private static DataList_showImage mdataimage;
	protected ShareDialog shareDialog;
	private RelativeLayout shareContent;
	private LoadDialog loadDialog;
	private ImageView save_imv, share_imv;
	private String bitmapSrcs;
	/**
	 * Bitmaps that finished loading, keyed by pager position. onLoadingComplete fills it, and Show
	 * clears it so positions from an earlier list do not point at images of the new one.
	 */
	private Map<Integer, Bitmap> tmpBitmaps;
	protected Typeface typeFace;
	/**
	 * The share click sets this to false and saveToFile sets it to true once the PNG is written.
	 * The delayed share runnable reads it to decide whether a snapshot file is ready.
	 */
	boolean comp = false;
	private OnBitmapCompressListener compListener;
	/**
	 * True only after the email button, so the generic delayed share runnable skips and only
	 * shareEmail runs.
	 */
	private boolean emaliShare;
	/**
	 * Flags already seen by getInstance, shared by all callers. Removing a flag with removeFlag
	 * makes the next getInstance call with that flag build a fresh instance.
	 */
	private static List<Long> flags = new ArrayList<Long>();
	/**
	 * Scratch value for getInstance. It is true only while a lookup has matched a stored flag and
	 * is reset to false before that call returns.
	 */
	private static boolean result = false;
	
	private DataList_showImage(Context context,String tempe){
		this.context = context;
		this.temp = tempe;
		intiview();
	}
	
	/**
	 * Compares the int against each stored Long by unboxing. It stops at the first match because
	 * getInstance adds a flag only when it is not already present, so each value appears at most
	 * once.
	 */
	public void removeFlag(int flag){
		for(int i=0;i<flags.size();i++){
			if(flags.get(i) == flag){
				flags.remove(i);
				break;
			}
		}
	}
	
	/**
	 * Returns one shared instance per known flag. An unseen flag is recorded and always gets a
	 * freshly built instance, which replaces the static one. A flag already in the list reuses the
	 * cached instance unless none exists yet or it was built for another context. Synchronized
	 * because the static list and result are shared between callers.
	 */
	public static synchronized DataList_showImage getInstance(long flag,Context context,String temp){
		for(int i=0;i<flags.size();i++){
			if(flags.get(i) == flag){
				result = true;
				break;
			}
		}
		if(!result){
			flags.add(flag);
		}
		
		if(mdataimage == null || !result || mdataimage.context != context){
			mdataimage = new DataList_showImage(context,temp);
		}
		result = false;
		return mdataimage;
	}
	
	/**
	 * Called from the constructor, so every instance has its dialog, pager, adapter and button
	 * listeners wired before Show is called. Inflates the layout with a null root and places the
	 * pager inside mContent.
	 */
	private void intiview(){
		mShareUtil = ThirdShareUtil.getInstance();
		mListener = new MySnsListener();
		typeFace = Typeface.createFromAsset(context.getAssets(), "AppFont.TTF");
		tmpBitmaps = new HashMap<Integer, Bitmap>();
		loadDialog = new LoadDialog(context, "正在分享");
		loadDialog.setCancelable(true);
		mDialog = new CustomDialog(context);
		View v = LayoutInflater.from(context).inflate(R.layout.datalistimage_layout,
				null, true);
		mContent = (RelativeLayout) v.findViewById(R.id.id_datalist_content_layout);
		shareContent = (RelativeLayout) v
				.findViewById(R.id.id_datalist_sharecontent_rl);
		save_imv = (ImageView) v
				.findViewById(R.id.id_datalist_save);
		share_imv = (ImageView) v.
				findViewById(R.id.id_datalist_share);
		temp_tv = (TextView) v.findViewById(R.id.id_datalist_temp);
		temp_tv.setTypeface(typeFace);
		// Styles characters 0 to 3 with style0 and character 4 with style1, so temp must hold at
		// least five characters or setSpan throws IndexOutOfBoundsException.
		if(temp != null && temp.length() > 0){
			SpannableString styledText = new SpannableString(temp);
			styledText.setSpan(new TextAppearanceSpan(context, R.style.style0), 0, 4,
					33);
			styledText.setSpan(new TextAppearanceSpan(context, R.style.style1), 4, 5,
					33);
			temp_tv.setText(styledText, TextView.BufferType.SPANNABLE);
		}
		
		
		shareDialog = new ShareDialog(context, 7).builder();
		// The pager is built in code and added to fill mContent. The adapter is attached before
		// the view becomes the dialog content, so Show only needs to refresh the data.
		mViewPager = new ViewPagerFixed(context);
		WindowManager.LayoutParams viewpageparams = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT);
		mViewPager.setLayoutParams(viewpageparams);
		mContent.addView(mViewPager);
		myviewAdapter = new MyPagerAdapter();
		mViewPager.setAdapter(myviewAdapter);
		mDialog.setContentView(v);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			// Keeps position in step with the visible page so that save and the tmpBitmaps lookup
			// refer to what the user sees.
			public void onPageSelected(int index) {
				LogUtil.e("dialog图片位置为：",index+"");
				position = index;
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		
		
		save_imv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each save writes a new file named after the current millisecond under
				// cem/babyfish/savaImage on external storage. Missing parent folders are created
				// first, and a same-named file is deleted so createNewFile starts from empty.
				String sdcard = Environment.getExternalStorageDirectory()
						.toString();
				File f = new File(sdcard + "/cem/babyfish/savaImage/"
						+ System.currentTimeMillis() + ".jpg");
				if (!f.getParentFile().exists()) {
					f.getParentFile().mkdirs();
				}
				if (f.exists()) {
					f.delete();
				}
				try {
					f.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
				String path = f.getParentFile().getPath();
				try {
					FileOutputStream fos = new FileOutputStream(f);
					// position follows onPageSelected. If that page's bitmap has not finished
					// loading or the write fails, the file is removed and a failure toast
					// appears.
					try {
						if (!tmpBitmaps.get(position).compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
							throw new IOException("compress failed");
						}
					} finally {
						fos.close();
					}
					Toast.makeText(context, "保存在：" + path + "中", 2000).show();

				} catch (Exception e) {
					e.printStackTrace();
					f.delete();
					Toast.makeText(context, "保存失败", 2000).show();
				}
			}
		});
		
		share_imv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each click shows the share dialog, resets comp and bitmapSrcs, and renders
				// shareContent to a file on a new thread. bitmapSrcs and comp are filled in by
				// that thread while the user chooses a target.
				if (shareDialog != null && !shareDialog.isShowing()){
					shareDialog.show();
				}
				shareContent.invalidate();
				setCompress(false);
				bitmapSrcs = null;
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						bitmapSrcs = saveToFile(context, shareContent);
					}
				}).start();
				// The listener is set again on every click, so it always refers to the latest
				// bitmapSrcs. Shows the loading dialog, then maps the pressed button to a share
				// type.
				shareDialog.setOnButtonClickListener(new OnButtonClickListener() {
					@Override
					public void onButtonClick(View v,int id) {
						if (loadDialog != null && !loadDialog.isShowing()){
							loadDialog.show();
						}
						emaliShare = false;
						switch (v.getId()) {
						case R.id.share_btn1:
							shareType = mShareUtil.leyu_share_wexin;
							break;
						case R.id.share_btn2:
							shareType = mShareUtil.leyu_share_friend;
							break;
						case R.id.share_btn3:
							shareType = mShareUtil.leyu_share_qq;
							break;
						case R.id.share_btn4:
							// The email target waits 2000 ms and calls shareEmail only if the
							// background save has produced a path by then.
							emaliShare = true;
							new Handler().postDelayed(new Runnable() {
								
								@Override
								public void run() {
									if (bitmapSrcs != null){
										shareEmail(bitmapSrcs);
									}
								}
							}, 2000);
							break;
						case R.id.share_btn5:
							shareType = mShareUtil.leyu_share_sina;
							break;

						default:
							break;
						}
						// Runs 2000 ms after any button press. It shares through ThirdShareUtil
						// only when the snapshot is finished and the target is not email; if
						// saveToFile has not set comp by then, this runnable does nothing.
						new Handler().postDelayed(new Runnable() {
							
							@Override
							public void run() {
								if (isComp() && !emaliShare){
									shareTempPic(context.getResources().getString(R.string.share_title), "", "", context, mListener, shareType, bitmapSrcs);
								}
							}
						}, 2000);
						
					}
				});
				
			}
		});
	}
	
	/**
	 * Starts the third-party share with the saved image path, then closes the share and loading
	 * dialogs right away. The outcome arrives later through the passed MySnsListener, which shows
	 * a toast.
	 */
	private void shareTempPic(String shareTitle,String shareContent,String shareUrl,Context mContext,
			SocializeListeners.SnsPostListener mListener,int type,String path){
		mShareUtil.startShare(shareTitle, shareContent, shareUrl, mContext, mListener,type,path);
		if (shareDialog != null && shareDialog.isShowing()){
			shareDialog.dismiss();
		}
		if (loadDialog != null && loadDialog.isShowing()){
			loadDialog.dismiss();
		}
		
		
	}
	
	 /** 
     * 调用系统分享功能 
     */  
    public void shareEmail(String  bitmapSrcs){
    	// Wraps the single saved file in a list because ACTION_SEND_MULTIPLE expects EXTRA_STREAM
    	// as an ArrayList of Uri.
    	File file=new File(bitmapSrcs);

    	Uri uri = Uri.fromFile(file);
        
		ArrayList<Uri> fileUri = new ArrayList<Uri>();
		
		fileUri.add(uri);
    	
    	Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);

    	intent.setType("image/png");

    	// The stream extra is attached only for a non-empty path. The intent is started either
    	// way, and both dialogs are closed afterwards.
    	if (bitmapSrcs != null && !"".equals(bitmapSrcs)) {

    	intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, fileUri);

    	}

    	context.startActivity(intent);
    	if (loadDialog != null && loadDialog.isShowing()){
			loadDialog.dismiss();
		}
    	if (shareDialog != null && shareDialog.isShowing()){
    		shareDialog.dismiss();
    	}
    }
	
	
	/**
	 * Waits 1500 ms on the calling thread's Handler, then uploads the image bytes to the share
	 * endpoint. On success it parses title, URL and description from the JSON and forwards them to
	 * compListener.onShare together with the view and share type.
	 */
	public void shareTemp(final View v,final Context context,final byte[] bit,final int shareType){
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				RequestUtil.getRequestUtil().addShareTempRequest(context, 1,"https://api.service.example/mCloud_Social/v1/moments/share", bit, new RequestUtil.MyResponseListenr() {
						
						@Override
						public void responseData(String response,boolean flag) {
							// Every outcome closes both dialogs. The network-error toast appears
							// only when the loading dialog was still showing, so a user who
							// cancelled it sees no toast.
							if (flag){
								try {
									String title = JsonUtil.getShareTitle(response);
									String url = JsonUtil.getShareUrl(response);
									String descrip = JsonUtil.getShareDescription(response);
									Log.e("返回来的消息", "response==="+response);
									if (compListener != null){
										compListener.onShare(v,url, title, descrip, shareType);
									}
									
								} catch (Exception e) {
									e.printStackTrace();
								}
								if (shareDialog != null && shareDialog.isShowing()){
									shareDialog.dismiss();
								}
								if (loadDialog != null && loadDialog.isShowing()){
									loadDialog.dismiss();
								}
							}else{
								LogUtil.e("网络请求延误","网络请求延误了");
								if (shareDialog != null && shareDialog.isShowing()){
									shareDialog.dismiss();
								}
								if (loadDialog != null && loadDialog.isShowing()){
									loadDialog.dismiss();
									Toast.makeText(context, "网络异常", Toast.LENGTH_LONG).show();
								}
							}
							
						}
					}, new RequestUtil.MyErrorResponseListener() {
						
						@Override
						public void errorResponse(String s) {
							if (shareDialog != null && shareDialog.isShowing()){
								shareDialog.dismiss();
							}
							if (loadDialog != null && loadDialog.isShowing()){
								loadDialog.dismiss();
								Toast.makeText(context, "网络异常", Toast.LENGTH_LONG).show();
							}
						}
					});
			}
		}, 1500);
		
	}
	
	
	
	
	/**
	 * Runs on the background thread started by the share click. Draws the view's drawing cache
	 * into a PNG named after the current millisecond in the directory from createSaveFilePath.
	 */
	protected String saveToFile(Context mContext, ViewGroup view) {
        String imgeurl = createSaveFilePath(mContext);
        
        String imageFile = null;
        try {
            Calendar ca = Calendar.getInstance();
            String file = System.currentTimeMillis() + ".png";
            // The path is set before the stream is opened, so the method returns it even when
            // writing fails; comp stays false in that case.
            imageFile = imgeurl + file;;
            view.buildDrawingCache();
            Bitmap bm = view.getDrawingCache();
            FileOutputStream fos = new FileOutputStream(imageFile);
            
            
            long start_time = System.currentTimeMillis();
            
            Log.e("saveToFile", "耗时111==="+(System.currentTimeMillis()-start_time));
            
            
            start_time = System.currentTimeMillis();
            bm.compress(Bitmap.CompressFormat.PNG, 100, fos);
            
            Log.e("saveToFile", "耗时222==="+(System.currentTimeMillis()-start_time));
            
            start_time = System.currentTimeMillis();
            
            fos.flush();
            fos.close();
            // Set only after the stream is flushed and closed, so the delayed share never picks up
            // a partly written file.
            setCompress(true);
        } catch (IOException e) {
            e.printStackTrace();
        }
        
        return imageFile;
    }
	
	 private void setCompress(boolean over){
	    	this.comp = over;
		}
		
		private boolean isComp(){
			return this.comp;
		}
		
		protected String createSaveFilePath(Context mContext) {
	        // The trailing slash lets saveToFile append the file name directly.
	        return BitmapUtil.getRealDirPath(mContext, "Leyu/tmp") + "/";
	    }
	
	
	
	/**
	 * Reads the whole file into memory in 2 KB chunks. Returns null if the file is missing or a
	 * read fails, and logs the elapsed milliseconds either way.
	 */
	public byte[] getBytes(String filePath){
		long start_time = System.currentTimeMillis();
		 byte[] buffer = null;
		 try {
			 File file = new File(filePath);
			 FileInputStream fis = new FileInputStream(file);
			 ByteArrayOutputStream bos = new ByteArrayOutputStream(1024 * 2);
			 byte[] b = new byte[1024 * 2];
			 int n;
			 while ((n = fis.read(b)) != -1) {
			 bos.write(b, 0, n);
			 }
			 fis.close();
			 bos.close();
			 buffer = bos.toByteArray();
		 } catch (FileNotFoundException e) {
			 e.printStackTrace();
		 } catch (IOException e) {
			 e.printStackTrace();
		 }
		 Log.e("getBytes", "耗时==="+(System.currentTimeMillis()-start_time));
		 return buffer;
		}
	
	
	
	/**
	 * The context must be an Activity because of the cast used in the finishing check. The dialog
	 * is not shown over a finishing Activity, but the data is still replaced.
	 */
	public void Show(List<ListImage_object> mimagedata,int index){
		this.mimagedata = mimagedata;
		imge_index = index;
		if (!mDialog.isShowing()&&!((Activity)context).isFinishing()){
			mDialog.show();
		}
		sum = mimagedata.size();
		// Cleared before the refresh, because getItemPosition returns POSITION_NONE and every page
		// is rebuilt and reloaded for the new list.
		tmpBitmaps.clear();
		myviewAdapter.notifyDataSetChanged();
		// Runs after notifyDataSetChanged so the requested index exists. For example, Show(list,
		// 2) on a three-item list opens on the third image.
		mViewPager.setCurrentItem(imge_index);
	}
	
	class MyPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {

			// Returns 0 until Show supplies a list, so the pager builds no pages before then.
			return mimagedata != null ? mimagedata.size() : 0;
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {
			// Builds a fresh page for each position and starts its image load before adding it to
			// the container. The returned root view is the key checked by isViewFromObject.
			View_Item item = curview(container.getContext(), position);
			downImage(mimagedata.get(position), item,position);
			container.addView(item.view, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			return item.view;
		}

		private View_Item curview(Context context, final int position) {
			View_Item item = new View_Item();
			RelativeLayout showview = new RelativeLayout(context);
			final PhotoView photoView = new PhotoView(context);
			photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			// Tapping the photo cancels any download still running for that view and closes the
			// whole dialog.
			photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
				@Override
				public void onPhotoTap(View view, float x, float y) {
					LoadLocalImageUtil.getInstance().CancelDownload(
							(PhotoView) view);
					if (mDialog.isShowing()) {
						mDialog.dismiss();
					}
				}
			});

			// Starts hidden and centred over the photo. The loading callbacks show it while an
			// image is fetched and hide it on completion, failure or cancel.
			ProgressBar spinner = new ProgressBar(context);
			RelativeLayout.LayoutParams relLayoutParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			relLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			spinner.setLayoutParams(relLayoutParams);
			spinner.setVisibility(View.GONE);
			showview.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			showview.addView(spinner);
			item.view = showview;
			item.PhotoView = photoView;
			item.spinner = spinner;
			return item;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {

			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {

			return view == object;

		}

		@Override
		public int getItemPosition(Object object) {

			// POSITION_NONE makes it possible to reload the PagerAdapter
			return POSITION_NONE;
		}

		private void downImage(final ListImage_object imageobj, final View_Item item, final int positions) {
			final PhotoView photoView= item.PhotoView;
			// Only image types other than Bitmap and Drawable are loaded here. Pages for those two
			// types get no image from this method.
			if (imageobj.getBigImageType() == DataView_enum.ImageType.Bitmap) {

			} else {
				LoadLocalImageUtil imageload = LoadLocalImageUtil.getInstance();
				if (imageobj.getBigImageType() == DataView_enum.ImageType.Drawable) {
				} else {
					String url = imageobj.getBigimagePath();
					imageload.displayImage(
							imageobj.getBigImageType(),
							url,
							photoView,
							new ImageLoadingListener() {

								@Override
								public void onLoadingStarted(String imageUri,
										View view) {
									item.spinner.setVisibility(View.VISIBLE);
								}

								@Override
								public void onLoadingFailed(String imageUri,
										View view, FailReason failReason) {
									item.spinner.setVisibility(View.GONE);

									switch (failReason.getType()) {
									case IO_ERROR:
										break;
									case DECODING_ERROR:

										break;
									case NETWORK_DENIED:
										break;
									case OUT_OF_MEMORY:
										break;
									case UNKNOWN:
										break;
									}
								}

								@Override
								public void onLoadingComplete(String imageUri,
										View view, Bitmap loadedImage) {
									// Keeps the first bitmap loaded for a position. A later reload
									// of the same page, such as after swiping away and back, does
									// not replace it until Show clears the map.
									if (loadedImage != null && tmpBitmaps.get(positions) == null){
										tmpBitmaps.put(positions, loadedImage);
									}
                                    
									item.spinner.setVisibility(View.GONE);
								}

								@Override
								public void onLoadingCancelled(String imageUri,
										View view) {
									item.spinner.setVisibility(View.GONE);
								}
							}, 2);
				}
			}
		}

		/**
		 * Holds a page's root view, photo and spinner so the loader callbacks can reach the
		 * spinner of the page they load.
		 */
		class View_Item {
			View view;
			PhotoView PhotoView;
			ProgressBar spinner;
		}

	}

	public class MySnsListener implements SocializeListeners.SnsPostListener {
		@Override
		public void onStart() {

		}

		@Override
		public void onComplete(SHARE_MEDIA platform, int stCode,
                               SocializeEntity entity) {
			// Status 200 shows a success toast. Any other code is shown in the failure toast.
			if (stCode == 200) {
				Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(context,
						"分享失败 : error code : " + stCode, Toast.LENGTH_SHORT)
						.show();
			}

		}
	}
	
	public interface OnBitmapCompressListener{
		public void onCompressOver(boolean over);
		
		/**
		 * shareTemp calls this with the title, URL and description parsed from the server's
		 * response.
		 */
		public void onShare(View v,String url,String title,String description,int shareType);
	}
	
	public OnBitmapCompressListener getCompListener() {
		return compListener;
	}

	public void setOnCompListener(OnBitmapCompressListener compListener) {
		this.compListener = compListener;
	}

}
