/*
 * A hand-written view binding for the single-radio screen. inflate builds the view tree with no
 * parent, and the constructor looks up each view once by ID, so callers reach views through final
 * fields instead of repeated findViewById calls. The player controls sit in the nested Content
 * holder, whose lookups start from the layout_content view. A view whose ID is missing from the
 * layout leaves its field null, because findViewById returns null instead of throwing.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toolbar;

import androidx.viewbinding.ViewBinding;

import com.radioactivate.airplay.classic.R;
import com.wang.avi.AVLoadingIndicatorView;
import com.warkiz.widget.IndicatorSeekBar;

import es.claucookie.miniequalizerlibrary.EqualizerView;

public class ActivitySingleRadioBinding implements ViewBinding {
    private final View root;
    public final ImageView imgBackground;
    public final View layoutOverlay;
    public final Toolbar toolbar;
    public final Content layoutContent;

    /**
     * Private, so instances come only from inflate.
     */
    private ActivitySingleRadioBinding(View root) {
        this.root = root;
        imgBackground = root.findViewById(R.id.img_background);
        layoutOverlay = root.findViewById(R.id.layout_overlay);
        toolbar = root.findViewById(R.id.toolbar);
        // Content searches only inside layout_content, so its IDs must sit under that view.
        layoutContent = new Content(root.findViewById(R.id.layout_content));
    }

    public static ActivitySingleRadioBinding inflate(LayoutInflater inflater) {
        // With a null parent, the root's own layout_ attributes are not turned into layout params
        // here. setContentView supplies the params later.
        return new ActivitySingleRadioBinding(inflater.inflate(R.layout.activity_single_radio, null, false));
    }

    @Override
    public View getRoot() {
        return root;
    }

    // the player's content
    public static class Content {
        public final View layoutBackground;
        public final ImageView imgArtwork;
        public final TextView tvTitle;
        public final TextView tvDescription;
        public final TextView tvStatus;
        public final View layoutPlayingInfo;
        /**
         * Views from outside libraries are looked up the same way, since findViewById's generic
         * return type is cast to each field's type.
         */
        public final EqualizerView equalizer;
        public final AVLoadingIndicatorView loadingView;
        public final TextView tvSleepTimer;
        public final ImageButton fbPlay;
        public final View imgVolumeDown;
        public final IndicatorSeekBar seekBarVolume;
        public final View imgVolumeUp;
        public final View layoutFacebook;
        public final View btnFacebook;
        public final View layoutInstagram;
        public final View btnInstagram;
        public final View layoutTwitter;
        public final View btnTwitter;
        public final View layoutWebsite;
        public final View btnWebsite;
        public final View btnShare;

        Content(View root) {
            // The Content root is itself the background layout, so layoutBackground is the
            // layout_content view, not a child of it.
            layoutBackground = root;
            imgArtwork = root.findViewById(R.id.img_artwork);
            tvTitle = root.findViewById(R.id.tv_title);
            tvDescription = root.findViewById(R.id.tv_description);
            tvStatus = root.findViewById(R.id.tv_status);
            layoutPlayingInfo = root.findViewById(R.id.layout_playing_info);
            equalizer = root.findViewById(R.id.equalizer);
            loadingView = root.findViewById(R.id.loading_view);
            tvSleepTimer = root.findViewById(R.id.tv_sleep_timer);
            fbPlay = root.findViewById(R.id.fb_play);
            imgVolumeDown = root.findViewById(R.id.img_volume_down);
            seekBarVolume = root.findViewById(R.id.seek_bar_volume);
            imgVolumeUp = root.findViewById(R.id.img_volume_up);
            // each link's row is its button
            layoutFacebook = btnFacebook = root.findViewById(R.id.btn_facebook);
            layoutInstagram = btnInstagram = root.findViewById(R.id.btn_instagram);
            layoutTwitter = btnTwitter = root.findViewById(R.id.btn_twitter);
            layoutWebsite = btnWebsite = root.findViewById(R.id.btn_website);
            btnShare = root.findViewById(R.id.btn_share);
        }
    }
}
