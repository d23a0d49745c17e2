/*
 * Plays a background track from the app's assets through a single MediaPlayer owned by a lazily
 * created shared instance. playBackgroundMusic builds a player only when none exists or the path
 * differs from mCurrentPath, then restarts it from the start. Pause, resume, rewind, stop and
 * volume calls all act on that same player and keep mIsPaused in step. The stored left and right
 * volumes are applied to each new player, so a volume set before playback still takes effect. end
 * releases the player and resets every field, so the next play call creates a fresh player.
 */
package com.game.BallBlast;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.view.View;

import com.gameld.tpyc.mi.StringFog;

public class BackgroundMusic {
    private static final String TAG = StringFog.decrypt(new byte[]{}, new byte[]{});
    /**
     * Shared instance; it keeps the Context from the first getInstance call, and contexts passed
     * later are ignored.
     */
    private static BackgroundMusic backgroundMusic = null;
    private float mLeftVolume;
    private float mRightVolume;
    private boolean mIsPaused = true;
    /** background music */
    private MediaPlayer mBackgroundMediaPlayer;
    private boolean mHasBGM = true;
    private String mCurrentPath;
    private Context mContext;


    private BackgroundMusic(Context context){
        this.mContext = context;
        initData();
    }


    /**
     * Returns a prepared player for an asset, or null when the name is not in the root listing of
     * the assets folder or any step throws. Only exact matches against that root listing count, so
     * a path with a folder part such as "music/bg.mp3" yields null.
     */
    private MediaPlayer createMediaplayerFromAssets(String path) {
        MediaPlayer mediaPlayer = null;
        try {
            boolean isExist = false;
            String []fileNames = this.mContext.getAssets().list("");
            final int len = fileNames.length;
            for (int i = 0; i < len; i++) {
                if(fileNames[i].equals(path)){
                    isExist = true;
                    break;
                }
            }

            if(isExist){
                AssetFileDescriptor assetFileDescritor =  this.mContext.getAssets().openFd(path);
                // only handed out once it is fully prepared
                MediaPlayer player = new MediaPlayer();
                // If setting the source or preparing fails, the player is released before the
                // error is rethrown to the outer catch, and the descriptor is closed in every
                // case.
                try {
                    player.setDataSource(assetFileDescritor.getFileDescriptor(),
                            assetFileDescritor.getStartOffset(), assetFileDescritor.getLength());
                    player.prepare();
                } catch (Exception e) {
                    player.release();
                    throw e;
                } finally {
                    assetFileDescritor.close();
                }
                // Volume is applied here because setBackgroundVolume may have stored a value
                // before this player existed.
                player.setVolume(this.mLeftVolume, this.mRightVolume);
                mediaPlayer = player;
            }
        } catch (Exception e) {
            StringFog.decrypt(new byte[]{}, new byte[]{});
            e.getMessage();
        }

        return mediaPlayer;
    }

    public static BackgroundMusic getInstance(Context context) {
        if (backgroundMusic == null) {
            backgroundMusic = new BackgroundMusic(context);
        }
        return backgroundMusic;
    }

    /**
     * mIsPaused is set to false here, overriding the field initializer, so a new or ended instance
     * reports not paused.
     */
    private void initData(){
        this.mLeftVolume = 0.5f;
        this.mRightVolume = 0.5f;
        this.mBackgroundMediaPlayer = null;
        this.mIsPaused = false;
        this.mCurrentPath = StringFog.decrypt(new byte[]{}, new byte[]{});
        this.mHasBGM = true;
    }

    private static boolean isViewVisible(View view) {
        return view.getParent() != null;
    }
    public void end() {
        if (this.mBackgroundMediaPlayer != null) {
            this.mBackgroundMediaPlayer.release();
        }

        initData();
    }

    /**
     * Returns the background music volume.
     * @return background music volume, or 0 when no player exists
     */
    public float getBackgroundVolume() {
        if (this.mBackgroundMediaPlayer != null) {
            // Both channels are averaged; setBackgroundVolume keeps them equal, so this returns
            // that value, for example 0.5 after initData.
            return (this.mLeftVolume + this.mRightVolume) / 2.0f;
        }
        return 0.0f;
    }


