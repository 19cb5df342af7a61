/*
 * Binds a sectioned list of ChartTempObj rows from a DataViewArrayList into reusable row and
 * header views. Each row view is inflated once and keeps a ListItemView holder in its tag. The
 * holder is updated with the row's section, position and object on every bind, so listeners act on
 * whatever the row currently shows. A row can be deleted through its own delete view or, when long
 * clicks are on, through one shared DeletePopupWindow; either way deleteData removes it and
 * informs the onDelDataCallBack. The touch and long-click listeners share downX and longPressed,
 * which decide where the popup opens and whether a release counts as a click.
 */
package com.norribex.chart;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norribex.leyubaby.R;
import com.norribex.ui.pinnedheaderlistview.SectionedBaseAdapter;

import java.text.SimpleDateFormat;

public class ChartListSectionedAdapter extends SectionedBaseAdapter {

    /**
     * When false, rows lose their padding and get no touch listener, and section headers become
     * empty views.
     */
    private boolean showPaing = true;
    private boolean longClick = true;
    private DataViewArrayList listdata;
    private onDelDataCallBack callback;
    private ListItemView userItem;
    /**
     * Shared by every row: set on ACTION_DOWN and read by the next long click, so only the last
     * touched row's values matter.
     */
    private int downX;
    private boolean longPressed;
    private DeletePopupWindow delpop;
    /**
     * Used for row times on each bind, so setSimpleDateFormat must be called before rows are bound
     * to affect them.
     */
    private SimpleDateFormat sdfTime = new SimpleDateFormat("HH:mm:ss");

    public void setSimpleDateFormat(SimpleDateFormat sdf)
    {
        this.sdfTime = sdf;
    }

    public void setLongClick(boolean longClick)
    {
        this.longClick = longClick;
    }

    public ChartListSectionedAdapter()
    {
    }

    public void setDataList(DataViewArrayList listdata)
    {
        this.listdata = listdata;
    }

    public void setShowPaing(boolean showPaing) {
        this.showPaing = showPaing;
    }

    @Override
    public Object getItem(int section, int position)
    {
        return null;
    }

    @Override
    public long getItemId(int section, int position) {
        return 0;
    }

    @Override
    public int getSectionCount()
    {
        // Gives zero sections while no data is set, so rows, which read listdata directly, are
        // only bound after setDataList.
        return listdata!=null? listdata.getSectionSize():0;
    }

