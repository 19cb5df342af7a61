/*
 * Holds list items grouped into sections keyed by a time key or a favorite key, for a sectioned
 * list. Sectionlist keeps the keys in sorted order and datalist maps each key to its items sorted
 * by time stamp; each add re-sorts both, so section indexes can shift after an insert. Flat
 * indexes count items across sections in Sectionlist order, and getindex, getSectionAndPosition
 * and removeindex turn them into a section and position. Removing the last item of a section also
 * drops that section.
 */
package com.norribex.babyfish.dataview;

import android.graphics.Point;

import com.norribex.babyfish.dataview.DataView_enum.Sequence_data;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 按Section分组的数据列表
 */
public class DataViewArrayList
{
	
	/**
	 * DESC keeps sections and their items newest first, Order oldest first.
	 */
	public Sequence_data dataSeq = Sequence_data.DESC; //顺序为时间由大至小
    /**
     * Section keys in display order; their indexes are the section numbers every accessor takes.
     */
    public List<String> Sectionlist =  new ArrayList<String>();
    /**
     * Items per section key; each key added to Sectionlist gets an entry here, created empty on
     * first add.
     */
    public Map<String, List<ShowListItem_object>> datalist = new HashMap<String, List<ShowListItem_object>>();
	public DataViewArrayList(){}

	/**
	 * 按时间分组添加数据
	 * @param dataobj 数据项
	 */
	public void add(ShowListItem_object dataobj){
		
		String key = dataobj.getTimekey();
        if(!Sectionlist.contains(key))
        {
            datalist.put(key, new ArrayList<ShowListItem_object>());
            Sectionlist.add(key);
            // Section keys are kept in the current order, so adding a new key can shift the
            // index of every later section.
            if(dataSeq == Sequence_data.Order)Collections.sort(Sectionlist);
            else Collections.sort(Sectionlist, Collections.reverseOrder());
        }
        
        List<ShowListItem_object> data = datalist.get(dataobj.getTimekey());
        data.add(dataobj);
        // Items are re-sorted on every add: CreateTimeUtil puts the newest first for DESC, and its
        // reverse puts the oldest first for Order.
        if(dataSeq == Sequence_data.DESC)Collections.sort(data, new CreateTimeUtil());
        else Collections.sort(data, Collections.reverseOrder(new CreateTimeUtil()));
	}
	
    // 当增加项目修改时，修改项目顺序
    public void updateOrder(ShowListItem_object dataobj) {
        
        // Re-sorts only the section of the item's current time key; that key must already be in
        // datalist, or the sort is given null.
        List<ShowListItem_object> data = datalist.get(dataobj.getTimekey());
        if(dataSeq == Sequence_data.DESC)Collections.sort(data, new CreateTimeUtil());
        else Collections.sort(data, Collections.reverseOrder(new CreateTimeUtil()));
    }
	
	
	
	public void addFavorite(ShowListItem_object dataObj)
	{
	    // Favorite sections use getFavoriteKey, are always sorted in reverse key order, and their
	    // items are sorted by FavoriteTimeUtil, whatever dataSeq is.
	    String key = dataObj.getFavoriteKey();
        if(!Sectionlist.contains(key))
        {
            datalist.put(key, new ArrayList<ShowListItem_object>());
            Sectionlist.add(key);
            Collections.sort(Sectionlist, Collections.reverseOrder());
        }
        
        List<ShowListItem_object> data = datalist.get(dataObj.getFavoriteKey());
        data.add(dataObj);
        Collections.sort(data, new FavoriteTimeUtil());
	}

	/**
	 * 修改顺序
	 * @param param 数据顺序
	 */
	public void setSequence(Sequence_data param){
		
		dataSeq = param;
		// Sections and their items are re-sorted in the given order: Order oldest first, DESC
		// newest first.
		if(param == Sequence_data.Order)Collections.sort(Sectionlist);
		else Collections.sort(Sectionlist, Collections.reverseOrder());
		for (String key : Sectionlist)
        {
            if(param == Sequence_data.Order)Collections.sort(datalist.get(key), Collections.reverseOrder(new CreateTimeUtil()));
            else Collections.sort(datalist.get(key), new CreateTimeUtil());
        }
	}
	
