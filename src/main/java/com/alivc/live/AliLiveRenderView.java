package com.alivc.live;

import android.content.Context;
import android.view.SurfaceView;

/** The surface the engine renders the local preview (or a remote stream) into. */
public class AliLiveRenderView extends SurfaceView {

    public AliLiveRenderView(Context context) {
        super(context);
    }
}
