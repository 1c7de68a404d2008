/*
 * Lane departure warning settings screen. It registers with EventBroadcaster and turns each
 * "TrajectoryDeviationSetting" event into a handler message whose code is the event type, so
 * TrajectoryDeviationHandler redraws the speed and sensitivity from AdasConfig on the main thread.
 * The speed buttons and the sensitivity group are wired to TrajectorySpeedClickListener and
 * SensibilityCheckedListener, which send changes to the device. Each onResume asks the device for
 * the current settings.
 */
package com.valrira.smarteye.adas;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrira.smarteye.R;
import com.valrira.smarteye.connect.NetworkService;
import com.valrira.smarteye.utils.AdasConfig;
import com.valrira.smarteye.utils.EventBroadcaster;
import com.valrira.smarteye.utils.MessageListener;

public class TrajectoryDeviationSetting extends Activity implements MessageListener {

    /**
     * Built during construction on the main thread, so messages posted from onEvent, on whichever
     * thread it runs, are handled on the UI thread.
     */
    TrajectoryDeviationHandler handler = new TrajectoryDeviationHandler(this);
    private RelativeLayout titleBar;
    private ImageView speedMinusButton, speedAddButton;
    private RadioButton sensibilityButton1, sensibilityButton2, sensibilityButton3;
    /**
     * Filled at the end of initViews in order 1, 2, 3. Index i stands for level i + 1, which both
     * the handler and SensibilityCheckedListener rely on.
     */
    RadioButton sensibilityButtons[];
    private RadioGroup sensibilityGroup;
    EditText speedValueText;

    @Override
    public void onEvent(String event, int type, Object body) {
        // Events with other names are ignored. The type is passed through unchanged as the message
        // code, so the broadcaster's types must match the handler's codes 0, 1 and 2.
        if (event.equals("TrajectoryDeviationSetting")) {
            handler.sendEmptyMessage(type);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trajectory_deviation_setting);

        // Registered before initViews, but an event arriving meanwhile is only queued, and the
        // handler runs it after onCreate returns, when the views exist.
        EventBroadcaster.getInstance().addListener(this);
        initViews();
        // Message 0 fills both controls from AdasConfig's cached values before any reply to the
        // onResume request.
        handler.sendEmptyMessage(0);
    }

    /**
     * Field initializers run before onCreate, so these listeners exist when initViews attaches
     * them; one instance serves both speed buttons.
     */
    RadioGroup.OnCheckedChangeListener sensibilityCheckedListener = new SensibilityCheckedListener(this);

    View.OnClickListener speedClickListener = new TrajectorySpeedClickListener(this);

    private void initViews() {
        titleBar = (RelativeLayout) findViewById(R.id.deviation_title);
        TextView tv = (TextView) titleBar.findViewById(R.id.title_name);
        tv.setText(R.string.adas_ldw_title);
        Button back = (Button) titleBar.findViewById(R.id.title_back);
        back.setOnClickListener(new TrajectoryDeviationBackListener(this));

        sensibilityGroup = (RadioGroup) findViewById(R.id.adas_tragectory_deviation_sensibility);
        sensibilityGroup.setOnCheckedChangeListener(sensibilityCheckedListener);

        speedValueText = (EditText) findViewById(R.id.adas_tragectory_deviation_speed_value);

        speedAddButton = (ImageView) findViewById(R.id.adas_tragectory_deviation_speed_add);
        speedMinusButton = (ImageView) findViewById(R.id.adas_tragectory_deviation_speed_minus);
        speedMinusButton.setOnClickListener(speedClickListener);
        speedAddButton.setOnClickListener(speedClickListener);

        // The speed text is set directly here, and message 0 later sets it again.
        speedValueText.setText(AdasConfig.getInstance().getDeviationSpeed() + "km/h");
        sensibilityButton1 = (RadioButton) findViewById(R.id.sensibility_1);
        sensibilityButton2 = (RadioButton) findViewById(R.id.sensibility_2);
        sensibilityButton3 = (RadioButton) findViewById(R.id.sensibility_3);

        sensibilityButtons = new RadioButton[]{sensibilityButton1, sensibilityButton2, sensibilityButton3};
    }

    @Override
    protected void onDestroy() {
        // Removing the listener here stops the broadcaster from delivering events to the finished
        // activity.
        EventBroadcaster.getInstance().removeListener(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        // The request is sent each time the activity comes to the foreground, not only on first
        // creation.
        NetworkService.requestDeviationSettings();
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
