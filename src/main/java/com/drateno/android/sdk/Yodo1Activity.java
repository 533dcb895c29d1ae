/*
 * Relays every activity lifecycle event, plus new intents, activity results, permission results
 * and back presses, to the matching static Yodo1Game hook, passing itself as the activity. Each
 * override calls super first and the SDK hook after it, so Yodo1Game always runs after the
 * framework's own handling. The class keeps no fields of its own.
 */
package com.drateno.android.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.drateno.android.sdk.open.Yodo1Game;
import com.drateno.android.sdk.kit.YLog;

/**
 * activity回调
 *
 */
public class Yodo1Activity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		YLog.i("Yodo1Activity, onCreate ...");
		// Runs on every onCreate of this activity, so a recreated activity calls the hook again
		// with the new instance.
		Yodo1Game.onCreate(this);
	}
	@Override
	protected void onStart()
	{
		super.onStart();
		YLog.i("Yodo1Activity, onCreate ...");
		Yodo1Game.onStart(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		YLog.i("Yodo1Activity, onResume ...");
		Yodo1Game.onResume(this);

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		YLog.i("Yodo1Activity, onRestart ...");
		Yodo1Game.onRestart(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		YLog.i("Yodo1Activity, onPause ...");	
		Yodo1Game.onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		YLog.i("Yodo1Activity, onStop ...");
		Yodo1Game.onStop(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		YLog.i("Yodo1Activity, onDestroy ...");
		Yodo1Game.onDestroy(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		YLog.i("Yodo1Activity, onNewIntent ...");
		Yodo1Game.onNewIntent(this,intent);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		YLog.i("Yodo1Activity, onActivityResult ...");
		Yodo1Game.onActivityResult(this,requestCode,resultCode,data);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			                               String[] permissions,
			                               int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		YLog.i("Yodo1Activity, onRequestPermissionsResult ...");
		Yodo1Game.onRequestPermissionsResult(this,requestCode,permissions,grantResults);
	}
	
	@Override
	public void onBackPressed() {
		// The framework's back handling runs before the SDK is told. By the time
		// Yodo1Game.onBackPressed runs, the default action, usually finishing the activity, has
		// already been taken.
		super.onBackPressed();
		YLog.i("Yodo1Activity, onBackPressed ...");
		Yodo1Game.onBackPressed(this);
	}
}