	/**
	 * 获取当前顺序
	 * @return 数据顺序
	 */
	public Sequence_data getSequence(){
		
		return dataSeq;
	}

	
	private Date stringToDate(String dateString) {
	    
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date dateValue = null;
        try {
            dateValue = simpleDateFormat.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return dateValue;
    }

	/**
	 * 作用：1. 删除当前Section中的一项；2. 如果Section数据为空则删除该Section
	 * @param section
	 * @param position
	 *            
	 */   
	public void remove(int section,int position){
		
		// section must be a valid index; the item at position is removed, and an emptied section
		// is dropped through remove(int), shifting every later section index down by one.
		String key = Sectionlist.get(section);
		if(datalist.containsKey(key))
		{
		    List<ShowListItem_object> data = datalist.get(key);
		    data.remove(position);
		    if(data.size() == 0)
		    {
		        remove(section);
		    }
		}
	}

    
    public void remove(int section){
        
        String key = Sectionlist.get(section);
        // The key's item list and the key are removed together, keeping Sectionlist and datalist
        // in step.
        datalist.remove(key);
        Sectionlist.remove(section);
    }
	
	/**
	 * 获取Section的标题
	 * @param section 行号
	 * @return 时间
	 */
	public String getSectionText(int section)
	{
	    return Sectionlist.get(section);
	}
	
	
	/**
	 * 获取Section数量
	 * @return Section数量
	 */
	public int getSectionSize(){
		
		return Sectionlist.size();
	}
	
	/**
	 * 获取Section中的数据数量
	 * @param section 行号
	 * @return 数据数量
	 */
	public int getCountForSectionSize(int section){
		
        String key = Sectionlist.get(section);
		return datalist.get(key).size();
	}
	/**
	 * 根据Section和位置获取数据
	 * @param section 行号
	 * @param position 位置
	 */
	public ShowListItem_object get(int section,int position){
	
		String key = Sectionlist.get(section);
        return datalist.get(key).get(position);
	}
	
	/**
	 * 获取Section的数据列表
	 * @param section 行号
	 */
	public List<ShowListItem_object> get(int section){
	
        String key = Sectionlist.get(section);
        return datalist.get(key);
	}
	
	/**
	 * 获取全部大小
	 * @return 全部大小
	 */
	public int getAllCount(){
		
	    int allcout = 0;
	    for(String key:Sectionlist)
	    {
	        allcout += datalist.get(key).size();
	    }
		return allcout;
	}
	
	/**
	 * 根据索引获取数据
	 * @return 数据项
	 */
	public ShowListItem_object getindex(int index){
	    
	    // Adds section sizes until the running total passes index; e.g. sizes 3 and 2 with index 4
	    // stop at section 1 with itemindex 5, giving position 2 - (5 - 4) = 1. index must be below
	    // getAllCount.
	    int itemindex = 0;
	    int section = 0;
	    for(int i = 0; i < Sectionlist.size(); i++)
	    {
	        itemindex += get(i).size();
	        if(itemindex > index)
	        {
	            section = i;
	            break;
	        }
	    }
	    List<ShowListItem_object> list = get(section);
		return get(section , list.size() - (itemindex - index));
	}
	
	
	public Point getSectionAndPosition(int index){
		Point p=new Point();
		int itemindex = 0;
		int section = 0;
		for(int i = 0; i < Sectionlist.size(); i++)
		{
			itemindex += get(i).size();
			if(itemindex > index)
			{
				section = i;
				break;
			}
		}
		List<ShowListItem_object> list = get(section);
		p.x=section;
		// Same walk as getindex, with the section in x and the position in y; the example above
		// gives (1, 1).
		p.y=list.size() - itemindex + index;
		return p;
	}
	
	/**
	 * 根据索引删除数据
	 */
	public void removeindex(int index){
        
        int itemindex = 0;
        int section = 0;
        for(int i = 0; i < Sectionlist.size(); i++)
        {
            itemindex += get(i).size();
            if(itemindex > index)
            {
                section = i;
                break;
            }
        }
        List<ShowListItem_object> list = get(section);
        // Goes through remove(int, int), so a section left empty is dropped as well.
        remove(section , list.size() - (itemindex - index));
	}
	/**
	 * 全部删除
	 */
	public void removeAll(){
	    Sectionlist.clear();
	    datalist.clear();
	}
	
	 /**
     * 根据Section和位置计算索引
     */
    public int positionToindex(int section , int position){
        
        // Inverse of getindex: sums the sizes of the sections before section, e.g. section 1,
        // position 1 with a first section of 3 gives index 4.
        int itemindex = 0;
        for(int i = 0; i < section; i++)
        {
            itemindex += get(i).size();
        }
        return itemindex + position;
    }
}
