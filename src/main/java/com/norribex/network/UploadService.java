/*
 * Runs moment and circle-card uploads on the IntentService worker thread, one queued intent at a
 * time. The two static starters pack their inputs into intent extras, including an int "type"
 * code. onHandleIntent reads that code and routes to one handler per kind, which calls
 * publishMoment or publishCard on the NetInfoHandle singleton. Each handler's listener turns the
 * result into a MomentEvent that carries the caller's inSuccessNum and the baby or circle id, and
 * posts it on the default EventBus, so results reach subscribers rather than the starter.
 */
package com.norribex.network;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.norribex.leyuobject.MomentBean;
import com.norribex.leyuobject.MomentEvent;
import com.norribex.leyuobject.SuccuceBean;
import com.norribex.tool.ToolUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class UploadService extends IntentService {

    /**
     * Packs a moment upload of the given type into an intent and starts the service. The bundle b
     * is merged last, so any of its keys replace the same-named extras set above. Keys the
     * handlers need, such as "text", "height" and "weight", are not set here, so b must supply
     * them. A null b adds nothing.
     */
    public static void startUploading(Context mContext, ArrayList<String> bmpSrcs, String content, Bundle b, String user_id,String baby_id, int privacy, int inSuccessNum, int type) {
        Intent intent = new Intent(mContext, UploadService.class);
        intent.putStringArrayListExtra("path", bmpSrcs);
        intent.putExtra("content", content);
        intent.putExtra("user_id",user_id);
        intent.putExtra("baby_id",baby_id);
        intent.putExtra("privacy", privacy);
        intent.putExtra("insuccess", inSuccessNum);
        intent.putExtra("type", type);
        if (b != null) {
            intent.putExtras(b);
        }
        mContext.startService(intent);
    }
    /**
     * Starts a circle-card upload under the fixed type 20. A title or content that fails
     * ToolUtil.checkString is sent as an empty string. A failing tag is left out entirely, so
     * onHandleIntent finds no "topic" extra and passes topic as null.
     */
    public static void startCardUpLoading(Context mContext, String title, String content, ArrayList<String> bmpSrcs,String user_id,String circle_id,int inSuccessNum,String tag){
        Intent intent = new Intent(mContext,UploadService.class);
        intent.putExtra("title", ToolUtil.checkString(title) ? title : "");
        intent.putExtra("content", ToolUtil.checkString(content) ? content : "");
        if (ToolUtil.checkString(tag)){
            intent.putExtra("topic",tag);
        }
        intent.putExtra("user_id",user_id);
        intent.putExtra("circle_id",circle_id);
        intent.putStringArrayListExtra("path",bmpSrcs);
        intent.putExtra("insuccess", inSuccessNum);
        intent.putExtra("type", 20);
        mContext.startService(intent);
    }

    /**
     * The name passed up labels the worker thread that runs onHandleIntent.
     */
    public UploadService() {
        super("PicUploadService");
    }

    public UploadService(String name) {
        super(name);
    }

    /**
     * Runs on the worker thread for each queued intent. Common fields are read first with
     * defaults: type -1, and 0 for privacy and inSuccessNum. A missing or unknown type falls to
     * default and does nothing.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final int type = intent.getIntExtra("type", -1);
            String content = intent.getStringExtra("content");
            String user_id = intent.getStringExtra("user_id");
            String baby_id = intent.getStringExtra("baby_id");
            final int privacy = intent.getIntExtra("privacy", 0);
            final int inSuccessNum = intent.getIntExtra("insuccess",0);
            switch (type) {
                case 0:
                    // For text moments the body comes from the "text" extra, not the "content"
                    // extra read above, so it is whatever b put under "text", or null if absent.
                    content = intent.getExtras().getString("text");
                    handleUploadText(content, user_id,baby_id, privacy, inSuccessNum);
                    break;
                case 1:
                    // Image moments take both the file paths and the body from the extras bundle,
                    // and paths may be null if no "path" list was put.
                    ArrayList<String> bmpSrcs = intent.getExtras().getStringArrayList("path");
                    content = intent.getExtras().getString("text");
                    handleUploadImg(bmpSrcs, content, user_id,baby_id, privacy, inSuccessNum);
                    break;
                case 2:
                    // Types 2 to 6 hand the whole extras bundle to their handler, which reads its
                    // own keys and forwards the bundle to publishMoment.
                    handleUploadHeight(intent.getExtras(),user_id,baby_id,privacy,inSuccessNum);
                    break;
                case 3:
                    handleUploadVaccine(intent.getExtras(),user_id,baby_id,privacy,inSuccessNum);
                    break;
                case 4:
                    handleUploadTemp(intent.getExtras(),user_id,baby_id,privacy,inSuccessNum);
                    break;
                case 5:
                    handleUploadSick(intent.getExtras(),user_id,baby_id,privacy,inSuccessNum);
                    break;
                case 6:
                    handleUploadVideo(intent.getExtras(),user_id,baby_id,privacy,inSuccessNum);
                    break;
                // Cards read "content" directly because startCardUpLoading stores the body there.
                // They use circle_id in place of baby_id, and privacy is not used.
                case 20:
                    String title = intent.getStringExtra("title");
                    ArrayList<String> bSrcs = intent.getStringArrayListExtra("path");
                    String circle_id = intent.getStringExtra("circle_id");
                    String topic = null;
                    if (intent.hasExtra("topic")){
                        topic = intent.getStringExtra("topic");
                    }
                    handleUploadCard(user_id,circle_id,title,content,bSrcs,inSuccessNum,topic);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * On success the result is cast to MomentBean, otherwise to SuccuceBean, so publishCard must
     * deliver those types or the cast throws ClassCastException inside the callback. The circle id
     * is set on the event so that subscribers can match it to its circle.
     */
    private void handleUploadCard(String user_id, final String circle_id, String title, String content, ArrayList<String> bSrcs,final int inSuccessNum,String topic){
        NetInfoHandle.getInstance().publishCard(this, circle_id, title, content, bSrcs, topic, new NetInfoHandle.OnUserNetWorkListener() {
            @Override
            public <T> void handleResult(boolean isOK, T bn) {
                if (isOK) {
                    MomentBean momentBean = (MomentBean) bn;
                    MomentEvent momentEvent = new MomentEvent(true, momentBean, inSuccessNum);
                    momentEvent.setCircleId(circle_id);
                    EventBus.getDefault().post(momentEvent);
                } else {
                    SuccuceBean deleteBn = (SuccuceBean) bn;
                    MomentEvent momentEvent = new MomentEvent(false, deleteBn, inSuccessNum);
                    momentEvent.setCircleId(circle_id);
                    EventBus.getDefault().post(momentEvent);
                }
            }
        });
    }

    /**
     * The "path" list is optional: bSrcs stays null when the key is absent, and publishMoment then
     * gets no files. The integer 5 passed on equals the intent type code, and the full bundle goes
     * along with it. The callback casts its result the same way as the card handler but tags the
     * event with baby_id.
     */
    private void handleUploadSick(Bundle bundle, String user_id, final String baby_id, int privacy, final int inSuccessNum) {
        String content;
        ArrayList<String> bSrcs = null;
        if (bundle.containsKey("path"))
            bSrcs = bundle.getStringArrayList("path");
        content = bundle.getString("text");
        NetInfoHandle.getInstance().publishMoment(this, "https://api.babycloud.example/mCloud_Social/v1/moments/moment_illness_publish", 5, privacy, content, null, null, bSrcs, bundle, new NetInfoHandle.OnUserNetWorkListener() {
            @Override
            public <T> void handleResult(boolean isSuccess, T bean) {
                if (isSuccess){
                    MomentBean momentBean = (MomentBean) bean;
                    EventBus.getDefault().post(new MomentEvent(true, momentBean, inSuccessNum, baby_id));
                }else {
                    SuccuceBean deleteBean = (SuccuceBean) bean;
                    EventBus.getDefault().post(new MomentEvent(false,deleteBean,inSuccessNum, baby_id));
                }
            }
        });
    }

    /**
     * Follows the same steps as handleUploadSick but with code 6 and its own endpoint, and files
     * come only from the optional "path" list.
     */
    private void handleUploadVideo(Bundle bundle,String user_id, final String baby_id, int privacy, final int inSuccessNum) {
        String content;
        ArrayList<String> bSrcs = null;
        if (bundle.containsKey("path"))
            bSrcs = bundle.getStringArrayList("path");
        content = bundle.getString("text");
        NetInfoHandle.getInstance().publishMoment(this, "https://api.babycloud.example/mCloud_Social/v1/moments/moment_video_publish", 6, privacy, content, null, null, bSrcs, bundle, new NetInfoHandle.OnUserNetWorkListener() {
            @Override
            public <T> void handleResult(boolean isSuccess, T bean) {
                if (isSuccess){
                    MomentBean momentBean = (MomentBean) bean;
                    EventBus.getDefault().post(new MomentEvent(true, momentBean, inSuccessNum, baby_id));
                }else {
                    SuccuceBean deleteBean = (SuccuceBean) bean;
                    EventBus.getDefault().post(new MomentEvent(false,deleteBean,inSuccessNum, baby_id));
                }
            }
        });
    }
    /**
     * Sends no file list, only the text and the full bundle, under code 4.
     */
    private void handleUploadTemp(Bundle bundle, String user_id,final String baby_id, int privacy, final int inSuccessNum) {
        String content;
        content = bundle.getString("text");
        NetInfoHandle.getInstance().publishMoment(this, "https://api.babycloud.example/mCloud_Social/v1/moments/moment_temperature_publish", 4, privacy, content, null, null, null, bundle, new NetInfoHandle.OnUserNetWorkListener() {
            @Override
            public <T> void handleResult(boolean isSuccess, T bean) {
                if (isSuccess){
                    MomentBean momentBean = (MomentBean) bean;
                    EventBus.getDefault().post(new MomentEvent(true, momentBean, inSuccessNum,baby_id));
                }else {
                    SuccuceBean deleteBean = (SuccuceBean) bean;
                    EventBus.getDefault().post(new MomentEvent(false,deleteBean, inSuccessNum,baby_id));
                }
            }
        });
    }

    /**
     * <p>朋友圈上传身高</p>
     */
    private void handleUploadHeight(Bundle bundle, String user_id, final String baby_id, int privacy, final int inSuccessNum) {
        String content = bundle.getString("text");
        // Height is cut at the first 'c' and converted from centimetres to metres: "150cm" splits
        // to "150", parses to 150.0, and 150.0 / 100 gives "1.5". A missing key or a non-numeric
        // prefix throws here, before any upload starts.
        String height = String.valueOf((Double.valueOf(bundle.getString("height").split("c")[0])) * 1.0 / 100);
        // The part before the first 'k' is parsed, so "12.5kg" becomes "12.5". The value is parsed
        // as a double before it becomes a string.
        String weight = String.valueOf(Double.valueOf(bundle.getString("weight").split("k")[0]) * 1.0);
        // The converted values must be written back because publishMoment receives the bundle, not
        // the local height and weight strings.
        bundle.putString("height", height);
        bundle.putString("weight", weight);
        NetInfoHandle.getInstance().publishMoment(this, "https://api.babycloud.example/mCloud_Social/v1/moments/moment_bmi_publish", 2, privacy, content, null, null, null, bundle, new NetInfoHandle.OnUserNetWorkListener() {
            @Override
            public <T> void handleResult(boolean isSuccess, T bean) {
                if (isSuccess){
                    MomentBean momentBean = (MomentBean) bean;
                    EventBus.getDefault().post(new MomentEvent(true, momentBean, inSuccessNum,baby_id));
                }else {
                    SuccuceBean deleteBean = (SuccuceBean) bean;
                    EventBus.getDefault().post(new MomentEvent(false,deleteBean, inSuccessNum,baby_id));
                }
            }
        });
    }

    private void handleUploadVaccine(Bundle bundle, String user_id, final String baby_id, int privacy, final int inSuccessNum) {
        String content = bundle.getString("text");
        // Sends only the text and the bundle under code 3, with no file list.
        NetInfoHandle.getInstance().publishMoment(this, "https://api.babycloud.example/mCloud_Social/v1/moments/moment_vaccine_publish", 3, privacy, content, null, null, null, bundle, new NetInfoHandle.OnUserNetWorkListener() {
            @Override
            public <T> void handleResult(boolean isSuccess, T bean) {
                if (isSuccess){
                    MomentBean momentBean = (MomentBean) bean;
                    EventBus.getDefault().post(new MomentEvent(true, momentBean, inSuccessNum,baby_id));
                }else {
                    SuccuceBean deleteBean = (SuccuceBean) bean;
                    EventBus.getDefault().post(new MomentEvent(false,deleteBean, inSuccessNum,baby_id));
                }
            }
        });

    }

    /**
     * Passes no bundle and no files, only the body under code 0.
     */
    private void handleUploadText(String content, String user_id,final String baby_id, int privacy, final int inSuccessNum) {
        NetInfoHandle.getInstance().publishMoment(this,"https://api.babycloud.example/mCloud_Social/v1/moments/moment_words_publish",0, privacy, content, null, null, null, null, new NetInfoHandle.OnUserNetWorkListener() {
            @Override
            public <T> void handleResult(boolean isSuccess, T bean) {
                if (isSuccess){
                    MomentBean momentBean = (MomentBean) bean;
                    EventBus.getDefault().post(new MomentEvent(true, momentBean, inSuccessNum,baby_id));
                }else {
                    SuccuceBean deleteBean = (SuccuceBean) bean;
                    EventBus.getDefault().post(new MomentEvent(false,deleteBean, inSuccessNum,baby_id));
                }
            }
        });

    }

    /**
     * Passes the path list as the files and no bundle, under code 1.
     */
    private void handleUploadImg(final ArrayList<String> bmpSrcs, String content, String user_id, final String baby_id,int privacy, final int inSuccessNum) {

        NetInfoHandle.getInstance().publishMoment(this,"https://api.babycloud.example/mCloud_Social/v1/moments/moment_pictures_publish",1, privacy, content, null, null, bmpSrcs, null, new NetInfoHandle.OnUserNetWorkListener() {
            @Override
            public <T> void handleResult(boolean isSuccess, T bean) {
                if (isSuccess){
                    MomentBean momentBean = (MomentBean) bean;
                    EventBus.getDefault().post(new MomentEvent(true, momentBean, inSuccessNum,baby_id));
                }else {
                    SuccuceBean deleteBean = (SuccuceBean) bean;
                    EventBus.getDefault().post(new MomentEvent(false,deleteBean, inSuccessNum,baby_id));
                }
            }
        });

    }

}
