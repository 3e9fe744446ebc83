/*
 * Connects the speech SDK to Unity for speech synthesis and speech recognition. Init must run
 * first: it creates the synthesizer and the recognizer on the cloud engine and reports the outcome
 * through InitRet. Speak and Listen start sessions whose callbacks send their progress and results
 * to Unity's "MSC" object. The SpeakingRet, ListenRet, OnVolumeChanged, OnBeginSpeech and
 * OnEndSpeech methods carry those updates. The parameter setters affect only the synthesizer and
 * do nothing before Init has created it.
 */
package com.mivivo.douyudanmu;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.SynthesizerListener;
import com.unity3d.player.UnityPlayer;

public class MSC
{
    Activity activity;
    static MSC instance = null;
    /**
     * Creates an instance lazily when none exists. Because the constructor also assigns instance,
     * a later direct new MSC() replaces the shared object.
     */
    public static MSC instance()
    {
        if (instance == null)
        {
            instance = new MSC();
        }
        return instance;
    }
    // 语音合成对象
    SpeechSynthesizer mTts;

    String TAG = "MST_Android";


    // 引擎类型
    String mEngineType = "cloud";

    /**
     * Registers each new object as the shared instance.
     */
    public MSC()
    {
        instance = this;
    }

    /**
     * Any exception sends InitRet with an "Exception_SpeechSynthesizer:" prefix. The success
     * message goes out before the recognizer is created, so a recognizer failure makes Unity
     * receive a success and then an exception message.
     */
    public void Init(Activity act)
    {
        activity = act;
        try
        {
            // 设置你申请的应用appid
            SpeechUtility.createUtility(act, "appid=YOUR_APP_ID");
            // 1.创建SpeechSynthesizer对象, 第二个参数： 本地合成时传InitListener
            mTts = SpeechSynthesizer.createSynthesizer(act, null);


            // Default voice, speed and volume. SetParameters or SetParameter can change them
            // later.
            mTts.setParameter("voice_name", "xiaoqi");

            mTts.setParameter("speed", "50");
            mTts.setParameter("volume", "100");

            mTts.setParameter("engine_type", "cloud");

            UnityPlayer.UnitySendMessage("MSC","InitRet", "Succ_SpeechSynthesizer");



            // mAsr is assigned only here, so Listen needs an Init that got this far.
            mAsr = SpeechRecognizer.createRecognizer(act,null);
            // 设置语法构建路径
            mAsr.setParameter("cloud_grammar", null);
            mAsr.setParameter("subject", null);
            // 设置识别引擎
            mAsr.setParameter("engine_type", "cloud"); // 可选在线还是本地

        }
        catch (Exception e)
        {
            UnityPlayer.UnitySendMessage("MSC","InitRet", "Exception_SpeechSynthesizer:" + e.getMessage());
        }

    }

    /**
     * Values pass through unchanged as strings. Before Init, or after a failed synthesizer
     * creation, the call is silently ignored.
     */
    public void SetParameters(String voiceName, String speed,String volume)
    {
        if (mTts != null)
        {
            mTts.setParameter("voice_name", voiceName);
            mTts.setParameter("speed", speed);
            mTts.setParameter("volume", volume);
        }
    }
    public void  SetParameter(String key,String value)
    {
        if (mTts != null)
        {
            mTts.setParameter(key, value);
        }
    }

    /**
     * Built on the first Speak and reused after that, so every session reports through the same
     * SpeakingRet callbacks.
     */
    SynthesizerListener listener;
    public void Speak(String txt)
    {
        if (mTts != null)
        {
            if (listener == null)
            {
                listener = new SynthesizerListener() {
                    @Override
                    public void onSpeakBegin() {
                        UnityPlayer.UnitySendMessage("MSC","SpeakingRet", "Begin");
                    }

                    @Override
                    public void onBufferProgress(int i, int i1, int i2, String s) {

                    }

                    @Override
                    public void onSpeakPaused() {

                    }

                    @Override
                    public void onSpeakResumed() {

                    }

                    @Override
                    public void onSpeakProgress(int i, int i1, int i2) {

                    }

                    @Override
                    public void onCompleted(SpeechError speechError) {

                        // A null error means the session finished normally. Otherwise Unity gets
                        // "Error:" followed by the numeric code.
                        UnityPlayer.UnitySendMessage("MSC","SpeakingRet", speechError == null ? "Completed" : "Error:" + speechError.getErrorCode());

                    }

                    @Override
                    public void onEvent(int i, int i1, int i2, Bundle bundle) {

                    }
                };
            }
            // Starts a synthesis session for txt, reported through the shared listener.
            mTts.startSpeaking(txt, listener);
        }
    }


    SpeechRecognizer mAsr;

    /**
     * Ignores the call while a session is already listening, so repeated calls do not restart
     * recognition.
     */
    public void Listen()
    {
        if (!mAsr.isListening())
        {
            mAsr.startListening(mRecognizerListener);
        }
    }


    private RecognizerListener mRecognizerListener = new RecognizerListener() {

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            // Sends the current input volume to Unity as a decimal string.
            UnityPlayer.UnitySendMessage("MSC","OnVolumeChanged",String.valueOf(volume));

        }

        @Override
        public void onResult(final RecognizerResult result, boolean isLast)
        {
            if (null != result)
            {
                // isLast is not forwarded. When a session produces several result callbacks, Unity
                // receives one ListenRet for each and cannot tell which is the final one.
                UnityPlayer.UnitySendMessage("MSC","ListenRet", result.getResultString());
            }
            else
            {
                // A null result is sent as an empty string, the same value onError sends.
                UnityPlayer.UnitySendMessage("MSC","ListenRet", "");
            }
        }

        @Override
        public void onEndOfSpeech()
        {
            // 此回调表示：检测到了语音的尾端点，已经进入识别过程，不再接受语音输入
            UnityPlayer.UnitySendMessage("MSC","OnEndSpeech", "");
        }

        @Override
        public void onBeginOfSpeech()
        {
            UnityPlayer.UnitySendMessage("MSC","OnBeginSpeech", "");
        }

        @Override
        public void onError(SpeechError error)
        {
            // Unity gets an empty result, as for a missing one, so it stops waiting.
            showTip("onError Code："	+ error.getErrorCode());
            UnityPlayer.UnitySendMessage("MSC","ListenRet", "");
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj)
        {
        }
    };

    /**
     * Writes to the debug log under TAG only. Nothing is sent to Unity.
     */
    void showTip(String txt)
    {
        Log.d(TAG,"Tips：" + txt);
    }
}
