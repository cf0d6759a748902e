/*
 * Splash screen that sets up app-wide configuration, language and services, then reads the "Sync"
 * preferences. It then runs Extract, which on first launch unpacks two bundled archives in the
 * background under a progress dialog and records that this is done. After Extract, it starts
 * SyncService, waits two seconds off the UI thread, opens UIMain and finishes itself. The back key
 * is ignored throughout.
 */
package com.norvevex.mcdonaldsbr;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.crittercism.app.Crittercism;
import com.norvevex.mcdonaldsbr.helper.Configuration;
import com.norvevex.mcdonaldsbr.services.Cardapio;
import com.norvevex.mcdonaldsbr.services.Institucional;
import com.norvevex.mcdonaldsbr.services.News;
import com.norvevex.mcdonaldsbr.services.Restaurant;
import com.norvevex.mcdonaldsbr.services.Services;
import com.norvevex.mcdonaldsbr.services.ServicesBase;

public class UISplash extends Activity {

    AppMcDonalds appMcDonalds;
    News news;
    Cardapio cardapio;
    Restaurant restaurant;
    Institucional institucional;
    Services services;
    ProgressBar pbLoad;
    ProgressBar pbDownload;
    TextView tvLoad;
	TextView tvPosicao;
	TextView tvConcluido;
	TextView tvMax;
	LinearLayout llSinc;
	SharedPreferences sharedPreferences;
	boolean isFirstAccess;
	String lastSync;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        Crittercism.initialize(getApplicationContext(), "YOUR_CRITTERCISM_APP_ID");
        Configuration.initDeviceConfiguration(this);
        appMcDonalds = (AppMcDonalds) getApplication();
		appMcDonalds.initLanguage();
        appMcDonalds.initServices();

		// In the "Sync" preferences, "last" is null until set, and "access" defaults to true,
		// meaning the bundled data still has to be extracted.
		sharedPreferences = getSharedPreferences("Sync", MODE_PRIVATE);
		lastSync = sharedPreferences.getString("last", null);
		isFirstAccess = sharedPreferences.getBoolean("access", true);

        pbDownload = (ProgressBar) findViewById(R.id.pbDownload);
		llSinc = (LinearLayout) findViewById(R.id.llSinc);
        pbLoad = (ProgressBar) findViewById(R.id.pbLoad);
        tvLoad = (TextView) findViewById(R.id.tvLoad);
		tvPosicao = (TextView) findViewById(R.id.tvPosicao);
		tvConcluido = (TextView) findViewById(R.id.tvConcluido);
		tvMax = (TextView) findViewById(R.id.tvMax);

		new Extract().execute();
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false for back, without calling super, keeps the user on the splash until it
        // moves on by itself.
        if (keyCode == KeyEvent.KEYCODE_BACK)
            return false;
        else
            return super.onKeyDown(keyCode, event);
    }

	// Unpacks the bundled data on first launch, then starts sync and opens the main screen
	class Extract extends AsyncTask<Void, Void, Void> {
		ProgressDialog progressDialog;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog exists only on first access; on other launches it stays null and
			// onPostExecute skips dismissing it.
			if (isFirstAccess)
			progressDialog = ProgressDialog.show(Configuration.appContext, null, "O primeiro carregamento pode demorar um pouco, por favor, aguarde...");
		}
		@Override
		protected Void doInBackground(Void... params) {

			// The flag is cleared only after both archives are extracted without an exception. If
			// either one throws, "access" stays true and both are extracted again on the next
			// launch.
			if (isFirstAccess) {
				try {
					ServicesBase.extract("cardapio.zip");
					ServicesBase.extract("services.zip");

					SharedPreferences.Editor editor = sharedPreferences.edit();
					editor.putBoolean("access", false);
					editor.commit();
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// A dialog is not dismissed once the activity is finishing, and a failed dismiss is
			// only logged.
			if (progressDialog != null && !isFinishing()) {
				try {
					progressDialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// The sync service is started on every launch, whether or not extraction ran.
			Intent downloadService = new Intent(UISplash.this, SyncService.class);
			startService(downloadService);

			// The two-second pause runs on its own thread, so the UI thread stays free while the
			// splash is shown.
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						Thread.sleep(2000);
						startActivity(new Intent(UISplash.this, UIMain.class));
						finish();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();
		}
	}
}
