/*
 * Holds DrawItems grouped into sections by their time key and serves them to a sectioned list,
 * either by (section, position) or by a flat index. Items enter through addDrawItem, directly or
 * through the show* methods, which first filter a list by day, month or week. Each insertion
 * re-sorts the section keys and that section's items for tempSeq, and setSequence re-sorts
 * everything when the order changes. Two flat-index schemes coexist: getindex counts one header
 * row per section, while getindex2, getSectionAndPosition, removeindex and positionToindex count
 * items only.
 */
package com.norribex.babyfish.main.draw.adapter;

import android.graphics.Point;
import android.util.Log;

import com.norribex.babyfish.dataview.DataView_enum;
import com.norribex.babyfish.dataview.DataView_enum.Sequence_data;
import com.norribex.babyfish.main.draw.DrawItem;
import com.norribex.babyfish.main.draw.TempCreateTimeUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Groups DrawItems into sections keyed by getTimekey(). Sectionlist holds the keys, kept sorted in
 * reverse string order (string order under Order), and datalist holds each key's items. Every key
 * in Sectionlist has a list in datalist.
 */
public class DrawViewArrayList {

	/**
	 * Shared by the date-filter methods. Each one assigns a fresh pattern here before parsing, so
	 * no method may rely on the pattern another one left behind.
	 */
	private SimpleDateFormat format;
	protected SimpleDateFormat formatSecond = new SimpleDateFormat("mm:ss:SSS");
	private String tag = getClass().getName();
	/**
	 * Public, but assigning it directly re-sorts nothing; setSequence changes it and also re-sorts
	 * the existing sections.
	 */
	public DataView_enum.Sequence_data tempSeq = DataView_enum.Sequence_data.DESC; // 升序或降序
	private List<String> Sectionlist = new ArrayList<String>();
	private Map<String, List<DrawItem>> datalist = new HashMap<String, List<DrawItem>>();

	/**
	 * A new key gets an empty list and the key list is re-sorted before the item is added, so a
	 * section never exists without at least one item. Every add fully re-sorts that section.
	 */
	public void addDrawItem(DrawItem dataobj) {
		String key = dataobj.getTimekey();
		if (!Sectionlist.contains(key)) {
			datalist.put(key, new ArrayList<DrawItem>());
			Sectionlist.add(key);
			if (tempSeq == Sequence_data.Order) {
				Collections.sort(Sectionlist);
			} else {
				Collections.sort(Sectionlist, Collections.reverseOrder());
			}
		}
		List<DrawItem> data = datalist.get(dataobj.getTimekey());
		data.add(dataobj);
		// Items in a section follow tempSeq: DESC newest first, Order oldest first.
		if (tempSeq == Sequence_data.DESC) {
			Collections.sort(data, new TempCreateTimeUtil());
		} else {
			Collections.sort(data, Collections.reverseOrder(new TempCreateTimeUtil()));
		}
	}

	/**
	 * Re-sorts only the section for dataobj's key, for example after its time changed. The key
	 * must already have a section, since datalist.get returns null for an unknown key.
	 */
	public void updateOrder(DrawItem dataobj) {
		List<DrawItem> data = datalist.get(dataobj.getTimekey());
		if (tempSeq == Sequence_data.DESC) {
			Collections.sort(data, new TempCreateTimeUtil());
		} else {
			Collections.sort(data, Collections.reverseOrder(new TempCreateTimeUtil()));
		}
	}

	// 设置升序或者降序
	public void setSequence(Sequence_data param) {
		// Order sorts items with the reversed TempCreateTimeUtil comparator and any other value
		// uses the plain one, which matches addDrawItem for Order and DESC.
		this.tempSeq = param;
		if (param == Sequence_data.Order) {
			Collections.sort(Sectionlist);
		} else {
			Collections.sort(Sectionlist, Collections.reverseOrder());
		}

		for (String string : Sectionlist) {
			List<DrawItem> data = datalist.get(string);
			if (param == Sequence_data.Order) {
				Collections.sort(data, Collections.reverseOrder(new TempCreateTimeUtil()));
			} else {
				Collections.sort(data, new TempCreateTimeUtil());
			}
		}

	}

	public Sequence_data getSequence() {
		return tempSeq;
	}

	/**
	 * Adds every item with no filtering.
	 */
	public void showNowData(ArrayList<DrawItem> dayitems) {
		for (DrawItem item : dayitems) {
			addDrawItem(item);
		}
	}
	
