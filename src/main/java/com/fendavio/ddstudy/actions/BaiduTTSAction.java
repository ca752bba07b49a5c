/*
 * Wraps a speech synthesizer for the app. On construction it copies offline Chinese and English
 * model files and a license file from assets to a folder on external storage. It then sets up the
 * engine in mixed mode with the volume, speed, pitch and speaker from SettingsModel. speak reads
 * one string and cuts long text into 256-character segments, while batchSpeak queues several
 * texts, each with an utterance id. The engine reports playback through the listener methods,
 * where caller-set callbacks for start, progress and finish can return false to stop it, and
 * isSpeaking follows these events.
 */
package com.fendavio.ddstudy.actions;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.speech.RecognitionListener;

import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizeBag;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.TtsMode;
import com.fendavio.ddstudy.models.SettingsModel;

import hoq.core.Callback;
import hoq.core.models.BaseModel;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class BaiduTTSAction implements SpeechSynthesizerListener, RecognitionListener {

    /**
     * Each name is both an asset name and the file name in mSampleDirPath; the English files are
     * read from the assets "english/" folder.
     */
    private final String SAMPLE_DIR_NAME = "VoiceTest";
    private final String SPEECH_FEMALE_MODEL_NAME = "bd_etts_ch_speech_female.dat";
    private final String SPEECH_MALE_MODEL_NAME = "bd_etts_ch_speech_male.dat";
    private final String TEXT_MODEL_NAME = "bd_etts_ch_text.dat";
    private final String LICENSE_FILE_NAME = "temp_license";
    private final String EN_SPEECH_FEMALE_MODEL_NAME = "bd_etts_speech_female_en.dat";
    private final String EN_SPEECH_MALE_MODEL_NAME = "bd_etts_speech_male_en.dat";
    private final String EN_TEXT_MODEL_NAME = "bd_etts_text_en.dat";
    /**
     * Set once in initialEnv to the external storage path plus "/VoiceTest"; startTTS builds every
     * model path from it.
     */
    private String mSampleDirPath;

    private SpeechSynthesizer mSpeechSynthesizer;

    private Activity activity;

    public BaiduTTSAction(Activity activity, SettingsModel settingsModel) {
        this.activity = activity;
        this.settingsModel = settingsModel;
        // initialEnv must run before startTTS, because the engine parameters point at the copied
        // files.
        initialEnv();
        startTTS();
    }

    SettingsModel settingsModel;
    /**
     * Set by onSpeechStart and by speak. Cleared by onSpeechFinish, speak, stop, pause, release and
     * the string-array batchSpeak.
     */
    boolean isSpeaking = false;

    public boolean isSpeaking() {
        return isSpeaking;
    }

    /**
     * Returns the engine's result for the last speak call, or 0 for null text without calling the
     * engine.
     */
    public int speak(String text) {
        int result = 0;
        if (text == null) return result;
        if (text.length() < 256) {
            isSpeaking = true;
            result = mSpeechSynthesizer.speak(text);
            isSpeaking = false;
        } else {
            isSpeaking = true;
            // The -1 is replaced by each segment's result, so the caller gets the result of the
            // last segment.
            result = -1;
            // 长文本按每段256个字符分段朗读
            int segmentCount = text.length() / 256 + (text.length() % 256 == 0 ? 0 : 1);
            for (int i = 0; i < segmentCount; i++) {
                result = mSpeechSynthesizer.speak(text.substring(i * 256, Math.min((i + 1) * 256, text.length())));
            }
            isSpeaking = false;
        }
        return result;
    }

    /**
     * 初始化环境
     */
    private void initialEnv() {
        // The path is computed only the first time, so later calls reuse the same folder.
        if (mSampleDirPath == null) {
            String sdcardPath = Environment.getExternalStorageDirectory().toString();
            mSampleDirPath = sdcardPath + "/" + SAMPLE_DIR_NAME;
        }
        // The folder must exist before FileOutputStream can create files in it.
        makeDir(mSampleDirPath);
        // Passing false keeps files already present, so assets are copied only when the target is
        // missing.
        copyFromAssetsToSdcard(false, SPEECH_FEMALE_MODEL_NAME, mSampleDirPath + "/" + SPEECH_FEMALE_MODEL_NAME);
        copyFromAssetsToSdcard(false, SPEECH_MALE_MODEL_NAME, mSampleDirPath + "/" + SPEECH_MALE_MODEL_NAME);
        copyFromAssetsToSdcard(false, TEXT_MODEL_NAME, mSampleDirPath + "/" + TEXT_MODEL_NAME);
        copyFromAssetsToSdcard(false, LICENSE_FILE_NAME, mSampleDirPath + "/" + LICENSE_FILE_NAME);
        copyFromAssetsToSdcard(false, "english/" + EN_SPEECH_FEMALE_MODEL_NAME, mSampleDirPath + "/"
                + EN_SPEECH_FEMALE_MODEL_NAME);
        copyFromAssetsToSdcard(false, "english/" + EN_SPEECH_MALE_MODEL_NAME, mSampleDirPath + "/"
                + EN_SPEECH_MALE_MODEL_NAME);
        copyFromAssetsToSdcard(false, "english/" + EN_TEXT_MODEL_NAME, mSampleDirPath + "/" + EN_TEXT_MODEL_NAME);
    }

    /**
     * 创建文件夹
     */
    private void makeDir(String dirPath) {
        File file = new File(dirPath);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * 将assets中的资源文件拷贝到SD卡中使用
     *
     * @param isCover 是否覆盖已存在的目标文件
     */
    private void copyFromAssetsToSdcard(boolean isCover, String source, String dest) {

        File file = new File(dest);
        if (isCover || !file.exists()) {

            InputStream is = null;
            FileOutputStream fos = null;
            try {
                is = activity.getResources().getAssets().open(source);
                fos = new FileOutputStream(dest);
                byte[] buffer = new byte[1024];
                int size = 0;
                // Copies in 1024-byte chunks until read returns -1 at the end of the asset.
                while ((size = is.read(buffer, 0, 1024)) >= 0) {
                    fos.write(buffer, 0, size);
                }
            } catch (FileNotFoundException e) {
                // Thrown only when a stream cannot be opened, before any bytes are written, so
                // there is nothing to delete.
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
                // A partly copied file is not kept, so the next start copies it again.
                file.delete();
            } finally {
                // Each stream is closed in its own try, so a failure closing one still lets the
                // other close.
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

        }
    }

    private void startTTS() {
        mSpeechSynthesizer = SpeechSynthesizer.getInstance();
        mSpeechSynthesizer.setContext(activity);
        // Registers this object, so the engine's onSpeech* events arrive in the methods below.
        mSpeechSynthesizer.setSpeechSynthesizerListener(this);
        // 需在此设置授权key
        mSpeechSynthesizer.setApiKey("YOUR_API_KEY", "YOUR_SECRET_KEY");
        mSpeechSynthesizer.setAppId("YOUR_APP_ID");

        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_MIX_MODE,
                SpeechSynthesizer.MIX_MODE_DEFAULT);
        // 文本模型文件路径 (离线引擎使用)
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_TTS_TEXT_MODEL_FILE, mSampleDirPath + "/"
                + TEXT_MODEL_NAME);
        // 声学模型文件路径 (离线引擎使用)
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_TTS_SPEECH_MODEL_FILE, mSampleDirPath + "/"
                + (this.settingsModel.getTtsSpeaker() == 0 ? SPEECH_FEMALE_MODEL_NAME : SPEECH_MALE_MODEL_NAME));
        // 设置合成的音量
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_VOLUME, this.settingsModel.getTtsVolume() + "");
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEED, this.settingsModel.getTtsSpeed() + "");
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_PITCH, this.settingsModel.getTtsPitch() + "");
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER, this.settingsModel.getTtsSpeaker() + "");
        // All parameters are set before initTts, and the English model is loaded only after it.
        mSpeechSynthesizer.initTts(TtsMode.MIX);
        // 加载离线英文资源（提供离线英文合成功能）
        mSpeechSynthesizer.loadEnglishModel(mSampleDirPath + "/" + EN_TEXT_MODEL_NAME, mSampleDirPath
                + "/"
                + (this.settingsModel.getTtsSpeaker() == 0 ? EN_SPEECH_FEMALE_MODEL_NAME : EN_SPEECH_MALE_MODEL_NAME));
    }

    public static final int PLAY_MODE_CHONGFU = 1;
    public static final int PLAY_MODE_XUNHAN = 2;
    public static final int PLAY_MODE_SUIJI = 3;
    public static final int PLAY_MODE_TINGZHI = 4;

    /**
     * 批量播放
     */
    public void batchSpeak(String[] items) {
        // Null or empty input returns without touching the engine.
        if (items == null || items.length == 0) return;
        List<SpeechSynthesizeBag> bags = new ArrayList<SpeechSynthesizeBag>();

        for (int i = 0; i < items.length; i++) {
            // The utterance id is the array index, so {"a","b"} are reported as "0" and "1".
            bags.add(getSpeechSynthesizeBag(items[i], String.valueOf(i)));
        }

        mSpeechSynthesizer.batchSpeak(bags);
        isSpeaking = false;
    }

    /**
     * 批量播放
     */
    public void batchSpeak(List<BaseModel> items) {
        if (items == null || items.size() == 0) return;
        List<SpeechSynthesizeBag> bags = new ArrayList<SpeechSynthesizeBag>();
        for (BaseModel item : items) {
            // The text is the model's name and the id is the model's id, so the callbacks can map
            // an utterance back to its model.
            bags.add(getSpeechSynthesizeBag(item.getName(), String.valueOf(item.getId())));
        }
        mSpeechSynthesizer.batchSpeak(bags);
    }

    /**
     * 构造批量播放使用的合成包
     */
    private SpeechSynthesizeBag getSpeechSynthesizeBag(String text, String utteranceId) {
        SpeechSynthesizeBag speechSynthesizeBag = new SpeechSynthesizeBag();
        speechSynthesizeBag.setText(text);
        speechSynthesizeBag.setUtteranceId(utteranceId);
        return speechSynthesizeBag;
    }

    @Override
    public void onSynthesizeStart(String utteranceId) {
    }

    @Override
    public void onSynthesizeDataArrived(String utteranceId, byte[] audioData, int progress) {
    }

    @Override
    public void onSynthesizeFinish(String utteranceId) {
    }

    @Override
    public void onSpeechStart(String utteranceId) {
        isSpeaking = true;
        // The start callback runs only for a non-null id; returning false stops the engine at
        // once.
        if (callbackSpeechStart != null && utteranceId != null) {
            boolean bln = callbackSpeechStart.exec(utteranceId);
            if (!bln) {
                this.stop();
            }
        }
    }

    @Override
    public void onSpeechProgressChanged(String utteranceId, int progress) {
        if (callbackSpeechProgressChanged != null) {
            // The progress callback receives id and progress joined by a comma, such as "3,40".
            boolean bln = callbackSpeechProgressChanged.exec(utteranceId + "," + progress);
            if (!bln) {
                this.stop();
            }
        }
    }

    @Override
    public void onSpeechFinish(String utteranceId) {
        if (callbackSpeechFinish != null) {
            // The finish callback runs before isSpeaking is cleared; returning false stops the
            // engine.
            boolean bln = callbackSpeechFinish.exec(utteranceId);
            if (!bln) {
                this.stop();
            }
        }
        isSpeaking = false;
    }

    @Override
    public void onError(String utteranceId, SpeechError error) {
    }

    /**
     * Each callback stays null until its setter is called, and its listener method then does
     * nothing.
     */
    private Callback<String, Boolean> callbackSpeechStart;

    public void setCallbackSpeechStart(Callback<String, Boolean> cb) {
        this.callbackSpeechStart = cb;
    }

    private Callback<String, Boolean> callbackSpeechFinish;

    public void setCallbackSpeechFinish(Callback<String, Boolean> cb) {
        this.callbackSpeechFinish = cb;
    }

    public void stop() {
        mSpeechSynthesizer.stop();
        isSpeaking = false;
    }

    public void pause() {
        mSpeechSynthesizer.pause();
        isSpeaking = false;
    }

    public void resume() {
        // Leaves isSpeaking unchanged.
        mSpeechSynthesizer.resume();
    }

    public void release() {
        mSpeechSynthesizer.release();
        isSpeaking = false;
    }

    @Override
    public void onReadyForSpeech(Bundle params) {
    }

    @Override
    public void onBeginningOfSpeech() {

    }

    @Override
    public void onRmsChanged(float rmsdB) {
    }

    @Override
    public void onBufferReceived(byte[] buffer) {
    }

    @Override
    public void onEndOfSpeech() {
    }

    @Override
    public void onError(int error) {
    }

    @Override
    public void onResults(Bundle results) {

    }

    @Override
    public void onPartialResults(Bundle results) {

    }

    @Override
    public void onEvent(int eventType, Bundle params) {
    }

    private Callback<String, Boolean> callbackSpeechProgressChanged;

    public void setCallbackSpeechProgressChanged(Callback<String, Boolean> callbackSpeechProgressChanged) {
        this.callbackSpeechProgressChanged = callbackSpeechProgressChanged;
    }

    public void reset() {
        // Takes the current settings from DataService, then releases the engine and runs startTTS
        // again. initialEnv is not repeated, so the files copied by the constructor and
        // mSampleDirPath are reused.
        settingsModel = DataService.settingsModel;
        release();
        startTTS();
    }
}
