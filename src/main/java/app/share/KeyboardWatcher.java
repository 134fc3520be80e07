/*
 * Infers soft-keyboard show and hide from changes in the window's visible height, using a layout
 * listener on the decor view that compares each visible-frame height with the last recorded one.
 * When the drop or rise exceeds 200 pixels and a listener is set, it reaches into the activity
 * behind that listener to move focus off the input field or to dismiss its input popup, and then
 * logs the change. The listener must be an ActivityRefListener, because the code casts it to that
 * type.
 */
package app.share;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import app.common.StringCipher;
import app.streamlive.listener.ActivityRefListener;
import app.text.Messages;

public class KeyboardWatcher {

    public View rootView;
    /**
     * Zero means no baseline yet, so the first layout pass only records the height.
     */
    public int previousHeight;
    public KeyboardCallback keyboardListener;

    public KeyboardWatcher(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int currentHeight = r.height();
                System.out.println("" + currentHeight);
                if (previousHeight == 0) {
                    previousHeight = currentHeight;
                    return;
                }
                if (previousHeight == currentHeight) {
                    return;
                }
                //可见区域缩小超过200，视为软键盘弹出
                if ((previousHeight - currentHeight) > 200) {
                    // Example: a previous height of 1800 and a current height of 1000 give a drop
                    // of 800, so this branch runs and 1000 becomes the new baseline. A later
                    // return to 1800 then takes the rise branch.
                    if (keyboardListener != null) {
                        int diff = previousHeight - currentHeight;
                        ActivityRefListener listener = (ActivityRefListener) keyboardListener;
                        listener.activity.et_input.clearFocus();
                        listener.activity.mContainer.requestFocus();
                        String tag = StringCipher.decrypt("Fyky");
                        Messages.log("KA0MIwEGGQESGB8yVEM=", new StringBuilder(), diff, tag);
                    }
                } else if (currentHeight - previousHeight > 200) {
                    if (keyboardListener != null) {
                        int diff = currentHeight - previousHeight;

                        ActivityRefListener listener = (ActivityRefListener) keyboardListener;
                        if (listener.activity.inputPopup != null) {
                            listener.activity.inputPopup.dismiss();
                        }
                        String tag = StringCipher.decrypt("Fyky");
                        Messages.log("KA0MIwEGGQEJGRQgVEM=", new StringBuilder(), diff, tag);
                    }
                } else {
                    //变化不超过200时保留原高度
                    return;
                }
                // Reached only after a change over 200, even when keyboardListener is null, so the
                // baseline follows large changes without a listener. Smaller changes keep the old
                // baseline, so steps from 1800 to 1750, 1700, 1650 and 1590 count once their total
                // of 210 passes 200.
                previousHeight = currentHeight;
            }
        });
    }

    /**
     * Marker type with no methods; the watcher only stores it and casts it to ActivityRefListener.
     */
    public interface KeyboardCallback {
    }
}
