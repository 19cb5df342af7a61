/*
 * Shows a list of images in a full-screen pager dialog with save and share buttons and a styled
 * caption. getInstance hands out one shared instance and builds a new one (layout, pager, adapter,
 * listeners) whenever the id is new or the context differs. Show then swaps in a list, clears the
 * cached bitmaps, refreshes the pager and jumps to a page. The adapter builds a zoomable view for
 * each page, asks LoadLocalImageUtil to load its image and stores the first loaded bitmap for each
 * page index in tmpBitmaps. The save button writes the bitmap of the page last selected, and the
 * share button snapshots the share area and hands it to the registered listener.
 */
package com.norribex.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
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

import com.norribex.leyubaby.R;
import com.norribex.tool.BitmapUtil;
import com.norribex.tool.LogUtil;
import com.norribex.ui.pullview.ListImage_object;
import com.norribex.ui.pullview.LoadLocalImageUtil;
import com.norribex.ui.pullview.ViewPagerFixed;
import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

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

public class DataList_showImage {
    /**
     * Ids seen by getInstance; an id is added only when absent, so each appears at most once and
     * removeFlag deletes that single entry.
     */
    private static List<Long> flags = new ArrayList<Long>();
    /**
     * Scratch value for getInstance only: it is set when the id is found and reset to false before
     * every return, so it never carries over between calls.
     */
    private static boolean result = false;

    /**
     * Removes the id so that the next getInstance with it counts as new and builds a fresh
     * instance. The int is widened to compare with the stored longs, and an absent id leaves the
     * list unchanged.
     */
    public void removeFlag(int flag) {
        for (int i = 0; i < flags.size(); i++) {
            if (flags.get(i) == flag) {
                flags.remove(i);
                break;
            }
        }
    }

    /**
     * Returns the existing instance only when this flag is already in flags and an instance
     * built for this context exists. An unknown id is recorded, and a new instance replaces the
     * shared one built with this context and temp. The static result flag is reset before
     * returning so the next call starts clean.
     */
    public static synchronized DataList_showImage getInstance(long flag, Context context, String temp) {
        for (int i = 0; i < flags.size(); i++) {
            if (flags.get(i) == flag) {
                result = true;
                break;
            }
        }
        if (!result)
            flags.add(flag);

        // Example: getInstance(7, a, s) on an empty list adds 7 and builds; a second
        // getInstance(7, a, s2) finds 7 with the same context and returns the first instance,
        // ignoring s2; getInstance(8, a, s) builds anew because 8 is new, and getInstance(7, b, s)
        // builds anew because the context differs.
        if (mdataimage == null || !result || mdataimage.context != context) {
            mdataimage = new DataList_showImage(context, temp);
        }
        result = false;
        return mdataimage;
    }

    private DataList_showImage(Context context, String tempe) {
        this.context = context;
        this.temp = tempe;
        // Layout and listeners are built here, so the temp passed at construction styles the
        // caption once; later callers change it through Show.
        intiview();
    }

    private List<ListImage_object> mimagedata;
    private static DataList_showImage mdataimage;
    private ViewPagerFixed mViewPager;
    private MyPagerAdapter myviewAdapter;
    private RelativeLayout shareContent;
    private RelativeLayout mContent;
    private ImageView save_imv, share_imv;
    private TextView temp_tv;
    private CustomDialog mDialog;
    private LoadDialog loadDialog;
    protected Typeface typeFace;
    private int sum = 0;
    /**
     * Page index last reported by onPageSelected, starting at 0; the save button reads it.
     */
    private int position = 0;
    private int imge_index;
    private int shareType = -1;
    private byte[] bit;
    /**
     * Last snapshot from getViewBitmap; it is recycled when the next snapshot is taken, so a
     * receiver must finish with it before share is tapped again.
     */
    Bitmap shareBitmap;

    /**
     * Loaded bitmaps keyed by page index; the map only holds references to bitmaps handed over by
     * the loader.
     */
    private Map<Integer, Bitmap> tmpBitmaps;
    private String bitmapSrcs;
    private Context context;
    private String temp;

