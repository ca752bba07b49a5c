// Stand-in for the Baidu speech SDK's SpeechSynthesizer. It stands for the speech engine, which is not
// here: speak and batchSpeak log each text (tag "SpeechSynthesizer") and queue it; a thread of its own
// reports, for each utterance in order, synthesize start/finish, then speech start, "speaks" for
// SPEAK_MILLIS, then speech finish. stop and release empty the queue (an utterance cut short gets no
// finish), pause holds the queue until resume. Every call answers 0 (ok).
package com.baidu.tts.client;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class SpeechSynthesizer {
	public static final String PARAM_MIX_MODE = "mix_mode";
	public static final String MIX_MODE_DEFAULT = "MIX_MODE_DEFAULT";
	public static final String PARAM_TTS_TEXT_MODEL_FILE = "tts_text_model_file";
	public static final String PARAM_TTS_SPEECH_MODEL_FILE = "tts_speech_model_file";
	public static final String PARAM_VOLUME = "volume";
	public static final String PARAM_SPEED = "speed";
	public static final String PARAM_PITCH = "pitch";
	public static final String PARAM_SPEAKER = "speaker";

	static final long SPEAK_MILLIS = 50;

	private static SpeechSynthesizer instance;

	private SpeechSynthesizerListener listener;
	private final LinkedList<SpeechSynthesizeBag> queue = new LinkedList<>();
	private boolean paused;
	/** Counts stop/release calls, so an utterance being spoken knows it was cut short. */
	private int stops;
	private Thread worker;

	public static synchronized SpeechSynthesizer getInstance() {
		if (instance == null) {
			instance = new SpeechSynthesizer();
		}
		return instance;
	}

	public void setContext(Context context) {
	}

	public synchronized void setSpeechSynthesizerListener(SpeechSynthesizerListener listener) {
		this.listener = listener;
	}

	public int setApiKey(String apiKey, String secretKey) {
		return 0;
	}

	public int setAppId(String appId) {
		return 0;
	}

	public int setParam(String key, String value) {
		return 0;
	}

	public int initTts(TtsMode mode) {
		return 0;
	}

	public int loadEnglishModel(String textModelFile, String speechModelFile) {
		return 0;
	}

	public int speak(String text) {
		SpeechSynthesizeBag bag = new SpeechSynthesizeBag();
		bag.setText(text);
		bag.setUtteranceId("0");
		List<SpeechSynthesizeBag> bags = new ArrayList<>();
		bags.add(bag);
		return batchSpeak(bags);
	}

	public synchronized int batchSpeak(List<SpeechSynthesizeBag> bags) {
		for (SpeechSynthesizeBag bag : bags) {
			Log.i("SpeechSynthesizer", "speak [" + bag.getUtteranceId() + "] " + bag.getText());
		}
		queue.addAll(bags);
		if (worker == null) {
			worker = new Thread(this::run, "SpeechSynthesizer");
			worker.setDaemon(true);
			worker.start();
		}
		notifyAll();
		return 0;
	}

	public synchronized int stop() {
		queue.clear();
		paused = false;
		stops++;
		notifyAll();
		return 0;
	}

	public synchronized int pause() {
		paused = true;
		return 0;
	}

	public synchronized int resume() {
		paused = false;
		notifyAll();
		return 0;
	}

	public synchronized int release() {
		stop();
		worker = null;
		return 0;
	}

	private void run() {
		Thread me = Thread.currentThread();
		try {
			while (true) {
				SpeechSynthesizeBag bag;
				SpeechSynthesizerListener l;
				int stopsAtStart;
				synchronized (this) {
					while (worker == me && (paused || queue.isEmpty())) {
						wait();
					}
					if (worker != me) {
						return;
					}
					bag = queue.poll();
					l = listener;
					stopsAtStart = stops;
				}
				String id = bag.getUtteranceId();
				l.onSynthesizeStart(id);
				l.onSynthesizeFinish(id);
				l.onSpeechStart(id);
				boolean cut;
				synchronized (this) {
					long end = System.currentTimeMillis() + SPEAK_MILLIS;
					while (stops == stopsAtStart) {
						long left = end - System.currentTimeMillis();
						if (paused) {
							wait();
						} else if (left > 0) {
							wait(left);
						} else {
							break;
						}
					}
					cut = stops != stopsAtStart;
				}
				if (!cut) {
					l.onSpeechFinish(id);
				}
			}
		} catch (InterruptedException e) {
			// the engine is gone
		}
	}
}
