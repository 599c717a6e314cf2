package com.ralberel.puzzlethepokemon;

import com.ralberel.puzzlethepokemon.application.MyApplication;

import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The device's stand-in for sound under Robolectric, named in robolectric.properties: its media
 * player plays only sources it has been told about, so every source is made known as a short sound
 * before MyApplication.onCreate prepares the app's own players.
 */
public class DeviceApplication extends MyApplication {
    @Override
    public void onCreate() {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(500, 0));
        super.onCreate();
    }
}
