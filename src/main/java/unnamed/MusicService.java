/*
 * Actions arrive in onStartCommand as intent actions: play, toggle, stop and sleep mode. Each
 * result goes out as a broadcast limited to this package, carrying the player action under
 * KEY_ACTION and a value extra. The running flag follows the service's life from onCreate to
 * onDestroy. The sleep count down posts itself again on the main looper once a second.
 */
package unnamed;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

// Plays the radio that PlayerManager holds, takes the screen's actions and broadcasts each change
// of the player, and counts the sleep time down.
public class MusicService extends Service {
    /**
     * Static, so screens can check it through isRunning without binding to the service.
     */
    private static boolean running;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable sleepTick = this::countDown;
    private long sleepTime;

    public static boolean isRunning() {
        return running;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        running = true;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent gives no action, so none of the branches runs.
        String action = intent != null ? intent.getAction() : null;
        PlayerManager player = PlayerManager.getInstance();
        if (".action.ACTION_PLAY".equals(action)) {
            player.play(this);
        } else if (".action.ACTION_TOGGLE_PLAYBACK".equals(action)) {
            broadcast(player.togglePlayback() ? ".action.ACTION_PLAY" : ".action.ACTION_PAUSE", -1);
        } else if (".action.ACTION_STOP".equals(action)) {
            stopSelf();
        } else if (".action.ACTION_SLEEP_MODE".equals(action)) {
            // a time in milliseconds starts the count down; none (-1) cancels it
            handler.removeCallbacks(sleepTick);
            sleepTime = intent.getLongExtra("value", -1);
            countDown();
        }
        // Not sticky: if the process is killed, the system does not restart the service to deliver
        // a null intent.
        return START_NOT_STICKY;
    }

    private void countDown() {
        broadcast(".action.ACTION_UPDATE_SLEEP_MODE", sleepTime);
        // Each tick broadcasts first and then takes off 1000 ms. A start of 60000 broadcasts
        // 60000, 59000 and so on down to 0, and stops the service at 0. Only a value that reaches
        // exactly 0 stops the service; a negative value just ends the count down.
        if (sleepTime == 0) {
            stopSelf();
        } else if (sleepTime > 0) {
            sleepTime -= 1000;
            handler.postDelayed(sleepTick, 1000);
        }
    }

    @Override
    public void onDestroy() {
        running = false;
        // Removing the tick first keeps a pending countDown from broadcasting after the service is
        // destroyed.
        handler.removeCallbacks(sleepTick);
        PlayerManager.getInstance().release();
        broadcast(".action.ACTION_STOP", -1);
        super.onDestroy();
    }

    void broadcast(String action, long value) {
        sendBroadcast(playerIntent(action).putExtra("value", value));
    }

    void broadcast(String action, String value) {
        sendBroadcast(playerIntent(action).putExtra("value", value));
    }

    private Intent playerIntent(String action) {
        // setPackage limits delivery to this app's receivers. The action string is the package
        // name followed by a fixed suffix.
        return new Intent(getPackageName() + ".action.ACTION_BROADCAST_PLAYER").setPackage(getPackageName())
                .putExtra("KEY_ACTION", action);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
