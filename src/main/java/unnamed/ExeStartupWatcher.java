/*
 * Watches a startup file, whose path comes from LaunchSettings, and passes its contents as
 * messages to a listener. The first call to setListener while a path is set starts a single daemon
 * polling thread. Later calls only swap the listener, which the thread reads through getListener
 * on each pass. When the file exists and its modification time differs from the last one seen, the
 * thread reads the first line as UTF-16LE, hands it to the listener on a new thread, and then
 * deletes the file.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public final class ExeStartupWatcher {
   private static StartupListener listener;
   private static boolean started = false;

   public static void setListener(StartupListener newListener) {
      listener = newListener;
      if (!started && LaunchSettings.startupFilePath != null) {
         started = true;
         // Polls the startup file and hands its first line to the current listener.
         Thread listenerThread = new Thread("Exe4JStartupThread") {
            private File file = new File(LaunchSettings.startupFilePath);

            {
               this.setDaemon(true);
            }

            public final void run() {
               // Number of short 30 ms sleeps left after a delivery, so a follow-up message is
               // picked up quickly.
               int priorityDelay = 0;
               long fileTime = 0L;

               while (true) {
                  if (this.file.exists() && fileTime != this.file.lastModified()) {
                     fileTime = this.file.lastModified();

                     try {
                        try {
                           sleep(50L);
                        } catch (InterruptedException e) {
                        }

                        BufferedReader reader;
                        String line = (reader = new BufferedReader(new InputStreamReader(new FileInputStream(this.file), "UTF-16LE"))).readLine();
                        reader.close();
                        if (ExeStartupWatcher.getListener() != null) {
                           // The listener runs on its own thread, so a slow listener does not hold
                           // up polling or the delete below.
                           new Thread() {
                              private final String message = line;

                              public final void run() {
                                 ExeStartupWatcher.getListener().onStartupMessage(this.message);
                              }
                           }.start();
                           priorityDelay = 15;
                        }

                        // Retries every 100 ms until the file is gone, so the next write creates a
                        // fresh file that is read as a new message.
                        while (this.file.exists() && !this.file.delete()) {
                           try {
                              sleep(100L);
                           } catch (InterruptedException e) {
                           }
                        }
                     } catch (Throwable e) {
                        e.printStackTrace();
                     }
                  }

                  try {
                     // Poll interval is 30 ms for 15 rounds after a delivery, 300 ms while a
                     // listener is set, and 3000 ms otherwise.
                     if (priorityDelay > 0) {
                        sleep(30L);
                        --priorityDelay;
                     } else if (ExeStartupWatcher.getListener() != null) {
                        sleep(300L);
                     } else {
                        sleep(3000L);
                     }
                  } catch (InterruptedException e) {
                  }
               }
            }
         };
         listenerThread.start();
      }

   }

   private ExeStartupWatcher() {
   }

   public static StartupListener getListener() {
      return listener;
   }
}
