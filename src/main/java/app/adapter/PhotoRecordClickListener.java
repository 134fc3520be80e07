/*
 * Opens the video recorder when the capture entry at position 0 is tapped, passing the adapter's
 * filePath as an extra; taps on photo items do nothing.
 */
package app.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import app.common.StringCipher;
import com.dorvizo.wmylink.ui.videorecord.VideoRecordActivity;

///拍摄项目点击
public class PhotoRecordClickListener implements View.OnClickListener {

    public final PhotoAdapter adapter;
    public final int position;

    public PhotoRecordClickListener(PhotoAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (position == 0) {
            // While a photo is selected, the recorder is not started and a long toast is shown
            // instead. The extra key and the toast text both come from StringCipher.decrypt.
            if (!adapter.selectionLocked) {
                Intent intent = new Intent(adapter.context, VideoRecordActivity.class);
                intent.putExtra(StringCipher.decrypt(""), adapter.filePath);
                adapter.context.startActivity(intent);
            } else {
                Toast.makeText(adapter.context, StringCipher.decrypt(""), Toast.LENGTH_LONG).show();
            }
        }
    }
}
