/*
 * Lists the device's videos from MediaStore in a grid, lets the user select one, and opens
 * VideoPreviewActivity for it. onCreate binds the grid to the items list through
 * VideoGridViewAdapter. initData then queries MediaStore on a pooled thread and sends the rows
 * with a positive duration to MyHandler, which appends them to items on the main thread and
 * refreshes the grid. The adapter's onSelect callback keeps currentItem in step with the
 * selection, and the next button acts only when an item is set. A VideoFinishEvent, posted when
 * the preview screen finishes compressing, closes this screen as well.
 */
package com.norribex.smallvideo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.TextView;

import com.norribex.leyubaby.R;
import com.norribex.leyuobject.VideoFinishEvent;
import com.norribex.smallvideo.videohandle.VideoGridViewAdapter;
import com.norribex.smallvideo.videohandle.VideoItem;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class VideoSelectActivity extends Activity implements VideoGridViewAdapter.OnSelectListener {

    TextView mNext;
    GridView mGridView;

    VideoGridViewAdapter mAdapter;

    /**
     * Backing list shared with the adapter; only the main-thread handler adds to it, and onSelect
     * positions index into it.
     */
    List<VideoItem> items;

    VideoItem currentItem;

    MyHandler handler;

    ExecutorService mExecutorService;

    /**
     * Rows come back sorted by descending _ID.
     */
    private final static String ORDER_BY = MediaStore.Video.Media._ID + " DESC";

    /**
     * Columns fetched for each video; the loop reads duration, path, width and height.
     */
    private final String[] PROJECTION = new String[]{
            MediaStore.Video.Media._ID, // 视频ID
            MediaStore.Video.Media.DATA, // 视频路径
            MediaStore.Video.Media.MIME_TYPE, // 视频格式
            MediaStore.Video.Media.WIDTH, // 视频宽度
            MediaStore.Video.Media.HEIGHT, // 视频高度
            MediaStore.Video.Media.DURATION // 视频时长
    };

    private String intentType;

    /**
     * The type is carried in the Intent's MIME type slot and forwarded unchanged to the preview
     * screen.
     */
    public static void goVideoSelectActivity(Context context,String type) {
        Intent intent = new Intent(context, VideoSelectActivity.class);
        intent.setType(type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_videoselect);
        if (getIntent() != null){
            intentType = getIntent().getType();
        }
        EventBus.getDefault().register(this);
        mNext = (TextView) findViewById(R.id.video_select_tv);
        mGridView = (GridView) findViewById(R.id.video_select_gv);
        items = new ArrayList<>();
        mAdapter = new VideoGridViewAdapter(this, items, this);
        mGridView.setAdapter(mAdapter);
        // Must exist before initData runs, because the worker thread posts to it.
        handler = new MyHandler(this);
        initData();
        mNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentItem != null)
                    VideoPreviewActivity.goVideoPreviewActivity(VideoSelectActivity.this,currentItem,intentType);
            }
        });
    }

    private void initData() {
        // A cached pool runs the query off the main thread; onDestroy shuts it down.
        mExecutorService = Executors.newCachedThreadPool();
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                // If the query returns a null cursor, nothing is posted and the grid stays empty.
                Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, PROJECTION, null, null, ORDER_BY);
                if (cursor != null) {
                    List<VideoItem> currentItems = new ArrayList<>();
                    while (cursor.moveToNext()) {
                        VideoItem item = new VideoItem();
                        // Only rows with a duration above 0 become items; for other rows the new
                        // VideoItem is simply dropped.
                        if (cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION)) > 0) {
                            item.setDuration(cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION)));
                            item.setPath(cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA)));
                            item.setWidth(cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.WIDTH)));
                            item.setHeight(cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.HEIGHT)));
                            currentItems.add(item);
                        }
                    }
                    cursor.close();

                    // Nothing is posted when no row qualifies.
                    if (currentItems.size() > 0) {
                        Message msg = Message.obtain();
                        msg.what = 1;
                        msg.obj = currentItems;
                        handler.sendMessage(msg);
                    }
                }
            }
        });
    }

    @Override
    public void onSelect(boolean isSelected, int position) {
        if (isSelected) {
            currentItem = items.get(position);
        } else {
            currentItem = null;
        }
    }

    /**
     * Closes this screen once the preview screen reports that it has finished.
     */
    public void onEventMainThread(VideoFinishEvent event) {
        if (event != null) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mExecutorService != null) {
            // shutdown refuses new tasks but lets a running query finish.
            mExecutorService.shutdown();
            mExecutorService = null;
        }
    }


    /**
     * Holds the activity through a WeakReference, so a pending message does not keep a destroyed
     * activity reachable. Messages that arrive after the activity is collected are dropped.
     */
    static class MyHandler extends Handler {

        WeakReference<VideoSelectActivity> mWeakReference;

        public MyHandler(VideoSelectActivity activity) {
            mWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            VideoSelectActivity activity = mWeakReference.get();
            if (activity != null) {
                if (msg != null) {
                    switch (msg.what) {
                        // Message 1 carries the cursor's rows that have a duration. It is
                        // appended to items and then the grid is refreshed.
                        case 1:
                            activity.items.addAll((List<VideoItem>) msg.obj);
                            activity.mAdapter.notifyDataSetChanged();
                            break;
                    }
                }
            }
        }
    }
}
