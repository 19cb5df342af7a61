/*
 * Shows a pull-to-refresh list of messages of types 3 and 4 fetched from the network. Each network
 * callback passes its JSON to handleMessage, which parses it on a worker thread and posts a
 * Message to MyHandler. On the handler's thread, MyHandler ends the refresh or load animation and
 * appends the new beans to both beans (the list shown) and saveBeans (waiting to be stored).
 * onPause writes the waiting beans as MessageInfoBean rows through LitePal, and the delete methods
 * remove messages from the server, from both lists and from those rows. Tapping an item loads its
 * moment from LeyuDB and opens DetailActivity.
 */
package com.norribex.leyubaby.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.norribex.database.LeyuDB;
import com.norribex.leyubaby.DetailActivity;
import com.norribex.leyubaby.R;
import com.norribex.leyubaby.adapter.MessageAdapter;
import com.norribex.leyuobject.MessageBean;
import com.norribex.leyuobject.MessageContentBean;
import com.norribex.leyuobject.MessageInfoBean;
import com.norribex.leyuobject.MessageMomentBean;
import com.norribex.leyuobject.MessageSenderBean;
import com.norribex.leyuobject.MomentBean;
import com.norribex.leyuobject.TempBean;
import com.norribex.leyuobject.UserBean;
import com.norribex.network.NetInfoHandle;
import com.norribex.setting.GlobalUserInfo;
import com.norribex.tool.BitmapUtil;
import com.norribex.tool.GsonUtils;
import com.norribex.tool.NetWorkUtil;
import com.norribex.tool.ToolUtil;
import com.norribex.ui.pullview.ListImage_object;
import com.norribex.ui.pullview.PullToRefreshLayout;
import com.norribex.ui.pullview.RefreshListview;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

/**
 * Also acts as the adapter's delete callback (handle) and as the refresh listener, so list, layout
 * and lists are all owned here and shared with MyHandler.
 */
