/*
 * Settings screen that loads the values stored in AppConfig into its fields when created and
 * writes them back when destroyed. The server and port fields take no keyboard input;
 * applyDomainInfo fills them from a fetched SettingInfo after either update button starts an
 * UpdateDomainTask behind a wait dialog. The voice seek bar ranges from zero to the music stream's
 * maximum volume, and a version label shows the package's version name.
 */
package com.solvatro;

import android.app.Service;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.df.base.ServiceActivity;
import com.df.business.common.AppConfig;

import java.util.Locale;

public class AtySetting extends ServiceActivity {

    /**
     * Used only to read the music stream's maximum volume, which becomes the seek bar's range.
     */
    AudioManager audioManager;
    EditText ipEdit;
    EditText portEdit;

    EditText businessServerEdit;
    EditText businessPortEdit;

    private EditText timeSplitEdit;

    private CheckBox ttsCheckBox;

    private SeekBar voiceSeekBar;

    // 用取回的域名设置填充服务器输入框
    static void applyDomainInfo(AtySetting setting, SettingInfo info) {
        // Static with the activity passed in, so code outside the activity can call it once a
        // fetch completes. It fills all four server fields, then hides the wait dialog shown by
        // onClick.
        setting.businessServerEdit.setText(info.webDomain);
        setting.businessPortEdit.setText(Integer.toString(info.webPort));
        setting.ipEdit.setText(info.domain);
        setting.portEdit.setText(Integer.toString(info.port));
        setting.hideWaitDialog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both buttons do the same thing: each click shows the wait dialog and runs a new task
            // with an empty string argument.
            case R.id.btnUpdateDomain:
            case R.id.btnUpdateDomainB:
                showWaitDialog();
                new UpdateDomainTask(this).execute("");
                break;
            default:
                super.onClick(v);
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.aty_setting);
        super.onCreate(savedInstanceState);

        // 读取服务器设置
        ipEdit = (EditText) findViewById(R.id.edtIp);
        portEdit = (EditText) findViewById(R.id.edtPort);

        businessServerEdit = (EditText) findViewById(R.id.edtBusinessSer);
        businessPortEdit = (EditText) findViewById(R.id.edtBusinessPort);

        // With TYPE_NULL the soft keyboard does not edit these fields, so their text comes only
        // from the stored config or applyDomainInfo.
        ipEdit.setInputType(InputType.TYPE_NULL);
        portEdit.setInputType(InputType.TYPE_NULL);
        businessServerEdit.setInputType(InputType.TYPE_NULL);
        businessPortEdit.setInputType(InputType.TYPE_NULL);

        voiceSeekBar = (SeekBar) findViewById(R.id.spVoice);
        ttsCheckBox = (CheckBox) findViewById(R.id.swTtsOp);

        timeSplitEdit = (EditText) findViewById(R.id.edtTimeSplite);

        findViewById(R.id.btnUpdateDomain).setOnClickListener(this);
        findViewById(R.id.btnUpdateDomainB).setOnClickListener(this);

        setTitle(R.string.SysSetting);
        // The stored settings are loaded here, before the getters below read them.
        AppConfig.loadSettings(this);
        ipEdit.setText(AppConfig.getServerIp());
        portEdit.setText(Integer.toString(AppConfig.getServerPort()));
        ttsCheckBox.setChecked(AppConfig.isTtsEnabled());

        businessServerEdit.setText(AppConfig.getHttpAddress());

        businessPortEdit.setText(Integer.toString(AppConfig.getHttpPort()));

        timeSplitEdit.setText(Integer.toString(AppConfig.getSplitTime()));

        int nowVoice = AppConfig.getVoiceType();

        audioManager = (AudioManager) getSystemService(Service.AUDIO_SERVICE);

        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        voiceSeekBar.setMax(max);

        // A stored value outside 0..max becomes max, so with a max of 15 both -1 and 20 show as
        // 15.
        if (nowVoice < 0 || nowVoice > max) {
            nowVoice = max;
        }
        voiceSeekBar.setProgress(nowVoice);

        try {
            PackageManager manager = getApplication().getPackageManager();
            PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
            TextView textView = ((TextView) findViewById(R.id.version));
            textView.setText(String.format(Locale.getDefault(), "%s:%s",
                    getString(R.string.version), info.versionName));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    // Empty or non-numeric text keeps the number's current value.
    private static int parseNumber(EditText edit, int current) {
        try {
            // Text like "80a" or an empty field throws here and falls back to the current value.
            return Integer.valueOf(edit.getText().toString());
        } catch (NumberFormatException e) {
            return current;
        }
    }

    @Override
    protected void onDestroy() {
        // Setters run in order. Empty or non-numeric text in a number field keeps that setting's
        // current value, and the other settings are still set and saved.
        try {
            AppConfig.setServerIp(ipEdit.getText().toString());
            AppConfig.setServerPort(parseNumber(portEdit, AppConfig.getServerPort()));

            AppConfig.setTtsEnabled(ttsCheckBox.isChecked());

            AppConfig.setHttpAddress(businessServerEdit.getText().toString());
            AppConfig.setHttpPort(parseNumber(businessPortEdit, AppConfig.getHttpPort()));

            AppConfig.setSplitTime(parseNumber(timeSplitEdit, AppConfig.getSplitTime()));

            // Progress is within 0..max volume because the seek bar's range was set in onCreate.
            AppConfig.setVoiceType(voiceSeekBar.getProgress());
            // Saving runs last, so an exception in any earlier setter skips the save.
            AppConfig.saveSettings(this);
        } catch (Exception e) {
            // The exception is logged rather than rethrown, so super.onDestroy below still runs.
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Only defers to the base class; nothing is saved on pause.
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Keeps the soft keyboard hidden each time the screen resumes.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

}
