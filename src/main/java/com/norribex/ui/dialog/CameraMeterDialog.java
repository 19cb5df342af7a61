/*
 * Shows a full-screen dialog with a live camera preview and a temperature reading. It takes a
 * photo when the shutter is pressed while the Bluetooth state is Connected or Service, or on its
 * own when setTemp gets an in-range value. SurfaceCallback opens and sets up the camera as the
 * preview surface appears and releases it when the surface goes away. The auto-focus callback
 * takes the picture, and MyPictureCallback swaps the layout to a crop view. The confirm button
 * saves the crop on a background task and reports the path, temperature and bitmap through the
 * listener. The fields camera, headBitmap, clickFlag and state are shared by these callbacks and
 * the public setters.
 */
package com.norribex.ui.dialog;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.text.style.TypefaceSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norribex.bluetooth.BluetoothStateClass;
import com.norribex.leyubaby.R;
import com.norribex.tool.BitmapUtil;
import com.norribex.ui.camera.CameraState;
import com.norribex.ui.camera.OnImageCallBackListener;
import com.norribex.ui.circleimage.ClipImageView;
import com.norribex.ui.circleimage.ClipView;
import com.norribex.ui.temp.textview.TempView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Targets API 18, the level that added BluetoothManager, which init uses.
 */
@TargetApi(18)
public class CameraMeterDialog extends Dialog {

    private String tag = "CameraMeterDialog";

    private TempView tempText;
    private TextView cameratemp_title, cameratemp_center_tv;
    private ClipImageView cameratemp_clipImageView;
    private ClipView cameratemp_clipview;
    private TextView cameratemp_back;
    private Button cameratemp_btn_left, cameratemp_btn_right;
    private Button cameratemp_takephoto;

    private RelativeLayout came_rl, cameraView_rl;

    private Bitmap headBitmap, clipBitmap;

    private Typeface typeFace;// 字体

    private Context mContext;
    private String iconPath;
    /**
     * Latest reading given to setTemp; onPostExecute reports a saved photo only when this is above
     * zero.
     */
    private float temp;
    /**
     * Set when the shutter is pressed or an in-range reading starts auto-capture, and it stops
     * setTemp from starting another capture; only rePreview clears it.
     */
    private boolean clickFlag;

    // 最小和最大温度
    private float MINTEMP = 35, MAXTEMP = 42;
    /**
     * Appended as the last character of the shown text; setTemp styles exactly that final
     * character, so this must stay one character long.
     */
    private String UNIT = "℃";

    // 设置照相控件
    @SuppressWarnings("deprecation")
    private android.hardware.Camera camera = null;

    private android.hardware.Camera.Parameters parameters = null;

    private String savePath = "/leyutest/";

    /**
     * The shutter button starts a capture only in the Connected or Service states, so until
     * setBleState is called, pressing it does nothing.
     */
    private BluetoothStateClass bleState = BluetoothStateClass.Disconnect;

    /**
     * On while an in-range reading is shown; each change is also reported through returnState.
     */
    private CameraState state = CameraState.off;

    private OnImageCallBackListener onImageCallBackListener;

    private BluetoothAdapter mBluetoothAdapter;
    @SuppressWarnings("deprecation")
    private BluetoothManager mBluetoothManager;

    private SurfaceView surfaceView;

    /**
     * The context is cast to Activity here and in the rotation helpers, so it must be an Activity.
     * init builds every view in the constructor, so setters such as setTitle and setTemp work
     * before show.
     */
    public CameraMeterDialog(Context context) {
        super(context, R.style.camera_temp_style);
        mContext = context;
        setOwnerActivity((Activity) context);
        init(context);
    }

