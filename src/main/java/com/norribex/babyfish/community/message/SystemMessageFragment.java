/*
 * Shows a pull-to-refresh list of messages for the stored user id, keeping only beans whose
 * message_type is 0. The first load, a pull-down refresh and a pull-up load more each send a
 * PublishMessageUtil request. Each non-null reply goes to handleMessage, which parses the JSON on
 * a new thread and posts one Message to mHandler. mHandler closes the refresh or load indicator,
 * appends the kept beans to beans and saveBeans, then sorts beans and notifies the adapter.
 * nextPage and firstLoading decide whether onLoading sends another request.
 */
package com.norribex.babyfish.community.message;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.welnora.babyfish.gsonutil.GsonUtils;
import com.welnora.babyfish.gsonutil.MessageBean;
import com.norribex.babyfish.base.BaseV4Fragment;
import com.norribex.babyfish.base.util.NetWorkUtil;
import com.norribex.babyfish.base.util.PublishMessageUtil;
import com.norribex.babyfish.base.util.SharedPreferencesUtil;
import com.norribex.babyfish.community.MessageAdapter;
import com.norribex.babyfish.community.RefreshListview;
import com.norribex.babyfish.database.manager.LeyuDB;
import com.norribex.babyfish.dataview.PullToRefreshLayout;
import com.norribex.leyubaby.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SystemMessageFragment extends BaseV4Fragment implements
        PullToRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {
    private RefreshListview lv;
    private Context mContext;
    private PullToRefreshLayout mLayout;
    private MessageAdapter adapter;
    /**
     * The adapter's list; mHandler adds to it and then calls notifyDataSetChanged.
     */
    private List<MessageBean> beans;
    LeyuDB mLeyuDB;
    private List<MessageBean> saveBeans;
    private long time;
    private String userId;
    /**
     * Updated only from load-more replies; when it is false, mHandler and onLoading both close
     * loading with loadFinihsed(0, true).
     */
    private boolean nextPage = true;
    /**
     * Lets the first pull-up request go out whatever nextPage holds.
     */
    private boolean firstLoading = true;
    private boolean saveFlag = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // contactsLayout is inherited from BaseV4Fragment; initView must run before initData,
        // whose failure branches use the mLayout that initView sets.
        contactsLayout = inflater.inflate(
                R.layout.message_layout, container, false);
        mContext = getActivity();
        initView();
        initData();
        return contactsLayout;
    }

    private void initData() {
        userId = SharedPreferencesUtil.getInstance(mContext).getString("leyu_user_id",
                null);
        // Failure paths close the refresh indicator with 1; a parsed reply closes it with 0 in
        // mHandler.
        if (NetWorkUtil.isNetworkAvailable(mContext)) {
            PublishMessageUtil.getMessage(mContext, userId,
                    new PublishMessageUtil.OnNetWorkListener() {
                        @Override
                        public void handleResult(String str) {
                            if (str != null) {
                                Log.e("第一次加载", "str=" + str);
                                handleMessage(str, 0);
                            } else {
                                mLayout.refreshFinished(1);
                            }
                        }
                    });
        } else {
            mLayout.refreshFinished(1);
        }
    }

    // result: 0 = first load, 1 = load more, 2 = pull to refresh
    protected void handleMessage(final String str, final int result) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                // A Message from obtain starts with arg2 0 and obj null, so a reply with no kept
                // beans leaves the list untouched.
                Message msg = Message.obtain();
                boolean failed = false;
                try {
                    JSONObject obj = new JSONObject(str);
                    // A missing "nextpage" key keeps the previous value.
                    if (result == 1) {
                        if (obj.has("nextpage")) {
                            nextPage = obj.getBoolean("nextpage");
                        }
                    }
                    boolean flag = false;
                    if (obj.has("messages")) {
                        if (!obj.getString("messages").isEmpty()) {
                            List<MessageBean> allBeans = GsonUtils.gsonToList(
                                    obj.getString("messages"), MessageBean.class);
                            List<MessageBean> added = new ArrayList<MessageBean>();
                            for (MessageBean bean : allBeans) {
                                // Every other message_type is dropped. Each kept bean is passed to
                                // the handler, which adds it to both the shown list and saveBeans.
                                if (bean.getMessage_type() == 0) {
                                    flag = true;
                                    added.add(bean);
                                }
                            }

                            // Example: message types [0, 2, 0] give a two-item list and arg2 1;
                            // types [2, 3] attach nothing.
                            if (flag) {
                                saveFlag = true;
                                msg.obj = added;
                                msg.arg2 = 1;
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    failed = true;
                } finally {
                    // Exactly one message is sent per call: 4 for a failed load more, 3 for
                    // another failed parse, 15 with arg1 1 for a parsed first load or refresh, and
                    // 16 with arg1 1 or 2 as nextPage is true or false.
                    if (failed) {
                        msg.what = result == 1 ? 4 : 3;
                    } else if (result == 0 || result == 2) {
                        msg.what = 15;
                        msg.arg1 = 1;
                    } else if (result == 1) {
                        msg.what = 16;
                        if (nextPage) {
                            msg.arg1 = 1;
                        } else {
                            msg.arg1 = 2;
                        }
                    }
                    mHandler.sendMessage(msg);
                }
            }
        }).start();
    }

    private void initView() {
        lv = (RefreshListview) contactsLayout
                .findViewById(R.id.id_message_lv);
        mLayout = (PullToRefreshLayout) contactsLayout
                .findViewById(R.id.message_pulltorefresh);
        mLayout.setOnRefreshListener(this);
        mLayout.setType(2);
        beans = new ArrayList<MessageBean>();
        saveBeans = new ArrayList<MessageBean>();
        adapter = new MessageAdapter(mContext, beans,
                R.layout.message_item_layout);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(this);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

    }

    @Override
    public void onRefreshing(PullToRefreshLayout pullToRefreshLayout) {
        // Same as initData but with result 2; the kept beans are appended to the current list,
        // which is not cleared first.
        if (NetWorkUtil.isNetworkAvailable(mContext)) {
            PublishMessageUtil.getMessage(mContext, userId,
                    new PublishMessageUtil.OnNetWorkListener() {
                        @Override
                        public void handleResult(String str) {
                            if (str != null) {
                                Log.e("下拉刷新", "str=" + str);
                                handleMessage(str, 2);
                            } else {
                                mLayout.refreshFinished(1);
                            }
                        }
                    });
        } else {
            mLayout.refreshFinished(1);
        }

    }

    @Override
    public void onLoading(PullToRefreshLayout pullToRefreshLayout) {
        // Shadows the time field; it stays 0 for an empty list, otherwise it is the created time
        // of the last bean in sorted order, and it is passed to getEarlierMessage.
        long time = 0;
        if (beans != null && beans.size() > 0) {
            MessageBean bean = beans.get(beans.size() - 1);
            time = bean.getCreated_time();
        }
        if (NetWorkUtil.isNetworkAvailable(mContext)) {
            // When neither flag allows a request, loading ends at once, as it does on the last
            // page.
            if (nextPage || firstLoading) {
                PublishMessageUtil.getEarlierMessage(mContext, userId, time, 0,
                        0,new PublishMessageUtil.OnNetWorkListener() {

                            @Override
                            public void handleResult(String str) {
                                if (str != null) {
                                    Log.e("上拉加载", "str=" + str);
                                    firstLoading = false;
                                    handleMessage(str, 1);
                                } else {
                                    // A null reply or no network closes loading with (0, false); a
                                    // parse failure uses (1, false) in mHandler.
                                    mLayout.loadFinihsed(0, false);
                                }
                            }
                        });
            } else {
                mLayout.loadFinihsed(0, true);
            }

        } else {
            mLayout.loadFinihsed(0, false);
        }

    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the fragment, so beans
     * and the indicators are changed there, not on the worker thread.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            if (msg != null) {
                switch (msg.what) {
                    // handleMessage sends what 3 or 4 when a reply cannot be parsed.
                    case 3:
                        mLayout.refreshFinished(1);
                        break;
                    case 4:
                        mLayout.loadFinihsed(1, false);
                        break;
                    // handleMessage only sends arg1 1 here, so loading is reset with (0, false)
                    // before the refresh indicator closes with 0.
                    case 15:
                        if (msg.arg1 == 1) {
                            mLayout.loadFinihsed(0, false);
                        } else if (msg.arg1 == 2) {
                            mLayout.loadFinihsed(0, true);
                        }
                        mLayout.refreshFinished(0);
                        break;
                    case 16:
                        if (msg.arg1 == 1) {
                            mLayout.loadFinihsed(0, false);
                        } else if (msg.arg1 == 2) {
                            mLayout.loadFinihsed(0, true);
                        }
                        break;
                    default:
                        break;
                }
                // Checked after the switch for any what value; arg2 is 1 only when a non-empty
                // kept list is attached.
                if (msg.arg2 == 1) {
                    @SuppressWarnings("unchecked")
                    List<MessageBean> added = (List<MessageBean>) msg.obj;
                    saveBeans.addAll(added);
                    beans.addAll(added);
                    // Sorting uses MessageBean's own ordering, which decides which bean onLoading
                    // reads as the last one.
                    Collections.sort(beans);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    };
}