    private void deleteData(ListItemView item)
    {
        // Removes by the section and position stored at the row's last bind. notifyDataSetChanged
        // comes last so the list rebinds against the already shortened data.
        listdata.remove(item.section,item.position);
        item.del.setVisibility(View.GONE);
        if(callback!=null)
        {
            callback.onDelete(item.tempobj);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCountForSection(int section)
    {
        return listdata != null ? listdata.getCountForSectionSize(section) : 0;
    }

    @Override
    public View getItemView(final int section, final int position, View convertView, ViewGroup parent)
    {
        final ListItemView viewitem;
        if(convertView == null)
        {

            // Created lazily on the first inflate because it needs the parent's context, then
            // shared by all rows.
            if(delpop == null)
            {
                delpop = new DeletePopupWindow(parent.getContext());
                delpop.setOnClickCallback(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        delpop.dismiss();
                        // The popup holds the row chosen by the most recent long click.
                        ListItemView item = delpop.getSelectObj();
                        deleteData(item);
                    }
                });
                delpop.setOnDismissListener(new PopupWindow.OnDismissListener()
                {
                    @Override
                    public void onDismiss()
                    {
                        delpop.setDefaulBackground();
                    }
                });
            }

            viewitem = new ListItemView();
            convertView = ViewGroup.inflate(parent.getContext(), R.layout.chart_list_item, null);
            viewitem.imageview = (ImageView) convertView.findViewById(R.id.Chart_list_image);
            viewitem.temp = (TextView) convertView.findViewById(R.id.Chart_list_temp);
            viewitem.status = (TextView) convertView.findViewById(R.id.Chart_list_status);
            viewitem.time = (TextView) convertView.findViewById(R.id.Chart_list_time);
            viewitem.del = convertView.findViewById(R.id.Chart_list_delete);
            if(!showPaing)
            {
                View parents  = convertView.findViewById(R.id.Chart_listItem);
                parents.setPadding(0, 0, 0, 0);
            }
            viewitem.del.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    ListItemView item = viewitem;
                    deleteData(item);
                }
            });

            if(longClick)
            {
                // Returning true consumes the long press. longPressed is set so the matching
                // ACTION_UP is not reported as a click. The popup opens at the last ACTION_DOWN x,
                // with a y offset of minus a quarter of the row height.
                convertView.setOnLongClickListener(new View.OnLongClickListener()
                {
                    @Override
                    public boolean onLongClick(View v)
                    {
                        ListItemView item = (ListItemView) v.getTag();
                        delpop.setSelectObj(item);
                        longPressed = true;
                        delpop.show(v, downX, - (v.getHeight()/4));
                        return true;
                    }
                });
            }

            if(showPaing)
            {
                // Returning false leaves the event to the view, so its own long-click detection
                // still runs after this listener records downX.
                convertView.setOnTouchListener(new View.OnTouchListener()
                {
                    @Override
                    public boolean onTouch(View v, MotionEvent event)
                    {
                        switch (event.getAction())
                        {
                            case MotionEvent.ACTION_DOWN:
                                downX = (int) event.getX();
                                longPressed = false;
                                if(userItem!=null)
                                {
                                    userItem.del.setVisibility(View.GONE);
                                }
                                break;
                            case MotionEvent.ACTION_UP:
                                ListItemView item = (ListItemView) v.getTag();
                                // A release counts as a click only when no long press fired since
                                // ACTION_DOWN and the row's delete view is hidden.
                                if(!longPressed && item.del.getVisibility() != View.VISIBLE)
                                {
                                    if(callback!=null)
                                        callback.onClick(item.tempobj);
                                }
                            default:
                                break;
                        }
                        return false;
                    }
                });
            }

            convertView.setTag(viewitem);
        }
        else
        {
            viewitem = (ListItemView) convertView.getTag();
        }
        // Runs for both fresh and reused views, so every field below must be set each time. The
        // holder keeps section, position and tempobj for the listeners.
        ChartTempObj tempobj = listdata.get(section, position);
        viewitem.temp.setText(tempobj.getShowTemp());
        viewitem.temp.setTextColor(tempobj.getTempColr());
        viewitem.status.setText(tempobj.getState());
        viewitem.status.setBackgroundColor(tempobj.getTempColr());
        viewitem.time.setText(sdfTime.format(tempobj.getTime()));

        viewitem.section = section;
        viewitem.position = position;
        viewitem.tempobj = tempobj;

        if(tempobj.getImage() == null)
        {
            // Uses INVISIBLE rather than GONE, so rows without an image keep the same layout.
            viewitem.imageview.setVisibility(View.INVISIBLE);
        }
        else
        {
            viewitem.imageview.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    @Override
    public View getSectionHeaderView(int section, View convertView,	ViewGroup parent)
    {
        if(showPaing)
        {
            ListItemViewHead viewitem;
            if (convertView == null) {
                viewitem = new ListItemViewHead();
                convertView = ViewGroup.inflate(parent.getContext(), R.layout.chart_list_head, null);
                viewitem.time = (TextView) convertView.findViewById(R.id.Chart_list_head_time);
                convertView.setTag(viewitem);
            } else {
                viewitem = (ListItemViewHead) convertView.getTag();
            }
            viewitem.time.setText(listdata.getSectionText(section));
        }
        else
        {
            // With headers off, a bare View is returned each time and convertView is not reused.
            convertView = new View(parent.getContext());
        }
        return convertView;
    }


    class ListItemViewHead
    {
        private TextView time;
    }

    class ListItemView
    {
        private TextView temp;
        private TextView status;
        private ImageView imageview;
        private TextView time;
        private View del;
        private int section;
        private int position;
        private ChartTempObj tempobj;

    }

    public void setOnDelCallBack(onDelDataCallBack callback)
    {
        this.callback = callback;
    }

    public interface onDelDataCallBack
    {
        public void onDelete(ChartTempObj tempobj);

        public void onClick(ChartTempObj tempobj);

    }

}
