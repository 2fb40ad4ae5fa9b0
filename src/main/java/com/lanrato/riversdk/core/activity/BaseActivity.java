/*
 * Plain Activity subclass that adds no behaviour of its own.
 */
package com.lanrato.riversdk.core.activity;

import android.app.Activity;

public class BaseActivity extends Activity {
}