public class MessageFragment extends Fragment implements AdapterView.OnItemClickListener,
        PullToRefreshLayout.OnRefreshListener, MessageAdapter.OnDeleteListener {
    /**
     * Root view inflated in onCreateView; initView looks up every child view in it, so it must be
     * set first.
     */
    private View contactsLayout;
    private RefreshListview lv;
    private MessageAdapter adapter;
    private Context mContext;
    private PullToRefreshLayout mLayout;
    /**
     * Starts true and is overwritten only by the nextpage key of a load-more response (result code
     * 1); refresh responses leave it as it was.
     */
    private boolean nextPage = true;
    /**
     * Stays true until the first successful load-more response, so the first pull-up always sends
     * a request even if nextPage is already false.
     */
    private boolean firstLoading = true;
    private long time;
    /**
     * The same list object is handed to MessageAdapter, so every change here must be followed by
     * notifyDataSetChanged; it is re-sorted with Collections.sort (MessageBean's natural order)
     * after each batch is added.
     */
    private List<MessageBean> beans;
    /**
     * Messages received since the last onPause that have not yet been written to the database.
     */
    private List<MessageBean> saveBeans;
    private String userId;
    private boolean saveFlag = false;
    /********************************数据库*************************************/
    LeyuDB mLeyuDB;
    /**
     * Created during field initialisation, so the no-argument Handler binds to the Looper of the
     * thread that builds the fragment; the worker thread in handleMessage relies on this to reach
     * views indirectly.
     */
    MyHandler mHandler = new MyHandler(this);


    /**
     * initView must run before initData, because initData's offline and failure branches call
     * mLayout.refreshFinished straight away and mLayout is only assigned in initView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        contactsLayout = inflater.inflate(R.layout.message_layout, container, false);
        mContext = getActivity();
        initView();// 初始化控件
        initData();// 网络请求列表数据，更新界面
        return contactsLayout;
    }


    /**
     * 网络请求列表数据，更新界面
     */
    private void initData() {
        // Cached for the user_id filters in deleteAllDatabase and getInfoFromDatabase.
        userId = GlobalUserInfo.getInstance().getUserInfo().getUser_id();
        mLeyuDB = LeyuDB.getInstance();
        // Offline, no request is made and the refresh header is closed with FAIL at once.
        if (NetWorkUtil.isNetworkAvailable(mContext)) {
            NetInfoHandle.getInstance().getMessage(mContext,
                    new NetInfoHandle.OnUserNetWorkListener() {
                        @Override
                        public <T> void handleResult(boolean flag, T data) {
                            if (flag) {
                                // Result code 0 marks the first load; MyHandler then closes both
                                // the refresh header and the loading footer with SUCCEED.
                                handleMessage((String) data, 0);
                            } else {
                                // The same failure is reported when there is no network.
                                mLayout.refreshFinished(PullToRefreshLayout.FAIL);
                            }
                        }
                    });
        } else {
            mLayout.refreshFinished(PullToRefreshLayout.FAIL);
        }
    }


    /**
     * 初始化控件
     */
    private void initView() {
        lv = (RefreshListview) contactsLayout.findViewById(R.id.id_message_lv);
        mLayout = (PullToRefreshLayout) contactsLayout.findViewById(R.id.message_pulltorefresh);
        mLayout.setOnRefreshListener(this);
        // Configures the layout, then hands it the list it controls.
        mLayout.setType(2);
        mLayout.setRefreshListview(lv);
        beans = new ArrayList<MessageBean>();
        saveBeans = new ArrayList<MessageBean>();
        // The adapter is built around beans itself, not a copy, which is why MyHandler and the
        // delete methods can edit beans and then just notify.
        adapter = new MessageAdapter(mContext, beans, R.layout.message_item_layout);
        // A delete action on a row calls handle(position), which leads to deleteOneMessage.
        adapter.setOnDeleteListener(this);
        lv.setType(1);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(this);
    }


    /**
     * 网络请求数据  进行更新页面,对数据进行存储
     *
     * @param json
     * @param result
     */
    private void handleMessage(final String json, final int result) {
        // Result codes are 0 for the first load, 1 for load-more and 2 for pull-to-refresh.
        // Parsing runs off the main thread, and the Message is sent from finally, so the handler
        // always runs and ends the animation even when the JSON is malformed. In that case arg2
        // stays 0 and no list is touched. Example: result 1 with nextpage false gives what=2 and
        // arg1=2, so the footer is closed with SUCCEED and true.
        new Thread(new Runnable() {

            @Override
            public void run() {
                Message msg = Message.obtain();
                boolean flag = false;
                try {
                    JSONObject obj = new JSONObject(json);
                    // Only load-more responses update nextPage; a refresh could otherwise reset
                    // the end-of-list state.
                    if (result == 1) {
                        if (obj.has("nextpage")) {
                            nextPage = obj.getBoolean("nextpage");
                        }
                    }
                    if (obj.has("messages")) {
                        // An empty messages string is skipped, which leaves flag false, so the
                        // list is not changed.
                        if (!obj.getString("messages").isEmpty()) {
                            List<MessageBean> allBeans = GsonUtils.gsonToList(obj.getString("messages"), MessageBean.class);
                            /***************************************存储数据并更新adapter*******************************************************/
                            List<MessageBean> newBeans = new ArrayList<MessageBean>();
                            // Messages of any other type are dropped here and never shown or
                            // stored.
                            for (MessageBean bean : allBeans) {
                                // Only message types 3 and 4 are kept. The handler puts each one
                                // into beans for display and into saveBeans to wait for onPause.
                                if (bean.getMessage_type() == 3 || bean.getMessage_type() == 4) {
                                    flag = true;
                                    newBeans.add(bean);
                                }
                            }
                            if (flag) {
                                // arg2=1 tells the handler to add msg.obj to the lists and notify
                                // the adapter, both on the main thread.
                                msg.obj = newBeans;
                                msg.arg2 = 1;
                            }
                        }
             /***************************************存储数据并更新adapter**********************************************************/
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Codes 0 and 2 both map to what=1 with arg1=1, so the handler closes the
                    // footer without the end mark and closes the refresh header.
                    if (result == 0 || result == 2) {
                        msg.what = 1;
                        msg.arg1 = 1;// 存在下一页
                    } else if (result == 1) {
                        msg.what = 2;
                        // The end mark is only passed on when the server said there is no next
                        // page.
                        if (nextPage) {
                            msg.arg1 = 1;// 存在下一页
                        } else {
                            msg.arg1 = 2;// 不存在下一页
                        }
                    }
                    // The list itself is changed only when the handler runs this message on its
                    // own thread, not in this worker.
                    mHandler.sendMessage(msg);
                }
            }
        }).start();

    }

    /**
     * 下拉刷新 重新请求数据
     */
    @Override
    public void onRefreshing(PullToRefreshLayout pullToRefreshLayout) {
        // Fetches the newest messages with result code 2; the batch is appended to the current
        // beans and re-sorted, and the list is not cleared first.
        if (NetWorkUtil.isNetworkAvailable(mContext)) {
            NetInfoHandle.getInstance().getMessage(mContext,
                    new NetInfoHandle.OnUserNetWorkListener() {
                        @Override
                        public <T> void handleResult(boolean flag, T data) {
                            if (flag) {
                                handleMessage((String) data, 2);
                            } else {
                                mLayout.refreshFinished(PullToRefreshLayout.FAIL);
                            }
                        }
                    });
        } else {
            mLayout.refreshFinished(PullToRefreshLayout.FAIL);
        }
    }

    /**
     * 上拉加载更多数据
     */
    @Override
    public void onLoading(PullToRefreshLayout pullToRefreshLayout) {
        // The request is anchored on the created_time of the last bean in the current sorted
        // order, or 0 when the list is empty. This local shadows the field of the same name.
        long time = 0;
        if (beans != null && beans.size() > 0) {
            MessageBean bean = beans.get(beans.size() - 1);
            time = bean.getCreated_time();
        }
        if (NetWorkUtil.isNetworkAvailable(mContext)) {
            // A request is skipped only after an earlier load-more response has reported no next
            // page. Example: first pull-up gives firstLoading true, so it requests; the response
            // sets firstLoading false and nextPage false; the next pull-up closes the footer with
            // the end mark and sends nothing.
            if (!nextPage && !firstLoading) {
                mLayout.loadFinihsed(PullToRefreshLayout.SUCCEED, true);
            } else {
                NetInfoHandle.getInstance().getEarlierMessage(mContext, time, 1,
                        new NetInfoHandle.OnUserNetWorkListener() {
                            @Override
                            public <T> void handleResult(boolean flag, T data) {
                                if (flag) {
                                    firstLoading = false;
                                    handleMessage((String) data, 1);
                                } else {
                                    // A failed request still closes the footer with SUCCEED and no
                                    // end mark, so the user can pull up again.
                                    mLayout.loadFinihsed(PullToRefreshLayout.SUCCEED, false);
                                }
                            }
                        });
            }
        } else {
            // Offline ends the load the same way as a failed request.
            mLayout.loadFinihsed(PullToRefreshLayout.SUCCEED, false);
        }
    }

    /**
     * 存储所有数据
     */
    @Override
    public void onPause() {
        super.onPause();
        // saveFlag is true only when unsaved messages of type 3 or 4 are waiting. saveBeans is
        // copied and cleared here, so the next pause does not store the same rows twice.
        if (saveFlag) {
            final List<MessageBean> toSave = new ArrayList<MessageBean>(saveBeans);
            saveBeans.clear();
            saveFlag = false;
            // Rows are built and saved on a separate thread; it works only on the copy, so later
            // edits to saveBeans by the UI thread do not affect it.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The field mapping here is the inverse of getInfoFromDatabase, so a stored
                    // row can be turned back into a MessageBean with the same type, time, ids,
                    // counts, text and sender.
                    for (int i = 0; i < toSave.size(); i++) {
                        MessageBean bean = toSave.get(i);
                        MessageMomentBean momentBean = bean.getMessage_data().getContent();
                        MessageSenderBean senderBean = bean.getMessage_data().getSender();
                        MessageInfoBean mInfo = new MessageInfoBean();
                        mInfo.setMessage_type(bean.getMessage_type());
                        mInfo.setMessage_subtype(bean.getMessage_subtype());
                        mInfo.setCreated_time(bean.getCreated_time());
                        mInfo.setPriority(bean.getPriority());
                        mInfo.setMessage_id(bean.getMessage_id());
                        // The row's user_id comes from the moment content, and this is the column
                        // the user_id filters in deleteAllDatabase and getInfoFromDatabase match
                        // against.
                        mInfo.setUser_id(momentBean.getUser_id());
                        mInfo.setBaby_id(momentBean.getBaby_id());
                        mInfo.setCares_count(momentBean.getCares_count());
                        mInfo.setComments_count(momentBean.getComents_count());
                        mInfo.setMoment_id(momentBean.getMoment_id());
                        mInfo.setText(momentBean.getText());
                        mInfo.setSend_user_id(senderBean.getUser_id());
                        mInfo.setSend_nickname(senderBean.getNickname());
                        // LitePal's save inserts one MessageInfoBean row per message.
                        mInfo.save();        //存储
                    }
                }

            }).start();
        }
    }

    /**
     * Item的点击事件  如果ListView已经有滑动出来的View  那么就会关闭滑动出来的View
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // While a row is swiped open, a tap only closes it and does not open the detail screen.
        if (lv.mOpenView != null) {
            lv.mOpenView.scrollTo(0, 0);
            lv.mOpenView = null;
        } else {
            // The list position is used directly as an index into beans.
            MessageMomentBean momentBean = beans.get(position).getMessage_data().getContent();
            String moment_id = momentBean.getMoment_id();
            if (moment_id != null && !moment_id.isEmpty()) {
                // The moment is read from the local LeyuDB cache; if it is not stored there, the
                // tap does nothing.
                MomentBean bean = LeyuDB.getInstance().getMoment(moment_id);
                if (bean != null) {
                    // For type 1, or type 5 whose picture JSON passes ToolUtil.checkString, the
                    // picture JSON is parsed into ListImage_object items and the raw string is
                    // cleared, so the bean carries only the parsed list.
                    if (bean.getType() == 1 || (bean.getType() == 5 && ToolUtil.checkString(bean.getPic_url_content()))) {
                        String pics = bean.getPic_url_content();
                        List<ListImage_object> maps = GsonUtils.gsonToList(pics, ListImage_object.class);
                        bean.setPhotoPic(maps);
                        bean.setPic_url_content(null);
                    }
                    // Temperature readings are handled only when their JSON string passes
                    // ToolUtil.checkString.
                    if (ToolUtil.checkString(bean.getTemperatures_content())) {
                        String temp = bean.getTemperatures_content();
                        TempBean[] tBeans = GsonUtils.gsonToBean(temp, TempBean[].class);
                        // Arrays of more than 400 readings are not put in the Intent. They are
                        // serialized once to Leyu/tempBean/<moment_id>.txt, and an existing file
                        // is reused. inSuccessNum is set to -5 in place of the array; after a
                        // failed write the array stays in the bean. Arrays of up to 400 readings
                        // travel inside the bean.
                        if (tBeans != null && tBeans.length > 400) {
                            String dir = BitmapUtil.getRealDirPath("Leyu/tempBean");
                            String path = dir + File.separator + bean.getMoment_id() + ".txt";
                            Log.e("温度存取路径", "path = " + path);
                            if (!new File(path).exists()) {
                                Log.e("温度存取路径", "1111111111111111");
                                // try-with-resources closes the stream on both paths; on failure
                                // the partly written file is deleted so the existence check below
                                // does not count it as stored.
                                try (ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(path))) {
                                    oos.writeObject(tBeans);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    new File(path).delete();
                                }
                            }
                            if (new File(path).exists())
                                bean.setInSuccessNum(-5);
                            else
                                bean.setTemperatures(tBeans);
                        } else {
                            bean.setTemperatures(tBeans);
                        }
                        // The raw temperature JSON is cleared in every branch once it has been
                        // parsed.
                        bean.setTemperatures_content(null);
                    }
                    // The moment's user JSON is parsed into a UserBean and attached before the
                    // bean is serialized.
                    bean.setUser(GsonUtils.gsonToBean(bean.getUser_content(), UserBean.class));
                    NetInfoHandle.getInstance().handleBabyInfo(bean);
                    Intent intent = new Intent(mContext, DetailActivity.class);
                    Bundle b = new Bundle();
                    // The whole moment travels as a Serializable extra under item, with type set
                    // to detail_message.
                    b.putSerializable("item", bean);
                    b.putString("type", "detail_message");
                    intent.putExtras(b);
                    startActivity(intent);
                }
            }
        }
    }



    /**
     * 删除所有消息
     */
    public void deleteAllMessage() {
        // Sends a delete request with a null message id. Only after the server reports success are
        // the lists and the stored rows cleared; offline, nothing happens and nothing is shown.
        if (NetWorkUtil.isNetworkAvailable(mContext)) {
            NetInfoHandle.getInstance().deleteMessage(mContext, null, 1,
                    new NetInfoHandle.OnUserNetWorkListener() {
                        @Override
                        public <T> void handleResult(boolean flag, T data) {
                            if (flag) {
                                // Clearing saveBeans and saveFlag as well keeps the next onPause
                                // from writing back messages that were just deleted.
                                beans.clear();
                                saveFlag = false;
                                saveBeans.clear();
                                adapter.notifyDataSetChanged();
                                deleteAllDatabase();    //删除所有操作
                            }
                        }
                    });

        }
    }

    /**
     * 删除单条消息
     */
    public void deleteOneMessage(final int position) {
        // The bean is captured before the request, so the later remove(bean) finds this object
        // even if beans has been re-sorted or grown while the request was pending.
        final MessageBean bean = beans.get(position);
        String message_id = bean.getMessage_id();
        if (NetWorkUtil.isNetworkAvailable(mContext)) {
            NetInfoHandle.getInstance().deleteMessage(mContext, message_id, 1,
                    new NetInfoHandle.OnUserNetWorkListener() {
                        @Override
                        public <T> void handleResult(boolean flag, T data) {
                            if (flag) {
                                // mflag tells whether the message was still only in saveBeans.
                                // Example: a message received since the last pause is found there
                                // and dropped, so nothing is deleted from the database. A message
                                // loaded earlier is not found there, so its stored row is deleted
                                // by message_id.
                                boolean mflag = false;
                                if (lv.mOpenView != null) {
                                    lv.mOpenView.scrollTo(0, 0);
                                    lv.mOpenView = null;
                                }
                                beans.remove(bean);
                                adapter.notifyDataSetChanged();
                                for (int i = 0; i < saveBeans.size(); i++) {
                                    if (bean.getMessage_id().equals(saveBeans.get(i).getMessage_id())) {
                                        mflag = true;
                                        saveBeans.remove(i);
                                        break;
                                    }
                                }
                                if (!mflag) {
                                    deleteDatabase(bean.getMessage_id());
                                }
                            } else {
                                // On failure the swiped row is closed and the message stays.
                                lv.mOpenView.scrollTo(0, 0);
                                lv.mOpenView = null;
                            }
                        }
                    });

        } else {
            lv.mOpenView.scrollTo(0, 0);
            lv.mOpenView = null;
        }
    }

    /**
     * 删除与该条消息属于同一动态的所有消息
     */
    public void deleteMessage(long position) {
        // Works only on local data and makes no network call. Every shown or waiting message with
        // the same moment_id is removed, and so is every stored row for that moment, whatever its
        // user. Example: three messages about moment M all disappear after one call.
        MessageBean bean = beans.get((int) position);
        String moment_id = bean.getMessage_data().getContent().getMoment_id();
        // Matches are collected first and removed with removeAll afterwards, so the index loop
        // never runs over a list that is shrinking.
        List<MessageBean> tmpBeans = new ArrayList<>();
        for (int i = 0; i < beans.size(); i++) {
            if (moment_id.equals(beans.get(i).getMessage_data().getContent().getMoment_id())) {
                tmpBeans.add(beans.get(i));
            }
        }
        beans.removeAll(tmpBeans);
        adapter.notifyDataSetChanged();
        tmpBeans.clear();
        for (int i = 0; i < saveBeans.size(); i++) {
            if (moment_id.equals(saveBeans.get(i).getMessage_data().getContent().getMoment_id())) {
                tmpBeans.add(saveBeans.get(i));
            }
        }
        saveBeans.removeAll(tmpBeans);
        DataSupport.deleteAll(MessageInfoBean.class, "moment_id=?", moment_id);
    }



    /**
     * 删除单条存储的消息
     *
     * @param message_id
     */
    public void deleteDatabase(String message_id) {
        // Removes only the stored row; the shown list is handled by the caller.
        DataSupport.deleteAll(MessageInfoBean.class, "message_id=?", message_id);
    }

    /**
     * 删除所有存储的消息
     */
    public void deleteAllDatabase() {
        // Only rows whose user_id matches the cached userId and whose type is 3 or 4 are removed;
        // other rows stay.
        DataSupport.deleteAll(MessageInfoBean.class, "user_id=? and (message_type=? or message_type=?)", userId, String.valueOf(3), String.valueOf(4));
    }


    /**
     * 当前Item处理的方法
     *
     * @param position
     */
    @Override
    public void handle(int position) {
        // The adapter's delete callback always takes the single-message path.
        deleteOneMessage(position);
    }

    /**
     * 组装数据
     */
    public void getInfoFromDatabase() {
        // Loads only stored rows strictly newer than the first bean shown; with an empty list the
        // bound is 0, so every matching row is loaded. Example: first bean at 1000 and rows at
        // 900, 1000 and 1100 mean only the 1100 row is added.
        long tempTime = 0;
        if (beans.size() > 0) {
            tempTime = beans.get(0).getCreated_time();
        }
        List<MessageInfoBean> infos = DataSupport.where("user_id=? and (message_type=? or message_type=?) and created_time>?", userId, String.valueOf(3), String.valueOf(4), String.valueOf(tempTime)).order("created_time desc").find(MessageInfoBean.class);
        // The rows are re-wrapped into the nested MessageBean form the adapter expects, then the
        // whole list is re-sorted and the list view notified.
        if (infos != null && infos.size() > 0) {
            for (int i = 0; i < infos.size(); i++) {
                MessageBean bean = new MessageBean();
                MessageContentBean contentBean = new MessageContentBean();
                MessageMomentBean momentBean = new MessageMomentBean();
                MessageSenderBean senderBean = new MessageSenderBean();
                MessageInfoBean info = infos.get(i);
                bean.setMessage_type(info.getMessage_type());
                bean.setMessage_subtype(info.getMessage_subtype());
                bean.setCreated_time(info.getCreated_time());
                bean.setPriority(info.getPriority());
                bean.setMessage_id(info.getMessage_id());
                momentBean.setUser_id(info.getUser_id());
                momentBean.setBaby_id(info.getBaby_id());
                momentBean.setCares_count(info.getCares_count());
                momentBean.setComents_count(info.getComments_count());
                momentBean.setText(info.getText());
                momentBean.setMoment_id(info.getMoment_id());
                senderBean.setUser_id(info.getSend_user_id());
                senderBean.setNickname(info.getSend_nickname());
                contentBean.setMomentContent(momentBean);
                contentBean.setSender(senderBean);
                bean.setMessage_data(contentBean);
                beans.add(bean);
            }
            Collections.sort(beans);
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * A static class holding only a WeakReference, so a queued message does not keep a destroyed
     * fragment alive; if the fragment has been collected, the message is dropped.
     */
    static class MyHandler extends Handler {
        WeakReference<MessageFragment> mReference;

        public MyHandler(MessageFragment mFragment) {
            mReference = new WeakReference<MessageFragment>(mFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MessageFragment fragment = mReference.get();
            if (fragment != null) {
                // what 1 comes from the first load and from refresh and closes both the footer and
                // the header; what 2 comes from load-more and closes only the footer.
                switch (msg.what) {
                    case 1:
                        if (msg.arg1 == 1) {
                            // arg1 2 means the server reported no next page, and the footer is
                            // closed with the end mark.
                            fragment.mLayout.loadFinihsed(PullToRefreshLayout.SUCCEED, false);
                        } else if (msg.arg1 == 2) {
                            fragment.mLayout.loadFinihsed(PullToRefreshLayout.SUCCEED, true);
                        }
                        fragment.mLayout.refreshFinished(PullToRefreshLayout.SUCCEED);
                        break;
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
                // The list update runs after the switch for any what value. It appends to both
                // lists, marks them for saving and re-sorts, all on this handler's thread, which
                // is also where the adapter reads beans.
                if (msg.arg2 == 1) {
                    List<MessageBean> newBeans = (List<MessageBean>) msg.obj;
                    fragment.saveBeans.addAll(newBeans);
                    fragment.beans.addAll(newBeans);
                    fragment.saveFlag = true;
                    Collections.sort(fragment.beans);
                    fragment.adapter.notifyDataSetChanged();
                }
            }
        }

    }


}
