/*
 * Picks a database node from the AutoAds flag, reads it once and copies what it finds into
 * GlobalFunctions before handing over to a display screen. The choice also rewrites AutoAds, and
 * that new value decides the next screen: the AUTOAD node leads to AdsDisplay and the day's MAIN
 * node to PictureDisplay. Single-value fields from the children overwrite the shared values, while
 * Image, ImageMessage, TransEffect and FontColor collect into lists. Each image is preloaded into
 * Glide's cache. A child listener with empty callbacks is attached in onCreate and removed in
 * onDestroy.
 */
package com.dortalin.dailysaint;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class FireBaseLoader extends AppCompatActivity  {
    public static final String ANONYMOUS = "anonymous";
    public List<String> sImages;
    public List<String> sImageMessages;
    public List<String> sTransEffects;
    public List<String> sFontColors;
    public String sAutoAds;
    public String sSkipAds;
    public String sMainorAdd;

    public TextView mLoaderText;
    private Context mContext;

    public FirebaseDatabase mFirebaseDatabase;
    public DatabaseReference mDatabaseReference;

    public ChildEventListener mChildEventListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.firebase_loader);

        mLoaderText = (TextView) findViewById(R.id.LoaderText);
        mLoaderText.setText("Loading please wait...");

        mContext = getApplicationContext();
        mFirebaseDatabase = FirebaseDatabase.getInstance();
        GlobalFunctions globals = (GlobalFunctions) getApplicationContext();
        sAutoAds = globals.getAutoAds();
        sSkipAds = globals.getSkipAds();

        // MM-dd-yyyy in the device's default time zone puts the month at 0 to 2 and the day at 3
        // to 5. For 03-07 the node is MAIN307: the month loses its leading zero, the day keeps it.
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy");
        String strDate = sdf.format(new Date());

        String month = strDate.substring(0,2);
        String day =  strDate.substring(3,5);
        month = zsuppress(month);

        // sAutoAds must be non-null. "Y" reads the day's MAIN node and "O" reads AUTOAD, and each
        // flips AutoAds, so the screen opened afterwards follows the node that was read.
        if (sAutoAds.equals("Y")) {
            sMainorAdd = "MAIN" + month +day;
            globals.setAutoAds("N");
        }
        else if (sAutoAds.equals("O")){
            sMainorAdd = "AUTOAD";
            globals.setAutoAds("Y");
        } else {

            // nextInt(3) plus 1 gives 1, 2 or 3, and only 2 picks AUTOAD, so about one read in
            // three goes to AdsDisplay.
            Random randomno = new Random();
            int choices = 3;
            int idx = randomno.nextInt(choices) + 1;

            if (idx == 2) {
                sMainorAdd = "AUTOAD";
                globals.setAutoAds("Y");
            } else {
                sMainorAdd = "MAIN" + month +day;
                globals.setAutoAds("N");
            }
        }
        mDatabaseReference = mFirebaseDatabase.getReference().child(sMainorAdd);
        attachDatabaseReadListener();
        // The read runs once against the node's current contents, and its result arrives later on
        // the main thread.
        mDatabaseReference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Fresh lists on each read; GlobalFunctions keeps these same list objects, not
                // copies.
                sImages = new ArrayList<String>();
                sImageMessages = new ArrayList<String>();
                sTransEffects = new ArrayList<String>();
                sFontColors = new ArrayList<String>();

                sImages.clear();
                sImageMessages.clear();
                sTransEffects.clear();
                sFontColors.clear();

                String imgPathString = "";
                GlobalFunctions globals = (GlobalFunctions) getApplicationContext();
                int fileCount = 0;
                   // Get all child nodes.
                for (DataSnapshot child : dataSnapshot.getChildren()) {
                    // get data in map format
                    Map<String, Object> map = (Map<String, Object>) child.getValue();
                    // When several children carry the same field, the last child read wins.
                    if(map.get("SaintName")!=null) {
                        globals.setSaintName((String) (map.get("SaintName")));

                    }
                    if(map.get("PlayFile")!=null) {
                        globals.setPlayFile((String) (map.get("PlayFile")));

                    }
                    if(map.get("PlaynSpeak")!=null) {
                        globals.setPlaynSpeak((String) (map.get("PlaynSpeak")));

                    }
                    if(map.get("SpeakOut")!=null) {
                        globals.setSpeakOut((String) (map.get("SpeakOut")));

                    }

                    if(map.get("AutoAdLink")!=null) {
                        globals.setAutoAdLink((String) (map.get("AutoAdLink")));

                    }
                    if(map.get("Image")!=null) {
                        sImages.add((String) map.get("Image"));

                    }
                    if(map.get("ImageMessage")!=null) {
                        sImageMessages.add((String) map.get("ImageMessage"));

                    }
                    if(map.get("TransEffect")!=null) {
                        sTransEffects.add((String) map.get("TransEffect"));

                    }
                    if(map.get("FontColor")!=null) {
                        sFontColors.add((String) map.get("FontColor"));

                    }

                    // Expects every child to carry an Image: fileCount counts children, and
                    // get(fileCount) reads the entry this child just added.
                    imgPathString = sImages.get(fileCount);
                    // Preloading only warms Glide's cache, and RESULT keeps the transformed image
                    // on disk; nothing is shown here.
                    Glide.with(mContext)
                            .load(Uri.parse(imgPathString))
                            .diskCacheStrategy(DiskCacheStrategy.RESULT)
                            .placeholder(R.drawable.saintoftheday)
                            .error(R.drawable.saintoftheday)
                            .preload();
                    fileCount++;
                }
                // The child count becomes the image count that AdsDisplay cycles through.
                globals.setResourceFileCount(fileCount);
                globals.setImages(sImages);
                globals.setImageMessages(sImageMessages);
                globals.settransEffects(sTransEffects);
                globals.setfontColors(sFontColors);
                String autoads = globals.getAutoAds();
                // AutoAds now holds the value set above: "Y" after an AUTOAD read opens
                // AdsDisplay, "N" after a MAIN read opens PictureDisplay.
                if (autoads.equals("Y")) {
                    Intent i = new Intent (getApplicationContext(), AdsDisplay.class);
                    startActivity(i);
                }
                if (autoads.equals("N")) {
                    Intent i = new Intent (getApplicationContext(), PictureDisplay.class);
                    startActivity(i);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // No screen is started on failure, so the user stays here.
                mLoaderText.setText("Loading failed - please go back and try again");
            }
        });

    }
    /**
     * The null check registers the listener at most once per instance.
     */
    private void attachDatabaseReadListener() {
        if (mChildEventListener == null) {
            mChildEventListener = new ChildEventListener() {
                @Override
                public void onChildAdded(DataSnapshot dataSnapshot, String s) {


                }

                @Override
                public void onChildChanged(DataSnapshot dataSnapshot, String s) {

                }

                @Override
                public void onChildRemoved(DataSnapshot dataSnapshot) {

                }

                @Override
                public void onChildMoved(DataSnapshot dataSnapshot, String s) {

                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            };
            mDatabaseReference.addChildEventListener(mChildEventListener);
        }
    }

    @Override
    protected void onDestroy() {
        // mDatabaseReference and the listener are both set during onCreate.
        mDatabaseReference.removeEventListener(mChildEventListener);
        super.onDestroy();
    }

    /**
     * Strips leading zeros: "03" gives "3" and "10" stays "10"; null returns null.
     */
    String zsuppress(String number) {
        if (number == null) {
            return null;
        }

        int len = number.length();
        char[] array = number.toCharArray();

        int i;
        // The empty loop body leaves i at the count of leading zeros.
        for (i = 0; i < len && array[i] == '0'; i++);

        // "00" becomes an empty string; a value with no leading zero comes back as the same
        // object.
        return i != 0 ? number.substring(i) : number;
    }
}
