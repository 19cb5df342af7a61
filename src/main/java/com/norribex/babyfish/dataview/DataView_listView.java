/*
 * A pull-enabled list view that owns a DataViewArrayList and a sectioned adapter built over it, so
 * every data method edits that list and most then refresh the adapter. addListData1, removeData1,
 * updateOrder and setSequence change the data without notifying the adapter, leaving the caller to
 * call notifyDataSetChanged. Positions given to getData and removeData are flat item indexes
 * across sections, not list rows, which also include one header row per section. When scrolling
 * stops with the last row visible, the registered moment scroll listener's flush is called.
 */
package com.norribex.babyfish.dataview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;

import com.norribex.babyfish.dataview.DataView_enum.Sequence_data;
import com.norribex.babyfish.dataview.DataView_listview_SectionedAdapter.OnDataAdapterCallback;

import java.util.List;

/**
 * 自定义DataView列表
 * 
 * 
 */
public class DataView_listView extends PullableListView
{

	private DataViewArrayList datalist;
	private DataView_listview_SectionedAdapter sectionedAdapter;
	private OnDataAdapterCallback ondatacallback;
	
	Context mContext;

	private DataView_showImage imageDialog = null;

	/**
	 * DataView_listView函数: 构造函数
	 */
	public DataView_listView(final Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mContext = context;
		// The list and adapter are built during construction, so the data methods work as soon as
		// the view exists.
		initData();
	}

	private void initData()
	{
		// 数据列表
		datalist = new DataViewArrayList();
		// 列表适配器
		sectionedAdapter = new DataView_listview_SectionedAdapter(datalist,this,mContext);
		this.setAdapter(sectionedAdapter);
	}
	
	
	
	public void updateDateItem(int index, int flag, int count)
	{
	    // Passed straight to the adapter, so index, flag and count carry the adapter's meaning.
	    sectionedAdapter.updateItem(index, flag, count);
	}
	
	public void updateItemState(int index, int state)
	{
        sectionedAdapter.updataItemState(index, state);

	}
	
	public void setFilterTyep(int filterType)
	{
        sectionedAdapter.setFilterType(filterType);

	}
	
	public void setContext(Context context)
	{
		
	}
	
	
	/**
	 * 作用：设置数据时间排列顺序
	 */
	public void setSequence(Sequence_data param)
	{
        datalist.setSequence(param);
	}


	public DataViewArrayList getAdapterDataList()
	{
	    return datalist;
	}
	/**
	 * 作用：添加一项数据并刷新
	 * @param data
	 */
	public void AddData(ShowListItem_object data)
	{
		datalist.add(data);
        this.notifyDataSetChanged();

	}
	
	/**
	 * 作用：添加数据列表并刷新
	 * @param datas
	 */
    public void addListData(List<ShowListItem_object> datas)
	{
		
		if (datas!=null) {
			for (int i = 0; i < datas.size(); i++) {
				datalist.add(datas.get(i));
			}
			this.notifyDataSetChanged();
		}
	}
	
    /**
     * 作用：添加数据列表，不刷新
     * @param datas
     */
    public void addListData1(List<ShowListItem_object> datas)
    {
        
        if (datas!=null) {
            for (int i = 0; i < datas.size(); i++) {
                datalist.add(datas.get(i));
            }
        }
    }
	
	   /**
     * 作用：添加收藏数据列表并刷新
     * @param datas
     */
    public void addFavoriteData(List<ShowListItem_object> datas)
    {
        
        // Items go through addFavorite, so they land in favorite-key sections regardless of the
        // current sequence.
        if (datas!=null) {
            for (int i = 0; i < datas.size(); i++) {
                datalist.addFavorite(datas.get(i));
            }
            this.notifyDataSetChanged();
        }
    }
	
	
	
	public ShowListItem_object getData(int position){
		
		// position is a flat item index, mapped to a section and position by
		// DataViewArrayList.getindex.
		ShowListItem_object obj = datalist.getindex(position);
		return obj;
	}
	
	public void removeData(int position){
        
        datalist.removeindex(position);
        this.notifyDataSetChanged();
    }
	
	public void removeData1(int position){
        
        datalist.removeindex(position);
    }
	
	public void updateOrder(ShowListItem_object obj){
        
        datalist.updateOrder(obj);
    }
	

	public void removeAll(){
        
	    datalist.removeAll();
	    this.notifyDataSetChanged();
    }
	
	
	public int getDataSize(){
		
		return datalist.getAllCount();
	}
	
	
	public int getListViewSize(){
		
		// Every item plus one row per section header.
		return datalist.getAllCount()+datalist.getSectionSize();
	}
	
	
	
	/**
	 * 通知适配器数据改变，刷新数据。
	 */
	public void notifyDataSetChanged(){
		
		sectionedAdapter.notifyDataSetChanged();
	}
	
	/**
	 * 是否显示header,true显示，false隐藏
	 * @param param
	 */
	public void setShowHeader(boolean param){
		
		sectionedAdapter.setShowHeader(param);
	}
	
	public boolean getShowHeader(){
		
		return sectionedAdapter.getShowHeader();
	}
	
	public void setOnDataAdapterCallback(OnDataAdapterCallback callback)
	{
	    ondatacallback = callback;
	    // The same callback is handed to the adapter.
	    sectionedAdapter.setOnDataAdapterCallback(callback);
	}

    private OnMomentScrollListenr mMomentScrollListenr;
    public interface OnMomentScrollListenr
    {
        void flush();
    }
	
    public void setMomemtScrollListenr(OnMomentScrollListenr listener)
    {
        this.mMomentScrollListenr = listener;
    }
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
	}
	
	
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		super.onScrollStateChanged(view, scrollState);
        // The end is reached when the last visible position equals count - 1; flush runs only once
        // scrolling comes to rest and only if a listener has been set.
        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
            if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                if(mMomentScrollListenr != null)
                {
                    mMomentScrollListenr.flush();
                }
            }
        }
	}
	
}