    public boolean isBackgroundMusicPlaying() {
        return this.mBackgroundMediaPlayer == null ? false : this.mBackgroundMediaPlayer
                .isPlaying();
    }

    public boolean isPaused(){
        return this.mIsPaused;
    }

    public void pauseBackgroundMusic() {
        if (this.mBackgroundMediaPlayer != null
                && this.mBackgroundMediaPlayer.isPlaying()) {
            this.mBackgroundMediaPlayer.pause();
            this.mIsPaused = true;
        }
    }

    /**
     * Play background music.
     */
    public void play(){
        String path = StringFog.decrypt(new byte[]{}, new byte[]{});
        boolean isLoop = true;
        playBackgroundMusic(path, isLoop);
    }

    public void playBackgroundMusic(String path, boolean isLoop) {
        // A null path reuses the last path, so a replay needs no name.
        if (path == null) {
            path = this.mCurrentPath;
        }
        // The existing player is reused for the same path; a different path releases the old
        // player before building a new one.
        if (this.mCurrentPath == null || this.mBackgroundMediaPlayer == null) {
            this.mBackgroundMediaPlayer = this.createMediaplayerFromAssets(path);
            this.mCurrentPath = path;
        } else {
            if (!this.mCurrentPath.equals(path)) {
                this.mBackgroundMediaPlayer.release();
                this.mBackgroundMediaPlayer = this
                        .createMediaplayerFromAssets(path);
                this.mCurrentPath = path;
            }
        }

        // When the asset could not be loaded, mHasBGM records that no track is available.
        if (this.mBackgroundMediaPlayer == null) {
            mHasBGM = false;
            StringFog.decrypt(new byte[]{}, new byte[]{});
        } else {
            // Stopping and preparing again makes start begin at position 0 whether the player was
            // new, playing or paused.
            this.mBackgroundMediaPlayer.stop();
            this.mBackgroundMediaPlayer.setLooping(isLoop);

            try {
                this.mBackgroundMediaPlayer.prepare();
                this.mBackgroundMediaPlayer.seekTo(0);
                this.mBackgroundMediaPlayer.start();
                this.mIsPaused = false;
            } catch (Exception e) {
                StringFog.decrypt(new byte[]{}, new byte[]{});
            }
        }
    }

    public void resumeBackgroundMusic() {
        // Resume acts only after pauseBackgroundMusic has set mIsPaused, so it does not restart a
        // stopped player.
        if (this.mBackgroundMediaPlayer != null && mIsPaused) {
            this.mBackgroundMediaPlayer.start();
            this.mIsPaused = false;
        }
    }

    public void rewindBackgroundMusic() {
        if (this.mBackgroundMediaPlayer != null) {
            this.mBackgroundMediaPlayer.stop();

            try {
                this.mBackgroundMediaPlayer.prepare();
                this.mBackgroundMediaPlayer.seekTo(0);
                this.mBackgroundMediaPlayer.start();
                this.mIsPaused = false;
            } catch (Exception e) {
                StringFog.decrypt(new byte[]{}, new byte[]{});
            }
        }
    }

    /**
     * Set the volume for background music.
     * @param volume the volume to set for both channels.
     */
    public void setBackgroundVolume(float volume) {
        // One value drives both channels; a value set while no player exists is kept and applied
        // when createMediaplayerFromAssets builds one.
        this.mLeftVolume = this.mRightVolume = volume;
        if (this.mBackgroundMediaPlayer != null) {
            this.mBackgroundMediaPlayer.setVolume(this.mLeftVolume,
                    this.mRightVolume);
        }
    }

    public void stopBackgroundMusic() {
        if (this.mBackgroundMediaPlayer != null) {
            // A stopped player must be prepared before it can start, which playBackgroundMusic and
            // rewindBackgroundMusic do; resume will not, since mIsPaused is cleared here.
            this.mBackgroundMediaPlayer.stop();
            this.mIsPaused = false;
        }
    }
}
