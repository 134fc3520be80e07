/*
 * Keeps the basic beauty state, an on/off flag plus skin buffing and whitening levels, and sends
 * all three together to the engine's setBeautyEffect whenever enable or setBeautyParam changes one
 * of them.
 */
package com.alivc.live.core;

import com.alivc.live.AliLiveBeautyInterface;
import com.alivc.live.AliLiveBeautyManager;

import org.webrtc.alirtcInterface.SophonEngine;

public class BasicBeauty implements AliLiveBeautyInterface {
    public SophonEngine mSophonEngine = null;
    public boolean enabled = true;
    /**
     * These starting levels are sent until setBeautyParam replaces them; the engine call takes
     * whitening before buffing.
     */
    public float skinBuffingValue = 0.5f;
    public float skinWhitingValue = 0.4f;


    public BasicBeauty(SophonEngine sophonEngine) {
        mSophonEngine = sophonEngine;
    }

    @Override
    public void enable(boolean enable) {
        this.enabled = enable;
        mSophonEngine.setBeautyEffect(this.enabled, skinWhitingValue, skinBuffingValue);
    }

    @Override
    public boolean setBeautyParam(AliLiveBeautyManager.BeautyParam param, float value) {
        // A null param or engine returns false with nothing stored; a param that is neither skin
        // value stores nothing but still re-sends the current set and returns true.
        if (param == null || mSophonEngine == null) {
            return false;
        }
        if (param == AliLiveBeautyManager.BeautyParam.SkinBuffing_SkinBuffing) {
            skinBuffingValue = value;
        } else if (param == AliLiveBeautyManager.BeautyParam.SkinWhiting_SkinWhiting) {
            skinWhitingValue = value;
        }

        mSophonEngine.setBeautyEffect(this.enabled, skinWhitingValue, skinBuffingValue);

        return true;
    }

    @Override
    public void destroy() {

    }
}
