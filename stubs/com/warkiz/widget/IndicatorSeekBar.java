// Stand-in for the IndicatorSeekBar library, with only the members this app calls (by the shrunk
// names it calls them), built on the framework's SeekBar.
package com.warkiz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class IndicatorSeekBar extends SeekBar {

    // the seek listener: a start of a touch, b progress changed, c end of a touch, d section changed
    public interface c {
        void a(IndicatorSeekBar seekBar, int seek);

        void b(IndicatorSeekBar seekBar, int progress, float progressFloat, boolean fromUserTouch);

        void c(IndicatorSeekBar seekBar);

        void d(IndicatorSeekBar seekBar, int progress, String progressFloat, boolean fromUserTouch);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSeekChangeListener(c listener) {
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                listener.b(IndicatorSeekBar.this, progress, progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                listener.a(IndicatorSeekBar.this, getProgress());
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                listener.c(IndicatorSeekBar.this);
            }
        });
    }
}
