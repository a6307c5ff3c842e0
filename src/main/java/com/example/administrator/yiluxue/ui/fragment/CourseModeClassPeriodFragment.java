/*
 * Lists the class periods held in the activity's static classPeriodInfo and passes taps on to
 * other listeners. It registers on the "changes" channel in initViews and unregisters in
 * onDestroy. onEvent builds the adapter on fragmentAdapterEvent. On courseTimeNotifyEvent it
 * redraws the existing adapter, or builds one if none exists yet. A tap sets
 * GlobalState.isPaymentPending and posts the row position on "videostate".
 */
package com.example.administrator.yiluxue.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.example.administrator.yiluxue.R;
import com.example.administrator.yiluxue.event.EventKeys;
import com.example.administrator.yiluxue.event.GlobalState;
import com.example.administrator.yiluxue.event.TaggedValue;
import com.example.administrator.yiluxue.ui.CourseModeClassResourceActivity;
import com.example.administrator.yiluxue.ui.adapter.CourseModeClassPeriodFragmentAdapter;
import com.example.administrator.yiluxue.utils.EventBus;
import com.example.administrator.yiluxue.utils.LogUtils2;

public class CourseModeClassPeriodFragment extends BaseFragment implements AdapterView.OnItemClickListener, EventBus.Listener {

    private View rootView;
    private ListView lvClassPeriod;

    private CourseModeClassPeriodFragmentAdapter adapter;

    private void initViews(){

        lvClassPeriod = rootView.findViewById(R.id.listview_classperiod);

        lvClassPeriod.setOnItemClickListener(this);

        // This pairs with the unregister call in onDestroy. Events can arrive as soon as this
        // runs, and lvClassPeriod is already assigned by then.
        EventBus.getInstance().register("changes", this);

    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_classperiod, null);

        initViews();

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getInstance().unregister("changes", this);

    }

    @Override
    public void onReceive(Bundle params) {

    }

    @Override
    public void onEvent(TaggedValue event) {
        super.onEvent(event);
        // fragmentAdapterEvent always builds a fresh adapter from the current classPeriodInfo,
        // replacing any earlier one.
        if (event.tag.equals(EventKeys.fragmentAdapterEvent)) {
            adapter = new CourseModeClassPeriodFragmentAdapter
                    (getActivity() , CourseModeClassResourceActivity.classPeriodInfo);
            lvClassPeriod.setAdapter(adapter);
        }else if(event.tag.equals(EventKeys.courseTimeNotifyEvent)){

            // Without this null check, a notify event arriving before the first adapter event
            // would fail. Instead, it builds the adapter itself.
            if(adapter != null){

                adapter.notifyDataSetChanged();

            }else {

                adapter = new CourseModeClassPeriodFragmentAdapter
                        (getActivity(), CourseModeClassResourceActivity.classPeriodInfo);
                lvClassPeriod.setAdapter(adapter);

            }

        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

        // The flag is set before the event is posted, so "videostate" listeners see it already
        // true.
        GlobalState.isPaymentPending = true;

        Bundle bundle = new Bundle();
        // i is the tapped row's position in the list; listeners read it under the key "position".
        bundle.putInt("position", i);

        EventBus.getInstance().post("videostate", bundle);
    }

    @Override
    public void onResume() {
        super.onResume();

        // classPeriodInfo stays null until the activity has loaded it, so the log runs only once
        // data is present.
        if(CourseModeClassResourceActivity.classPeriodInfo != null){
            LogUtils2.log("大小：" + CourseModeClassResourceActivity.classPeriodInfo.getData().getCourseClassInfo().size());
        }

    }

}
