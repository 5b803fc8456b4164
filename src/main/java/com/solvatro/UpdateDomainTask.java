/*
 * Background task that downloads an XML settings document, copies the WEB and TCP domain and port
 * inside its TNGT element into a SettingInfo, and passes that to AtySetting.applyDomainInfo on the
 * UI thread. The URLs are tried in order, and the first document that contains a TNGT element ends
 * the search. One SettingInfo is shared across all attempts.
 */
package com.solvatro;

import android.os.AsyncTask;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.xmlpull.v1.XmlPullParser;

final class UpdateDomainTask extends AsyncTask {

    final AtySetting activity;

    UpdateDomainTask(AtySetting activity) {
        this.activity = activity;
    }

    // Reads the WEB and TCP endpoints inside the TNGT element; true once a TNGT element was seen
    private static boolean parseConfig(String urlStr, SettingInfo cfg) {
        boolean found = false;
        InputStream in = null;
        try {
            URLConnection conn = new URL(urlStr).openConnection();
            conn.setAllowUserInteraction(true);
            conn.setRequestProperty("Accept-Encoding", "identity");
            // Connect and read each time out after 2000 ms, so a URL that does not respond fails
            // quickly and the next one is tried.
            conn.setConnectTimeout(2000);
            conn.setReadTimeout(2000);

            XmlPullParser parser = Xml.newPullParser();
            in = conn.getInputStream();
            parser.setInput(in, "Utf-8");
            int event = parser.getEventType();
            // inTngt limits WEB and TCP matches to elements nested inside a TNGT element; tag
            // names are compared case-insensitively.
            boolean inTngt = false;
            while (event != XmlPullParser.END_DOCUMENT) {
                String tag = parser.getName();
                switch (event) {
                    case XmlPullParser.START_TAG:
                        if ("TNGT".equalsIgnoreCase(tag)) {
                            inTngt = true;
                            found = true;
                        }
                        if ((inTngt) && ("WEB".equalsIgnoreCase(tag))) {
                            // A missing PORT attribute yields null, which Integer.valueOf rejects
                            // with NumberFormatException. That lands in the generic catch, and
                            // found keeps the value it already had.
                            cfg.webPort = Integer.valueOf(parser.getAttributeValue(null, "PORT"));
                            cfg.webDomain = parser.getAttributeValue(null, "DOMAIN");
                        }
                        if ((inTngt) && ("TCP".equalsIgnoreCase(tag))) {
                            cfg.port = Integer.valueOf(parser.getAttributeValue(null, "PORT"));
                            cfg.domain = parser.getAttributeValue(null, "DOMAIN");
                        }
                        break;

                    case XmlPullParser.END_TAG:
                        if ("TNGT".equalsIgnoreCase(tag)) {
                            inTngt = false;
                        }
                        break;
                }
                event = parser.next();
            }
            return found;
        } catch (IOException e) {
            e.printStackTrace();
            // An I/O failure reports false even if a TNGT element was already seen, while any
            // other exception leaves found unchanged.
            found = false;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null)
                    in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return found;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        // Fields written by an earlier URL that failed partway remain in cfg while the next URL is
        // tried.
        SettingInfo cfg = new SettingInfo(activity);

        String[] urlList = {"https://config.example/Interface/domain.xml",
                "https://mirror.example/Params/settings.xml"};
        for (String str : urlList) {
            if (parseConfig(str, cfg))
                return cfg;
        }

        return cfg;
    }

    @Override
    protected final void onPostExecute(Object obj) {
        SettingInfo cfg = (SettingInfo) obj;
        super.onPostExecute(cfg);
        AtySetting.applyDomainInfo(activity, cfg);

    }


}
