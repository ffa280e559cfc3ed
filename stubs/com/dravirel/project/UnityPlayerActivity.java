/*
 * Stand-in for the game engine's activity that AuthActivity starts: a plain Activity.
 */
package com.dravirel.project;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
