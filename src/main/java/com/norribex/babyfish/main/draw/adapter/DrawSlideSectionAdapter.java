/*
 * Binds a DrawViewArrayList to a sectioned list: one header row per section, and one sliding row
 * per item that wraps the inflated item layout in a SlideView and keeps its ViewHolder in the tag.
 * Tapping a row's image opens an image dialog. Tapping its delete area removes the item, informs
 * the registered callback and redraws. onSlide keeps at most one row open at a time. A separate
 * download path works as follows: a message of type 1 sent through the handler calls LoadPhoto,
 * which shows a cached file from FileDIR or fetches it with ItemAsyncTask and then shows it in a
 * dialog. createDownFilePath has to run first so that FileDIR names the folder.
 */
package com.norribex.babyfish.main.draw.adapter;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norribex.babyfish.base.util.ToolUtil;
import com.norribex.babyfish.dataview.DataView_enum;
import com.norribex.babyfish.dataview.ListImage_object;
import com.norribex.babyfish.main.draw.DrawItem;
import com.norribex.leyubaby.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class DrawSlideSectionAdapter extends SectionedBaseAdapter implements SlideView.OnSlideListener{

	private Context mContext;

	private OnDrawAdapterCallback ondrawcallback;
	/**
	 * Shared with the owning list view, so changes made there and deletions made here act on the
	 * same data.
	 */
	private DrawViewArrayList drawViewArrayList; // 存放数据的数组
	/**
	 * Cached per recycled SlideView. section and position are rewritten on every bind, so they
	 * always describe the row currently displayed.
	 */
	private static class ViewHolder {
		int section;
		int position;
		private TextView tvTemp;
		private TextView tvToast;
		private TextView tvTime;
		private ImageView imageview;
		public ViewGroup deleteHolder;
		ViewHolder(View view) {
			tvTemp = (TextView) view.findViewById(R.id.tvTemp);
			tvToast = (TextView) view.findViewById(R.id.tvToast);
			tvTime = (TextView) view.findViewById(R.id.tvTime);
			deleteHolder = (ViewGroup) view.findViewById(R.id.holder);
			imageview= (ImageView) view.findViewById(R.id.tvImage);
		}
	}
	/**
	 * @param mDrawViewArrayList
	 */
	public DrawSlideSectionAdapter(DrawViewArrayList mDrawViewArrayList) {
		this.drawViewArrayList = mDrawViewArrayList;

	}

	@Override
	public Object getItem(int section, int position) {
		return null;
	}

	@Override
	public long getItemId(int section, int position) {
		return 0;
	}

	@Override
	public int getSectionCount() {
		return drawViewArrayList.getSectionSize();
	}

	@Override
	public int getCountForSection(int section) {
		return drawViewArrayList.getCountForSectionSize(section);
	}

	/**
	 * A recycled convertView is reused together with its holder. Otherwise the item layout is
	 * inflated and put inside a new SlideView, which reports slides to this adapter.
	 */
	@Override
	public View getItemView(final int section, final int position,
			View convertView, ViewGroup parent) {
		SlideView slideView = (SlideView) convertView;
		ViewHolder holder;

		if (slideView == null) {

			View itemContentView = ((LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.draw_list_item, null);
			slideView = new SlideView(mContext);
			slideView.setContentView(itemContentView);
			holder = new ViewHolder(slideView);
			slideView.setOnSlideListener(this);
			slideView.setTag(holder);
		} else {
			holder = (ViewHolder) slideView.getTag();
		}
		holder.section = section;
		holder.position = position;
		final DrawItem item = drawViewArrayList.get(section, position);
		// A recycled row may still be slid open from its previous item, so it is collapsed before
		// being reused.
		slideView.shrink();
		// Links the item to the row now showing it, which lets the list view's touch handling find
		// the SlideView from a DrawItem.
		item.setSlideView(slideView);
		final float temperature=item.getTemp();
		// Temperature, tip text, colours, time and image visibility are set only for a non-zero
		// temperature.
		if(temperature!=0){
		holder.tvTemp.setText(temperature+"℃");
		holder.tvTemp.setTextColor(ToolUtil.getCircleCounterColor(temperature));
		holder.tvToast.setText(mContext.getResources().getString(
				ToolUtil.getfeverToast(temperature)));
		
		holder.tvToast.setBackgroundColor(ToolUtil.getCircleCounterColor(temperature));
		
		holder.tvTime.setText(item.getListTime());
		// The image icon is shown when either a remote URL or a local path is non-empty.
		if((item.getImgUrl()!=null&&!item.getImgUrl().equals(""))||(item.getImgPath()!=null&&!item.getImgPath().equals("")))
			holder.imageview.setVisibility(View.VISIBLE);
		else
			holder.imageview.setVisibility(View.GONE);
		
		}
		// Listeners are replaced on every bind, so their captured item, section and position match
		// the current row.
		holder.imageview.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// A URL takes precedence over a local path when both are present.
				if(item.getImgUrl()!=null&&!item.getImgUrl().equals("")){
					showBigImg2(mContext, item.getImgUrl(),DataView_enum.ImageType.URL,temperature+"℃");
				}else if(item.getImgPath()!=null&&!item.getImgPath().equals("")){
					showBigImg2(mContext, item.getImgPath(),DataView_enum.ImageType.SDFile,temperature+"℃");
				}
				
			}
		});
		holder.deleteHolder.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
					// Removes the item by section and in-section position, tells the callback
					// which item went, then redraws.
					drawViewArrayList.remove(section, position);
					if(ondrawcallback!=null){
						ondrawcallback.onRemoveItemCallback(item);
					}
					notifyDataSetChanged();
					Log.e("onDeleteTemp===", "item.getTemp==" + item.getTemp()
							+ "==section===" + section + "==position==" + position);
			}
		});

		return slideView;
	}
	/**
	 * Wraps the single path in a one-entry list, using it as both the small and big image, and
	 * shows it at index 0. imagedialog starts as null, so getInstance runs on every call.
	 */
	protected void showBigImg2(Context context,String path,DataView_enum.ImageType type,String temp){
		DataList_showImage imagedialog = null;
		List<ListImage_object> strLists=new ArrayList<ListImage_object>();
		ListImage_object obj=new ListImage_object();
		obj.setSmallImagePath(type, path);
		obj.setBigimagePath(type, path);
		strLists.add(obj);
		if(strLists==null || strLists.size()<=0 || imagedialog ==null){
			if( strLists!=null && strLists.size()>0){
				imagedialog = DataList_showImage.getInstance(2L, context,temp);
				
			}else{
				return;
			}
		}
		
		imagedialog.Show(strLists, 0);
		// Share requests from the dialog are forwarded to the adapter callback when one is set.
		imagedialog.setOnCompListener(new DataList_showImage.OnBitmapCompressListener() {
			
			@Override
			public void onShare(View view, String content, String phone,
					String title, int shareType) {
				if(ondrawcallback!=null)
					ondrawcallback.onShare(view, content, phone, title, shareType);
				
			}
			
			@Override
			public void onCompressOver(boolean isSuccess) {
				
			}
		});
	};
	
	/**
	 * Created in LoadPhoto just before the task starts; the task shows and dismisses it.
	 */
	protected ProgressDialog progressDialog;
	/**
	 * Set by the task only after a complete download and read in onPostExecute to choose between
	 * the image and the error toast.
	 */
	protected boolean down_falg=false;
	protected String filePath;
	protected boolean falg_photo = true;
	/**
	 * Connection timeout in milliseconds, 20 seconds.
	 */
	protected int REQUEST_TIMEOUT =20 * 1000;
	protected String FileDIR;
	protected TextView resView;
	protected float startX,endX;
	private String tag = this.getClass().getName();
	/**
	 * Downloads the URL given in params[0] to taskPath. It shows progressDialog while running,
	 * then shows the image or a failure toast.
	 */
	protected class ItemAsyncTask extends AsyncTask<String, Integer, String> {
		// Path taken when the task is created, so a later LoadPhoto does not change it.
		private final String taskPath = filePath;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog.show();
		}
		
		@Override
		protected String doInBackground(String... params) {

			// Reset at the start, so a flag left by an earlier task does not count as success for
			// this one.
			down_falg=false;
			
			BasicHttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams
					.setConnectionTimeout(httpParams, REQUEST_TIMEOUT);
			HttpClient httpClient = new DefaultHttpClient(httpParams);

			HttpGet httpGet = new HttpGet(params[0]);
			try {
				HttpResponse httpResponse = httpClient.execute(httpGet);

				StatusLine statusLine = httpResponse.getStatusLine();
				// Only an HTTP 200 response writes a file; any other status leaves the flag false,
				// and the path is then deleted.
				if (statusLine.getStatusCode() == 200) {
					File file =new File(taskPath);
					HttpEntity entity = httpResponse.getEntity();
					FileOutputStream fos =new FileOutputStream(file);
					try {
					InputStream in = entity.getContent();
					long filesize = entity.getContentLength();
					long downSize = 0L;
					byte[] buf = new byte[1024];
					int len = 0;
					while ((len = in.read(buf)) != -1)
					{
						downSize += len;
						fos.write(buf, 0, len);
						System.out.println("--" + len);
					}
					// 只有完整下载才算成功
					if((filesize == downSize)&&(downSize>0)){
						down_falg=true;
						
					}
					fos.flush();
					} finally {
						fos.close();
					}
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				httpClient.getConnectionManager().shutdown();
			}
			if (!down_falg) {
				// A partial or failed download is removed, so LoadPhoto's existence check will not
				// later treat it as cached.
				new File(taskPath).delete();
			}
			// The path is returned even on failure; only down_falg decides what onPostExecute
			// shows.
			return taskPath;
		}
		
		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// On failure the toast is shown; in both cases the progress dialog is closed
			// afterwards.
			if(result!=null&&down_falg){
				Bitmap bitmap=getDiskBitmap(result);
				Mydialog(bitmap);
			}
			else{
				Toast.makeText(mContext, "图片下载失败", Toast.LENGTH_LONG).show();
				
			}
			progressDialog.dismiss();
		}
	}
	/**
	 * The cached copy is looked up by file name alone, so two URLs ending in the same name share
	 * one file.
	 */
	protected void LoadPhoto(String str) {
		filePath = getFilePath(str);
		File file =new File(filePath);
		if (file.exists()) {
			Bitmap bitmap=getDiskBitmap(filePath);
			Mydialog(bitmap);
		}
		else{
			progressDialog=new ProgressDialog(mContext);
			progressDialog.setTitle("温馨提示");
			progressDialog.setMessage("图片下载中，请稍后...");
			progressDialog.setCancelable(true);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			new ItemAsyncTask().execute(str);
		}
	}
	/**
	 * Shows the bitmap full-size in an untitled dialog. A null bitmap from a failed decode just
	 * leaves the image empty.
	 */
	private void Mydialog(Bitmap bitmap){
		final Dialog dialog = new Dialog(mContext);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.draw_showimage);
		ImageView image = (ImageView) dialog.findViewById(R.id.dialog_image);
		image.setImageBitmap(bitmap);
		dialog.setTitle(null);
		dialog.show();

		/**
		 * 点击图片关闭对话框
		 */
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the image also closes any progress dialog still showing.
				if(progressDialog!=null)
					progressDialog.dismiss();
				dialog.dismiss();

			}
		});
	}
	
	/**
	 * Keeps only the last path segment, trimmed, and puts FileDIR in front; for example
	 * "a/b/pic.jpg" becomes FileDIR + "pic.jpg".
	 */
	private String getFilePath(String path){
		File filed =new File(path);
		String filename =filed.getName();
		String filepath=FileDIR+filename.trim();
		return filepath;
	}
	protected void createDownFilePath(){
		// FileDIR is set, and the folder created, only when external storage is mounted.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))// 判断sd卡是否存在
		{  
			File sdcardDir = Environment.getExternalStorageDirectory();//获取跟目录
			FileDIR= sdcardDir.getPath()+"/Baby/image/";
			
			File path =new File(FileDIR);
			if(!path.exists() )
			{
				path.mkdirs();
			}
		}
	}
	/**
	 * Returns null when the file is missing, or when reading or decoding it fails or throws.
	 */
	protected Bitmap getDiskBitmap(String pathString) {
		Bitmap bitmap = null;
		try {
			File file = new File(pathString);
			if (file.exists()) {
				bitmap = BitmapFactory.decodeFile(pathString);
			}
		} catch (Exception e) {
		}

		return bitmap;

	}
	
	

	/**
	 * The row currently slid open; any other row that starts sliding collapses it first.
	 */
	private SlideView mLastSlideViewWithStatusOn;

	@Override
	public void onSlide(View view, int status) {

		if (mLastSlideViewWithStatusOn != null
				&& mLastSlideViewWithStatusOn != view) {
			mLastSlideViewWithStatusOn.shrink();
		}

		// 2: 滑动展开
		if (status == 2) {
			mLastSlideViewWithStatusOn = (SlideView) view;
		}
	}

	@Override
	public View getSectionHeaderView(int section, View convertView,
			ViewGroup parent) {
		LinearLayout layout = null;
		if (convertView == null) {
			// When the adapter was built with a null context, it takes the parent's context here;
			// the item rows also inflate through mContext.
			if (mContext == null)
				mContext = parent.getContext();
			LayoutInflater inflator = (LayoutInflater) parent.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			layout = (LinearLayout) inflator.inflate(R.layout.draw_list_cell,
					null);
		} else {
			layout = (LinearLayout) convertView;
		}
		((TextView) layout.findViewById(R.id.itemTitle)).setText(drawViewArrayList.getSectionText(section));
		return layout;
	}

	private DrawDelPinnedListView delPinnedListView;
	public DrawSlideSectionAdapter(DrawViewArrayList mDrawViewArrayList,
			DrawDelPinnedListView delPinnedListView,Context context) {
		this.drawViewArrayList = mDrawViewArrayList;
		this.mContext = context;
		this.delPinnedListView = delPinnedListView;
	}

	/**
	 * 用于触发回调
	 */
	public interface OnDrawAdapterCallback {
		public void onItemCallback(DrawItem data, int datatype);
		public void onRemoveItemCallback(DrawItem data);
		public void onShare(View view, String content, String phone,
				String title, int shareType);
		public void onContentCallback(DrawItem data, int datatype);
	}
	
	/**
	 * Posts the message from a new thread to the handler. The handler belongs to the thread that
	 * built the adapter, so LoadPhoto and its dialogs run on that thread.
	 */
	private void sendMessages(final int type, final String str) {
		
		Thread thread=new Thread() {
			public void run() {
				try {
					Message m=new Message();
					m.what= type;
					m.obj= str;
					handler.sendMessage(m);
				} catch (Exception e) {
					e.printStackTrace();
				}
			};
		};
		thread.start();
	}
	final Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch(msg.what){
			// Type 1 carries a path or URL; null or empty values are ignored, and other types do
			// nothing.
			case 1:
				Object objpath=msg.obj;
				if(objpath!=null){
					String loadpath=objpath.toString();
					if(loadpath.length()>0){
						
						LoadPhoto(loadpath);
					}
				}
				break;
			default:
				break;
			}
		};
	};
	/**
	 * 设置回调的监听
	 * <p>@param onTdAdapterCallback
	 * @return void
	 */
	public void setOnDataAdapterCallback(OnDrawAdapterCallback onTdAdapterCallback)
	{
		this.ondrawcallback = onTdAdapterCallback;
	}

}
