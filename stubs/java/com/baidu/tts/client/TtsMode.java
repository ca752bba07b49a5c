// Stand-in for the Baidu speech SDK's TtsMode: the engine mode given to SpeechSynthesizer.initTts.
package com.baidu.tts.client;

public enum TtsMode {
	MIX
}
