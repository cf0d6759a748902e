/*
 * Fetches the menu feed from the "cardapio" endpoint, parses it with Gson into this class and its
 * CardapioR rows, and copies those rows into the local "cardapio" table, keyed by id. Callers run
 * service() first. It sets the static downloadURL and withUpdate fields that startDownload and
 * other code read afterwards. The object service() returns is then passed to sincronize, which
 * writes the rows.
 */
package com.norvevex.mcdonaldsbr.services;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.norvevex.mcdonaldsbr.AppMcDonalds;
import com.norvevex.mcdonaldsbr.helper.Configuration;

/**
 * Doubles as the Gson target for the feed's top level: code, status, package-link and results map
 * onto the annotated fields. Gson skips static fields by default, so downloadURL and withUpdate
 * only hold what service() assigns.
 */
public class Cardapio extends ServicesBase {

        @SerializedName("code")
        public int code;
        
        @SerializedName("status")
        public String status;
        
        @SerializedName("package-link")
        public String package_link;
        
        @SerializedName("results")
        public CardapioR[] results;
        
        /**
         * One menu item. Every attribute stays a String exactly as sent, including number-like
         * ones such as kcal and item_order, and sincronize copies each into a column of the same
         * name.
         */
        public class CardapioR {
                
                @SerializedName("id")
                public String id;
                
                @SerializedName("item_order")
                public String item_order;
                
                @SerializedName("creation_date")
                public String creation_date;
                
                @SerializedName("name")
                public String name;
                
                @SerializedName("shortname")
                public String shortname;
                
                @SerializedName("title")
                public String title;
                
                @SerializedName("description")
                public String description;
                
                @SerializedName("ipad_cover")
                public String ipad_cover;
                
                @SerializedName("ipad_thumb")
                public String ipad_thumb;
                
                @SerializedName("iphone_cover")
                public String iphone_cover;
                
                @SerializedName("iphone_thumb")
                public String iphone_thumb;
                
                @SerializedName("category_id")
                public String category_id;
                
                @SerializedName("category")
                public String category;
                
                @SerializedName("language")
                public String language;
                
                @SerializedName("kcal")
                public String kcal;
                
                @SerializedName("active")
                public String active;
                
        }
        
        public Cardapio service() throws Exception {
    
        AppMcDonalds app =  (AppMcDonalds) Configuration.appActivity.getApplication();
                
        String sURL = genURL("cardapio", true , null);
        String jsonURL = getStringFromUrl(sURL);
        
        Gson gson = new Gson();
        Cardapio menu = gson.fromJson(jsonURL, Cardapio.class);
        
        // The package URL reuses the request's query string: with package_link P and a request URL
        // ending in cardapio?a=b, downloadURL becomes P?a=b. A request URL without "?" makes
        // indexOf return -1, and substring then throws.
        downloadURL = menu.package_link+sURL.substring(sURL.indexOf("?"));
        
        // withUpdate takes the result of verifyCardapioEquals on the raw JSON; an empty or missing
        // results array forces it to false.
        if (menu != null && menu.results != null && menu.results.length > 0) {
            withUpdate = app.verifyCardapioEquals(jsonURL);
        } else {
            withUpdate = false;
        }
        
        return menu;
    }
    
    /**
     * Static, so every Cardapio instance shares it; it holds the value from the latest service()
     * call and stays null until one runs.
     */
    public static String downloadURL;
    public static boolean withUpdate = false;
    
    /**
     * Download errors are printed and swallowed, so the caller gets no sign that the package was
     * not fetched.
     */
    public void startDownload() {
        try {
            download(downloadURL, null);
        } catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * Only code 200 with at least one result touches the database; code 400 throws, and any other
     * code returns without doing anything.
     */
    public void sincronize(Cardapio menu) throws Exception{
        String table = "cardapio";
        
        if (menu.code == 200){
            if (menu.results != null && menu.results.length > 0){
                
                
                initDB(table);
                for (CardapioR m : menu.results) {
                    Log.d("DEBUG", "INSERINDO");
                    ContentValues cv = new ContentValues();
                    
                    cv.put("id", m.id);
                    cv.put("item_order", m.item_order);                    
                    cv.put("creation_date", m.creation_date);
                    cv.put("name", m.name);
                    cv.put("shortname", m.shortname);
                    cv.put("title", m.title);                    
                    cv.put("description", m.description);
                    cv.put("ipad_cover", m.ipad_cover);
                    cv.put("ipad_thumb", m.ipad_thumb);                    
                    cv.put("iphone_cover", m.iphone_cover);
                    cv.put("iphone_thumb", m.iphone_thumb);
                    cv.put("category_id", m.category_id);                    
                    cv.put("category", m.category);
                    cv.put("language", m.language);
                    cv.put("kcal", m.kcal);                    
                    cv.put("active", m.active);
                    // The row is matched by id: sqlEscapeString quotes the value, so id 42 gives
                    // the clause id = '42', and a null id becomes the text 'null' through
                    // String.valueOf.
                    insert("id = "+DatabaseUtils.sqlEscapeString(String.valueOf(m.id)), table, cv);
                }
                
            }
        } else if (menu.code == 400){
            throw new Exception("Serviço indisponível no momento!");
        }
    }


}