	// 显示指定日期的体温
	public void showSelcetDayData(String date, ArrayList<DrawItem> dayitems) {
		// Null arguments add nothing. Both strings are parsed as yyyy-MM-dd, so only their date
		// part counts. The first time that fails to parse ends the loop silently, and items
		// already added stay.
		if (date != null && dayitems != null) {
			try {
				format = new SimpleDateFormat("yyyy-MM-dd");
				for (DrawItem item : dayitems) {
					if (isSameDay(format.parse(date), format.parse(item.getFullTime()))) {
						addDrawItem(item);
					}
				}
			} catch (Exception e) {
			}

		}
	}

	public boolean isSameDay(Date day1, Date day2) {
		format = new SimpleDateFormat("yyyy-MM-dd");
		String ds1 = format.format(day1);
		String ds2 = format.format(day2);
		return ds1.equals(ds2);
	}
	
	// 显示某个月的数据
	public String  showSelcetMonthData(String date, ArrayList<DrawItem> dayitems) {
		// Returns the full time of the first matching item in dayitems order. When nothing
		// matches, timeList.get(0) throws IndexOutOfBoundsException and the catch returns date
		// instead; null arguments take that same path.
		String firstStr = null;
		try {
			List<String> timeList =  new ArrayList<String>();
			if (date != null && dayitems != null) {
				format = new SimpleDateFormat("yyyy-MM");
				for (DrawItem item : dayitems) {
					if (isSameMonth(format.parse(date), format.parse(item.getFullTime()))) {
						timeList.add(item.getFullTime());
						addDrawItem(item);
					}
				}
			}
			firstStr = timeList.get(0);
		} catch (Exception e) {
			firstStr = date;
		}
		
		return firstStr;
	}
	
	/**
	 * Compares the yyyy-MM renderings, so any two instants in the same month of the same year
	 * match.
	 */
	public boolean isSameMonth(Date day1, Date day2) {
		format = new SimpleDateFormat("yyyy-MM");
		String ds1 = format.format(day1);
		String ds2 = format.format(day2);
		return ds1.equals(ds2);
	}
	
	//指定日期所在周的所有数据
	public String showSelcetWeekData(String date, ArrayList<DrawItem> dayitems) {
		// Follows the same return rule as showSelcetMonthData, but matches items whose day falls
		// in date's week as isSameWeek defines it.
		String firstStr = null;
		try {
			List<String> timeList =  new ArrayList<String>();
			if (date != null && dayitems != null) {
				format = new SimpleDateFormat("yyyy-MM-dd");
				for (DrawItem item : dayitems) {
					if (isSameWeek(date, format.parse(item.getFullTime()))) {
						timeList.add(item.getFullTime());
						addDrawItem(item);
					}
				}
			}
			firstStr = timeList.get(0);
		} catch (Exception e) {
			firstStr = date;
		}
		
		return firstStr;
	}
	
