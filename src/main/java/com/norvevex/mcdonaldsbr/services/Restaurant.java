/*
 * Fetches the restaurant list for country BR from the "restaurant" endpoint and stores it in two
 * local tables. "restaurant" gets one row per restaurant, keyed by id. "services_restaurant" gets
 * one row per offered service, linked back through id_restaurant. service() parses the response
 * and sets the static withUpdate flag; sincronize takes that parsed object and writes both tables
 * in one pass.
 */
package com.norvevex.mcdonaldsbr.services;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.norvevex.mcdonaldsbr.AppMcDonalds;
import com.norvevex.mcdonaldsbr.helper.Configuration;

import java.util.ArrayList;
import java.util.List;

public class Restaurant extends ServicesBase {

        @SerializedName("code")
        public int code;
        
        @SerializedName("status")
        public String status;
        
        @SerializedName("results")
        public RestaurantR[] results;
        
        /**
         * One restaurant as sent by the server. All scalar fields stay strings, latitude and
         * longitude included, and services nests the amenities offered at that location.
         */
        public class RestaurantR {
                
                @SerializedName("id")
                public String id;
                
                @SerializedName("shortname")
                public String shortname;
                
                @SerializedName("name")
                public String name;
                
                @SerializedName("address")
                public String address;
                
                @SerializedName("complement")
                public String complement;
                
                @SerializedName("address_number")
                public String address_number;
                
                @SerializedName("zipcode")
                public String zipcode;
                
                @SerializedName("district")
                public String district;
                
                @SerializedName("city")
                public String city;
                
                @SerializedName("state")
                public String state;
                
                @SerializedName("country")
                public String country;
                
                @SerializedName("ldc")
                public String ldc;
                
                @SerializedName("phone")
                public String phone;
                
                @SerializedName("phone_mcentrega")
                public String phone_mcentrega;
                
                @SerializedName("latitude")
                public String latitude;
                
                @SerializedName("longitude")
                public String longitude;
                
                @SerializedName("creation_date")
                public String creation_date;
                
                @SerializedName("active")
                public String active;
                
                @SerializedName("services")
                public Services [] services;
                
                /**
                 * Per-restaurant service entry with only name, description and icon; its owner is
                 * recorded through the enclosing restaurant's id when stored.
                 */
                public class Services {
                        
                        @SerializedName("name")
                        public String name;
                        
                        @SerializedName("description")
                        public String description;
                        
                        @SerializedName("icon")
                        public String icon;
                }
                
        }
        
        public Restaurant service() throws Exception {
    
        AppMcDonalds app =  (AppMcDonalds) Configuration.appActivity.getApplication();
                
        List<Params> lParams = new ArrayList<ServicesBase.Params>();
        lParams.add(new Params("country", "BR"));
        String jsonURL = getStringFromUrl(genURL("restaurant", true , lParams));
        
        Gson gson = new Gson();
        Restaurant restaurant = gson.fromJson(jsonURL, Restaurant.class);
        
        // withUpdate comes from verifyRestaurantEquals on the raw JSON; empty or missing results
        // force it to false.
        if (restaurant != null && restaurant.results != null && restaurant.results.length > 0) {
            withUpdate = app.verifyRestaurantEquals(jsonURL);
        } else {
            withUpdate = false;
        }

        return restaurant;
    }
        
        /**
         * Static and therefore shared by every Restaurant instance; it reflects only the latest
         * service() call.
         */
        public static boolean withUpdate = false;
        
        /**
         * Writes only for code 200 with at least one restaurant; code 400 throws with a
         * server-access message, and any other code returns silently.
         */
        public void sincronize(Restaurant restaurant) throws Exception{
                        
                
                if (restaurant.code == 200){
                        if (restaurant.results != null && restaurant.results.length > 0){
                                
                        	String table = "restaurant";
                                
                                initDB(table);
                                for (RestaurantR r : restaurant.results) {
                                        Log.d("DEBUG", "INSERINDO");
                                        ContentValues cv = new ContentValues();
                                        
                                        cv.put("id", r.id);
                                        cv.put("shortname", r.shortname);                    
                                        cv.put("name", r.name);
                                        cv.put("address", r.address);
                                        cv.put("complement", r.complement);                    
                                        cv.put("address_number", r.address_number);
                                        cv.put("zipcode", r.zipcode);
                                        cv.put("district", r.district);                    
                                        cv.put("city", r.city);
                                        cv.put("state", r.state);
                                        cv.put("country", r.country);                    
                                        cv.put("ldc", r.ldc);
                                        cv.put("phone", r.phone);
                                        cv.put("phone_mcentrega", r.phone_mcentrega);                    
                                        cv.put("latitude", r.latitude);
                                        cv.put("longitude", r.longitude);
                                        cv.put("creation_date", r.creation_date);                    
                                        cv.put("active", r.active);
                                        
                                        // The restaurant row goes through the id-clause insert: id
                                        // 7 gives id = '7', and a null id becomes the text 'null'
                                        // through String.valueOf.
                                        insert("id = "+DatabaseUtils.sqlEscapeString(String.valueOf(r.id)), table, cv);
                                        
                                        // Each restaurant needs a non-null services array, because
                                        // the for-each loop dereferences it; an empty array just
                                        // adds no service rows.
                                        for (Restaurant.RestaurantR.Services s : r.services) {
                                                ContentValues cv_services = new ContentValues();
                                                
                                                // id_restaurant repeats the parent's id so the
                                                // service rows can be joined back to their
                                                // restaurant.
                                                cv_services.put("id_restaurant", r.id);
                                                cv_services.put("name", s.name);                    
                                                cv_services.put("description", s.description);
                                                cv_services.put("icon", s.icon);
                                                
                                                // Service rows bypass the insert helper and go
                                                // straight to sqliteDatabase, so no id clause
                                                // applies. SQLiteDatabase.insert reports a failed
                                                // row by returning -1 rather than throwing.
                                                sqliteDatabase.insert("services_restaurant", null, cv_services);
                                        }
                                        
                                }
                                
                        }
                } else if (restaurant.code == 400){
                	throw new Exception("Erro ao acessar servidor");
                }
        }

}
