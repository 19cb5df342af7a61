/*
 * Runs a sick-record entry screen: two sets of year/month/day wheels pick a start and an end date,
 * the inherited chart items are filtered to that range and drawn in a SickTempView, and the form
 * fields are returned to the caller on completion. initView loads the items, filters them to today
 * and builds both wheel sets, and initListener then wires every handler. updateStartDays and
 * updateEndDays share the date strings and wheel indexes, and each one corrects the other's wheels
 * so the start never falls after the end or after today. The complete button packs the form and
 * the range timestamps into a Bundle and finishes with result code 600.
 */
package com.norribex.babyfish.main.grow;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norribex.babyfish.base.BaseActivity;
import com.norribex.babyfish.base.util.BitmapUtil;
import com.norribex.babyfish.base.util.LogUtil;
import com.norribex.babyfish.base.util.StringUtil;
import com.norribex.babyfish.main.draw.DrawItem;
import com.norribex.babyfish.main.draw.SickTempView;
import com.norribex.babyfish.splash.addbaby.birth.DateNumericAdapter;
import com.norribex.babyfish.splash.addbaby.birth.OnWheelChangedListener;
import com.norribex.babyfish.splash.addbaby.birth.UpdateWheelView;
import com.norribex.babyfish.splash.addbaby.birth.WheelView;
import com.norribex.leyubaby.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Description:生病记录界面
 */
public class SickRecordTimeActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {

    /**
     * Label showing the chosen start date; tapping it opens or closes the start wheels in onClick.
     */
    private TextView disease_start;
    private TextView disease_end;
    private ImageView disease_up;
    /**
     * Temperature chart; it is sized and filled only after the first layout pass in initListener.
     */
    private SickTempView grow_sicktempview;
    private TextView grow_sicktempTextView;

    /**
     * Containers for the start and end wheel sets; they reuse the same child ids, so each wheel is
     * looked up inside its own container.
     */
    private View startView;
    private View endView;

    /**
     * Start wheels; the year wheel has two items (last year, this year) and the month wheel uses
     * items 0 to 11.
     */
    private UpdateWheelView year_start;
    private UpdateWheelView month_start;
    private UpdateWheelView day_start;

    private UpdateWheelView year_end;
    private UpdateWheelView month_end;
    private UpdateWheelView day_end;

    /**
     * Suffix strings for the wheels: index 0 is used for years, 1 for months, 2 for days.
     */
    private String[] dateType;
    /**
     * Shared calendar, replaced with the current time on each updateStartDays or updateEndDays
     * call.
     */
    private Calendar calendar;
    private DateNumericAdapter monthAdapter_start;
    private DateNumericAdapter dayAdapter_start;
    private DateNumericAdapter yearAdapter_start;

    private DateNumericAdapter monthAdapter_end;
    private DateNumericAdapter dayAdapter_end;
    private DateNumericAdapter yearAdapter_end;

    /**
     * 初始日期
     */
    int curStartYear;
    /**
     * Today's month (0-based) and day of month, read when the start wheels are built and reused to
     * reset them.
     */
    int curStartMonth;
    int curStartDay;
    /**
     * 年份控件的最小值和最大值
     */
    int minStartYear;
    /**
     * Upper bound of the start year range.
     */
    int maxStartYear;

    /**
     * 结束日期
     */
    int curEndYear;
    /**
     * Today's month (0-based) and day of month, read when the end wheels are built and reused to
     * reset them.
     */
    int curEndMonth;
    int curEndDay;
    /**
     * 年份控件的最小值和最大值
     */
    int minEndYear;
    /**
     * Upper bound of the end year range.
     */
    int maxEndYear;

    /**
     * 开始年份，日
     **/
    int startYears, startDays;
    /**
     * 结束年份，日
     **/
    int endYears, endDays;

