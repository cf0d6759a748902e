/*
 * Runs one full content sync on the IntentService worker thread and reports progress through local
 * broadcasts. News is downloaded on its own extra thread. Dynamic, institucional, services,
 * restaurant and cardapio then run one after another on the worker thread, each guarded by an
 * internet check and its own try/catch, so a failure in one step does not stop the steps after it.
 * The static Configuration sync flags are raised at the start and cleared as steps finish, and
 * each step sends a "download" broadcast naming itself.
 */
package com.norvevex.mcdonaldsbr;

import android.app.IntentService;
import android.app.Notification;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.norvevex.mcdonaldsbr.helper.Configuration;
import com.norvevex.mcdonaldsbr.helper.Utils;
import com.norvevex.mcdonaldsbr.services.Cardapio;
import com.norvevex.mcdonaldsbr.services.Dynamic;
import com.norvevex.mcdonaldsbr.services.Institucional;
import com.norvevex.mcdonaldsbr.services.News;
import com.norvevex.mcdonaldsbr.services.Restaurant;
import com.norvevex.mcdonaldsbr.services.Services;

public class SyncService extends IntentService {

	Notification notification;

    /**
     * The string passed to super names the IntentService worker thread.
     */
    public SyncService() {
        super("DownloadService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Raised before any work starts; the dynamic flag and the services step are not raised
        // here.
        Configuration.syncInstitucional = 1;
        Configuration.syncCardapio = 1;
        Configuration.syncNews = 1;
        Configuration.syncRestaurant = 1;

        // Each step broadcasts its own copy of this "download" intent, naming the step in the "in"
        // extra, so receivers get one broadcast per step and learn which step ended.
        Intent in = new Intent("download");
        
        // Start time for the per-step Log.i timings below.
        long tv = System.currentTimeMillis();
        
        // News are downloaded in the background while the other syncs run
        new Thread(){
        	public void run(){
                try {
                	// The internet check runs on this thread. When offline, no "news" broadcast is
                	// sent and syncNews stays 1.
                	if(Utils.CheckInternet(SyncService.this)){
	                	News news = new News().service(true);
	                	news.startDownload();
		            	// Holds the service instance's monitor while the News content is
		            	// synchronized, the flag is cleared and the broadcast is sent.
		            	synchronized(SyncService.this){
			                new News().sincronize(news);
			                Configuration.syncNews = 0;
			                LocalBroadcastManager.getInstance(SyncService.this).sendBroadcast(new Intent(in).putExtra("in", "news"));
		            	}
                	}
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
        	}
        }.start();

        // Measures only the time to start the news thread, not the news download itself.
        Log.i("NEWS", "" + (System.currentTimeMillis() - tv));
        tv = System.currentTimeMillis();
        
        try {
			if (Utils.CheckInternet(this)) {
            	Dynamic dynamic = new Dynamic().service();
            	dynamic.startDownload();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
        // Cleared and broadcast even when offline or after an exception, so receivers learn the
        // step ended but not whether it succeeded.
        Configuration.syncDynamic = 0;
        LocalBroadcastManager.getInstance(SyncService.this).sendBroadcast(new Intent(in).putExtra("in", "dynamic"));

        // Despite the "NEWS" tag, this logs the duration of the dynamic step.
        Log.i("NEWS", "" + (System.currentTimeMillis() - tv));
        tv = System.currentTimeMillis();
        
        try {
			if (Utils.CheckInternet(this)) {
            	Institucional institucional = new Institucional().service(true);
            	institucional.startDownload();
            	// The second Institucional instance synchronizes the data that the first one
            	// downloaded.
            	new Institucional().sincronize(institucional);
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
        Configuration.syncInstitucional = 0;
        LocalBroadcastManager.getInstance(SyncService.this).sendBroadcast(new Intent(in).putExtra("in", "institucional"));

        Log.i("INSTI", "" + (System.currentTimeMillis() - tv));
        tv = System.currentTimeMillis();
        
        try {
            if (Utils.CheckInternet(this)) {
                // Services calls no startDownload, and this step has no sync flag to clear.
                Services services = new Services().service();
                new Services().sincronize(services);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(in).putExtra("in", "services"));
        
        // tv is not reset after this log, so the "RESTAU" timing below covers both the services
        // and restaurant steps.
        Log.i("SERVICES", "" + (System.currentTimeMillis() - tv));

        try {
            if (Utils.CheckInternet(this)) {
                Restaurant restaurant = new Restaurant().service();
                new Restaurant().sincronize(restaurant);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        Configuration.syncRestaurant = 0;
        LocalBroadcastManager.getInstance(SyncService.this).sendBroadcast(new Intent(in).putExtra("in", "restaurant"));

        Log.i("RESTAU", "" + (System.currentTimeMillis() - tv));
        tv = System.currentTimeMillis();
        
        try {
            if (Utils.CheckInternet(this)) {
            	Cardapio cardapio = new Cardapio().service();
            	cardapio.startDownload();
            	new Cardapio().sincronize(cardapio);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        Configuration.syncCardapio = 0;
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(in).putExtra("in", "cardapio"));

        Log.i("CARDAPIO", "" + (System.currentTimeMillis() - tv));
        tv = System.currentTimeMillis();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is meant to be started, not bound, so binding returns no interface.
        return null;
    }
}
