/*
 * Runs the home screen as a horizontal pager whose first page wraps a vertical pager (measuring
 * page at 0, chart at 1) and whose optional second page is the growth timeline. The AddView
 * overloads cache child widgets through loadMeasure, loadChart and LoadGoupUp, then hand the page
 * list to the superclass; later setters act on those cached widgets and do nothing while they are
 * null. Page changes from either pager set SelType and reach OnMainViewPageChangeListener as one
 * MainViewPageType. Temperatures are range-checked for display and in-range live readings also go
 * to the chart, while both tipPrompt overloads share lastTip, tip_url and drawable to build the
 * tip banner that openTipUrl opens.
 */
package com.norribex.ui.hvview;

import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.text.style.TypefaceSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norribex.chart.ChartTempObj;
import com.norribex.chart.DrawScrollView;
import com.norribex.leyubaby.AllWebViewActivity;
import com.norribex.leyubaby.R;
import com.norribex.leyuobject.CommentMsgEvent;
import com.norribex.leyuobject.MomentEvent;
import com.norribex.leyuobject.TempBean;
import com.norribex.leyuobject.TipBean;
import com.norribex.setting.Content;
import com.norribex.tool.ToolUtil;
import com.norribex.ui.progresswheel.ProgressWheel;
import com.norribex.ui.pullview.GrowtimeView;
import com.norribex.ui.sys.view.IntelligentFishView;
import com.norribex.ui.temp.textview.TempView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MainViewPager extends MyViewPager {

    /**
     * Receives the combined page state, so a listener never has to combine the horizontal and
     * vertical pager positions itself.
     */
    public interface OnMainViewPageChangeListener {
        void onPageSelected(MainViewPageType pageType);
    }

    /**
     * Last page type chosen, starting as Measure. The pager listeners update it only when a
     * callback is registered, so with no listener it changes only through setPageType.
     */
    private MainViewPageType SelType = MainViewPageType.Measure;
    private OnMainViewPageChangeListener callback;
    /**
     * Vertical pager inside the horizontal page 0. It is null until an AddView or Add...View call
     * runs, and after several such calls it holds the last one found.
     */
    private VerticalViewPager vvpage;
    private DrawScrollView chartView;
    private TextView tip_to_tieba;
    /**
     * Web page the tip banner opens. Only tipPrompt(TipBean, String) changes it, and openTipUrl
     * ignores it while it is null or empty.
     */
    private String tip_url = "";
    private TextView tip_doctor;
    private TextView tip_record;
    /**
     * Right-hand icon of the tip banner, kept between calls to tipPrompt(String, int). A status
     * above 3 finds no case in that method's switch, so it reuses whatever icon an earlier call
     * stored.
     */
    private Drawable drawable = null;
    /**
     * Content of the most recent TipBean. tipPrompt(String, int) shows it on a second line under
     * its own text.
     */
    private String lastTip = "";
    private TextView main_measure_marquee;
    private LinearLayout registration_rl, help_rl, push_rl;
    private View measureTemp, measureCamera;
    /**
     * Pages of the horizontal pager, in order. Each add call appends to this list and passes the
     * whole list to setPageViewList, so repeated calls add pages rather than replacing them.
     */
    private ArrayList<View> baseList;
    private ImageView drawView_buttonup;
    private GrowtimeView growtimeView;
    private TextView tv_registration;
    private TextView tv_help;
    private TextView tx_push;
    private TextView main_click_measure_tv;
    private ImageView measureHelp;

    /**
     * Both constructors set mContext after super() and then call initView, so the typeface and
     * date format are ready before any view is loaded.
     */
    public MainViewPager(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public MainViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    /**
     * Shows a status text with lastTip under it. A status above 0 shows the doctor and record
     * buttons; 0 or below makes them INVISIBLE and removes the icon. Statuses 1 to 3 pick an icon.
     * For example, status 2 then status 4 shows the status 2 icon again, because 4 leaves the
     * drawable field unchanged. The method returns at once until loadMeasure has found all three
     * tip views.
     */
    public void tipPrompt(String content, int status) {
        if (tip_to_tieba == null || tip_doctor == null || tip_record == null)
            return;
        // If lastTip is still empty, the text ends with a bare line break.
        tip_to_tieba.setText(content + "\n" + lastTip);
        if (tip_to_tieba.getVisibility() != View.VISIBLE)
            tip_to_tieba.setVisibility(View.VISIBLE);
        if (status > 0) {
            if (tip_doctor.getVisibility() != View.VISIBLE)
                tip_doctor.setVisibility(View.VISIBLE);
            if (tip_record.getVisibility() != View.VISIBLE)
                tip_record.setVisibility(View.VISIBLE);
        } else {
            tip_doctor.setVisibility(View.INVISIBLE);
            tip_record.setVisibility(View.INVISIBLE);
            tip_to_tieba.setCompoundDrawables(null, null, null, null);
            drawable = null;
        }
        switch (status) {
            case 1:
                // Stored in a field; a later call with status 0 clears it.
                drawable = getResources().getDrawable(R.drawable.high_fever_tips);
                break;
            case 2:
                drawable = getResources().getDrawable(R.drawable.high_fever_tips2);
                break;
            case 3:
                drawable = getResources().getDrawable(R.drawable.high_fever_tips3);
                break;
        }
        // Bounds must be set before setCompoundDrawables, which draws with the drawable's own
        // bounds. Without them the icon has no size and does not show.
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tip_to_tieba.setCompoundDrawables(null, null, drawable, null);
        }
    }
    /**
     * Fills the tip banner from a TipBean whose getTyps value picks the layout. Types 1 and 2 show
     * the bean text alone, and type 3 puts content before it. Types 1 to 3 remove the icon and set
     * the doctor and record buttons to GONE. Types 4 to 6 put content before any non-empty bean
     * text, add an icon and show both buttons. Any other type changes only lastTip and tip_url.
     * Each listed type makes the banner clickable with the blue background when the bean has a
     * non-empty URL.
     */
    public void tipPrompt(TipBean bean,String content) {
        if (bean == null )
            return;
        if (tip_to_tieba == null || tip_doctor == null || tip_record == null)
            return;
        // Stored before the switch, so the next tipPrompt(String, int) call can show this text
        // even when the type matches no case.
        lastTip = bean.getContent();
		// Set here for every type, so a bean without a URL leaves tip_url null and openTipUrl then
		// does nothing.
		tip_url = bean.getUrl();
        switch (bean.getTyps()) {
            case 1:
                if (bean.getContent() != null)
                    tip_to_tieba.setText(bean.getContent());
                if (tip_to_tieba.getVisibility() != View.VISIBLE)
                    tip_to_tieba.setVisibility(View.VISIBLE);
				if (bean.getUrl() != null && bean.getUrl().length() > 0) {
					tip_url =  bean.getUrl();
					tip_to_tieba.setBackgroundResource(R.drawable.tip_tieba_coner_bg);
					// A later setTipOnClick makes the view clickable again, because
					// View.setOnClickListener does so. The setClickable(false) in the branch below
					// only holds if that listener was set earlier.
					tip_to_tieba.setClickable(true);
				} else {
					tip_to_tieba.setClickable(false);
					tip_to_tieba.setBackgroundResource(R.drawable.tip_tieba_coner_bg2);
				}
				tip_to_tieba.setCompoundDrawables(null, null, null, null);
                if (tip_doctor.getVisibility() != View.GONE)
                    tip_doctor.setVisibility(View.GONE);
                if (tip_record.getVisibility() != View.GONE)
                    tip_record.setVisibility(View.GONE);
                break;
            case 2:
                if ( bean.getContent()!= null)
                    tip_to_tieba.setText( bean.getContent());
                if (tip_to_tieba.getVisibility() != View.VISIBLE)
                    tip_to_tieba.setVisibility(View.VISIBLE);
				if (bean.getUrl() != null && bean.getUrl().length() > 0) {
					tip_url = bean.getUrl();
					tip_to_tieba.setBackgroundResource(R.drawable.tip_tieba_coner_bg);
					tip_to_tieba.setClickable(true);
				} else {
					tip_to_tieba.setClickable(false);
					tip_to_tieba.setBackgroundResource(R.drawable.tip_tieba_coner_bg2);
				}
				tip_to_tieba.setCompoundDrawables(null, null, null, null);
                if (tip_doctor.getVisibility() != View.GONE)
                    tip_doctor.setVisibility(View.GONE);
                if (tip_record.getVisibility() != View.GONE)
                    tip_record.setVisibility(View.GONE);
                break;
            case 3:
                // When the bean text is null, this type leaves the previous banner text unchanged
                // and does not show content on its own.
                if ( bean.getContent()!= null)
                    tip_to_tieba.setText(content+"\n"+bean.getContent());
                if (tip_to_tieba.getVisibility() != View.VISIBLE)
                    tip_to_tieba.setVisibility(View.VISIBLE);
				if (bean.getUrl() != null && bean.getUrl().length() > 0) {
					tip_url = bean.getUrl();
					tip_to_tieba.setBackgroundResource(R.drawable.tip_tieba_coner_bg);
					tip_to_tieba.setClickable(true);
				} else {
					tip_to_tieba.setClickable(false);
					tip_to_tieba.setBackgroundResource(R.drawable.tip_tieba_coner_bg2);
				}
                tip_to_tieba.setCompoundDrawables(null, null, null, null);
                if (tip_doctor.getVisibility() != View.GONE)
                    tip_doctor.setVisibility(View.GONE);
                if (tip_record.getVisibility() != View.GONE)
                    tip_record.setVisibility(View.GONE);
                break;
			// A local drawable shadows the field here, so tipPrompt(String, int) does not reuse
			// this icon later. The same holds for types 5 and 4 below.
			case 6:
				// An empty bean text is treated like a missing one. The banner then shows content
				// with no trailing line break.
				if (bean.getContent() != null && bean.getContent().length() > 0) {
					tip_to_tieba.setText(content + "\n" + bean.getContent());
				} else {
					tip_to_tieba.setText(content);
				}
				if (tip_to_tieba.getVisibility() != View.VISIBLE) {
					tip_to_tieba.setVisibility(View.VISIBLE);
				}
				if (bean.getUrl() != null && bean.getUrl().length() > 0) {
                    tip_url = bean.getUrl();
					tip_to_tieba.setBackgroundResource(R.drawable.tip_tieba_coner_bg);
					tip_to_tieba.setClickable(true);
				} else {
					tip_to_tieba.setClickable(false);
					tip_to_tieba.setBackgroundResource(R.drawable.tip_tieba_coner_bg2);
				}
				Drawable drawable = getResources().getDrawable(R.drawable.high_fever_tips);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				tip_to_tieba.setCompoundDrawables(null, null, drawable, null);
				if (tip_doctor.getVisibility() != View.VISIBLE)
					tip_doctor.setVisibility(View.VISIBLE);
				if (tip_record.getVisibility() != View.VISIBLE)
					tip_record.setVisibility(View.VISIBLE);
				break;
			case 5:
                if (bean.getContent() != null && bean.getContent().length() > 0) {
					tip_to_tieba.setText(content + "\n" + bean.getContent());
				} else {
					tip_to_tieba.setText(content);
				}
				if (tip_to_tieba.getVisibility() != View.VISIBLE) {
					tip_to_tieba.setVisibility(View.VISIBLE);
				}
                if (bean.getUrl() != null && bean.getUrl().length() > 0) {
					tip_url = bean.getUrl();
					tip_to_tieba.setBackgroundResource(R.drawable.tip_tieba_coner_bg);
					tip_to_tieba.setClickable(true);
				} else {
					tip_to_tieba.setClickable(false);
					tip_to_tieba.setBackgroundResource(R.drawable.tip_tieba_coner_bg2);
                }
				Drawable drawable2 = getResources().getDrawable(R.drawable.high_fever_tips2);
				drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
				tip_to_tieba.setCompoundDrawables(null, null, drawable2, null);
				if (tip_doctor.getVisibility() != View.VISIBLE)
					tip_doctor.setVisibility(View.VISIBLE);
				if (tip_record.getVisibility() != View.VISIBLE)
					tip_record.setVisibility(View.VISIBLE);
                break;
			case 4:
				if (bean.getContent() != null && bean.getContent().length() > 0) {
                    tip_to_tieba.setText(content + "\n" + bean.getContent());
                } else {
                    tip_to_tieba.setText(content);
                }
				if (tip_to_tieba.getVisibility() != View.VISIBLE) {
					tip_to_tieba.setVisibility(View.VISIBLE);
				}

				if (bean.getUrl() != null && bean.getUrl().length() > 0) {
					tip_url = bean.getUrl();
					tip_to_tieba.setBackgroundResource(R.drawable.tip_tieba_coner_bg);
					tip_to_tieba.setClickable(true);
				} else {
					tip_to_tieba.setClickable(false);
					tip_to_tieba.setBackgroundResource(R.drawable.tip_tieba_coner_bg2);
                }
				Drawable drawable3 = getResources().getDrawable(R.drawable.high_fever_tips3);
				drawable3.setBounds(0, 0, drawable3.getMinimumWidth(), drawable3.getMinimumHeight());
				tip_to_tieba.setCompoundDrawables(null, null, drawable3, null);
				if (tip_doctor.getVisibility() != View.VISIBLE)
					tip_doctor.setVisibility(View.VISIBLE);
				if (tip_record.getVisibility() != View.VISIBLE)
					tip_record.setVisibility(View.VISIBLE);
                break;
        }

    }

	/**
	 * Opens tip_url in AllWebViewActivity. The intent type marks the request with
	 * Content.WEBVIEW_FIRSTUSE, and the URL travels as the Content.WEBVIEW_URL extra. Nothing
	 * happens without a URL.
	 */
	public void openTipUrl() {
		if (tip_url != null && tip_url.length() > 0) {
			Intent mIntent = new Intent(mContext, AllWebViewActivity.class);
			mIntent.setType(Content.WEBVIEW_FIRSTUSE);
			mIntent.putExtra(Content.WEBVIEW_URL, tip_url);
			mContext.startActivity(mIntent);
		}

	}
    private View measureView;
    private ImageView main_camera_iv;
    private ProgressWheel tempProgess;
    private TempView tempText;
    private TextView tempTime;
    private TextView tempNodata;
    private ImageView main_temp_notempdata_iv;
    private TextView bleStatus;
    private SimpleDateFormat sdfTime;
    private Typeface typeFace;
    private Context mContext;
    private IntelligentFishView inteFish;

    /**
     * One-time setup called from both constructors. The typeface is loaded from the asset once and
     * reused for every text view that loadMeasure finds.
     */
    private void initView() {
        // Pattern used by setTemp for the reading time, for example 2 minutes past 9 in the
        // evening on a given day shows as yyyy-MM-dd 21:02:00.
        sdfTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        typeFace = Typeface.createFromAsset(getContext().getAssets(), "Hiragino.otf");
        baseList = new ArrayList<View>();

        addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                if (callback != null)
                    switch (position) {
                        case 0:
                            // The null check covers a page-0 selection that happens before any
                            // AddView call has set vvpage.
                            if (vvpage != null && vvpage.getCurrentItem() == 1) {
                                SelType = MainViewPageType.Chart;
                                callback.onPageSelected(MainViewPageType.Chart);
                            } else {
                                SelType = MainViewPageType.Measure;
                                callback.onPageSelected(MainViewPageType.Measure);
                            }

                            break;
                        case 1:
                            SelType = MainViewPageType.growUp;
                            callback.onPageSelected(MainViewPageType.growUp);
                            break;
                    }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    /**
     * Needs vvpage, so it must run after one of the add methods.
     */
    public void setVerticalScroll(boolean scroll) {
        vvpage.setScanScroll(scroll);
    }

    public MainViewPageType getPageType() {
        return SelType;
    }

    /**
     * Sets SelType, then moves both pagers only when they are not already on the target page.
     * Moving a pager fires its listener, which reports the new type to the callback and sets
     * SelType again. Measure and Chart read vvpage, so they need an earlier add call.
     */
    public void setPageType(MainViewPageType type) {
        SelType = type;
        switch (SelType) {
            case growUp:
                if (getCurrentItem() != 1)
                    setCurrentItem(1);
                break;
            case Measure:
                if (getCurrentItem() != 0)
                    setCurrentItem(0);
                if (vvpage.getCurrentItem() != 0)
                    vvpage.setCurrentItem(0);
                break;
            case Chart:
                if (getCurrentItem() != 0)
                    setCurrentItem(0);
                if (vvpage.getCurrentItem() != 1)
                    vvpage.setCurrentItem(1);
                break;

        }

    }

    /**
     * Takes a different listener type from ViewPager's own setOnPageChangeListener. That method
     * accepts ViewPager.OnPageChangeListener, so this is an overload of it.
     */
    public void setOnPageChangeListener(OnMainViewPageChangeListener callback) {
        this.callback = callback;
    }

    public void setOnLeyuChartCallBack(DrawScrollView.LeyuChartCallBack callback) {
        if (chartView != null)
            chartView.setOnLeyuChartCallBack(callback);
    }

    /**
     * Each layout is inflated with no parent, so the layout params of its root element are not
     * applied until a pager adds the view.
     */
    public void AddView(int view1ID, int view2ID, int view3ID) {
        View view1 = inflate(getContext(), view1ID, null);
        View view2 = inflate(getContext(), view2ID, null);
        View view3 = inflate(getContext(), view3ID, null);
        AddView(view1, view2, view3);
    }

    public void AddView(int view1ID, int view2ID) {
        View view1 = inflate(getContext(), view1ID, null);
        View view2 = inflate(getContext(), view2ID, null);
        AddView(view1, view2);
    }

    public void AddMeasureView(int view1ID) {
        View view1 = inflate(getContext(), view1ID, null);
        AddMeasureView(view1);
    }

    public void AddChartView(int view1ID) {
        View view1 = inflate(getContext(), view1ID, null);
        AddChartView(view1);
    }

    public void setNoMoreTemp(boolean nomore) {
        if (chartView != null) {
            chartView.setNoMoreTemp(nomore);
        }
    }

    /**
     * Builds a separate page 0 container whose vertical pager holds only the chart. It is used
     * instead of the two- or three-view AddView.
     */
    public void AddChartView(View view1) {
        loadChart(view1);
        addVerticalView(view1);
    }

    private void AddMeasureView(View view1) {
        loadMeasure(view1);
        addVerticalView(view1);
    }

    /**
     * Inflates a new main_view_pager container and fits view1 into the first VerticalViewPager
     * child as its only page. The container is appended to baseList, and the list is re-submitted.
     * Here the vertical pager has a single page, so its listener can only report position 0 as
     * Measure.
     */
    private void addVerticalView(View view1) {
        View mView = inflate(getContext(), R.layout.main_view_pager, null);
        baseList.add(mView);
        ViewGroup view = (ViewGroup) mView;
        // Only direct children are searched, and the loop stops at the first VerticalViewPager. A
        // pager nested deeper in the layout would leave vvpage unchanged.
        for (int i = 0; i < view.getChildCount(); i++) {
            // 如果View是你自定义的类
            View v = view.getChildAt(i);
            if (v instanceof VerticalViewPager) {
                List<View> oneListFragments = new ArrayList<View>();
                oneListFragments.add(view1);
                VerticalPagerAdapter fragmentAdapter = new VerticalPagerAdapter(oneListFragments);
                vvpage = (VerticalViewPager) v;
                vvpage.setAdapter(fragmentAdapter);
                vvpage.setOnPageChangeListener(new VerticalViewPager.OnPageChangeListener() {

                    @Override
                    public void onPageSelected(int position) {
                        if (callback != null)
                            switch (position) {
                                case 0:
                                    SelType = MainViewPageType.Measure;
                                    callback.onPageSelected(MainViewPageType.Measure);
                                    // After a vertical page change, horizontal scrolling is turned
                                    // back on through the superclass flag.
                                    setIsCanScroll(true);
                                    break;
                                case 1:
                                    SelType = MainViewPageType.Chart;
                                    callback.onPageSelected(MainViewPageType.Chart);
                                    setIsCanScroll(true);
                                    break;
                            }
                    }

                    @Override
                    public void onPageScrolled(int arg0, float arg1, int arg2) {
                    }

                    @Override
                    public void onPageScrollStateChanged(int arg0) {
                    }
                });
                break;
            }

        }
        // Called even when no vertical pager was found. In that case the empty container still
        // becomes a page.
        setPageViewList(baseList);
    }

    /**
     * Caches every widget of the measuring layout and gives the text views the shared typeface.
     * Any missing id in the layout would end in a NullPointerException at the first setTypeface
     * call, so the layout must contain all of them.
     */
    private void loadMeasure(View view) {
        measureView = view;
        drawView_buttonup = (ImageView) view.findViewById(R.id.drawView_buttonup);
        main_camera_iv = (ImageView) view.findViewById(R.id.main_camera_iv);
        tempProgess = (ProgressWheel) view.findViewById(R.id.main_progressWheel);
        main_measure_marquee = (TextView) view.findViewById(R.id.main_measure_marquee);
        bleStatus = (TextView) view.findViewById(R.id.main_ble_status);
        measureHelp = (ImageView) view.findViewById(R.id.main_measure_help);
        tempText = (TempView) view.findViewById(R.id.main_temp_textview);
        tempText.setTypeface(typeFace);
        tempTime = (TextView) view.findViewById(R.id.main_temp_time_textview);
        tempNodata = (TextView) view.findViewById(R.id.main_temp_notempdata_textview);
        main_temp_notempdata_iv = (ImageView) view.findViewById(R.id.main_temp_notempdata_iv);
        measureTemp = view.findViewById(R.id.main_click_measure);
        measureCamera = view.findViewById(R.id.main_click_cmera);
        tv_registration = (TextView) view.findViewById(R.id.tv_registration);
        tv_help = (TextView) view.findViewById(R.id.tv_help);
        tx_push = (TextView) view.findViewById(R.id.tx_push);
        main_click_measure_tv = (TextView) view.findViewById(R.id.main_click_measure_tv);
        registration_rl = (LinearLayout) view.findViewById(R.id.registration_rl);
        help_rl = (LinearLayout) view.findViewById(R.id.help_rl);
        push_rl = (LinearLayout) view.findViewById(R.id.push_rl);
        tip_to_tieba = (TextView) view.findViewById(R.id.tip_to_tieba);
        tip_doctor = (TextView) view.findViewById(R.id.tip_ask_doctor);
        tip_record = (TextView) view.findViewById(R.id.tip_add_sickrecord);
        tip_to_tieba.setTypeface(typeFace);
        tip_doctor.setTypeface(typeFace);
        tip_record.setTypeface(typeFace);
        inteFish = (IntelligentFishView) view.findViewById(R.id.tip_intell_fish);
        tempNodata.setTypeface(typeFace);
        tempTime.setTypeface(typeFace);
        bleStatus.setTypeface(typeFace);
        tv_registration.setTypeface(typeFace);
        tv_help.setTypeface(typeFace);
        tx_push.setTypeface(typeFace);
        main_click_measure_tv.setTypeface(typeFace);
    }

    public void setFishOnClick(OnClickListener click) {
        if (inteFish != null)
            inteFish.setOnClickListener(click);
    }


    /**
     * Starts the fish animation. The listener from setOnAnimEndListener is expected to receive its
     * end.
     */
    public void startFishAnim() {
        PointF point = new PointF(840, 1220);
        if (inteFish != null) {
            inteFish.startAnim();
        }

    }

    /**
     * Resets the fish 500 ms later on the view's message queue instead of at once.
     */
    public void resetFish() {
        if (inteFish != null) {
            inteFish.postDelayed(new Runnable() {

                @Override
                public void run() {
                    inteFish.reset();

                }
            }, 500);
        }
    }

    public void setOnAnimEndListener(IntelligentFishView.AnimEndListener listener) {
        if (inteFish != null) {
            inteFish.setOnAnimEndListener(listener);
        }
    }

    public void setTipOnClick(OnClickListener click) {
        if (tip_to_tieba != null)
            tip_to_tieba.setOnClickListener(click);
    }

    public void setDoctorOnClick(OnClickListener click) {
        if (tip_doctor != null)
            tip_doctor.setOnClickListener(click);
    }

    public void setSickRecordOnClick(OnClickListener click) {
        if (tip_record != null)
            tip_record.setOnClickListener(click);
    }

    /**
     * Despite the name, this makes the doctor button INVISIBLE; it does not show it.
     */
    public void showTipDoctor() {
        if (tip_doctor != null) {
            if (tip_doctor.getVisibility() != View.INVISIBLE)
                tip_doctor.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Like showTipDoctor, this makes the record button INVISIBLE.
     */
    public void showTipSickRecord() {
        if (tip_record != null) {
            if (tip_record.getVisibility() != View.INVISIBLE)
                tip_record.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * true picks the same background that tipPrompt uses for tips with a link, and false picks the
     * plain one. Clickability is left unchanged.
     */
    public void setTipTiebaBag(boolean blue) {
        if (tip_to_tieba != null) {
            if (blue)
                tip_to_tieba.setBackgroundResource(R.drawable.tip_tieba_coner_bg);
            else
                tip_to_tieba.setBackgroundResource(R.drawable.tip_tieba_coner_bg2);
        }
    }

    public void setTipTieText(String content) {
        if (tip_to_tieba != null)
            tip_to_tieba.setText(content);
    }

    public void setTipTieText(int content) {
        if (tip_to_tieba != null)
            tip_to_tieba.setText(content);
    }

    /**
     * The URL is stored as the view's tag, so the listener from setMeasureMarqueeOnClick can read
     * it back with getTag.
     */
    public void setMeasureMarquee(String text, String url) {
        if (main_measure_marquee != null) {
            main_measure_marquee.setText(text);
            main_measure_marquee.setTag(url);
        }

    }

    public void setRegisOnClick(OnClickListener click) {
        if (registration_rl != null)
            registration_rl.setOnClickListener(click);
    }

    public void setHelpOnClick(OnClickListener click) {
        if (help_rl != null)
            help_rl.setOnClickListener(click);
    }

    public void setPushOnClick(OnClickListener click) {
        if (push_rl != null)
            push_rl.setOnClickListener(click);
    }

    public void setMeasureMarqueeOnClick(OnClickListener click) {
        if (main_measure_marquee != null)
            main_measure_marquee.setOnClickListener(click);
    }

    public void hideUpView() {
        if (drawView_buttonup != null) {
            if (drawView_buttonup.getVisibility() != View.INVISIBLE)
                drawView_buttonup.setVisibility(View.INVISIBLE);
        }
    }

    public void showUpView() {
        if (drawView_buttonup != null) {
            if (drawView_buttonup.getVisibility() != View.VISIBLE)
                drawView_buttonup.setVisibility(View.VISIBLE);
        }
    }

    public void hideReady(boolean hide) {
        if (tempProgess != null)
            tempProgess.setHideReady(hide);
    }

    public void hideTempText() {
        if (tempText != null) {
            if (tempText.getVisibility() != View.INVISIBLE)
                tempText.setVisibility(View.INVISIBLE);
        }
    }

    public void showTempText() {
        if (tempText != null) {
            if (tempText.getVisibility() != View.VISIBLE)
                tempText.setVisibility(View.VISIBLE);
        }
    }

    public void hideTempTime() {
        if (tempTime != null) {
            if (tempTime.getVisibility() != View.INVISIBLE)
                tempTime.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Hides both the no-data text and its image, while showNoData brings back only the text.
     */
    public void hideNoData() {
        if (tempNodata != null) {
            if (tempNodata.getVisibility() != View.INVISIBLE)
                tempNodata.setVisibility(View.INVISIBLE);
        }
        if (main_temp_notempdata_iv != null) {
            if (main_temp_notempdata_iv.getVisibility() != View.INVISIBLE)
                main_temp_notempdata_iv.setVisibility(View.INVISIBLE);
        }
    }

    public void showNoData() {
        if (tempNodata != null) {
            if (tempNodata.getVisibility() != View.VISIBLE)
                tempNodata.setVisibility(View.VISIBLE);
        }
    }

    public void showTempTime() {
        if (tempTime != null) {
            if (tempTime.getVisibility() != View.VISIBLE)
                tempTime.setVisibility(View.VISIBLE);
        }
    }

    public void hideCamera() {
        if (measureCamera != null) {
            if (measureCamera.getVisibility() != View.INVISIBLE)
                measureCamera.setVisibility(View.INVISIBLE);
        }
    }

    public void showCamera() {
        if (measureCamera != null) {
            if (measureCamera.getVisibility() != View.VISIBLE)
                measureCamera.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns false while the measuring page is not loaded.
     */
    public boolean isReadyHide() {
        if (tempProgess != null) {
            return tempProgess.isReadyHide();
        }
        return false;
    }

    public void setCameraTempViewPath(String path) {
        if (path != null && !path.equals("") && main_camera_iv != null) {
            main_camera_iv.setVisibility(View.VISIBLE);
            String str = "file://" + path;
            ImageLoader.getInstance().displayImage(str, main_camera_iv, ToolUtil.getCircleImageOptions());
        }
    }

    public void setCameraTempViewUrl(String url) {
        if (url != null && !url.equals("") && main_camera_iv != null) {
            main_camera_iv.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(url, main_camera_iv, ToolUtil.getCircleImageOptions());
        }
    }

    public void hideCameraIcon(boolean hide) {
        if (main_camera_iv != null) {
            if (hide)
                main_camera_iv.setVisibility(View.INVISIBLE);
            else
                main_camera_iv.setVisibility(View.VISIBLE);
        }
    }

    public GrowtimeView getGrowtimeView() {
        return growtimeView;
    }

    public DrawScrollView getDrawScrollView() {
        return chartView;
    }

    public View getMeasureView() {
        return measureView;
    }

    /**
     * growtimeView is set only by the three-view AddView. This method and the other timeline calls
     * below need that call first.
     */
    public void publishMoment(Bundle b, int type) {
        growtimeView.publishMoment(b, type);
    }

    public void setMsgbox() {
    }

    public void hideInputBox() {
    }

    public void updateMoment(MomentEvent event) {
        growtimeView.updateMoment(event);
    }

    public void updateList(CommentMsgEvent event) {
        growtimeView.updateList(event);
    }

    public void firstRefreshGrowtime() {
    }


    public void refreshGrowtime() {
        // Refreshes the timeline from index 0.
        growtimeView.refreshMoment(0);
    }

    /**
     * Only the three-view AddView calls this, so growtimeView stays null in the two-view and
     * single-view layouts.
     */
    private void LoadGoupUp(View view) {
        growtimeView = (GrowtimeView) view.findViewById(R.id.id_growtime_view);
    }

    private void loadChart(View view) {
        chartView = ((DrawScrollView) view.findViewById(R.id.Chart_view));
    }

    public void setOnHelpClickListener(OnClickListener callback) {
        if (measureHelp != null)
            measureHelp.setOnClickListener(callback);
    }

    public void setonUpArrowClickListener(OnClickListener callback) {
        if (drawView_buttonup != null)
            drawView_buttonup.setOnClickListener(callback);
    }

    public void setOnCameraClickListener(OnClickListener callback) {
        if (measureCamera != null)
            measureCamera.setOnClickListener(callback);
    }

    public void setOnMeasureClickListener(OnClickListener callback) {
        if (measureTemp != null)
            measureTemp.setOnClickListener(callback);
    }

    public void setOnCameraIconClickListener(OnClickListener callback) {
        if (main_camera_iv != null)
            main_camera_iv.setOnClickListener(callback);
    }

    /**
     * Shows a stored reading on the measuring page only. Its result is ignored, so it never adds
     * to the chart. Parsing errors are caught and dropped, and the display then keeps its previous
     * reading.
     */
    public void setTemp(TempBean temp) {
        if (temp != null) {
            String tempstr = temp.getTemperature();
            try {
                setTemp(ToolUtil.StringToTemp(tempstr), ToolUtil.StringToDate(temp.getTime_created()));
            } catch (Exception e) {
            }
        }
    }

    public void AddTemp(float temp) {
        AddTemp(temp, null);
    }

    /**
     * Live readings are stamped with the current time, and only readings from 35 to 42 reach the
     * chart. For example, 34.2 shows Lo on the gauge but adds nothing to the chart.
     */
    public void AddTemp(float temp, String imagepaht) {
        if (setTemp(temp, new Date()) && chartView != null) {
            chartView.AddTemp(temp, imagepaht);
        }
    }

    /**
     * Converts each stored TempBean into a ChartTempObj with parsed temperature and time, image,
     * id and e_id, then hands the whole list to the chart. A null list is passed on as null, not
     * as an empty list.
     */
    public void AddTemp(List<TempBean> templist) {
        List<ChartTempObj> listobj = null;
        if (templist != null) {
            listobj = new ArrayList<ChartTempObj>();
            for (TempBean tempBean : templist) {
                ChartTempObj obj = new ChartTempObj();
                obj.setTemp(ToolUtil.StringToTemp(tempBean.getTemperature()));
                obj.setTime(ToolUtil.StringToDate(tempBean.getTime_created()));
                obj.setImage(tempBean.getImage());
                obj.setId(tempBean.getId());
                obj.setE_id(tempBean.getE_id());
                listobj.add(obj);
            }
        }

        if (chartView != null) {
            chartView.AddTemp(listobj);
        }
    }

    /**
     * Formats and shows one reading and returns true only when 35 <= temp <= 42. Below 35 the text
     * is Lo and above 42 it is Hi, with no fever status. The gauge still receives the raw value,
     * and the colour comes from ToolUtil for the raw value.
     */
    private boolean setTemp(float temp, Date time) {
        boolean isRight = false;
        String status = null;
        String tempstr;
        if (temp < 35) {
            tempstr = "Lo";
        } else if (temp > 42) {
            tempstr = "Hi";
        } else {
            isRight = true;
            status = ToolUtil.getFeverStatusStr(temp);
            tempstr = temp + "";
        }
        // The suffix is always two characters, a degree sign and C. The spans below use
        // tempstr.length() - 2 as the split point. For example, 37.5 gives "37.5°C" of length 6,
        // so 0..4 covers the number and 4..6 covers the unit.
        tempstr += "\u00B0C";
        SpannableStringBuilder multiWord = new SpannableStringBuilder();
        multiWord.append(tempstr);
        multiWord.setSpan(typeFace, 0, tempstr.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        multiWord.setSpan(new TypefaceSpan("sans"), tempstr.length() - 2,
                tempstr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The unit is drawn at half size in the sans typeface beside the larger number.
        multiWord.setSpan(new RelativeSizeSpan(0.5f), tempstr.length() - 2, tempstr.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        if (tempProgess != null)
            tempProgess.setProgress(temp);
        if (tempText != null) {
            tempText.setTextColor(ToolUtil.getFeverStatusColor(temp));
            tempText.setText(multiWord);
            tempText.setTempStatus(status);
        }
        if (tempTime != null) {
            // The time is always formatted with sdfTime, so a null time from the TempBean path
            // throws and is caught in setTemp(TempBean).
            tempTime.setText(sdfTime.format(time));
            tempTime.setTypeface(typeFace);
        }
        return isRight;
    }

    public void setBleTitle(String str) {
        if (bleStatus != null)
            bleStatus.setText(str);
    }

    public void setBleTitle(int strID) {
        if (bleStatus != null)
            bleStatus.setText(strID);
    }

    /**
     * Two-view layout: the measuring view and the chart share the vertical pager as pages 0 and 1.
     * No timeline page is added, so the horizontal pager has only the container page.
     */
    public void AddView(View view1, View view2) {
        loadMeasure(view1);
        loadChart(view2);
        View mView = inflate(getContext(), R.layout.main_view_pager, null);
        baseList.add(mView);
        ViewGroup view = (ViewGroup) mView;
        for (int i = 0; i < view.getChildCount(); i++) {
            View v = view.getChildAt(i);
            if (v instanceof VerticalViewPager) {
                List<View> oneListFragments = new ArrayList<View>();
                oneListFragments.add(view1);
                oneListFragments.add(view2);
                VerticalPagerAdapter fragmentAdapter = new VerticalPagerAdapter(oneListFragments);
                vvpage = (VerticalViewPager) v;
                vvpage.setAdapter(fragmentAdapter);
                vvpage.setOnPageChangeListener(new VerticalViewPager.OnPageChangeListener() {

                    @Override
                    public void onPageSelected(int position) {
                        if (callback != null)
                            switch (position) {
                                case 0:
                                    SelType = MainViewPageType.Measure;
                                    callback.onPageSelected(MainViewPageType.Measure);
                                    setIsCanScroll(true);
                                    break;
                                case 1:
                                    SelType = MainViewPageType.Chart;
                                    callback.onPageSelected(MainViewPageType.Chart);
                                    setIsCanScroll(true);
                                    break;
                            }
                    }

                    @Override
                    public void onPageScrolled(int arg0, float arg1, int arg2) {
                    }

                    @Override
                    public void onPageScrollStateChanged(int arg0) {
                    }
                });
                break;
            }

        }
        // The list is handed over only after vvpage has its adapter, so the first page shows both
        // vertical pages once the superclass lays it out.
        setPageViewList(baseList);
    }

    /**
     * view2 is the growUp page (horizontal page 1). The vertical pager holds view1 at 0 and view3
     * at 1.
     */
    public void AddView(View view1, View view2, View view3) {
        // Widgets are cached before the pagers are built, so the setters work as soon as this
        // method returns.
        loadMeasure(view1);
        LoadGoupUp(view2);
        loadChart(view3);
        View mView = inflate(getContext(), R.layout.main_view_pager, null);
        baseList.add(mView);
        ViewGroup view = (ViewGroup) mView;
        for (int i = 0; i < view.getChildCount(); i++) {
            // 如果View是你自定义的类
            View v = view.getChildAt(i);
            if (v instanceof VerticalViewPager) {
                List<View> oneListFragments = new ArrayList<View>();
                oneListFragments.add(view1);
                oneListFragments.add(view3);
                VerticalPagerAdapter fragmentAdapter = new VerticalPagerAdapter(oneListFragments);
                vvpage = (VerticalViewPager) v;
                vvpage.setAdapter(fragmentAdapter);
                vvpage.setOnPageChangeListener(new VerticalViewPager.OnPageChangeListener() {

                    @Override
                    public void onPageSelected(int position) {
                        if (callback != null)
                            switch (position) {
                                case 0:
                                    SelType = MainViewPageType.Measure;
                                    callback.onPageSelected(MainViewPageType.Measure);
                                    setIsCanScroll(true);
                                    break;
                                case 1:
                                    SelType = MainViewPageType.Chart;
                                    callback.onPageSelected(MainViewPageType.Chart);
                                    setIsCanScroll(true);
                                    break;
                            }
                    }

                    @Override
                    public void onPageScrolled(int arg0, float arg1, int arg2) {
                    }

                    @Override
                    public void onPageScrollStateChanged(int arg0) {
                    }
                });
                break;
            }
        }
        // Added after the container, so the timeline becomes horizontal page 1. This matches the
        // position-1-is-growUp rule in initView's listener.
        baseList.add(view2);
        setPageViewList(baseList);
    }

}