    /**
     * Start and end dates in yyyy/MM/dd form; both begin as today and are rebuilt from the wheels
     * on each change.
     */
    private String start_date;
    private String end_date;

    //图表数据
    protected ArrayList<DrawItem> sickItems = new ArrayList<DrawItem>();

    /**
     * Parses and formats the yyyy/MM/dd strings in start_date and end_date.
     */
    protected SimpleDateFormat formatSick = new SimpleDateFormat("yyyy/MM/dd");

    //默认年月日分割是-----> 斜杠
    private String Slash = "/";

    /**
     * Snapshot of the start wheel positions, which updateEndDays copies onto the end wheels when
     * the end would fall before the start.
     */
    private int startYearIndex, startMonthIndex, startDayIndex;

    //月份数量
    private int AGE = 12;

    /**
     * True while one of the two wheel sets is open, so the arrow button knows there is something
     * to collapse.
     */
    private boolean dateIsShow = false;
    private ImageView sickrecord_iv;
    private View medical_record_entry_rl;
    private EditText sick;
    private EditText syptom;
    private EditText medicine;
    private EditText hospital;
    private View needle_ll;
    private View situation_ll;
    private EditText content;
    private ImageView delete;
    private ImageView needle_check;
    private ImageView situation_check;
    /**
     * Preview bitmap of the attached photo; it is recycled before it is replaced and in onDestroy.
     */
    private Bitmap clipBitmap;
    /**
     * Toggle states of the needle and drip rows, sent as "1" or "0" in the result.
     */
    private boolean isNeedle = false;
    private boolean isSituation = false;

    /**
     * Path and bitmap handed back by the chart callbacks; the path is put into the result and the
     * bitmap is recycled in onDestroy.
     */
    private String view_path;
    private Bitmap view_bit;
    private TextView needle_more;
    private TextView situation_more;

    /**
     * Range bounds in milliseconds; they are written by the filters and by the chart callback, and
     * divided by 1000 when the result is built.
     */
    private long startTimeStamp;
    private long endTimeStamp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout has to be set before initView looks up any view by id.
        setContentLayout(R.layout.sickrecord_layout);