	/**
	 * Both bounds are exclusive. With weeks starting on Sunday, dayToWeek gives the Saturday
	 * before the week and the Sunday after it, so a Wednesday matches its own Sunday through
	 * Saturday. dataDate is parsed to midnight, so the bounding days themselves never match.
	 */
	protected boolean isSameWeek(String nowDate, Date dataDate) {
		boolean flag = false;
		try {
			format = new SimpleDateFormat("yyyy-MM-dd");
			String startDate = dayToWeek(nowDate, 0);
			String endDate = dayToWeek(nowDate, 1);
			Date dateAfter = format.parse(endDate);
			Date dateBefor = format.parse(startDate);
			if (dataDate.before(dateAfter) && dataDate.after(dateBefor)) {
				flag = true;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return flag;
	}

	/**
	 * 根据一天的时间算出所在周的边界日期
	 * 
	 * @param date
	 * @param type
	 *            0代表上一周的周六,1代表下一周的周日
	 * @return
	 */
	private String dayToWeek(String date, int type) {
		// date must be in yyyy-MM-dd form. Calendar.getInstance uses the default locale's first
		// day of week, and that decides which Saturday or Sunday set() picks.
		format = new SimpleDateFormat("yyyy-MM-dd");
		Date date2;
		Calendar cal = null;
		try {
			date2 = format.parse(date);
			cal = Calendar.getInstance();
			cal.setTime(date2);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if (type == 0) {
			cal.add(Calendar.WEEK_OF_MONTH, -1);
			cal.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
		} else {
			cal.add(Calendar.WEEK_OF_MONTH, 1);
			cal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
		}
		return format.format(cal.getTime());
	}

	/**
	 * Once a section's last item is removed, the section is dropped, so later sections shift down
	 * by one index and getSectionSize counts only sections that hold items.
	 */
	public void remove(int section, int position) {
		String key = Sectionlist.get(section);
		if (datalist.containsKey(key)) {
			List<DrawItem> data = datalist.get(key);
			data.remove(position);
			if (data.size() == 0) {
				remove(section);
			}
		}
	}

	public void remove(int section) {
		String key = Sectionlist.get(section);
		datalist.remove(key);
		Sectionlist.remove(section);
	}

	public String getSectionText(int section) {
		return Sectionlist.get(section);
	}

	public int getSectionSize() {
		return Sectionlist.size();
	}

	public int getCountForSectionSize(int section) {
		String key = Sectionlist.get(section);
		return datalist.get(key).size();
	}

	public DrawItem get(int section, int position) {
		String key = Sectionlist.get(section);
		return datalist.get(key).get(position);
	}

	/**
	 * Returns the stored list itself, so changes made through it alter this collection without
	 * re-sorting it.
	 */
	public List<DrawItem> get(int section) {
		String key = Sectionlist.get(section);
		return datalist.get(key);
	}

	/**
	 * Counts items only, with no header rows, matching the getindex2 scheme.
	 */
	public int getAllCount() {
		int allcout = 0;
		for (String string : Sectionlist) {
			allcout += datalist.get(string).size();
		}

		return allcout;
	}

	/**
	 * The flat index counts a header row before each section. With sections of 2 and 3 items,
	 * indexes 0 and 3 are headers and return null, 1 and 2 map to section 0, and 4 to 6 map to
	 * section 1. Any exception, such as an index past the end, also yields null.
	 */
	public DrawItem getindex(int index) {
		DrawItem item = null;
		int itemindex = 0;
		int section = 0;
		try {
			for (int i = 0; i < Sectionlist.size(); i++) {
				itemindex += get(i).size();

				// itemindex + i is the flat index of section i's last row, so the loop stops at
				// the first section that reaches index.
				if (itemindex >= index - i) {
					section = i;
					break;
				}

			}

			List<DrawItem> list = get(section);
			// A value of -1 means index landed on the section's header row. For example, index 3
			// above gives 3 - (5 - 3 + 1 + 1) = -1.
			if (list.size() - (itemindex - index + section + 1) == -1) {
				Log.e(tag, "划不动是没有获取到DrawItem=======333======");
				return item;
			}
			return get(section, list.size() - (itemindex - index + section + 1));

		} catch (Exception e) {
			return item;
		}

	}

	/**
	 * Uses the items-only flat index. With sections of 2 and 3 items, index 3 stops at section 1
	 * with itemindex 5 and gives position 3 - (5 - 3) = 1. Each step is logged.
	 */
	public DrawItem getindex2(int index) {
		int itemindex = 0;
		int section = 0;
		for (int i = 0; i < Sectionlist.size(); i++) {
			Log.e("当前sectionHead的大小", "size为：" + Sectionlist.size() + "  ;i="
					+ i + "  ;总共大小为：" + get(i).size());
			itemindex += get(i).size();
			Log.e("11111", "1111111111, itemindex=" + itemindex + "  ;index="
					+ index);
			// Strict > sends an index equal to a running total into the next section, because that
			// total counts only the items before it.
			if (itemindex > index) {

				section = i;
				break;
			}

		}

		List<DrawItem> list = get(section);
		Log.e("22222", "222222222, list.size=" + list.size() + "  ;section="
				+ section);

		return get(section, list.size() - (itemindex - index));

	}

	// 根据不同的图标view索引定位到相应的结点和分区位置
	public Point getSectionAndPosition(int index){
		// Uses the same items-only mapping as getindex2, but returns x = section and y = position
		// instead of the item.
		Point p = new Point();
		int itemindex = 0;
		int section = 0;
		for (int i = 0; i < Sectionlist.size(); i++) {
			itemindex += get(i).size();
			if (itemindex > index) {
				section = i;
				break;
			}
		}

		List<DrawItem> list = get(section);
		p.x = section;
		p.y = list.size() - itemindex + index;
		return p;
	}
	
	/**
	 * Removes the item that getindex2 would return for index, and drops its section if the section
	 * becomes empty.
	 */
	public void removeindex(int index) {
		int itemindex = 0;
		int section = 0;
		for (int i = 0; i < Sectionlist.size(); i++) {
			itemindex += get(i).size();

			if (itemindex > index) {
				section = i;
				break;
			}

		}

		List<DrawItem> list = get(section);

		remove(section, list.size() - (itemindex - index));

	}

	public void removeAll() {
		this.Sectionlist.clear();
		this.datalist.clear();
	}
	
	// 已知section，postion，需要获得绝对的索引
	public int positionToindex(int section, int position) {
		// Reverses getSectionAndPosition by summing the sizes of earlier sections, so (1, 1) with
		// sections of 2 and 3 items gives 3. No header rows are counted.
		int itemindex = 0;
		int secindex = 0;
		for (int i = 0; i < section; i++) {
			secindex = get(i).size();
			itemindex += secindex;
		}
		
		return itemindex+position;
	}

}
