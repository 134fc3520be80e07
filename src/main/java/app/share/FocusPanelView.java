/*
 * Tap-to-focus indicator over the camera preview: a white square outline 70 dp on each side, drawn
 * in onDraw and hidden at first. Its nested Handler runs on the main looper and hides the view
 * when message MSG_HIDE arrives. The handler and animator fields are public, so the owning screen
 * can set them.
 */
package app.share;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import java.lang.ref.WeakReference;

/** The tap-to-focus ring over the camera preview: shown where the user taps, hidden by message 1000. */
public class FocusPanelView extends View {
    public static final int MSG_HIDE = 1000;

    public Handler handler;
    public ObjectAnimator scaleXAnimator;
    public ObjectAnimator scaleYAnimator;
    /** Edge of the ring, in pixels. */
    public int size;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public FocusPanelView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        // Converts dp to pixels. For example, density 3 gives a 210 px edge and a 6 px stroke.
        size = (int) (70 * density);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * density);
        paint.setColor(Color.WHITE);
        setVisibility(GONE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Always takes exactly size by size, whatever the parent's constraints.
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insets by half the stroke width, because a stroke is centred on the rectangle's edges;
        // the whole line then stays inside the view. Left padding is added on every side.
        float inset = paint.getStrokeWidth() / 2 + getPaddingLeft();
        canvas.drawRect(inset, inset, size - inset, size - inset, paint);
    }

    /** Hides its ring on message 1000. */
    public static class Handler extends android.os.Handler {
        /**
         * A weak reference, so that a pending message does not keep a discarded view in memory.
         */
        private final WeakReference<FocusPanelView> viewRef;

        public Handler(FocusPanelView view) {
            // Bound to the main looper, so setVisibility runs on the UI thread whichever thread
            // sends the message.
            super(Looper.getMainLooper());
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            FocusPanelView view = viewRef.get();
            // Other message codes are ignored, and so is the message once the view has been
            // collected.
            if (msg.what == MSG_HIDE && view != null) {
                view.setVisibility(GONE);
            }
        }
    }
}
