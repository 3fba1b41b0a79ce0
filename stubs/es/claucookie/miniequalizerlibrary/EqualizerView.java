// Stand-in for the mini equalizer library, with only the members this app calls: three bars that
// rise and fall while it animates.
package es.claucookie.miniequalizerlibrary;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class EqualizerView extends View {
    private final Paint paint = new Paint();
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    private boolean animating;

    public EqualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The bars are always white and attrs reach only View, so the library's foreground color
        // and duration layout attributes have no effect in this stub.
        paint.setColor(Color.WHITE);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.addUpdateListener(animation -> invalidate());
    }

    public void setAnimationDuration(int duration) {
        animator.setDuration(duration);
    }

    public void animateBars() {
        if (!animating) {
            animating = true;
            animator.start();
        }
    }

    public boolean isAnimating() {
        return animating;
    }

    public void stopBars() {
        animating = false;
        animator.cancel();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float phase = (float) animator.getAnimatedValue();
        int barWidth = getWidth() / 5;
        for (int i = 0; i < 3; i++) {
            float level = animating ? 0.2f + 0.8f * ((phase + i * 0.37f) % 1f) : 0.2f;
            canvas.drawRect(i * 2 * barWidth, getHeight() * (1 - level), i * 2 * barWidth + barWidth, getHeight(), paint);
        }
    }
}
