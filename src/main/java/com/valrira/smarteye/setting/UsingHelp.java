package com.valrira.smarteye.setting;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrira.smarteye.R;

/**
 * 使用帮助
 */

public class UsingHelp extends AppCompatActivity {
    RelativeLayout titleLayout;

    private void initViews() {
        titleLayout = (RelativeLayout) findViewById(R.id.using_help_title);
        TextView titleView = (TextView) titleLayout.findViewById(R.id.title_name);
        Button backButton = (Button) titleLayout.findViewById(R.id.title_back);
        titleView.setText("使用帮助");   // 设置标题文字
        // Closing is handled by the separate UsingHelpCloseListener class, which receives this
        // activity.
        backButton.setOnClickListener(new UsingHelpCloseListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.using_help);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lifecycle tracing is written at error level with Log.e, so it appears even under strict
        // log filters.
        Log.e("UsingHelp","onDestroy");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.e("UsingHelp","onPause");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.e("UsingHelp","onRestart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("UsingHelp","onResume");
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.e("UsingHelp","onStart");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.e("UsingHelp","onStop");
    }
}
