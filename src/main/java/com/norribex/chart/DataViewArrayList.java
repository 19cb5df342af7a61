/*
 * Groups ChartTempObj items into sections by calendar day, using a yyyy-MM-dd key. Sectionlist
 * keeps the keys in display order and maps each key to its items. Sections and the items inside
 * each are kept sorted ascending or descending according to dataSeq, which defaults to DESC. The
 * (section, position) accessors go from the index to the key to the list. getindex, removeindex
 * and positionToindex convert between a flat index across all sections and a section and position.
 */
package com.norribex.chart;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataViewArrayList {
	private Enum_Sequence_data dataSeq = Enum_Sequence_data.DESC;
	private SimpleDateFormat sdfTime = new SimpleDateFormat("yyyy-MM-dd");
	private List<String> Sectionlist;
	private Map<String, List<ChartTempObj>> datalist;

	public DataViewArrayList(){
		Sectionlist = new ArrayList<String>();
		datalist = new HashMap<String, List<ChartTempObj>>();
	}
	
	/**
	 * The key is zero-padded, so string order matches date order for four-digit years. Sections
	 * are re-sorted only when a new key appears, but the day's items are re-sorted on every add,
	 * using ChartTempObj's natural ordering.
	 */
	public void add(ChartTempObj dataobj){
		String key = sdfTime.format(dataobj.getTime());
		List<ChartTempObj> data;
		if(!Sectionlist.contains(key)){
			datalist.put(key, new ArrayList<ChartTempObj>());
			Sectionlist.add(key);
			if(dataSeq == Enum_Sequence_data.Order){
				Collections.sort(Sectionlist);
			}else{
				Collections.sort(Sectionlist, Collections.reverseOrder());
			}
		}
		data = datalist.get(key);
		data.add(dataobj);
		
		if(dataSeq == Enum_Sequence_data.Order){
			Collections.sort(data);
		}else{
			Collections.sort(data,Collections.reverseOrder());
		}
	}
	
	/**
	 * Changing the order re-sorts everything already stored, so later adds and the existing data
	 * agree.
	 */
	public void setSequence(Enum_Sequence_data dataSeq) {
		this.dataSeq = dataSeq;
		List<ChartTempObj> data;
		if(dataSeq == Enum_Sequence_data.Order){
			Collections.sort(Sectionlist);
			for(String string : Sectionlist){
				data = datalist.get(string);
				Collections.sort(data);
			}
		}else{
			Collections.sort(Sectionlist,Collections.reverseOrder());
			for(String string : Sectionlist){
				data = datalist.get(string);
				Collections.sort(data,Collections.reverseOrder());
			}
		}
	}
	
	public Enum_Sequence_data getSequence(){
		return dataSeq;
	}
	
	public void remove(int section,int position){
		String key = Sectionlist.get(section);
		List<ChartTempObj> data;
		if(datalist.containsKey(key)){
			data = datalist.get(key);
			data.remove(position);
			// Removing a section's last item also drops the section, so no empty section ever
			// remains.
			if(data.size() == 0){
				remove(section);
			}
		}
	}
	
	public void removeAll(){
		datalist.clear();
		Sectionlist.clear();
	}
	
	public void remove(int section){
		String key = Sectionlist.get(section);
		datalist.remove(key);
		Sectionlist.remove(section);
	}
	
	public String getSectionText(int section){
		return Sectionlist.get(section);
	}
	
	public int getSectionSize(){
		return Sectionlist.size();
	}
	
	public int getCountForSectionSize(int section){
		String key = Sectionlist.get(section);
		return datalist.get(key).size();
	}
	
	public ChartTempObj get(int section,int position){
		String key = Sectionlist.get(section);
		return datalist.get(key).get(position);
	}
	
	public List<ChartTempObj> get(int section){
		String key = Sectionlist.get(section);
		return datalist.get(key);
	}
	
	public int getAllCount(){
		int allcout = 0;
		for(String string : Sectionlist){
			allcout += datalist.get(string).size();
		}
		return allcout;
	}
	
	/**
	 * Walks the sections adding up sizes until the total passes index. With sections of sizes
	 * [3,2] and index 4, the total goes 3, then 5 > 4, giving section 1 and position 2-(5-4) = 1.
	 */
	public ChartTempObj getindex(int index){
		int itemindex = 0;
		int section = 0;
		for(int i=0;i<Sectionlist.size();i++){
			itemindex += get(i).size();
			if(itemindex > index){
				section = i;
				break;
			}
		}
		
		List<ChartTempObj> list = get(section);
		return get(section,list.size() - (itemindex - index));
	}
	
	public void removeindex(int index){
		int itemindex = 0;
		int section = 0;
		for(int i=0;i<Sectionlist.size();i++){
			itemindex += get(i).size();
			if(itemindex > index){
				section = i;
				break;
			}
		}
		
		List<ChartTempObj> list = get(section);
		remove(section,list.size() - (itemindex - index));
	}
	
	/**
	 * The inverse of getindex: the sizes of the earlier sections plus the position. For sizes
	 * [3,2], (1,1) gives 4.
	 */
	public int positionToindex(int section,int position){
		int itemindex = 0;
		for(int i= 0;i<section;i++){
			itemindex += get(i).size();
		}
		return itemindex + position;
	}
}
