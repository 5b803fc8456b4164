/*
 * Drives the settings screen and the stored configuration, starting from the launcher activity and
 * the running backend that the inherited fixtures provide. The first test edits fields, leaves the
 * screen, clobbers the in-memory values and then re-runs the application's onCreate, so its
 * assertions show what was persisted. The remaining tests cover the asynchronous domain lookup
 * against a second backend, settings codes that arrive as scanner broadcasts, and whether prompts
 * are spoken depending on the speech switch.
 */
package com.solvatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;

import backend.BackendServer;

import com.df.base.dfApplication;
import com.df.business.common.AppConfig;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;

public class SettingsTest extends AppTestBase {
    /**
     * Casts the found view to EditText, so an id that names another widget type fails with
     * ClassCastException instead of returning text.
     */
    private static String text(AtySetting setting, int id) {
        return ((EditText) setting.findViewById(id)).getText().toString();
    }

    @Test
    public void theSettingsScreenShowsAndKeepsTheSettings() {
        shadowOf(main).clickMenuItem(4);
        ActivityController<AtySetting> controller = open(host.launcher, AtySetting.class, -1);
        AtySetting setting = controller.get();
        // The defaults point at the local backend, and both ports are read from host.backend, so
        // these checks hold whichever ports it was started on.
        assertEquals("127.0.0.1", text(setting, R.id.edtIp));
        assertEquals(Integer.toString(host.backend.gpsPort()), text(setting, R.id.edtPort));
        assertEquals("127.0.0.1", text(setting, R.id.edtBusinessSer));
        assertEquals(Integer.toString(host.backend.httpPort()), text(setting, R.id.edtBusinessPort));
        assertEquals("30", text(setting, R.id.edtTimeSplite));
        assertTrue(((CheckBox) setting.findViewById(R.id.swTtsOp)).isChecked());

        type(setting, R.id.edtBusinessSer, "192.0.2.10");
        type(setting, R.id.edtBusinessPort, "8089");
        // an empty number keeps its setting and the others are saved
        type(setting, R.id.edtPort, "");
        type(setting, R.id.edtTimeSplite, "20");
        ((CheckBox) setting.findViewById(R.id.swTtsOp)).setChecked(false);
        ((SeekBar) setting.findViewById(R.id.spVoice)).setProgress(3);
        // Leaving the screen is where the edits are expected to be stored; the later checks read
        // them back only after a restart.
        goBack(host.launcher, controller);

        // the next start reads them back
        AppConfig.setHttpAddress("none");
        // These throwaway values are overwritten by the onCreate call below, so any assertion that
        // still passes must have come from storage and not from memory left over from the edit.
        AppConfig.setHttpPort(1);
        AppConfig.setSplitTime(1);
        AppConfig.setTtsEnabled(true);
        AppConfig.setVoiceType(1);
        ((dfApplication) main.getApplication()).onCreate();
        assertEquals("192.0.2.10", AppConfig.getHttpAddress());
        assertEquals(8089, AppConfig.getHttpPort());
        // The GPS port field was left blank, so the stored server port must still equal the
        // backend's GPS port and not zero or a parse error.
        assertEquals(host.backend.gpsPort(), AppConfig.getServerPort());
        assertEquals(20, AppConfig.getSplitTime());
        assertFalse(AppConfig.isTtsEnabled());
        assertEquals(3, AppConfig.getVoiceType());
    }

    @Test
    public void theDomainUpdateFillsInTheServersAddresses() throws Exception {
        // A separate seeded backend is started on 443 for the domain lookup; the finally block
        // stops it even when an assertion fails, so the port is not left bound for later tests.
        BackendServer domain = new BackendServer(BackendServer.SEED);
        domain.start(443, 0);
        try {
            shadowOf(main).clickMenuItem(4);
            AtySetting setting = open(host.launcher, AtySetting.class, -1).get();
            setting.findViewById(R.id.btnUpdateDomain).performClick();
            // The lookup answers asynchronously, so the test idles until the port field reads 443
            // and asserts the result so that a timeout fails instead of passing silently.
            assertTrue(AppHost.idleUntil(() -> text(setting, R.id.edtBusinessPort).equals("443")));
            assertEquals("127.0.0.1", text(setting, R.id.edtBusinessSer));
            assertEquals("127.0.0.1", text(setting, R.id.edtIp));
            // The GPS port comes from the domain server, not from host.backend, which shows that
            // the lookup overwrote it.
            assertEquals(Integer.toString(domain.gpsPort()), text(setting, R.id.edtPort));
        } finally {
            domain.stop();
        }
    }

    @Test
    public void aScannedSettingsCodeSavesTheDelayAndTheRemindInterval() {
        // In Java source each doubled backslash is one backslash, so the result holds two after
        // the prefix; each code sets a single key, and checking both values afterwards shows that
        // the second code did not reset the first.
        main.sendBroadcast(new Intent("df.scanservice.result").putExtra("result", "dfSeTtInG:\\\\{\"DelayTime\":5}"));
        AppHost.idle();
        main.sendBroadcast(new Intent("df.scanservice.result").putExtra("result", "dfSeTtInG:\\\\{\"RemindSplite\":25}"));
        AppHost.idle();
        assertEquals(5, AppConfig.getOperDelay());
        assertEquals(25, AppConfig.getRemindSplite());
        // After saving only the delay and reloading, the remind interval must still be 25, which
        // proves that the scanned value was persisted as well.
        AppConfig.saveOperDelay(main, 15);
        AppConfig.loadSettings(main);
        assertEquals(15, AppConfig.getOperDelay());
        assertEquals(25, AppConfig.getRemindSplite());
    }

    @Test
    public void promptsAreSpokenOnlyWithSpeechOn() {
        // The app's most recent TextToSpeech instance; reading its shadow shows what was last
        // passed to speak.
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        main.showToast("测试", true);
        assertEquals("测试", shadowOf(tts).getLastSpokenText());
        // Clearing first means the null check below can only pass if nothing was spoken after
        // speech was turned off.
        shadowOf(tts).clearLastSpokenText();
        AppConfig.setTtsEnabled(false);
        main.speak("静音");
        assertNull(shadowOf(tts).getLastSpokenText());
    }
}
