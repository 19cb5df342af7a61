/*
 * Handles search for one of two targets: searchType 0 means the project library and any other
 * value means circles. Past searches live in the list historyDatas. They are saved through
 * LeYuPrefsClass as one Arrays.toString string, and initData reads them back by stripping the
 * brackets and splitting on commas. When the network is available, hot-search words fetched
 * through NetInfoHandle become clickable TextViews in a NewFlowLayout. The Enter key, the cancel
 * button when it has text, a tag tap and a history tap all go through search(). search saves the
 * history, opens the result screen for the target, and finishes this activity.
 */
package com.norribex.leyubaby;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norribex.leyubaby.adapter.ProjectHistoryAdapter;
import com.norribex.network.NetInfoHandle;
import com.norribex.setting.LeYuPrefsClass;
import com.norribex.tool.NetWorkUtil;
import com.norribex.tool.ToolUtil;
import com.norribex.ui.dialog.MomentDialog;
import com.norribex.ui.pullview.ClearEditText;
import com.norribex.ui.pullview.NewFlowLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SearchProjectActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener, ClearEditText.OnClearTextListener {
    /**
     * Filled from the network result. Each tag view stores its position in this list, and
     * FlowClick uses that position to find the word.
     */
    private List<String> searchTags;
    /**
     * The adapter is built on this same list instance, so the list shows changes made here after
     * notifyDataSetChanged.
     */
    private List<String> historyDatas;
    private NewFlowLayout fl;
    private MomentDialog momentDialog;
    private TextView cancel, deleteTv, noHistory;
    private ClearEditText mClearEditText;
    private ImageView deleteImv;
    private RelativeLayout historyRl;
    private ListView searchLv;
    private ProjectHistoryAdapter adapter;
    private int searchType = 0; // 0：项目库；1：圈子

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before any content is set, so it comes before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_project);
        // searchType is read before initData because it decides which history store is loaded.
        if (getIntent() != null && getIntent().hasExtra("searchType")) {
            searchType = getIntent().getIntExtra("searchType", 0);
        }
        initView();
        initData();
        initListener();
    }

    private void initListener() {
        cancel.setOnClickListener(this);
        deleteTv.setOnClickListener(this);
        deleteImv.setOnClickListener(this);
        searchLv.setOnItemClickListener(this);
        mClearEditText.setOnClearTextListener(this);
        mClearEditText.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-up of Enter triggers a search, so one press searches once. Key-down
                // of Enter still returns false and falls through to default handling.
                if (keyCode == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_UP) {
                    if (ToolUtil.checkString(mClearEditText.getText()
                            .toString())) {
                        hidekeybord();
                        search(mClearEditText.getText().toString(), true);
                        // Clears the field after search, which has already called finish on this
                        // screen.
                        mClearEditText.setText("");
                    } else {
                        Toast.makeText(SearchProjectActivity.this, "请输入内容再搜索！",
                                Toast.LENGTH_SHORT).show();
                    }
                    return true;
                }
                return false;
            }
        });

    }

    /**
     * 
     * @Title: search
     * @Description: 搜素方法
     * @return void
     */
    public void search(String content, boolean fromInput) {
        // Input searches are checked against history by exact string equality and added at the
        // end. For example, with history [a, b], searching "b" leaves it unchanged, while
        // searching "c" gives [a, b, c]. History taps pass false and add nothing here.
        if (fromInput) {
            boolean flag = true;
            for (int i = 0; i < historyDatas.size(); i++) {
                if (historyDatas.get(i).equals(content)) {
                    flag = false;
                    break;
                }
            }
            if (flag) {
                historyDatas.add(content);
            }
        }
        // Any exception while saving is swallowed, so the result screen still opens.
        try {
            // Arrays.toString turns the list into a form such as "[a, b, c]", which initData
            // parses back.
            String strData = Arrays.toString(historyDatas.toArray(new String[historyDatas
                    .size()]));
            if (searchType == 0) {
                LeYuPrefsClass.getInstance().saveProjectHistory(strData);
            } else {
                LeYuPrefsClass.getInstance().saveCircleHistory(strData);
            }
        } catch (Exception e) {

        }
        if (searchType == 0) {
            Intent intent = new Intent(SearchProjectActivity.this,
                    ProjectSearchInfoActivity.class);
            intent.putExtra("searchContent", content);
            startActivity(intent);
        } else {
            Intent intent = new Intent(SearchProjectActivity.this,
                    CircleSearchInfoActivity.class);
            intent.putExtra("searchContent", content);
            startActivity(intent);
        }

        // Finishing here means going back from the result screen skips this search page.
        finish();
    }

    /**
     * Assumes a view has focus, because getCurrentFocus would be null otherwise. The only caller
     * is the edit text's key listener.
     */
    public void hidekeybord() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); // 隐藏键盘
    }

    /**
     * 
     * @Title: initView
     * @Description: 初始化View
     * @return void
     */
    private void initView() {
        mClearEditText = (ClearEditText) findViewById(R.id.project_search_et);
        cancel = (TextView) findViewById(R.id.project_search_cancel);
        fl = (NewFlowLayout) findViewById(R.id.project_search_tag_fl);
        noHistory = (TextView) findViewById(R.id.project_search_no_history);
        historyRl = (RelativeLayout) findViewById(R.id.project_search_history_rl);
        deleteTv = (TextView) findViewById(R.id.project_search_history_delete_tv);
        deleteImv = (ImageView) findViewById(R.id.project_search_history_delete_imv);
        searchLv = (ListView) findViewById(R.id.project_search_history_lv);
    }

    /**
     * 
     * @Title: initData
     * @Description: 初始化数据
     * @return void
     */
    private void initData() {
        // Rebuilds historyDatas from the saved string. For example, "[a, b]" loses its brackets to
        // become "a, b", and splitting on commas and trimming each part gives [a, b].
        historyDatas = new ArrayList<>();
        String strData = null;
        if (searchType == 0) {
            strData = LeYuPrefsClass.getInstance().readProjectHistory();
        } else {
            strData = LeYuPrefsClass.getInstance().readCircleHistory();
        }

        if (ToolUtil.checkString(strData)) {
            strData = strData.substring(1, strData.length() - 1).trim();
        }
        // 读取上次历史记录，首次为空
        // strData都为null的情况下，防止数组越界
        if (ToolUtil.checkString(strData)) {
            String[] tmpDatas = strData.split(",");
            for (int i = 0; i < tmpDatas.length; i++) {
                historyDatas.add(tmpDatas[i].trim());
            }
        }

        adapter = new ProjectHistoryAdapter(this, historyDatas);
        searchLv.setAdapter(adapter);
        // The history block is shown only when there are entries. Otherwise the visibility from
        // the layout stays in place.
        if (historyDatas.size() > 0) {
            historyRl.setVisibility(View.VISIBLE);
            noHistory.setVisibility(View.GONE);
        }

        // 获取热搜词汇
        momentDialog = new MomentDialog(this);
        searchTags = new ArrayList<>();
        // Without a network connection, only a toast appears and no tags are created. With one,
        // the dialog is dismissed on any result, whether it succeeds or fails.
        if (NetWorkUtil.isNetworkAvailable(this)) {
            momentDialog.show();
            NetInfoHandle.getInstance().getTopSearch(this,
                    new NetInfoHandle.OnUserNetWorkListener() {

                        @Override
                        public <T> void handleResult(boolean flag, T result) {
                            momentDialog.dismiss();
                            if (flag) {
                                // The result is cast to a list of strings, and it replaces the
                                // empty list created above.
                                searchTags = (List<String>) result;
                                if (searchTags.size() > 0) {
                                    createFlowLayout();
                                }
                            }
                        }
                    });
        } else {
            Toast.makeText(this, getResources().getString(R.string.code_no_netwrok),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 
     * @Title: createFlowLayout
     * @Description: 自定义流式布局
     * @return void
     */
    private void createFlowLayout() {
        // One LayoutParams object is shared by every tag view. Each tag is a quarter of
        // ToolUtil.SCREENWIDTH wide and 40dp tall; for example, a SCREENWIDTH of 1080 gives 270px
        // tags.
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ToolUtil.SCREENWIDTH / 4,
                ToolUtil.dpTopx(this, 40));

        for (int i = 0; i < searchTags.size(); i++) {
            TextView tv = new TextView(this);
            tv.setText(searchTags.get(i));
            tv.setTextSize(16);
            tv.setFilters(new InputFilter[] { new InputFilter.LengthFilter(4) });
            tv.setMaxLines(1);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            tv.setTextColor(getResources().getColor(R.color.top_bar_color));
            tv.setGravity(Gravity.CENTER);
            tv.setLayoutParams(lp);
            // Stores the list position so FlowClick can look up the tag's word.
            tv.setTag(i);
            tv.setOnClickListener(new FlowClick());
            fl.addView(tv, i);
        }
    }

    /**
     * Tag searches pass fromInput true, so a tapped hot word is added to history like typed text.
     */
    class FlowClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            search(searchTags.get((Integer) v.getTag()), true);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // This button acts as search while the field has text and as cancel when it is empty, and
        // handleClearText sets its label to match.
        case R.id.project_search_cancel:
            if (mClearEditText.getText().length() > 0) {
                // 搜索
                search(mClearEditText.getText().toString(), true);
                mClearEditText.setText("");
            } else {
                // 取消
                onBackPressed();
            }
            break;
        case R.id.project_search_history_delete_tv:
        case R.id.project_search_history_delete_imv:
            // 清空历史记录
            historyDatas.clear();
            adapter.notifyDataSetChanged();
            historyRl.setVisibility(View.GONE);
            noHistory.setVisibility(View.VISIBLE);
            if (searchType == 0) {
                LeYuPrefsClass.getInstance().saveProjectHistory(null);
            } else {
                LeYuPrefsClass.getInstance().saveCircleHistory(null);
            }
            break;
        default:
            break;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Moves the tapped entry to the front, and search then saves that order. For example,
        // tapping c in [a, b, c] saves [c, a, b].
        String info = historyDatas.get(position);
        historyDatas.remove(position);
        historyDatas.add(0, info);
        search(info, false);
    }

    @Override
    public void handleClearText(int length) {
        if (length > 0) {
            cancel.setText("搜索");
        } else {
            cancel.setText("取消");
        }

    }

}
