/*
 * Owns a single MediaPlayer for the whole process. Screens set the list and the current radio.
 * MusicService calls play, which builds a fresh player for the current radio's stream and prepares
 * it in the background. The MediaPlayer callbacks then turn each state change into a broadcast
 * through the service given to play. The prepared flag guards isPlaying and togglePlayback, since
 * MediaPlayer accepts start, pause and isPlaying only after preparation. release clears the flag
 * and frees the player. ID3 metadata from the stream becomes the current StreamInfo.
 */
package unnamed;

import android.media.MediaPlayer;
import android.media.TimedMetaData;
import android.text.TextUtils;

import com.bridalio.classicradio.model.RadioModel;

import java.util.ArrayList;

public class PlayerManager implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnInfoListener,
        MediaPlayer.OnTimedMetaDataAvailableListener {
    private static PlayerManager instance;
    /**
     * Set by the screen. setCurrentRadio accepts only members of this list.
     */
    private ArrayList<RadioModel> listRadios;
    private RadioModel currentRadio;
    private PlaybackInfo.StreamInfo currentInfo;
    private MediaPlayer mediaPlayer;
    /**
     * The service that started playback, which every callback broadcasts through. It is replaced
     * on each play.
     */
    private MusicService service;
    private boolean prepared;

    public static synchronized PlayerManager getInstance() {
        if (instance == null) {
            instance = new PlayerManager();
        }
        return instance;
    }

    public void setListRadios(ArrayList<RadioModel> listRadios) {
        this.listRadios = listRadios;
    }

    // only a radio of the list that plays, with a stream, is taken
    public boolean setCurrentRadio(RadioModel radio) {
        // RadioModel does not override equals, so contains matches only the same object, not a
        // copy parsed from the same JSON.
        if (radio == null || TextUtils.isEmpty(radio.getLinkRadio()) || listRadios == null || !listRadios.contains(radio)) {
            return false;
        }
        currentRadio = radio;
        return true;
    }

    public RadioModel getCurrentRadio() {
        return currentRadio;
    }

    public PlaybackInfo.StreamInfo getCurrentInfo() {
        return currentInfo;
    }

    public boolean isPrepared() {
        return prepared;
    }

    public boolean isPlaying() {
        // prepared is checked first, because before preparation the player is null or not ready.
        return prepared && mediaPlayer.isPlaying();
    }

    void play(MusicService service) {
        // The old player is freed before a new one replaces it, so one player exists at a time.
        release();
        this.service = service;
        // Old stream info is cleared, and RESET_INFO reaches the screen before LOADING.
        currentInfo = null;
        service.broadcast(".action.ACTION_RESET_INFO", -1);
        service.broadcast(".action.ACTION_LOADING", -1);
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnTimedMetaDataAvailableListener(this);
        try {
            mediaPlayer.setDataSource(currentRadio.getLinkRadio());
            // prepareAsync returns at once. onPrepared or onError follows later through the
            // listeners.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            // A failing setDataSource or prepareAsync takes the same error path, which releases
            // the player and broadcasts ACTION_ERROR with MEDIA_ERROR_UNKNOWN.
            onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    // returns whether it plays afterwards
    boolean togglePlayback() {
        // Before preparation nothing changes and false is returned, which the service broadcasts
        // as a pause.
        if (prepared) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            } else {
                mediaPlayer.start();
            }
        }
        return isPlaying();
    }

    public void release() {
        prepared = false;
        // A second call finds mediaPlayer null and only clears the flag.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        // Playback starts as soon as the stream is ready, so no separate start call is needed.
        mp.start();
        service.broadcast(".action.ACTION_DIMINISH_LOADING", -1);
        service.broadcast(".action.ACTION_PLAY", -1);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        DebugLog.d("player error " + what + " " + extra);
        release();
        service.broadcast(".action.ACTION_ERROR", what);
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        service.broadcast(".action.ACTION_COMPLETE", -1);
    }

    // the percent shows while the stream prepares; a stream that plays tells of its stalls in onInfo
    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (!prepared) {
            service.broadcast(".action.ACTION_BUFFERING", percent);
        }
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            // A stall sends BUFFERING with -1, unlike the percent sent during preparation, and the
            // end of the stall sends PLAY again.
            service.broadcast(".action.ACTION_BUFFERING", -1);
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            service.broadcast(".action.ACTION_PLAY", -1);
        }
        return true;
    }

    @Override
    public void onTimedMetaDataAvailable(MediaPlayer mp, TimedMetaData data) {
        // getMetaData gives the raw bytes. Anything that is not an ID3 tag parses to null and
        // leaves the previous info in place.
        PlaybackInfo.StreamInfo info = PlaybackInfo.parse(data.getMetaData());
        if (info != null) {
            currentInfo = info;
            service.broadcast(".action.ACTION_UPDATE_INFO", -1);
            // The artwork value is the WXXX link, sent through the String overload. It is null
            // when the tag has no such frame.
            service.broadcast(".action.ACTION_UPDATE_COVER_ART", info.artwork);
        }
    }
}
