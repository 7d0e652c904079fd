/*
 * An Application subclass with no behaviour beyond the platform base.
 */
package com.taltalio.yqylib;

import android.app.Application;

public class YqyAppContext extends Application {
}
