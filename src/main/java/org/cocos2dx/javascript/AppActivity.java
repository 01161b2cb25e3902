/*
 * Launch activity that keeps the most recently created instance in a static field for getInstance
 * and calls Adversting.init on every onCreate.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.os.Bundle;

import org.cocos2dx.javascript.adversting.Adversting;

public class AppActivity extends Activity {

    private static AppActivity instance;

    public static AppActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        Adversting.init(this);
    }
}
