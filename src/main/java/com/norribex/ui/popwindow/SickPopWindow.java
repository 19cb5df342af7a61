/*
 * Shows a white, focusable 200 by 100 dp popup holding a ListView of strings, which closes on an
 * outside touch or the back key. The constructor builds the view once and binds the adapter to the
 * datas list. The addData overloads then clear and refill that same list, and a row click passes
 * the string at the clicked index to the registered OnSickSelectListner. Only the key-filtering
 * overload notifies the adapter itself.
 */
package com.norribex.ui.popwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.norribex.leyubaby.R;
import com.norribex.leyubaby.adapter.SickContentAdapter;
import com.norribex.tool.ToolUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：疾病的dialog
 **/

public class SickPopWindow extends PopupWindow implements AdapterView.OnItemClickListener {

    int currentPostion = R.id.item7;
    private Context mContext;
    private View conentView;
    private ListView lv;
    private List<String> datas;
    private SickContentAdapter adapter;

    public SickPopWindow(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.sick_content_dialog, null);
        lv = (ListView) conentView.findViewById(R.id.sick_lv);
        setContentView(conentView);
        //设置弹窗的宽度和高度
        setWidth(ToolUtil.dpTopx(mContext,200));
        setHeight(ToolUtil.dpTopx(mContext,100));
        //窗口可获取焦点
        setFocusable(true);
        // 设置外部点击弹窗消失
        setOutsideTouchable(true);
        update();
        // 实例化一个ColorDrawable颜色为白色
        ColorDrawable dw = new ColorDrawable(Color.WHITE);
        // 点back键和其他可以弹出的地方消失
        setBackgroundDrawable(dw);
        //初始化数据

        datas=new ArrayList<String>();
        // The adapter holds this exact list instance, which is why the addData methods clear and
        // refill it instead of assigning a new one.
        adapter=new SickContentAdapter(mContext,datas,lv);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(this);

    }


    private void initData() {

        datas =new ArrayList<String>();

        datas.add("普通感冒");

        datas.add("流感");

        datas.add("幼儿急症");

        datas.add("咽喉炎");

        datas.add("肺炎");

        datas.add("扁桃体炎");

        datas.add("急性支气管炎");

        datas.add("急性支气管肺炎");

        datas.add("腹泻");

        datas.add("鼻炎");

        datas.add("手足口病");

        datas.add("湿疹");

    }

    /**
     * Replaces the contents with every element of the array, in order, and does not notify the
     * adapter. A null array throws a NullPointerException in the loop.
     */
    public void addData(String[] dataInfo){
        if(datas!=null&&datas.size()>0){
            datas.clear();
        }
        for(String info:dataInfo){
            datas.add(info);
        }
    }
    public void addData(ArrayList<String> dataInfo){
          if(datas!=null&&datas.size()>0){
              datas.clear();
          }
        datas.addAll(dataInfo);
    }

    //当有输入的内容时候，自动提示相关联的内容（实际是对原始数据采用模糊查询的方式）
    public void addData(String[] dataInfo,String key){
        // Keeps only entries that contain key as a substring, in array order, then refreshes the
        // list. For example, key "ab" keeps "cab" and drops "ba". A null key, or null entries,
        // leave nothing behind, so the list ends up empty.
        if(datas!=null&&datas.size()>0){
            datas.clear();
        }
        for(String info:dataInfo){
            if(info!=null&&key!=null&&info.contains(key))
            datas.add(info);
        }
        adapter.notifyDataSetChanged();
    }

    protected OnSickSelectListner mOnItemSelectListner;

    public void setOnSickSelectListner(OnSickSelectListner mOnIntemSelectListner){
        this.mOnItemSelectListner=mOnIntemSelectListner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(mOnItemSelectListner!=null){
          // position indexes datas directly, because the adapter was built over that list.
          mOnItemSelectListner.returnItem(datas.get(position));
        }
    }

    public interface  OnSickSelectListner{
        public void returnItem(String result);
    }
}
