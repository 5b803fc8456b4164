/*
 * Logs timestamped lines and exceptions through a dedicated HandlerThread: the public a methods
 * only post the string or Exception as msg.obj to handler g, which runs on that thread's looper.
 * b() hands out the output stream, opening the log file on its first call and using System.err
 * when the file cannot be opened. Flag c_3 records that the file was tried, so it is never tried
 * again.
 */
package com.baidu.appx.a;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintStream;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Locale;

final public class f implements h {
   private Handler b = null;
   private boolean c_3 = false;
   private PrintStream d;
   private HandlerThread a = null;

   public f() {
      this.a = new HandlerThread("BdAppX LogThread");
      this.a.start();
      this.b = new g(this, this.a.getLooper());
   }

   // Creates the log file on first use, or empties it if it already exists.
   private File a() {
      File logFile = null;
      // Returns null on every later call, and also when the file cannot be created.
      if(!this.c_3) {
         this.c_3 = true;
         // The directory comes from c.a(true), with c.a(false) used when that returns null.
         String path = c.a(true);
         if(path == null) {
            path = c.a(false);
         }

         if(!path.endsWith("/")) {
            path = path + "/";
         }

         path = path + "BaiduAppX_Log.txt";
         Log.d("BdAppX", "log file path : " + path);
         logFile = new File(path);
         if(!logFile.exists()) {
            try {
               logFile.createNewFile();
            } catch (IOException ex) {
               Log.d("BdAppX", "cannot create log file");
               e.a(ex);
               logFile = null;
            }
         } else {
            try {
               FileWriter writer = new FileWriter(logFile);
               writer.write("");
               writer.flush();
               writer.close();
            } catch (Exception ex) {
               Log.d("BdAppX", "cannot clear log content");
               e.a(ex);
            }
         }
      }

      return logFile;
   }

   @Override
   public final void a(Exception logData) {
      Message msg = this.b.obtainMessage();
      msg.obj = logData;
      this.b.sendMessage(msg);
   }

   @Override
   public final void a(String tag, String message) {
      // Uses the device locale when a_2 holds a Context, otherwise Locale.US; each line reads
      // timestamp, two spaces from the pattern, tag, two spaces, message.
      Context context = a_2.a();
      Locale locale = Locale.US;
      if(context != null) {
         locale = context.getApplicationContext().getResources().getConfiguration().locale;
      }

      SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS  ", locale);
      Date curDate = new Date(System.currentTimeMillis());
      String formatedDate = df.format(curDate);
      String logData = formatedDate + tag + "  " + message;
      Message msg = this.b.obtainMessage();
      msg.obj = logData;
      this.b.sendMessage(msg);
   }

   final PrintStream b() {
      // Only the first call opens the file, wrapping whatever a() returns; after a failure d stays
      // null and every call returns System.err.
      if(this.d == null && !this.c_3) {
         try {
            this.d = new PrintStream(this.a());
         } catch (Exception ex) {
            Log.d("BdAppX", "cannot write log");
            e.a(ex);
            this.d = null;
         }
      }

      return this.d != null?this.d:System.err;
   }
}