    public CameraMeterDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
        setOwnerActivity((Activity) context);
        init(context);
    }

    /**
     * Stretches the dialog window to fill the screen in both directions.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        this.getWindow().setAttributes(params);
    }

    @SuppressLint("NewApi")
    private void init(Context context) {
        // Typeface for the numeric part of the reading in setTemp.
        typeFace = Typeface.createFromAsset(context.getAssets(), "Hiragino.otf");
        View view = View.inflate(getContext(), R.layout.camerameter_dialog_layout, null);
        came_rl = (RelativeLayout) view.findViewById(R.id.came_rl);
        cameraView_rl = (RelativeLayout) view.findViewById(R.id.cameraView_rl);
        surfaceView = (SurfaceView) view.findViewById(R.id.surfaceView);
        // Fixes the surface at 1920x1080, so the width and height that surfaceChanged passes on as
        // preview and picture sizes are this size, not the view's size.
        surfaceView.getHolder().setFixedSize(1920, 1080);
        surfaceView.getHolder().setKeepScreenOn(true);
        surfaceView.getHolder().addCallback(new SurfaceCallback());
        surfaceView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A tap only refocuses and never takes a picture; returning false leaves the touch
                // unconsumed.
                if (camera != null) {
                    camera.autoFocus(new Camera.AutoFocusCallback() {

                        @Override
                        public void onAutoFocus(boolean success, android.hardware.Camera camera) {
                            if (success) {
                                Log.e(tag, "对焦成功");
                            } else {
                                Log.e(tag, "对焦失败");
                            }
                        }
                    });
                }
                return false;
            }
        });
        tempText = (TempView) view.findViewById(R.id.camera_temp_textview);
        cameratemp_title = (TextView) view.findViewById(R.id.cameratemp_title);
        cameratemp_center_tv = (TextView) view.findViewById(R.id.cameratemp_center_tv);
        cameratemp_clipImageView = (ClipImageView) view.findViewById(R.id.cameratemp_pic);
        cameratemp_clipview = (ClipView) view.findViewById(R.id.cameratemp_clipview);
        cameratemp_clipview.setBORDERDISTANCE(0);
        cameratemp_back = (TextView) view.findViewById(R.id.cameratemp_back);
        cameratemp_btn_left = (Button) view.findViewById(R.id.cameratemp_btn_left);
        cameratemp_takephoto = (Button) view.findViewById(R.id.cameratemp_takephoto);
        cameratemp_btn_right = (Button) view.findViewById(R.id.cameratemp_btn_right);
        setContentView(view);
        setOnMeterClickListener();
        setOnBackClickListener();
        setOnOkClickListener();
        setOnReClickListener();
        // Uses BluetoothManager on devices with Bluetooth LE and the default adapter on others.
        // With no adapter, the title keeps the text from the layout.
        if (mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            if (mBluetoothManager == null) {
                mBluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            }
            mBluetoothAdapter = mBluetoothManager.getAdapter();
        } else {
            mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        }
        if (mBluetoothAdapter != null) {
            if (!mBluetoothAdapter.isEnabled()) {
                cameratemp_title.setText(R.string.open_blue);
            } else {
                cameratemp_title.setText(R.string.open_leyu);
            }
        }
    }

    /**
     * Maps display rotation to camera display orientation, e.g. ROTATION_0 gives 90 and
     * ROTATION_90 gives 0; any other value leaves 0.
     */
    public int getPreviewDegree(Activity activity) {
        // 获得手机的方向
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        int degree = 0;
        // 根据手机的方向计算相机预览画面应该选择的角度
        switch (rotation) {
        case Surface.ROTATION_0:
            degree = 90;
            break;
        case Surface.ROTATION_90:
            degree = 0;
            break;
        case Surface.ROTATION_180:
            degree = 270;
            break;
        case Surface.ROTATION_270:
            degree = 180;
            break;
        }
        return degree;

    }

    @SuppressWarnings("deprecation")
    private Bitmap getRotateBitmap(byte[] byteArray) {
        Bitmap b = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
        Matrix matrix = new Matrix();
        matrix.postRotate(getPreviewDegree((Activity) mContext));
        Bitmap rotaBitmap = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, false);
        return rotaBitmap;
    }

    /**
     * Decodes the JPEG at full size (inSampleSize 1) and returns a new bitmap rotated by
     * getPreviewDegree. In portrait, for example, a 1920x1080 capture comes back as 1080x1920. If
     * decoding yields null, getWidth throws, and MyPictureCallback catches it.
     */
    public Bitmap byteToBitmap(byte[] imgByte) {
        InputStream input = null;
        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        input = new ByteArrayInputStream(imgByte);
        SoftReference softRef = new SoftReference(bitmap = BitmapFactory.decodeStream(input, null, options));
        bitmap = (Bitmap) softRef.get();
        if (input != null) {
            try {
                input.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(getPreviewDegree((Activity) mContext));
        Bitmap rotaBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
        return rotaBitmap;
    }

    /**
     * Switches to the crop layout: hides the preview and shutter, then shows the crop views and
     * the two choice buttons. The old photo is recycled first, so only one full-size bitmap is
     * held.
     */
    private void changeView() {
        recycled();
        surfaceView.setVisibility(View.GONE);
        cameratemp_takephoto.setVisibility(View.GONE);
        cameratemp_center_tv.setVisibility(View.VISIBLE);
        cameratemp_btn_left.setVisibility(View.VISIBLE);
        cameratemp_btn_right.setVisibility(View.VISIBLE);
        cameratemp_clipImageView.setVisibility(View.VISIBLE);
        cameratemp_clipview.setVisibility(View.VISIBLE);
    }

    /**
     * Recycles headBitmap and sets it to null, so a second call does nothing.
     */
    private void recycled() {
        if (headBitmap != null && !headBitmap.isRecycled()) {
            headBitmap.recycle();
            headBitmap = null;
        }
    }

    /**
     * Writes to the dialog's own title view instead of the window title; ids of zero or below are
     * ignored.
     */
    public void setTitle(int resid) {
        if (resid > 0)
            cameratemp_title.setText(resid);
    }

    /**
     * stateOff resets the layout and restarts preview before the dialog closes. The listener gets
     * returnState(off) twice, once from stateOff and once here.
     */
    private void setOnBackClickListener() {
        cameratemp_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                stateOff();
                dismiss();
                if (state == CameraState.on) {
                    state = CameraState.off;
                }
                if (onImageCallBackListener != null) {
                    onImageCallBackListener.returnState(CameraState.off);
                }
            }
        });
    }

    /**
     * Sets clickFlag, so setTemp will not start its own capture, and reports returnClick(true)
     * even when the Bluetooth state keeps the capture from starting.
     */
    private void setOnMeterClickListener() {
        cameratemp_takephoto.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                clickFlag = true;
                if (onImageCallBackListener != null) {
                    onImageCallBackListener.returnClick(true);
                }
                switch (bleState) {
                case Connected:
                case Service:
                    startCamera();
                    break;
                default:
                    break;
                }
            }
        });
    }

    public void setBleState(BluetoothStateClass state) {
        this.bleState = state;
    }

    /**
     * Capture begins with auto-focus; the picture is taken in mAutoFocusCallback only if focus
     * succeeds. With no open camera, nothing happens.
     */
    public void startCamera() {
        if (camera != null) {
            camera.autoFocus(mAutoFocusCallback);
        }
    }

    /**
     * Ties the camera's lifetime to the preview surface: it opens on create, is set up on change
     * and is released on destroy.
     */
    public final class SurfaceCallback implements SurfaceHolder.Callback {
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            // Sets JPEG output, preview and picture sizes equal to the surface size, the fps range
            // and full JPEG quality. If setParameters throws, the error is logged and preview
            // restarts with the earlier parameters.
            if (camera != null) {
                parameters = camera.getParameters();
                parameters.setPictureFormat(ImageFormat.JPEG);
                parameters.setPreviewSize(width, height);
                parameters.setPreviewFpsRange(5, 10);
                parameters.setPictureSize(width, height);
                parameters.setJpegQuality(100);
                /* 照片质量 */
                try {
                    // Preview is stopped first, since the camera rejects a preview-size change
                    // while preview is running.
                    camera.stopPreview();
                    camera.setParameters(parameters);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
                camera.startPreview();
            }
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            try {
                // Opens the first back-facing camera. Any failure here is only logged, so later
                // code must check camera for null.
                camera = android.hardware.Camera.open();
                camera.setPreviewDisplay(holder);
                camera.setDisplayOrientation(getPreviewDegree((Activity) mContext));
                camera.startPreview();
                camera.autoFocus(new android.hardware.Camera.AutoFocusCallback() {

                    @Override
                    public void onAutoFocus(boolean success, android.hardware.Camera camera) {
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // Setting camera to null makes taps, startCamera and stateOff skip it. Hiding the
            // SurfaceView in changeView destroys its surface, so the camera is released during
            // cropping and reopened by surfaceCreated once rePreview shows the view again.
            if (camera != null) {
                camera.release();
                camera = null;
            }
        }

    }

    /**
     * When focus fails, no picture is taken and clickFlag stays true, so setTemp will not retry
     * until rePreview runs.
     */
    private Camera.AutoFocusCallback mAutoFocusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, android.hardware.Camera camera) {
            if (success)
                camera.takePicture(null, null, new MyPictureCallback());
        }
    };

    /**
     * Gets the JPEG data (the third takePicture callback), switches to the crop layout and shows
     * the rotated photo. Errors are only logged, so the crop view may stay empty.
     */
    public final class MyPictureCallback implements Camera.PictureCallback {
        @Override
        public void onPictureTaken(byte[] data, android.hardware.Camera camera) {
            try {
                changeView();
                headBitmap = byteToBitmap(data);
                cameratemp_clipImageView.setImageBitmap(headBitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public void setOnImageCallBackListener(OnImageCallBackListener onImageCallBackListener) {
        this.onImageCallBackListener = onImageCallBackListener;
    }

    /**
     * Crops the shown image and starts saving it off the UI thread, then goes straight back to
     * preview. onPostExecute reads the clipBitmap field later, so a second confirm before the save
     * ends replaces it.
     */
    private void setOnOkClickListener() {
        cameratemp_btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clipBitmap = cameratemp_clipImageView.clip();
                try {
                    new SaveAsync().execute(clipBitmap);
                    stateOff();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Retake just drops the photo and goes back to the live preview.
     */
    private void setOnReClickListener() {
        cameratemp_btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stateOff();
            }
        });
    }

    /**
     * Marks the state off, notifies the listener, restores the preview layout and restarts preview
     * if a camera is open.
     */
    public void stateOff() {
        if (state == CameraState.on) {
            state = CameraState.off;
        }
        if (onImageCallBackListener != null) {
            onImageCallBackListener.returnState(CameraState.off);
        }
        rePreview();
        if (camera != null) {
            camera.startPreview();
        }
    }

    /**
     * Moves state to on; the listener is told on every call, even when the state was already on.
     */
    private void stateOn() {
        if (state == CameraState.off) {
            state = CameraState.on;
        }
        if (onImageCallBackListener != null) {
            onImageCallBackListener.returnState(CameraState.on);
        }
    }

    /**
     * Saves the crop as a PNG named by the current time to the second (pattern yyyyMMddHHmmss), so
     * two saves in the same second get the same name. If saving throws, the value iconPath already
     * held is returned.
     */
    private class SaveAsync extends AsyncTask<Bitmap, Integer, String> {

        @Override
        protected String doInBackground(Bitmap... params) {
            try {
                Date date = new Date();
                SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
                String filename = format.format(date) + ".png";
                iconPath = BitmapUtil.savePhotoDisk(params[0], "Leyu/cameratmp", filename);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return iconPath;
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Reports only when a listener is set, the last reading is above zero and the path is
            // non-empty.
            if (onImageCallBackListener != null && temp > 0 && result != null && !result.equals("")) {
                onImageCallBackListener.returnPath(result, temp, clipBitmap);
            }
        }
    }

    /**
     * Restores the preview layout and clears the reading. Resetting clickFlag lets the next
     * in-range reading start auto-capture again.
     */
    private void rePreview() {
        recycled();
        clickFlag = false;
        tempText.setText("");
        surfaceView.setVisibility(View.VISIBLE);
        cameratemp_takephoto.setVisibility(View.VISIBLE);
        cameratemp_center_tv.setVisibility(View.GONE);
        cameratemp_btn_left.setVisibility(View.GONE);
        cameratemp_btn_right.setVisibility(View.GONE);
        cameratemp_clipImageView.setVisibility(View.GONE);
        cameratemp_clipview.setVisibility(View.GONE);
    }

    private String saveToSdCard(Bitmap data) throws IOException {
        // Writes the bitmap's bytes to a folder on external storage under a timestamp name and
        // returns the full path; mkdir creates only the last folder level.
        String path = Environment.getExternalStorageDirectory() + "/finger/";
        String filename;
        // 照片的命名，目标文件夹下，以当前时间数字串为名称，即可确保每张照片名称不相同。
        Date date = new Date();
        @SuppressLint("SimpleDateFormat")
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        String time = format.format(date);
        filename = time + ".jpg";

        // 照片保存路径
        File fileFolder = new File(path);
        if (!fileFolder.exists()) {
            fileFolder.mkdir();
        }
        File jpgFile = new File(fileFolder, filename);
        FileOutputStream outputStream = new FileOutputStream(jpgFile);
        // bitmap转换成byte数组
        byte[] bt = bitmapToBytes(data);
        // 文件写入流写入文件，存储为sdcard下，如finger文件夹中的jpg文件
        outputStream.write(bt);
        outputStream.close();
        // 返回字符串
        return path + filename;
    }

    // bitmap转换成byte数组
    public byte[] bitmapToBytes(Bitmap bm) {
        // Null input gives null; otherwise the bitmap is encoded as PNG, which ignores the quality
        // value of 100.
        byte[] bytes = null;
        if (bm != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
            bytes = baos.toByteArray();
        }
        return bytes;
    }

    /**
     * Sets the entry animation and makes visible again the two layouts that dismiss set to
     * invisible.
     */
    @Override
    public void show() {
        super.show();
        getWindow().setWindowAnimations(R.style.cameraanimshow);
        if (came_rl != null && came_rl.getVisibility() == View.INVISIBLE) {
            came_rl.setVisibility(View.VISIBLE);
        }
        if (cameraView_rl != null && cameraView_rl.getVisibility() == View.INVISIBLE) {
            cameraView_rl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides both root layouts after closing; show undoes this on the next display.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (came_rl != null && came_rl.getVisibility() == View.VISIBLE) {
            came_rl.setVisibility(View.INVISIBLE);
        }
        if (cameraView_rl != null && cameraView_rl.getVisibility() == View.VISIBLE) {
            cameraView_rl.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Switches the window to the exit animation style; show sets the entry style again.
     */
    @Override
    public void hide() {
        super.hide();
        getWindow().setWindowAnimations(R.style.cameraanimdismiss);
    }

    public void setTemp(float temp) {
        this.temp = temp;
        String tempstr;
        // Readings from 35 to 42 inclusive show the number and start auto-capture unless the
        // shutter was already pressed or a capture already started; rePreview clears the flag.
        // For example, 36.5 shows "36.5℃", while 34.9 shows "Lo℃".
        if (temp < MINTEMP) {
            tempstr = "Lo";
        } else if (temp > MAXTEMP) {
            tempstr = "Hi";
        } else {
            tempstr = temp + "";
            if (!clickFlag) {
                clickFlag = true;
                startCamera();
            }

        }
        tempstr = tempstr + UNIT;
        SpannableStringBuilder multiWord = new SpannableStringBuilder();
        multiWord.append(tempstr);
        // For "36.5℃" (length 5), indexes 0 to 3 get the typeFace object, and index 4, the unit,
        // gets sans at half size.
        multiWord.setSpan(typeFace, 0, tempstr.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        multiWord.setSpan(new TypefaceSpan("sans"), tempstr.length() - 1, tempstr.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        multiWord.setSpan(new RelativeSizeSpan(0.5f), tempstr.length() - 1, tempstr.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        tempText.setTextColor(mContext.getResources().getColor(R.color.camera_temp));
        tempText.setText(multiWord);

        // An out-of-range reading turns the state off and notifies the listener; an in-range one
        // calls stateOn, which notifies on each reading.
        if (temp < MINTEMP || temp > MAXTEMP) {
            if (state == CameraState.on) {
                state = CameraState.off;
            }
            if (onImageCallBackListener != null) {
                onImageCallBackListener.returnState(CameraState.off);
            }
        } else {
            stateOn();
        }
    }

    /**
     * A first Back press (repeat count 0) while showing does the same as the back button, then the
     * key still passes to Dialog.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (isShowing()) {
                stateOff();
                dismiss();
                if (state == CameraState.on) {
                    state = CameraState.off;
                }
                if (onImageCallBackListener != null) {
                    onImageCallBackListener.returnState(CameraState.off);
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public CameraState getState() {
        return state;
    }
}