        // initView must run first, because initListener attaches handlers to the views it assigns.
        initView();
        initListener();
    }


    public void initView() {
        // Title bar: left cancels, right completes; the handlers are attached in initListener.
        setLeftTitle(R.string.cancel);
        setCenterTitle(R.string.record);
        setRightTitle(R.string.complete);

        hideAll_btn();

        disease_start = (TextView) findViewById(R.id.disease_start);
        disease_end = (TextView) findViewById(R.id.disease_end);
        disease_up = (ImageView) findViewById(R.id.disease_up);
        // The arrow starts in its up state because both wheel sets start out closed.
        disease_up.setBackground(getResources().getDrawable(R.drawable.dia_up));

        needle_ll = findViewById(R.id.needle_ll);
        situation_ll = findViewById(R.id.situation_ll);
        needle_more = (TextView) findViewById(R.id.needle_more);
        situation_more = (TextView) findViewById(R.id.situation_more);

        needle_check = (ImageView) findViewById(R.id.needle_check);
        situation_check = (ImageView) findViewById(R.id.situation_check);

        medical_record_entry_rl = findViewById(R.id.medical_record_entry_rl);

        sickrecord_iv = (ImageView) findViewById(R.id.sickrecord_iv);

        sick = (EditText) findViewById(R.id.sickrecord_more);
        syptom = (EditText) findViewById(R.id.symptoms_more);
        medicine = (EditText) findViewById(R.id.medicine_more);
        hospital = (EditText) findViewById(R.id.hospital_more);
        content = (EditText) findViewById(R.id.postscript_more);
        delete = (ImageView) findViewById(R.id.postscript_delete);

        // Loads the stored items for the baby id held under "currentBaby", then keeps only today's
        // items for the first chart draw.
        dayitems = loadDataFromDataBase(sharedPreferencesUtil.getString("currentBaby", null));
        sickItems = getCurrentDayData(dayitems);

        //开始日期
        calendar = Calendar.getInstance();
        // Both dates start as today's date, before the wheels have been built.
        start_date = formatSick.format(calendar.getTime());
        startView = findViewById(R.id.birthday_layout);
        // Wheels are looked up inside startView because the end container uses the same ids.
        year_start = (UpdateWheelView) startView.findViewById(R.id.birth_year);
        month_start = (UpdateWheelView) startView.findViewById(R.id.birth_month);
        day_start = (UpdateWheelView) startView.findViewById(R.id.birth_day);

        //结束日期
        end_date = formatSick.format(calendar.getTime());
        endView = findViewById(R.id.birthday2_layout);
        year_end = (UpdateWheelView) endView.findViewById(R.id.birth_year);
        month_end = (UpdateWheelView) endView.findViewById(R.id.birth_month);
        day_end = (UpdateWheelView) endView.findViewById(R.id.birth_day);


        // The start wheels have to be built first: their update step reads end_date, and the end
        // update reads the start indexes saved here.
        initDataView_start();
        initDataView_end();

        grow_sicktempTextView = (TextView) findViewById(R.id.grow_sicktemptx);
        grow_sicktempview = (SickTempView) findViewById(R.id.grow_sicktempview);

    }

    /**
     * Keeps the items whose time falls strictly between the bounds that getStart and getEnd give
     * for the current date, and records those bounds in the timestamp fields. An item exactly on
     * either bound is left out, whereas getSickItems keeps it. If the parse fails, the items
     * matched so far are returned.
     */
    private ArrayList<DrawItem> getCurrentDayData(ArrayList<DrawItem> dayitems) {
        //获取当前天时间
        Date date = new Date();
        ArrayList<DrawItem> items = new ArrayList<DrawItem>();
        try {
            Date startDate = getStart(date);
            startTimeStamp = startDate.getTime();
            Date endDate = getEnd(date);
            endTimeStamp = endDate.getTime();
            for (int i = 0; i < dayitems.size(); i++) {
                // Each item time is parsed twice, once for each comparison.
                if ((formatHour.parse(dayitems.get(i).getFullTime()).before(endDate) && (formatHour.parse(dayitems.get(i).getFullTime()).after(startDate)))) {
                    items.add(dayitems.get(i));
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return items;
    }


    /**
     * 初始化开始生病日期
     */
    private void initDataView_start() {
        // Any change to a start wheel rebuilds start_date and refilters the items; an empty result
        // swaps the chart for the placeholder text.
        OnWheelChangedListener listener_start = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateStartDays(year_start, month_start, day_start);

                sickItems = getSickItems(start_date,end_date);

                if (sickItems != null && sickItems.size() > 0) {
                    grow_sicktempview.addDataList(sickItems);
                } else {
                    hideView(grow_sicktempview);
                    showView(grow_sicktempTextView);
                }

            }

        };

        curStartYear = calendar.get(Calendar.YEAR);
        curStartMonth = calendar.get(Calendar.MONTH);
        curStartDay = calendar.get(Calendar.DAY_OF_MONTH);
        // The year wheel covers last year and this year, so its item 1 is always the current year.
        minStartYear = curStartYear - 1;

        dateType = getResources().getStringArray(R.array.date);

        // Month labels run from 1 to 12; setCurrentItem uses the 0-based Calendar month as the
        // index.
        monthAdapter_start = new DateNumericAdapter(this, 1, AGE, 5);
        monthAdapter_start.setTextType(dateType[1]);
        month_start.setViewAdapter(monthAdapter_start);
        month_start.setCurrentItem(curStartMonth);
        month_start.addChangingListener(listener_start);

        yearAdapter_start = new DateNumericAdapter(this, minStartYear, curStartYear, curStartYear);
        yearAdapter_start.setTextType(dateType[0]);
        year_start.setViewAdapter(yearAdapter_start);
        // Item 1 selects the current year, which is the second of the two years.
        year_start.setCurrentItem(1);
        year_start.addChangingListener(listener_start);

        // set day adapter
        updateStartDays(year_start, month_start, day_start);
        day_start.setCurrentItem(curStartDay - 1);

        updateStartDays(year_start, month_start, day_start);
        day_start.addChangingListener(listener_start);
    }

    /**
     * 初始化结束生病日期
     */
    private void initDataView_end() {
        // Same flow as the start listener, driven by the end wheels.
        OnWheelChangedListener listener_end = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateEndDays(year_end, month_end, day_end);

                sickItems = getSickItems(start_date,end_date);
                if (sickItems != null && sickItems.size() > 0) {
                    grow_sicktempview.addDataList(sickItems);
                } else {
                    hideView(grow_sicktempview);
                    showView(grow_sicktempTextView);
                }
            }

        };

        curEndYear = calendar.get(Calendar.YEAR);
        curEndMonth = calendar.get(Calendar.MONTH);
        curEndDay = calendar.get(Calendar.DAY_OF_MONTH);
        // The end year wheel spans the same two years as the start wheel.
        minEndYear = curEndYear - 1;

        dateType = getResources().getStringArray(R.array.date);

        monthAdapter_end = new DateNumericAdapter(this, 1, AGE, 5);
        monthAdapter_end.setTextType(dateType[1]);
        month_end.setViewAdapter(monthAdapter_end);
        month_end.setCurrentItem(curEndMonth);
        month_end.addChangingListener(listener_end);

        yearAdapter_end = new DateNumericAdapter(this, minEndYear, curEndYear, curEndYear);
        yearAdapter_end.setTextType(dateType[0]);
        year_end.setViewAdapter(yearAdapter_end);
        // Item 1 selects the current year.
        year_end.setCurrentItem(1);
        year_end.addChangingListener(listener_end);

        // set day adapter
        updateEndDays(year_end, month_end, day_end);
        day_end.setCurrentItem(curEndDay - 1);

        updateEndDays(year_end, month_end, day_end);
        day_end.addChangingListener(listener_end);
    }

    /**
     * 根据数据库获取相应的对应数据
     *
     * @param start_date 开始日期
     * @param end_date   结束日期，为空时使用开始日期
     * @return 时间段内的数据
     */
    private ArrayList<DrawItem> getSickItems(String start_date,String end_date) {
        // The result is inclusive at both ends: because && binds tighter than ||, an item is kept
        // if it lies strictly inside the bounds or equals either one. The bounds also become the
        // new timestamps sent with the result.
        ArrayList<DrawItem> items = new ArrayList<DrawItem>();
        if (end_date == null) {
            // A null end makes the range a single day.
            end_date = start_date;
        }
        try {
            Date startDate=getStart(formatSick.parse(start_date));
            startTimeStamp=startDate.getTime();
            Date endDate =getEnd(formatSick.parse(end_date));
            endTimeStamp=endDate.getTime();
            for (int i = 0; i < dayitems.size(); i++) {
                if ((formatHour.parse(dayitems.get(i).getFullTime())).before(endDate) && (formatHour.parse(dayitems.get(i).getFullTime())).after(startDate)
                        ||(formatHour.parse(dayitems.get(i).getFullTime())).equals(startDate)||(formatHour.parse(dayitems.get(i).getFullTime())).equals(endDate)) {
                    items.add(dayitems.get(i));
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return items;
    }

    /**
     * 更新月天数
     */
    protected void updateStartDays(WheelView year, WheelView month,
                                   WheelView day) {
        // The calendar is reset to now and its year is kept, so the month length comes from
        // the current year. For example, item 1 (February) gives 28 or 29 depending on this year.
        calendar = Calendar.getInstance();
        // The day is clamped to the new month length. For example, if the day wheel is on item 30
        // (the 31st) and the month changes to an item with 30 days, then startDays = min(30, 31) =
        // 30 and the wheel moves to item 29.
        int today = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.MONTH, month.getCurrentItem());
        int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        calendar.set(Calendar.DAY_OF_MONTH, Math.min(today, maxDays));
        // A fresh adapter is built on every call so that the wheel shows only the valid days of
        // the selected month.
        dayAdapter_start = new DateNumericAdapter(this, 1, maxDays, calendar.get(Calendar.DAY_OF_MONTH) - 1);
        dayAdapter_start.setTextType(dateType[2]);
        day.setViewAdapter(dayAdapter_start);
        startDays = Math.min(maxDays, day.getCurrentItem() + 1);

        day.setCurrentItem(startDays - 1, true);

        // The year comes from the wheel offset: with minStartYear being last year, item 0 gives
        // last year and item 1 gives this year.
        startYears = minStartYear + year.getCurrentItem();

        String monthString;
        // Month items 0 to 8 become "01" to "09" and item 9 becomes "10", so the string matches
        // the yyyy/MM/dd pattern.
        if (month.getCurrentItem() < 9) {
            monthString = "0" + (month.getCurrentItem() + 1);
        } else {
            monthString = "" + (month.getCurrentItem() + 1);
        }
        String dayString;
        if (startDays < 10) {
            dayString = "0" + startDays;
        } else {
            dayString = String.valueOf(startDays);
        }
        // Built with the "/" separator to match formatSick, which parses it below.
        start_date = startYears + Slash + monthString + Slash + dayString;

        try {
            // A start date later than today resets the start wheels and start_date to today.
            if (getStart(formatSick.parse(start_date)).getTime() > getEnd(new Date()).getTime()) {
                start_date = formatSick.format(new Date());

                year_start.setCurrentItem(1);

                month_start.setCurrentItem(curStartMonth);
                day_start.setCurrentItem(curStartDay - 1);

            } else if (getEnd(formatSick.parse(start_date)).getTime() > getEnd(formatSick.parse(end_date)).getTime()) {
                LogUtil.e("updateStartDays====","getEnd(formatSick.parse(start_date)).getTime()=="+getEnd(formatSick.parse(start_date)).getTime());
                LogUtil.e("updateStartDays====","getEnd(formatSick.parse(end_date)).getTime()===="+getEnd(formatSick.parse(end_date)).getTime());
                startYearIndex = year_start.getCurrentItem();
                startMonthIndex = month_start.getCurrentItem();
                startDayIndex = day_start.getCurrentItem();
                updateEndDays(year_end, month_end, day_end);

                year_end.setCurrentItem(startYearIndex);
                month_end.setCurrentItem(startMonthIndex);
                day_end.setCurrentItem(startDayIndex);
                end_date=start_date;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Taken again after a possible reset, so updateEndDays always sees the wheel positions
        // that are actually shown.
        startYearIndex = year_start.getCurrentItem();
        startMonthIndex = month_start.getCurrentItem();
        startDayIndex = day_start.getCurrentItem();

        disease_start.setText(start_date);
    }

    /**
     * 更新月天数
     */
    protected void updateEndDays(WheelView year, WheelView month, WheelView day) {
        // Same month-length and clamping logic as updateStartDays, using the current year's
        // calendar.
        calendar = Calendar.getInstance();
        int today = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.MONTH, month.getCurrentItem());
        int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        calendar.set(Calendar.DAY_OF_MONTH, Math.min(today, maxDays));
        dayAdapter_end = new DateNumericAdapter(this, 1, maxDays, calendar.get(Calendar.DAY_OF_MONTH) - 1);
        dayAdapter_end.setTextType(dateType[2]);
        day.setViewAdapter(dayAdapter_end);
        endDays = Math.min(maxDays, day.getCurrentItem() + 1);

        day.setCurrentItem(endDays - 1, true);

        // Item 0 gives last year and item 1 gives this year.
        endYears = minEndYear + year.getCurrentItem();

        String monthString;
        if (month.getCurrentItem() < 9) {
            monthString = "0" + (month.getCurrentItem() + 1);
        } else {
            monthString = "" + (month.getCurrentItem() + 1);
        }
        String dayString;
        if (endDays < 10) {
            dayString = "0" + endDays;
        } else {
            dayString = String.valueOf(endDays);
        }
        end_date = endYears + Slash + monthString + Slash + dayString;

        try {
            // An end date later than today is reset to today on both the string and the wheels.
            if (getStart(formatSick.parse(end_date)).getTime() > getEnd(new Date()).getTime()) {
                end_date = formatSick.format(new Date());

                year_end.setCurrentItem(1);
                month_end.setCurrentItem(curEndMonth);
                day_end.setCurrentItem(curEndDay - 1);
            } else if (getStart(formatSick.parse(end_date)).getTime() < getStart(formatSick.parse(start_date)).getTime()) {
                end_date = start_date;
                year_end.setCurrentItem(startYearIndex);
                month_end.setCurrentItem(startMonthIndex);
                day_end.setCurrentItem(startDayIndex);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }


        disease_end.setText(end_date);
    }

    public void initListener() {

        disease_start.setOnClickListener(this);
        disease_end.setOnClickListener(this);
        disease_up.setOnClickListener(this);
        needle_ll.setOnClickListener(this);
        situation_ll.setOnClickListener(this);
        // The photo area and the postscript field use onTouch rather than click handling; the
        // handling is in onTouch below.
        medical_record_entry_rl.setOnTouchListener(this);
        delete.setOnClickListener(this);
        content.setOnTouchListener(this);

        // Shows the clear button only while the postscript holds non-whitespace text.
        content.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                String str = s.toString();
                if (str.trim().length() > 0) {
                    delete.setVisibility(View.VISIBLE);
                } else {
                    delete.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        setView_leftLis(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Width and height are zero until the chart has been laid out, so sizing and the first
        // data load wait for the first global layout. The listener then removes itself so this
        // runs only once.
        grow_sicktempview.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        int mHeaderViewHeight = grow_sicktempview.getHeight();
                        int mHeaderViewWidth = grow_sicktempview.getWidth();
                        grow_sicktempview.setViewWidth(mHeaderViewWidth);
                        grow_sicktempview.setViewHeight(mHeaderViewHeight);
                        grow_sicktempview.setViewAttribute();
                        if (sickItems != null && sickItems.size() > 0) {
                            grow_sicktempview.addDataList(sickItems);
                        } else {
                            hideView(grow_sicktempview);
                            showView(grow_sicktempTextView);
                        }
                        grow_sicktempview.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    }

                });

        // The chart reports its own visibility, image path, bitmap and time interval. The interval
        // overwrites the filter timestamps, so whichever was written last is what gets sent.
        grow_sicktempview.setOnViewShowCallBack(new SickTempView.OnViewShowCallBack() {
            @Override
            public void setOnViewShow(boolean isShow) {
                if (isShow) {
                    showView(grow_sicktempview);
                    goneView(grow_sicktempTextView);
                } else {
                    hideView(grow_sicktempview);
                    showView(grow_sicktempTextView);
                }
            }

            @Override
            public void onPathCallBack(String path) {
                view_path = path;
            }

            @Override
            public void onBitmapCallBack(Bitmap bitamp) {
                view_bit = bitamp;
            }

            @Override
            public void onDateIntervalTimeCallBack(long start, long end) {
                startTimeStamp = start;
                endTimeStamp = end;
                LogUtil.e("生病记录时间戳", "start=" + start + "  ;end=" + end);
            }
        });

        setView_rightLis(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A symptom entry is required: if it is empty, the field gets focus, the keyboard
                // is toggled, and nothing is returned.
                if (syptom.getText().toString().isEmpty()) {
                    syptom.setFocusable(true);
                    syptom.requestFocus();
                    syptom.setFocusableInTouchMode(true);
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(
                            INPUT_METHOD_SERVICE);
                    inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                } else {

                    String sickName = sick.getText().toString().trim();
                    String medicineName = medicine.getText().toString().trim();
                    String syptomName = syptom.getText().toString().trim();
                    // Needle and drip states are sent as the strings "1" or "0".
                    int needleName = 0;
                    if (isNeedle) {
                        needleName = 1;
                    }

                    int influsionName = 0;
                    if (isSituation) {
                        influsionName = 1;
                    }

                    String hospitalName = hospital.getText().toString().trim();
                    String contentName = content.getText().toString().trim();

                    intent = new Intent();
                    Bundle b = new Bundle();
                    b.putString("sick", sickName);
                    b.putString("syptom", syptomName);
                    b.putString("medicine", medicineName);
                    b.putString("needle", String.valueOf(needleName));
                    b.putString("influsion", String.valueOf(influsionName));
                    b.putString("hospital", hospitalName);
                    // Timestamps are converted from milliseconds to seconds.
                    b.putString("startStamp", String.valueOf(startTimeStamp / 1000));
                    b.putString("endStamp",String.valueOf(endTimeStamp/ 1000));
                    b.putString("content", contentName);

                    //当生病记录有照片时将路径存储之
                    if (BmpSourcePath != null && !BmpSourcePath.isEmpty()) {
                        b.putString("pictures", BmpSourcePath);
                    }

                    b.putString("path", view_path);
                    intent.putExtras(b);

                    InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    if (mInputMethodManager.isActive()) {
                        // getCurrentFocus is dereferenced directly, so a focused view is expected
                        // at this point.
                        mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }

                    // The caller reads the Bundle under result code 600.
                    setResult(600, intent);
                    finish();
                }

            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.disease_start:
                // Opening one wheel set closes the other and highlights its label; tapping an open
                // set's label closes it again.
                if (startView.getVisibility() == View.GONE) {
                    startView.setVisibility(View.VISIBLE);
                    endView.setVisibility(View.GONE);
                    dateIsShow = true;
                    disease_start.setTextColor(getResources().getColor(R.color.green));
                    disease_end.setTextColor(getResources().getColor(R.color.black));
                    disease_up.setBackgroundResource(R.drawable.dia_down);

                } else {
                    disease_up.setBackgroundResource(R.drawable.dia_up);
                    disease_start.setTextColor(getResources().getColor(R.color.black));
                    startView.setVisibility(View.GONE);
                }
                break;
            case R.id.disease_end:
                if (endView.getVisibility() == View.GONE) {
                    endView.setVisibility(View.VISIBLE);
                    startView.setVisibility(View.GONE);
                    dateIsShow = true;
                    disease_end.setTextColor(getResources().getColor(R.color.green));
                    disease_start.setTextColor(getResources().getColor(R.color.black));
                    disease_up.setBackgroundResource(R.drawable.dia_down);
                } else {
                    disease_up.setBackgroundResource(R.drawable.dia_up);
                    disease_end.setTextColor(getResources().getColor(R.color.black));
                    endView.setVisibility(View.GONE);
                }
                break;
            case R.id.disease_up:
                // The arrow only collapses; it does nothing while both sets are already closed.
                if (dateIsShow) {
                    disease_up.setBackgroundResource(R.drawable.dia_up);
                    disease_start.setTextColor(getResources().getColor(R.color.black));
                    disease_end.setTextColor(getResources().getColor(R.color.black));
                    startView.setVisibility(View.GONE);
                    endView.setVisibility(View.GONE);
                    dateIsShow = false;
                }
                break;
            case R.id.needle_ll:

                // Flips the needle flag, then updates its label and check image.
                if (isNeedle) {
                    isNeedle = false;
                } else {
                    isNeedle = true;
                }
                checkNeedle(isNeedle);
                break;
            case R.id.situation_ll:

                if (isSituation) {
                    isSituation = false;
                } else {
                    isSituation = true;
                }

                checkSituation(isSituation);
                break;
            case R.id.postscript_delete:
                content.setText("");
                break;
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (view.getId()) {
            case R.id.postscript_more:
                // While a finger is down on the postscript field, the parent is kept from
                // intercepting, so drags go to the field's own scrolling; interception is allowed
                // again on ACTION_UP. Returning false lets the EditText still handle the event.
                view.getParent().requestDisallowInterceptTouchEvent(true);
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_UP:
                        view.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
                return false;
            case R.id.medical_record_entry_rl:
                // A finger lift on the photo area opens the photo chooser; returning true at the
                // end consumes the event.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        showPhotoChooseDialog();
                        break;
                }
                break;
        }
        return true;
    }


    /**
     * 选择图片或相机回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            try {
                // The view is cleared before the old bitmap is recycled, so it never draws a
                // recycled bitmap.
                sickrecord_iv.setImageDrawable(null);
                if (clipBitmap != null && !clipBitmap.isRecycled()) {
                    clipBitmap.recycle();
                }
                // Request 100 loads from the path already held in BmpSourcePath; request 200 first
                // resolves the returned Uri into a path. Both load the bitmap with the argument
                // 400.
                if (requestCode == 100) {
                    clipBitmap = BitmapUtil.getBitpMap(this, BmpSourcePath, 400);
                    sickrecord_iv.setImageDrawable(BitmapUtil.bitmapToDrawable(clipBitmap));
                } else if (requestCode == 200) {
                    if (clipBitmap != null && !clipBitmap.isRecycled()) {
                        clipBitmap.recycle();
                    }
                    Uri originalUri = data.getData();
                    BmpSourcePath = StringUtil.getRealPathFromURI(this, originalUri);
                    clipBitmap = BitmapUtil.getBitpMap(this, BmpSourcePath, 400);
                    sickrecord_iv.setImageDrawable(BitmapUtil.bitmapToDrawable(clipBitmap));
                }
            } catch (Exception e) {

            }
        }
        // If loading throws, the image stays cleared; the result is always passed on to the
        // superclass.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sets the needle row's label and check image to match the flag.
     */
    private void checkNeedle(boolean isCheck) {
        if (isCheck) {
            LogUtil.e(tag, "有肌肉针");
            needle_more.setText(R.string.growtime_with);
            needle_check.setImageDrawable(getResources().getDrawable(R.drawable.record_check));
        } else {
            needle_more.setText(R.string.growtime_without);
            needle_check.setImageDrawable(getResources().getDrawable(R.drawable.record_uncheck));
        }
    }

    /**
     * Sets the drip row's label and check image to match the flag.
     */
    private void checkSituation(boolean isCheck) {
        if (isCheck) {
            LogUtil.e(tag, "有点滴情况");
            situation_more.setText(R.string.growtime_with);
            situation_check.setImageDrawable(getResources().getDrawable(R.drawable.record_check));
        } else {
            situation_more.setText(R.string.growtime_without);
            situation_check.setImageDrawable(getResources().getDrawable(R.drawable.record_uncheck));
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The custom transition is applied after the superclass has finished the activity.
        overridePendingTransition(R.anim.grow_activity_up_open,
                R.anim.grow_activity_down_close);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both bitmaps are recycled if they are still live, with a collection requested after each
        // one.
        if (view_bit != null && !view_bit.isRecycled()) {
            view_bit.recycle();
            System.gc();//主动回收资源
        }
        if (clipBitmap != null && !clipBitmap.isRecycled()) {
            clipBitmap.recycle();
            System.gc();//主动回收资源
        }

    }
}
