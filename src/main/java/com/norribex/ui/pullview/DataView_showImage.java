/*
 * Shows a list of images full-screen in a dialog, with one page per image in a ViewPager, an
 * "n/sum" counter and a save button. getInstance hands out an instance per context, tracked by a
 * long flag. Show stores the list and start index, opens the dialog, rebuilds every page and jumps
 * to the index. Each page decodes its image once to choose between a PhotoView for ordinary
 * pictures and a SubsamplingScaleImageView for very tall ones. Page changes update the shared
 * position that the save button reads, and dismissing the dialog clears Glide's memory cache.
 */
package com.norribex.ui.pullview;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.norribex.leyubaby.R;
import com.norribex.tool.LogUtil;
import com.norribex.tool.ToolUtil;
import com.norribex.ui.dialog.CustomDialog;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.github.chrisbanes.photoview.PhotoView;
import com.github.chrisbanes.photoview.PhotoViewAttacher;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能：使用dialog方式来显示大图
 * 附言：dataview的大图功能封装
 **/

public class DataView_showImage {


    /**
     * Flags already seen by getInstance, shared across every instance and context. The first call
     * with a new flag always builds a new instance.
     */
    private static  List<Long> flags= new ArrayList<Long>();
    /**
     * The single instance that getInstance returns; replacing it does not affect references that
     * callers already hold.
     */
    private  static  DataView_showImage mdataimage;
    /**
     * Cast to Activity in Show, so it must be an Activity.
     */
    private  Context context;
    private CustomDialog mDialog;
    /**
     * Scratch value for getInstance only: it is set when the flag is found and reset before the
     * method returns.
     */
    private static boolean result = false;
    private ViewPagerFixed mViewPager;
    private MyPagerAdapter myviewAdapter;
    /**
     * The caller's list as passed to Show; the adapter and the save button both read it by index.
     */
    private List<ListImage_object> mimagedata;
    private int imge_index;
    /**
     * Cleared when a single tap dismisses the dialog from a tall-image page.
     */
    private Map<Integer, Bitmap> tmpBitmaps;
    /**
     * Total count shown after the slash in the counter, set by Show.
     */
    private int sum = 0;
    private ImageView save_imv;
    private TextView save_tv;
    /**
     * Index of the last page reported by onPageSelected; the save button saves the mimagedata
     * entry at this index.
     */
    private int position = 0;

    private DataView_showImage(Context context) {
        super();
        this.context = context;
        intiview();
    }

    /**
     * Each Long element is unboxed and compared by value with flag. Only the first match is
     * removed, and remove(i) removes by index because i is an int.
     */
    public void removeFlag(int flag){
        for (int i = 0; i < flags.size(); i++) {
            if(flags.get(i)==flag){
                flags.remove(i);
                break;
            }
        }
    }

    /**
     * A param not yet in flags is recorded and always gets a new instance bound to the given
     * context. A known param reuses the current instance, or builds one if none exists or the
     * current one is bound to another context.
     */
    public synchronized static  DataView_showImage getInstance(long flag,Context context) {

        for (int i = 0; i < flags.size(); i++) {
            if(flags.get(i)==flag){
                result=true;
                break;
            }
        }
        if(!result){
            flags.add(flag);
        }
        if (mdataimage == null||(!result)||mdataimage.context != context) {
            mdataimage = new DataView_showImage(context);
        }

        // Reset so the next call starts from false; the loop above only ever sets it to true.
        result=false;

        return mdataimage;
    }

