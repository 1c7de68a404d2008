/*
 * Vehicle model picker screen. Brands and their models are read from SmarteyeDbHelper into
 * index-aligned lists and shown in a pinned-header expandable list through VehicleTypeAdapter.
 * Tapping a model records its two ids and a brand-and-model label. The confirm button saves that
 * choice in ConfigStore and sends the ids through NetworkService, but only while
 * AppConfig.isStreaming is set. On create the activity registers with EventBroadcaster and
 * requests the current type. A "VehicleType" event copies the two received ids into receivedIds
 * and posts code 0 to VehicleTypeMessageHandler.
 */
package com.valrira.smarteye.setting;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrira.smarteye.R;
import com.valrira.smarteye.connect.NetworkService;
import com.valrira.smarteye.entity.DeviceInfo;
import com.valrira.smarteye.entity.FileRecord;
import com.valrira.smarteye.ui.HeaderUpdateListener;
import com.valrira.smarteye.ui.PinnedHeaderExpandableListView;
import com.valrira.smarteye.ui.StickyLayout;
import com.valrira.smarteye.ui.Toaster;
import com.valrira.smarteye.ui.ViewActionListener;
import com.valrira.smarteye.utils.AppConfig;
import com.valrira.smarteye.utils.ConfigStore;
import com.valrira.smarteye.utils.EventBroadcaster;
import com.valrira.smarteye.utils.MessageListener;
import com.valrira.smarteye.utils.SmarteyeDbHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity implements the list, header and sticky-layout callbacks itself, so initViews passes
 * this same instance to listView and stickyLayout.
 */
