package com.renranor.ykl.home;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.renranor.ykl.R;
import com.renranor.ykl.adapter.ChooseMLExpandableAdapter;
import com.renranor.ykl.base.BaseFragment;

import java.util.List;

/**
 * 大学选定Fragment
 * 打包成Fragment方便替换
 * 在ChooseMyLocationActvity中使用
 * @see com.renranor.ykl.home.ChooseMyLocationActvity
 */
public class CollegesOfCitiesFragment extends BaseFragment {
    @ViewInject(R.id.collegesEPList)
    private ExpandableListView collegesList;
    Context context;
    private LayoutInflater inflater;
    //数据Adapter
    private ChooseMLExpandableAdapter adapter;
    // 区域列表
    private List colleges;



    /**
     * Used when the system re-creates the fragment: it then has no list and shows no campus.
     */
    public CollegesOfCitiesFragment() {
    }

    /**
     * The campus list is passed in through the constructor rather than arguments. If the system
     * re-creates the fragment, it will not have this list.
     */
    public CollegesOfCitiesFragment(Context context,
                                    LayoutInflater layoutInflater,List colleges){
        inflater = layoutInflater;
        this.context = context;
        this.colleges = colleges;
    }

    /**
     * On create fragment view.
     * <p/>
     * 根据XML布局Id获取Fragment布局内容
     * 初始化Fragment内的组件
     *
     * @param inflater           the inflater
     * @param container          the container
     * @param savedInstanceState the saved instance state
     * @return the view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_colleges, null);
        ViewUtils.inject(this, view);
        // The context is replaced with the attached activity. ChildClickListener casts it to
        // Activity.
        context = getActivity();
        setupList();
        return view;
    }
    /**
     * The adapter uses the inflater from the constructor, not the one handed to onCreateView.
     */
    private void setupList(){
        adapter = new ChooseMLExpandableAdapter(context,inflater);
        //导入并设置数据
        adapter.groupList = colleges;
        collegesList.setAdapter(adapter);
        //使所有的标签均展开
        for(int i=0; i < adapter.getGroupCount(); i++)
        {
            // Every group is expanded up front. GroupClickListener then keeps them from
            // collapsing.
            collegesList.expandGroup(i);
        }
        //禁止点击分组标签折叠
        collegesList.setOnGroupClickListener(new GroupClickListener(this));
        //选取后跳转的监听事件
        collegesList.setOnChildClickListener(new ChildClickListener(this));
    }



    @Override
    protected void loadData() {
    }

}
