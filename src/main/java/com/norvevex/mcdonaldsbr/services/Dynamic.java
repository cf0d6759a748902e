/*
 * Checks the "content" endpoint with type=view for dynamic view packages and manages the local
 * copy under databases/files/dynamic. service() parses the response, picks the package URL of an
 * active item, sets the shared static withUpdate flag from a comparison on the raw JSON, and
 * deletes the cached index.html when no item is active. startDownload then hands downloadURL and
 * that directory to download. Nothing here writes to a database table.
 */
package com.norvevex.mcdonaldsbr.services;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.norvevex.mcdonaldsbr.AppMcDonalds;
import com.norvevex.mcdonaldsbr.helper.Configuration;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Dynamic extends ServicesBase {

        @SerializedName("code")
        public int code;
        
        @SerializedName("status")
        public String status;
        
        @SerializedName("results")
        public DynamicR [] results;
        
        /**
         * One content item. active is compared with the text "0", and package_contents is the URL
         * later handed to download.
         */
        public class DynamicR {
                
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
                
                @SerializedName("package_contents")
                public String package_contents;
                
                @SerializedName("language")
                public String language;
                
                @SerializedName("active")
                public String active;
                
                @SerializedName("kcal")
                public String kcal;
                
                @SerializedName("status")
                public String status;
                
        }
        
        public Dynamic service() throws Exception {
    
        AppMcDonalds app =  (AppMcDonalds) Configuration.appActivity.getApplication();
                
        List<Params> lParams = new ArrayList<ServicesBase.Params>();
        lParams.add(new Params("type", "view"));
        String sURL = genURL("content", true , lParams);
        String jsonURL = getStringFromUrl(sURL);
        
        Gson gson = new Gson();
        Dynamic dynamic = gson.fromJson(jsonURL, Dynamic.class);
        
        boolean hasContent = false;
        // Any item whose active is not "0" counts as content, and later items overwrite earlier
        // ones: for active values 1, 0, 1 the third item's package_contents wins. When none
        // qualifies, downloadURL keeps whatever an earlier call stored.
        for (int i = 0; i < dynamic.results.length; i++) {
                DynamicR dyn = dynamic.results[i];
                
                if (!dyn.active.equals("0")){
                        hasContent = true;
                        downloadURL = dyn.package_contents;
                }
        }
        
        // withUpdate comes from verifyDynamicEquals on the raw JSON whenever there is at least one
        // result, active or not.
        if (dynamic != null && dynamic.results.length > 0) {
            withUpdate = app.verifyDynamicEquals(jsonURL);
        } else {
            withUpdate = false;
        }
        
        // With no active item the cached index.html is removed. File.delete reports a missing file
        // by returning false rather than throwing, so the catch only covers errors such as a
        // refused permission.
        if (!hasContent){
        	File index = new File("/data/data/com.norvevex.mcdonaldsbr/databases/files/dynamic/index.html");
        	try {
                index.delete();
            } catch (Exception e) {}
        }
        
        return dynamic;
    }
    
    public static String downloadURL;
    public static boolean withUpdate = false;
    
    public void startDownload() {
    	// Does nothing until some service() call has found an active item; download errors are
    	// printed and swallowed.
    	if (downloadURL != null){
	        try {
	            download(downloadURL, new File("/data/data/com.norvevex.mcdonaldsbr/databases/files/dynamic"));
	        } catch (Exception e) { e.printStackTrace(); }
    	}
    }

}
