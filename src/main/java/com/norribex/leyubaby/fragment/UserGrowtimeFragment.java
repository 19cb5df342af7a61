/*
 * Shows one user's moments in a list with pinned headers and turns the adapter's tap callbacks
 * into navigation, likes, re-uploads and deletes. The list either comes from a serialized "data"
 * argument or starts empty and is filled from outside through addBeans and clearBeans. Most taps
 * lead to startComment, which opens the detail screen. For a moment with many temperature
 * readings, startComment first writes them to a file so they need not travel in the intent.
 * Re-upload rebuilds a type-specific Bundle from the moment and hands it to the upload service.
 * The page argument only selects the empty-state image.
 */
package com.norribex.leyubaby.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.norribex.leyubaby.DetailActivity;
import com.norribex.leyubaby.R;
import com.norribex.leyubaby.VideoPlayActivity;
import com.norribex.leyubaby.adapter.UserMomentAdapter;
import com.norribex.leyuobject.CommentMsgEvent;
import com.norribex.leyuobject.MomentBean;
import com.norribex.network.NetInfoHandle;
import com.norribex.network.UploadService;
import com.norribex.setting.GlobalUserInfo;
import com.norribex.smallvideo.videohandle.PictureUtils;
import com.norribex.tool.BitmapUtil;
import com.norribex.tool.ToastUtil;
import com.norribex.tool.ToolUtil;
import com.norribex.ui.dialog.MomentDialog;
import com.norribex.ui.pullview.PinnedHeaderListView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

public class UserGrowtimeFragment extends Fragment implements UserMomentAdapter.OnDataAdapterCallback, ActivityCompat.OnRequestPermissionsResultCallback {

    private List<MomentBean> beans;
    private PinnedHeaderListView lv;
    private UserMomentAdapter adapter;

    private Context mContext;
    private MomentDialog momentDialog;

    private String user_id;
    /**
     * Cleared only when a "data" argument is present. While it is true, initView replaces beans
     * with a new empty list.
     */
    private boolean isNeedRefresh = true;

    private boolean isvisible = false;
    private boolean isPrepare = false;
    /**
     * Set by lazyLoad or by onActivityCreated, and nothing in this class resets it.
     */
    private boolean mHasLoad = false;
    private int page=0;

