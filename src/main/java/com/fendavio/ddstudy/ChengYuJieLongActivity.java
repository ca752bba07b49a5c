/*
 * Activity whose creation only calls the superclass, with no content view set.
 */
package com.fendavio.ddstudy;

import android.app.Activity;
import android.os.Bundle;

public class ChengYuJieLongActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
}
