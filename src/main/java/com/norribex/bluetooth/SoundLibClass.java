/*
 * Process-wide singleton that wraps one SoundPlay player for voice and sound playback.
 * initBLE(context) must be called once after startup because it creates the player. Until then
 * each forwarding method does nothing, since each checks soundPlay for null. The other methods
 * pass their arguments on unchanged, including MediaPlayer completion and prepared events.
 */
package com.norribex.bluetooth;

import android.content.Context;
import android.media.MediaPlayer;

import com.norribex.sound.Enum_PlayType;
import com.norribex.sound.Enum_SurfaceType;
import com.norribex.sound.SoundPlay;

public class SoundLibClass {

	private String tag = this.getClass().getSimpleName();
	private static SoundLibClass soundLibClass;
	private SoundPlay soundPlay;
	private Context mContext;
	/**
	 * @Title: getInstance
	 * @Description:获取语音单例
	 * @return SoundLibClass
	 */
	public static synchronized SoundLibClass getInstance() {
		if (soundLibClass == null)
			soundLibClass = new SoundLibClass();
		return soundLibClass;
	}
	
	/**
	 * @Title: initBLE
	 * @Description:初始化语音资源，用于上下文，在软件启动后请调用
	 * @param mContext
	 * @return void
	 */
	public void initBLE(Context mContext) {
		// A second call builds a new SoundPlay without calling Release() on the one it replaces.
		this.mContext = mContext;
		soundPlay = new SoundPlay(mContext);
	}

	/**
	 * @Title: setPlayType
	 * @Description:设置语音播放格式
	 * @param playType
	 * @return void
	 */
	public void setPlayType(Enum_PlayType playType) {
		if (soundPlay != null) {
			soundPlay.setPlayType(playType);
		}
	}
	
	/**
	 * @Title: setSurfaceTemp
	 * @Description:设置表面温度上下限
	 * @param surType
	 * @param lowtemp
	 * @param hightemp
	 * @return void
	 */
	public void setSurfaceTemp(Enum_SurfaceType surType,float lowtemp,float hightemp){
			// Limits are passed low first, then high, together with the surface type they apply
			// to.
			if (soundPlay != null) {
				soundPlay.setSurfaceTemp(surType,lowtemp, hightemp);
			}
	}

	/**
	 * @Title: PlayTemp
	 * @Description:播放温度，可以带有小数位的温度，故用float。
	 * @param temp
	 * @return void
	 */
	public void PlayTemp(float temp) {
		// Fractional values are passed unchanged; turning them into speech is left to SoundPlay.
		if (soundPlay != null) {
			soundPlay.PlayTemp(temp);
		}
	}
	
	/**
	 * @Title: PlayTemp
	 * @Description:播放字符串格式的温度
	 * @param temp
	 * @return void
	 */
	public void PlayTemp(String temp){
		// String temperatures go to SoundPlay's own overload without parsing here.
		if(soundPlay!=null){
			soundPlay.PlayTemp(temp);
		}
	}

	public void PlayClick() {
		if (soundPlay != null) {
			soundPlay.PlayClick();
		}
	}

	public void PlayBabySound() {
		if (soundPlay != null) {
			soundPlay.PlayBabySound();
		}
	}

	public void PlayFlowerSound() {
		if (soundPlay != null) {
			soundPlay.PlayFlowerSound();
		}
	}

	public void PlayTreeSound() {
		if (soundPlay != null) {
			soundPlay.PlayTreeSound();
		}
	}

	/**
	 * soundPlay stays set after Release(), and only initBLE() creates a new player.
	 */
	public void Release() {
		if (soundPlay != null) {
			soundPlay.Release();
		}
	}

	/**
	 * This class registers no listener itself, so these two methods run only when a caller
	 * forwards MediaPlayer events to them.
	 */
	public void onCompletion(MediaPlayer mp) {
		if (soundPlay != null) {
			soundPlay.onCompletion(mp);
		}
	}

	public void onPrepared(MediaPlayer mp) {
		if (soundPlay != null) {
			soundPlay.onPrepared(mp);
		}
	}

}
