// Stand-in for the Baidu speech SDK's SpeechError: the error SpeechSynthesizerListener.onError carries.
package com.baidu.tts.client;

public class SpeechError {
}
