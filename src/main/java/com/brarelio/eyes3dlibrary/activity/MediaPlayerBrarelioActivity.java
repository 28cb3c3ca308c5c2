package com.brarelio.eyes3dlibrary.activity;

/**
 * Base of players that play one video after another: the 3D player of PlayVideoBrarelioActivity
 * (same extras "urlOrPath", "playName", "direction"), whose playCompletion() a subclass overrides to
 * go on and whose playNextVideo(url, title) switches the source in place.
 */
public class MediaPlayerBrarelioActivity extends PlayVideoBrarelioActivity {
}