    private void intiview() {
        typeFace = Typeface.createFromAsset(context.getAssets(),
                "Hiragino.otf");
        tmpBitmaps = new HashMap<Integer, Bitmap>();
        loadDialog = new LoadDialog(context, "正在分享");
        loadDialog.setCancelable(true);
        mDialog = new CustomDialog(context);
        View v = LayoutInflater.from(context).inflate(
                R.layout.datalistimage_layout, null, true);
        mContent = (RelativeLayout) v
                .findViewById(R.id.id_datalist_content_layout);
        shareContent = (RelativeLayout) v
                .findViewById(R.id.id_datalist_sharecontent_rl);
        save_imv = (ImageView) v.findViewById(R.id.id_datalist_save);
        share_imv = (ImageView) v.findViewById(R.id.id_datalist_share);
        temp_tv = (TextView) v.findViewById(R.id.id_datalist_temp);
        temp_tv.setTypeface(typeFace);
        // The two spans cover characters 0 to 3 and character 4, so a non-empty temp needs at
        // least five characters, because setSpan rejects ranges past the end.
        if (temp != null && temp.length() > 0) {
            SpannableString styledText = new SpannableString(temp);
            styledText.setSpan(new TextAppearanceSpan(context, R.style.style0),
                    0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            styledText.setSpan(new TextAppearanceSpan(context, R.style.style1),
                    4, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            temp_tv.setText(styledText, TextView.BufferType.SPANNABLE);
        }
        // The pager is created in code and added to the content area; the adapter starts with no
        // list, so getCount is 0 until Show.
        mViewPager = new ViewPagerFixed(context);
        WindowManager.LayoutParams viewpageparams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        mViewPager.setLayoutParams(viewpageparams);
        mContent.addView(mViewPager);
        myviewAdapter = new MyPagerAdapter();
        mViewPager.setAdapter(myviewAdapter);
        mDialog.setContentView(v);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                LogUtil.e("dialog图片位置为：", arg0 + "");
                // Updates the field position, not the adapter's parameter of the same name, so the
                // save button follows the visible page.
                position = arg0;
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
                // Each save gets a new file named by the current time in milliseconds under
                // Leyu/tmp/savaImage on external storage; the directory is created on first use,
                // and a file with the same name is deleted first.
                String sdcard = Environment.getExternalStorageDirectory()
                        .toString();
                File f = new File(sdcard + "/Leyu/tmp/savaImage/"
                        + System.currentTimeMillis() + ".jpg");
                if (!f.getParentFile().exists()) {
                    f.getParentFile().mkdirs();
                }
                if (f.exists()) {
                    f.delete();
                }
                try {
                    // A failed createNewFile is only logged; opening the stream below then decides
                    // whether saving goes ahead.
                    f.createNewFile();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                String path = f.getParentFile().getPath();
                try {
                    FileOutputStream fos = new FileOutputStream(f);
                    // Looks up the bitmap by the page last reported by onPageSelected. If that
                    // page has not finished loading or the write fails, the file is removed and a
                    // failure toast appears.
                    try {
                        if (!tmpBitmaps.get(position).compress(
                                Bitmap.CompressFormat.JPEG, 100, fos)) {
                            throw new IOException("compress failed");
                        }
                    } finally {
                        fos.close();
                    }
                    // The toast names the directory, not the file.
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
                // compListener must be set through setOnCompListener before share is tapped;
                // onShare always receives true and a fresh snapshot.
                compListener.onShare(true, getViewBitmap());
            }
        });

    }

    /**
     * Frees the previous snapshot, then renders shareContent through its drawing cache and copies
     * the cache into a new bitmap before turning the cache off, since disabling it discards the
     * cached bitmap.
     */
    private Bitmap getViewBitmap() {
        if (shareBitmap != null && !shareBitmap.isRecycled()) {
            shareBitmap.recycle();
            shareBitmap = null;
        }
        shareContent.setDrawingCacheEnabled(true);
        shareContent.buildDrawingCache();
        shareBitmap = Bitmap.createBitmap(shareContent.getDrawingCache());
        shareContent.setDrawingCacheEnabled(false);
        return shareBitmap;
    }

    /**
     * 将view的绘制缓存保存为png文件
     *
     * @return 文件路径
     */
    protected String saveToFile(ViewGroup view) {
        // Writes the view's drawing cache as a PNG named by the current milliseconds into
        // createSaveFilePath. imageFile is set before writing, so the path is returned even when
        // writing fails, and comp is set only after the stream closes without error.
        String path = createSaveFilePath();
        String imageFile = null;
        try {
            Calendar c = Calendar.getInstance();
            String name = System.currentTimeMillis() + ".png";
            imageFile = path + name;
            view.buildDrawingCache();
            Bitmap bitmap = view.getDrawingCache();
            FileOutputStream fos = new FileOutputStream(imageFile);
            long time = System.currentTimeMillis();
            Log.e("saveToFile", "耗时111===" + (System.currentTimeMillis() - time));
            time = System.currentTimeMillis();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            Log.e("saveToFile", "耗时222===" + (System.currentTimeMillis() - time));
            time = System.currentTimeMillis();
            fos.flush();
            fos.close();
            setCompress(true);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return imageFile;
    }

    /**
     * 设置压缩完成标记
     *
     * @param comp
     */
    private void setCompress(boolean comp) {
        this.comp = comp;
    }

    /**
     * Starts false; only saveToFile sets it, and only to true.
     */
    boolean comp = false;

    /**
     * 是否压缩完成
     *
     * @return true 完成
     */
    private boolean isComp() {
        return this.comp;
    }

    /**
     * 创建save file path
     *
     * @return
     */
    protected String createSaveFilePath() {
        // Returns the directory with a trailing slash so saveToFile can append a file name
        // directly.
        return BitmapUtil.getRealDirPath("Leyu/.tmp") + "/";
    }

    /**
     * 读取文件全部字节
     *
     * @return 文件内容，读取失败时为null
     */
    public byte[] getBytes(String filePath) {
        // Copies the file through a 2048-byte buffer into memory: for a 5000-byte file the loop
        // reads 2048, 2048 and 904 bytes, then -1 ends it. The elapsed time is logged whether or
        // not the read succeeded.
        long time = System.currentTimeMillis();
        byte[] buffer = null;
        try {
            File file = new File(filePath);
            FileInputStream fis = new FileInputStream(file);
            ByteArrayOutputStream bos = new ByteArrayOutputStream(2048);
            byte[] b = new byte[2048];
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
        Log.e("getBytes", "耗时===" + (System.currentTimeMillis() - time));
        return buffer;
    }

    /**
     * Pages are built fresh each time the pager instantiates them, and each view holds nothing
     * beyond its own image and spinner.
     */
    class MyPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Null before the first Show, which leaves the pager empty.
            return mimagedata != null ? mimagedata.size() : 0;
        }

        @Override
        public View instantiateItem(ViewGroup container, final int position) {
            // A new page view is built on every call, and the image load begins before the view is
            // attached to the container.
            View_Item item = curview(container.getContext(), position);
            downImage(mimagedata.get(position), item, position);
            container.addView(item.view, ViewPager.LayoutParams.MATCH_PARENT,
                    ViewPager.LayoutParams.MATCH_PARENT);
            return item.view;
        }

        private View_Item curview(Context context, int position) {
            View_Item item = new View_Item();
            RelativeLayout showview = new RelativeLayout(context);
            PhotoView photoView = new PhotoView(context);
            photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            photoView.setOnPhotoTapListener(new OnPhotoTapListener() {

                @Override
                public void onPhotoTap(ImageView view, float x, float y) {
                    // A tap cancels any pending load into this view and closes the dialog if it is
                    // open.
                    LoadLocalImageUtil.getInstance().CancelDownload((PhotoView) view);
                    if (mDialog.isShowing()) {
                        mDialog.dismiss();
                    }

                }
            });
            // The spinner stays hidden until the loader reports a start, and it is hidden again on
            // completion, failure or cancellation.
            ProgressBar spinner = new ProgressBar(context);
            RelativeLayout.LayoutParams relLayoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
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
            // This works because instantiateItem returns the page view itself as the key, which
            // isViewFromObject compares by identity.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged in Show drop and rebuild every page, so a
            // new list reloads all visible images.
            return PagerAdapter.POSITION_NONE;
        }

        private void downImage(ListImage_object imageobj,
                               final View_Item item, final int position) {

            final PhotoView photoView = item.PhotoView;

            // 类型6和4不通过图片加载器显示
            if (imageobj.getBigImageType() != 6) {

                LoadLocalImageUtil imageload = LoadLocalImageUtil.getInstance();
                if (imageobj.getBigImageType() != 4) {
                    String url = imageobj.getBigimagePath();
                    imageload.displayImage(imageobj.getBigImageType(), url,
                            photoView, new ImageLoadingListener() {

                                @Override
                                public void onLoadingStarted(String imageUri, View view) {
                                    item.spinner.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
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
                                public void onLoadingComplete(String imageUri, View view, Bitmap bmp) {
                                    if (bmp != null) {
                                        // Only the first bitmap loaded for a position is kept
                                        // until Show swaps in another list; save reads from this
                                        // map.
                                        if (tmpBitmaps.get(position) == null) {
                                            tmpBitmaps.put(position, bmp);
                                        }
                                    }
                                    item.spinner.setVisibility(View.GONE);
                                }

                                @Override
                                public void onLoadingCancelled(String imageUri, View view) {
                                    item.spinner.setVisibility(View.GONE);
                                }
                            }, 2);

                }

            }

        }

        /**
         * Holds the page root plus the image and spinner inside it, so the load listener can reach
         * the spinner of its own page.
         */
        class View_Item {
            PhotoView PhotoView;
            ProgressBar spinner;
            View view;
        }

    }

    /**
     * Replaces the image list, restyles the caption when temp is non-empty, shows the dialog if
     * needed, then refreshes the pages and moves to index.
     */
    public void Show(List<ListImage_object> mimagedata, int index, String temp) {
        // The list is kept by reference; getCount and instantiateItem read it directly, and it
        // must not be null because its size is read below.
        this.mimagedata = mimagedata;
        this.imge_index = index;
        this.temp = temp;
        if (temp != null && temp.length() > 0) {
            SpannableString styledText = new SpannableString(temp);
            styledText.setSpan(new TextAppearanceSpan(context, R.style.style0),
                    0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            styledText.setSpan(new TextAppearanceSpan(context, R.style.style1),
                    4, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            temp_tv.setText(styledText, TextView.BufferType.SPANNABLE);
        }
        // context must be an Activity for this cast; with a finishing Activity the dialog stays
        // hidden, while the pager is still refreshed.
        if (!mDialog.isShowing() && !((Activity) context).isFinishing()) {
            mDialog.show();
        }
        sum = mimagedata.size();
        // Cleared before the refresh so the rebuilt pages store their bitmaps under the new list's
        // indices, not alongside the old ones.
        tmpBitmaps.clear();
        myviewAdapter.notifyDataSetChanged();
        // ViewPager clamps an index outside 0 to size minus 1 to the nearest page.
        mViewPager.setCurrentItem(imge_index);
    }

    private OnBitmapCompressListener compListener;

    public OnBitmapCompressListener getCompListener() {
        return compListener;
    }

    public void setOnCompListener(OnBitmapCompressListener compListener) {
        this.compListener = compListener;
    }

    /**
     * Receives the share snapshot; the bitmap is recycled on the next share tap.
     */
    public interface OnBitmapCompressListener {
        void onShare(boolean share, Bitmap bitmap);
    }
}
