/*
 * Shows the signed-in user's messages in a pull-to-refresh list, keeping only entries whose
 * message type is 0. The first load and each pull-down fetch the latest messages, while a pull-up
 * asks for earlier ones, using the created time of the last list entry as the cursor. Each network
 * reply is parsed on a new background thread, which packs the outcome into one Message for
 * mHandler. The handler then ends the refresh or load animation and, when kept entries came back,
 * appends them, sorts the list and notifies the adapter. The result code passed to handleMessage
 * decides which of the layout's finish calls runs.
 */
package com.norribex.leyubaby.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.norribex.database.LeyuDB;
import com.norribex.leyubaby.R;
import com.norribex.leyubaby.adapter.MessageAdapter;
import com.norribex.leyuobject.MessageBean;
import com.norribex.network.NetInfoHandle;
import com.norribex.setting.GlobalUserInfo;
import com.norribex.tool.GsonUtils;
import com.norribex.tool.NetWorkUtil;
import com.norribex.ui.pullview.PullToRefreshLayout;
import com.norribex.ui.pullview.RefreshListview;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SystemMessageFragment extends Fragment implements  PullToRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener{

	private Context mContext;

	private View contactsLayout;
	private RefreshListview lv;
	private PullToRefreshLayout mLayout;
	/**
	 * Appended to only in the handler, where each change is followed by a sort and an adapter
	 * notify.
	 */
	private List<MessageBean>  beans;
	private List<MessageBean> saveBeans;
	private MessageAdapter adapter;
	LeyuDB mLeyuDB;
	private String userId;
	/**
	 * Changed only by the "nextpage" key of earlier-page replies, so initial and pull-down replies
	 * leave it as it was. Together with firstLoading it decides whether a pull-up reaches the
	 * network at all.
	 */
	private boolean nextPage = true;
	/**
	 * Stays true until the first successful earlier-page reply, so the first pull-up always sends
	 * a request whatever nextPage holds.
	 */
	private boolean firstLoading = true;
	private long time;
	private boolean saveFlag = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		contactsLayout = inflater.inflate(R.layout.message_layout, container, false);
		mContext = getActivity();
		initView();
		initData();
		return contactsLayout;
	}

	
	private void initData(){
		
		userId = GlobalUserInfo.getInstance().getUserInfo().getUser_id();
		mLeyuDB = LeyuDB.getInstance();
        // Without a network the refresh ends as failed at once and no request is made.
        if (NetWorkUtil.isNetworkAvailable(mContext)) {
            NetInfoHandle.getInstance().getMessage(mContext, new NetInfoHandle.OnUserNetWorkListener() {
                @Override
                public <T> void handleResult(boolean flag, T str) {
                    if(flag){
                    	handleMessage((String) str, 0);
                    }else{
                    	mLayout.refreshFinished(PullToRefreshLayout.FAIL);
                    }
                }
            });
        } else {
        	mLayout.refreshFinished(PullToRefreshLayout.FAIL);

        }
	}
	
	// result: 0 = initial load, 1 = load earlier page, 2 = pull-to-refresh
	protected void handleMessage(final String str, int result) {
		// Parsing runs off the calling thread. Every view change goes through mHandler, which was
		// built with the looper of the thread that created the fragment.
		new Thread(new Runnable() {
            @Override
            public void run() {
            	Message msg = Message.obtain();
            	boolean flag = false;
            	boolean failed = false;
                try {
                    JSONObject obj = new JSONObject(str);
                    // A reply without the key keeps the previous nextPage value.
                    if (result == 1 && obj.has("nextpage")) {
                    	nextPage = obj.getBoolean("nextpage");
                    } 
                    if (obj.has("messages") && !obj.getString("messages").isEmpty()) {
                    	List<MessageBean> allBeans = GsonUtils.gsonToList(
                    			obj.getString("messages"), MessageBean.class);
                    	// Kept beans go to the handler, which appends them to both lists on the main
                    	// thread. Nothing is cleared first, so each refresh adds to what is already
                    	// there.
                    	List<MessageBean> added = new ArrayList<>();
                    	for(MessageBean bean : allBeans){
                    		// Entries of any other message type are dropped. A reply holding only
                    		// other types therefore leaves arg2 at 0, and the list is not touched.
                    		if(bean.getMessage_type() == 0){
                    			flag = true;
                    			added.add(bean);
                    		}
                    	}
                    	if(flag){
                    		saveFlag = true;
                    		msg.obj = added;
                    		 // arg2 = 1 tells the handler to add msg.obj and call
                    		 // notifyDataSetChanged. Without any kept bean the adapter is not notified.
                    		 msg.arg2 = 1;
                    	}
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Malformed JSON ends the refresh or load as failed (what 3 or 4), with arg2
                    // left at 0.
                    failed = true;
                }finally{
                	// Take an earlier-page reply with valid JSON and "nextpage" false: it gives
                	// what 2 and arg1 2, which the handler turns into loadFinihsed(SUCCEED, true).
                	// The same request with broken JSON gives what 4, and a broken initial or
                	// pull-down reply gives what 3.
                	if (failed) {
                		msg.what = result == 1 ? 4 : 3;
                	} else if (result == 0 ||result == 2) {
                   	 msg.what = 1;
                   	 msg.arg1 = 1;
                   }else if(result == 1){
                   	 msg.what = 2;
                   	 if (nextPage) {
                            msg.arg1 = 1;
                        } else {
                            msg.arg1 = 2;
                        }
                   }
                   // Sent from the finally block, so each parsed reply ends its animation through
                   // exactly one handler pass.
                   mHandler.sendMessage(msg);
                }
                
            }
        }).start();
	}

	private void initView() {
		lv = (RefreshListview)contactsLayout.findViewById(R.id.id_message_lv);
		mLayout = (PullToRefreshLayout)contactsLayout.findViewById(R.id.message_pulltorefresh);
		mLayout.setOnRefreshListener(this);
        mLayout.setType(2);
        beans = new ArrayList<>();
        saveBeans = new ArrayList<>();
        adapter = new MessageAdapter(mContext, beans, R.layout.message_item_layout);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(this);
        
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	@Override
	public void onRefreshing(PullToRefreshLayout pullToRefreshLayout) {
		 if (NetWorkUtil.isNetworkAvailable(mContext)) {
	            NetInfoHandle.getInstance().getMessage(mContext, new NetInfoHandle.OnUserNetWorkListener() {
	                @Override
	                public <T> void handleResult(boolean flag, T str) {
	                    if (flag) {
	                    	handleMessage((String) str, 2);
	                    } else {
	                        mLayout.refreshFinished(PullToRefreshLayout.FAIL);
	                    }
	                }
	            });
		 }else{
			 mLayout.refreshFinished(PullToRefreshLayout.FAIL);
		 }	
	}

	@Override
	public void onLoading(PullToRefreshLayout pullToRefreshLayout) {
		 // This local shadows the field. It stays 0 when the list is empty, so the first
		 // earlier-page request uses a cursor of 0. Which entry is last depends on MessageBean's
		 // compareTo after the handler's sort.
		 long time = 0;
		 if(beans != null && beans.size()>0){
			 MessageBean bean = beans.get(beans.size()-1);
			 time = bean.getCreated_time();
		 }
		 
	        if (NetWorkUtil.isNetworkAvailable(mContext)) {  
	            // Once an earlier-page reply has said there is no next page, later pull-ups finish
	            // at once with the true flag and send nothing.
	            if(!nextPage && !firstLoading){
	                mLayout.loadFinihsed(PullToRefreshLayout.SUCCEED, true);
	            }else{
	            	NetInfoHandle.getInstance().getEarlierMessage(mContext, time, 1,new NetInfoHandle.OnUserNetWorkListener() {
	                    @Override
	                    public <T> void handleResult(boolean flag, T str) {
	                        if (flag) {
	                        	firstLoading = false;
	                        	handleMessage((String) str, 1);
	                        } else {
	                            // A failed request finishes here with SUCCEED and false. A parse
	                            // failure of a successful request is instead ended by the handler
	                            // with FAIL.
	                            mLayout.loadFinihsed(PullToRefreshLayout.SUCCEED, false);
	                        }
	                    }
	                });
	            }
	            
	        } else {
	        	 mLayout.loadFinihsed(PullToRefreshLayout.SUCCEED, false);
	        }
	}
	
	MyHandler mHandler = new MyHandler(this);

    /**
     * The class is static and holds the fragment only weakly, so a queued message does not keep a
     * destroyed fragment alive. If the fragment has been collected, the message is ignored.
     */
    static class MyHandler extends Handler {

        WeakReference<SystemMessageFragment> mReference;

        public MyHandler(SystemMessageFragment mFragment) {
            mReference = new WeakReference<SystemMessageFragment>(mFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SystemMessageFragment fragment = mReference.get();
            if (fragment == null) {
                return;
            }
            switch (msg.what) {
                // what 1 comes from the initial load and from pull-downs. Their arg1 is always 1,
                // so the load state is reset with false before the refresh ends as succeeded.
                case 1:
                    if (msg.arg1 == 1) {
                        fragment.mLayout.loadFinihsed(PullToRefreshLayout.SUCCEED, false);
                    } else if (msg.arg1 == 2) {
                        fragment.mLayout.loadFinihsed(PullToRefreshLayout.SUCCEED, true);
                    }
                    fragment.mLayout.refreshFinished(PullToRefreshLayout.SUCCEED);
                    break;
                // what 2 comes from earlier-page replies. arg1 1 means more pages remain and 2
                // means none, and this is passed on as the second loadFinihsed argument.
                case 2:
                    if (msg.arg1 == 1) {
                        fragment.mLayout.loadFinihsed(PullToRefreshLayout.SUCCEED, false);
                    } else if (msg.arg1 == 2) {
                        fragment.mLayout.loadFinihsed(PullToRefreshLayout.SUCCEED, true);
                    }
                    break;
                case 3:
                	fragment.mLayout.refreshFinished(PullToRefreshLayout.FAIL);
                    break;    
                case 4:
                	fragment.mLayout.loadFinihsed(PullToRefreshLayout.FAIL, false);
                    break;
                default:
                    break;
            }
            // This runs after any what, but arg2 is set only by a successful parse that kept
            // entries. saveBeans gets the same entries unsorted, in arrival order.
            if(msg.arg2 == 1){
            	List<MessageBean> added = (List<MessageBean>) msg.obj;
            	fragment.saveBeans.addAll(added);
            	fragment.beans.addAll(added);
            	// Collections.sort needs MessageBean to be Comparable, and the display order is
            	// whatever its compareTo defines.
            	Collections.sort(fragment.beans);
            	fragment.adapter.notifyDataSetChanged();
            }
        }
    }

}
