/*
 * Holds the app's shared state for one process. The loader fills it from the database, and the
 * screens read it by casting getApplicationContext to this class, a cast that works only while
 * this class is the app's Application. Values live only in memory as public fields behind getters
 * and setters, and they stay null or 0 until something sets them. AutoAds carries the screen-flow
 * flags "Y", "N" and "O" between MainActivity, FireBaseLoader and AdsDisplay.
 */
package com.dortalin.dailysaint;

import android.app.Application;

import java.util.List;

public class GlobalFunctions extends Application {
    public String SaintName;
    public String playfile;
    public String image;
    public List<String> images;
    public List<String> imageMessages;
    public List<String> transEffects;
    public List<String> fontColors;
    public String speakout;
    public String showRateComplete;
    /**
     * Number of children in the last node the loader read.
     */
    public int resourcefilecount;
    public String PlaynSpeak;
    public String AutoAds;
    public String SkipAds;
    public String AutoAdLink;
    public String gOutputPath;

    public void setSaintName(String mSaintName) {
        SaintName = mSaintName;
    }
    public void setPlayFile(String mPlayFile) {
        playfile = mPlayFile;
    }
    public void setImage(String mImage) {
        image = mImage;
    }

    public String getSaintName() {
        return SaintName;
    }
    public String getImage() {
        return image;
    }
    public String getPlayFile() {
        return playfile;
    }
    /**
     * Stores the caller's list itself, so later changes to that list show through getImages.
     */
    public void setImages(List images)
    {
        this.images = images;
    }
    public List getImageMessages()
    {
        return imageMessages;
    }
    public void setImageMessages(List mimageMessages)
    {
        this.imageMessages = mimageMessages;
    }
    public List getImages()
    {
        return images;
    }
    /**
     * Unboxing the argument makes a null Integer throw NullPointerException.
     */
    public void setResourceFileCount(Integer mresourcefilecount)
    {

        resourcefilecount = mresourcefilecount;
    }
    public int getResourceFileCount()
    {

        return resourcefilecount;
    }
    public void setSpeakOut(String mspeakout)
    {

        speakout = mspeakout;
    }
    public String getSpeakOut()
    {

        return speakout;
    }
    public void setAutoAds(String mAutoads)
    {

        AutoAds = mAutoads;
    }

    public String getAutoAds()
    {
        return AutoAds;
    }

    public void setSkipAds(String mSkipAds)
    {

        SkipAds = mSkipAds;
    }

    public String getSkipAds()
    {
        return SkipAds;
    }

    public String getAutoAdLink()
    {
        return AutoAdLink;
    }

    public void setPlaynSpeak (String mPlaynSpeak){
        PlaynSpeak = mPlaynSpeak;
    }
    public void setAutoAdLink (String mAutoAdLink){
        AutoAdLink = mAutoAdLink;
    }
    public String getPlaynSpeak()
    {

        return PlaynSpeak;
    }

    public String getOutputPath(){

        return gOutputPath;
    }

    public void setOutputPath (String mOutputPath){

        gOutputPath = mOutputPath;
    }
    public List gettransEffects() {


        return transEffects;
    }
    public void settransEffects(List mtransEffects) {

        this.transEffects = mtransEffects;
    }

    public List getFontColors() {


        return fontColors;
    }
    public void setfontColors(List mfontColors) {

        this.fontColors = mfontColors;
    }
    public void setShowRateComplete(String mShowRateComplete) {

        this.showRateComplete = mShowRateComplete;
    }
    public String getShowRateComplete() {


        return showRateComplete;
    }

}
