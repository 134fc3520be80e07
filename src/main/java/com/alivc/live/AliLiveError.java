/*
 * Pairs a numeric error code with a text description. The int fields name codes by area: 0 for
 * none, -1 for an inner error, 10000s for state, 11000s for devices, 12000s for push and pull, and
 * 13000 for a remote stream stop. The AliLiveError fields are ready-made instances, most with
 * codes from 19000 up, plus two that reuse values from the int list.
 */
package com.alivc.live;

import app.common.StringCipher;

public class AliLiveError {

   /**
    * Static but not final, so these are not compile-time constants and cannot serve as switch case
    * labels.
    */
   public static int AliLiveSdkErrorCodeNone = 0;
   public static int AliLiveSdkErrorCodeInner = -1;
   public static int AliLiveSdkErrorCodeInvalidState = 10000;
   public static int AliLiveSdkErrorCodeNotInitState = 10001;
   public static int AliLiveSdkErrorCodeNoPauseImage = 10002;
   public static int AliLiveSdkErrorCodeMicOpenFail = 11000;
   public static int AliLiveSdkErrorCodeMicAuthFail = 11001;
   public static int AliLiveSdkErrorCodeMicNotAvailable = 11002;
   public static int AliLiveSdkErrorCodeMicInterrupt = 11003;
   public static int AliLiveSdkErrorCodeCameraOpenFail = 11004;
   public static int AliLiveSdkErrorCodeCameraInterrupt = 11005;
   public static int AliLiveSdkErrorCodeSpeakerOpenFail = 11006;
   public static int AliLiveSdkErrorCodeSpeakerNotAvailable = 11007;
   public static int AliLiveSdkErrorCodeSpeakerInterrupt = 11008;
   public static int AliLiveSdkErrorCodePushInvalidAddress = 12000;
   public static int AliLiveSdkErrorCodePushNoNetwork = 12001;
   public static int AliLiveSdkErrorCodeConnectionLost = 12002;
   public static int AliLiveSdkErrorCodePushServerRefuse = 12003;
   public static int AliLiveSdkErrorCodePullInvalidAddress = 12004;
   public static int AliLiveSdkErrorCodeRtmpPushSetUpUrlError = 12005;
   public static int AliLiveSdkErrorCodeRtmpPushConnectError = 12006;
   public static int AliLiveSdkErrorCodeRtmpPushStreamError = 12007;
   public static int AliLiveSdkErrorCodeRtmpPushDataTimeout = 12008;
   public static int AliLiveSdkErrorCodePushError = 12009;
   public static int AliLiveSdkErrorCodeStopPushError = 12010;
   public static int AliLiveSdkErrorCodeRemotePushStreamStop = 13000;
   /**
    * Shared instances: each use hands out the same object, and its errorCode and errorDescription
    * are public and not final.
    */
   public static AliLiveError EngineNotReady = new AliLiveError(19000, StringCipher.decrypt(""));
   public static AliLiveError ViewIsNull = new AliLiveError(19001, StringCipher.decrypt(""));
   public static AliLiveError PublishUrlIsEmpty = new AliLiveError(19003, StringCipher.decrypt(""));
   public static AliLiveError ProtocolNotSupport = new AliLiveError(19004, StringCipher.decrypt(""));
   public static AliLiveError SubscribeUrlIsEmpty = new AliLiveError(19005, StringCipher.decrypt(""));
   public static AliLiveError SubscribeFail = new AliLiveError(19006, StringCipher.decrypt(""));
   public static AliLiveError UnsubscribeUrlIsEmpty = new AliLiveError(19007, StringCipher.decrypt(""));
   public static AliLiveError AudioOnlyMode = new AliLiveError(19010, StringCipher.decrypt(""));
   /**
    * Uses 12009, the same value as AliLiveSdkErrorCodePushError, so the code alone does not tell
    * the two apart.
    */
   public static AliLiveError AccountIdIsEmpty = new AliLiveError(12009, StringCipher.decrypt(""));
   /**
    * Same value as AliLiveSdkErrorCodeRemotePushStreamStop.
    */
   public static AliLiveError RemotePushStreamStop = new AliLiveError(13000, StringCipher.decrypt(""));
   public int errorCode;
   public String errorDescription;


   /**
    * Stores both values as given, with no range or null check.
    */
   public AliLiveError(int errorCode, String errorDescription) {
      this.errorCode = errorCode;
      this.errorDescription = errorDescription;
   }
}
