package com.selrador.videomakerwithsongphototovideo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;
import com.selrador.PLSHOROT.Util.PLSHOROT_Extend;
import com.selrador.PLSHOROT.Util.PLSHOROT_FileUtils1;
import com.selrador.PLSHOROT.service.PLSHOROT_FinalMaskBitmap;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the job parameters from "pref1", runs one ffmpeg command, and pushes progress to the
 * progress screen. At 100% it posts a notification and may open the player.
 */
public class PLSHOROT_progress_service extends Service {
    public static Boolean processingStarted = false;
    public static FFmpeg ffmpeg;
    public static int incr;
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        public void run() {
        }
    };
    Context cntx;
    FrameLayout vTopLeft, vBottomLeft, vTopRight;
    FrameLayout vBottomRight;
    LinearLayout main, secondLayer, firstLayer;
    ViewGroup mView;
    LayoutInflater inflater;
    String end;
    int h;
    int frameWidth;
    int w;
    String frameFile, audiopath;
    int framePostion;
    File file_img;
    String duration_orig, outputPath;
    String[] cmd;
    int last = 0;
    /**
     * Matches ffmpeg progress output such as "time=00:01:05.40". The unescaped dot also matches
     * any character.
     */
    String timeRe = "\\btime=\\b\\d\\d:\\d\\d:\\d\\d.\\d\\d";

    @Override
    public void onCreate() {
        super.onCreate();
        ffmpeg = FFmpeg.getInstance(getApplicationContext());
        loadFFMpegBinary();
        processingStarted = false;
        SharedPreferences pref = getSharedPreferences("pref1", Context.MODE_PRIVATE);
        // Defaults: duration "2", framePostion 0, so the frame-overlay command is used unless -1
        // was stored.
        duration_orig = pref.getString("duration_orig", "2");
        end = pref.getString("end", "");
        String saved = pref.getString("file_img", "");
        audiopath = pref.getString("audiopath", "");
        framePostion = pref.getInt("framePostion", 0);
        frameFile = pref.getString("frameFile", "");
        // Folder expected to hold img00001.jpg, img00002.jpg, ... to match the img%5d.jpg input
        // pattern.
        file_img = new File(saved);
        frameWidth = pref.getInt("w", 0);
        cntx = this;

        // processingStarted was just reset, so processing is always scheduled here.
        if (!processingStarted)
            scheduleProcessing();
    }

    /**
     * The job's photos, theme and progress screen live in the screens that started it, so after
     * the process dies the system does not start it again without them.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Override
    public ComponentName startForegroundService(Intent service) {
        return super.startForegroundService(service);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void loadFFMpegBinary() {
        try {
            ffmpeg.loadBinary(new LoadBinaryResponseHandler() {
                @Override
                public void onSuccess() {
                    super.onSuccess();
                    Log.e("Sucess to Load Libarary", "sdsf");
                }

                @Override
                public void onFailure() {
                    Log.e("Fail to Load Libarary", "sdsf");
                }
            });
        } catch (FFmpegNotSupportedException e) {
            Log.e("Fail to Load Libarary", "" + e);
        }
    }

    // Starts the video processing after a short delay
    void scheduleProcessing() {
        // The handler runs on the main looper, so the AsyncTask is started from the main thread as
        // it requires; the 200 ms delay lets loadBinary start first.
        Handler h = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                new ProcessVideo().execute();
            }
        };
        h.sendMessageDelayed(new Message(), 200);
        Log.d("tok", "add mview");
    }

    /**
     * convert holds ffmpeg arguments only, without the program name. Commands run on
     * PLSHOROT_video_maker.ffmpeg, not the instance loaded above.
     */
    private void execFFmpegBinary(String[] convert) {
        try {
            PLSHOROT_video_maker.ffmpeg.execute(convert,
                    new ExecuteBinaryResponseHandler() {
                        @Override
                        public void onFailure(String s) {
                            Log.e(" FFMPEG Failed :", s);
                            // The user is told, and the progress screen, whose back is blocked,
                            // closes; the service stops, so the next Done starts a new job.
                            Toast.makeText(cntx, "Video could not be created", Toast.LENGTH_LONG).show();
                            ((Activity) PLSHOROT_progress_activity.perc.getContext()).finish();
                            stopSelf();
                        }

                        @Override
                        public void onSuccess(String s) {
                            // On success the frame file and theme directory are removed (the
                            // directory on a background thread), the counter is reset, and the
                            // output is scanned into the media store. Only then does the video
                            // count as made: 100%, its notification and the player.
                            PLSHOROT_FileUtils1.deleteFile(PLSHOROT_FileUtils1.frameFile);
                            deleteThemeDir(PLSHOROT_video_maker.application.selectedTheme.toString());
                            PLSHOROT_PreferenceManager.setCounter(0);
                            MediaScannerConnection.scanFile(PLSHOROT_progress_service.this, new String[]{new File(outputPath).getAbsolutePath()},
                                    new String[]{"video/mp4"}, null);
                            handler.postDelayed(runnable, 1000);
                            last = 100;
                            onProgress("");
                        }

                        @Override
                        public void onProgress(String s) {
                            Log.e(" FFMPEG onProgress :", s);
                            int percent = durationToprogtess(s);
                            // Early lines yield 0, so only positive values reach the screen.
                            if (percent > 0) {
                                PLSHOROT_progress_activity.perc.setText(percent + "%");
                            }
                            // Completion handling happens only at 100, which onSuccess gives
                            // once the video is written; ffmpeg's own lines stop at 99.
                            if (percent == 100) {

                                NotificationCompat.Builder mBuilder =
                                        new NotificationCompat.Builder(cntx)
                                                .setSmallIcon(R.drawable.ic_96)
                                                .setContentTitle("Photo Video Maker")
                                                .setContentText("Your photo Video has been Created")
                                                .setAutoCancel(true);

                                Intent notificationIntent = new Intent(cntx, PLSHOROT_VideoPlayActivity.class);
                                notificationIntent.putExtra("videourl", outputPath);
                                notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                                // Request code 0 with FLAG_CANCEL_CURRENT and notification id 0
                                // mean each new video replaces the previous notification and its
                                // videourl.
                                PendingIntent intent =
                                        PendingIntent.getActivity(cntx, 0,
                                                notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                                mBuilder.setContentIntent(intent);

                                NotificationManager mNotificationManager =
                                        (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                                mNotificationManager.notify(0, mBuilder.build());

                                // If the progress screen is visible, the player opens directly;
                                // otherwise only the notification remains. Either way the service
                                // stops, so the next Done starts a new job.
                                if (PLSHOROT_progress_activity.check) {
                                    Intent intent1 = new Intent(cntx, PLSHOROT_VideoPlayActivity.class);
                                    intent1.putExtra("videourl", outputPath);
                                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent1);
                                }
                                stopSelf();
                            }
                            Log.e("DDD", "" + percent);
                        }

                        @Override
                        public void onStart() {
                            Log.e(" FFMPEG onStart :", "data");
                        }

                        @Override
                        public void onFinish() {

                        }
                    });
        } catch (FFmpegCommandAlreadyRunningException e) {
        }
    }

    private void deleteThemeDir(final String dir) {
        Thread th = new Thread() {
            @Override
            public void run() {
                PLSHOROT_FileUtils1.deleteThemeDir(dir);
            }
        };
        th.start();
    }

    /**
     * Converts the last "time=" in an ffmpeg line into a percentage of (images - 1) * seconds,
     * returning the previous value for lines without it. Example: 11 images at 2 s give 20 s, and
     * time=00:00:05.00 gives 25. The music's last audio frame can end a little after the video, so
     * the last line may pass 100, and music shorter than the video leaves it below: a line counts
     * as 99 at most, as only onSuccess knows the video is made.
     */
    private int durationToprogtess(String text) {
        int progress;
        Pattern r = Pattern.compile(timeRe);
        Matcher m = r.matcher(text);

        if (TextUtils.isEmpty(text) || !(text.contains("time="))) {
            Log.e("time", "not contain time " + text);
            return last;
        }
        // With a single image this is 0: float division then gives Infinity (cast to
        // Integer.MAX_VALUE) or NaN (cast to 0).
        int totalSecond = (int) (((PLSHOROT_Extend.Final_Selected_Image.size() - 1) * (PLSHOROT_video_maker.seconds)));

        progress = 0;
        while (m.find()) {
            String data = m.group();
            String value = data.substring(data.lastIndexOf('=') + 1);
            String[] datas = value.split(":");
            // "01:02:03.50" gives 3600 + 120 + 3.5 = 3723.5 seconds.
            float second = Float.valueOf(datas[0]) * 60 * 60 + Float.valueOf(datas[1]) * 60 + Float.valueOf(datas[2]);
            Log.e("time", "totalSecond:" + second);
            progress = Math.min(99, (int) ((second * 100.0f) / totalSecond));
        }
        last = progress;
        return progress;
    }

    public class ProcessVideo extends AsyncTask<Integer, Integer, List<String>> {

        String imgDir;
        String[] args;

        @Override
        protected void onPreExecute() {
            if (PLSHOROT_progress_activity.check)
                PLSHOROT_progress_activity.perc.setText("1%");
            processingStarted = true;
            // First points at the app folder so it can be created, then is replaced by the file
            // path. Names have one-second resolution, and -y overwrites a same-second clash.
            outputPath = Environment.getExternalStorageDirectory().getPath() + "/" + getString(R.string.app_name);
            File file = new File(outputPath);

            if (!file.exists())
                file.mkdirs();
            Calendar cl = Calendar.getInstance();
            SimpleDateFormat df = new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss");
            String date = df.format(cl.getTime());
            outputPath = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/" +
                    getResources().getString(R.string.app_name)
                    + "/Video_" + date + ".mp4";
        }

        @Override
        @SuppressLint({"SdCardPath", "NewApi"})
        protected List<String> doInBackground(Integer... params) {
            // -1 means no frame; any other value, including the default 0, overlays frameFile.
            if (framePostion > -1) {
                // One argument a path or value, so any character may stand in it. Input rate: the
                // frames rendered per photo over duration_orig, e.g. 30/2 = 15 fps. The frame is
                // scaled to width frameWidth keeping aspect, output is 30 fps, and it is cut at end
                // seconds.
                cmd = new String[]{"-y", "-r", PLSHOROT_FinalMaskBitmap.ANIMATED_FRAME + "/" + duration_orig, "-i", file_img + "/img%5d.jpg", "-i", frameFile, "-ss", "0", "-i", audiopath, "-filter_complex", "[1]scale=" + frameWidth + ":-1[b];[0:v][b]overlay", "-vcodec", "libx264", "-acodec", "aac", "-r", "30", "-t", end, "-strict", "experimental", "-preset", "ultrafast", outputPath};
            } else {
                // Takes the first stream of the image sequence as video and the first stream of
                // the audio file as sound.
                cmd = new String[]{"-y", "-r", PLSHOROT_FinalMaskBitmap.ANIMATED_FRAME + "/" + duration_orig, "-i", file_img + "/img%5d.jpg", "-ss", "0", "-i", audiopath, "-map", "0:0", "-map", "1:0", "-vcodec", "libx264", "-acodec", "aac", "-r", "30", "-t", end, "-strict", "experimental", "-preset", "ultrafast", outputPath};
            }
            // cmd is never empty, so the command always runs.
            if (cmd.length != 0) execFFmpegBinary(cmd);
            else Toast.makeText(getApplicationContext(), "Command Empty", Toast.LENGTH_LONG).show();
            return null;
        }

        @Override
        protected void onPostExecute(List<String> s) {

        }
    }
}
