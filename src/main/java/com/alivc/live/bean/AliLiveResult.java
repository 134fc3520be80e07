package com.alivc.live.bean;

import com.alivc.live.AliLiveConstants;
import com.alivc.live.AliLiveError;

/** The outcome of a subscribe or unsubscribe. */
public class AliLiveResult {
    public AliLiveConstants.AliLiveResultStatusType statusCode;
    public AliLiveError error;
}