    /**
     * Builds the dialog once per instance: it inflates the layout, adds a ViewPagerFixed that
     * fills the content area, binds the adapter, and wires the page, save and dismiss listeners.
     */
    private void intiview() {
        tmpBitmaps = new HashMap<Integer, Bitmap>();
        mDialog = new CustomDialog(context);
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_layout,null, true);
        RelativeLayout mContent = (RelativeLayout) v.findViewById(R.id.id_dialog_layout);
        save_imv = (ImageView)v.findViewById(R.id.id_dialog_save);
        save_tv = (TextView)v.findViewById(R.id.id_dialog_tv);
        mViewPager = new ViewPagerFixed(context);
        WindowManager.LayoutParams viewpageparams=new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        mViewPager.setLayoutParams(viewpageparams);
        mContent.addView(mViewPager);
        myviewAdapter = new MyPagerAdapter();
        mViewPager.setAdapter(myviewAdapter);
        mDialog.setContentView(v);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int page) {
                LogUtil.e("dialog图片位置为：", "" + page);
                position = page;
                // The counter is one-based, so page 2 of 5 pages shows "3/5".
                save_tv.setText(page + 1 + "/" + sum);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        save_imv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The target is <external storage>/cem/babyfish/savaImage/<current millis>.jpg.
                // Parent folders are created, and any file with the same name is deleted before an
                // empty one is created.
                String sdcard =  Environment.getExternalStorageDirectory().toString();
                final long fileName = System.currentTimeMillis();
                final String picturePath = sdcard + "/cem/babyfish/savaImage/" + fileName + ".jpg";
                final File f = new File(picturePath);
                if (!f.getParentFile().exists()){
                    f.getParentFile().mkdirs();
                }
                if (f.exists()){
                    f.delete();
                }
                try {
                    f.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Folder path only, used in the success message.
                final String path = f.getParentFile().getPath();
               // Glide downloads the original of the current page into its disk cache, and the
               // callback copies that file into f in 2048-byte chunks.
               String url= mimagedata.get(position).getBigimagePath();
                Glide.with(context)
                        .load(url)
                        .downloadOnly(new SimpleTarget<File>() {
                            @Override public void onResourceReady(File resource, GlideAnimation<? super File> animation) {
                                FileInputStream srcIn=null;
                                FileOutputStream dstOut=null;
                                try {
                                    srcIn = new FileInputStream(resource);
                                    dstOut= new FileOutputStream(f);
                                    byte[] buffer = new byte[2048];
                                    int length;
                                    while ((length=srcIn.read(buffer))!=-1){
                                        dstOut.write(buffer,0,length);
                                    }
                                    dstOut.flush();
                                    Toast.makeText(context,"保存在："+path+"中",Toast.LENGTH_SHORT).show();
                                    try {
                                        // Also registers the picture with the system gallery. A
                                        // FileNotFoundException here is only logged, and the
                                        // copied file stays.
                                        MediaStore.Images.Media.insertImage(context.getContentResolver(),picturePath ,"leyu_"+ fileName ,null);
                                    } catch (FileNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                    context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://"+picturePath)));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // Any failure while copying deletes the partial file and shows
                                    // the failure toast.
                                    f.delete();
                                    Toast.makeText(context,"保存失败",Toast.LENGTH_SHORT).show();
                                } finally {
                                    // Both streams are closed whether or not the copy succeeded,
                                    // and errors on close are ignored.
                                    try {
                                        if (srcIn != null)
                                            srcIn.close();
                                        if (dstOut != null)
                                            dstOut.close();
                                    } catch (Exception e) {
                                    }
                                }
                            }
                        });
            }
        });
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Frees Glide's in-memory bitmaps once the viewer closes.
                Glide.get(context).clearMemory();
            }
        });

    }

    public void Show(List<ListImage_object> mimagedata, int index) {

        this.mimagedata = mimagedata;
        this.imge_index = index;
        if (((Activity)context).isFinishing()) {
        }
        // Opens the dialog only if it is not already showing and the Activity is not finishing;
        // the list and counter are updated either way.
        if (!mDialog.isShowing()&&!((Activity) context).isFinishing()) {
            mDialog.show();
        }
        sum = mimagedata.size();
        save_tv.setText((index + 1) + "/" + mimagedata.size());
        // Because getItemPosition returns POSITION_NONE, this rebuilds every page from the new
        // list.
        myviewAdapter.notifyDataSetChanged();
        // Runs after notifyDataSetChanged, so the adapter already reports the new list size.
        mViewPager.setCurrentItem(imge_index);
    }

    class MyPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // Reports zero pages until Show has supplied a list.
            return mimagedata != null ? mimagedata.size() : 0;
        }


        @Override

        public View instantiateItem(ViewGroup container, int position) {
            // Each page is built fresh, with no view reuse, and its image load starts before the
            // page is added to the container.
            View_Item item = curview(container.getContext(), position);
            downImage(mimagedata.get(position), item, position);
            container.addView(item.view, ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.MATCH_PARENT);
            return item.view;

        }

        /**
         * Stacks a PhotoView, a SubsamplingScaleImageView and a centered spinner in one
         * RelativeLayout; downImage later hides whichever of the two image views it does not use.
         */
        private View_Item curview(Context mContext, int position) {
            View_Item item = new View_Item();
            RelativeLayout showview = new RelativeLayout(context);
            PhotoView photoView = new PhotoView(context);
            photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // With a maximum of 2, a double tap toggles between the minimum scale and 2x around
            // the tapped point.
            photoView.setMaximumScale(2.0f);
            final PhotoViewAttacher attacher = photoView.getAttacher();

            //单击关闭对话框，双击切换缩放
            photoView.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
                @Override
                public boolean onSingleTapConfirmed(MotionEvent arg0) {
                    if (mDialog.isShowing())
                        mDialog.dismiss();
                    return false;
                }

                @Override
                public boolean onDoubleTapEvent(MotionEvent arg0) {
                    return false;
                }

                @Override
                public boolean onDoubleTap(MotionEvent ev) {
                    try {


                        float scale = attacher.getScale();
                        float x = ev.getX();
                        float y = ev.getY();
                        // Example: at scale 1.0 a double tap zooms to 2.0 at the tap, and at 2.0
                        // it returns to the minimum.
                        if (scale < attacher.getMaximumScale()) {
                            attacher.setScale(attacher.getMaximumScale(), x, y,
                                    true);
                        } else {
                            attacher.setScale(attacher.getMinimumScale(), x, y,
                                    true);
                        }
                    } catch (ArrayIndexOutOfBoundsException e) {
                    }
                    return true;
                }
            });
            SubsamplingScaleImageView photo = new SubsamplingScaleImageView(context);
            // Single taps on the tall-image view close the dialog; the listener below feeds every
            // touch to this detector.
            final GestureDetector gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    if (mDialog.isShowing()) {
                        mDialog.dismiss();
                        tmpBitmaps.clear();
                    }
                    return true;
                }
            });
            photo.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // Events that the detector does not consume return false and fall through to
                    // the view's own pan and zoom handling.
                    return gestureDetector.onTouchEvent(motionEvent);
                }
            });

            ProgressBar spinner = new ProgressBar(context);
            RelativeLayout.LayoutParams relLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            relLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            spinner.setLayoutParams(relLayoutParams);
            // Hidden until Glide reports that loading has started.
            spinner.setVisibility(View.GONE);

            showview.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            showview.addView(photo, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            showview.addView(spinner);
            item.view = showview;
            item.PhotoView = photoView;
            item.photo = photo;
            item.spinner = spinner;
            return item;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(((View) object));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {

            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager destroy and recreate every page on
            // notifyDataSetChanged.
            return POSITION_NONE;
        }

        private void downImage(final ListImage_object imageobj, final View_Item item, final int position) {
            final PhotoView photoView = item.PhotoView;
            final SubsamplingScaleImageView photo = item.photo;
            // Only image types other than 6 and 4 are loaded; for those two the page keeps its
            // empty views and hidden spinner.
            if (imageobj.getBigImageType() != 6) {
                LoadLocalImageUtil.getInstance();
                if (imageobj.getBigImageType() != 4) {
                    final String url = imageobj.getBigimagePath();
                    Glide.with(context)
                            .load(url)
                            .asBitmap()
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {

                                    // The decoded bitmap serves only to measure the image. An
                                    // image counts as tall when its height is at least twice the
                                    // screen height, or when it is above the screen height and
                                    // more than 5 times its width. Example with a 1920 px screen:
                                    // 1200x4000 is tall since 4000 >= 3840, and 500x3000 is tall
                                    // since 3000 > 1920 and 3000 > 2500, but 1000x3000 is not.
                                    if (resource.getHeight() >= ToolUtil.SCREENHEIGHT*2 ||
                                            (resource.getHeight() > ToolUtil.SCREENHEIGHT && resource.getHeight() > resource.getWidth() * 5)) {
                                        final float realScale;

                                        // The scale that makes a narrower image fill the screen
                                        // width, never below 1. A 540 px wide image on a 1080 px
                                        // screen gives 2.0, and a 1440 px wide one gives 1.0.
                                        if (ToolUtil.SCREENWIDTH * 1.0f / resource.getWidth() > 1.0f) {
                                            realScale = ToolUtil.SCREENWIDTH * 1.0f / resource.getWidth();
                                        } else {
                                            realScale = 1.0f;
                                        }

                                        photoView.setVisibility(View.GONE);
                                        // Allows zooming to at least 10x, or to realScale if that
                                        // is larger.
                                        photo.setMaxScale(10 > realScale ? 10 : realScale);
                                        photo.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CUSTOM);
                                        // The original file is downloaded and passed to the
                                        // subsampling view by URI, so the view can decode tiles
                                        // instead of one full bitmap. It starts at realScale,
                                        // centred on source point (0,0), with no rotation.
                                        Glide.with(context).load(url)
                                                .downloadOnly(new SimpleTarget<File>() {
                                                    @Override
                                                    public void onResourceReady(File resource, GlideAnimation<? super File> animation) {
                                                        photo.setImage(ImageSource.uri(Uri.fromFile(resource)), new ImageViewState(realScale, new PointF(0, 0), 0));
                                                    }
                                                });
                                    } else {
                                        // Ordinary images are loaded again, fit-centred, straight
                                        // into the PhotoView.
                                        photo.setVisibility(View.GONE);
                                        Glide.with(context).load(url)
                                                .asBitmap()
                                            .fitCenter()
                                            .into(photoView);
                                    }
                                    // Both branches hide the spinner here, although the second
                                    // load may still be running.
                                    item.spinner.setVisibility(View.GONE);
                                }

                                @Override
                                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                    super.onLoadFailed(e, errorDrawable);
                                    LogUtil.e("loadfailed", "错误:" + e.getMessage());
                                    // On failure the page keeps its empty views; only the log and
                                    // the hidden spinner show it.
                                    item.spinner.setVisibility(View.GONE);
                                }

                                @Override
                                public void onLoadStarted(Drawable placeholder) {
                                    super.onLoadStarted(placeholder);
                                    LogUtil.e("loadstart", "11111111111111111111111");
                                    item.spinner.setVisibility(View.VISIBLE);
                                }

                                @Override //加载被清除时如果还显示loading则立即隐藏
                                public void onLoadCleared(Drawable placeholder) {
                                    super.onLoadCleared(placeholder);
                                    if (item.spinner.getVisibility() == View.VISIBLE)
                                        item.spinner.setVisibility(View.GONE);
                                }
                            });
                }
            }


        }

        /**
         * Holds one page's views so downImage can show one image view, hide the other and toggle
         * the spinner.
         */
        class View_Item {

            PhotoView PhotoView;

            SubsamplingScaleImageView photo;
            ProgressBar spinner;

            View view;

        }

    }


}