public class VehicleType extends AppCompatActivity implements View.OnClickListener,
        ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener, HeaderUpdateListener,
        ViewActionListener, MessageListener {
    /**
     * listview.
     */
    private PinnedHeaderExpandableListView listView;
    /**
     * adapter适配器.
     */
    private VehicleTypeAdapter adapter;
    /**
     * 适配器数据源.
     */
    private List carBrands;
    /**
     * 适配器数据源.
     */
    private List carModels;
    /**
     * 滑动加载.
     */
    private StickyLayout stickyLayout;
    /**
     * 标题栏.
     */
    private RelativeLayout titleBar;
    /**
     * 车型显示.
     */
    TextView selectedText;
    /**
     * 确认提交按钮.
     */
    private Button confirmButton;
    /**
     * 选中车型.
     */
    private int[] selectedIds = new int[2];
    /**
     * 消息处理.
     */
    Handler handler = new VehicleTypeMessageHandler(this);
    /**
     * 选中车型标签.
     */
    StringBuffer selectedLabel;
    /**
     * 处理临时.
     */
    int[] receivedIds = new int[2];
    /**
     * 查询数据.
     */
    private SmarteyeDbHelper carTypeRepository;

    /**
     * 控件初始化.
     */
    private void initViews() {
        titleBar = (RelativeLayout) findViewById(R.id.vegicle_type_title);
        TextView title = (TextView) titleBar.findViewById(R.id.title_name);
        Button close = (Button) titleBar.findViewById(R.id.title_back);
        title.setText(R.string.set_cartype_select);
        close.setOnClickListener(new VehicleTypeCloseListener(this));
        selectedText = (TextView) findViewById(R.id.vehicle_type_show);
        confirmButton = (Button) findViewById(R.id.vehicle_type_affirm);
        confirmButton.setOnClickListener(this);

        // carTypeRepository must exist before this call, because loadCarTypes reads it; onCreate
        // creates it just before initViews.
        loadCarTypes();

        listView = (PinnedHeaderExpandableListView) findViewById(R.id.vegicle_type_listview);
        stickyLayout = (StickyLayout) findViewById(R.id.sticky_layout);
        // An existing adapter is reused, and in either case it gets the freshly loaded lists
        // before it is attached.
        if (adapter == null) {
            adapter = new VehicleTypeAdapter(this);
        }
        adapter.setBrands(carBrands);
        adapter.setModelsByBrand(carModels);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        listView.setOnChildClickListener(this);
        listView.setOnGroupClickListener(this);
        listView.setOnHeaderUpdateListener(this);
        // stickyLayout calls back into giveUpTouchEvent below to decide on touch handling.
        stickyLayout.setOnGiveUpTouchEventListener(this);
    }

    /**
     * 加载车型数据.
     */
    private void loadCarTypes() {
        // carModels gets one inner list per brand in the same order, so carModels.get(2) holds the
        // models of carBrands.get(2); both the adapter and onChildClick rely on that alignment.
        carBrands = carTypeRepository.getTrademarks();
        carModels = new ArrayList();

        for (int i = 0; i < carBrands.size(); i++) {
            // Runs one database query per brand, keyed by the brand's getId().
            List cars = carTypeRepository.getVehicleTypes(((DeviceInfo) carBrands.get(i)).getId());
            carModels.add(cars);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vehicle_type_affirm:
                Log.e("VehicleType", selectedIds[0] + " ~~~~~~~~~~~~~~~~~ "
                        + selectedIds[1]);
                // Nothing is stored or sent unless streaming is active; the choice stays in
                // selectedIds for a later tap.
                if (AppConfig.isStreaming) {
                    // Both ids at 0 means nothing has been chosen, because selectedIds starts as
                    // {0, 0}; a model with ids 0 and 5 still passes.
                    if (selectedIds[0] != 0 || selectedIds[1] != 0) {
                        Log.e("VehicleType", "车型：" + selectedLabel.toString());
                        // Stored as level-slot-label, so ids 3 and 7 with label "Brand\nModel"
                        // become "3-7-Brand\nModel", and the newline is kept.
                        ConfigStore.getInstance().setMcuCarType(selectedIds[0] + "-" + selectedIds[1] + "-"
                                + selectedLabel.toString());

                        // The value is stored locally before the vehicle type goes out.
                        NetworkService.sendVehicleType(selectedIds[0], selectedIds[1]);
                    } else {
                        Toaster.showToast("请选择车型");
                    }
                } else
                    Toaster.showToast( getResources().getString(R.string.network_connect_null));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vehicle_type);
        // This registration pairs with removeListener in onDestroy; onEvent only receives events
        // while the activity is registered.
        EventBroadcaster.getInstance().addListener(this);

        // selectedLabel and carTypeRepository are created before initViews, which reads the
        // repository and sets up the child clicks that write into the label.
        selectedLabel = new StringBuffer();
        carTypeRepository = new SmarteyeDbHelper(this);
        initViews();
        if (AppConfig.isStreaming) {
            NetworkService.requestVehicleType();
        } else
            Toaster.showToast(R.string.network_connect_null);
    }

    @Override
    public void onViewAction(View view, int groupPosition) {
        // Fills the pinned header for the group at groupPosition; the brand's getCount() supplies
        // the image resource, the same value getGroupView uses as the row background.
        DeviceInfo item = (DeviceInfo) adapter.getGroup(groupPosition);
        ImageView bg = (ImageView) view.findViewById(R.id.group_image);
        TextView title = (TextView) view.findViewById(R.id.group_text);
        bg.setImageResource(item.getCount());
        title.setText(item.getName());
    }

    @Override
    public void onEvent(String name, int msgCode, Object data) {
        // For "VehicleType" events, data must be an int[] with at least two entries, since both
        // are read through a cast.
        if (name.equals("VehicleType")) {
            receivedIds[0] = ((int[]) data)[0];
            receivedIds[1] = ((int[]) data)[1];
            // Only the ids are copied here; updating the views is left to the handler's code 0.
            handler.sendEmptyMessage(0);
        }
    }

    @Override
    public boolean giveUpTouchEvent(MotionEvent event) {
        // The list counts as at its top only when row 0 is the first visible row and its top edge
        // is not above the list; a top of -12 means it has partly scrolled off, so the method
        // returns false.
        boolean isTop = false;
        if (listView.getFirstVisiblePosition() == 0) {
            View firstChild = listView.getChildAt(0);
            if (firstChild != null && firstChild.getTop() >= 0) {
                isTop = true;
            }
        }
        return isTop;
    }

    @Override
    public boolean onGroupClick(final ExpandableListView parent, final View v, int groupPosition,
                                final long id) {
        // Returning false lets the list expand or collapse the group as usual.
        return false;
    }

    @Override
    public View getContentView() {
        // With a null parent the inflated root gets no layout params, so MATCH_PARENT width and
        // WRAP_CONTENT height are set explicitly for the header.
        ViewGroup headerView = (ViewGroup) getLayoutInflater().inflate(R.layout.group_title, null);
        headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));

        return headerView;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                int childPosition, long id) {
        // groupPosition indexes carBrands and carModels alike, which depends on loadCarTypes
        // keeping them aligned.
        String group = ((DeviceInfo) carBrands.get(groupPosition)).getName();
        String child = ((FileRecord) ((List) carModels.get(groupPosition))
                .get(childPosition)).getLabel();
        selectedText.setText(getResources().getString(R.string.set_cartype_have_select) + group + "\n"
                        + child);
        // The model's getLevel() and getSlot() become the two ids that are sent on confirm.
        selectedIds[0] = ((FileRecord) ((List) carModels.get(groupPosition)).get(childPosition))
                .getLevel();
        selectedIds[1] = ((FileRecord) ((List) carModels.get(groupPosition)).get(childPosition))
                .getSlot();
        // The label is cleared and rebuilt as brand, newline, model, so only the last tap is kept.
        selectedLabel.delete(0, selectedLabel.length());
        selectedLabel.append(group);
        selectedLabel.append("\n");
        selectedLabel.append(child);
        // Returning true marks the child click as handled.
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBroadcaster.getInstance().removeListener(this);
    }
}