    /**
     * The page number is stored in the fragment arguments, so it comes back with them when the
     * fragment is re-created and is read again in onCreate.
     */
    public static UserGrowtimeFragment newInstance(int page){
        UserGrowtimeFragment fragment = new UserGrowtimeFragment();
        Bundle b = new Bundle();
        b.putInt("Page", page);
        fragment.setArguments(b);
        return fragment;
    }
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        if(getArguments()!=null) {
            page = getArguments().getInt("Page");
        }
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		mContext = getActivity();
		user_id = GlobalUserInfo.getInstance().getUserInfo().getUser_id();
		// A "data" argument supplies a ready-made list, so no refresh is marked as needed.
		if(getArguments()!= null && getArguments().containsKey("data")){
				isNeedRefresh = false;
				if(getArguments().containsKey("data")){
					beans = (List<MomentBean>) getArguments().getSerializable("data");
				}else{
					beans = new ArrayList<>();
				}
		}
		View v = inflater.inflate(R.layout.fragmet_user_growtime_layout, container, false);
		initView(v);
		return v;
	}

	private void initView(View v) {
		lv = (PinnedHeaderListView) v.findViewById(R.id.pinnedListView);

        // The empty view is added to the list's parent, which must be a ViewGroup. Its
        // RelativeLayout parameters center it when that parent is a RelativeLayout.
        ImageView emptyView = new ImageView(mContext);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        emptyView.setLayoutParams(lp);
        // Page 2 and page 0 each have their own image, and every other page shares the third.
        if (page == 2) {
            emptyView.setImageResource(R.drawable.kangbaiye_sick);
        }else if (page == 0){
            emptyView.setImageResource(R.drawable.kongbaiye1);
        }else{
            emptyView.setImageResource(R.drawable.kongbaiye);
        }
        emptyView.setVisibility(View.GONE);
        ((ViewGroup) lv.getParent()).addView(emptyView);
        lv.setEmptyView(emptyView);
        // Preloaded beans survive only when isNeedRefresh is false and the argument gave a
        // non-null list.
        if (isNeedRefresh || beans == null)
            beans = new ArrayList<>();
        adapter = new UserMomentAdapter(mContext, beans, lv, null);
        adapter.setOnDataAdapterCallback(this);
        lv.setAdapter(adapter);
        // The adapter gets scroll events as well as the data.
        lv.setOnScrollListener(adapter);

        momentDialog = new MomentDialog(mContext);
        
	}
	
	/**
	 * Replaces the adapter's content. A call before onCreateView, while adapter is still null, or
	 * a call with a null list is ignored.
	 */
	public void addBeans(List<MomentBean> curBeans){
		if(adapter != null && curBeans != null){
			adapter.clearAndAddData(curBeans);
		}
	}
	
	public void clearBeans(){
		if(adapter != null){
			adapter.clearAllData();
		}
	}
	
	/**
	 * lv is assigned in onCreateView, so this must not be called before the view exists.
	 */
	public void backHead(){
		lv.setSelection(0);
	}
	
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
        // setUserVisibleHint can arrive before the view exists. isPrepare keeps lazyLoad from
        // acting until this point.
        isPrepare = true;
        // With preloaded, non-empty data the fragment counts as loaded at once, so lazyLoad's
        // guard stops every later call.
        if(isNeedRefresh || beans.size()==0)
		    lazyLoad();
        else
        mHasLoad = true;

	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
			
		if(getUserVisibleHint()){
			isvisible = true;
			lazyLoad();
		}else{
			isvisible = false;
		}
	}

	/**
	 * Passes only for a prepared, visible fragment that is not yet loaded, and then just marks it
	 * loaded; it fetches nothing itself.
	 */
	private void lazyLoad() {
		if (!isPrepare || !isvisible || mHasLoad) {
			return;
		}
		mHasLoad = true;
	}

	@Override
	public void onHeadCallback(MomentBean dataobj, int index) {
		
	}

	@Override
	public void onPraiseCallback(MomentBean dataobj, final int index) {
		 // A moment not yet cared sends a care request. One already cared opens the detail screen
		 // instead.
		 if (!dataobj.isCared()) {
	            NetInfoHandle.getInstance().sendCareComment(mContext, dataobj.getMoment_id(), dataobj.getInner_type(),false,
	                    new NetInfoHandle.OnUserNetWorkListener() {
	                        @Override
	                        public <T> void handleResult(boolean flag, T str) {
	                            if (flag) {
	                                // On success the adapter gets the CARE event with count 1 and
	                                // a like toast is shown. On failure updateFailItemPraise runs
	                                // and an error toast asks the user to retry.
	                                adapter.updateItem(index, ToolUtil.CARE , 1);
	                                ToastUtil.showPriseToast(mContext);
	                            } else {
	                                adapter.updateFailItemPraise(index);
	                                Toast.makeText(mContext, "点赞失败，请重试！", Toast.LENGTH_SHORT).show();
	                            }
	                        }
	                    });
	        } else {
	            startComment(dataobj, index, false);
	        }
	}

	@Override
	public void onMessageCallback(MomentBean dataobj, int index) {
		// This is the only callback that passes isShow true to the detail screen.
		startComment(dataobj, index, true);
	}

	@Override
	public void onContentCallback(MomentBean dataobj, int index) {
		startComment(dataobj, index, false);
	}

	@Override
	public void onItemCallback(MomentBean dataobj, int index) {
		startComment(dataobj, index, false);
	}

	@Override
	public void onItemBlankCallback(MomentBean dataObj, int index) {
		startComment(dataObj, index, false);
	}

	@Override
	public void onVideoCallback(MomentBean dataObj, int index) {
		// A type 6 moment plays in VideoPlayActivity with its local and remote video paths. The
		// cover is the first photo's big image, or null when there are no photos. Any other type
		// opens the detail screen.
		if(dataObj.getType()== 6){
			VideoPlayActivity.goVideoPlayActivity(mContext,
                    dataObj.getLocalVideoUrl(),
                    dataObj.getVideo_url(),
                    dataObj.getPhotoPic() != null && dataObj.getPhotoPic().size() > 0
                            ? dataObj.getPhotoPic().get(0).getBigimagePath() : null,2, "");
		}else{
		 startComment(dataObj, index, false);
		}
	}


	@Override
	public void onReUploadCallback(MomentBean dataObj, int index) {
		 // The item is marked as uploading and redrawn before the service starts.
		 dataObj.setUploadingState(true);
	     adapter.updateItemState(index);
	     Bundle b = new Bundle();
	        ArrayList<String> paths = new ArrayList<>();
	        if (dataObj.getPhotoPic() != null && dataObj.getPhotoPic().size() > 0) {
	            for (int i = 0; i < dataObj.getPhotoPic().size(); i++) {
	                paths.add(dataObj.getPhotoPic().get(i).getBigimagePath());
	            }
	            // Types 4, 5 and 6 send only the first photo path, as a single string; other types
	            // send the whole list. With no photos, no "path" key is set and paths stays empty.
	            if (dataObj.getType() == 4 || dataObj.getType() == 5 || dataObj.getType() == 6)
	                b.putString("path", paths.get(0));
	            else
	                b.putStringArrayList("path", paths);
	        }
	        if (dataObj.getType() == 2) {
	            b.putString("height", dataObj.getHeight());
	            b.putString("weight", dataObj.getWeight());
	            b.putString("text", dataObj.getText());
	        } else if (dataObj.getType() == 3) {
	            b.putString("vaccine", dataObj.getVaccine());
	            b.putString("adverse_reaction", dataObj.getAdverse_reaction());
	            b.putString("text", dataObj.getText());
	        } else if (dataObj.getType() == 4) {
	        	b.putString("text", dataObj.getText());
	        	// Numeric fields are sent as strings through String.valueOf; a start timestamp of
	        	// 1500, for example, becomes "1500".
	        	b.putString("startStamp", String.valueOf(dataObj.getStart_timestamp()));
	        	b.putString("endStamp", String.valueOf(dataObj.getEnd_timestamp()));
	        } else if (dataObj.getType() == 5) {
	        	b.putString("sick", dataObj.getIllness());
	        	b.putString("syptom", dataObj.getSymptom());
	        	b.putString("medicine", dataObj.getMedication());
	        	b.putString("needle", String.valueOf(dataObj.getMuscle_needle()));
	        	b.putString("influsion", String.valueOf(dataObj.getInfusion()));
	        	b.putString("hospital", dataObj.getHospital());
	        	b.putString("startStamp", String.valueOf(dataObj.getStart_timestamp()));
	        	b.putString("endStamp", String.valueOf(dataObj.getEnd_timestamp()));
	        	b.putString("text", dataObj.getText());
	        }else if(dataObj.getType() == 6){
	            b.putString("text", dataObj.getText());
	            b.putString("videoPath", dataObj.getVideo_url());

	           
	        }
	        // The user id and current baby id are read from GlobalUserInfo at the moment of the
	        // call, not taken from the moment.
	        UploadService.startUploading(mContext, paths, dataObj.getText(), b,
	        		GlobalUserInfo.getInstance().getUserInfo().getUser_id(), GlobalUserInfo.getInstance().getCurrentBabyId(),
	        		dataObj.getPrivacy(), dataObj.getInSuccessNum(), dataObj.getType());
	}


	@Override
	public void onDeleteCallback(MomentBean dataObj, int index) {
		 // The item is removed from the adapter first. For type 6, the local video and cover files
		 // are then deleted when their paths pass checkString. The first photo is read without a
		 // size check, so a type 6 moment is expected to carry at least one photo.
		 adapter.deleteData(index);
		 if(dataObj.getType() == 6){
			if(ToolUtil.checkString(dataObj.getVideo_url()))
				PictureUtils.deleteFileUrl(dataObj.getVideo_url());
			if(ToolUtil.checkString(dataObj.getPhotoPic().get(0).getBigimagePath()))
				PictureUtils.deleteFileUrl(dataObj.getPhotoPic().get(0).getBigimagePath());
					 
		}
	}
	
	public void startComment(MomentBean item, int index, boolean isShow) {
		MomentBean itemObj = item;
		// Moments whose inSuccessNum is above 0 open nothing.
		if (item.getInSuccessNum() <= 0) {
			momentDialog.show();
			// item, itemObj and obj are one instance, so clearing the temperatures below also
			// clears them on the bean held by the list.
			MomentBean obj = itemObj;
			Bundle bundle = new Bundle();
			// Large temperature arrays are cached to a file instead of being passed in the intent
			if (null != obj.getTemperatures() && obj.getTemperatures().length > 400) {
				String dir = BitmapUtil.getRealDirPath("Leyu/tempBean");
				String path = dir + File.separator + item.getMoment_id() + ".txt";
				// The file is named by moment id and written only once. An existing file is reused
				// without being rewritten; a failed write is deleted and the array stays in obj.
				if(!new File(path).exists()) {
					try (ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(path))) {
						oos.writeObject(obj.getTemperatures());
					} catch (Exception e) {
						e.printStackTrace();
						new File(path).delete();
					}
				}
				// This check also finds a file left by an earlier call. Opening the same moment
				// again therefore skips the write but still clears the array and sets -5.
				if (new File(path).exists()) {
					obj.setTemperatures(null);
					obj.setInSuccessNum(-5);
				}
			}
			bundle.putSerializable("item", obj);
			bundle.putInt("position", index);
			// From this fragment the type extra is always "detail_main".
			bundle.putString("type", "detail_main");
			bundle.putBoolean("isShow", isShow);
			Intent intent = new Intent(mContext,
					DetailActivity.class);
			intent.putExtras(bundle);
			mContext.startActivity(intent);
			// The dialog is shown and dismissed within this one call on the calling thread.
			momentDialog.dismiss();
		}
	}

	public void updateList(CommentMsgEvent event,List<MomentBean> allBeans) {
		// Forwards the event's index, type and count together with the full list, and always
		// passes true as the last argument.
		adapter.updateItem(event.getIndex(), event.getEventType(), event.getNum(),allBeans,true);
	}

	/**
	 * Returns the list instance handed to the adapter in initView.
	 */
	public List<MomentBean> getCurrentFragmentBeans() {
		// Null until onCreateView has run.
		return beans;
	}
}
